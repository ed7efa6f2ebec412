/*
 * Lets the user build a list of product name and quantity rows for an opportunity and, on save,
 * gathers them together with the opportunity fields held statically by CRMOpportunityAddMain and
 * the selected work-type rows from App. Product rows live in the app-wide App.tempProductarray,
 * which onCreateView replaces with an empty list, so rows entered earlier are dropped each time
 * the view is created. The add-row button validates the two inputs, appends a TempProductData and
 * rebinds the RecyclerView through bindList. The save button turns the work types into JSON text
 * and the products into comma-joined strings, then validates the required fields and prints the
 * assembled values.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.lead.adapter.TempProductListAdapter;
import com.beldetia.wms.crm.lead.bean.TempProductData;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductOpportunityFragment_update extends Fragment {

    static View rootView;
    RecyclerView rvProductList;
    TextView tvSave,tvTitle;
    EditText etItemName, etQuantity;
    ImageView imgbtnAddnewRow;
    TempProductListAdapter adapter;
    App app;
    /**
     * Expected revenue starts as "0"; all four values are overwritten from CRMOpportunityAddMain's
     * edit texts on every save tap.
     */
    String opportunityName ="",expRev="0",probablity="",detail="";
    /**
     * Rebuilt on each save: jsonAddArray gets one object per selected work-type row, jsonDelArray
     * one per selected row that already has an OpportunityWorkDetailsID.
     */
    JSONArray jsonAddArray,jsonDelArray;
    JSONObject jObject;
    ProductOpportunityFragment_update instance;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_lead, null);
        Utils.setupUI(rootView, getActivity());
        this.app = App.getInstance();
        instance = this;

        tvSave = (TextView)rootView.findViewById(R.id.tvSave);
        tvTitle = (TextView)rootView.findViewById(R.id.tvTitle);
        etItemName = (EditText)rootView.findViewById(R.id.etItemName);
        etQuantity = (EditText)rootView.findViewById(R.id.etQuantity);

        imgbtnAddnewRow = (ImageView)rootView.findViewById(R.id.imgbtnAddnewRow);
        rvProductList = (RecyclerView)rootView.findViewById(R.id.rvProductList);

        // Resets the shared product list, so both the adapter and the save logic start from zero
        // rows; bindList hands this same list to TempProductListAdapter.
        app.tempProductarray = new ArrayList<>();

        RecyclerView.LayoutManager rlManager = new LinearLayoutManager(getActivity());
        rvProductList.setLayoutManager(rlManager);
        rvProductList.setItemAnimator(new DefaultItemAnimator());

        imgbtnAddnewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item name is checked before quantity and only the first empty field gets an
                // error; the quantity branch clears the name's error so a marker left by an
                // earlier tap does not linger.
                if(etItemName.getText().toString().equalsIgnoreCase("")){
                    Utils.showToast("Please provide ItemName", getActivity());
                    etItemName.setError("Please provide ItemName");
                }
                else if(etQuantity.getText().toString().equalsIgnoreCase("")){
                    Utils.showToast("Please provide Quantity", getActivity());
                    etItemName.setError(null);
                    etQuantity.setError("Please provide Quantity");

                }else{
                    etItemName.setError(null);
                    etQuantity.setError(null);

                    // Both values are stored as raw text; quantity is not parsed, so any non-empty
                    // string is accepted.
                    TempProductData data = new TempProductData();
                    data.setName(etItemName.getText().toString());
                    data.setQty(etQuantity.getText().toString());
                    app.tempProductarray.add(data);
                    // Clearing both inputs and refocusing the name field readies the form for the
                    // next row.
                    etQuantity.setText("");
                    etItemName.setText("");
                    etItemName.requestFocus();
                    // Only ever called right after an append, so the list is non-empty here and
                    // the RecyclerView is shown.
                    bindList();
                }
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads static EditTexts owned by CRMOpportunityAddMain, so that screen's views
                // must already have been created when save is tapped.
                expRev = CRMOpportunityAddMain.etExptRevenue.getText().toString();
                probablity = CRMOpportunityAddMain.etProbablity.getText().toString();
                opportunityName = CRMOpportunityAddMain.etOpportunityName.getText().toString();
                detail = CRMOpportunityAddMain.etDetail.getText().toString();
                jsonAddArray = new JSONArray();
                jsonDelArray = new JSONArray();

                try {

                    for (int i = 0; i < app.workTypeFlowArray.size(); i++) {

                        if(app.workTypeFlowArray.get(i).getSelect()=="1"){

                            JSONObject jObject1 = new JSONObject();
                            jObject1.put("WorkTypeID", app.workTypeFlowArray.get(i).get_WorkTypeId());
                            jObject1.put("OpportunityWorkDetailsID", app.workTypeFlowArray.get(i).get_OpportunityWorkDetailsID());
                            // Details, Remarks and Amount fall back to "" when the getter returns
                            // null or an empty string, so the JSON never holds null for these
                            // keys; Amount is taken from the estimated amount.
                            jObject1.put("Details", ((app.workTypeFlowArray.get(i).get_Details() != null) && !app.workTypeFlowArray.get(i).get_Details().isEmpty() ? app.workTypeFlowArray.get(i).get_Details() : ""));
                            jObject1.put("Remarks", ((app.workTypeFlowArray.get(i).get_Remarks() !=null) && !app.workTypeFlowArray.get(i).get_Remarks().isEmpty() ? app.workTypeFlowArray.get(i).get_Remarks() : ""));
                            jObject1.put("IsWorkComplete", app.workTypeFlowArray.get(i).get_IsWorkCompleted());
                            jObject1.put("Amount", (app.workTypeFlowArray.get(i).get_EstimatedAmount() != null) && !app.workTypeFlowArray.get(i).get_EstimatedAmount().isEmpty() ? app.workTypeFlowArray.get(i).get_EstimatedAmount() : "" );

                            jsonAddArray.put(jObject1);

                        }

                        // A selected row that already carries an OpportunityWorkDetailsID is also
                        // listed for deletion by that ID, so it appears in both arrays; selected
                        // rows with an empty ID go only into the add array.
                        if(app.workTypeFlowArray.get(i).getSelect()=="1" && !app.workTypeFlowArray.get(i)._OpportunityWorkDetailsID.isEmpty()){
                            JSONObject jObjectForDel  = new JSONObject();
                            jObjectForDel.put("OpportunityWorkDetailsID",app.workTypeFlowArray.get(i).get_OpportunityWorkDetailsID());

                            jsonDelArray.put(jObjectForDel);

                        }
                    }

                } catch (JSONException e) {
                    // A JSONException ends the loop early; objects already put stay in both arrays
                    // and the save continues with them.
                    e.printStackTrace();
                }

                jObject = new JSONObject();
                try {
                    // The arrays are stored as their string forms, so WorkType and DeleteOppWork
                    // hold JSON text inside jObject rather than nested arrays.
                    jObject.put("WorkType", jsonAddArray.toString());
                    jObject.put("DeleteOppWork", jsonDelArray.toString());


                } catch (Exception e) {
                    e.getMessage();

                }

                // Three parallel comma-joined lists: with rows (Pipe, 5) and (Valve, 2) they
                // become "0,1", "Pipe,Valve" and "5,2"; the row ids are just list positions.
                StringBuilder prodrowId = new StringBuilder();
                StringBuilder prodItemName = new StringBuilder();
                StringBuilder prodQty = new StringBuilder();
                for (int i = 0; i < app.tempProductarray.size(); i++) {
                    prodrowId.append(i == 0 ? i : "," + i);
                    prodItemName.append(i == 0 ? app.tempProductarray.get(i).getName() : "," + app.tempProductarray.get(i).getName());
                    prodQty.append(i == 0 ? app.tempProductarray.get(i).getQty() : "," + app.tempProductarray.get(i).getQty());
                }

                // Validation runs after the payload is built and reads CRMOpportunityAddMain's
                // static values; the first failing check wins, and either a contact name or an
                // account is enough.
                if (CRMOpportunityAddMain.opportunityName.equalsIgnoreCase("")){
                    CRMOpportunityAddMain.etOpportunityName.setError("Please provide opportunity name");
                    Utils.showToast("Please provide opportunity name",getActivity());
                }else if (CRMOpportunityAddMain.expRev.equalsIgnoreCase("")){
                    CRMOpportunityAddMain.etExptRevenue.setError("Please provide expected revenue");
                    Utils.showToast("Please provide expected revenue",getActivity());
                }else if(CRMOpportunityAddMain.selContactName.equalsIgnoreCase("") && CRMOpportunityAddMain.selAccount.equalsIgnoreCase("")){
                    Utils.showToast("Please select either account or contact ",getActivity());
                }else{
                    // When all checks pass, the values are printed joined by "-*-" in a fixed
                    // order ending with the work-type JSON and the three product lists.
                    System.out.println("OPPORTUNITY CALL >> "+opportunityName + "-*-" +CRMOpportunityAddMain.selContact +"-*-"+expRev+"-*-"+CRMOpportunityAddMain.selStatus+"-*-"+CRMOpportunityAddMain.opportunity
                            +"-*-"+probablity+"-*-"+CRMOpportunityAddMain.closingDate+"-*-"+detail+"-*-"+CRMOpportunityAddMain.selContactName +"-*-"+CRMOpportunityAddMain.selAccount+"-*-"+CRMOpportunityAddMain.selEmployee +"-*-"+jObject.toString()+"-*-"+prodrowId.toString() + "-*-" +prodItemName.toString()+"-*-"+prodQty.toString());
                }

            }
        });

        return rootView;

    }

    /**
     * Creates a fresh adapter over the shared list on every call; an empty list instead hides the
     * RecyclerView and shows a toast.
     */
    private void bindList() {
        if (app.tempProductarray.size() > 0) {
            rvProductList.setVisibility(View.VISIBLE);
            adapter = new TempProductListAdapter(getActivity(), app.tempProductarray);
            rvProductList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rvProductList.setVisibility(View.GONE);
            Utils.showToast("No Data Available", getActivity());
        }

    }


}
