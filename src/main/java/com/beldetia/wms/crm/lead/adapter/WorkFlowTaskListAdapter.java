/*
 * Binds a list of CRMTaskList records into RecyclerView rows inflated from row_lead_task_list.
 * MyViewHolder looks up each row's five views once, and onBindViewHolder fills them for each
 * position: description, date-time, a status label and color derived from the task's flags, a
 * priority stripe, and the creator's image loaded through AQuery. The adapter keeps the caller's
 * list reference, so the item count and contents follow that list.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.crm.lead.bean.CRMTaskList;

import java.util.List;

public class WorkFlowTaskListAdapter extends RecyclerView.Adapter<WorkFlowTaskListAdapter.MyViewHolder> {

    Context context;

    List<CRMTaskList> list;

    public WorkFlowTaskListAdapter(Fragment fragment, List<CRMTaskList> list) {
        // The fragment's activity is kept as the context for the AQuery loader created on each
        // bind.
        this.context = fragment.getActivity();
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lead_task_list, parent, false);
        return new MyViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CRMTaskList taskList = list.get(position);

        holder.tvTaskName.setText(taskList.getDescription());
        holder.tvTaskDateTime.setText(taskList.getTaskDateTime());

        //START
        if (taskList.getIsStarted().equalsIgnoreCase("1") &&
                taskList.getIsPause().equalsIgnoreCase("0") &&
                taskList.getIsCompleted().equalsIgnoreCase("0")) {
            // Flags are strings compared case-insensitively to "1" and "0", and branches are tried
            // in order: started=1, pause=0, completed=0 gives IN PROCESS even when transfer is
            // also "1".
            holder.tvStatus.setText("IN PROCESS");
            holder.tvStatus.setTextColor(Color.parseColor("#d96c34"));
        }
        //ON HOLD
        else if (taskList.getIsStarted().equalsIgnoreCase("1") &&
                taskList.getIsPause().equalsIgnoreCase("1") &&
                taskList.getIsCompleted().equalsIgnoreCase("0")) {
            holder.tvStatus.setText("ON HOLD");
            holder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
        }
        //TRANSFERRED
        else if (taskList.getIsTransfer().equalsIgnoreCase("1")) {
            // Transfer is checked before completion, so transfer=1 with completed=1 shows
            // TRANSFERRED rather than COMPLETED.
            holder.tvStatus.setText("TRANSFERRED");
            holder.tvStatus.setTextColor(Color.parseColor("#e3051a"));
        }
        //COMPLETED
        else if (taskList.getIsCompleted().equalsIgnoreCase("1")) {
            holder.tvStatus.setText("COMPLETED");
            holder.tvStatus.setTextColor(Color.parseColor("#319c29"));
        } else {
            // Any combination not matched above, for example all flags "0", falls through to NOT
            // STARTED.
            holder.tvStatus.setText("NOT STARTED");
            holder.tvStatus.setTextColor(Color.parseColor("#000000"));
        }

        // Priority is matched case-insensitively; critical and high share a color, and any other
        // value sets no background here.
        if(taskList.getPriority().equalsIgnoreCase("critical"))
            holder.priorityColor.setBackgroundResource(R.color.taskTransfred);
        else if(taskList.getPriority().equalsIgnoreCase("high"))
            holder.priorityColor.setBackgroundResource(R.color.taskTransfred);
        else if(taskList.getPriority().equalsIgnoreCase("medium"))
            holder.priorityColor.setBackgroundResource(R.color.taskCompleted);
        else if(taskList.getPriority().equalsIgnoreCase("low"))
            holder.priorityColor.setBackgroundResource(R.color.taskInProcess);

        try {
            // recycle ties the request to this ImageView so a reused row shows its own image; the
            // arguments ask for memory and file caching, no target width, task_user as the
            // fallback and a 1.0 aspect ratio.
            AQuery aQuery =new AQuery(context);
            aQuery.recycle(holder.ivTeamMember).id(holder.ivTeamMember).progress(null).image(taskList.getCreatedByImageUrl(), true, true, 0, R.drawable.task_user, null, 0, 1.0f);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's view lookups so binding does no findViewById searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTaskName;
        public TextView tvTaskDateTime;
        public TextView tvStatus;
        public RoundImageView ivTeamMember;
        public LinearLayout priorityColor;
        public MyViewHolder(View itemView) {
            super(itemView);

            tvTaskName=(TextView)itemView.findViewById(R.id.tvTaskName);
            tvTaskDateTime=(TextView)itemView.findViewById(R.id.tvTaskDateTime);
            tvStatus=(TextView)itemView.findViewById(R.id.tvStatus);
            ivTeamMember=(RoundImageView) itemView.findViewById(R.id.ivTeamMember);
            priorityColor=(LinearLayout) itemView.findViewById(R.id.priorityColor);

        }
    }
}
