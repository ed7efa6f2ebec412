/*
 * Binds each TempProductData to a row_temp_product row, putting the name in one text view and the
 * quantity in the other. onCreateViewHolder inflates a row, MyViewHolder looks up its two views
 * once, and onBindViewHolder fills them for a given position of the list.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.lead.bean.TempProductData;

import java.util.ArrayList;

/**
 * Shows the product rows added to a lead, one line per item with its quantity. The list is kept by
 * reference, so callers that change it must notify the adapter.
 */
public class TempProductListAdapter extends RecyclerView.Adapter<TempProductListAdapter.MyViewHolder> {
    Context context;
    ArrayList<TempProductData> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName, tvProductQty;

        public MyViewHolder(View view) {
            super(view);
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvProductQty = (TextView) view.findViewById(R.id.tvProductQty);
        }
    }

    public TempProductListAdapter(Context context, ArrayList<TempProductData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    @NonNull
    public TempProductListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's. attachToRoot is false
        // because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_temp_product, parent, false);

        return new TempProductListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TempProductListAdapter.MyViewHolder holder, int position) {
        TempProductData data = list.get(position);
        holder.tvProductName.setText(data.getName());
        // Qty is a String, so setText(CharSequence) shows it as typed. An int passed here would be
        // read as a string resource id.
        holder.tvProductQty.setText(data.getQty());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
