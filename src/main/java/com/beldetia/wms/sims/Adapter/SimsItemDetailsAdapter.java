package com.beldetia.wms.sims.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.sims.model.SimsItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for sale item rows. It keeps the caller's list itself, not a copy, so the list's current
 * contents are shown after notifyDataSetChanged.
 */
public class SimsItemDetailsAdapter extends BaseAdapter {
    List<SimsItemModel> myList = new ArrayList<SimsItemModel>();
    SimsItemModel myModel;
    int rowLayout;

    /**
     * rowLayout must contain all five ids that MyViewHolder looks up. Inflation uses the parent
     * view's context, not the context argument.
     */
    public SimsItemDetailsAdapter(Context context, List<SimsItemModel> myList, int rowLayout) {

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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;

        if (convertView == null) {

            // attachToRoot is false because the ListView adds the returned row itself. Attaching
            // it here would make AdapterView throw.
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

        // A recycled row still shows its previous item's text, so every field is set again on each
        // call.
        try {
            //get the current model
            myModel = myList.get(position);

            //put the product data in row

            holder.tvProductName.setText(myModel.getProductName());
            holder.tvQuantity.setText(myModel.getQuantity());
            holder.tvDiscount.setText(myModel.getDiscount());
            holder.tvSalePrice.setText(myModel.getSalePrice());
            holder.tvOriginalTotal.setText(myModel.getTotal());



        } catch (Exception ex) {
            ex.getMessage();
        }

        // The row is returned whether or not filling it succeeded.
        return convertView;
    }


    /*********************************************
     * This view Holder Class will hold the Each
     * Single UI Element to Only Empty Single Time,
     * while creating a Single Row.
     *********************************/
    static class MyViewHolder {

        RobottoTextView tvProductName;
        RobottoTextView tvQuantity;
        RobottoTextView tvDiscount;
        RobottoTextView tvSalePrice;
        RobottoTextView tvOriginalTotal;



        /**
         * This runs once per inflated row. Recycled rows get the holder back through the view tag.
         */
        MyViewHolder(View view) {
            try {
                tvProductName = (RobottoTextView) view.findViewById(R.id.tvProductName);
                tvQuantity = (RobottoTextView) view.findViewById(R.id.tvQuantity);
                tvDiscount= (RobottoTextView) view.findViewById(R.id.tvDiscount);
                tvSalePrice = (RobottoTextView) view.findViewById(R.id.tvSalePrice);
                tvOriginalTotal = (RobottoTextView) view.findViewById(R.id.tvOriginalTotal);


            } catch (Exception ex) {
                ex.getMessage();
            }
        }
    }

}
