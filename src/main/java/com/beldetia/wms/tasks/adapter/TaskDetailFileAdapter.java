/*
 * Lists the files attached to a task, showing each file's name and an icon chosen from its type
 * label. The hosting context must implement FileActionListner, and tapping a row passes that
 * file's name and id to onDownloadFile. Rows are reused through a holder stored as the view tag,
 * and the constructor's list backs count and items directly.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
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

public class TaskDetailFileAdapter extends ArrayAdapter<TaskFile>{
	ArrayList<TaskFile> tArray;
	/**
	 * Holder of the row bound most recently; it is set on every getView call.
	 */
	Holder holder;
	Context context;
	FileActionListner fListner;
	public TaskDetailFileAdapter(Context context, int resource,ArrayList<TaskFile> aArray) {
		super(context,resource);
		this.tArray=aArray;
		// A context that does not implement FileActionListner fails here with a ClassCastException
		// when the adapter is built.
		this.fListner=(FileActionListner)context;
		this.context=context;
	}

	@Override
	public int getCount() {
		return tArray.size();
	}

	@Override
	public TaskFile getItem(int position) {
		return tArray.get(position);
	}


	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
		
		// A row is inflated only when none is handed in for reuse, and the holder it gets is then
		// read back from the tag.
		if(v==null){
			
			LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v= inflater.inflate(R.layout.custom_file_row, null);
			
			holder = new Holder();
			holder.tvFileName = (RobottoTextView)v.findViewById(R.id.tvFileName);
			holder.imgDownload = (ImageView)v.findViewById(R.id.imgDownload);
			v.setTag(holder);
		}else{
			holder=(Holder)v.getTag();
		}
		
		
		
		
		holder.tvFileName.setText(tArray.get(position).getName());

		// Type labels match ignoring case. Image and audio files get their own icons; the
		// document, video, web and compressed types share the file icon; Unknown File gets the
		// download icon. Any other label clears the icon with resource 0, so a reused row shows
		// none, and getFileType must not return null.
		if(tArray.get(position).getFileType().equalsIgnoreCase("Image File")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_image_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Audio File")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_mic_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Text File")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Pdf Document")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Word Document")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("PowerPoint Document")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Excel Document")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Video File")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }
        else if(tArray.get(position).getFileType().equalsIgnoreCase("Web File")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }
        else if(tArray.get(position).getFileType().equalsIgnoreCase("Compressed Files")){
            holder.imgDownload.setImageResource(R.drawable.task_notes_file_icon);
        }
        else if(tArray.get(position).getFileType().equalsIgnoreCase("Unknown File")){
            holder.imgDownload.setImageResource(R.drawable.download);
        } else{
            holder.imgDownload.setImageResource(0);
        }


		
		// The whole row is the tap target. Each bind sets a new listener, so a reused row acts on
		// its current file.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Name and id are read from the list at the tapped index when the click happens,
				// not when the row was bound.
				fListner.onDownloadFile(tArray.get(position).getFileName(), tArray.get(position).getFileID());
			}
		});
		   
		return v;
	}
	
	class Holder{
		RobottoTextView tvFileName;
		ImageView imgDownload;
	}
}
