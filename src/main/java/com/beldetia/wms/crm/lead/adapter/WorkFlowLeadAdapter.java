/*
 * A BaseAdapter that shows each WorkType as an editable row_workflow_lead row, prefilled from the
 * item, and writes every text edit and checkbox change straight back into the item at that
 * position. getView ignores any recycled view and inflates a new row each time, so each listener
 * sits on exactly one view bound to one position. The caller reads the results from the same
 * ArrayList after editing.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.util.ArrayList;

public class WorkFlowLeadAdapter extends BaseAdapter {
    private Context context;
     private ArrayList<WorkType> arrayList;
    public WorkFlowLeadAdapter(Fragment context, ArrayList<WorkType> arrayList) {
        this.context = context.getActivity();
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public WorkType getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0. BaseAdapter's default hasStableIds of false keeps this from being
        // relied on.
        return 0;
    }

    /**
     * Lint flags inflating without reusing convertView. Here each call builds a fresh row, and
     * this annotation silences that warning.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // convertView is overwritten, so recycled rows are dropped and their listeners never move
        // to another item.
        convertView = inflater.inflate(R.layout.row_workflow_lead, null);
        WorkType workType = arrayList.get(position);
        TextView tvWorkType=(TextView) convertView.findViewById(R.id.tvWorkType);
        EditText etDetail=(EditText) convertView.findViewById(R.id.etDetail);
        EditText etRemark=(EditText) convertView.findViewById(R.id.etRemark);
        EditText etEstimateAmount=(EditText) convertView.findViewById(R.id.etEstimateAmount);
        CheckBox chkSelect=(CheckBox) convertView.findViewById(R.id.chkSelect);

        tvWorkType.setText(workType.getWorkType());

        // Fields are filled before any watcher is attached, so prefilling does not write back into
        // the item.
        etDetail.setText(workType.getDetails());
        etEstimateAmount.setText(workType.getAmount());
        etRemark.setText(workType.getRemarks());

        // The box is checked only when select is exactly 1. The listener is added later, so this
        // call does not trigger it.
        if(workType.getSelect()==1){
            chkSelect.setChecked(true);
        }else{
            chkSelect.setChecked(false);
        }

        // Empty text is stored too, so a cleared field is saved empty.
        etDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                arrayList.get(position).setDetails(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etEstimateAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The amount is stored as the raw typed text on every change, including empty.
                arrayList.get(position).setAmount(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                arrayList.get(position).setRemarks(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    // Stores 1 for checked and 0 for unchecked, matching the test used when
                    // prefilling the box.
                    arrayList.get(position).setSelect(1);
                }else{
                    arrayList.get(position).setSelect(0);
                }
            }
        });


        return convertView;
    }
}
