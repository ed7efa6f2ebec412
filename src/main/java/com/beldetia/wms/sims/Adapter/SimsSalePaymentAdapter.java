package com.beldetia.wms.sims.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.sims.Fragment.SimsMakePaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsSalesDetailsFragment;
import com.beldetia.wms.sims.model.SimsSalesPaymentModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for the payment rows of one sale. Both constructors take the same list and layout.
 */
public class SimsSalePaymentAdapter extends BaseAdapter {

    List<SimsSalesPaymentModel> list;
    SimsSalesPaymentModel model;
    String strNumber;
    int rowLayout;
    SimsSalesDetailsFragment context;

    public SimsSalePaymentAdapter(SimsSalesDetailsFragment context, List<SimsSalesPaymentModel> list, int rowLayout) {
        this.context = context;
        this.list = list;
        this.rowLayout = rowLayout;


    }


    /**
     * This constructor leaves context null. Nothing in this class reads it, so both constructors
     * build the same rows.
     */
    public SimsSalePaymentAdapter(SimsMakePaymentFragment context, List<SimsSalesPaymentModel> list, int rowLayout) {
        this.list = list;
        this.rowLayout = rowLayout;


    }

    /*****
     * This Method Returns the Total Count of
     * Number of Records passsed to the Adapter
     *****/
    @Override
    public int getCount() {
        return list.size();
    }

    /*****
     * This Method Returns the Single Record at
     * a particular Position
     *****/
    @Override
    public Object getItem(int position) {
        return list.get(position);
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
        // The outer try also covers inflation and holder lookup. A failure there is caught, and
        // the null convertView is returned as-is.
        try {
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

            try {
                //get the current model
                model = list.get(position);

                // The date must be in MM/dd/yyyy form. Parsing and formatting it again pads a
                // one-digit month or day to two digits. The parser is lenient, so a month of 13
                // rolls into the next year instead of failing. If it doesn't parse, the row
                // shows the date text as given.
                String strDate;
                try {
                    Date dateDeferred = new SimpleDateFormat("MM/dd/yyyy").parse(model.getDate());
                    strDate = new SimpleDateFormat("MM/dd/yyyy").format(dateDeferred).toString();
                } catch (Exception pe) {
                    strDate = model.getDate();
                }
                //put the product data in row

                holder.tvPaymentDate.setText(strDate);
                holder.tvMethod.setText(model.getMethod());
                holder.tvPayment.setText(model.getPayment());
                // strNumber is a field, so it is overwritten by each row as it is drawn.
                strNumber = model.getChequeDDNumber();

                // An empty cheque/DD number shows as "N/A". A null one throws, and the cell keeps
                // its earlier text.
                if (strNumber.isEmpty()) {
                    holder.tvChequeDDNumber.setText("N/A");
                } else {
                    holder.tvChequeDDNumber.setText(strNumber);
                }


            } catch (Exception ex) {
                ex.getMessage();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
        return convertView;
    }


    /*********************************************
     * This view Holder Class will hold the Each
     * Single UI Element to Only Empty Single Time,
     * while creating a Single Row.
     *********************************/
    static class MyViewHolder {

        RobottoTextView tvPaymentDate;
        RobottoTextView tvMethod;
        RobottoTextView tvPayment;
        RobottoTextView tvChequeDDNumber;


        /**
         * These ids must exist in rowLayout. A missing one leaves that field null and makes the
         * later setText throw.
         */
        MyViewHolder(View view) {
            try {
                tvPaymentDate = (RobottoTextView) view.findViewById(R.id.tvPaymentDate);
                tvMethod = (RobottoTextView) view.findViewById(R.id.tvMethod);
                tvPayment = (RobottoTextView) view.findViewById(R.id.tvPayment);
                tvChequeDDNumber = (RobottoTextView) view.findViewById(R.id.tvChequeDDNumber);

            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }


}
