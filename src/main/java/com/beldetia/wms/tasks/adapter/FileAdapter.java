/*
 * Binds a list of TaskFile items into custom_file_row views, each showing a file name and a
 * download icon. A tap on the icon passes that file's name and ID to a FileActionListner, which
 * the fragment or context given to the constructor must implement. getCount and getItem read the
 * caller's list directly instead of the superclass's storage.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.listners.FileActionListner;

import java.util.ArrayList;

public class FileAdapter extends ArrayAdapter<TaskFile> {


    ArrayList<TaskFile> tArray;
    Context context;
    FileActionListner fListner;

    /**
     * The fragment must be attached and implement FileActionListner, otherwise getActivity is null
     * or the cast throws ClassCastException.
     */
    public FileAdapter(Fragment fragment, int resource, ArrayList<TaskFile> tArray) {
        super(fragment.getActivity(), resource);
        this.tArray = tArray;
        this.fListner = (FileActionListner) fragment;
        this.context = fragment.getActivity();
    }

    /**
     * Here the context itself must implement FileActionListner.
     */
    public FileAdapter(Context context, int resource, ArrayList<TaskFile> tArray) {
        super(context, resource);
        this.tArray = tArray;
        this.fListner = (FileActionListner) context;
        this.context = context;

    }


    @Override
    public int getCount() {
        return tArray.size();
    }

    @Override
    public TaskFile getItem(int position) {
        return tArray.get(position);
    }

    /**
     * Reassigned on every getView; it only refers to the row currently being bound.
     */
    Holder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_file_row, null);

            holder = new Holder();

            holder.tvFileName = (RobottoTextView) convertView.findViewById(R.id.tvFileName);
            holder.imgDownload = (ImageView) convertView.findViewById(R.id.imgDownload);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        holder.tvFileName.setText(tArray.get(position).getFileName());

        // The listener is replaced on each bind so a recycled row reports the file at its new
        // position, not the old one.
        holder.imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fListner.onDownloadFile(tArray.get(position).getFileName(),tArray.get(position).getFileID());
            }
        });

        return convertView;

    }

    class Holder{

        RobottoTextView tvFileName;

        ImageView imgDownload;


    }

}
