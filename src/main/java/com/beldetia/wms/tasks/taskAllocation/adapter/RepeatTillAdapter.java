/*
 * Feeds a spinner with plain strings, one per spinner_item row. getView inflates a new row on
 * every call and sets the string as its text, and getDropDownView returns the same view for the
 * open list.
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

import java.util.ArrayList;

public class RepeatTillAdapter extends ArrayAdapter<String> {

	Context c;
	ArrayList<String> objects;
	
	/**
	 * Resource id 0 is passed because getView inflates spinner_item itself; getCount and getItem
	 * read the list stored here.
	 */
	public RepeatTillAdapter(Context context, ArrayList<String> objects) {
		super(context, 0, objects);
		
		this.c = context;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public String getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Log.i("getView", "RepeatTill adapter getView");
		String bean = objects.get(position);
		
		// The context must be an Activity, or this cast throws.
		LayoutInflater inflater = ((Activity)c).getLayoutInflater();
		// convertView is replaced by a freshly inflated row, so no rows are reused.
		convertView = inflater.inflate(R.layout.spinner_item, parent, false);
		
		TextView textViewNameOfPlace = (TextView) convertView.findViewById(R.id.tvItem);
		textViewNameOfPlace.setText(bean);

		return convertView;
	}
}
