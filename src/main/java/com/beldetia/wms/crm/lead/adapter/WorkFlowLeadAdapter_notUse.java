/*
 * A RecyclerView adapter that shows WorkType items as editable row_workflow_lead rows and writes
 * edits back into the bound item. On each bind it removes the holder's previous watchers and
 * checkbox listener and fills the fields from the item. It then attaches new listeners that
 * capture this bind's WorkType object rather than its position. The holder stores each watcher it
 * attaches, so the next bind of a recycled holder can remove that watcher before setText runs.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.util.List;

public class WorkFlowLeadAdapter_notUse extends RecyclerView.Adapter<WorkFlowLeadAdapter_notUse.MyViewHolder> {
    Context context;
    List<WorkType> list;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox chkSelect, chkCompleted;
        public TextView  tvWorkType;
        public EditText etDetail, etRemark, etEstimateAmount;
        /**
         * Watchers from the last bind, kept so onBindViewHolder can remove them before reuse. They
         * are null until the first bind.
         */
        TextWatcher detailWatcher, remarkWatcher, amountWatcher;

        public MyViewHolder(View view) {
            super(view);
            chkSelect = (CheckBox) view.findViewById(R.id.chkSelect);
            tvWorkType = (TextView) view.findViewById(R.id.tvWorkType);
            etDetail = (EditText) view.findViewById(R.id.etDetail);
            etRemark = (EditText) view.findViewById(R.id.etRemark);
            etEstimateAmount = (EditText) view.findViewById(R.id.etEstimateAmount);
        }
    }


    public WorkFlowLeadAdapter_notUse(Fragment fragment, List<WorkType> list) {
        this.context = fragment.getActivity();
        this.list = list;
    }

    @Override
    @NonNull
    public WorkFlowLeadAdapter_notUse.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_workflow_lead, parent, false);

        return new WorkFlowLeadAdapter_notUse.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WorkFlowLeadAdapter_notUse.MyViewHolder holder, int position) {
        final WorkType workType = list.get(position);
        holder.tvWorkType.setText(workType.getWorkType());
        // The old watchers come off before setText. Otherwise filling the fields for this item
        // would fire the previous item's watchers and copy this item's text into that item.
        holder.etDetail.removeTextChangedListener(holder.detailWatcher);
        holder.etRemark.removeTextChangedListener(holder.remarkWatcher);
        holder.etEstimateAmount.removeTextChangedListener(holder.amountWatcher);
        holder.etDetail.setText(workType.getDetails());
        holder.etRemark.setText(workType.getRemarks());
        holder.etEstimateAmount.setText(workType.getAmount());
        // Same for the checkbox: clearing its listener keeps setChecked from changing the select
        // flag of the previously bound item.
        holder.chkSelect.setOnCheckedChangeListener(null);
        if (workType.getSelect() == 1) {
            holder.chkSelect.setChecked(true);
        } else {
            holder.chkSelect.setChecked(false);
        }
        // Assigned inside the call so the holder remembers this watcher for removal on the next
        // bind.
        holder.etDetail.addTextChangedListener(holder.detailWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is not stored, so erasing the field keeps the item's last non-empty
                // value.
                if (!charSequence.toString().isEmpty()) {
                    // Writes to the WorkType captured at bind time instead of indexing the list,
                    // so the target stays the same object even if list positions shift.
                    workType.setDetails(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.etRemark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()) {
                    workType.setRemarks(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.etEstimateAmount.addTextChangedListener(holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!charSequence.toString().isEmpty()) {
                    // The amount is stored as the raw typed text.
                    workType.setAmount(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Stores 1 for checked and 0 for unchecked. It is attached last, so the setChecked call
        // above does not trigger it.
        holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workType.setSelect(1);
                } else {
                    workType.setSelect(0);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size.
        return list.size();
    }
}
