/*
 * Supplies spinner rows for task statuses held statically in SearchTaskFragment.aStatus, which
 * backs count, items and views instead of the ArrayAdapter's own storage.
 */
package com.beldetia.wms.tasks.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.tasks.beans.TaskStatus;
import com.beldetia.wms.tasks.fragments.SearchTaskFragment;

public class SearchTaskSpinnerAdapter extends ArrayAdapter<TaskStatus> {
    Context context;
    /**
     * context must be an Activity, because getView casts it to reach that activity's layout
     * inflater.
     */
    public SearchTaskSpinnerAdapter(Context context, int resource) {
        super(context, resource);
        this.context=context;
    }

    @Override
    public int getCount() {
        return SearchTaskFragment.aStatus.size();
    }

    @Override
    public TaskStatus getItem(int position) {
        return SearchTaskFragment.aStatus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        TaskStatus s = SearchTaskFragment.aStatus.get(position);
        LayoutInflater inflater=((Activity) context).getLayoutInflater();
        View mView= inflater.inflate(R.layout.spinner_item, parent, false);
        TextView tvItem = (TextView) mView.findViewById(R.id.tvItem);
        tvItem.setText(s.getName());

        return mView;
    }

    @Override
    public View getDropDownView(int position, View v, ViewGroup parent) {
        // The open drop-down list uses the same row view as the closed spinner.
        return getView(position, v, parent);
    }
}
