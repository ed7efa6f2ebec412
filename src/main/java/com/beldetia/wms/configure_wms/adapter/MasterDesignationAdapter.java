/*
 * Binds the designation list held on the App singleton to list rows, showing only each
 * designation's name, and passes a delete tap to the hosting fragment through the
 * DeleteDesignation callback. Count, items and rows read app.masterDesignation directly, so the
 * rows follow whatever the fragment last loaded there. Rows are inflated from the designation
 * layout, but the holder attached to them is the department adapter's. The constructor casts the
 * fragment to DeleteDesignation, so the fragment must implement it.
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
import com.beldetia.wms.configure_wms.interfaces.DeleteDesignation;
import com.beldetia.wms.configure_wms.model.MasterDesignation;
import com.beldetia.wms.main.App;

public class MasterDesignationAdapter extends BaseAdapter {

    Context context;
    App app;
    MasterDesignation model;
    DeleteDesignation onDelete;

    public MasterDesignationAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        this.app = App.getInstance();
        // Throws ClassCastException if the fragment does not implement DeleteDesignation.
        this.onDelete = (DeleteDesignation) fragment;
    }

    @Override
    public int getCount() {
        return app.masterDesignation.size();
    }

    @Override
    public Object getItem(int position) {
        return app.masterDesignation.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The department adapter's holder also looks up tvName2. Only tvName1 and ivDelete are
        // used here.
        MasterDepartmentAdapter.ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_wms_masters_designation, parent, false);
            holder = new MasterDepartmentAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MasterDepartmentAdapter.ViewHolder) view.getTag();
        }

        // Overwritten on each bind; it holds only the row bound last.
        model = app.masterDesignation.get(position);
        holder.tvName1.setText(model.getDesignationName());
        // The id is read by position when the tap happens, not when the row is bound.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete.onDesignationDelete(app.masterDesignation.get(position).getDesignationID());
            }
        });
        return view;
    }

    static class ViewHolder {
        RobottoTextView tvName1;
        ImageView ivEdit, ivDelete;

        ViewHolder(View v) {
            tvName1 = (RobottoTextView) v.findViewById(R.id.tvName1);
            ivEdit = (ImageView) v.findViewById(R.id.ivEdit);
            ivDelete = (ImageView) v.findViewById(R.id.ivDelete);
        }
    }
}
