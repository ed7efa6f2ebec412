/*
 * Loads one quotation's header and item lines through a SOAP request and shows them. newInstance
 * puts the quotation ID into the argument bundle, and onCreateView reads it back, binds the views
 * through init and sends the request with this fragment as listener. The reply reaches
 * onResponceRetrive, which parses the JSON into a header list and an item list and then calls
 * setValues to fill the text views and the ListView. setValues reads both lists, so it runs only
 * from the callback, after both have been rebuilt.
 */
package com.beldetia.wms.sims.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.sims.Adapter.SimsItemDetailsAdapter;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.model.SimsDetailsModel;
import com.beldetia.wms.sims.model.SimsItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SimsQuotationDetailsFragment extends Fragment implements SOAPRequestListner{
    View v;
    ListView lvItemDetails;
    RobottoTextView tvName,tvQuotationNumber,tvPhone,tvEmail,tvTotal,tvDate,tvAddress,tvTax,
            emptyView,tvEmptyItemDetails;
    List<SimsDetailsModel> detailsModelList;
    List<SimsItemModel> itemModelList;
    SimsItemDetailsAdapter adapter;
    /**
     * Being static, this value is shared by every instance of the fragment; each onCreateView that
     * finds arguments overwrites it with its own ID.
     */
    static String strQuotationID;
    public SimsQuotationDetailsFragment() {
        // Required empty public constructor
    }
    /**
     * Android recreates fragments through the empty constructor, and the arguments bundle is what
     * carries the ID across that recreation.
     */
    public static SimsQuotationDetailsFragment newInstance(String strId){
        SimsQuotationDetailsFragment simsQuotationDetailsFragment =new SimsQuotationDetailsFragment();
        Bundle b = new Bundle();
        // This key must match, spelling included, the key read back in onCreateView.
        b.putString("QuotaionID",strId);
        simsQuotationDetailsFragment.setArguments(b);
        return simsQuotationDetailsFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            v = inflater.inflate(R.layout.fragment_sims_quotation_details, container, false);
            // Registers with the app-wide register; onResume registers again each time the
            // fragment returns to the foreground.
            App.fragmentRegister.register(this, "Quotations");
            // The font tag renders the action bar title in white.
            getActivity().getActionBar().setTitle((Html.fromHtml("<font color=\"#FFFFFF\">"+"Quotation Details"+"</font>")));
            // Without arguments, the static ID keeps the value an earlier instance stored, and
            // that value is what gets requested.
            if(getArguments()!=null){
                strQuotationID =getArguments().getString("QuotaionID");
            }
            init(v);
            // Passing this as listener routes the server reply to onResponceRetrive below.
            SimsCallRequest getDetails =new SimsCallRequest(this,true);
            getDetails.GetQuotationDetails(strQuotationID);
        }catch (Exception e){
            e.getMessage();
        }
        return v;
    }

    /**
     * setValues dereferences these fields, so this must run before any reply is handled.
     */
    void init(View v){
        tvName =(RobottoTextView)v.findViewById(R.id.tvName);
        tvQuotationNumber =(RobottoTextView)v.findViewById(R.id.tvQuotationNumber);
        tvPhone =(RobottoTextView)v.findViewById(R.id.tvPhone);
        tvEmail =(RobottoTextView)v.findViewById(R.id.tvEmail);
        tvTotal =(RobottoTextView)v.findViewById(R.id.tvTotal);

        tvAddress =(RobottoTextView)v.findViewById(R.id.tvAddress);
        tvDate =(RobottoTextView)v.findViewById(R.id.tvDate);
        tvTax =(RobottoTextView)v.findViewById(R.id.tvTax);
        emptyView =(RobottoTextView)v.findViewById(R.id.emptyView);
        tvEmptyItemDetails =(RobottoTextView)v.findViewById(R.id.tvEmptyItemDetails);
        lvItemDetails =(ListView)v.findViewById(R.id.lvItemDetails);
    }

    /**
     * Only index 0 of detailsModelList is shown. If that list is null or empty, the exception
     * lands in the catch and emptyView is shown instead.
     */
    void setValues(){
        try {
            tvName.setText(detailsModelList.get(0).getCustomerName());
            tvAddress.setText(detailsModelList.get(0).getCustomerAddress());
            tvPhone.setText(detailsModelList.get(0).getCustomerContactNo());
            tvEmail.setText(detailsModelList.get(0).getCustomerEmail());

            tvQuotationNumber.setText(detailsModelList.get(0).getQuotationNumbaer());
            tvDate.setText(detailsModelList.get(0).getDate());
            tvTax.setText(detailsModelList.get(0).getTotalTax());
            tvTotal.setText(detailsModelList.get(0).getTotal());
            // The isEmpty check decides the branch. For example, two item rows get an adapter and
            // a visible list, while zero rows show tvEmptyItemDetails.
            if(!itemModelList.isEmpty()&&itemModelList.size()>=0){

                lvItemDetails.setVisibility(View.VISIBLE);
                // A new adapter is built on every call, so the list always shows the latest
                // itemModelList.
                adapter =new SimsItemDetailsAdapter(getContext(),itemModelList,R.layout.row_sims_item_details);
                lvItemDetails.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }else{
                tvEmptyItemDetails.setVisibility(View.VISIBLE);
            }


        }catch (Exception e){
            e.getMessage();
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs after onCreateView, and again whenever the user returns,
        // resetting the register entry and the title.
        App.fragmentRegister.register(this, "Quotation");
        getActivity().getActionBar().setTitle((Html.fromHtml("<font color=\"#FFFFFF\">"+"Quotation Details"+"</font>")));
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requst, String responce) {
        // The raw reply is logged before parsing, including when it is empty.
        Log.i("RESULT","" + responce);
        switch (requst) {
            case GetQuotationDetails:
                try {
                   // An empty reply skips parsing. It hides the progress dialog and shows
                   // emptyView.
                   if(!responce.isEmpty()) {
                       JSONArray jArray = new JSONArray(responce);

                       // The expected reply is a two-element array: element 0 has Type
                       // "QuotationMaiDetails" with header rows under "d", element 1 has Type
                       // "QuotationItems" with item rows under "d". Type is compared
                       // case-insensitively.
                       if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("QuotationMaiDetails")) {
                           if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                               JSONArray detailsArry = jArray.getJSONObject(0).getJSONArray("d");
                               // A fresh list per reply keeps rows from an earlier reply from
                               // mixing in. If "d" is empty this block is skipped and the previous
                               // list, or null, stays in place.
                               detailsModelList =new ArrayList<>();
                               detailsModelList.clear();
                               for (int i = 0; i < detailsArry.length(); i++) {
                                   SimsDetailsModel detailsModel = new SimsDetailsModel();
                                   // optString yields an empty string for a missing key, so an
                                   // absent field shows as blank text instead of aborting the
                                   // parse.
                                   detailsModel.setQuotationID(detailsArry.getJSONObject(i).optString("QuotationID"));
                                   detailsModel.setDate(detailsArry.getJSONObject(i).optString("Date"));
                                   detailsModel.setQuotationNumbaer(detailsArry.getJSONObject(i).optString("QuotationNumber"));
                                   detailsModel.setTotal(detailsArry.getJSONObject(i).optString("Total"));
                                   detailsModel.setTotalTax(detailsArry.getJSONObject(i).optString("DefaultPTax"));
                                   detailsModel.setCustomerName(detailsArry.getJSONObject(i).optString("CustomerName"));
                                   detailsModel.setCustomerAddress(detailsArry.getJSONObject(i).optString("CustomerAddress"));
                                   detailsModel.setCustomerContactNo(detailsArry.getJSONObject(i).optString("CustomerContactNo"));
                                   detailsModel.setCustomerEmail(detailsArry.getJSONObject(i).optString("CustomerEmail"));
                                   // Since i always equals the current size, add(i, ...) appends,
                                   // keeping reply order.
                                   detailsModelList.add(i,detailsModel);
                               }


                           }
                           // This check is nested inside the header Type check. If element 0 has
                           // another Type, neither list changes and setValues is not called. A
                           // one-element array throws here and ends up in the catch.
                           if (jArray.getJSONObject(1).getString("Type").equalsIgnoreCase("QuotationItems")) {
                               if (jArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                   JSONArray detailsArry = jArray.getJSONObject(1).getJSONArray("d");
                                   itemModelList = new ArrayList<>();
                                   itemModelList.clear();
                                   for (int i = 0; i < detailsArry.length(); i++) {
                                       SimsItemModel itemModel = new SimsItemModel();

                                       itemModel.setProductName(detailsArry.getJSONObject(i).optString("ProductName"));
                                       itemModel.setQuantity(detailsArry.getJSONObject(i).optString("Quantity"));
                                       itemModel.setSalePrice(detailsArry.getJSONObject(i).optString("SalePrice"));
                                       itemModel.setDiscount(detailsArry.getJSONObject(i).optString("Discount"));
                                       itemModel.setTotal(detailsArry.getJSONObject(i).optString("Total"));

                                       itemModelList.add(i,itemModel);
                                   }

                                   // setValues runs here, or below with an empty item list when
                                   // the quotation has no item rows.
                                   setValues();
                               } else {
                                   // An empty list rather than null lets setValues take its branch
                                   // showing tvEmptyItemDetails.
                                   itemModelList = new ArrayList<>();
                                   setValues();
                               }
                           }


                       }
                   }
                   else {
                       Utils.hideProgressDialog();
                       emptyView.setVisibility(View.VISIBLE);
                   }

                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Reached after success as well as failure, so the dialog is hidden on every path
                // through this case.
                Utils.hideProgressDialog();
                break;

        }
    }
}
