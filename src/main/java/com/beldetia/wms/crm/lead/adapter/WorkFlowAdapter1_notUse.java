/*
 * An ArrayAdapter over an ArrayList of WorkType that draws each item as a row_workflow_lead row
 * with a checkbox, a name and three edit fields, and writes the user's input back into the items.
 * getView reuses the holder stored as the row's tag and re-tags each child view with the current
 * position. The watchers and the checkbox listener read that tag to find which item to update.
 * Results are stored on the WorkType objects themselves, so the caller reads them from the same
 * list it passed in.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.util.ArrayList;

public class WorkFlowAdapter1_notUse extends ArrayAdapter<WorkType> {
    private Context context;
    /**
     * holder, parent and workType are instance fields overwritten on every getView call, so they
     * only reflect the most recently drawn row.
     */
    private ViewHolder holder;
    private ViewGroup parent;
    private ArrayList<WorkType> arrayList;
    public WorkFlowAdapter1_notUse(Fragment context, ArrayList<WorkType> arrayList) {
        // No list goes to the super constructor, and getCount and getItem are overridden to read
        // arrayList, so ArrayAdapter's own storage stays empty. Resource id 0 is passed because
        // getView inflates its own layout.
        super(context.getActivity(), 0);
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

    private WorkType workType;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        this.parent=parent;
        workType = getItem(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied against the list.
            convertView = inflater.inflate(R.layout.row_workflow_lead, null);
            holder=new ViewHolder();

            holder.chkSelect = (CheckBox) convertView.findViewById(R.id.chkSelect);
            holder.tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
            holder.etDetail = (EditText) convertView.findViewById(R.id.etDetail);
            holder.etRemark = (EditText) convertView.findViewById(R.id.etRemark);
            holder.etEstimateAmount = (EditText) convertView.findViewById(R.id.etEstimateAmount);

            // Tags hold the row's position so that the listeners below can look up the item the
            // view currently shows, not the one it was created for.
            holder.chkSelect.setTag(position);
            holder.tvWorkType.setTag(position);
            holder.etDetail.setTag(position);
            holder.etRemark.setTag(position);
            holder.etEstimateAmount.setTag(position);

            convertView.setTag(holder);

        } else {
            // For a recycled row, the stored holder is reused and its tags are moved to the new
            // position. This also changes which item any listener already on these views will
            // update.
            holder=(ViewHolder)convertView.getTag();

            holder.chkSelect.setTag(position);
            holder.tvWorkType.setTag(position);
            holder.etDetail.setTag(position);
            holder.etRemark.setTag(position);
            holder.etEstimateAmount.setTag(position);
        }
        holder.tvWorkType.setText(workType.getWorkType());
        // A final copy, so the anonymous watchers can read the tagged views of this holder.
        final ViewHolder rowHolder = holder;

        // The box is checked only when select is exactly 1.
        if(workType.getSelect()==1){
            holder.chkSelect.setChecked(true);
        }else{
            holder.chkSelect.setChecked(false);
        }

        // The watcher finds its item through etDetail's current tag rather than the position
        // argument.
        holder.etDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is ignored, so clearing the field leaves the previous value in the
                // item.
                if(!charSequence.toString().isEmpty()) {
                    getItem((Integer) rowHolder.etDetail.getTag()).setDetails(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!charSequence.toString().isEmpty()) {
                    getItem((Integer) rowHolder.etRemark.getTag()).setRemarks(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.etEstimateAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!charSequence.toString().isEmpty()) {
                    getItem((Integer) rowHolder.etEstimateAmount.getTag()).setAmount(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The position comes from the checkbox's own tag. The item stores 1 for checked and 0 for
        // unchecked.
        holder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    getItem((Integer) buttonView.getTag()).setSelect(1);
                }else{
                    getItem((Integer) buttonView.getTag()).setSelect(0);
                }

            }
        });


        return convertView;
    }
    public class ViewHolder {
        CheckBox chkSelect;
        TextView tvWorkType;
        EditText etDetail,etRemark,etEstimateAmount;
    }
}
