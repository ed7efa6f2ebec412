package com.beldetia.wms.sims.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsQuotationDetailsFragment;
import com.beldetia.wms.sims.Fragment.SimsQuotationFragment;
import com.beldetia.wms.sims.model.SimsSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for quotation search rows. Tapping the name opens that quotation's details by
 * QuotationID.
 */
public class SimsSearchQuotationAdapter extends BaseAdapter {
    List<SimsSearchModel> myList = new ArrayList<SimsSearchModel>();
    int rowLayout;
    SimsQuotationFragment context;

    /**
     * The list is held by reference, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    public SimsSearchQuotationAdapter(SimsQuotationFragment context, List<SimsSearchModel> myList, int rowLayout) {
        this.context = context;
        this.myList = myList;
        this.rowLayout = rowLayout;
    }

    /*****
     * This Method Returns the Total Count of
     * Number of Records passsed to the Adapter
     *****/
    @Override
    public int getCount() {
        return myList.size();
    }

    /*****
     * This Method Returns the Single Record at
     * a particular Position
     *****/
    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    /*****
     * Item ids are not used here,
     * so this always returns 0
     *****/
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /***************
     * This Method will Fill the Template with the records
     * and return the Single Row with defined Data. After
     * creating a Single Row the Row will Display the
     * every Time on the Screen, more than once.
     * So in order to run it Smoothly the View Holder Pattern
     * is being used. And Code in the Patten, will run only
     * once, to define all the elements from the Row
     **********/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the name, number, date and total are shown, with no status colour. All four are set
        // on every call for recycled rows.
        MyViewHolder holder = null;

        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            //create the row view
            convertView = inflater.inflate(rowLayout, parent, false);
            //initalize holder with elements of row
            holder = new MyViewHolder(convertView);

            //set tag to the row view
            convertView.setTag(holder);

        } else {

            //re-use element from past function calls
            holder = (MyViewHolder) convertView.getTag();
        }

        //get the current model
        SimsSearchModel myModel = myList.get(position);

        //put the product data in row

        holder.tvName.setText(myModel.getName());
        holder.tvQuotationNumber.setText(myModel.getQuotationNumber());
        holder.tvDate.setText(myModel.getDate());
        holder.tvTotal.setText(myModel.getTotal());




        // The quotation is looked up at tap time. The host activity must be a DrawerActivity, or
        // the caught cast failure leaves the screen unchanged.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    ((DrawerActivity) context.getActivity()).transactionFragmentsWithoutToogle(SimsQuotationDetailsFragment
                            .newInstance(myList.get(position).getQuotationID()), R.id.container);


                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });

        // A listener is still attached, so taps on this view are consumed and do nothing.
        holder.tvEmailBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // emailing a quotation is not handled
            }
        });

        return convertView;
    }


    /*********************************************
     * This view Holder Class will hold the Each
     * Single UI Element to Only Empty Single Time,
     * while creating a Single Row.
     *********************************/
    static class MyViewHolder {

        RobottoBoldTextView tvName;
        RobottoBoldTextView tvEmailBill;
        RobottoTextView tvQuotationNumber, tvDate, tvTotal;


        /**
         * These five ids must exist in rowLayout. This runs once per inflated row, never for
         * recycled ones.
         */
        MyViewHolder(View view) {
            try {
                tvName = (RobottoBoldTextView) view.findViewById(R.id.tvName);
                tvEmailBill = (RobottoBoldTextView) view.findViewById(R.id.tvEmailBill);
                tvQuotationNumber = (RobottoTextView) view.findViewById(R.id.tvQuotationNumber);
                tvDate = (RobottoTextView) view.findViewById(R.id.tvDate);
                tvTotal = (RobottoTextView) view.findViewById(R.id.tvTotal);


            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }
}
