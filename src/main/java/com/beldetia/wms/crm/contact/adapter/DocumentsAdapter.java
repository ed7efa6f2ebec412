/*
 * Lists CRMContacts as rows that show the client name and, when present, the company name, and
 * reuses row views through a holder stored in the view tag. Tapping a row asks the hosting
 * DrawerActivity to put DocumentDetailFragment into the container for that client, passing its ID,
 * its name and false.
 */
package com.beldetia.wms.crm.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.contact.fragments.DocumentDetailFragment;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.main.DrawerActivity;

import java.util.ArrayList;

public class DocumentsAdapter extends BaseAdapter {

    ArrayList<CRMContacts> list;
    Context context;

    public DocumentsAdapter(Context context, ArrayList<CRMContacts> list) {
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

            // With no recycled view a row is inflated and its holder is tagged on it; otherwise
            // the stored holder is reused.
            if (view == null) {

                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                view = layoutInflater.inflate(R.layout.row_document_fragment, viewGroup, false);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);

            } else {

                myViewHolder = (MyViewHolder) view.getTag();
            }

            CRMContacts crmContacts = list.get(i);

            myViewHolder.tvClientName.setText(crmContacts.getClientName());
            // An empty company name hides the line with GONE, so it takes no space. A non-empty
            // name sets VISIBLE again because a recycled row may have been hidden for an earlier
            // client.
            if (crmContacts.getCompanyName().equalsIgnoreCase("") || crmContacts.getCompanyName().isEmpty())
            {
                myViewHolder.tvCompanyName.setVisibility(View.GONE);
            } else {
                myViewHolder.tvCompanyName.setVisibility(View.VISIBLE);
                myViewHolder.tvCompanyName.setText(crmContacts.getCompanyName());
            }

            // The listener is replaced on each bind, so the tap follows the row's current
            // position. The context must be a DrawerActivity or the cast inside onClick fails.
            myViewHolder.llClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((DrawerActivity) context).transactionFragmentsWithoutToogle(DocumentDetailFragment.newInstance(list.get(i).getID(),
                            list.get(i).getClientName(), false), R.id.container);

                }
            });

        } catch (Exception e) {
            // Exceptions while binding are caught, and the view is returned as it stands.
            e.getMessage();
        }
        return view;
    }

    /**
     * Caches the three child views found once per inflated row.
     */
    static class MyViewHolder {

        TextView tvClientName, tvCompanyName;
        LinearLayout llClient;

        MyViewHolder(View view) {

            try {

                tvClientName = (TextView) view.findViewById(R.id.tvClientName);
                tvCompanyName = (TextView) view.findViewById(R.id.tvCompanyName);
                llClient = (LinearLayout) view.findViewById(R.id.llClient);


            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

}
