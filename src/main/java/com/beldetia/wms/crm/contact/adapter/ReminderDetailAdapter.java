/*
 * Renders Reminder records as read-only rows. Each row shows the name, start date, end date,
 * interval, status and creator, set unchanged into six TextViews. Rows are recycled through a
 * holder kept in the view tag, and no click handling is attached.
 */
package com.beldetia.wms.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.models.Reminder;

import java.util.ArrayList;

public class ReminderDetailAdapter extends BaseAdapter {

    Context context;
    ArrayList<Reminder> list;

    public ReminderDetailAdapter(Context context, ArrayList<Reminder> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        try {
            MyViewHolder myViewHolder;

            // With no recycled view a row is inflated and its holder is stored as the tag; a
            // recycled view hands back its holder.
            if (view == null) {

                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(R.layout.row_reminder_detail_fragment, viewGroup, false);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);

            } else {

                myViewHolder = (MyViewHolder) view.getTag();
            }

            Reminder reminder = list.get(i);
            // All six values are set on every bind, so a recycled row never keeps text from the
            // reminder it showed before.
            myViewHolder.tvReminderName.setText(reminder.getReminderName());
            myViewHolder.tvStartDate.setText(reminder.getStartDate());
            myViewHolder.tvEndDate.setText(reminder.getEndDate());
            myViewHolder.tvInterval.setText(reminder.getInterval());
            myViewHolder.tvStatus.setText(reminder.getStatus());
            myViewHolder.tvCreatedBy.setText(reminder.getCreatedBy());


        } catch (Exception e) {
            // Exceptions while binding are caught, and the view is returned in whatever state it
            // reached.
            e.getMessage();
        }

        return view;
    }

    /**
     * Caches the six TextViews found once per inflated row.
     */
    static class MyViewHolder {

        TextView tvReminderName, tvStartDate, tvEndDate, tvInterval, tvStatus, tvCreatedBy;

        MyViewHolder(View view) {

            try {
                tvReminderName = (TextView) view.findViewById(R.id.tvReminderName);
                tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
                tvEndDate = (TextView) view.findViewById(R.id.tvEndDate);
                tvInterval = (TextView) view.findViewById(R.id.tvInterval);
                tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                tvCreatedBy = (TextView) view.findViewById(R.id.tvCreatedBy);


            } catch (Exception e) {
                e.getMessage();
            }
        }
    }


}
