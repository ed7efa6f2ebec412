/*
 * Binds a list of DocumentDetails records to ListView rows, one row per record, and reuses row
 * views through a holder kept in each view's tag. getView fills the document name, ID, given-to
 * name and rack number. It picks a tinted icon for the handed-over flag and another for the lost
 * flag. It sets a row tap that either opens ClientDocumentLogFragment through the hosting
 * DrawerActivity or shows a toast naming who holds the document. The constructor keeps a reference
 * to the caller's list, so getCount and getView always read its current contents.
 */
package com.beldetia.wms.crm.contact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.contact.fragments.ClientDocumentLogFragment;
import com.beldetia.wms.crm.models.DocumentDetails;
import com.beldetia.wms.main.DrawerActivity;

import java.util.ArrayList;

public class DocumentDetailAdapter extends BaseAdapter {

    /**
     * Used for colour lookups, and cast to DrawerActivity when a row is tapped, so it must be that
     * activity for the tap to open the log.
     */
    Context context;
    ArrayList<DocumentDetails> list;

    public DocumentDetailAdapter(Context context, ArrayList<DocumentDetails> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        try {
            MyViewHolder myViewHolder;

            // A null view means no recycled row is available, so a row is inflated and its holder
            // is stored as the tag. Otherwise the holder from an earlier inflation is reused,
            // which skips the findViewById lookups.
            if (view == null) {

                LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
                // Passing the parent with attachToRoot false lets the row's layout parameters
                // resolve against the list without adding the row to it; the list attaches the
                // returned view itself.
                view = layoutInflater.inflate(R.layout.row_document_detail_fragment, viewGroup, false);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);

            } else {

                myViewHolder = (MyViewHolder) view.getTag();
            }

            DocumentDetails documentDetails = list.get(i);
            myViewHolder.tvDocumentName.setText(documentDetails.getDocumentName());
            myViewHolder.tvDocumentID.setText(documentDetails.getDocumentIdNo());
            // A null or empty given-to name is shown as "-", so the column never renders blank.
            if (documentDetails.getGivenToName() == null || documentDetails.getGivenToName().equalsIgnoreCase(""))
            {
                myViewHolder.tvGivenTo.setText("-");

            } else
            {
                myViewHolder.tvGivenTo.setText(documentDetails.getGivenToName());
            }
            myViewHolder.tvRackNo.setText(documentDetails.getRackNo());

            // A handed-over flag of "0" shows ic_false_red tinted with taskTransfred. Any other
            // value shows ic_true_green tinted with taskCompleted. Because
            // "0".equalsIgnoreCase(null) is false, a null flag lands in the second branch.
            if ("0".equalsIgnoreCase(documentDetails.getHandedOverToClient())) {
                ColorStateList imageColor = AppCompatResources.getColorStateList(context, R.color.taskTransfred);
                // wrap returns a drawable that accepts a tint, so setTintList colours the icon;
                // the drawable is loaded again on every bind.
                Drawable wrappedDrawable = DrawableCompat.wrap(myViewHolder.ivHandoverToClient.getResources().getDrawable(R.drawable.ic_false_red));
                DrawableCompat.setTintList(wrappedDrawable, imageColor);
                myViewHolder.ivHandoverToClient.setImageDrawable(wrappedDrawable);

            } else {
                ColorStateList imageColor = AppCompatResources.getColorStateList(context, R.color.taskCompleted);
                Drawable wrappedDrawable = DrawableCompat.wrap(myViewHolder.ivHandoverToClient.getResources().getDrawable(R.drawable.ic_true_green));
                DrawableCompat.setTintList(wrappedDrawable, imageColor);
                myViewHolder.ivHandoverToClient.setImageDrawable(wrappedDrawable);

            }

            // A lost flag of "0" shows ic_false_green tinted with taskCompleted. Any other value,
            // null included, shows ic_true_green tinted with taskTransfred.
            if ("0".equalsIgnoreCase(documentDetails.getIsLost()))
            {
                ColorStateList imageColor = AppCompatResources.getColorStateList(context, R.color.taskCompleted);
                Drawable wrappedDrawable = DrawableCompat.wrap(myViewHolder.ivLost.getResources().getDrawable(R.drawable.ic_false_green));
                DrawableCompat.setTintList(wrappedDrawable, imageColor);
                myViewHolder.ivLost.setImageDrawable(wrappedDrawable);

            } else {
                ColorStateList imageColor = AppCompatResources.getColorStateList(context, R.color.taskTransfred);
                Drawable wrappedDrawable = DrawableCompat.wrap(myViewHolder.ivLost.getResources().getDrawable(R.drawable.ic_true_green));
                DrawableCompat.setTintList(wrappedDrawable, imageColor);
                myViewHolder.ivLost.setImageDrawable(wrappedDrawable);
            }

            // A new listener is set on every bind and replaces the one left by the row's previous
            // position, so a recycled row acts on the record it currently shows. i is final so the
            // anonymous class can capture it.
            myViewHolder.llRowDocumentDetailFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an edit flag of "1", in any case, opens the log fragment for that
                    // client and document, with true as its third argument.
                    if (list.get(i).getEditFlag().equalsIgnoreCase("1"))
                    {
                        try
                        {
                            ((DrawerActivity) context).transactionFragmentsWithoutToogle(ClientDocumentLogFragment.newInstance(list.get(i).getClientId(), list.get(i).getDocDetailId(), true), R.id.container);

                        } catch (Exception e)
                       {
                          e.getMessage();
                        }
                    } else {
                        // For a given-to name X the toast reads "Document is currently with X.".
                        Utils.showToast("Document is currently with " + list.get(i).getGivenToName() + ".", context);
                    }
                }

            });

        } catch (Exception e) {
            // Any exception during binding is caught here, and the view is returned in whatever
            // state it reached.
            e.getMessage();
        }

        return view;
    }

    /**
     * Caches the row's child views, found once per inflated row, so rebinding only sets values.
     */
    static class MyViewHolder {

        LinearLayout llRowDocumentDetailFragment;
        TextView tvDocumentName, tvDocumentID, tvGivenTo, tvRackNo;
        ImageView ivHandoverToClient, ivLost;

        MyViewHolder(View view) {

            try {
                llRowDocumentDetailFragment = (LinearLayout) view.findViewById(R.id.llRowDocumentDetailFragment);
                tvDocumentName = (TextView) view.findViewById(R.id.tvDocumentName);
                tvDocumentID = (TextView) view.findViewById(R.id.tvDocumentID);
                tvGivenTo = (TextView) view.findViewById(R.id.tvGivenTo);
                tvRackNo = (TextView) view.findViewById(R.id.tvRackNo);
                ivHandoverToClient = (ImageView) view.findViewById(R.id.ivHandoverToClient);
                ivLost = (ImageView) view.findViewById(R.id.ivLost);


            } catch (Exception e) {
                e.getMessage();
            }

        }
    }

}
