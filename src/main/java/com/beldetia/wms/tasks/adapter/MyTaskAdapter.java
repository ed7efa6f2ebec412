/*
 * Fills an ExpandableListView with three fixed groups (today, tomorrow and previous pending), each
 * backed by a task list read from the App singleton every time the list view asks for a count or a
 * child. Group rows show a label and an open or closed indicator. Child rows are inflated once,
 * then reused through a ChildHolder kept in the view's tag. Each child row is bound to a
 * TeamTaskBean: the creator image is loaded through AQuery, empty text fields are hidden, a status
 * label and color come from the task's flags, and a color strip comes from its priority. Taps on
 * the menu icon and the task name pass the group position, the child position and the view's
 * screen location to listener interfaces that the hosting fragment implements.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTaskAdapter extends BaseExpandableListAdapter {

    /**
     * Shared application object that holds the three task lists these groups read from.
     */
    App app = App.getInstance();
    Context ct;
    /**
     * Bean of the row bound most recently; each getChildView call overwrites it, so it does not
     * stay tied to any single row.
     */
    TeamTaskBean task;
    ExpandableListView expListView;
    /**
     * Holder of the row bound most recently; like task, each bind replaces it.
     */
    ChildHolder cHolder;
    TeamTaskListner tListner;
    TaskDetailListner tDetailListner;

    /**
     * Both branches take the context from the fragment's activity. Only when isFromActTask is
     * false does the fragment have to implement TeamTaskListner and TaskDetailListner, because the
     * casts would otherwise throw ClassCastException. When it is true, both listeners stay null.
     */
    public MyTaskAdapter(Fragment fragment, boolean isFromActTask) {

        if (isFromActTask) {
            ct = fragment.getActivity();
        } else {
            ct = fragment.getActivity();
            tListner = (TeamTaskListner) fragment;
            tDetailListner = (TaskDetailListner) fragment;
        }
    }

    @Override
    public int getGroupCount() {
        // Group positions are fixed: 0 is today, 1 is tomorrow and 2 is previous pending, matching
        // getChildrenCount, getChild and getGroupView.
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any group position other than 0, 1 or 2 falls through to this default of zero children.
        int size = 0;
        switch (groupPosition) {

            case 0:
                Log.i("Tag", "Child Size " + app.getMyTaskArray().size());
                return app.getMyTaskArray().size();
            case 1:
                Log.i("Tag", "Child Size " + app.getMyTomorrowTaskArray().size());
                return app.getMyTomorrowTaskArray().size();
            case 2:
                Log.i("Tag", "Child Size " + app.getMyPriviousPendingTaskArray().size());
                return app.getMyPriviousPendingTaskArray().size();
            default:
                break;
        }
        return size;
    }

    @Override
    public TeamTaskBean getChild(int groupPosition, int childPosition) {

        // childPosition indexes straight into the matching App list, so an index beyond that
        // list's size throws from get. A group outside 0 to 2 yields null.
        switch (groupPosition) {

            case 0:
                return app.getMyTaskArray().get(childPosition);
            case 1:
                return app.getMyTomorrowTaskArray().get(childPosition);

            case 2:
                return app.getMyPriviousPendingTaskArray().get(childPosition);
            default:
                break;
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, which is consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        task = getChild(groupPosition, childPosition);
        // A null convertView means a new row is inflated and its views are looked up once. A
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            cHolder = new ChildHolder();
            LayoutInflater inflater = (LayoutInflater) ct
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_my_task_row, null);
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
            cHolder.linMainView = (LinearLayout) convertView
                    .findViewById(R.id.linMainView);
            cHolder.llDeadLine = (LinearLayout) convertView
                    .findViewById(R.id.llDeadLine);
            cHolder.linClient = (LinearLayout) convertView
                    .findViewById(R.id.linClient);
            cHolder.linearCAndP = (LinearLayout) convertView
                    .findViewById(R.id.linearCAndP);
            cHolder.priorityColor = (LinearLayout) convertView
                    .findViewById(R.id.priorityColor);

            // Each view is tagged with childPosition so that the click handlers can read the row's
            // position from v.getTag(). The group position reaches them as a captured final
            // parameter.
            cHolder.imgMenu.setTag(childPosition);
            cHolder.tvTaskName.setTag(childPosition);
            cHolder.tvProjectName.setTag(childPosition);
            cHolder.tvTaskDateTime.setTag(childPosition);
            cHolder.tvTaskName.setTag(childPosition);
            cHolder.tvClientName.setTag(childPosition);
            cHolder.tvDeadLine.setTag(childPosition);
            cHolder.tvStatus.setTag(childPosition);
            cHolder.tvAssignedBy.setTag(childPosition);
            cHolder.linMainView.setTag(childPosition);
            cHolder.linClient.setTag(childPosition);
            cHolder.linearCAndP.setTag(childPosition);
            cHolder.priorityColor.setTag(childPosition);

            convertView.setTag(cHolder);
        }

        else

        {
            // A recycled row was tagged with the position it was bound to earlier, so it is tagged
            // again here. Otherwise its clicks would report that old position.
            cHolder = (ChildHolder) convertView.getTag();

            cHolder.imgMenu.setTag(childPosition);
            cHolder.tvTaskName.setTag(childPosition);
            cHolder.tvProjectName.setTag(childPosition);
            cHolder.tvTaskDateTime.setTag(childPosition);
            cHolder.tvTaskName.setTag(childPosition);
            cHolder.tvClientName.setTag(childPosition);
            cHolder.tvDeadLine.setTag(childPosition);
            cHolder.tvStatus.setTag(childPosition);
            cHolder.tvAssignedBy.setTag(childPosition);
            cHolder.linMainView.setTag(childPosition);
            cHolder.linClient.setTag(childPosition);
            cHolder.linearCAndP.setTag(childPosition);
            cHolder.priorityColor.setTag(childPosition);
        }


        try {
            // Loads the creator's image into the round view, with task_user as the fallback
            // drawable. Any exception is ignored so that the rest of the row still binds.
            AQuery aq = new AQuery(ct);
            aq.recycle(convertView)
                    .id(cHolder.ivTeamMember)
                    .progress(null)
                    .image(task.getCreatedByImageUrl(), true, true, 0,
                            R.drawable.task_user, null, 0, 1);
        } catch (Exception e) {
            e.getMessage();
        }

        //Set Client Name
        setText(task.getClientName(), cHolder.tvClientName);

        //Set Project Name
        setText(task.getProjectName(), cHolder.tvProjectName);


        //Set Task Date Time; only the time is shown for today's tasks
        try {
            // The stored value must match "dd-MMM-yy HH:mm", with the month abbreviation in the
            // default locale. If the parse fails, the raw stored value is shown.
            DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm");
            Date date = formatter.parse(task.getTaskDateTime());

            // The parsed time is formatted back to its day part and compared with today's date in
            // the same pattern. Only when the two strings match is the HH:mm part alone shown, for
            // example "14:30" instead of the full stored value.
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yy");
            String taskDate = sdfDate.format(date).toString();
            String taskTime = new SimpleDateFormat("HH:mm").format(date).toString();
            String currentDate = sdfDate.format(Calendar.getInstance().getTime()).toString();

            if (taskDate.equalsIgnoreCase(currentDate)) {
                cHolder.tvTaskDateTime.setText(taskTime);
            } else {
                // For any other day the stored string is shown unchanged, and the view is hidden
                // when that string is empty.
                setText(task.getTaskDateTime(), cHolder.tvTaskDateTime);

            }


        } catch (Exception e1) {
            e1.getMessage();
            cHolder.tvTaskDateTime.setText(task.getTaskDateTime());
        }

        // The text set here is followed by setText, which also hides the view when the creator
        // name is empty.
        cHolder.tvAssignedBy.setText(task.getCreatedBy());

        //Set Assign By Name
        setText(task.getCreatedBy(), cHolder.tvAssignedBy);
        // An empty subject hides the task name view. A recycled row has its visibility set again
        // in the other branch.
        if (task.getSubject().toString().equalsIgnoreCase("")) {
            cHolder.tvTaskName.setVisibility(View.GONE);
        } else {
            cHolder.tvTaskName.setVisibility(View.VISIBLE);
            cHolder.tvTaskName.setText(task.getSubject());
        }


        // A flag of "0" hides the deadline row. Any other value shows the end date string exactly
        // as stored.
        if (task.getIsTaskHavingEndDateTime().equalsIgnoreCase("0")) {
            cHolder.llDeadLine.setVisibility(View.GONE);
        } else {
            cHolder.llDeadLine.setVisibility(View.VISIBLE);
            cHolder.tvDeadLine.setText(task.getTaskEndDateTime());
        }
        // The order of the checks sets precedence. Started and not paused and not completed gives
        // IN PROCESS; started, paused and not completed gives ON HOLD; next the transfer flag,
        // then the completed flag, and otherwise NOT STARTED. For example, started=1, pause=0,
        // completed=1 and transfer=1 fails the first two checks and shows TRANSFERRED, not
        // COMPLETED.
        if (task.getIsStarted().toString().equalsIgnoreCase("1") && task.getIsPause().toString().equalsIgnoreCase("0") && task.getIsCompleted().toString()
                .equalsIgnoreCase("0")) {
            cHolder.tvStatus.setText("IN PROCESS");
            cHolder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
            setText(task.getCreatedBy(), cHolder.tvAssignedBy);
        } else if (task.getIsStarted().toString().equalsIgnoreCase("1") && task.getIsPause().toString().equalsIgnoreCase("1") && task.getIsCompleted().toString()
                .equalsIgnoreCase("0")) {
            cHolder.tvStatus.setText("ON HOLD");
            cHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
            setText(task.getCreatedBy(), cHolder.tvAssignedBy);
        } else if (task.getIsTransfer().toString().equalsIgnoreCase("1")) {
            cHolder.tvStatus.setText("TRANSFERRED");
            cHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
            setText(task.getCreatedBy(), cHolder.tvAssignedBy);
        } else if (task.getIsCompleted().toString().equalsIgnoreCase("1")) {
            cHolder.tvStatus.setText("COMPLETED");
            cHolder.tvStatus.setTextColor(Color.parseColor("#319c29"));
            setText(task.getCreatedBy(), cHolder.tvAssignedBy);
        } else {
            cHolder.tvStatus.setText("NOT STARTED");
            cHolder.tvStatus.setTextColor(Color.parseColor("#000000"));
            setText(task.getCreatedBy(), cHolder.tvAssignedBy);
        }

        // The match ignores case. Critical and high share one color, and any other value clears the
        // color.
        if(task.getPriority().equalsIgnoreCase("critical")){
            // Every branch clears the row background and then sets or clears the strip, so a
            // recycled row keeps no color from the task it showed before.
            cHolder.linMainView.setBackgroundResource(0);
            cHolder.priorityColor.setBackgroundResource(R.color.taskTransfred);
        }else
        if(task.getPriority().equalsIgnoreCase("high")){
            cHolder.linMainView.setBackgroundResource(0);
            cHolder.priorityColor.setBackgroundResource(R.color.taskTransfred);
        }else
        if(task.getPriority().equalsIgnoreCase("medium")){
            cHolder.linMainView.setBackgroundResource(0);
            cHolder.priorityColor.setBackgroundResource(R.color.taskCompleted);
        }else
        if(task.getPriority().equalsIgnoreCase("low")){
            cHolder.linMainView.setBackgroundResource(0);
            cHolder.priorityColor.setBackgroundResource(R.color.taskInProcess);
        }else{
            cHolder.linMainView.setBackgroundResource(0);
            cHolder.priorityColor.setBackgroundResource(0);
        }


        // A new listener is attached on each bind. The screen location of the tapped icon is
        // passed on as a Point along with the group and the tagged child position. Any exception,
        // whether from parsing the tag or from calling a null tListner, is caught and dropped.
        cHolder.imgMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    Point p = new Point();
                    p.x = location[0];
                    p.y = location[1];
                    task.getTaskID();
                    int position = Integer.parseInt(v.getTag().toString());
                    tListner.onMenuClick(groupPosition, position, p);
                } catch (Exception e) {
                    e.getMessage();
                }


            }
        });


        // Unlike the menu handler, this one has no try block. The listener is called only when
        // tDetailListner was set in the constructor.
        cHolder.tvTaskName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                Point p = new Point();
                p.x = location[0];
                p.y = location[1];
                task.getTaskID();
                int position = Integer.parseInt(v.getTag().toString());
                Log.i("Tag", "Child Position is :" + position);
                if (tDetailListner != null) {
                    tDetailListner.onTaskClick(groupPosition, position, p);
                }
            }
        });


        // The cast requires linMainView's parent in custom_my_task_row to be a RelativeLayout.
        // Both side margins are reset to zero on every bind.
        RelativeLayout.LayoutParams otherParam = (RelativeLayout.LayoutParams) cHolder.linMainView.getLayoutParams();
        otherParam.rightMargin = 0;
        otherParam.leftMargin = 0;
        cHolder.linMainView.setLayoutParams(otherParam);

        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no data object; the header text comes only from the position in
        // getGroupView.
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // The header layout is inflated only when no recycled view is supplied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) ct
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(
                    R.layout.custom_team_task_header, null);
        }

        RobottoTextView header = (RobottoTextView) convertView
                .findViewById(R.id.tvEmpName);

        // A position outside 0 to 2 sets no text, so a recycled header keeps its earlier label.
        switch (groupPosition) {

            case 0:
                header.setText("TODAY");
                break;
            case 1:
                header.setText("TOMORROW");
                break;
            case 2:
                header.setText("PREVIOUS PENDING");
                break;

        }

        ImageView header_icon = (ImageView) convertView
                .findViewById(R.id.cbIndicator);
        // The indicator image switches with the expanded state each time the header is drawn.
        header_icon.setBackgroundResource(isExpanded ? R.drawable.indicator_open
                : R.drawable.indicator_close);

        return convertView;
    }

    public void setExpandableListView(ExpandableListView listView) {
        this.expListView = listView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not stable, so the list view cannot match rows to items across data changes by
        // id.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list view; taps are handled by the click
        // listeners set on the row's own views.
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Shows tv with str when str is non-empty, and hides it otherwise. str must not be null,
     * because isEmpty is called on it directly.
     */
    void setText(String str, TextView tv) {
        if (!str.isEmpty() && !str.equals("")) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(str);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the row's child view references, looked up once when the row is inflated and stored as
     * the row view's tag.
     */
    class ChildHolder {
        public RobottoTextView tvTaskName, tvProjectName, tvTaskDateTime,
                tvClientName, tvDeadLine, tvStatus, tvAssignedBy;
        public ImageView imgMenu;
        public LinearLayout linMainView, llDeadLine, linClient, linearCAndP,priorityColor;
        RoundImageView ivTeamMember;
    }
}
