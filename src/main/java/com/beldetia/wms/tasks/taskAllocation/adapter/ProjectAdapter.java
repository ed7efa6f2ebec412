/*
 * Feeds a spinner with Project items and shows each one's project name in a spinner_item row.
 * getView inflates a new row on every call, and getDropDownView reuses it, so the closed view and
 * the dropdown look the same.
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
import com.beldetia.wms.tasks.taskAllocation.bean.Project;

import java.util.ArrayList;

public class ProjectAdapter extends ArrayAdapter<Project> {

	Context c;
	ArrayList<Project> objects;
	
	/**
	 * Resource id 0 is passed to super because getView builds the row itself; the same list backs
	 * getCount and getItem.
	 */
	public ProjectAdapter(Context context, ArrayList<Project> objects) {
		super(context, 0, objects);
		
		this.c = context;
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Project getItem(int position) {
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
		Log.i("getView", "Project adapter getView");
		Project bean = objects.get(position);
		
		// Casting the context requires an Activity; any other Context throws here.
		LayoutInflater inflater = ((Activity)c).getLayoutInflater();
		// The recycled convertView is discarded in favor of a freshly inflated row that is not
		// attached to the parent.
		convertView = inflater.inflate(R.layout.spinner_item, parent, false);
		
		TextView textViewNameOfPlace = (TextView) convertView.findViewById(R.id.tvItem);
		textViewNameOfPlace.setText(bean.getProjectName());

		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) 
	{
		return getView(position, convertView, parent);
	}
}
