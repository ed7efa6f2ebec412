/*
 * Feeds an expandable list with three fixed groups of tasks, headed TODAY, TOMORROW and PREVIOUS
 * PENDING. Rows are read live from three lists on the App singleton on every call, so the adapter
 * keeps no copy of the data. getChildrenCount and getChild map group indexes 0, 1 and 2 to the
 * same three lists, so those indexes must stay aligned with getGroupCount and the header labels in
 * getGroupView. getChildView fills a recycled row through a ChildHolder. It forwards taps on the
 * menu icon and on the task name to the hosting fragment, with the tapped view's screen position.
 */
package com.beldetia.wms.tasks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.TaskDetailListner;
import com.beldetia.wms.tasks.listners.TeamTaskListner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyViewTaskAdapter extends BaseExpandableListAdapter {

	public ExpandableListView expListView;
	Context ct;
	/**
	 * Task most recently bound by getChildView. Each bind overwrites it, so it only describes the
	 * row built last.
	 */
	TeamTaskBean task;
	App app;
	TeamTaskListner tListner;
	TaskDetailListner tDetailListner;
	/**
	 * Holder of the row being bound, shared across calls. Each getChildView call reassigns it
	 * before using it.
	 */
	ChildHolder cHolder;

	/**
	 * The fragment must implement both TeamTaskListner and TaskDetailListner, or these casts throw
	 * ClassCastException. The fragment's activity serves as the context for inflating rows and
	 * loading images.
	 */
	public MyViewTaskAdapter(Fragment fragment) {
		ct = fragment.getActivity();
		tListner = (TeamTaskListner) fragment;
		tDetailListner = (TaskDetailListner) fragment;
		app = App.getInstance();
	}

	@Override
	public TeamTaskBean getChild(int groupPosition, int childPosition) {
		// Group 0 reads today's list, 1 tomorrow's and 2 the previous pending list. Any other
		// index returns null, and getChildView would then fail when it reads the task.
		switch (groupPosition) {
		case 0:
			return app.getMyViewTaskArray().get(childPosition);

		case 1:
			return app.getMyViewTaskTommorowArray().get(childPosition);

		case 2:
			return app.getMyViewTaskPriviousPendingTaskArray().get(childPosition);

		default:
			break;
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Row and group ids are all 0, which is consistent with hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		task = getChild(groupPosition, childPosition);
		// A new row is inflated and its views are looked up once. The holder is then stored in the
		// row's tag, so a recycled row only needs getTag.
		if (convertView == null) {
			cHolder = new ChildHolder();
			LayoutInflater inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_my_task_row,
					null);
			cHolder.priorityColor = (LinearLayout) convertView
					.findViewById(R.id.priorityColor);
			cHolder.linMainView = (LinearLayout) convertView
					.findViewById(R.id.linMainView);
			cHolder.llDeadLine = (LinearLayout) convertView
					.findViewById(R.id.llDeadLine);
			cHolder.tvTaskName = (RobottoTextView) convertView
					.findViewById(R.id.tvTaskName);
			cHolder.tvProjectName = (RobottoTextView) convertView
					.findViewById(R.id.tvProjectName);
			cHolder.tvTaskDateTime = (RobottoTextView) convertView
					.findViewById(R.id.tvTaskDateTime);
			cHolder.tvClientName = (RobottoTextView) convertView
					.findViewById(R.id.tvClientName);
			cHolder.tvDeadLine = (RobottoTextView) convertView
					.findViewById(R.id.tvDeadLine);
			cHolder.tvStatus = (RobottoTextView) convertView
					.findViewById(R.id.tvStatus);
			cHolder.tvAssignedBy = (RobottoTextView) convertView
					.findViewById(R.id.tvAssignedBy);
			cHolder.imgMenu = (ImageView) convertView
					.findViewById(R.id.imgMenu);
			cHolder.ivTeamMember = (RoundImageView) convertView
					.findViewById(R.id.ivTeamMember);

			// Each tappable view carries the current child position. The click handlers read the
			// position back from the tag instead of relying on the task field, which later binds
			// overwrite.
			cHolder.imgMenu.setTag(childPosition);
			cHolder.tvTaskName.setTag(childPosition);
			cHolder.tvProjectName.setTag(childPosition);
			cHolder.tvTaskName.setTag(childPosition);
			cHolder.tvClientName.setTag(childPosition);
			cHolder.tvDeadLine.setTag(childPosition);
			cHolder.tvStatus.setTag(childPosition);
			cHolder.tvAssignedBy.setTag(childPosition);
			cHolder.linMainView.setTag(childPosition);
			cHolder.priorityColor.setTag(childPosition);

			convertView.setTag(cHolder);
		} else {
			// A recycled row may have shown another child, so the tags are rewritten with this
			// row's position on every bind.
			cHolder = (ChildHolder) convertView.getTag();
			cHolder.imgMenu.setTag(childPosition);
			cHolder.tvTaskName.setTag(childPosition);
			cHolder.tvProjectName.setTag(childPosition);
			cHolder.tvTaskName.setTag(childPosition);
			cHolder.tvClientName.setTag(childPosition);
			cHolder.tvDeadLine.setTag(childPosition);
			cHolder.tvStatus.setTag(childPosition);
			cHolder.tvAssignedBy.setTag(childPosition);
			cHolder.linMainView.setTag(childPosition);
			cHolder.priorityColor.setTag(childPosition);

		}

		Log.i("TaskId ::", task.getTaskID());
		cHolder.tvAssignedBy.setText(task.getCreatedBy());

		// AQuery, bound to this recycled row, loads the creator's image with memory and file
		// caching and falls back to the task_user drawable. Any exception is swallowed so the rest
		// of the row still binds.
		try {
			new AQuery(ct).recycle(convertView)
					.id(cHolder.ivTeamMember).progress(null)
					.image(task.getCreatedByImageUrl(), true, true,
							0, R.drawable.task_user, null, 0, 1.0f);
		} catch (Exception e) {
			e.getMessage();
		}

		setText(task.getSubject(), cHolder.tvTaskName);
		setText(task.getProjectName(),
				cHolder.tvProjectName);

		// An end-date flag of "0" hides the whole deadline block. Any other value shows it with
		// the end date-time text.
		if (task.getIsTaskHavingEndDateTime()
				.equalsIgnoreCase("0")) {
			cHolder.llDeadLine.setVisibility(View.GONE);
		} else {
			cHolder.llDeadLine.setVisibility(View.VISIBLE);
			cHolder.tvDeadLine.setText(task.getTaskEndDateTime());
		}

		// Tasks dated today show only their time
		try {
			// Example: "05-Mar-24 14:30" falls on today, so it shows "14:30"; on any other day the
			// full string is shown. Month names follow the default locale. If parsing fails, the
			// raw string is shown.
			Date date = new SimpleDateFormat("dd-MMM-yy HH:mm")
					.parse(task.getTaskDateTime());
			
			// Today's date is formatted with the same dd-MMM-yy pattern, so the match is a plain
			// string comparison of day, month and year.
			SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yy");
			String compareDate = format.format(date).toString();
			SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
			String time = format1.format(date).toString();
			
			SimpleDateFormat format2 = new SimpleDateFormat("dd-MMM-yy");
			Calendar c = Calendar.getInstance();
			String todayDate = format2.format(c.getTime()).toString();
			
			if (compareDate.equalsIgnoreCase(todayDate)) {
				cHolder.tvTaskDateTime.setText(time);	
			} else {
				setText(task.getTaskDateTime(),
						cHolder.tvTaskDateTime);
			}

		} catch (Exception e) {
			e.getMessage();
			cHolder.tvTaskDateTime.setText(task.getTaskDateTime());
		}
		setText(task.getClientName(),
				cHolder.tvClientName);

		// Flags are checked in order, so the first match wins. Started "1", paused "0" and
		// completed "0" gives IN PROCESS, and the same flags with paused "1" give ON HOLD. A task
		// that is not started but transferred shows TRANSFERRED even if it is also completed. When
		// none of the branches match, the row shows NOT STARTED.
		if (task.getIsStarted().toString()
				.equalsIgnoreCase("1")
				&& task.getIsPause().toString()
						.equalsIgnoreCase("0")
				&& task.getIsCompleted().toString()
						.equalsIgnoreCase("0")) {
			cHolder.tvStatus.setText("IN PROCESS");
			cHolder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
		} else if (task.getIsStarted().toString()
				.equalsIgnoreCase("1")
				&& task.getIsPause().toString()
						.equalsIgnoreCase("1")
				&& task.getIsCompleted().toString()
						.equalsIgnoreCase("0")) {
			cHolder.tvStatus.setText("ON HOLD");
			cHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
		} else if (task.getIsTransfer().toString()
				.equalsIgnoreCase("1")) {
			cHolder.tvStatus.setText("TRANSFERRED");
			cHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
		} else if (task.getIsCompleted().toString()
				.equalsIgnoreCase("1")) {
			cHolder.tvStatus.setText("COMPLETED");
			cHolder.tvStatus.setTextColor(Color.parseColor("#319c29"));
		} else {
			cHolder.tvStatus.setText("NOT STARTED");
			cHolder.tvStatus.setTextColor(Color.parseColor("#000000"));
		}

		/**
		 * Priority logic. The priority strip gets a colour per priority;
		 * "Critical" and "High" share the same colour.
		 * */
		if (task.getPriority().equalsIgnoreCase("critical")) {
			// Each matched priority clears the main row's background resource and colours only the
			// priority strip. The comparison ignores case, so "HIGH" also matches.
			cHolder.linMainView.setBackgroundResource(0);
			cHolder.priorityColor
					.setBackgroundResource(R.color.taskTransfred);
		} else if (task.getPriority().equalsIgnoreCase("high")) {
			cHolder.linMainView.setBackgroundResource(0);
			cHolder.priorityColor
					.setBackgroundResource(R.color.taskTransfred);
		} else if (task.getPriority().equalsIgnoreCase("medium")) {
			cHolder.linMainView.setBackgroundResource(0);
			cHolder.priorityColor
					.setBackgroundResource(R.color.taskCompleted);
		} else if (task.getPriority().equalsIgnoreCase("low")) {
			cHolder.linMainView.setBackgroundResource(0);
			cHolder.priorityColor
					.setBackgroundResource(R.color.taskInProcess);
		}

		// The main row view must sit inside a RelativeLayout, or this cast throws. Its left and
		// right margins are reset to 0 on every bind.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cHolder.linMainView
				.getLayoutParams();
		lp.rightMargin = 0;
		lp.leftMargin = 0;
		cHolder.linMainView.setLayoutParams(lp);

		cHolder.imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tapped view's screen coordinates are packed into a Point and passed to the
				// listener together with the group and child position.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				Point point = new Point();
				point.x = location[0];
				point.y = location[1];
				task.getTaskID();
				// The tag holds the Integer set during binding, so toString and parseInt recover
				// the same child position, for example 2 becomes "2" and then 2.
				String tag = v.getTag().toString();
				int childPos = Integer.parseInt(tag);
				tListner.onMenuClick(groupPosition, childPos, point);
			}
		});

		cHolder.tvTaskName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				Point point = new Point();
				point.x = location[0];
				point.y = location[1];
				task.getTaskID();
				String tag = v.getTag().toString();
				int childPos = Integer.parseInt(tag);
				Log.i("Tag", "Child Position is :" + childPos);
				tDetailListner.onTaskClick(groupPosition, childPos, point);
			}
		});

		return convertView;
	}

	private ChildHolder getChildObjectHandler(View convertView) {

		ChildHolder holder = null;
		Object tag = convertView.getTag();
		if (tag == null || ((tag instanceof ChildHolder) == false)) {
			holder = new ChildHolder();
			holder.linMainView = (LinearLayout) convertView
					.findViewById(R.id.linMainView);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) tag;
		}
		return holder;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The counts come from the same three lists that getChild indexes. Any other group index
		// has 0 children.
		switch (groupPosition) {
		case 0:
			Log.i("Tag", "Child Size "
					+ app.getMyViewTaskArray().size());
			return app.getMyViewTaskArray().size();

		case 1:
			Log.i("Tag", "Child Size "
					+ app.getMyViewTaskTommorowArray().size());
			return app.getMyViewTaskTommorowArray().size();

		case 2:
			Log.i("Tag", "Child Size "
					+ app.getMyViewTaskPriviousPendingTaskArray().size());
			return app.getMyViewTaskPriviousPendingTaskArray().size();

		default:
			break;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// The count is fixed at three groups, matching the three cases in getChild,
		// getChildrenCount and getGroupView.
		return 3;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group headers are inflated once and reused. Only the label and the expand indicator
		// change on each call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.custom_team_task_header, null);
		}
		RobottoTextView tvTeamMemberName = (RobottoTextView) convertView
				.findViewById(R.id.tvEmpName);
		switch (groupPosition) {
		case 0:
			tvTeamMemberName.setText("TODAY");
			break;
		case 1:
			tvTeamMemberName.setText("TOMORROW");
			break;
		case 2:
			tvTeamMemberName.setText("PREVIOUS PENDING");
			break;

		default:
			break;
		}

		ImageView imgIndicator = (ImageView) convertView
				.findViewById(R.id.cbIndicator);
		// The indicator drawable follows the isExpanded flag passed in by the list, so it updates
		// whenever the header is redrawn.
		imgIndicator
				.setBackgroundResource(isExpanded ? R.drawable.indicator_open
						: R.drawable.indicator_close);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable. Taps are handled only by the listeners attached to the menu
		// icon and the task name.
		return false;
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById. An instance is stored
	 * as the row view's tag.
	 */
	class ChildHolder {
		LinearLayout linMainView;
		RobottoTextView tvTaskName, tvProjectName, tvClientName,
				tvDeadLine, tvAssignedBy, tvTaskDateTime, tvStatus;
		LinearLayout llDeadLine, priorityColor;
		ImageView imgMenu;
		RoundImageView ivTeamMember;
	}

	public void setExpandableListView(ExpandableListView expListView) {
		this.expListView = expListView;
	}

	/**
	 * An empty value hides the view rather than leaving a blank line. A null value throws
	 * NullPointerException because isEmpty is called on it.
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
