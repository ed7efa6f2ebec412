/*
 * Binds the department list held on the App singleton to list rows, showing each department's name
 * and manager, and passes a tap on a row's delete icon to the hosting fragment through the
 * DeleteDepartment callback. The adapter keeps no copy of the data: count, items and rows all read
 * app.masterDepartment directly, so after the fragment reloads that list the rows show its new
 * contents once the list view redraws. The constructor casts the fragment to DeleteDepartment, so
 * the fragment must implement that interface.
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
import com.beldetia.wms.configure_wms.interfaces.DeleteDepartment;
import com.beldetia.wms.configure_wms.model.MasterDepartment;
import com.beldetia.wms.main.App;

public class MasterDepartmentAdapter extends BaseAdapter {

    Context context;
    App app;
    MasterDepartment model;
    DeleteDepartment onDelete;

    public MasterDepartmentAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        this.app = App.getInstance();
        // A fragment that does not implement DeleteDepartment makes this cast throw
        // ClassCastException when the adapter is built.
        this.onDelete = (DeleteDepartment) fragment;

    }

    @Override
    public int getCount() {
        return app.masterDepartment.size();
    }

    @Override
    public Object getItem(int position) {
        return app.masterDepartment.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A recycled row already carries its ViewHolder as its tag, so child views are looked up
        // only when a row is first inflated.
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_wms_master_department_n_work_type, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // This field is overwritten on each bind and holds only the row bound last.
        model = app.masterDepartment.get(position);
        holder.tvName1.setText(model.getDepartmentName());
        // Visibility is set on every bind because the work-type adapter inflates the same row
        // layout and also uses this second field.
        holder.tvName2.setVisibility(View.VISIBLE);
        holder.tvName2.setText(model.getManagerName());

        // A new listener replaces the recycled row's old one. The id is read by position at click
        // time, so it comes from whatever item sits at that position when the tap happens.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDelete.onDepartmentDelete(app.masterDepartment.get(position).getDepartmentID());
            }
        });
        return view;
    }

    /**
     * Caches the row's child views. The designation and work-type adapters also use this class for
     * their rows.
     */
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
