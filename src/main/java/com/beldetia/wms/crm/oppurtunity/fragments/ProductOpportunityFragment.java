/*
 * Runs the product step of the add-opportunity form: the user picks products through a
 * search-as-you-type list, builds up a product list, and saves the whole opportunity. Typing three
 * or more characters in the item field sends a product search, and the reply fills a suggestion
 * list whose click sets the item name and product id. The add-row button appends the entry to the
 * app-wide temporary product list and redraws it. Save reads the other fields from
 * CRMOpportunityAddMain's static members, serializes work types and products to JSON, validates,
 * and sends the aod request. A successful reply runs clearAll, which resets the shared form state
 * and navigates back to the opportunity list.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.rest.CallRequests;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.oppurtunity.adapter.TempProductListOppAdapter;
import com.beldetia.wms.crm.oppurtunity.bean.TempProductDataOpp;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.adapter.SearchFilterAdapter;
import com.beldetia.wms.tasks.adapter.WordSuggestionAdapter;
import com.beldetia.wms.tasks.beans.SearchModel;
import com.beldetia.wms.tasks.beans.TaskBillableModel;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the callback target for both request helpers: product search and the integer save reply
 * arrive through onResponceRetrive, and the aod save reply arrives through onResponseRetrives.
 */
public class ProductOpportunityFragment extends Fragment implements SOAPRequestListner, RestRequestListner {

    /**
     * Static, so it holds only the view from the latest onCreateView, and the static widgets below
     * are re-bound on each inflation.
     */
    static View rootView;
    App app;
    ProductOpportunityFragment instance;
    TextView tvTitle;
    static TextView tvSaveOpp;
    static EditText etItemNameOpp, etQuantityOpp;
    ImageView imgbtnAddnewRowOpp;
    RecyclerView rvProductListOpp;
    TempProductListOppAdapter adapter;
    static RelativeLayout rlCh4;
    static ListView lvItemNameOpp;
    /**
     * Last item-name text of at least three characters that was sent to the product search.
     */
    static CharSequence cs;
    /**
     * Set from the clicked suggestion; strProductId becomes the ItemID of the next added row and
     * is reset to empty whenever the item field holds fewer than three characters.
     */
    static String strItemName, strProductId;
    SearchModel model;
    TaskBillableModel myModel;

    List<SearchModel> searchList = new ArrayList<>();
    SearchFilterAdapter searchFilterAdapter;
    WordSuggestionAdapter wordSuggestionAdapter;
    static int addNewRow;
    /**
     * isTextSelect is raised by a suggestion click so that the text change caused by filling in
     * the chosen name hides the list instead of starting another search.
     */
    static boolean isTextSelect, isEtItemName;
    List<TaskBillableModel> myList = new ArrayList<>();
    /**
     * Filled in reply order after a clear, so a suggestion's ListView position is its index here.
     */
    List<String> listItemName = new ArrayList<String>();
    List<String> listProductId = new ArrayList<String>();
    /**
     * Obtained in onCreateView and used to hide the keyboard when the item field loses focus or a
     * suggestion is picked.
     */
    InputMethodManager imgr = null;

    JSONArray jsonArray;
    JSONObject mainLeadObject;

    public ProductOpportunityFragment() {
    }
    /**
     * opportunityName, expRev, probablity and detail are overwritten from the form on every Save
     * tap; closingDate is set by clearAll.
     */
    String opportunityName = "", expRev = "0", probablity = "", closingDate = "0", companyName = "-1", address = "-1",
            intial = "-1", fName = "-1", lName = "-1", mobile = "-1", email = "-1", desc = "-1",detail="";

    /**
     * True means a selected work-flow row had no details, remarks or amount, which blocks the save
     * with "Please provide data".
     */
    boolean isvalid=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_opportunity, null);
        Utils.setupUI(rootView, getActivity());
        app = App.getInstance();
        // Kept so the anonymous listeners below can pass this fragment to the request helpers as
        // their callback target.
        instance = this;
        tvSaveOpp = (TextView) rootView.findViewById(R.id.tvSaveOpp);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        etItemNameOpp = (EditText) rootView.findViewById(R.id.etItemNameOpp);
        etQuantityOpp = (EditText) rootView.findViewById(R.id.etQuantityOpp);
        imgbtnAddnewRowOpp = (ImageView) rootView.findViewById(R.id.imgbtnAddnewRowOpp);
        rvProductListOpp = (RecyclerView) rootView.findViewById(R.id.rvProductListOpp);
        rlCh4 = (RelativeLayout) rootView.findViewById(R.id.rlCh4);
        lvItemNameOpp = (ListView) rootView.findViewById(R.id.lvItemNameOpp);

        imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvProductListOpp.setLayoutManager(layoutManager);
        rvProductListOpp.setItemAnimator(new DefaultItemAnimator());

        // bindList runs first so products already in app.tempProductOpparray, for example when the
        // screen is recreated, are shown before any input.
        bindList();
        onClick();

        return rootView;
    }

    /**
     * Builds a new adapter on every call instead of updating one, and hides the list while the
     * shared product list is empty; after the first add the size is 1 and the list becomes
     * visible.
     */
    private void bindList() {
        if (app.tempProductOpparray.size() > 0) {
            rvProductListOpp.setVisibility(View.VISIBLE);
            adapter = new TempProductListOppAdapter(getActivity(), app.tempProductOpparray);
            rvProductListOpp.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rvProductListOpp.setVisibility(View.GONE);
        }
    }

    /**
     * Focus is requested before showSoftInput because the keyboard attaches to the focused view;
     * SHOW_FORCED keeps it open until it is hidden explicitly.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private void onClick() {

        // Save: builds the JSON payload first, then runs the checks in a fixed order, so only the
        // first failing check is reported.
        tvSaveOpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the static EditTexts of CRMOpportunityAddMain, so those fields must
                // already hold views when Save is tapped; these reads sit outside the try block.
                expRev=CRMOpportunityAddMain.etExptRevenue.getText().toString();
                probablity=CRMOpportunityAddMain.etProbablity.getText().toString();
                opportunityName=CRMOpportunityAddMain.etOpportunityName.getText().toString();
                detail=CRMOpportunityAddMain.etDetail.getText().toString();
                try {
                    // Reset on every tap so a failure from an earlier tap does not block a
                    // corrected form.
                    isvalid=false;
                    // Both shared objects are rebuilt from scratch so repeated taps do not pile up
                    // work-type rows from earlier attempts.
                    app.mainObject = new JSONObject();
                    app.jsonArray = new JSONArray();
                    for (int i=0;i<app.workFlowArray.size();i++) {

                        // Only rows marked selected (getSelect() == 1) are checked or sent.
                        if (app.workFlowArray.get(i).getSelect() == 1) {
                            // A selected row is rejected only when details, remarks and amount are
                            // all null or empty; a row with just remarks "x" is kept and sent with
                            // Details "" and Amount "0".
                            if (!(app.workFlowArray.get(i).getDetails()!=null && !app.workFlowArray.get(i).getDetails().isEmpty()
                                ||app.workFlowArray.get(i).getRemarks()!=null && !app.workFlowArray.get(i).getRemarks().isEmpty()
                                ||app.workFlowArray.get(i).getAmount()!=null && !app.workFlowArray.get(i).getAmount().isEmpty())) {
                                isvalid=true;

                            } else {
                                JSONObject innerObject = new JSONObject();
                                innerObject.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                                // Sent as "0" for every row, since all work-type rows built here
                                // are new.
                                innerObject.put("OpportunityWorkDetailsID", "0");
                                innerObject.put("Details", (app.workFlowArray.get(i).getDetails()!=null && !app.workFlowArray.get(i).getDetails().isEmpty()) ? app.workFlowArray.get(i).getDetails() : "");
                                innerObject.put("Remarks", (app.workFlowArray.get(i).getRemarks()!=null && !app.workFlowArray.get(i).getRemarks().isEmpty()) ? app.workFlowArray.get(i).getRemarks() : "");
                                innerObject.put("Amount", (app.workFlowArray.get(i).getAmount()!=null && !app.workFlowArray.get(i).getAmount().isEmpty()) ? app.workFlowArray.get(i).getAmount() : "0");
                                app.jsonArray.put(innerObject);
                            }
                        }
                    }

                    // Stays empty and is sent as DeleteOppWork, because nothing is deleted while
                    // adding.
                    JSONArray jsonArray1=new JSONArray();

                    JSONArray jsonArray2=new JSONArray();
                    // Each temporary product becomes one ItemID, ItemName and ItemQuantity entry,
                    // with the values as entered on the add-row button.
                    for (int j=0;j<app.tempProductOpparray.size();j++)
                    {
                        JSONObject productobject = new JSONObject();
                        productobject.put("ItemID", app.tempProductOpparray.get(j).getId());
                        productobject.put("ItemName", app.tempProductOpparray.get(j).getName());
                        productobject.put("ItemQuantity", app.tempProductOpparray.get(j).getQty());
                        jsonArray2.put(productobject);
                    }

                    // Replaced once more, so the payload holds exactly the three keys WorkType,
                    // DeleteOppWork and ProductList.
                    app.mainObject = new JSONObject();
                    app.mainObject.put("WorkType", app.jsonArray);
                    app.mainObject.put("DeleteOppWork", jsonArray1);
                    app.mainObject.put("ProductList", jsonArray2);

                } catch (Exception e) {
                    e.getMessage();
                }
                System.out.println("JSON OBJECT >> " + app.mainObject.toString());

                // Checks run in order: work-type data, name, expected revenue, then account or
                // contact; with both name and revenue empty, only the name error shows.
                if (isvalid)
                {
                    Utils.showToast("Please provide data", getActivity());
                } else if (opportunityName.equalsIgnoreCase("")) {
                    CRMOpportunityAddMain.etOpportunityName.setError("Please provide opportunity name");
                    Utils.showToast("Please provide opportunity name",getActivity());
                } else if (expRev.equalsIgnoreCase("")) {
                    CRMOpportunityAddMain.etExptRevenue.setError("Please provide expected revenue");
                    Utils.showToast("Please provide expected revenue",getActivity());
                }  else if (CRMOpportunityAddMain.selContactName.equalsIgnoreCase("") && CRMOpportunityAddMain.selAccount.equalsIgnoreCase("")) {
                    Utils.showToast("Please select either account or contact ",getActivity());
                }
                else
                    {

                    System.out.println("OPPORTUNITY CALL >> " + opportunityName + "- contactId : " + CRMOpportunityAddMain.selContact
                            + "- Revenue : " + expRev + "- StatusID : "
                            + CRMOpportunityAddMain.selStatus + "- OppResult : " + CRMOpportunityAddMain.opportunity
                            + "- Probability : " + probablity + "- ClosingDate : "
                            + CRMOpportunityAddMain.closingDate + "- Description : " + detail
                            + "- contactName : " + CRMOpportunityAddMain.selContactName + "- AccountID : "
                            + CRMOpportunityAddMain.selAccount + "- oppById : " + CRMOpportunityAddMain.selEmployee + "- jsonObjectData : " + app.mainObject.toString());

                    // The serialized JSON is sent as is, which is the same string as logged
                    // above. The reply arrives in onResponseRetrives
                    // under aod.
                    new CallRequests(instance, true).
                            aod(opportunityName, CRMOpportunityAddMain.selContact, expRev,
                                    CRMOpportunityAddMain.selStatus,
                                    CRMOpportunityAddMain.opportunity, probablity,
                                    CRMOpportunityAddMain.closingDate, detail, CRMOpportunityAddMain.selContactName,
                                    CRMOpportunityAddMain.selAccount, CRMOpportunityAddMain.selEmployee, app.mainObject.toString());
                }

            }

        });

        // Tapping the field opens the keyboard when it takes focus; otherwise the keyboard and the
        // suggestion panel are hidden.
        etItemNameOpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    if (etItemNameOpp.requestFocus())
                        showSoftKeyboard(etItemNameOpp);
                    else
                        {
                        imgr.hideSoftInputFromWindow(etItemNameOpp.getWindowToken(), 0);
                        rlCh4.setVisibility(View.GONE);
                        lvItemNameOpp.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        });

        etItemNameOpp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (addNewRow > 0) {
                    isEtItemName = true;
                } else {
                    isEtItemName = false;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Search starts at three characters: "ab" hides the suggestions and drops the
                // picked id, while "abc" sends a product search with cs.
                if (s.length() >= 3) {
                    // Uses up the flag on a single change, which is the setText from a suggestion
                    // click, so the picked name does not trigger a search for itself.
                    if (isTextSelect) {
                        isTextSelect = false;
                        rlCh4.setVisibility(View.GONE);
                        lvItemNameOpp.setVisibility(View.GONE);
                    } else {
                        cs = s;
                        new CRMCallRequests(instance, true).getProductListingData(cs);
                    }
                } else {

                    // Falling under three characters discards any earlier pick, so a half-erased
                    // name cannot keep the old product id.
                    strProductId = "";
                    rlCh4.setVisibility(View.GONE);
                    lvItemNameOpp.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        lvItemNameOpp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {

                try {
                    imgr.hideSoftInputFromWindow(etItemNameOpp.getWindowToken(), 0);
                    isTextSelect = true;
                    // The clicked position indexes the lists filled by the latest search reply.
                    strItemName = listItemName.get(itemPosition);
                    strProductId = listProductId.get(itemPosition);
                    rlCh4.setVisibility(View.GONE);
                    lvItemNameOpp.setVisibility(View.GONE);
                    // Runs last, after isTextSelect is set, so the onTextChanged it fires hides
                    // the list instead of searching.
                    etItemNameOpp.setText(strItemName);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        // Name is checked before quantity, and a row is added only when both are non-empty.
        imgbtnAddnewRowOpp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (etItemNameOpp.getText().toString().equalsIgnoreCase("")) {
                    Utils.showToast("Please provide ItemName", getActivity());
                    etItemNameOpp.setError("Please provide ItemName");
                } else if (etQuantityOpp.getText().toString().equalsIgnoreCase("")) {
                    Utils.showToast("Please provide Quantity", getActivity());
                    // Clears the name error when quantity is the failing field, so only one error
                    // marker shows at a time.
                    etItemNameOpp.setError(null);
                    etQuantityOpp.setError("Please provide Quantity");
                } else {

                    etItemNameOpp.setError(null);
                    etQuantityOpp.setError(null);

                    TempProductDataOpp items = new TempProductDataOpp();
                    // The id is whatever strProductId holds: the last picked suggestion, or empty
                    // if the field dropped below three characters since then.
                    items.setId(strProductId);
                    items.setName(etItemNameOpp.getText().toString());
                    items.setQty(etQuantityOpp.getText().toString());
                    app.tempProductOpparray.add(items);
                    etQuantityOpp.setText("");
                    // Clearing the name fires onTextChanged with length 0, which hides the
                    // suggestions and resets strProductId before the next row is typed.
                    etItemNameOpp.setText("");
                    etItemNameOpp.requestFocus();
                    // Redraws from the shared list so the new row shows at once.
                    bindList();

                }
            }
        });


    }

    /**
     * Handles replies from the SOAP-style helper: product search results fill the suggestion list,
     * and AO_NO reports a save by number.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("Result", "Result in FloatingForTask :" + result);
        switch (requests) {
            case GetProductListingData:
                Utils.hideProgressDialog();
                try {
                    Log.d("result", " >GetProductListingData> " + result);
                    JSONArray jsonArray = new JSONArray(result);
                    // A reply of "[]" means no matches and hides the suggestion panel.
                    if (result != null && !result.equalsIgnoreCase("[]")) {
                        Log.d("Successful", " >GetProductListingData> " + result);
                        if (jsonArray.getJSONObject(0).getString("ProductName").equals(null)
                                && jsonArray.getJSONObject(0).getString("ProductName").equalsIgnoreCase("[]")) {
                            rlCh4.setVisibility(View.GONE);
                            lvItemNameOpp.setVisibility(View.GONE);
                        } else {
                            // Cleared before refilling so the suggestions reflect only the latest
                            // query, not earlier ones.
                            listItemName.clear();
                            searchList.clear();
                            for (int index = 0; index < jsonArray.length(); index++) {
                                model = new SearchModel();
                                JSONObject obj = jsonArray.getJSONObject(index);
                                Log.d("jsonObject", " >SearchListing> " + obj);
                                String sProductName = model.setProductName(obj.getString("ProductName"));
                                String sProductId = model.setProductID(obj.getString("ProductID"));

                                searchList.add(model);
                                Log.d("searchListSize", " >searchList> " + searchList.size());
                                // Because the list was just cleared, inserting at index is the
                                // same as appending, which keeps position and index aligned.
                                listItemName.add(index, sProductName);
                                listProductId.add(index, sProductId);
                            }
                            rlCh4.setVisibility(View.VISIBLE);
                            lvItemNameOpp.setVisibility(View.VISIBLE);
                            // A new adapter is built for each reply from the freshly filled
                            // searchList.
                            searchFilterAdapter = new SearchFilterAdapter(searchList, R.layout.row_stop_billable_task_complet_word_suggestion, getActivity());
                            lvItemNameOpp.setAdapter(searchFilterAdapter);
                            searchFilterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rlCh4.setVisibility(View.GONE);
                        lvItemNameOpp.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            // A positive integer reply means success: "12" shows the success toast, "0" shows the
            // error toast, and a non-numeric reply fails parseInt and shows the error toast from
            // the catch.
            case AO_NO:
                try {
                    int serverResult = Integer.parseInt(result);
                    if (serverResult > 0) {
                        Utils.showToast("Opportunity Added Successfully", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                    Utils.hideProgressDialog();
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                // Runs after the try block, so the progress dialog is hidden on both the success
                // and the failure path.
                Utils.hideProgressDialog();
                break;
            // Any other request type only closes the progress dialog.
            case defult:
                Utils.hideProgressDialog();
                break;
        }

    }

    /**
     * Resets the shared form state after a successful aod save, then leaves this screen for the
     * opportunity list.
     */
    public void clearAll() {

        // The closing date resets to today, formatted as day, short month name and four-digit
        // year.
        Calendar mcurrentDate = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        String strDate = formatter.format(mcurrentDate.getTime());
        closingDate = strDate;

        CRMOpportunityAddMain.etClosingDate.setText(closingDate);
        CRMOpportunityAddMain.etProbablity.setText("");
        CRMOpportunityAddMain.etDetail.setText("");
        CRMOpportunityAddMain.etExptRevenue.setText("");
        CRMOpportunityAddMain.etExptRevenue.setHint("0");
        CRMOpportunityAddMain.etOpportunityName.setText("");

        CRMOpportunityAddMain.opportunityName = "";CRMOpportunityAddMain.expRev=
        CRMOpportunityAddMain.probablity = "0";
        CRMOpportunityAddMain.detail = "1";

        opportunityName = "";
        expRev = "0";
        probablity = "0";
        detail = "1";

        // The opportunity result returns to "In Process" for the next entry.
        CRMOpportunityAddMain.opportunity = "In Process";

      // Spinners go back to their first entry, and the matching sel values are read from index 0
      // of the App arrays below, so those arrays must be non-empty; these get(0) calls are outside
      // any try block.
      CRMOpportunityAddMain.spEmployee.setSelection(0);
        CRMOpportunityAddMain.spStatus.setSelection(0);
        CRMOpportunityAddMain.spAccount.setSelection(0);
        CRMOpportunityAddMain.spContact.setSelection(0);


        CRMOpportunityAddMain.selEmployee = app.crmEmployeeArray.get(0).getID();
        CRMOpportunityAddMain.selAccount = app.crmOppAccountArray.get(0).getAccountID();
        CRMOpportunityAddMain.selContact = app.crmCallLeadArray.get(0).getLeadID();
        CRMOpportunityAddMain.selContactName = app.crmCallLeadArray.get(0).getName();
        CRMOpportunityAddMain.selStatus = app.crmOppStatusArray.get(0).getOpportunityStatusID();

        // Replaced with new empty lists so the next opportunity starts with no work types or
        // products.
        app.workFlowArray=new ArrayList<>();
        app.tempProductOpparray = new ArrayList<>();

            app.mainObject = new JSONObject();


        FragmentManager fm = getActivity().getSupportFragmentManager();
        try {
            // Pops back-stack entries while more than one remains, and after each pop takes the
            // fragment at the index equal to the remaining count; the container is then replaced
            // with a new OpportunityMain.
            for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {

                Fragment fragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                MyTaskFragment myTaskFragment = (MyTaskFragment) fragment.getChildFragmentManager().findFragmentByTag("0");
                TeamWorkingTaskFragment teamWorkingTaskFragment = (TeamWorkingTaskFragment) fragment
                        .getChildFragmentManager().findFragmentByTag("1");
                if (fm.getBackStackEntryCount() != 1) {
                    fm.popBackStack();
                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                    fragment = getActivity().getSupportFragmentManager().getFragments()
                            .get(getActivity().getSupportFragmentManager().getBackStackEntryCount());

                    if (fragment != null) {
                        // The title comes from App.fragmentRegister for the fragment now on top,
                        // and is wrapped in an HTML font tag to draw it in white.
                        String title = App.fragmentRegister.getTitle(fragment);

                        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
                    } else {
                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                        // If no fragment is found at that index, the activity's own back handling
                        // is used instead.
                        getActivity().onBackPressed();
                    }
                }
            }
            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
                    OpportunityMain.newInstance(), R.id.container);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Handles replies from the REST helper; the aod case is the save started by the Save button.
     */
    @Override
    public void onResponseRetrives(RestConstant.REQUESTS requests, String result) {
        switch (requests) {
            case aod:

                if (result != null) {
                    try {
                        if (!result.equalsIgnoreCase("")) {
                            // The reply is split on commas: "1,Saved" with its surrounding quotes
                            // gives parts[0] = a quote followed by 1 and parts[1] = Saved followed
                            // by a quote. Success is only an exact match on a quote followed by 1;
                            // any other first field shows the second field as the message. A reply
                            // with no comma makes parts[1] throw, and the catch only hides the
                            // dialog.
                            String[] parts = result.split(",");
                            String aodOpportunityID = parts[0];
                            String aodResponceMessage = parts[1];

                            if (aodOpportunityID != null && !aodOpportunityID.equalsIgnoreCase("")
                                    && aodResponceMessage != null && !aodResponceMessage.equalsIgnoreCase("")) {
                                if (aodOpportunityID.equalsIgnoreCase("\"1")) {
                                    Utils.showToast("Opportunity add successfull", getActivity());
                                    // clearAll runs before the dialog is hidden, and it also
                                    // navigates to the opportunity list.
                                    clearAll();
                                    Utils.hideProgressDialog();
                                } else {
                                    Utils.hideProgressDialog();
                                    Utils.showToast(aodResponceMessage, getActivity());
                                }
                            } else {
                                Utils.hideProgressDialog();
                                Utils.showToast("Please try after sometimes!", getActivity());
                            }
                        } else {
                            Utils.hideProgressDialog();
                            Utils.showToast("Please try after sometimes!", getActivity());
                        }
                    } catch (Exception e) {
                        Utils.hideProgressDialog();
                        e.getMessage();
                    }
                }
                break;
            // Other REST replies show the raw result text as a toast.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(result, getActivity());
                break;
        }

    }
}
