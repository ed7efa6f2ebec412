/*
 * A BaseAdapter that draws WorkType items using a row layout chosen by the caller, and copies
 * checkbox and text edits back into the items. getView inflates only when no recycled view is
 * offered and keeps the child views in a MyViewHolder stored as the row tag. On every bind it
 * removes the holder's previous watchers and checkbox listener, sets the checkbox state, then
 * attaches new listeners tied to this position. The holder keeps a reference to each watcher it
 * added so the next bind can remove exactly that one.
 */
package com.beldetia.wms.crm.lead.adapter;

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

public class WorkFlowAdapter_noUse extends BaseAdapter {
     private Context context;
     private ArrayList<WorkType> arrayList;
    /**
     * The layout must contain tvWorkType, etDetail, etRemark, etEstimateAmount and chkSelect.
     * Otherwise the holder gets null fields and binding fails inside the try block below.
     */
    int rowLayout;
    public WorkFlowAdapter_noUse(Fragment context, ArrayList<WorkType> arrayList, int row) {
        this.context = context.getActivity();
        this.arrayList = arrayList;
        this.rowLayout =row;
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
        // Every row reports id 0. This is harmless while hasStableIds keeps BaseAdapter's default
        // of false.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(rowLayout, null);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
             // Any exception during binding is swallowed, which leaves the row partly bound, and
             // the view is still returned.
             try {
                   WorkType workType = arrayList.get(position);
                   workType.getWorkTypeID();
                   viewHolder.tvWorkType.setText(workType.getWorkType());
                   // The listener is cleared first so that setChecked below cannot fire the
                   // previous row's listener and overwrite that item's select flag.
                   viewHolder.chkSelect.setOnCheckedChangeListener(null);
                   if(workType.getSelect()==1){
                       viewHolder.chkSelect.setChecked(true);
                   }else{
                       viewHolder.chkSelect.setChecked(false);
                   }

                   // Removing the old watcher before adding the new one keeps one watcher per
                   // field. Without it, a recycled EditText would also write to every item it had
                   // been bound to before.
                   viewHolder.etDetail.removeTextChangedListener(viewHolder.detailWatcher);
                   // The assignment inside the call stores the new watcher in the holder so the
                   // next bind can remove it.
                   viewHolder.etDetail.addTextChangedListener(viewHolder.detailWatcher = new TextWatcher() {
                       @Override
                       public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                       }

                       @Override
                       public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                           // Empty text is skipped, so erasing the field keeps the last non-empty
                           // value, and position is the one captured at this bind.
                           if(!charSequence.toString().isEmpty()) {
                               arrayList.get(position).setDetails(charSequence.toString());
                           }
                       }

                       @Override
                       public void afterTextChanged(Editable editable) {

                       }
                   });

                   viewHolder.etEstimateAmount.removeTextChangedListener(viewHolder.amountWatcher);
                   viewHolder.etEstimateAmount.addTextChangedListener(viewHolder.amountWatcher = new TextWatcher() {
                       @Override
                       public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                       }

                       @Override
                       public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                           if(!charSequence.toString().isEmpty()) {
                               // The amount is passed on as the raw typed text.
                               arrayList.get(position).setAmount(charSequence.toString());
                           }
                       }

                       @Override
                       public void afterTextChanged(Editable editable) {

                       }
                   });

                   viewHolder.etRemark.removeTextChangedListener(viewHolder.remarkWatcher);
                   viewHolder.etRemark.addTextChangedListener(viewHolder.remarkWatcher = new TextWatcher() {
                       @Override
                       public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                       }

                       @Override
                       public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                           if(!charSequence.toString().isEmpty()) {
                               arrayList.get(position).setRemarks(charSequence.toString());
                           }
                       }

                       @Override
                       public void afterTextChanged(Editable editable) {

                       }
                   });

                   // Attached after setChecked so that state set during binding does not trigger
                   // it. Afterward it stores 1 for checked and 0 for unchecked.
                   viewHolder.chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                       @Override
                       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                           if (isChecked){
                               arrayList.get(position).setSelect(1);
                           }else{
                               arrayList.get(position).setSelect(0);
                           }
                       }
                   });

               } catch (Exception e) {
                   e.getMessage();

               }
            return convertView;
    }

    static class MyViewHolder {
        TextView tvWorkType;
        EditText etDetail, etRemark, etEstimateAmount;
        CheckBox chkSelect;
        TextWatcher detailWatcher, amountWatcher, remarkWatcher;

        /**
         * A ClassCastException from a view of another type is swallowed, which leaves that field
         * and the ones after it null.
         */
        MyViewHolder(View convertView) {
            try {
                tvWorkType = (TextView) convertView.findViewById(R.id.tvWorkType);
                etDetail = (EditText) convertView.findViewById(R.id.etDetail);
                etRemark = (EditText) convertView.findViewById(R.id.etRemark);
                etEstimateAmount = (EditText) convertView.findViewById(R.id.etEstimateAmount);
                chkSelect = (CheckBox) convertView.findViewById(R.id.chkSelect);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

}
