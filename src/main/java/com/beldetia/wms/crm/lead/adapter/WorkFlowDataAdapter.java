/*
 * Lists Workflow entries by name in a RecyclerView using row_lead_workflow rows, and reports a tap
 * on a name to the hosting fragment as a position. The constructor casts the fragment to
 * WorkflowListner and keeps it as the only callback target. The list is held by reference and read
 * on each bind, so the reported position indexes into that same list.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.lead.interfaces.WorkflowListner;
import com.beldetia.wms.tasks.beans.Workflow;

import java.util.List;

public class WorkFlowDataAdapter extends RecyclerView.Adapter<WorkFlowDataAdapter.MyViewHolder> {
    List<Workflow> list;
    WorkflowListner listener;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvworkflowName;
        public MyViewHolder(View view) {
            super(view);
            tvworkflowName =  view.findViewById(R.id.tvworkflowName);

        }
    }
    public WorkFlowDataAdapter(Fragment fragment, List<Workflow> list) {
        // A fragment without WorkflowListner throws ClassCastException here rather than at the
        // first tap.
        this.listener=(WorkflowListner) fragment;
        this.list=list;
    }

    @Override
    @NonNull
    public WorkFlowDataAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_lead_workflow, parent, false);

        return new WorkFlowDataAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkFlowDataAdapter.MyViewHolder holder, final int position) {
        final Workflow workflow = list.get(position);
        holder.tvworkflowName.setText(workflow.getName());
        // Only the name view is clickable. The position is the one bound, so the listener can
        // index into the same list.
        holder.tvworkflowName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAssignWorkflowClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
