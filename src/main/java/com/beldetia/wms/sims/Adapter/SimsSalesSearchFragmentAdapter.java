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
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsMakePaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsSalesSearchFragment;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.model.SimsSearchModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for sales search results. Rows are filled and tap actions wired the same way as in the
 * pending-payment list.
 */
public class SimsSalesSearchFragmentAdapter extends BaseAdapter {
    List<SimsSearchModel> myList = new ArrayList<SimsSearchModel>();
    SimsSearchModel myModel;
    int rowLayout;
    SimsSalesSearchFragment context;
    public App app;

    /**
     * The list is kept as given, not copied. The fragment is used for requests and for reaching
     * its activity.
     */
    public SimsSalesSearchFragmentAdapter(SimsSalesSearchFragment context, List<SimsSearchModel> myList, int rowLayout) {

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
        // Inflation and model lookup are not wrapped in a try. A bad position or a missing tag
        // throws to the ListView.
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

        // Only "0" and "1" change the strip colour. Other values keep whatever a recycled row had.
        // getIsPaymentPending must not return null, or this throws.
        if (myModel.getIsPaymentPending().equalsIgnoreCase("0")) {
            holder.llPendingColor.setBackgroundResource(R.color.taskCompleted);
        } else if (myModel.getIsPaymentPending().equalsIgnoreCase("1")) {
            holder.llPendingColor.setBackgroundResource(R.color.taskTransfred);
        }
        holder.tvTotalPayment.setText(myModel.getTotalPayment());


        // The listener is replaced on each call, so taps always use the current position. Each of
        // these handlers reads the item at tap time.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Same request as the email button, but with the last argument false. Both
                    // report failures only through the caught exception.
                    new SimsCallRequest(context, true).GetSalesDetails(myList.get(position).getSaleID(), false);


                } catch (Exception ex) {
                    ex.getMessage();
                }
            }
        });

        // Opens the payment screen for this sale in R.id.container. The final true is passed
        // unchanged to newInstance.
        holder.tvPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ((DrawerActivity) context.getActivity()).transactionFragmentsWithoutToogle(SimsMakePaymentFragment
                            .newInstance(myList.get(position).getSaleID(), myList.get(position).getSaleNumber(), true), R.id.container);

                } catch (Exception ex) {
                    Log.e("SimsSalesSearchAdapter", "Could not open payment screen", ex);
                }

            }
        });

        holder.tvEmailBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SimsCallRequest(context, true).GetSalesDetails(myList.get(position).getSaleID(), true);


                } catch (Exception ex) {
                    ex.getMessage();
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
        LinearLayout llPendingColor;
        RobottoBoldTextView tvName;
        RobottoTextView tvSaleNumber, tvDate, tvTotal, tvPendingPayment, tvTotalPayment;
        RobottoBoldTextView tvPayment, tvEmailBill;

        /**
         * Runs only for newly inflated rows. Every id must be present in rowLayout, with the view
         * type the cast expects.
         */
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
