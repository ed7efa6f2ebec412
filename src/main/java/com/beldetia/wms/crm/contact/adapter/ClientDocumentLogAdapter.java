/*
 * Turns a list of ClientDocumentLog entries into grid cells, each showing a round photo, a name
 * and a designation. getView reuses a recycled cell through the MyViewHolder stored in its tag, so
 * the three views are looked up only when a cell is first inflated, not on every bind. Photos load
 * through AQuery, and recycle(view) binds each load to the cell currently being filled.
 */
package com.beldetia.wms.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.crm.models.ClientDocumentLog;

import java.util.ArrayList;

/**
 * Grid cells of the team members a document can be handed to. The cells take no clicks of their
 * own, so the grid's item click in ClientDocumentLogFragment selects the member.
 */
public class ClientDocumentLogAdapter extends BaseAdapter {

    Context context;
    ArrayList<ClientDocumentLog> list;
    AQuery aqList;

    public ClientDocumentLogAdapter(Context context, ArrayList<ClientDocumentLog> list) {
        this.context = context;
        this.list = list;
        aqList = new AQuery(context);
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
        // The position doubles as the id, so an item's id changes whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        try {
            MyViewHolder myViewHolder;

            if (view == null) {

                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(R.layout.row_client_document_log, viewGroup, false);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);

            } else {

                myViewHolder = (MyViewHolder) view.getTag();
            }

            ClientDocumentLog clientDocumentLog = list.get(i);
            myViewHolder.tvName.setText(clientDocumentLog.getName());
            myViewHolder.tvDesignation.setText(clientDocumentLog.getDesignationName());
            // Memory and file caching are on, the target width is 0, and the assign_user drawable
            // is the fallback when the photo cannot be loaded.
            aqList.recycle(view).id(myViewHolder.ivDP).progress(null).image(clientDocumentLog.getImgUrl(), true, true, 0,
                    R.drawable.assign_user, null, 0, 1.0f);

        } catch (Exception e) {
            e.getMessage();
        }

        return view;
    }

    /**
     * Holds the three child views of one cell and is stored in the cell's tag for reuse.
     */
    static class MyViewHolder {

        RoundImageView ivDP;
        TextView tvName, tvDesignation;

        MyViewHolder(View view) {

            try {
                ivDP = (RoundImageView) view.findViewById(R.id.ivDP);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvDesignation = (TextView) view.findViewById(R.id.tvDesignation);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

}
