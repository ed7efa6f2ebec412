/*
 * Collects product lines for a CRM lead and submits the whole lead, pulling the other fields from
 * the static widgets and values of CRMLeadBasicDetailFragment, CRMLeadOtherDetailFragment and
 * WorkFlowLeadFragment. Typing three or more characters in the item field sends a product lookup;
 * its reply fills a suggestion list, and picking a suggestion stores the chosen name and id in
 * static fields. The add button appends a TempProductData to app.tempProductarray, a list held in
 * App and shared with Save and clearData. Save builds a JSON payload and sends it through
 * CallRequests.CL. A reply with Response "true" runs clearData, which resets the other fragments
 * and App lists and reloads the lead screen.
 */
package com.beldetia.wms.crm.lead.fragments;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.rest.CallRequests;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.lead.adapter.TempProductListAdapter;
import com.beldetia.wms.crm.lead.bean.TempProductData;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.adapter.SearchFilterAdapter;
import com.beldetia.wms.tasks.beans.SearchModel;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Receives replies through two callback interfaces: Constant.REQUESTS results arrive in
 * onResponceRetrive and RestConstant.REQUESTS results in onResponseRetrives.
 */
public class ProductLeadFragment extends Fragment implements SOAPRequestListner, RestRequestListner {
    TextView tvSave, tvTitle;
    /**
     * These widgets are static, so every onCreateView overwrites them for all instances. The Save
     * handler reads the same-named fields of CRMLeadBasicDetailFragment, not these.
     */
    static EditText etItemName, etQuantity, etCompanyName, etFirstName, etLastName, etMobile, etEmail, etDesc;
    static CheckBox cbAddtoContact;
    static Spinner spInitial;
    RecyclerView rvProductList;
    ImageView imgbtnAddnewRow;
    static int addNewRow;
    static boolean isEtItemName;
    TempProductListAdapter adapter;
    App app;
    /**
     * Holds the last text sent to the product lookup.
     */
    static CharSequence cs;
    static View rootView;
    JSONObject mainLeadObject;
    JSONArray jsonArray;
    static RadioGroup radioGroup;
    static String strItemName;
    /**
     * Set only by picking a suggestion, and reset to empty whenever the item text drops below
     * three characters. A name typed without picking is therefore added with an empty id, or null
     * before any edit.
     */
    static String strProductId;
    static ListView lvItemName;
    static RelativeLayout rlCh4;
    /**
     * Set just before the picked name is written into the field, so that the text change this
     * causes does not start another lookup.
     */
    static boolean isTextSelect;
    SearchModel model;
    List<SearchModel> searchList = new ArrayList<SearchModel>();
    SearchFilterAdapter searchFilterAdapter;
    /**
     * Parallel lists indexed by suggestion position; a click at position p reads entry p from
     * both.
     */
    List<String> listItemName = new ArrayList<String>();
    List<String> listProductId = new ArrayList<String>();
    InputMethodManager imgr = null;
    ProductLeadFragment instance;
    /**
     * Starting values that clearData restores. Save overwrites every one except createOpp before
     * building the request.
     */
    String opportunityName = "";
    String expRev = "0";
    String probablity = "";
    String createOpp = "0";
    String companyName = "-1";
    String address = "-1";
    String intial = "-1";
    String fName = "-1";
    String lName = "-1";
    String mobile = "-1";
    String email = "-1";
    String desc = "-1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not resolved against a
        // container. The view is kept in a static field.
        rootView = inflater.inflate(R.layout.fragment_product_lead, null);
        instance = this;
        Utils.setupUI(rootView, getActivity());
        app = App.getInstance();
        tvSave = (TextView) rootView.findViewById(R.id.tvSave);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        etItemName = (EditText) rootView.findViewById(R.id.etItemName);
        etQuantity = (EditText) rootView.findViewById(R.id.etQuantity);
        imgbtnAddnewRow = (ImageView) rootView.findViewById(R.id.imgbtnAddnewRow);
        rvProductList = (RecyclerView) rootView.findViewById(R.id.rvProductList);
        rlCh4 = (RelativeLayout) rootView.findViewById(R.id.rlCh4);
        lvItemName = (ListView) rootView.findViewById(R.id.lvItemName);
        etCompanyName = (EditText) rootView.findViewById(R.id.etCompanyName);
        etFirstName = (EditText) rootView.findViewById(R.id.etFirstName);
        etLastName = (EditText) rootView.findViewById(R.id.etLastName);
        etMobile = (EditText) rootView.findViewById(R.id.etMobile);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etDesc = (EditText) rootView.findViewById(R.id.etDesc);
        spInitial = (Spinner) rootView.findViewById(R.id.spInitial);
        cbAddtoContact = (CheckBox) rootView.findViewById(R.id.cbAddToContact);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);

        // Cached keyboard service used to hide the keyboard when the suggestion list closes or an
        // item is picked.
        imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rvProductList.setLayoutManager(manager);
        rvProductList.setItemAnimator(new DefaultItemAnimator());
        // Shows products already in the App list, so rows added before the view was recreated
        // appear again.
        bindList();
        // Listeners are attached only after every findViewById above, since the handlers use those
        // fields.
        onClick();
        return rootView;
    }

    /**
     * Wires the item field, its suggestion list, the add-row button and Save. The field's text
     * watcher and the list's click handler cooperate through isTextSelect, strItemName and
     * strProductId.
     */
    private void onClick() {
        etItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the field takes focus, the keyboard is forced open. Otherwise the
                    // keyboard is hidden and the suggestion panel collapses.
                    if (etItemName.requestFocus()) {
                        showSoftKeyboard(etItemName);
                    } else {
                        imgr.hideSoftInputFromWindow(etItemName.getWindowToken(), 0);
                        rlCh4.setVisibility(View.GONE);
                        lvItemName.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // The exception is read and dropped, so a failure here leaves the views as
                    // they were.
                    e.getMessage(); 
                }
            }
        });
        etItemName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors whether addNewRow is positive into isEtItemName before each edit.
                if (addNewRow > 0) {
                    isEtItemName = true;
                } else {
                    isEtItemName = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Three characters start a lookup. For example, "Pe" hides the list and clears the
                // id, while "Pen" sends a query for "Pen".
                if (charSequence.length() >= 3) {
                    // This branch runs when the picked name is written back at the list click. It
                    // consumes the flag and hides the list instead of querying again for the
                    // chosen name.
                    if (isTextSelect == true) {
                        isTextSelect = false;
                        rlCh4.setVisibility(View.GONE);
                        lvItemName.setVisibility(View.GONE);
                    } else {
                        cs = charSequence;
                        // Each change at three or more characters sends its own request. Results
                        // come back in onResponceRetrive under GetProductListingData.
                        CRMCallRequests mCall = new CRMCallRequests(instance, true);
                        mCall.getProductListingData(cs);
                    }
                } else {
                    strProductId = "";
                    rlCh4.setVisibility(View.GONE);
                    lvItemName.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Picking a suggestion copies its name and id from the parallel lists at the clicked
        // position, then closes the list.
        lvItemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    imgr.hideSoftInputFromWindow(etItemName.getWindowToken(), 0);
                    // Must be set before setText below, because setText fires onTextChanged
                    // synchronously.
                    isTextSelect = true;
                    strItemName = listItemName.get(position);
                    strProductId = listProductId.get(position);
                    rlCh4.setVisibility(View.GONE);
                    lvItemName.setVisibility(View.GONE);
                    etItemName.setText(strItemName);
                } catch (Exception e) {
                    e.getMessage(); 
                }
            }
        });
        // Validates the current name and quantity, then moves them into the shared product list as
        // one row.
        imgbtnAddnewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name is checked before quantity, so only one error shows at a time. Fixing the
                // name clears its error when the quantity error is raised.
                if (etItemName.getText().toString().equalsIgnoreCase("")) {
                    Utils.showToast("Please provide ItemName", getActivity());
                    etItemName.setError("Please provide ItemName");
                } else if (etQuantity.getText().toString().equalsIgnoreCase("")) {
                    Utils.showToast("Please provide Quantity", getActivity());
                    etItemName.setError(null);
                    etQuantity.setError("Please provide Quantity");
                } else {
                    etItemName.setError(null);
                    etQuantity.setError(null);
                    TempProductData productData = new TempProductData();
                    // The id is whatever the last pick left in strProductId; a typed name gets an
                    // empty id.
                    productData.setId(strProductId);
                    productData.setName(etItemName.getText().toString());
                    productData.setQty(etQuantity.getText().toString());
                    // The row goes into the App-wide list, which outlives this view and is read by
                    // Save and emptied by clearData.
                    app.tempProductarray.add(productData);
                    etQuantity.setText("");
                    // Clearing the text fires onTextChanged with length 0, which resets
                    // strProductId to empty so the next row does not inherit this id.
                    etItemName.setText("");
                    etItemName.requestFocus();
                    // Rebuilds the adapter so the new row shows at once.
                    bindList();
                }
            }
        });
        // Gathers every lead field, builds the payload, validates names and opportunity data, then
        // sends the CL request. The payload is built before validation, so a rejected save still
        // rebuilds it.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the other fragments' static widgets directly, so those widgets must
                // already be set when Save is tapped.
                companyName = CRMLeadBasicDetailFragment.etCompanyName.getText().toString();
                intial = CRMLeadBasicDetailFragment.spInitial.getSelectedItem().toString();
                fName = CRMLeadBasicDetailFragment.etFirstName.getText().toString();
                lName = CRMLeadBasicDetailFragment.etLastName.getText().toString();
                mobile = CRMLeadBasicDetailFragment.etMobile.getText().toString();
                email = CRMLeadBasicDetailFragment.etEmail.getText().toString();
                desc = CRMLeadBasicDetailFragment.etDesc.getText().toString();
                // Only the billing address is checked for null; it becomes an empty string when
                // that widget is not set.
                address = CRMLeadOtherDetailFragment.etBillingAddress == null ? "" : CRMLeadOtherDetailFragment.etBillingAddress.getText().toString();
                opportunityName = WorkFlowLeadFragment.etOpportunityName.getText().toString();
                expRev = WorkFlowLeadFragment.etExptRevenue.getText().toString();
                probablity = WorkFlowLeadFragment.etProbablity.getText().toString();
                // A fresh array is built on each save and holds only workflow entries whose select
                // flag is 1.
                jsonArray = new JSONArray();
                for (int i = 0; i < app.workFlowArray.size(); i++) {
                    if (app.workFlowArray.get(i).getSelect() == 1) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                            // Details and Remarks default to "" and Amount to "0" when null or
                            // empty. For example, an empty amount is sent as "0".
                            jsonObject.put("Details", app.workFlowArray.get(i).getDetails() != null && !app.workFlowArray.get(i).getDetails().isEmpty() ? app.workFlowArray.get(i).getDetails() : "");
                            jsonObject.put("Remarks", app.workFlowArray.get(i).getRemarks() != null && !app.workFlowArray.get(i).getRemarks().isEmpty() ? app.workFlowArray.get(i).getRemarks() : "");
                            jsonObject.put("Amount", app.workFlowArray.get(i).getAmount() != null && !app.workFlowArray.get(i).getAmount().isEmpty() ? app.workFlowArray.get(i).getAmount() : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }

                }
                System.out.println("JSON ARRAY >> " + jsonArray.toString());
                // These three builders stay in step, so position k in each string describes the
                // same product. With no products all three stay empty strings.
                StringBuilder builderId = new StringBuilder();
                StringBuilder builderName = new StringBuilder();
                StringBuilder builderQty = new StringBuilder();
                for (int j = 0; j < app.tempProductarray.size(); j++) {
                    // Item ids are the picked product ids, with names and quantities joined the
                    // same way, e.g. "4,9", "Pen,Ink" and "5,2".
                    builderId.append(j == 0 ? app.tempProductarray.get(j).getId() : "," + app.tempProductarray.get(j).getId());
                    builderName.append(j == 0 ? app.tempProductarray.get(j).getName() : "," + app.tempProductarray.get(j).getName());
                    builderQty.append(j == 0 ? app.tempProductarray.get(j).getQty() : "," + app.tempProductarray.get(j).getQty());
                }
                mainLeadObject = new JSONObject();
                try {
                    // Uses WorkFlowLeadFragment's createOpp, not this class's own createOpp field.
                    mainLeadObject.put("CreateOpp", WorkFlowLeadFragment.createOpp);
                    mainLeadObject.put("OppName", opportunityName);
                    mainLeadObject.put("OppRevenue", expRev);
                    mainLeadObject.put("OppStatus", WorkFlowLeadFragment.selStatus);
                    mainLeadObject.put("OppResult", WorkFlowLeadFragment.opportunityResult);
                    mainLeadObject.put("OppProbability", probablity);
                    mainLeadObject.put("OppDate", WorkFlowLeadFragment.closingDate);
                    mainLeadObject.put("WorkType", jsonArray);
                    mainLeadObject.put("OppItemidlist", builderId.toString());
                    mainLeadObject.put("OppItemlist", builderName.toString());
                    mainLeadObject.put("OppItemQntlist", builderQty.toString());
                } catch (Exception e) {
                    e.getMessage(); 
                }
                System.out.println("JSON ARRAY >> " + mainLeadObject.toString());
                // Names are checked with isEmpty. Opportunity name and revenue are checked only
                // when WorkFlowLeadFragment.createOpp is "1"; otherwise the request goes out
                // without those checks.
                if (fName.isEmpty()) {
                    Utils.showToast("Please Provide FirstName", getActivity());
                } else if (lName.isEmpty()) {
                    Utils.showToast("Please Provide LastName", getActivity());
                } else if (WorkFlowLeadFragment.createOpp.equalsIgnoreCase("1")) {
                    if (opportunityName.equalsIgnoreCase("")) {
                        WorkFlowLeadFragment.etOpportunityName.setError("Please provide opportunity name");
                        Utils.showToast("Please provide opportunity name", getActivity());
                    } else if (expRev.equalsIgnoreCase("")) {
                        WorkFlowLeadFragment.etExptRevenue.setError("Please provide expected revenue");
                        Utils.showToast("Please provide expected revenue", getActivity());
                    } else {
                        System.out.println("CL METHOD CALL >> " + "\n" + "-intial : " + intial + "\n" + "-fName : " + fName + "\n" + "-lName : " + lName + "\n" + "-mobile : " + mobile + "\n" + "-email : " + email + "\n" + "-desc : " + desc + "\n" + "-priority : " + CRMLeadBasicDetailFragment.priority + "\n" + "-selAccount : " + CRMLeadOtherDetailFragment.selAccount + "\n" + "-selGroup : " + CRMLeadOtherDetailFragment.selGroup + "\n" + "-selResPerSource : " + CRMLeadOtherDetailFragment.selResPerSource + "\n" + "-selRespPersIndustr : " + CRMLeadOtherDetailFragment.selRespPersIndustr + "\n" + "-selResPersStatus : " + CRMLeadOtherDetailFragment.selResPersStatus + "\n" + "-address : " + address + "\n" + "-" + mainLeadObject.toString());
                        // The reply comes back in onResponseRetrives under the CL case.
                        CallRequests request = new CallRequests(ProductLeadFragment.this, true);
                        request.CL(intial, fName, lName, mobile, email, desc, CRMLeadBasicDetailFragment.priority, CRMLeadOtherDetailFragment.selAccount, CRMLeadOtherDetailFragment.selGroup, CRMLeadOtherDetailFragment.selResPerSource, CRMLeadOtherDetailFragment.selRespPersIndustr, CRMLeadOtherDetailFragment.selResPersStatus, address, mainLeadObject);
                    }
                } else {
                    System.out.println("CL METHOD CALL >> " + "\n" + "-intial : " + intial + "\n" + "-fName : " + fName + "\n" + "-lName : " + lName + "\n" + "-mobile : " + mobile + "\n" + "-email : " + email + "\n" + "-desc : " + desc + "\n" + "-priority : " + CRMLeadBasicDetailFragment.priority + "\n" + "-selAccount : " + CRMLeadOtherDetailFragment.selAccount + "\n" + "-selGroup : " + CRMLeadOtherDetailFragment.selGroup + "\n" + "-selResPerSource : " + CRMLeadOtherDetailFragment.selResPerSource + "\n" + "-selRespPersIndustr : " + CRMLeadOtherDetailFragment.selRespPersIndustr + "\n" + "-selResPersStatus : " + CRMLeadOtherDetailFragment.selResPersStatus + "\n" + "-address : " + address + "\n" + "-" + mainLeadObject.toString());
                    // Same request as the opportunity branch, sent without the opportunity checks.
                    CallRequests request = new CallRequests(ProductLeadFragment.this, true);
                    request.CL(intial, fName, lName, mobile, email, desc, CRMLeadBasicDetailFragment.priority, CRMLeadOtherDetailFragment.selAccount, CRMLeadOtherDetailFragment.selGroup, CRMLeadOtherDetailFragment.selResPerSource, CRMLeadOtherDetailFragment.selRespPersIndustr, CRMLeadOtherDetailFragment.selResPersStatus, address, mainLeadObject);
                }
            }
        });
    }

    /**
     * Focuses the view, then asks for the keyboard with SHOW_FORCED, which keeps it open until it
     * is hidden explicitly.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    //clear all data
    private void clearData() {
        // Resets the other fragments' selections to "-1" and their spinners to the first entry so
        // the next lead starts blank. It runs only after a save reply with Response "true".
        CRMLeadOtherDetailFragment.selGroup = "-1";
        CRMLeadOtherDetailFragment.selAccount = "-1";
        CRMLeadOtherDetailFragment.selResPerSource = "-1";
        CRMLeadOtherDetailFragment.selRespPersIndustr = "-1";
        CRMLeadOtherDetailFragment.selResPersStatus = "-1";
        CRMLeadOtherDetailFragment.spGroup.setSelection(0);
        CRMLeadOtherDetailFragment.spAccount.setSelection(0);
        CRMLeadOtherDetailFragment.spResPerSource.setSelection(0);
        CRMLeadOtherDetailFragment.spRespPersIndustr.setSelection(0);
        CRMLeadOtherDetailFragment.spResPersStatus.setSelection(0);

        CRMLeadOtherDetailFragment.etBillingAddress.setText("");
        CRMLeadOtherDetailFragment.selGroupId = 0;
        CRMLeadOtherDetailFragment.selAccountId = 0;
        CRMLeadOtherDetailFragment.selResPerSourceId = 0;
        CRMLeadOtherDetailFragment.selRespPersIndustrId = 0;
        CRMLeadOtherDetailFragment.selResPersStatusId = 0;
        CRMLeadOtherDetailFragment.addressId = 0;

        WorkFlowLeadFragment.createOpp = "0";
        WorkFlowLeadFragment.chCreateOpp.setChecked(false);
        WorkFlowLeadFragment.selStatus = "";
        WorkFlowLeadFragment.spStatus.setSelection(0);
        // The opportunity result starts again at "In Process" rather than empty.
        WorkFlowLeadFragment.opportunityResult = "In Process";
        WorkFlowLeadFragment.closingDate = "";
        WorkFlowLeadFragment.etOpportunityName.setText("");
        WorkFlowLeadFragment.etExptRevenue.setText("");
        WorkFlowLeadFragment.etProbablity.setText("");
        WorkFlowLeadFragment.etClosingDate.setText("");
        WorkFlowLeadFragment.rvWorkflow = null;
        // Empties the App-held workflow and product lists that Save reads, so old rows are not
        // sent with the next lead.
        app.jsonArray = new JSONArray();
        app.workFlowArray.clear();
        app.tempProductarray.clear();
        mainLeadObject = new JSONObject();
        // Restores the same starting values as the field initializers.
        opportunityName = "";
        expRev = "0";
        probablity = "";
        createOpp = "0";
        companyName = "-1";
        address = "-1";
        intial = "-1";
        fName = "-1";
        lName = "-1";
        mobile = "-1";
        email = "-1";
        desc = "-1";
        // Returns the lead pager to its first page before the screen is rebuilt.
        CRMLeadAddMain.pager.setCurrentItem(0);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        try {
            // Pops back-stack entries while more than one remains. After each pop, it titles the
            // action bar from App.fragmentRegister for the fragment at the list index equal to the
            // remaining entry count, or calls onBackPressed when that slot is null.
            for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                Fragment currentFragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                MyTaskFragment mpf = (MyTaskFragment) currentFragment.getChildFragmentManager().findFragmentByTag("0");
                TeamWorkingTaskFragment alf = (TeamWorkingTaskFragment) currentFragment.getChildFragmentManager().findFragmentByTag("1");
                if (fm.getBackStackEntryCount() != 1) {
                    fm.popBackStack();
                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                    currentFragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                    if (currentFragment != null) {
                        String title = App.fragmentRegister.getTitle(currentFragment);
                        // The title is wrapped in a white font tag and rendered through
                        // Html.fromHtml.
                        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">" + title + "</font>"));
                    } else {
                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                        getActivity().onBackPressed();
                    }
                }
            }
            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMLeadAddMain.newInstance(), R.id.container);
        } catch (Exception e) {
            e.getMessage(); 
        }
    }

    //bind list
    private void bindList() {
        // Builds a new adapter over the shared App list on each call, and hides the list when the
        // App list is empty.
        if (app.tempProductarray.size() > 0) {
            rvProductList.setVisibility(View.VISIBLE);
            adapter = new TempProductListAdapter(getActivity(), app.tempProductarray);
            rvProductList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rvProductList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("Result", "Result in FloatingForTask :" + result);
        JSONArray jsonarray = null;
        switch (requests) {
            case GetProductListingData:
                Utils.hideProgressDialog();
                try {
                    Log.d("result", " >GetProductListingData> " + result);
                    // The reply is parsed before any check. A non-array reply throws into the
                    // catch below and leaves the previous suggestions on screen.
                    jsonarray = new JSONArray(result);
                    // An empty array "[]" collapses the suggestion panel.
                    if (!result.equals(null) && !result.equalsIgnoreCase("[]")) {
                        //success
                        Log.d("Successful", " >GetProductListingData> " + result);
                        if (jsonarray.getJSONObject(0).getString("ProductName").equals(null) && jsonarray.getJSONObject(0).getString("ProductName").equalsIgnoreCase("[]")) {
                            rlCh4.setVisibility(View.GONE);
                            lvItemName.setVisibility(View.GONE);
                        } else {
                            // The name list and search models are cleared for each reply, but the
                            // id list is not.
                            listItemName.clear();
                            searchList.clear();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                model = new SearchModel();
                                JSONObject jsonObject = jsonarray.getJSONObject(i);
                                Log.d("jsonObject", " >SearchListing> " + jsonObject);
                                // The model setters return the value they store, which feeds the
                                // parallel lists.
                                String productName = model.setProductName(jsonObject.getString("ProductName"));
                                String productId = model.setProductID(jsonObject.getString("ProductID"));
                                searchList.add(model);
                                Log.d("searchListSize", " >searchList> " + searchList.size());
                                listItemName.add(i, productName);
                                // Inserting at i keeps this reply's ids at the front of the id
                                // list. For example, old ids [a,b] followed by a reply with [c]
                                // give [c,a,b], so position 0 still maps to c.
                                listProductId.add(i, productId);
                            }

                            rlCh4.setVisibility(View.VISIBLE);
                            lvItemName.setVisibility(View.VISIBLE);
                            // The adapter shows searchList, whose order matches listItemName and
                            // listProductId, so click positions line up with both lists.
                            searchFilterAdapter = new SearchFilterAdapter(searchList, R.layout.row_stop_billable_task_complet_word_suggestion, getActivity());
                            lvItemName.setAdapter(searchFilterAdapter);
                            searchFilterAdapter.notifyDataSetChanged();
                        }
                    } else {
                        rlCh4.setVisibility(View.GONE);
                        lvItemName.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.getMessage(); 
                }
                break;
            case CreateLead:
                try {
                    // Here the reply is parsed directly as a JSON object, unlike CL, which first
                    // unwraps a quoted string.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("Response")) {
                        // Response is compared with "true" ignoring case. The server message is
                        // shown either way, but only success clears the form. A reply without
                        // Response shows nothing.
                        if (jsonObject.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                            clearData();
                        } else {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage(); 
                }
                break;
            case defult:
                // Only hides the progress dialog.
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseRetrives(RestConstant.REQUESTS requests, String result) {
        switch (requests) {
            // Handles the reply to the lead save sent from the Save handler.
            case CL:
                try {
                    // The CL response is a JSON object sent as a quoted, escaped string. Decoding
                    // it as a JSON string turns "{\"Response\":\"true\"}" into {"Response":"true"},
                    // keeping escaped characters inside the message text. A result that is not a
                    // JSON string throws here and is swallowed.
                    JSONObject jsonObject = new JSONObject((String) new JSONTokener(result).nextValue());
                    // The same success rule as CreateLead: only a Response of "true" runs
                    // clearData.
                    if (jsonObject.has("Response")) {
                        if (jsonObject.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getContext());
                            clearData();
                        } else {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getContext());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage(); 
                }
                // Runs after the try block, so the dialog closes even when parsing failed.
                Utils.hideProgressDialog();
                break;
            case defult:
                Utils.hideProgressDialog();
                // Shows the raw reply text to the user.
                Utils.showToast(result, getContext());
                break;
            default:
                // Any other request only closes the progress dialog.
                Utils.hideProgressDialog();
                break;
        }
    }
}
