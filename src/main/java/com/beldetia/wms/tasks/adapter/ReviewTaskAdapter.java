/*
 * Shows review tasks in a list, one row per TeamTaskBean held in the list passed to the
 * constructor. Count and items come from that list, not from ArrayAdapter's own storage. Taps on a
 * row's menu icon send the bean to the fragment, and taps on the task name send the row position.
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
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.ReviewTaskListner;

import java.util.ArrayList;

/**
 * This class will help to show the data of Review Task in Listview.
 * */
public class ReviewTaskAdapter extends ArrayAdapter<TeamTaskBean> {

	Context context;
	ArrayList<TeamTaskBean> tArray;
	ReviewTaskListner rListner;
	Holder holder;

	/**
	 * The list reference is kept as passed, so the caller's later changes show after the adapter
	 * is refreshed. The fragment must implement ReviewTaskListner, or the cast throws
	 * ClassCastException.
	 */
	public ReviewTaskAdapter(Fragment fragment, int layoutId,
			ArrayList<TeamTaskBean> array) {
		super(fragment.getActivity(), layoutId);
		tArray = array;
		rListner = (ReviewTaskListner) fragment;
		context = fragment.getActivity();
	}

	/**
	 * Overridden so the count follows tArray. The superclass list, created from only a context and
	 * layout id, stays empty.
	 */
	@Override
	public int getCount() {
		return tArray.size();
	}

	@Override
	public TeamTaskBean getItem(int position) {
		return tArray.get( position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_review_row,
					null);
			holder = new Holder();
			holder.tvTaskName = (RobottoTextView) convertView
					.findViewById(R.id.tvTaskName);
			holder.tvTeamMateName = (RobottoTextView) convertView
					.findViewById(R.id.tvTeamMateName);
			holder.tvDate = (RobottoTextView) convertView
					.findViewById(R.id.tvDate);
			holder.tvClientName = (RobottoTextView) convertView
					.findViewById(R.id.tvClientName);
			holder.tvProjectName = (RobottoTextView) convertView
					.findViewById(R.id.tvProjectName);
			holder.imgMenu = (ImageView) convertView
					.findViewById(R.id.imgMenu);
			// The position is stored as a String tag and parsed back when the name is tapped.
			// Recycled rows overwrite it with their new position.
			holder.tvTaskName.setTag(""+position);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			holder.tvTaskName.setTag(""+position);
		}

		holder.tvTaskName.setText(tArray.get(position)
				.getDescription());

		holder.tvDate.setText(tArray.get(position)
				.getTaskDateTime());
		holder.tvTeamMateName.setText(tArray.get(position)
				.getEmployee());

		setText(tArray.get(position).getClientName(),
				holder.tvClientName);
		setText(tArray.get(position).getProjectName(),
				holder.tvProjectName);

		holder.imgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bean at this row's position is passed to the listener. Each bind replaces
				// the listener, so it follows the current position.
				rListner.onMenuClick( tArray.get(position));
			}
		});
		
		holder.tvTaskName.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 String tag = v.getTag().toString();
				 int childPos = Integer.parseInt( tag);
				rListner.onTaskClick(childPos);
			}
		});

		return convertView;
	}

	class Holder {
		RobottoTextView tvTaskName, tvTeamMateName, tvDate, tvProjectName,
				tvClientName;
		ImageView imgMenu;
	}

	/**
	 * An empty value hides the view. A null value throws NullPointerException.
	 */
	void setText(String value, TextView textView) {
		if (value.isEmpty()) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText(value);
		}
	}
}
