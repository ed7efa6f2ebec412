package com.beldetia.wms.sims.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsMakePaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.model.SimsSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the pending-payment list. Each row can open the sale details, the payment screen or
 * the bill email, all by the row's SaleID.
 */
public class SimsSalesPendingPaymentAdapter extends BaseAdapter {
    List<SimsSearchModel> myList = new ArrayList<>();
    SimsSearchModel myModel;
    int rowLayout;
    /**
     * The fragment is passed to SimsCallRequest and supplies the host activity for fragment
     * changes.
     */
    SimsPendingPaymentFragment context;

    public SimsSalesPendingPaymentAdapter(SimsPendingPaymentFragment context, List<SimsSearchModel> myList, int rowLayout) {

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
        // There is no try around the fill step here. An exception from a model getter reaches the
        // ListView.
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
        myModel = myList.get(position);

        //put the product data in row

        holder.tvName.setText(myModel.getName());
        holder.tvSaleNumber.setText(myModel.getSaleNumber());
        holder.tvDate.setText(myModel.getDate());
        holder.tvTotal.setText(myModel.getTotal());
        holder.tvPendingPayment.setText(myModel.getPendingPayment());

        // "0" gives the taskCompleted colour and "1" gives taskTransfred, compared
        // case-insensitively. Any other value leaves the background unchanged, so a recycled row
        // keeps its previous colour. A null value throws.
        if (myModel.getIsPaymentPending().equalsIgnoreCase("0")) {
            holder.llPendingColor.setBackgroundResource(R.color.taskCompleted);
        } else if (myModel.getIsPaymentPending().equalsIgnoreCase("1")) {
            holder.llPendingColor.setBackgroundResource(R.color.taskTransfred);
        }
        holder.tvTotalPayment.setText(myModel.getTotalPayment());


        // Listeners are set again on every call so a recycled row acts on its current position,
        // not the one it was first built for.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // myList is read when the tap happens. If the list changed after drawing, this
                    // uses whatever item is now at that index. The email button makes the same
                    // call with the last argument true.
                    new SimsCallRequest(context, true).GetSalesDetails(myList.get(position).getSaleID(), false);


                } catch (Exception ex) {
                    Log.e("SimsPendingPayment", "Sale details request failed", ex);
                }
            }
        });

        holder.tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a DrawerActivity. Any other host throws
                // ClassCastException, which is caught and logged, and no screen opens.
                try {

                    ((DrawerActivity) context.getActivity()).transactionFragmentsWithoutToogle(SimsMakePaymentFragment
                            .newInstance(myList.get(position).getSaleID(), myList.get(position).getSaleNumber(), true), R.id.container);

                } catch (Exception ex) {
                    Log.e("SimsPendingPayment", "Opening payment screen failed", ex);
                }

            }
        });

        holder.tvEmailBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SimsCallRequest(context, true).GetSalesDetails(myList.get(position).getSaleID(), true);


                } catch (Exception ex) {
                    Log.e("SimsPendingPayment", "Sale bill request failed", ex);
                }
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
        /**
         * All nine ids must exist in rowLayout. The casts fix which text view class each one must
         * be.
         */
        LinearLayout llPendingColor;
        RobottoBoldTextView tvName;
        RobottoTextView tvSaleNumber, tvDate, tvTotal, tvPendingPayment, tvTotalPayment;
        RobottoBoldTextView tvPayment, tvEmailBill;

        MyViewHolder(View view) {
            try {
                llPendingColor = (LinearLayout) view.findViewById(R.id.llPendingColor);
                tvName = (RobottoBoldTextView) view.findViewById(R.id.tvName);
                tvSaleNumber = (RobottoTextView) view.findViewById(R.id.tvSaleNumber);
                tvDate = (RobottoTextView) view.findViewById(R.id.tvDate);
                tvTotal = (RobottoTextView) view.findViewById(R.id.tvTotal);
                tvPendingPayment = (RobottoTextView) view.findViewById(R.id.tvPendingPayment);
                tvTotalPayment = (RobottoTextView) view.findViewById(R.id.tvTotalPayment);
                tvPayment = (RobottoBoldTextView) view.findViewById(R.id.tvPayment);
                tvEmailBill = (RobottoBoldTextView) view.findViewById(R.id.tvEmailBill);

            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }
}
