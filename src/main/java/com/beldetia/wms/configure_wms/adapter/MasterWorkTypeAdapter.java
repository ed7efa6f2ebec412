/*
 * Binds the work-type list held on the App singleton to list rows, showing each work type and its
 * billable value, and passes a delete tap to the hosting fragment through the DeleteWorkType
 * callback. It inflates the same row layout as the department list and attaches the department
 * adapter's holder to each row. Count, items and rows read app.masterWorkType directly, so the
 * rows follow the fragment's latest load. The constructor casts the fragment to DeleteWorkType, so
 * the fragment must implement it.
 */
package com.beldetia.wms.configure_wms.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.configure_wms.interfaces.DeleteWorkType;
import com.beldetia.wms.configure_wms.model.MasterWorkType;
import com.beldetia.wms.main.App;

public class MasterWorkTypeAdapter extends BaseAdapter {

    Context context;
    App app;
    MasterWorkType model;
    DeleteWorkType onDelete;

    public MasterWorkTypeAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        this.app = App.getInstance();
        // Throws ClassCastException if the fragment does not implement DeleteWorkType.
        this.onDelete = (DeleteWorkType) fragment;
    }

    @Override
    public int getCount() {
        return app.masterWorkType.size();
    }

    @Override
    public Object getItem(int position) {
        return app.masterWorkType.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0; only positions identify them.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The department adapter's holder fits here because both adapters inflate the same row
        // layout.
        MasterDepartmentAdapter.ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_wms_master_department_n_work_type, parent, false);
            holder = new MasterDepartmentAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MasterDepartmentAdapter.ViewHolder) view.getTag();
        }

        // Overwritten on every bind, so it holds only the last row drawn.
        model = app.masterWorkType.get(position);
        holder.tvName1.setText(model.getWorkType());
        // Set visible on each bind, as the department adapter does for the same shared layout.
        holder.tvName2.setVisibility(View.VISIBLE);
        holder.tvName2.setText(model.getIsBillable());

        // The listener is replaced on each bind. It looks up the id by position at click time.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete.onWorkTypeDelete(app.masterWorkType.get(position).getWorkTypeID());
            }
        });
        return view;
    }

    static class ViewHolder {
        RobottoTextView tvName1, tvName2;
        ImageView ivEdit, ivDelete;

        ViewHolder(View v) {
            tvName1 = (RobottoTextView) v.findViewById(R.id.tvName1);
            tvName2 = (RobottoTextView) v.findViewById(R.id.tvName2);
            ivEdit = (ImageView) v.findViewById(R.id.ivEdit);
            ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
        }
    }
}
