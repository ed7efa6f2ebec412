/*
 * Lists a task's timing entries, each row showing a name, a start stamp made from start date and
 * time, and an end stamp. The caller's list is kept by reference and drives count and items, so
 * changes to it appear once the view refreshes.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.tasks.beans.TaskTiming;

import java.util.ArrayList;

public class TaskDetailAdapter extends ArrayAdapter<TaskTiming>{
	ArrayList<TaskTiming> tArray;
	/**
	 * Holder of the row bound most recently; each getView call sets it before using it.
	 */
	Holder holder;
	Context context;
	public TaskDetailAdapter(Context context, int resource,ArrayList<TaskTiming> aArray) {
		super(context,resource);
		this.tArray=aArray;
		this.context=context;
	}

	@Override
	public int getCount() {
		return tArray.size();
	}

	@Override
	public TaskTiming getItem(int position) {
		return tArray.get(position);
	}


	@Override
	public View getView(int position, View v, ViewGroup parent) {	
		
		// A row is inflated only when none is handed in for reuse, and its holder goes along as
		// the tag.
		if(v==null){
			
			LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v= inflater.inflate(R.layout.custom_tasktiming_row, null);
			
			holder = new Holder();
			holder.tvName = (RobottoTextView)v.findViewById(R.id.tvName);
			holder.tvStartDate = (RobottoTextView)v.findViewById(R.id.tvStartDate);
			holder.tvEndDate = (RobottoTextView)v.findViewById(R.id.tvEndDate);

			
			v.setTag(holder);
		}else{
			holder=(Holder)v.getTag();
		}
		
		
		
		
		holder.tvName.setText(tArray.get(position).getName());

		String start=tArray.get(position).getStartDate()+" "+tArray.get(position).getStartTime();
		holder.tvStartDate.setText(start);

		// An end date of exactly "In Process" is shown alone. Any other date D with end time T
		// becomes "D T", just like the start stamp.
		String end=tArray.get(position).getEndDate();
		if(!end.equals("In Process")){
			end=tArray.get(position).getEndDate()+" "+tArray.get(position).getEndTime();
		}
		holder.tvEndDate.setText(end);

		   
		return v;
	}
	
	class Holder{
		RobottoTextView tvName, tvStartDate,tvEndDate;
	}
}
