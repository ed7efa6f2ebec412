/*
 * Shows a team's tasks as a two-level list: each group row is one employee from the shared App
 * team array and each child row is one of that employee's tasks. Row counts and row data are read
 * by position straight from App.getInstance().getTeamTaskEmpArray(), so that array must not change
 * between a data-change notification and the next redraw. Child rows decode the task's "0"/"1"
 * string flags into a status label and color, show a deadline and a shortened date, and tint a
 * strip by priority. Taps on the files, notes and task-name views go back to the owning fragment
 * through TeamTaskFragListner.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.beans.TeamEmployeeBean;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.TeamTaskFragListner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TeamTaskAdapter extends BaseExpandableListAdapter {
	Context ct;
	TeamTaskFragListner tListner;
	App app;
	/**
	 * Reassigned on every getChildView call, so it holds the holder of the row bound most
	 * recently; the click listeners below are attached through it right after binding.
	 */
	public ChildHolder cHolder;

	/**
	 * The fragment must implement TeamTaskFragListner, or the cast throws ClassCastException; ct
	 * comes from getActivity(), so the adapter has to be built while the fragment is attached.
	 */
	public TeamTaskAdapter(Fragment fragment) {
		this.ct = fragment.getActivity();
		tListner = (TeamTaskFragListner) fragment;
		app = App.getInstance();

	}

	@Override
	public int getGroupCount() {
		// One group per employee in the shared team array.
		return app.getTeamTaskEmpArray().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One child per task of that employee; an out-of-range groupPosition throws from the
		// list's get.
		return app.getTeamTaskEmpArray().get(groupPosition).getTaskArray().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Rows are bound by reading the App array by position, so no group or child object is
		// returned and every id is 0.
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		// With fixed ids of 0, ids cannot identify rows across data changes, so this stays false.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		try {
			ParentHolder pHolder;
			// Fresh rows are inflated without a parent and tagged with their holder; recycled rows
			// get a new holder built by findViewById on every bind, and only they get the position
			// tag on the name view.
			if(convertView == null){
				LayoutInflater li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.custom_team_task_adapter_header_second, null);
				pHolder = new ParentHolder(convertView);
				convertView.setTag(pHolder);
			}
			else{
				pHolder = new ParentHolder(convertView);
				pHolder.tvEmpName.setTag(groupPosition);
			}
			
			pHolder.tvEmpName.setText(app.getTeamTaskEmpArray().get(groupPosition).getName());
			// The indicator image follows the expanded state passed in by the list, so it is
			// redrawn on every expand and collapse.
			pHolder.ind.setBackgroundResource(isExpanded? R.drawable.indicator_open : R.drawable.indicator_close);

		} catch (Exception e) {
			e.getMessage();
		}
		return convertView;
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
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Read outside the try, so a bad group or child index throws to the caller instead of
		// being swallowed.
		final TeamTaskBean task = app.getTeamTaskEmpArray().get(groupPosition).getTaskArray().get(childPosition);
		try {
			if (convertView == null) {
				cHolder = new ChildHolder();
				LayoutInflater li = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.custom_team_task_row, null);
				cHolder.linMainView = (LinearLayout) convertView.findViewById(R.id.linMainView);
				cHolder.llDeadLine = (LinearLayout) convertView.findViewById(R.id.llDeadLine);
				cHolder.tvTaskName = (RobottoTextView) convertView.findViewById(R.id.tvTaskName);
				cHolder.tvProjectName = (RobottoTextView) convertView.findViewById(R.id.tvProjectName);
				cHolder.tvClientName = (RobottoTextView) convertView.findViewById(R.id.tvClientName);
				cHolder.tvDeadLine = (RobottoTextView) convertView.findViewById(R.id.tvDeadLine);
				cHolder.tvTaskDateTime = (RobottoTextView) convertView.findViewById(R.id.tvTaskDateTime);
				cHolder.tvStatus = (RobottoTextView) convertView.findViewById(R.id.tvStatus);
				cHolder.tvAssignedBy = (RobottoTextView) convertView.findViewById(R.id.tvAssignedBy);
				cHolder.imgFiles = (ImageView) convertView.findViewById(R.id.imgFiles);
				cHolder.imgNotes = (ImageView) convertView.findViewById(R.id.imgNotes);
				cHolder.cbBell = (CheckBox) convertView.findViewById(R.id.cbBell);
				cHolder.priorityColor = convertView.findViewById(R.id.priorityColor);
				
				convertView.setTag(cHolder);
			}else {
				// Recycled rows reuse the holder stored in the tag; each sub-view is then tagged
				// with the new child position, which fresh rows do not get.
				cHolder = (ChildHolder) convertView.getTag();
				cHolder.linMainView.setTag(childPosition);
				cHolder.tvTaskName.setTag(childPosition);
				cHolder.tvProjectName.setTag(childPosition);
				cHolder.tvClientName.setTag(childPosition);
				cHolder.tvDeadLine.setTag(childPosition);
				cHolder.tvTaskDateTime.setTag(childPosition);
				cHolder.tvStatus.setTag(childPosition);
				cHolder.tvAssignedBy.setTag(childPosition);
				cHolder.imgFiles.setTag(childPosition);
				cHolder.imgNotes.setTag(childPosition);
				cHolder.cbBell.setTag(childPosition);
				cHolder.priorityColor.setTag(childPosition);
				
			}
			
			setText(task.getProjectName(), cHolder.tvProjectName);
			setText(task.getClientName(), cHolder.tvClientName);
			setText(task.getSubject(), cHolder.tvTaskName);
			
			// A flag of "0" hides the whole deadline block; any other value shows the raw end
			// date-time string.
			if (task.getIsTaskHavingEndDateTime().equalsIgnoreCase("0")) {
				cHolder.llDeadLine.setVisibility(View.GONE);
			} else {
				cHolder.llDeadLine.setVisibility(View.VISIBLE);
				cHolder.tvDeadLine.setText(task.getTaskEndDateTime());
			}
			try {
				// Parsing uses the default locale's month abbreviations. If it fails, the catch
				// shows the task's date string as it is.
				SimpleDateFormat simpDateTime = new SimpleDateFormat("dd-MMM-yy HH:mm");
				Date date = simpDateTime.parse(task.getTaskDateTime());

				SimpleDateFormat simpDate = new SimpleDateFormat("dd-MMM-yy");
				// Formatting both the task date and the current time with the date-only pattern
				// compares calendar days as strings; for example, a task at 14:30 on the current
				// day shows just "14:30", while any other day shows the full string.
				String amDate = simpDate.format(date).toString();
				SimpleDateFormat simpTime = new SimpleDateFormat("HH:mm");
				String amTime = simpTime.format(date).toString();
				String curDate = simpDate.format(Calendar.getInstance().getTime()).toString();
				// Tasks dated today show only the time
				if (amDate.equalsIgnoreCase(curDate)) {
					cHolder.tvTaskDateTime.setText(amTime);
				} else {
					setText(task.getTaskDateTime(), cHolder.tvTaskDateTime);
				}
			} catch (Exception e) {
				cHolder.tvTaskDateTime.setText(task.getTaskDateTime());
			}
			setText(task.getCreatedBy(), cHolder.tvAssignedBy);

			// Checks run in order, so the first match wins: started with no pause and not
			// completed is IN PROCESS, started and paused is ON HOLD, then the transfer flag
			// outranks completion. For example, started "1", pause "0", completed "1", transfer
			// "0" skips the first two and shows COMPLETED.
			if (task.getIsStarted().toString().equalsIgnoreCase("1") && task.getIsPause().toString().equalsIgnoreCase("0") && task.getIsCompleted().toString().equalsIgnoreCase("0")) {
				cHolder.tvStatus.setText("IN PROCESS");
				cHolder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
			} else if (task.getIsStarted().toString().equalsIgnoreCase("1") && task.getIsPause().toString().equalsIgnoreCase("1") && task.getIsCompleted().toString().equalsIgnoreCase("0")) {
				cHolder.tvStatus.setText("ON HOLD");
				cHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
			} else if (task.getIsTransfer().toString().equalsIgnoreCase("1")) {
				cHolder.tvStatus.setText("TRANSFERRED");
				cHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
			} else if (task.getIsCompleted().toString().equalsIgnoreCase("1")) {
				cHolder.tvStatus.setText("COMPLETED");
				cHolder.tvStatus.setTextColor(Color.parseColor("#319c29"));
			} else {
				cHolder.tvStatus.setText("NOT STARTED");
				cHolder.tvStatus.setTextColor(Color.parseColor("#000000"));
			}

			// Critical and high share one color. A priority matching none of the four names leaves
			// both backgrounds as they were, which on a recycled row is the previous task's.
			if (task.getPriority().equalsIgnoreCase("critical")) {
				cHolder.linMainView.setBackgroundResource(0);
				cHolder.priorityColor.setBackgroundResource(R.color.taskTransfred);
			} else if (task.getPriority().equalsIgnoreCase("high")) {
				cHolder.linMainView.setBackgroundResource(0);
				cHolder.priorityColor.setBackgroundResource(R.color.taskTransfred);
			} else if (task.getPriority().equalsIgnoreCase("medium")) {
				cHolder.linMainView.setBackgroundResource(0);
				cHolder.priorityColor.setBackgroundResource(R.color.taskCompleted);
			} else if (task.getPriority().equalsIgnoreCase("low")) {
				cHolder.linMainView.setBackgroundResource(0);
				cHolder.priorityColor.setBackgroundResource(R.color.taskInProcess);
			}

		} catch (Exception e) {
			e.getMessage();
		}

		// Listeners are set again on every bind, replacing those on a recycled row, so each one
		// closes over the task now shown in this row.
		cHolder.imgFiles.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Files (and notes below) open only if the task has ever been started, paused or
				// completed; a task with none of these flags set at "1" only gets a toast.
				if (task.getIsStarted().toString().equalsIgnoreCase("1") || task.getIsPause().toString().equalsIgnoreCase("1") || task.getIsCompleted().toString().equalsIgnoreCase("1")) {
					tListner.onFile(task);
				} else {
					Utils.showToast("Task is not started yet", ct);
				}
				
			}
		});
		cHolder.imgNotes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (task.getIsStarted().toString().equalsIgnoreCase("1") || task.getIsPause().toString().equalsIgnoreCase("1") || task.getIsCompleted().toString().equalsIgnoreCase("1")) {
					tListner.onNote(task);
				} else {
					Utils.showToast("Task is not started yet", ct);
				}
				
			}
		});
		cHolder.tvTaskName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tapped name view's on-screen coordinates are passed as a Point, with the
				// group and child positions captured when the row was bound.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				Point point = new Point();
				point.x = location[0];
				point.y = location[1];
				
				task.getTaskID();
				final int childPos = childPosition;
				Log.i("Tag", "Child Position is :"+childPos);
				tListner.onTaskClick(groupPosition, childPos, point);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report no selection through the list itself; taps reach the fragment only
		// through the per-view listeners set in getChildView.
		return false;
	}

	class ParentHolder {
		RobottoTextView tvEmpName;
		ImageView ind;

		public ParentHolder(View v) {
			// Looks up the employee-name text and the expand indicator in the group layout.
			tvEmpName = (RobottoTextView) v.findViewById(R.id.tvEmpName);
			ind = (ImageView) v.findViewById(R.id.cbIndicator);

		}
	}

	class ChildHolder {
		LinearLayout llDeadLine, linMainView;
		RobottoTextView tvTaskName, tvProjectName, tvClientName, tvDeadLine, tvTaskDateTime, tvStatus, tvAssignedBy;
		ImageView imgFiles, imgNotes;
		CheckBox cbBell;
		View priorityColor;
	}

	/**
	 * An empty string hides the view, so it takes no space in the row; a null txt throws
	 * NullPointerException, which getChildView's catch absorbs, leaving that row's later fields
	 * unset in that pass.
	 */
	void setText(String txt, TextView tv) {
		if (txt.isEmpty()) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(txt);
		}
	}
}
