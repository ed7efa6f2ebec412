/*
 * Shows the tasks held in the shared static ProjectDetailMain.projectTaskArray as a list, or an
 * empty-state message when that list is null or empty. onCreateView makes that choice once and
 * attaches ProjectTaskAdapter, which reads the same static list live for every count, item lookup
 * and row bind. Each row gets a status label and colour from the task's started, paused,
 * transferred and completed flags, a strip colour from its priority, and a time-only label for
 * tasks dated today. Tapping a row opens TaskDetailActivity, passing only the row position and a
 * source tag.
 */
package com.beldetia.wms.projects.project.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.beans.TeamTaskBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ProjectTaskFragment extends Fragment {
    ListView lvContactTask;
    TextView tvEmptyView;

    /**
     * Set to this fragment in onCreateView. The adapter reaches the context and host activity
     * through it, so rows can only be bound after onCreateView has run.
     */
    ProjectTaskFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_contact_details_task_fragment, null);

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Task</font>"));
        instance=this;
        lvContactTask = (ListView) view.findViewById(R.id.lvContactTask);
        tvEmptyView = (TextView) view.findViewById(R.id.tvEmptyView);

        try {
            // The choice between list and empty message is made only when the view is created. The
            // adapter is not attached when the list is null or empty, so its getCount is not
            // called on a null list from here.
            if(ProjectDetailMain.projectTaskArray==null||ProjectDetailMain.projectTaskArray.size()==0){
                tvEmptyView.setVisibility(View.VISIBLE);
                lvContactTask.setVisibility(View.GONE);
            }else{
                ProjectTaskAdapter adapter = new ProjectTaskAdapter();
                lvContactTask.setAdapter(adapter);
                adapter.notifyDataSetChanged();


            }

        }catch (Exception e){
            e.getMessage();
        }




        return view;
    }




    @Override
    public void onResume() {
        super.onResume();
        // Repeats the title from onCreateView so it comes back when this fragment resumes, for
        // example after returning from another screen.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Task</font>"));
    }

    /**
     * Reads ProjectDetailMain.projectTaskArray directly instead of keeping its own copy, so
     * changes to that list appear on the next notifyDataSetChanged or rebind.
     */
    class ProjectTaskAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return ProjectDetailMain.projectTaskArray.size();
        }

        @Override
        public Object getItem(int position) {
            return ProjectDetailMain.projectTaskArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0. Rows are told apart only by position, which is also what
            // the click handler passes on.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;

            try
            {
                // The ViewHolder is stored as the row's tag, so findViewById runs once per
                // inflated row and recycled rows reuse the cached references.
                final ViewHolder holder;

                if (view == null) {
                    LayoutInflater vi = (LayoutInflater)instance.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.row_client_project_task, null);
                    holder = new ViewHolder(view);

                    view.setTag(holder);
                }
                else

                    holder = (ViewHolder) view.getTag();


                final TeamTaskBean model=ProjectDetailMain.projectTaskArray.get(position);


                try
                {
                    AQuery aqList = new AQuery(instance.getContext());
                    aqList.recycle(view);

                    // recycle points AQuery at this possibly reused row so the load targets the
                    // current row. The arguments ask for memory and file caching, no target width,
                    // R.drawable.task_user as the fallback and a 1.0 ratio.
                    aqList.id(holder.ivTeamMember).progress(null).image(model.getCreatedByImageUrl(), true, true, 0, R.drawable.task_user, null, 0, 1.0f);
                }
                catch (Exception e) {
                    e.getMessage();
                }

                setText(model.getClientName(),holder.tvClientName);
                setText(model.getProjectName(),holder.tvProjectName);

                try
                {
                    // Expects the "dd-MMM-yy HH:mm" form. If parsing fails, the raw string is shown
                    // as it is.
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MMM-yy HH:mm", Locale.ENGLISH);
                    Date date = simpleDateFormat.parse(model.getTaskDateTime());
                    // The display formats use the default locale while parsing uses English.
                    // Today's date is formatted with the same displayDate, so the equality check
                    // compares strings built the same way.
                    DateFormat displayDate = new SimpleDateFormat("dd-MMM-yy");
                    String datePart=displayDate.format(date).toString();
                    DateFormat displayTime = new SimpleDateFormat("HH:mm");
                    String timePart=displayTime.format(date).toString();
                    Calendar cal = Calendar.getInstance();
                    String currentDate=displayDate.format(cal.getTime()).toString();
                    // Tasks dated today show only the time
                    if(datePart.equalsIgnoreCase(currentDate))
                    {
                        // Example: a task at 14:30 today shows just "14:30", while a task on any
                        // other day shows the full stored string, date included.
                        holder.tvTaskDateTime.setText(timePart);
                    }
                    else
                    {
                        setText(model.getTaskDateTime(), holder.tvTaskDateTime);
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    // Visibility is forced on because a recycled row may have had this view hidden
                    // by setText for an earlier task whose date string was empty.
                    holder.tvTaskDateTime.setVisibility(View.VISIBLE);
                    holder.tvTaskDateTime.setText(model.getTaskDateTime());
                }

                holder.tvAssignedBy.setText(model.getCreatedBy());

                // Unlike the plain setText call above, this helper also hides the line when the
                // creator name is empty.
                setText(model.getCreatedBy(), holder.tvAssignedBy);
                // An empty subject hides the task name line completely. A null subject hides it as
                // well.
                if(model.getSubject()==null || model.getSubject().toString().equalsIgnoreCase(""))
                {
                    holder.tvTaskName.setVisibility(View.GONE);

                }
                else
                {
                    holder.tvTaskName.setVisibility(View.VISIBLE);
                    holder.tvTaskName.setText(model.getSubject());

                }

                // The order of checks settles overlaps. Flags go through String.valueOf, so each
                // is compared by its text form. A task with isStarted 1, isPause 0 and isCompleted
                // 0 reads IN PROCESS even if isTransfer is 1, and isTransfer 1 wins over
                // isCompleted 1. A task that matches none of the checks falls through to NOT
                // STARTED.
                if(String.valueOf(model.getIsStarted()).equalsIgnoreCase("1") &&
                        String.valueOf(model.getIsPause()).equalsIgnoreCase("0") &&
                        String.valueOf(model.getIsCompleted()).equalsIgnoreCase("0")){

                    holder.tvStatus.setText("IN PROCESS");
                    holder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
                    setText(model.getCreatedBy(), holder.tvAssignedBy);
                }
                else if(String.valueOf(model.getIsStarted()).equalsIgnoreCase("1") &&
                        String.valueOf(model.getIsPause()).equalsIgnoreCase("1") &&
                        String.valueOf(model.getIsCompleted()).equalsIgnoreCase("0"))
                {
                    holder.tvStatus.setText("ON HOLD");
                    holder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
                    setText(model.getCreatedBy(), holder.tvAssignedBy);
                }
                else if(String.valueOf(model.getIsTransfer()).equalsIgnoreCase("1"))
                {
                    holder.tvStatus.setText("TRANSFERRED");
                    holder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
                    setText(model.getCreatedBy(), holder.tvAssignedBy);
                }
                else if(String.valueOf(model.getIsCompleted()).equalsIgnoreCase("1"))
                {
                    holder.tvStatus.setText("COMPLETED");
                    holder.tvStatus.setTextColor(Color.parseColor("#319c29"));
                    setText(model.getCreatedBy(), holder.tvAssignedBy);
                }
                else
                {
                    holder.tvStatus.setText("NOT STARTED");
                    holder.tvStatus.setTextColor(Color.parseColor("#000000"));
                    setText(model.getCreatedBy(),holder.tvAssignedBy);
                }


                // Priority sets only the side strip colour, and critical and high share one
                // colour. Any other value clears the strip colour.
                if ("critical".equalsIgnoreCase(model.getPriority()))

                {

                    // Every priority branch clears the row background with resource 0, so a
                    // background set earlier on a recycled row does not carry over. Only the
                    // priorityColor strip differs between branches.
                    holder.linMainView.setBackgroundResource(0);

                    holder.priorityColor.setBackgroundResource(R.color.taskTransfred);

                }
                else if("high".equalsIgnoreCase(model.getPriority()))
                {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskTransfred);
                }
                else if("medium".equalsIgnoreCase(model.getPriority()))
                {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskCompleted);

                }
                else if("low".equalsIgnoreCase(model.getPriority()))
                {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskInProcess);
                }
                else
                {
                    holder.linMainView.setBackgroundResource(0);
                    // Comparing from the constant side means a null priority reaches this branch
                    // instead of throwing.
                    holder.priorityColor.setBackgroundResource(0);
                }



                // The cast requires linMainView to sit directly in a RelativeLayout in
                // row_client_project_task. Both side margins are reset on every bind, so a margin
                // changed on a recycled row does not persist.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.linMainView.getLayoutParams();

                params.rightMargin = 0;
                params.leftMargin = 0;
                holder.linMainView.setLayoutParams(params);

                // A new listener is set on every bind, so a recycled row opens the task it now
                // shows, not the one it was first inflated for.
                holder.linMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request goes through the host activity's startActivityForResult with
                        // code 0. Any result therefore arrives in that activity's onActivityResult
                        // rather than in this fragment.
                        Intent intent = new Intent(instance.getActivity(), TaskDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("from","ProjectTaskFragment");

                        instance.getActivity().startActivityForResult(intent, 0);

                    }
                });

            }
            catch (Exception e)
            {
                // An exception during binding is caught and ignored, so the row is returned with
                // whatever fields were set before the failure.
                e.getMessage();

            }


            return view;
        }
        class ViewHolder {
            public RobottoTextView tvClientName,tvProjectName,tvTaskDateTime,tvAssignedBy;
            public RobottoTextView tvTaskName,tvStatus;

            public LinearLayout priorityColor;
            RoundImageView ivTeamMember;
            public LinearLayout  linMainView;
            /**
             * Each lookup runs in order, and a failed cast is caught. Any fields after the failing
             * one are then left null.
             */
            ViewHolder(View v) {

                try
                {

                    tvProjectName = (RobottoTextView) v.findViewById(R.id.tvProjectName);
                    tvTaskDateTime = (RobottoTextView) v.findViewById(R.id.tvTaskDateTime);
                    tvTaskName = (RobottoTextView) v.findViewById(R.id.tvTaskName);
                    tvClientName = (RobottoTextView) v.findViewById(R.id.tvClientName);
                    tvStatus = (RobottoTextView) v.findViewById(R.id.tvStatus);
                    tvAssignedBy = (RobottoTextView) v.findViewById(R.id.tvAssignedBy);
                    ivTeamMember=(RoundImageView)v.findViewById(R.id.ivTeamMember);
                    linMainView=(LinearLayout)v.findViewById(R.id.linMainView);
                    priorityColor=(LinearLayout)v.findViewById(R.id.priorityColor);

                }catch (Exception e)
                {
                    e.getMessage();


                }
            }
        }

        /**
         * Shows msg when it has text and hides the view when it is empty, so blank client,
         * project, date or creator lines take no space. A view hidden for one task is made visible
         * again when a later task bound to the same row has text.
         */
        void setText(String msg, TextView view) {
            if (msg.isEmpty() || msg.equals("")) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(msg);
            }
        }


    }

}
