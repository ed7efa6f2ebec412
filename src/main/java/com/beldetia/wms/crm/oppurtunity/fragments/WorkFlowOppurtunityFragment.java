/*
 * Runs the last step of adding a CRM opportunity: it lists work types and, on save, validates the
 * form and submits it. Form values are read from static fields and views of CRMOpportunityAddMain,
 * while work types, products and the request body live on the shared App instance. Work types come
 * from app.workFlowArray, or are fetched through TaskCallRequests when it is empty, parsed with
 * Gson in onResponceRetrive, and then bound. Save builds a JSON body with WorkType, DeleteOppWork
 * and ProductList arrays and sends it through CallRequests.aod. A success reply in
 * onResponseRetrives calls clearAll, which resets the shared state and navigates back to
 * OpportunityMain.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.rest.CallRequests;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.lead.adapter.WorkFlowLeadAdapter;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkFlowOppurtunityFragment extends Fragment implements SOAPRequestListner, RestRequestListner {

    /**
     * Static, so the latest inflated view is shared by every instance of this fragment.
     */
    static View rootView;
    /**
     * Holds this fragment so the anonymous click listener can pass it to the request classes,
     * where a bare this would be the listener itself.
     */
    WorkFlowOppurtunityFragment instance;
    JSONObject jObject;
    ListView rvWorkflow;
    WorkFlowLeadAdapter adapter;
    App app;
    /**
     * Keeps the last parsed task-allocation response.
     */
    JSONArray globaljArray;
    JsonParserUniversal parse;
    boolean isvalid = false;
    /**
     * Refreshed from the CRMOpportunityAddMain text fields on each save click, and set back to
     * these starting values by clearAll.
     */
    String opportunityName = "", expRev = "0", probablity = "", detail = "", closingDate = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so layout params set on the layout's root are not applied.
        rootView = inflater.inflate(R.layout.fragment_work_flow_opportunity, null);

        Utils.setupUI(rootView, getActivity());

        instance = this;
        app = App.getInstance();
        parse = new JsonParserUniversal();

        // bindWorkFlow needs rvWorkflow assigned first, and onClick needs tvSave assigned first,
        // so these lookups must stay above both calls.
        rvWorkflow = (ListView) rootView.findViewById(R.id.rvWorkflow);
        tvSave = (TextView) rootView.findViewById(R.id.tvSave);
        bindWorkFlow();

        onClick();
        return rootView;
    }

    TextView tvSave;

    private void onClick() {
        // ON CLICK ON SAVE TEXTVIEW
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json_array;

                // Depends on CRMOpportunityAddMain having already assigned its static EditTexts;
                // if any is still null, this throws before any validation.
                expRev = CRMOpportunityAddMain.etExptRevenue.getText().toString();
                probablity = CRMOpportunityAddMain.etProbablity.getText().toString();
                opportunityName = CRMOpportunityAddMain.etOpportunityName.getText().toString();
                detail = CRMOpportunityAddMain.etDetail.getText().toString();

                try {
                    // Reset on each click so a failure from an earlier attempt does not block this
                    // one; despite its name, true here marks a failure.
                    isvalid = false;
                    app.mainObject = new JSONObject();
                    app.jsonArray = new JSONArray();

                    // Only rows with getSelect() == 1 are looked at; unselected work types are
                    // left out of the body even if they hold text.
                    for (int i = 0; i < app.workFlowArray.size(); i++) {
                        if (app.workFlowArray.get(i).getSelect() == 1) {

                            // a selected work type needs at least one of details, remarks or amount
                            if (!((app.workFlowArray.get(i).getDetails() != null && !app.workFlowArray.get(i).getDetails().isEmpty()) ||
                                    (app.workFlowArray.get(i).getRemarks() != null && !app.workFlowArray.get(i).getRemarks().isEmpty()) ||
                                    (app.workFlowArray.get(i).getAmount() != null && !app.workFlowArray.get(i).getAmount().isEmpty()))) {
                                isvalid = true;
                            } else {

                                // Example: a selected row with details "", remarks null and amount
                                // "500" passes the check and becomes {WorkTypeID,
                                // OpportunityWorkDetailsID:"0", Details:"", Remarks:"",
                                // Amount:"500"}. Missing amounts default to "0", while missing
                                // text fields default to "".
                                json_array = new JSONObject();
                                json_array.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                                json_array.put("OpportunityWorkDetailsID", "0");
                                json_array.put("Details", app.workFlowArray.get(i).getDetails() != null &&
                                        !app.workFlowArray.get(i).getDetails().isEmpty() ? app.workFlowArray.get(i).getDetails() : "");
                                json_array.put("Remarks", app.workFlowArray.get(i).getRemarks() != null &&
                                        !app.workFlowArray.get(i).getRemarks().isEmpty() ? app.workFlowArray.get(i).getRemarks() : "");
                                json_array.put("Amount", app.workFlowArray.get(i).getAmount() != null &&
                                        !app.workFlowArray.get(i).getAmount().isEmpty() ? app.workFlowArray.get(i).getAmount() : "0");

                                // Rows that fail the check are skipped but still set isvalid, so
                                // one bad row blocks the whole save after the loop.
                                app.jsonArray.put(json_array);
                            }
                        }
                    }


                    JSONArray productArray = new JSONArray();
                    JSONObject productObject;
                    // Each entry in app.tempProductOpparray becomes one
                    // ItemID/ItemName/ItemQuantity object, in list order.
                    for (int k = 0; k < app.tempProductOpparray.size(); k++) {
                        productObject = new JSONObject();

                        productObject.put("ItemID", app.tempProductOpparray.get(k).getId());
                        productObject.put("ItemName", app.tempProductOpparray.get(k).getName());
                        productObject.put("ItemQuantity", app.tempProductOpparray.get(k).getQty());

                        productArray.put(productObject);
                    }

                    // Recreated here so the body holds only the three keys below; DeleteOppWork is
                    // always an empty array.
                    app.mainObject = new JSONObject();
                    JSONArray delArray = new JSONArray();
                    app.mainObject.put("WorkType", app.jsonArray);
                    app.mainObject.put("DeleteOppWork", delArray);
                    app.mainObject.put("ProductList", productArray);
                } catch (Exception ex) {
                    ex.getMessage();
                }

                System.out.println("JSON OBJECT >> " + app.mainObject.toString());


                // The checks run in order and only the first failure is reported: work-type rows,
                // then name, then expected revenue, then account or contact. Probability and
                // detail are never checked. Either a contact name or an account is enough for the
                // last check.
                if (isvalid)
                    Utils.showToast("Please provide data", getActivity());
                else if (opportunityName.equalsIgnoreCase("")) {
                    CRMOpportunityAddMain.etOpportunityName.setError("Please provide opportunity name");
                    Utils.showToast("Please provide opportunity name", getActivity());
                } else if (expRev.equalsIgnoreCase("")) {
                    CRMOpportunityAddMain.etExptRevenue.setError("Please provide expected revenue");
                    Utils.showToast("Please provide expected revenue", getActivity());
                } else if (CRMOpportunityAddMain.selContactName.equalsIgnoreCase("") && CRMOpportunityAddMain.selAccount.equalsIgnoreCase("")) {
                    Utils.showToast("Please select either account or contact ", getActivity());
                } else {
                    System.out.println("OPPORTUNITY CALL >> "
                            + opportunityName + "- contactId : "
                            + CRMOpportunityAddMain.selContact + "- Revenue : "
                            + expRev + "- StatusID : "
                            + CRMOpportunityAddMain.selStatus + "- OppResult : "
                            + CRMOpportunityAddMain.opportunity + "- Probability : "
                            + probablity + "- ClosingDate : "
                            + CRMOpportunityAddMain.closingDate + "- Description : "
                            + detail + "- contactName : "
                            + CRMOpportunityAddMain.selContactName + "- AccountID : "
                            + CRMOpportunityAddMain.selAccount + "- oppById : "
                            + CRMOpportunityAddMain.selEmployee + "- jsonObjectData : "
                            + app.mainObject.toString());

                    // The result arrives in onResponseRetrives under aod. The serialized JSON is
                    // sent as is, so quotes typed in a detail stay escaped.
                    new CallRequests(instance, true).aod(opportunityName,
                            CRMOpportunityAddMain.selContact,
                            expRev,
                            CRMOpportunityAddMain.selStatus,
                            CRMOpportunityAddMain.opportunity,
                            probablity,
                            CRMOpportunityAddMain.closingDate,
                            detail,
                            CRMOpportunityAddMain.selContactName,
                            CRMOpportunityAddMain.selAccount,
                            CRMOpportunityAddMain.selEmployee,
                            app.mainObject.toString());
                }
            }
        });
    }

    /**
     * Binds the list when work types are already loaded. Otherwise it hides the list and starts a
     * fetch whose answer comes back as GetTaskAllocationDDLData in onResponceRetrive.
     */
    private void bindWorkFlow() {
        try {
            if (app.workFlowArray.size() == 0) {

                rvWorkflow.setVisibility(View.GONE);

                new TaskCallRequests(instance, true).GetTaskAllocationDDLData();
            } else {
                rvWorkflow.setVisibility(View.VISIBLE);

                adapter = new WorkFlowLeadAdapter(instance, app.workFlowArray);
                rvWorkflow.setAdapter(adapter);
            }
        } catch (Exception ex) {
            Utils.hideProgressDialog();
            ex.getMessage();
        }

        // Runs on both branches, including right after the fetch has been started.
        Utils.hideProgressDialog();
    }

    /**
     * Handles replies from the SOAP-style requests. REST replies go to onResponseRetrives.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String responce) {
        switch (requests) {
            case GetTaskAllocationDDLData:
                try {
                    if (!responce.equalsIgnoreCase("")) {
                        // Expects an array of objects that each have a "Type" and a "d" array;
                        // only the object typed "WorkType" is used.
                        globaljArray = new JSONArray(responce);

                        for (int i = 0; i < globaljArray.length(); i++) {
                            JSONObject object = globaljArray.getJSONObject(i);
                            if (object.optString("Type").equalsIgnoreCase("WorkType")) {
                                JSONArray worktypeArray = object.getJSONArray("d");

                                if (worktypeArray != null && worktypeArray.length() > 0) {
                                    // Because the array is non-empty here, the list Gson builds is
                                    // non-empty too, so the bindWorkFlow call below takes the
                                    // adapter branch instead of fetching again.
                                    app.workFlowArray = (ArrayList) new Gson().fromJson(worktypeArray.toString(),
                                            new TypeToken<List<WorkType>>() {}.getType());

                                    bindWorkFlow();
                                } else {
                                    Utils.hideProgressDialog();
                                    Utils.showToast("Please try after sometimes", getActivity());

                                    // Leaves only the for loop; the switch is left by the break
                                    // after the catch.
                                    break;
                                }
                            }
                        }
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    Utils.hideProgressDialog();
                    Utils.showToast("Some error occurred\nPlease try after sometimes", getActivity());
                }
                break;

            case AO_NO:
                try {
                    // A positive integer reply counts as success: "12" clears the form, "0" shows
                    // the error toast, and a non-numeric reply throws and lands in the catch.
                    if (Integer.parseInt(responce) > 0) {
                        clearAll();
                        Utils.showToast("Opportunity Added Successfully", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }

                    Utils.hideProgressDialog();
                } catch (Exception ex) {
                    ex.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                break;

            // Any other request type shows the raw response text as a toast.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(responce, getActivity());
                break;
        }
    }

    /**
     * Resets the form and shared state after a successful add, then unwinds the back stack and
     * opens OpportunityMain. The date fields and spinners are reset first; navigation comes last.
     */
    public void clearAll() {
        Calendar c = Calendar.getInstance();
        // Sets the closing date to today, formatted as two-digit day, abbreviated month and
        // four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        closingDate = df.format(c.getTime());

        CRMOpportunityAddMain.etClosingDate.setText(closingDate);
        CRMOpportunityAddMain.etProbablity.setText("");
        CRMOpportunityAddMain.etDetail.setText("");
        CRMOpportunityAddMain.etExptRevenue.setText("");
        CRMOpportunityAddMain.etExptRevenue.setHint("0");
        CRMOpportunityAddMain.etOpportunityName.setText("");

        CRMOpportunityAddMain.opportunityName = "";
        CRMOpportunityAddMain.expRev = "0";
        CRMOpportunityAddMain.probablity = "0";
        // detail and probability are reset to "1" and "0", not to the empty strings their text
        // fields get.
        CRMOpportunityAddMain.detail = "1";

        opportunityName = "";
        expRev = "0";
        probablity = "0";
        detail = "1";

        CRMOpportunityAddMain.opportunity = "In Process";

        CRMOpportunityAddMain.spEmployee.setSelection(0);
        CRMOpportunityAddMain.spStatus.setSelection(0);
        CRMOpportunityAddMain.spAccount.setSelection(0);
        CRMOpportunityAddMain.spContact.setSelection(0);

        // Requires each of these App lists to have at least one element; an empty list throws
        // here, outside the try, and the navigation below does not run.
        CRMOpportunityAddMain.selEmployee = app.crmEmployeeArray.get(0).getID();
        CRMOpportunityAddMain.selAccount = app.crmOppAccountArray.get(0).getAccountID();
        CRMOpportunityAddMain.selContact = app.crmCallLeadArray.get(0).getLeadID();
        CRMOpportunityAddMain.selContactName = app.crmCallLeadArray.get(0).getName();
        CRMOpportunityAddMain.selStatus = app.crmOppStatusArray.get(0).getOpportunityStatusID();

        // Emptying workFlowArray makes the next bindWorkFlow fetch work types again.
        app.workFlowArray = new ArrayList<>();
        app.tempProductOpparray = new ArrayList<>();
        app.mainObject = new JSONObject();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        try {
            // Runs entryCount - 1 times, popping while more than one entry remains, and reads the
            // fragment at index getBackStackEntryCount() as the one now showing.
            for (int j = 0; j < fm.getBackStackEntryCount() - 1; j++) {
                Fragment adf = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                MyTaskFragment myTaskFragment = (MyTaskFragment) adf.getChildFragmentManager().findFragmentByTag(0 + "");
                TeamWorkingTaskFragment prsTaskFragment = (TeamWorkingTaskFragment) adf.getChildFragmentManager().findFragmentByTag(1 + "");

                if (fm.getBackStackEntryCount() != 1) {
                    fm.popBackStack();
                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                    Fragment fragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());

                    if (fragment != null) {
                        // Titles the action bar with the registered title of the fragment now
                        // showing, wrapped in white-font HTML; with no fragment, the back press is
                        // passed on to the activity instead.
                        String title = App.fragmentRegister.getTitle(fragment);
                        ActionBar mActionBar = getActivity().getActionBar();
                        mActionBar.setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
                    } else {
                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                        getActivity().onBackPressed();
                    }
                }
            }

            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(OpportunityMain.newInstance(), R.id.container);
        } catch (Exception ex) {
            // Any failure while unwinding, or a failed cast to DrawerActivity, is swallowed, so
            // the OpportunityMain transaction may be skipped.
            ex.getMessage();
        }
    }

    /**
     * Handles the REST reply to the aod save request sent from the click listener.
     */
    @Override
    public void onResponseRetrives(RestConstant.REQUESTS requests, String responce) {
        switch (requests) {
            case aod:
                // A null response falls through to the break and shows nothing.
                if (responce != null) {
                    try {
                        if (!responce.equalsIgnoreCase("")) {
                            // response has the form "<status>,<message>"
                            String data[] = responce.split(",");
                            String opportID = data[0];
                            // A response without a comma throws here. The catch below then hides
                            // the dialog and shows an error message.
                            String opportStatus = data[1];

                            if (!opportID.equalsIgnoreCase("") && !opportStatus.equalsIgnoreCase("")) {
                                // Success is matched on a first field of "\"1", leading quote
                                // included. For "\"1,Saved" that holds, so the form is cleared;
                                // for "\"0,Name exists" the second field is shown as a toast
                                // unchanged.
                                if (opportID.equalsIgnoreCase("\"1")) {
                                    Utils.showToast("Opportunity add successfull", getActivity());
                                    clearAll();
                                    Utils.hideProgressDialog();
                                } else {
                                    Utils.hideProgressDialog();
                                    Utils.showToast(opportStatus, getActivity());
                                }
                            } else {
                                Utils.hideProgressDialog();
                                Utils.showToast("Please try after sometimes!", getActivity());
                            }
                        } else {
                            Utils.hideProgressDialog();
                            Utils.showToast("Please try after sometimes!", getActivity());
                        }
                    } catch (Exception ex) {
                        Utils.hideProgressDialog();
                        ex.getMessage();
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                }
                break;

            // Any other REST request type shows the raw response as a toast.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(responce, getActivity());
                break;
        }
    }
}
