/*
 * Feeds a spinner with WorkType items and shows each one's work type as text in a spinner_item
 * row. getView builds a new row on every call, and getDropDownView delegates to it, so both
 * spinner states render the same way.
 */
package com.beldetia.wms.tasks.taskAllocation.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.util.ArrayList;

public class WorkTypeAdapter extends ArrayAdapter<WorkType> {

	Context c;
	ArrayList<WorkType> objects;
	
	/**
	 * Resource id 0 is passed because getView inflates the row itself; getCount and getItem read
	 * the list stored here.
	 */
	public WorkTypeAdapter(Context context, ArrayList<WorkType> objects) {
		super(context, 0, objects);
		
		this.c = context;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public WorkType getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Log.i("getView", "CRMWorkType adapter getView");
		WorkType bean = objects.get(position);
		
		// The context must be an Activity, or this cast throws.
		LayoutInflater inflater = ((Activity)c).getLayoutInflater();
		convertView = inflater.inflate(R.layout.spinner_item, parent, false);
		
		TextView textViewNameOfPlace = (TextView) convertView.findViewById(R.id.tvItem);
		// Concatenating with "" turns whatever getWorkType returns into a String, so a null shows
		// as "null" rather than failing.
		textViewNameOfPlace.setText(""+bean.getWorkType());

		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		return getView(position, convertView, parent);
	}
}
