/*
 * Shows each team mate's name as a single-line white text view, building a new TextView on every
 * call instead of reusing convView.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldetia.wms.tasks.beans.TeamMateBean;

import java.util.ArrayList;

public class TeamMatesAdapter extends ArrayAdapter<TeamMateBean>{
	ArrayList<TeamMateBean> tArray;
	Context context;
	public TeamMatesAdapter(Context context, int resource,ArrayList<TeamMateBean> aArray) {
		super(context,resource);
		this.tArray=aArray;
		this.context=context;
	}

	@Override
	public int getCount() {
		return tArray.size();
	}

	@Override
	public TeamMateBean getItem(int position) {
		return tArray.get(position);
	}


	@Override
	public View getView(int position, View convView, ViewGroup parent) {
		TextView view = new TextView(context);		
		view.setText(getItem(position).getName());
		// The row's position is stored as the view's tag, so anything holding the view can find
		// its entry.
		view.setTag(position);
		view.setTextSize(14);
		view.setMaxLines(1);
		view.setSingleLine();
		// Padding is in pixels and text size in scaled pixels, which are the units setPadding and
		// one-argument setTextSize use.
		view.setPadding(10, 10, 10, 10);
		view.setTextColor(Color.WHITE);
		return view;
	}
}
