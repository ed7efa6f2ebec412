/*
 * Binds a list of TaskNotes into rows inflated from the layout resource passed to the constructor.
 * Each row shows the note text, author and date, and an icon picked from the note's file type. A
 * delete icon appears only for the note's own author. Taps on delete, note text and icon call
 * onDelete, onExpand and onDownload on the NotesActionListner that the fragment or context must
 * implement.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.listners.NotesActionListner;

import java.util.ArrayList;

public class MyNotesAdapter extends ArrayAdapter<TaskNotes> {


    ArrayList<TaskNotes> tArray;
    Context context;
    NotesActionListner noteLisner;

    /**
     * Layout resource id from the constructor; getView inflates it, so the layout must contain
     * every id looked up there.
     */
    int row;
    /**
     * The fragment must be attached and implement NotesActionListner, or the cast throws
     * ClassCastException.
     */
    public MyNotesAdapter(Fragment fragment, int resource, ArrayList<TaskNotes> tArray) {
        super(fragment.getActivity(), resource);
        this.tArray = tArray;
        row = resource;
        context = fragment.getActivity();
        noteLisner = (NotesActionListner) fragment;
    }

    /**
     * The context itself must implement NotesActionListner in this variant.
     */
    public MyNotesAdapter(Context context, int resource, ArrayList<TaskNotes> tArray) {
        super(context, resource);
        this.tArray = tArray;
        row = resource;
        this.context = context;
        noteLisner = (NotesActionListner) context;
    }


    @Override
    public int getCount() {
        return tArray.size();
    }

    @Override
    public TaskNotes getItem(int position) {
        return tArray.get(position);
    }

    /**
     * Reassigned in every getView, so it only points at the row currently being bound.
     */
    Holder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(row, null);

            holder = new Holder();

            holder.tvNotesName = (RobottoTextView) convertView.findViewById(R.id.tvNotesName);

            holder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);

            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        holder.tvNotesName.setText(tArray.get(position).getNote());
        holder.tvName.setText(tArray.get(position).getName());
        holder.tvDate.setText(tArray.get(position).getG());

        // Only the note's author may delete it
        try{
            // Names are compared ignoring case. If anything in the check throws, the exception is
            // caught and the delete icon keeps its current visibility.
            if (App.getInstance().getMainUser().getName().equalsIgnoreCase(tArray.get(position).getName())) {
                holder.imgDelete.setVisibility(View.VISIBLE);
            } else {
                holder.imgDelete.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.getMessage();
        }


        // The file type string is matched ignoring case, so "pdf document" still gets the file
        // icon. "Image File" gets the image icon and "Audio File" the mic icon. Other listed
        // document, video, web and compressed types get the file icon. "Unknown File" and any
        // unlisted value fall back to download. A null type throws NullPointerException.
        if(tArray.get(position).getFt().equalsIgnoreCase("Image File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_image_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Audio File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_mic_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Text File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Pdf Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Word Document")) {
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("PowerPoint Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Excel Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Video File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Web File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Compressed Files")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFt().equalsIgnoreCase("Unknown File")){
            holder.imgIcon.setImageResource(R.drawable.download);
        }else{
            holder.imgIcon.setImageResource(R.drawable.download);
        }

        // Only the note's id goes to onDelete; removing the item from tArray and refreshing is
        // left to the listener.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteLisner.onDelete(tArray.get(position).getNid());
            }
        });
        // The full note text is handed to onExpand, for example to show it where the row may be
        // too narrow.
        holder.tvNotesName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteLisner.onExpand(tArray.get(position).getNote());
            }
        });
        // A download is requested only when the note has a non-empty file value; the file value
        // and the note id are passed on.
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tArray.get(position).getF().equals("") ){
                    noteLisner.onDownload(tArray.get(position).getF(),tArray.get(position).getNid());
                }
            }
        });
        return convertView;

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    class Holder{

        RobottoTextView tvNotesName;

        ImageView imgIcon,imgDelete;
        TextView tvName,tvDate;

    }

}
