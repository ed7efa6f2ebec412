/*
 * Shows one editable row per WorkTypeData: the work type label, the detail, estimate and remark
 * fields, and a select checkbox. Every edit and every check change is written straight back into
 * the item at that row's index in arrayList, so the list itself carries the user's input for
 * whoever reads it afterwards. Selection is stored as the string "1" when checked and "0" when
 * unchecked.
 */
package com.beldetia.wms.crm.oppurtunity.adapter;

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
import com.beldetia.wms.crm.oppurtunity.bean.WorkTypeData;

import java.util.ArrayList;

public class WorkFlowOpporrtunityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<WorkTypeData> arrayList;

    public WorkFlowOpporrtunityAdapter(Fragment fragment,
                                       ArrayList<WorkTypeData> arrayList) {
        this.context = fragment.getActivity();
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * convertView is ignored and a new row is inflated on each call, so listeners never carry over
     * from another position. The annotation silences the lint warning about this.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_workflow_lead, null);
        final WorkTypeData wtData = arrayList.get(position);
        TextView tvWorkType = (TextView) rowView.findViewById(R.id.tvWorkType);
        final EditText etDetail = (EditText) rowView
                .findViewById(R.id.etDetail);
        final EditText etRemark = (EditText) rowView
                .findViewById(R.id.etRemark);
        final EditText etEstimateAmount = (EditText) rowView
                .findViewById(R.id.etEstimateAmount);

        CheckBox chkSelect = (CheckBox) rowView.findViewById(R.id.chkSelect);



        tvWorkType.setText(wtData.get_WorkType());
        etDetail.setText(wtData.get_Details());
        etEstimateAmount.setText(wtData.get_EstimatedAmount());
        etRemark.setText(wtData.get_Remarks());

        // Only the exact string "1" checks the box; null or any other value leaves it unchecked.
        if ("1".equals(wtData.getSelect())){
            chkSelect.setChecked(true);
        }else{
            chkSelect.setChecked(false);
        }

        // Listeners are attached after the initial setText and setChecked calls, so filling the
        // row does not write the same values back into the item.
        etDetail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text is stored too, so a cleared field is saved empty.
                arrayList.get(position).set_Details(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        etEstimateAmount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The estimate is stored as raw text with no number parsing, so partial input such
                // as "12." is kept as typed.
                arrayList.get(position).set_EstimatedAmount(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        etRemark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                arrayList.get(position).set_Remarks(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // The index is the final position captured when this row was built. This works because
        // each row view belongs to a single getView call.
        chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    arrayList.get(position).setSelect("1");
                } else {
                    arrayList.get(position).setSelect("0");
                }
            }
        });

        return rowView;
    }
}
