/*
 * Collects the opportunity and work-flow part of a new lead, joins it with lead details held in
 * static fields of CRMLeadBasicDetailFragment and CRMLeadOtherDetailFragment, and sends the whole
 * lead through CallRequests.CL. On creation it asks for opportunity status options and, when the
 * shared App.workFlowArray is empty, for the work types. Those replies arrive in
 * onResponceRetrive, which fills shared App lists and rebuilds the status spinner and the
 * work-flow list. Save reads every form, checks the names, and builds one JSON object of
 * opportunity fields, selected work types and product lists. A reply with Response "true" runs
 * clearData, which resets the form and the shared lists and reopens the lead screen.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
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
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.lead.adapter.WorkFlowLeadAdapter;
import com.beldetia.wms.crm.models.OpportunityStatus;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for three callbacks: SOAP-style replies in onResponceRetrive, REST
 * replies in onResponseRetrives, and the date chosen in the closing-date picker.
 */
public class WorkFlowLeadFragment extends Fragment implements SOAPRequestListner, DatePickerDialog.OnDateSetListener, RestRequestListner {

    /**
     * Static, so the views in these static fields belong to whichever instance ran onCreateView
     * last; every instance and every callback then works on those same widgets.
     */
    static View rootView;
    WorkFlowLeadFragment instance;
    static ListView rvWorkflow;
    App app;
    LinearLayout llOpprtunityInformation, linClose, llODIndicator;
    /**
     * Holds the parsed GetTaskAllocationDDLData reply while its elements are scanned for the
     * WorkType entry.
     */
    JSONArray globaljArray;
    ImageView ivODIndicator;
    WorkFlowLeadAdapter adapter;
    static Spinner spStatus;
    static RadioGroup wRadioGroup;
    static CheckBox chCreateOpp;
    static EditText etOpportunityName, etExptRevenue, etProbablity, etClosingDate, etCompanyName;
    static EditText etFirstName, etLastName, etMobile, etEmail, etDesc;
    /**
     * createOpp is "1" or "0" and follows the checkbox. selStatus holds an OpportunityStatusID,
     * opportunityResult holds one of "In Process", "WON" or "LOSS", and closingDate holds the
     * dd-MMM-yyyy text shown in etClosingDate.
     */
    static String createOpp = "0", selStatus = "", opportunityResult = "", closingDate = "";
    TextView tvSave;
    /**
     * The "-1" and "0" values are defaults that clearData restores; the save handler overwrites
     * each of them from the forms before anything is sent.
     */
    String opportunityName = "", expRev = "0", probablity = "", companyName = "-1", address = "-1";
    String intial = "-1", fName = "-1", lName = "-1", mobile = "-1", email = "-1", desc = "-1";
    static Spinner spInitial;

    //Create Lead
    static CheckBox cbAddtoContact;
    static RadioGroup radioGroup;

    JsonParserUniversal jParser;
    JSONArray jsonArray;
    /**
     * Static flag that clearData sets to true after a lead is accepted.
     */
    static boolean isFormWork;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before any view lookup, since every later findViewById goes through this static
        // root.
        rootView = inflater.inflate(R.layout.fragment_work_flow_lead, null);
        Utils.setupUI(rootView, getActivity());
        instance = this;
        app = App.getInstance();
        jParser = new JsonParserUniversal();

        tvSave = (TextView) rootView.findViewById(R.id.tvSave);
        rvWorkflow = (ListView) rootView.findViewById(R.id.rvWorkflow);
        linClose = (LinearLayout) rootView.findViewById(R.id.linClose);
        llOpprtunityInformation = (LinearLayout) rootView.findViewById(R.id.llOpprtunityInformation);
        llODIndicator = (LinearLayout) rootView.findViewById(R.id.llODIndicator);
        ivODIndicator = (ImageView) rootView.findViewById(R.id.ivODIndicator);
        spStatus = (Spinner) rootView.findViewById(R.id.spStatus);
        wRadioGroup = (RadioGroup) rootView.findViewById(R.id.rdGroup);
        chCreateOpp = (CheckBox) rootView.findViewById(R.id.chCreateOpp);
        etOpportunityName = (EditText) rootView.findViewById(R.id.etOpportunityName);
        etExptRevenue = (EditText) rootView.findViewById(R.id.etExptRevenue);
        etProbablity = (EditText) rootView.findViewById(R.id.etProbablity);
        etClosingDate = (EditText) rootView.findViewById(R.id.etClosingDate);
        etCompanyName = (EditText) rootView.findViewById(R.id.etCompanyName);
        etFirstName = (EditText) rootView.findViewById(R.id.etFirstName);
        etLastName = (EditText) rootView.findViewById(R.id.etLastName);
        etMobile = (EditText) rootView.findViewById(R.id.etMobile);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etDesc = (EditText) rootView.findViewById(R.id.etDesc);
        spInitial = (Spinner) rootView.findViewById(R.id.spInitial);
        //Create Lead
        cbAddtoContact = (CheckBox) rootView.findViewById(R.id.cbAddToContact);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);

        // Starts the closing date at today in the same pattern that onDateSet writes, so an
        // untouched field still sends a date.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dff = new SimpleDateFormat("dd-MMM-yyyy");
        closingDate = dff.format(c.getTime());
        etClosingDate = (EditText) rootView.findViewById(R.id.etClosingDate);
        etClosingDate.setText(closingDate);

        // Asks for the opportunity drop-down data; the reply comes back as VO_ODDL in
        // onResponceRetrive, which fills the status spinner.
        CRMCallRequests cRequests = new CRMCallRequests(instance, true);
        cRequests.OpportunityDDLData("0");

        // Set here because the radio listener runs only when the selection changes, and the static
        // field may still hold the result of an earlier save.
        opportunityResult = "In Process";
        //On Select Rradio Button
        wRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each button to the text sent as OppResult. Only WON shows the linClose
                // section; the other two choices hide it.
                if (i == R.id.rdInProcess) {
                    opportunityResult = "In Process";
                    linClose.setVisibility(View.GONE);
                } else if (i == R.id.rdWon) {
                    opportunityResult = "WON";
                    linClose.setVisibility(View.VISIBLE);
                } else if (i == R.id.rdLoss) {
                    opportunityResult = "LOSS";
                    linClose.setVisibility(View.GONE);
                }
            }
        });
        // bindWorkFlow may start a network request, and onClick wires the save handler that later
        // reads the shared work-flow and product lists.
        bindWorkFlow();
        onClick();
        return rootView;
    }

    private void onClick() {
        // Toggles the opportunity details panel and swaps the indicator drawable to match its new
        // state.
        llODIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llOpprtunityInformation.getVisibility() == View.VISIBLE) {
                    ivODIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_close));
                    llOpprtunityInformation.setVisibility(View.GONE);
                } else {
                    ivODIndicator.setBackground(getResources().getDrawable(R.drawable.indicator_open));
                    llOpprtunityInformation.setVisibility(View.VISIBLE);
                }
            }
        });

        etClosingDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens the picker on the first touch, after hiding the keyboard, instead of
                // taking typed input. The dialog starts three months before today, and the chosen
                // date comes back in onDateSet.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.MONTH, -3);
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            WorkFlowLeadFragment.this,
                            now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH),
                            true,
                            0
                    );
                    dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });

        //On Check CreateOpportunity Checkbox
        chCreateOpp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Opportunity name and revenue are editable only while the box is checked, and
                // createOpp follows the box. The save handler checks those two fields only when
                // createOpp is "1".
                if (b) {
                    etOpportunityName.setEnabled(true);
                    etExptRevenue.setEnabled(true);
                    createOpp = "1";
                } else {
                    etOpportunityName.setEnabled(false);
                    etExptRevenue.setEnabled(false);
                    createOpp = "0";
                }
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opportunity fields come from this fragment. The lead fields below come from
                // static widgets of CRMLeadBasicDetailFragment, so that fragment's views must
                // already exist or these reads throw.
                opportunityName = etOpportunityName.getText().toString();
                expRev = etExptRevenue.getText().toString();
                probablity = etProbablity.getText().toString();

                companyName = CRMLeadBasicDetailFragment.etCompanyName.getText().toString();
                intial = CRMLeadBasicDetailFragment.spInitial.getSelectedItem().toString();
                fName = CRMLeadBasicDetailFragment.etFirstName.getText().toString();
                lName = CRMLeadBasicDetailFragment.etLastName.getText().toString();
                mobile = CRMLeadBasicDetailFragment.etMobile.getText().toString();
                email = CRMLeadBasicDetailFragment.etEmail.getText().toString();
                desc = CRMLeadBasicDetailFragment.etDesc.getText().toString();
                // The billing address widget may not exist if its page was never built. In that
                // case an empty string is sent, not the "-1" default.
                address = CRMLeadOtherDetailFragment.etBillingAddress == null ? "" : CRMLeadOtherDetailFragment.etBillingAddress.getText().toString();

                //Work Flow Task Allocation JSONArray passed through CreateLead
                jsonArray = new JSONArray();
                // Only work types whose getSelect() is 1 are sent. Null or empty Details and
                // Remarks become "", and an empty Amount becomes "0". For example, a selected type
                // with Amount "" and Remarks "call back" is sent with Amount "0" and Remarks "call
                // back".
                for (int i = 0; i < app.workFlowArray.size(); i++) {
                    if (app.workFlowArray.get(i).getSelect() == 1) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                            object.put("Details", (app.workFlowArray.get(i).getDetails() != null && !app.workFlowArray.get(i).getDetails().isEmpty()) ? app.workFlowArray.get(i).getDetails() : "");
                            object.put("Remarks", (app.workFlowArray.get(i).getRemarks() != null && !app.workFlowArray.get(i).getRemarks().isEmpty()) ? app.workFlowArray.get(i).getRemarks() : "");
                            object.put("Amount", (app.workFlowArray.get(i).getAmount() != null && !app.workFlowArray.get(i).getAmount().isEmpty()) ? app.workFlowArray.get(i).getAmount() : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(object);
                    }
                }
                System.out.println("JSON ARRAY >> " + jsonArray.toString());
                StringBuilder itemsIDs = new StringBuilder("");
                StringBuilder itemsNames = new StringBuilder("");
                StringBuilder itemsQuantitys = new StringBuilder("");
                // Builds parallel comma-separated lists, one entry per product in the same order.
                // For example, products A with quantity 2 and B with quantity 5 give names "A,B"
                // and quantities "2,5", beside their product ids. An empty product list leaves all
                // three strings empty.
                for (int i = 0; i < app.tempProductarray.size(); i++) {
                    itemsIDs.append(i == 0 ? app.tempProductarray.get(i).getId() : "," + app.tempProductarray.get(i).getId());
                    itemsNames.append((i == 0) ? app.tempProductarray.get(i).getName() : "," + app.tempProductarray.get(i).getName());
                    itemsQuantitys.append((i == 0) ? app.tempProductarray.get(i).getQty() : "," + app.tempProductarray.get(i).getQty());
                }

                // One object carries every opportunity field even when createOpp is "0"; the
                // server receives the flag and the values together.
                JSONObject object = new JSONObject();
                try {
                    //Opportunity
                    object.put("CreateOpp", createOpp);
                    object.put("OppName", opportunityName);
                    object.put("OppRevenue", expRev);
                    object.put("OppStatus", selStatus);
                    object.put("OppResult", opportunityResult);
                    object.put("OppProbability", probablity);
                    object.put("OppDate", closingDate);
                    object.put("WorkType", jsonArray);

                    object.put("OppItemidlist", itemsIDs.toString());
                    object.put("OppItemlist", itemsNames.toString());
                    object.put("OppItemQntlist", itemsQuantitys.toString());

                } catch (Exception ex) {
                    ex.getMessage();
                }
                System.out.println("JSON ARRAY >> " + object.toString());

                // Checks run in order: first name, then last name, then, only when an opportunity
                // is requested, its name and then its expected revenue. The first check that fails
                // shows its message, and nothing is sent.
                if (fName.isEmpty()) {
                    Utils.showToast("Please Provide FirstName", getActivity());
                } else if (lName.isEmpty()) {
                    Utils.showToast("Please Provide LastName", getActivity());
                } else {
                    if (createOpp.equalsIgnoreCase("1")) { // create opportunity
                        if (opportunityName.equalsIgnoreCase("")) {
                            etOpportunityName.setError("Please provide opportunity name");
                            Utils.showToast("Please provide opportunity name", getActivity());
                        } else if (expRev.equalsIgnoreCase("")) {
                            etExptRevenue.setError("Please provide expected revenue");
                            Utils.showToast("Please provide expected revenue", getActivity());
                        }
                        else {

                            System.out.println("CL METHOD CALL >> \n-intial : " + intial + "\n-fName : " + fName + "\n-lName : " + lName + "\n-mobile : " + mobile + "\n-email : " + email + "\n-desc : " + desc + "\n-priority : " + CRMLeadBasicDetailFragment.priority + "\n-selAccount : " + CRMLeadOtherDetailFragment.selAccount + "\n-selGroup : " + CRMLeadOtherDetailFragment.selGroup + "\n-selResPerSource : " + CRMLeadOtherDetailFragment.selResPerSource + "\n-selRespPersIndustr : " + CRMLeadOtherDetailFragment.selRespPersIndustr + "\n-selResPersStatus : " + CRMLeadOtherDetailFragment.selResPersStatus + "\n-address : " + address + "\n-" + object.toString());
                            // Sends the lead; the reply arrives as CL in onResponseRetrives. Every
                            // value is a positional string, so the argument order must match CL's
                            // parameter list exactly.
                            new CallRequests(WorkFlowLeadFragment.this, true).CL(intial, fName, lName, mobile, email, desc, CRMLeadBasicDetailFragment.priority, CRMLeadOtherDetailFragment.selAccount, CRMLeadOtherDetailFragment.selGroup, CRMLeadOtherDetailFragment.selResPerSource, CRMLeadOtherDetailFragment.selRespPersIndustr, CRMLeadOtherDetailFragment.selResPersStatus, address, object);

                        }
                    } else { // without opportunity
                        System.out.println("CL METHOD CALL >> \n-intial : " + intial + "\n-fName : " + fName + "\n-lName : " + lName + "\n-mobile : " + mobile + "\n-email : " + email + "\n-desc : " + desc + "\n-priority : " + CRMLeadBasicDetailFragment.priority + "\n-selAccount : " + CRMLeadOtherDetailFragment.selAccount + "\n-selGroup : " + CRMLeadOtherDetailFragment.selGroup + "\n-selResPerSource : " + CRMLeadOtherDetailFragment.selResPerSource + "\n-selRespPersIndustr : " + CRMLeadOtherDetailFragment.selRespPersIndustr + "\n-selResPersStatus : " + CRMLeadOtherDetailFragment.selResPersStatus + "\n-address : " + address + "\n-" + object.toString());
                        // Same request as the opportunity branch; the opportunity values still
                        // travel inside object, flagged by CreateOpp "0".
                        new CallRequests(WorkFlowLeadFragment.this, true).CL(intial, fName, lName, mobile, email, desc, CRMLeadBasicDetailFragment.priority, CRMLeadOtherDetailFragment.selAccount, CRMLeadOtherDetailFragment.selGroup, CRMLeadOtherDetailFragment.selResPerSource, CRMLeadOtherDetailFragment.selRespPersIndustr, CRMLeadOtherDetailFragment.selResPersStatus, address, object);
                    }
                }
            }
        });
    }

    /**
     * Runs after the server accepts a lead. It resets the opportunity form and the static state,
     * empties the shared work-flow and product lists so the next lead starts fresh, and returns
     * the pager to its first page. It then trims the back stack and opens a new CRMLeadAddMain.
     */
    void clearData() {
        createOpp = "0";
        chCreateOpp.setChecked(false);
        selStatus = "";
        spStatus.setSelection(0);
        opportunityResult = "In Process";
        closingDate = "";
        etOpportunityName.setText("");
        etExptRevenue.setText("");
        etProbablity.setText("");
        etClosingDate.setText("");

        // With workFlowArray empty, the next bindWorkFlow requests the work types again instead of
        // reusing the old selections.
        app.workFlowArray.clear();
        app.tempProductarray.clear();

        isFormWork = true;
        CRMLeadAddMain.pager.setCurrentItem(0);

        //create lead
        opportunityName = "";
        expRev = "0";
        probablity = "";
        companyName = "-1";
        address = "-1";
        intial = "-1";
        fName = "-1";
        lName = "-1";
        mobile = "-1";
        email = "-1";
        desc = "-1";
        //create lead

        FragmentManager fm = getActivity().getSupportFragmentManager();
        // If any step in this block throws, the rest is skipped, including the final switch to a
        // new CRMLeadAddMain.
        try {
            // The bound is read again on each pass while entries are being popped. For example,
            // with three entries, pass 0 checks 0 < 2 and pops down to two; pass 1 checks 1 < 1
            // and stops, so one entry is popped.
            for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                Fragment currentFragment1 = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                MyTaskFragment mf = (MyTaskFragment) currentFragment1.getChildFragmentManager().findFragmentByTag("0");
                TeamWorkingTaskFragment tf = (TeamWorkingTaskFragment) currentFragment1.getChildFragmentManager().findFragmentByTag("1");

                if (fm.getBackStackEntryCount() != 1) {
                    fm.popBackStack();
                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                    // After a pop, the fragment at the index equal to the new back stack count
                    // supplies the action bar title through App.fragmentRegister. If that slot is
                    // null, the activity's back action runs instead.
                    Fragment currentFragment11 = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                    if (currentFragment11 != null) {
                        String title = App.fragmentRegister.getTitle(currentFragment11);
                        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
                    } else {
                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                        getActivity().onBackPressed();
                    }
                }
            }

            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMLeadAddMain.newInstance(), R.id.container);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Shows the cached work types or fetches them. With an empty list it hides the list and
     * requests task allocation data. The GetTaskAllocationDDLData reply fills App.workFlowArray
     * and calls this method again, which then takes the adapter branch.
     */
    private void bindWorkFlow() {
        try {
            if (app.workFlowArray.size() == 0) {
                rvWorkflow.setVisibility(View.GONE);
                TaskCallRequests tRequests = new TaskCallRequests(instance, true);
                tRequests.GetTaskAllocationDDLData();
            } else {
                rvWorkflow.setVisibility(View.VISIBLE);
                adapter = new WorkFlowLeadAdapter(instance, app.workFlowArray);
                rvWorkflow.setAdapter(adapter);
            }
        } catch (Exception ex) {
            Utils.hideProgressDialog();
            ex.getMessage();
        }
        // Runs after both branches and after a caught exception, so the progress dialog is
        // dismissed whenever this method returns.
        Utils.hideProgressDialog();
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS eNum, String resp) {
        switch (eNum) {
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(resp, getActivity());
                break;
            case VO_ODDL:
                try {
                    if (!resp.isEmpty()) {
                        JSONArray jArray = new JSONArray(resp);
                        // Reads the element at index 3 and uses it only when its Type is "Status".
                        // If the array is shorter, getJSONObject throws, the catch ends the case,
                        // and neither the spinner nor the progress dialog is updated.
                        if (jArray.getJSONObject(3).getString("Type").equalsIgnoreCase("Status")) {
                            if (jArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                                // Old statuses are cleared only when new ones exist. An empty d
                                // array keeps the previous list, and the spinner below is rebuilt
                                // from it in either case.
                                app.crmOppStatusArray.clear();
                                JSONArray jArray1 = jArray.getJSONObject(3).getJSONArray("d");
                                for (int i = 0; i < jArray1.length(); i++) {
                                    OpportunityStatus status = (OpportunityStatus) jParser.parseJson(jArray1.getJSONObject(i), new OpportunityStatus());
                                    app.crmOppStatusArray.add(status);
                                }
                            }
                        }
                        // Runs for every non-empty reply that parses, so the spinner then matches
                        // App.crmOppStatusArray.
                        setStatusSpinner();
                        Utils.hideProgressDialog();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case GetTaskAllocationDDLData:
                try {
                    // Scans every element for Type "WorkType". Each match with a non-empty d array
                    // replaces App.workFlowArray with a list parsed by Gson and rebinds the list
                    // view.
                    if (!resp.equalsIgnoreCase("")) {
                        globaljArray = new JSONArray(resp);
                        for (int i = 0; i < globaljArray.length(); i++) {
                            JSONObject obj = globaljArray.getJSONObject(i);
                            if (obj.optString("Type").equalsIgnoreCase("WorkType")) {
                                JSONArray list = obj.getJSONArray("d");

                                if (list != null && list.length() > 0) {
                                    // Replaces the list object rather than filling the old one, so
                                    // bindWorkFlow must build a new adapter for the view to show
                                    // it.
                                    app.workFlowArray = new Gson().fromJson(list.toString(), new TypeToken<List<WorkType>>() {
                                    }.getType());

                                    bindWorkFlow();
                                } else {
                                    Utils.hideProgressDialog();
                                    Utils.showToast("Please try after sometimes", getActivity());
                                    // This break leaves the for loop, not the switch; execution
                                    // then reaches the switch's own break.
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
            case CreateLead:
                try {
                    JSONObject object = new JSONObject(resp);
                    if (object.has("Response")) {
                        // On "true" the server message is shown and clearData resets the form;
                        // otherwise only the message is shown. A reply without a Response key
                        // shows nothing.
                        if (object.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(object.getString("ResponseMessage"), getActivity());
                            clearData();
                        } else {
                            Utils.showToast(object.getString("ResponseMessage"), getActivity());
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
        }
    }

    /**
     * Builds the spinner entries in the same order as App.crmOppStatusArray, so a spinner position
     * is also an index into that list.
     */
    public void setStatusSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");

            ArrayList<String> statusArray = new ArrayList<>();

            for (int i = 0; i < app.crmOppStatusArray.size(); i++) {
                OpportunityStatus temp = app.crmOppStatusArray.get(i);
                statusArray.add(temp.getName());
            }

            ArrayAdapter<String> firstAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, statusArray);
            spStatus.setAdapter(firstAdapter);
            // Preselects the first status's ID, so a save without touching the spinner sends the
            // first entry. An empty list leaves selStatus unchanged.
            if (app.crmOppStatusArray.size() > 0) {
                selStatus = app.crmOppStatusArray.get(0).getOpportunityStatusID();
            }

            Log.i("TAG", "TAG : First Account Spinner set Data");

            spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Turns the chosen position back into an OpportunityStatusID through the
                    // shared list.
                    selStatus = app.crmOppStatusArray.get(i).getOpportunityStatusID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd, int tag) {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.YEAR, year);
        now.set(Calendar.MONTH, monthOfYear);
        now.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar now1 = Calendar.getInstance();
        now1.set(Calendar.YEAR, yearEnd);
        now1.set(Calendar.MONTH, monthOfYearEnd);
        now1.set(Calendar.DAY_OF_MONTH, dayOfMonthEnd);
        SimpleDateFormat dff = new SimpleDateFormat("dd-MMM-yyyy");
        closingDate = dff.format(now.getTime());
        etClosingDate.setText(closingDate);
    }

    @Override
    public void onResponseRetrives(RestConstant.REQUESTS name,
                                   String response) {
        switch (name) {
            case CL:
                try {
                    // The response is a quoted, escaped JSON string
                    String resp = response;
                    // The CL reply arrives wrapped in quotes with escaped inner quotes. Parsing it
                    // as a JSON string removes the wrapper and unescapes the rest. For example
                    // "{\"Response\":\"true\"}" becomes {"Response":"true"}. Escapes that belong
                    // to the data are decoded correctly.
                    resp = new Gson().fromJson(resp, String.class);

                    // After unwrapping, the same Response and ResponseMessage rules as in the
                    // CreateLead case apply.
                    JSONObject object = new JSONObject(resp);
                    if (object.has("Response")) {
                        if (object.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(object.getString("ResponseMessage"), getContext());
                            clearData();
                        } else {
                            Utils.showToast(object.getString("ResponseMessage"), getContext());
                        }
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
                // Runs after success, rejection or a parse error, so the dialog closes in every CL
                // outcome.
                Utils.hideProgressDialog();
                break;
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(response, getActivity());
                break;
            default:
                Utils.hideProgressDialog();
                break;
        }
    }

}
