/*
 * Shows the tasks of the contact currently open in CRMContactDetailMain as a list, reading both
 * the client name for the action bar title and the task rows straight from that class's static
 * fields. onCreateView either shows the empty text or attaches the inner adapter, whose getView
 * fills one recycled row per TeamTaskBean: avatar, names, due date, status label and priority
 * strip. The adapter reads contactTaskArray on every call rather than holding a copy, so that
 * static list must stay non-null and keep its size while the list is shown. Tapping a row opens
 * TaskDetailActivity, identifying the task only by its row position and a source tag.
 */
package com.beldetia.wms.crm.contact.fragments;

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

public class ContactTaskFragment extends Fragment {
    ListView lvContactTask;
    TextView tvEmptyView;
   /**
    * Set to this fragment in onCreateView; the adapter uses it for its Context and for the hosting
    * activity when a row is clicked.
    */
   ContactTaskFragment instance;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the layout's root element are not
        // applied.
        final View rootView = inflater.inflate(R.layout.crm_contact_details_task_fragment, null);
        // The name goes inside an HTML font tag so the title renders white;
        // CRMContactDetailMain.clientDetail must already be set when this view is built.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + CRMContactDetailMain.clientDetail.getName() + " Task</font>"));
        instance = this;
        lvContactTask = (ListView) rootView.findViewById(R.id.lvContactTask);
        tvEmptyView = (TextView) rootView.findViewById(R.id.tvEmptyView);
        try {
            // A null list and an empty list both show the empty text; only a non-empty list gets
            // an adapter, so getCount never runs against a null list here.
            if (CRMContactDetailMain.contactTaskArray == null || CRMContactDetailMain.contactTaskArray.size() == 0) {
                tvEmptyView.setVisibility(View.VISIBLE);
                lvContactTask.setVisibility(View.GONE);
            } else {
                ContactTaskAdapter adapter = new ContactTaskAdapter();
                lvContactTask.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on each resume so the title names this contact's tasks whenever the fragment
        // comes back to the foreground.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + CRMContactDetailMain.clientDetail.getName() + " Task</font>"));
    }

    /**
     * Renders rows straight from CRMContactDetailMain.contactTaskArray; position i in the list is
     * index i in that static list.
     */
    class ContactTaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CRMContactDetailMain.contactTaskArray.size();
        }

        @Override
        public Object getItem(int i) {
            return CRMContactDetailMain.contactTaskArray.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so rows can only be told apart by position, which is what
            // the click handler passes on.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            try {
                ViewHolder holder = null;

                // Rows are recycled: a new row is inflated and its ViewHolder stored as the tag
                // only when the ListView offers no old view, so every field below must be set on
                // every pass or values from an earlier task stay on screen.
                if (view == null) {
                    LayoutInflater inflater = (LayoutInflater) instance.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = inflater.inflate(R.layout.row_client_project_task, null);

                    holder = new ViewHolder(view);
                    view.setTag(holder);
                } else
                    holder = (ViewHolder) view.getTag();

                final TeamTaskBean teamTaskBean = CRMContactDetailMain.contactTaskArray.get(position);

                try {
                    AQuery aQuery = new AQuery(instance.getContext());
                    // recycle points this AQuery at the reused row, then the creator's image loads
                    // into ivTeamMember with memory and file caching, no progress view, task_user
                    // as the fallback drawable and an aspect ratio of 1.0.
                    aQuery.recycle(view);
                    aQuery.id(holder.ivTeamMember)
                            .progress(null)
                            .image((teamTaskBean.getCreatedByImageUrl()),
                                    true, true, 0, R.drawable.task_user, null, 0, 1.0f);
                } catch (Exception e) {
                    e.getMessage();

                }


                // setText hides each of these views when its value is empty instead of leaving a
                // blank line.
                setText(teamTaskBean.getClientName(), holder.tvClientName);
                setText(teamTaskBean.getProjectName(), holder.tvProjectName);

                try {
                    // taskDateTime must match this pattern, for example "05-Mar-24 14:30" with
                    // month names in the default locale. If it does not match, the catch shows
                    // the text as it came.
                    DateFormat formatter = new SimpleDateFormat("dd-MMM-yy HH:mm");
                    Date taskDatetime = formatter.parse(teamTaskBean.getTaskDateTime());
                    // Both the task date and today are formatted to dd-MMM-yy and compared as
                    // text, so the time of day is ignored: for "05-Mar-24 14:30" the row shows
                    // "14:30" on 05-Mar-24 and the whole string on 06-Mar-24.
                    DateFormat taskDateFormatter = new SimpleDateFormat("dd-MMM-yy");
                    String taskDate = taskDateFormatter.format(taskDatetime).toString();
                    String taskTime = new SimpleDateFormat("HH:mm").format(taskDatetime).toString();
                    String currentDate = taskDateFormatter.format(Calendar.getInstance().getTime()).toString();
                    // Tasks due today show only the time
                    if (taskDate.equalsIgnoreCase(currentDate))
                        holder.tvTaskDateTime.setText(taskTime);
                    else
                        setText(teamTaskBean.getTaskDateTime(), holder.tvTaskDateTime);
                } catch (Exception e) {
                    e.getMessage();
                    // Made visible here because a recycled row may have had this view hidden by
                    // setText for an earlier task with an empty date.
                    holder.tvTaskDateTime.setVisibility(View.VISIBLE);
                    holder.tvTaskDateTime.setText(teamTaskBean.getTaskDateTime());
                }
                // Set directly, then passed through setText, which hides the view when the creator
                // name is empty.
                holder.tvAssignedBy.setText(teamTaskBean.getCreatedBy());
                setText(teamTaskBean.getCreatedBy(), holder.tvAssignedBy);

                if (teamTaskBean.getSubject().toString().equalsIgnoreCase(""))
                    holder.tvTaskName.setVisibility(View.GONE);
                else {
                    holder.tvTaskName.setVisibility(View.VISIBLE);
                    holder.tvTaskName.setText(teamTaskBean.getSubject());
                }
                // Status flags are the strings "1" and "0" and the branches are tried in order, so
                // in-process and on-hold win over the transfer flag, and the transfer flag wins
                // over completion: isStarted "0", isTransfer "1", isCompleted "1" shows
                // TRANSFERRED. A task matching no branch shows NOT STARTED in black.
                if (teamTaskBean.getIsStarted().toString().equalsIgnoreCase("1") && teamTaskBean.getIsPause().toString().equalsIgnoreCase("0") && teamTaskBean.getIsCompleted().toString().equalsIgnoreCase("0")) {
                    holder.tvStatus.setText("IN PROCESS");
                    holder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
                    setText(teamTaskBean.getCreatedBy(), holder.tvAssignedBy);
                } else if (teamTaskBean.getIsStarted().toString().equalsIgnoreCase("1") && teamTaskBean.getIsPause().toString().equalsIgnoreCase("1") && teamTaskBean.getIsCompleted().toString().equalsIgnoreCase("0")) {
                    holder.tvStatus.setText("ON HOLD");
                    holder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
                    setText(teamTaskBean.getCreatedBy(), holder.tvAssignedBy);

                } else if (teamTaskBean.getIsTransfer().toString().equalsIgnoreCase("1")) {
                    holder.tvStatus.setText("TRANSFERRED");
                    holder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
                    setText(teamTaskBean.getCreatedBy(), holder.tvAssignedBy);

                } else if (teamTaskBean.getIsCompleted().toString().equalsIgnoreCase("1")) {
                    holder.tvStatus.setText("COMPLETED");
                    holder.tvStatus.setTextColor(Color.parseColor("#319c29"));
                    setText(teamTaskBean.getCreatedBy(), holder.tvAssignedBy);

                } else {
                    holder.tvStatus.setText("NOT STARTED");
                    holder.tvStatus.setTextColor(Color.parseColor("#000000"));
                    setText(teamTaskBean.getCreatedBy(), holder.tvAssignedBy);

                }

                // Critical and high share the taskTransfred colour, medium uses taskCompleted and
                // low taskInProcess; matching ignores case, and any other value leaves both
                // backgrounds as they were.
                if (teamTaskBean.getPriority().equalsIgnoreCase("critical")) {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskTransfred);
                } else if (teamTaskBean.getPriority().equalsIgnoreCase("high")) {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskTransfred);
                } else if (teamTaskBean.getPriority().equalsIgnoreCase("medium")) {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskCompleted);
                } else if (teamTaskBean.getPriority().equalsIgnoreCase("low")) {
                    holder.linMainView.setBackgroundResource(0);
                    holder.priorityColor.setBackgroundResource(R.color.taskInProcess);
                }

                // The cast requires linMainView's parent in row_client_project_task to be a
                // RelativeLayout; the row then spans the width with zero side margins.
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) holder.linMainView.getLayoutParams();
                rl.rightMargin = 0;
                rl.leftMargin = 0;
                holder.linMainView.setLayoutParams(rl);

                // position is captured at each bind, so a recycled row's listener is replaced
                // every time and refers to the task now shown.
                holder.linMainView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent i = new Intent(instance.getActivity(), TaskDetailActivity.class);
                            i.putExtra("position", position);
                            i.putExtra("from", "ContactTaskFragment");
                            // Started through the activity, so the result goes to the activity's
                            // onActivityResult with request code 0 rather than to this fragment.
                            instance.getActivity().startActivityForResult(i, 0);
                        } catch (Exception e) {
                            e.getMessage();
                        }

                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }
            return view;
        }

        /**
         * The value must be non-null; an empty string hides the view and any other text shows it
         * with that text.
         */
        void setText(String value, TextView tvCandidate_desc) {
            if (value.isEmpty() || value.equals("")) {
                tvCandidate_desc.setVisibility(View.GONE);
            } else {
                tvCandidate_desc.setVisibility(View.VISIBLE);
                tvCandidate_desc.setText(value);
            }

        }

        /**
         * Holds the row's child views, found once when the row is inflated and then reused through
         * the view tag.
         */
        class ViewHolder {
            public RobottoTextView tvClientName, tvProjectName, tvTaskDateTime, tvAssignedBy, tvStatus, tvTaskName;
            RoundImageView ivTeamMember;
            public LinearLayout linMainView, priorityColor;

            ViewHolder(View view) {
                try {
                    tvProjectName = (RobottoTextView) view.findViewById(R.id.tvProjectName);
                    tvTaskDateTime = (RobottoTextView) view.findViewById(R.id.tvTaskDateTime);
                    tvTaskName = (RobottoTextView) view.findViewById(R.id.tvTaskName);
                    tvClientName = (RobottoTextView) view.findViewById(R.id.tvClientName);

                    tvStatus = (RobottoTextView) view.findViewById(R.id.tvStatus);
                    tvAssignedBy = (RobottoTextView) view.findViewById(R.id.tvAssignedBy);
                    ivTeamMember = (RoundImageView) view.findViewById(R.id.ivTeamMember);
                    linMainView = (LinearLayout) view.findViewById(R.id.linMainView);
                    priorityColor = (LinearLayout) view.findViewById(R.id.priorityColor);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
