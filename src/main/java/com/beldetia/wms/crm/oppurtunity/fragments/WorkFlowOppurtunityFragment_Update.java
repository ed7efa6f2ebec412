/*
 * Shows an opportunity's work types from the shared list in App and builds a save payload from the
 * rows the user selected. bindWorkFlow attaches the adapter when app.workTypeFlowArray exists;
 * otherwise it hides the list and starts a server request with this fragment as the listener.
 * onResponseRetrives parses the reply into that shared list and calls bindWorkFlow again to show
 * it. On Save, the click handler reads the static edit texts and selections of
 * CRMOpportunityAddMain, turns the selected work types and app.tempProductarray into JSON and
 * comma-joined strings, and checks the required fields in a fixed order.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.oppurtunity.adapter.WorkFlowOpporrtunityAdapter;
import com.beldetia.wms.crm.oppurtunity.bean.WorkTypeData;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class WorkFlowOppurtunityFragment_Update extends Fragment implements RestRequestListner {
    /**
     * Static, so every instance of this fragment shares it; onDestroyView sets it back to null.
     */
    static View rootView;

    ListView rvWorkflow;
    WorkFlowOpporrtunityAdapter adapter;

    JSONObject jObject;
    JSONArray jsonAddArray, jsonDelArray; //json array for IsComplete add and delete of WorkType
    /**
     * Each Save click overwrites these from CRMOpportunityAddMain's edit texts, so the defaults
     * hold only until the first click.
     */
    String opportunityName = "", expRev = "0", probablity = "", detail = "";   //get from CRMOpportunityAddMain

    TextView tvSave;
    /**
     * Set in onCreateView and passed to the adapter and to TaskCallRequests, so bindWorkFlow must
     * not run before onCreateView has set it.
     */
    WorkFlowOppurtunityFragment_Update instance;
    JsonParserUniversal parse;
    App app;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_work_flow_opportunity, null);
        Utils.setupUI(rootView, getActivity());
        instance = this;
        app = App.getInstance();
        parse = new JsonParserUniversal();



        rvWorkflow = (ListView) rootView.findViewById(R.id.rvWorkflow);
        tvSave = (TextView) rootView.findViewById(R.id.tvSave);

        // bindWorkFlow may start a network request whose reply calls bindWorkFlow again, so
        // rvWorkflow and instance must be set before this call.
        bindWorkFlow();
        onClick();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }


    private void onClick() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These static views must already be set by CRMOpportunityAddMain; a null one
                // throws here, outside any try block.
                expRev = CRMOpportunityAddMain.etExptRevenue.getText().toString();
                probablity = CRMOpportunityAddMain.etProbablity.getText().toString();
                opportunityName = CRMOpportunityAddMain.etOpportunityName.getText().toString();
                detail = CRMOpportunityAddMain.etDetail.getText().toString();


                // work type array generation
                jsonAddArray = new JSONArray();
                jsonDelArray = new JSONArray();

                try {
                    // The null check is part of the loop condition, so a missing list leaves both
                    // arrays empty instead of throwing.
                    for (int i = 0; app.workTypeFlowArray != null && i < app.workTypeFlowArray.size(); i++) {

                        // Only rows whose select flag is exactly "1" count; "1".equals handles a
                        // null flag as not selected.
                        if ("1".equals(app.workTypeFlowArray.get(i).getSelect())) { //if true..then proceed

                            JSONObject js = new JSONObject();
                            js.put("WorkTypeID", app.workTypeFlowArray.get(i).get_WorkTypeId());
                            js.put("OpportunityWorkDetailsID", app.workTypeFlowArray.get(i).get_OpportunityWorkDetailsID());
                            // A null or empty Details or Remarks value is written as "". For
                            // example, a row with no remarks gets "Remarks":"".
                            js.put("Details", app.workTypeFlowArray.get(i).get_Details() != null && !app.workTypeFlowArray.get(i).get_Details().isEmpty() ? app.workTypeFlowArray.get(i).get_Details() : "");
                            js.put("Remarks", app.workTypeFlowArray.get(i).get_Remarks() != null && !app.workTypeFlowArray.get(i).get_Remarks().isEmpty() ? app.workTypeFlowArray.get(i).get_Remarks() : "");
                            js.put("IsWorkComplete", app.workTypeFlowArray.get(i).get_IsWorkCompleted());
                            js.put("Amount", (app.workTypeFlowArray.get(i).get_EstimatedAmount() != null && !app.workTypeFlowArray.get(i).get_EstimatedAmount().isEmpty()) ? app.workTypeFlowArray.get(i).get_EstimatedAmount() : "");

                            jsonAddArray.put(js);
                        }


                        // A selected row with a non-empty OpportunityWorkDetailsID goes into both
                        // arrays. A selected row whose ID is "" goes only into the add array.
                        if ("1".equals(app.workTypeFlowArray.get(i).getSelect()) && !app.workTypeFlowArray.get(i)._OpportunityWorkDetailsID.isEmpty()) {
                            JSONObject js = new JSONObject();
                            js.put("OpportunityWorkDetailsID", app.workTypeFlowArray.get(i).get_OpportunityWorkDetailsID());
                            jsonDelArray.put(js);
                        }
                    }
                } catch (JSONException e) {
                    // An exception ends the loop early, so the arrays keep only the rows written
                    // before the failing one.
                    e.printStackTrace();
                }

                jObject = new JSONObject();

                try {
                    // Each array is stored as a string, so the payload holds JSON text inside
                    // JSON, as in "WorkType":"[{...}]".
                    jObject.put("WorkType", jsonAddArray.toString());
                    jObject.put("DeleteOppWork", jsonDelArray.toString());
                } catch (Exception e) {
                    e.getMessage();
                }

                System.out.println("JSON OBJECT >> " + jObject.toString());


                StringBuilder productid = new StringBuilder("");
                StringBuilder productname = new StringBuilder("");
                StringBuilder productqty = new StringBuilder("");

                // app.tempProductarray must be non-null here. For three products, productid
                // becomes "0,1,2" (the loop index, not a product field) and productname becomes
                // "a,b,c" for names a, b and c.
                for (int i = 0; i < app.tempProductarray.size(); i++) {
                    productid.append((i == 0 ? i : ("," + i)));
                    productname.append((i == 0 ? app.tempProductarray.get(i).getName() : ("," + app.tempProductarray.get(i).getName())));
                    productqty.append((i == 0 ? app.tempProductarray.get(i).getQty() : ("," + app.tempProductarray.get(i).getQty())));
                }


                // The checks run in order (name, then revenue, then account or contact), and only
                // the first failure is reported. They read CRMOpportunityAddMain's own static
                // strings, not the values read at the top of this handler.
                if (CRMOpportunityAddMain.opportunityName.equalsIgnoreCase("")) {

                    CRMOpportunityAddMain.etOpportunityName.setError("Please provide opportunity name");
                    Utils.showToast("Please provide opportunity name", getActivity());

                } else if (CRMOpportunityAddMain.expRev.equalsIgnoreCase("")) {

                    CRMOpportunityAddMain.etExptRevenue.setError("Please provide expected revenue");
                    Utils.showToast("Please provide expected revenue", getActivity());

                }
                else if(CRMOpportunityAddMain.selContactName.equalsIgnoreCase("") && CRMOpportunityAddMain.selAccount.equalsIgnoreCase("")){

                    // The check passes when either the contact name or the account is non-empty.
                    Utils.showToast("Please select either account or contact ", getActivity());

                }
                else {

                    // Logs every value in the order shown, joined by "-*-".
                    System.out.println("OPPORTUNITY CALL >> "+opportunityName+"-*-"+CRMOpportunityAddMain.selContact+"-*-"+expRev+"-*-"+CRMOpportunityAddMain.selStatus+"-*-"+CRMOpportunityAddMain.opportunity+"-*-"+probablity+"-*-"+CRMOpportunityAddMain.closingDate+"-*-"+detail+"-*-"+CRMOpportunityAddMain.selContactName+"-*-"+CRMOpportunityAddMain.selAccount+"-*-"+CRMOpportunityAddMain.selEmployee+"-*-"+jObject.toString()+"-*-"+productid.toString()+"-*-"+productname.toString()+"-*-"+productqty.toString());

                }


            }
        });
    }

    /**
     * Calling this again replaces the adapter. After onResponseRetrives has filled the list, the
     * call takes the else branch.
     */
    private void bindWorkFlow() {

        try {

            if (app.workTypeFlowArray == null) {

                rvWorkflow.setVisibility(View.GONE);
                // The reply arrives in onResponseRetrives under the request code owd.
                new TaskCallRequests(instance, true).GetTaskAllocationDDLData();

            } else {
                rvWorkflow.setVisibility(View.VISIBLE);

                adapter = new WorkFlowOpporrtunityAdapter(instance, app.workTypeFlowArray);
                rvWorkflow.setAdapter(adapter);

            }

        } catch (Exception e) {
            e.getMessage();
        }


    }

    @Override
    public void onResponseRetrives(RestConstant.REQUESTS requestcode, String data) {

        switch (requestcode) {
            case owd: //get worktype flow

                try {

                    // The reply must be a JSON array whose first object has a "Type" and, when
                    // that Type is "Data", an array "d" of work type rows.
                    JSONArray jArray = new JSONArray(data);

                    if (jArray.length() > 0) {

                        // The list is created before the Type check, so even a non-Data reply
                        // leaves it non-null. The next bindWorkFlow then shows an empty list
                        // instead of fetching again.
                        if (app.workTypeFlowArray == null) {
                            app.workTypeFlowArray = new ArrayList<>();
                        }

                        if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Data")) {

                            JSONArray dataArray = jArray.getJSONObject(0).getJSONArray("d");

                            if (dataArray != null && dataArray.length() > 0) {

                                // The list is cleared before refilling so a repeat response does
                                // not duplicate rows.
                                app.workTypeFlowArray.clear();

                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject mJsonresponse = dataArray.getJSONObject(i);
                                    // JsonParserUniversal fills a new WorkTypeData from each row
                                    // object.
                                    WorkTypeData workTypeData = (WorkTypeData) parse.parseJson(mJsonresponse, new WorkTypeData());

                                    app.workTypeFlowArray.add(workTypeData);
                                }

                                bindWorkFlow();
                                Utils.hideProgressDialog();

                            } else {

                                // An empty "d" leaves the list's previous contents in place and
                                // rebinds them.
                                bindWorkFlow();
                                Utils.hideProgressDialog();
                            }


                        } else {

                            // A Type other than "Data" empties the list before rebinding, so no
                            // stale rows stay visible.
                            app.workTypeFlowArray.clear();

                            bindWorkFlow();
                            Utils.hideProgressDialog();

                            Utils.showToast("No data found", getActivity());
                        }


                    } else {

                        // An empty reply array neither creates the list nor rebinds it, so a list
                        // that was null stays hidden.
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }

                } catch (Exception e) {
                    // If parsing fails partway, the list may hold some of the new rows and is not
                    // rebound; only the dialog is closed.
                    e.getMessage();
                    Utils.hideProgressDialog();
                }

                break;

            case defult:
                Utils.hideProgressDialog();
                // For this code, data itself is the message shown to the user.
                Utils.showToast(data, getActivity());
                break;

            default:
                break;
        }
    }


}
