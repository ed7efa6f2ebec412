/*
 * Fills a list view with search-result task rows, reading every count, item and row straight from
 * the static list SearchTaskFragment.aSearchTask instead of keeping its own copy. The constructor
 * takes the hosting fragment and casts it to SearchTaskListener, so the fragment must implement
 * that interface. getView inflates a row or reuses one, then fills it from the TeamTaskBean
 * through setText. It sets the status text and colour from the started, paused, transferred and
 * completed flags and tints a priority strip. It also wires two clicks: the task name opens
 * TaskDetailActivity for a result, and the menu icon hands the task back to the listener.
 */
package com.beldetia.wms.tasks.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.fragments.SearchTaskFragment;
import com.beldetia.wms.tasks.listners.SearchTaskListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SearchTaskAdapter extends BaseAdapter {
    /**
     * Hosting fragment. It gives the image loader its context and starts the detail screen, so the
     * result comes back to this fragment.
     */
    Fragment context;
    SearchTaskListener listener;

    public SearchTaskAdapter(Fragment context) {
        this.context = context;
        // A fragment that does not implement SearchTaskListener fails here with a
        // ClassCastException when the adapter is built.
        listener = (SearchTaskListener) context;
    }

    /**
     * Holds a row's child views, looked up once, and is stored as the row's tag so a reused row
     * skips further findViewById calls.
     */
    class ViewHolder {
        public RobottoTextView tvProjectName, tvTaskDateTime, tvTaskName, tvClientName,tvDeadLine, tvStatus,
                tvAssignedBy;
        public LinearLayout linMainView, priorityColor,llDeadLine;
        public ImageView imgMenu;
        RoundImageView ivTeamMember;

        ViewHolder(View v) {
            // A failed lookup or cast is caught, and any field not yet assigned stays null.
            try {
                tvProjectName = (RobottoTextView) v.findViewById(R.id.tvProjectName);
                tvTaskDateTime = (RobottoTextView) v.findViewById(R.id.tvTaskDateTime);
                tvTaskName = (RobottoTextView) v.findViewById(R.id.tvTaskName);
                tvClientName = (RobottoTextView) v.findViewById(R.id.tvClientName);
                tvDeadLine = (RobottoTextView) v.findViewById(R.id.tvDeadLine);
                tvStatus = (RobottoTextView) v.findViewById(R.id.tvStatus);
                tvAssignedBy = (RobottoTextView) v.findViewById(R.id.tvAssignedBy);
                imgMenu= (ImageView) v.findViewById(R.id.imgMenu);
                ivTeamMember = (RoundImageView) v.findViewById(R.id.ivTeamMember);
                linMainView = (LinearLayout) v.findViewById(R.id.linMainView);
                priorityColor = (LinearLayout) v.findViewById(R.id.priorityColor);
                llDeadLine = (LinearLayout) v.findViewById(R.id.llDeadLine);
            } catch (Exception e) {
                e.getMessage();
            }

        }

    }

    public int getCount() {
        // The count comes from the fragment's static list, so that list must change before the
        // view is told to refresh, or rows and count drift apart.
        return SearchTaskFragment.aSearchTask.size();
    }

    public Object getItem(int position) {
        return SearchTaskFragment.aSearchTask.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View v, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // A null v means there is no row to reuse, so one is inflated and gets a new holder as
            // its tag; otherwise the holder is taken back from the tag.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.custom_my_task_row, null);
                viewHolder = new ViewHolder(v);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            TeamTaskBean taskBean = SearchTaskFragment.aSearchTask.get(position);
            try {
                // recycle(v) points this loader at the current row. The image call turns on memory
                // and file caching and falls back to task_user when the creator image can't be
                // shown.
                AQuery aquery = new AQuery(context.getContext()).recycle(v);
                aquery.id(viewHolder.ivTeamMember).progress(null).image(taskBean.getCreatedByImageUrl(), true, true, 0, R.drawable.task_user, null, 0, 1f);
            } catch (Exception e) {
                e.getMessage();
            }

            setText(taskBean.getClientName(), viewHolder.tvClientName);
            setText(taskBean.getProjectName(), viewHolder.tvProjectName);

            // A flag of "0" hides the deadline block, and any other value shows it with the end
            // date-time string as stored. Both branches set visibility because a reused row may
            // carry the previous task's state.
            if (taskBean.getIsTaskHavingEndDateTime().equalsIgnoreCase("0")){
                viewHolder.llDeadLine.setVisibility(View.GONE);
            }else {
                viewHolder.llDeadLine.setVisibility(View.VISIBLE);
                viewHolder.tvDeadLine.setText(taskBean.getTaskEndDateTime());
            }

            try {
                // The task date must parse as dd-MMM-yy HH:mm with month names in the default
                // locale. For a stored value ending in 14:30 whose day part, formatted again,
                // equals today's, only "14:30" is shown; other days show the full stored string.
                Date date = new SimpleDateFormat("dd-MMM-yy HH:mm").parse(taskBean.getTaskDateTime());
                DateFormat df = new SimpleDateFormat("dd-MMM-yy");
                String datetime = df.format(date).toString();
                DateFormat df1 = new SimpleDateFormat("HH:mm");
                String time = df1.format(date).toString();

                Date currentTime = Calendar.getInstance().getTime();
                String todaysDate = df.format(currentTime).toString();

                // Tasks dated today show only the time
                if (datetime.equalsIgnoreCase(todaysDate)) {
                    viewHolder.tvTaskDateTime.setText(time);
                } else {
                    setText(taskBean.getTaskDateTime(), viewHolder.tvTaskDateTime);
                }
            } catch (Exception e) {
                e.getMessage();
                // When parsing fails the raw string is shown as it is, without the hide-on-empty
                // handling that setText gives.
                viewHolder.tvTaskDateTime.setText(taskBean.getTaskDateTime());
            }

            viewHolder.tvAssignedBy.setText(taskBean.getCreatedBy());

            // setText hides the assigned-by view when the creator name is empty and shows it again
            // when it is not.
            setText(taskBean.getCreatedBy(), viewHolder.tvAssignedBy);


            // An empty subject hides the task name, and with it the tap target that opens the
            // detail screen.
            if (taskBean.getSubject().toString().equalsIgnoreCase("")) {
                viewHolder.tvTaskName.setVisibility(View.GONE);
            } else {
                viewHolder.tvTaskName.setVisibility(View.VISIBLE);
                viewHolder.tvTaskName.setText(taskBean.getSubject());
            }

            // Flags are compared as the strings "1" and "0", and the order decides. Started, not
            // paused and not completed gives IN PROCESS; started, paused and not completed gives
            // ON HOLD; after that a transfer flag of "1" wins over completion, then completion,
            // else NOT STARTED. For example, started "1", paused "1", completed "1" fails both
            // first tests, so the transfer flag or completion picks the label.
            if (taskBean.getIsStarted().toString().equalsIgnoreCase("1")
                    && taskBean.getIsPause().toString().equalsIgnoreCase("0")
                    && taskBean.getIsCompleted().toString().equalsIgnoreCase("0")) {
                viewHolder.tvStatus.setText("IN PROCESS");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
                setText(taskBean.getCreatedBy(), viewHolder.tvAssignedBy);

            } else if (taskBean.getIsStarted().toString().equalsIgnoreCase("1")
                    && taskBean.getIsPause().toString().equalsIgnoreCase("1")
                    && taskBean.getIsCompleted().toString().equalsIgnoreCase("0")) {
                viewHolder.tvStatus.setText("ON HOLD");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
                setText(taskBean.getCreatedBy(), viewHolder.tvAssignedBy);

            } else if (taskBean.getIsTransfer().toString().equalsIgnoreCase("1")) {
                viewHolder.tvStatus.setText("TRANSFERRED");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
                setText(taskBean.getCreatedBy(), viewHolder.tvAssignedBy);

            } else if (taskBean.getIsCompleted().toString().equalsIgnoreCase("1")) {
                viewHolder.tvStatus.setText("COMPLETED");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#319c29"));
                setText(taskBean.getCreatedBy(), viewHolder.tvAssignedBy);

            } else {
                viewHolder.tvStatus.setText("NOT STARTED");
                viewHolder.tvStatus.setTextColor(Color.parseColor("#000000"));
                setText(taskBean.getCreatedBy(), viewHolder.tvAssignedBy);

            }

            // Critical and high share one colour. A priority outside these four values clears
            // both backgrounds.
            if (taskBean.getPriority().equalsIgnoreCase("critical")) {
                viewHolder.linMainView.setBackgroundResource(0);
                viewHolder.priorityColor.setBackgroundResource(R.color.taskTransfred);
            } else if (taskBean.getPriority().equalsIgnoreCase("high")) {
                viewHolder.linMainView.setBackgroundResource(0);
                viewHolder.priorityColor.setBackgroundResource(R.color.taskTransfred);
            } else if (taskBean.getPriority().equalsIgnoreCase("medium")) {
                viewHolder.linMainView.setBackgroundResource(0);
                viewHolder.priorityColor.setBackgroundResource(R.color.taskCompleted);
            } else if (taskBean.getPriority().equalsIgnoreCase("low")) {
                viewHolder.linMainView.setBackgroundResource(0);
                viewHolder.priorityColor.setBackgroundResource(R.color.taskInProcess);
            } else {
                viewHolder.linMainView.setBackgroundResource(0);
                viewHolder.priorityColor.setBackgroundResource(0);
            }

            // The cast needs linMainView to sit inside a RelativeLayout. Both side margins are set
            // to zero on every bind, so a reused row never keeps earlier margins.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.linMainView.getLayoutParams();

            params.rightMargin=0;
            params.leftMargin=0;

            viewHolder.linMainView.setLayoutParams(params);

            // Copy of position for the click handlers; each bind replaces the listeners left by
            // the row's previous task.
            final int positions = position;

            viewHolder.tvTaskName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen gets the list index and the source name. It is started
                    // through the fragment with request code 0, so the fragment's onActivityResult
                    // receives the result.
                    Intent intent = new Intent(context.getActivity(), TaskDetailActivity.class);
                    intent.putExtra("position", positions);
                    intent.putExtra("from", "SearchTaskFragment");
                    context.startActivityForResult(intent, 0);
                }
            });

            viewHolder.imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The task is read from the shared list when tapped, so the listener gets
                    // whatever sits at that index at that moment.
                    listener.onMenuClick(SearchTaskFragment.aSearchTask.get(position));

                }
            });



        } catch (Exception e) {
            // Any failure while binding is caught, and the row is returned as far as it was
            // filled.
            e.getMessage();
        }

        return v;
    }

    /**
     * Hides the view for an empty value and shows it with the text otherwise. value must not be
     * null, because isEmpty is called on it directly.
     */
    void setText(String value, TextView tv) {
        if (value.isEmpty() || value.equals("")) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(value);
        }
    }
}
