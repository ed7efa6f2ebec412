/*
 * Binds each TempProductDataOpp in the list to one row_temp_product row. onCreateViewHolder
 * inflates a row and MyViewHolder finds its two text views once. onBindViewHolder then copies the
 * name and quantity of the item at the bound position into them.
 */
package com.beldetia.wms.crm.oppurtunity.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.oppurtunity.bean.TempProductDataOpp;

import java.util.ArrayList;

/**
 * Shows the product rows added to an opportunity, one line per item with its quantity. The list
 * is kept by reference, so callers that change it must notify the adapter.
 */
public class TempProductListOppAdapter extends RecyclerView.Adapter<TempProductListOppAdapter.MyViewHolder> {
    Context context;
    ArrayList<TempProductDataOpp> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProductName, tvProductQty;

        public MyViewHolder(View view) {
            super(view);
            // The lookups are done once per holder, so rebinding a recycled row does not search
            // the view tree again.
            tvProductName = (TextView) view.findViewById(R.id.tvProductName);
            tvProductQty = (TextView) view.findViewById(R.id.tvProductQty);
        }
    }

    public TempProductListOppAdapter(Context context, ArrayList<TempProductDataOpp> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    @NonNull
    public TempProductListOppAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while RecyclerView itself decides when the row is attached.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.row_temp_product, parent, false);

        return new TempProductListOppAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TempProductListOppAdapter.MyViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount(), so the get stays within the list it
        // was sized from.
        TempProductDataOpp data = list.get(position);
        holder.tvProductName.setText(data.getName());
        holder.tvProductQty.setText(data.getQty());
    }

    @Override
    public int getItemCount() {
        // The size is read from the shared list on each call, so a change to that list shows only
        // after the adapter is notified.
        return list.size();
    }
}
