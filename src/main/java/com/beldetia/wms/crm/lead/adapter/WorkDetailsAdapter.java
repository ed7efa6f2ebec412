/*
 * Shows a list of WorkDetails in a RecyclerView, one work_details_item row per entry, and passes
 * taps on each row's two icons to the hosting fragment. The constructor casts the fragment to
 * AllocationListner, so the fragment must implement that interface or construction fails with a
 * ClassCastException. onBindViewHolder fills the four text views from the entry and wires both
 * icons to report the bound position. The list is held by reference, so changes to it show up only
 * after the caller notifies the adapter.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.lead.bean.WorkDetails;
import com.beldetia.wms.crm.lead.interfaces.AllocationListner;

import java.util.List;

public class WorkDetailsAdapter extends RecyclerView.Adapter<WorkDetailsAdapter.MyViewHolder> {
    List<WorkDetails> list;
    AllocationListner listner;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWorkType, tvDetails, tvRemarks, tvEstAmt;
        public ImageView ivAssignTask, ivAllocateTask;
        public MyViewHolder(View view) {
            super(view);
            tvWorkType = (TextView) view.findViewById(R.id.tvWorkType);
            tvDetails = view.findViewById(R.id.tvDetails);
            tvRemarks = view.findViewById(R.id.tvRemarks);
            tvEstAmt = view.findViewById(R.id.tvEstAmt);
            ivAssignTask = (ImageView) view.findViewById(R.id.ivAssignTask);
            ivAllocateTask = (ImageView) view.findViewById(R.id.ivAllocateTask);

        }
    }


    /**
     * The Fragment is used only as the callback target. A fragment that does not implement
     * AllocationListner throws ClassCastException here, at construction rather than at the first
     * tap.
     */
    public WorkDetailsAdapter(Fragment context, List<WorkDetails> list) {
        this.list = list;
        listner = (AllocationListner) context;
    }

    @Override
    @NonNull
    public WorkDetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so the row's layout params resolve, but not attached to it,
        // because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_details_item, parent, false);

        return new WorkDetailsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull WorkDetailsAdapter.MyViewHolder holder, final int position) {
        final WorkDetails workDetails = list.get(position);
        holder.tvWorkType.setText(workDetails.get_WorkType());
        holder.tvDetails.setText(workDetails.get_Details());
        holder.tvRemarks.setText(workDetails.get_Remarks());
        holder.tvEstAmt.setText(workDetails.get_EstimatedAmount());
        // Each bind replaces the icon's previous listener, so a recycled holder reports only the
        // position it was last bound to, which is captured through the final parameter.
        holder.ivAssignTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onAssignClick(position);
            }
        });
        holder.ivAllocateTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onAllocateClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count is the list's size at the time of the call.
        return list.size();
    }
}
