/*
 * Lists a task's notes with the note text, author name, creation date and an icon for the note's
 * file type. The context must implement TaskDetailNotesListner, which gets delete, expand and
 * download requests from a row's views. The delete icon depends on the logged-in user's name from
 * App matching the author name, ignoring case. Rows are reused through a holder tag, and the
 * constructor's list backs count and items.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.beans.TaskDetailNotes;
import com.beldetia.wms.tasks.listners.TaskDetailNotesListner;

import java.util.ArrayList;

public class TaskDetailNoteAdapter extends ArrayAdapter<TaskDetailNotes>{
	private ArrayList<TaskDetailNotes> tArray;
	/**
	 * Holder of the row bound most recently, set again on every getView call.
	 */
	public Holder holder;
	private Context context;
	public TaskDetailNotesListner noteLisner;
	public TaskDetailNoteAdapter(Context context, int resource,ArrayList<TaskDetailNotes> aArray) {
		super(context,resource);
		this.tArray=aArray;
		this.context=context;
		// A context lacking TaskDetailNotesListner fails here with a ClassCastException when the
		// adapter is built.
		noteLisner=(TaskDetailNotesListner)context;
	}

	@Override
	public int getCount() {
		return tArray.size();
	}

	@Override
	public TaskDetailNotes getItem(int position) {
		return tArray.get(position);
	}


	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		
		
		// A row is inflated only when none is handed in for reuse, and its holder rides along as
		// the tag.
		if(v==null){
			
			LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v= inflater.inflate(R.layout.notes_row, null);
			
			holder = new Holder();
			holder.tvNotesName = (RobottoTextView)v.findViewById(R.id.tvNotesName);
			holder.imgIcon = (ImageView)v.findViewById(R.id.imgIcon);
			holder.imgDelete = (ImageView)v.findViewById(R.id.imgDelete);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
			v.setTag(holder);
		}else{
			holder=(Holder)v.getTag();
		}
		
		
		
		
		holder.tvNotesName.setText(tArray.get(position).getNote());
		holder.tvName.setText(tArray.get(position).getCreatedByName());
		holder.tvDate.setText(tArray.get(position).getCreatedDate());



		try {
			// Only the note's author may delete it
			String userName=App.getInstance().getMainUser().getName();

				// Both branches set visibility because a reused row may still show the icon from
				// another note.
				if(userName.equalsIgnoreCase(tArray.get(position).getCreatedByName()))
					holder.imgDelete.setVisibility(View.VISIBLE);
				else
					holder.imgDelete.setVisibility(View.GONE);

		} catch (Exception e) {
			// If the current user or its name can't be read, the delete icon stays hidden.
			holder.imgDelete.setVisibility(View.GONE);
			e.getMessage();
		}

		// Same mapping as the file list: labels match ignoring case, Unknown File gets the
		// download icon, and any unmatched label, an empty one included, clears the icon with
		// resource 0.
		if(tArray.get(position).getFileType().equalsIgnoreCase("Image File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_image_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Audio File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_mic_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Text File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Pdf Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Word Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("PowerPoint Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Excel Document")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }else if(tArray.get(position).getFileType().equalsIgnoreCase("Video File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }
		else if(tArray.get(position).getFileType().equalsIgnoreCase("Web File")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }
		else if(tArray.get(position).getFileType().equalsIgnoreCase("Compressed Files")){
            holder.imgIcon.setImageResource(R.drawable.task_notes_file_icon);
        }
		else if(tArray.get(position).getFileType().equalsIgnoreCase("Unknown File")){
            holder.imgIcon.setImageResource(R.drawable.download);
        } else{
            holder.imgIcon.setImageResource(0);
        }

		// Each bind replaces all three listeners, and every one of them reads the note at its
		// index only when tapped.
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noteLisner.onDelete(tArray.get(position).getNoteID());
			}
		});
		
		holder.tvNotesName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the text sends the note's full text to onExpand.
				noteLisner.onExpand(tArray.get(position).getNote());
			}
		});
		
		holder.imgIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// A note with an empty file type ignores the tap. Otherwise the file name goes out
				// together with the note's id.
				if(!tArray.get(position).getFileType().equals("")){
					noteLisner.onDownload(tArray.get(position).getFileName(),tArray.get(position).getNoteID());
				}
			}
		});
		
		return v;
	}
	
	class Holder{
		RobottoTextView tvNotesName;
		ImageView imgIcon,imgDelete;
		TextView tvName, tvDate;
	}
}
