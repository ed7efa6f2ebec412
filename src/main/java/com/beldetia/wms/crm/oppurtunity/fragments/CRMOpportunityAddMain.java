/*
 * Shows and submits a form that creates a CRM opportunity. When the view is built, the four
 * dropdowns are filled from lists already held in App or, after a dropdown request, from the
 * parsed reply in onResponceRetrive. Both paths end in fillAdapter. Form text and the chosen IDs
 * live in static fields: the spinner listeners update them and onClick reads them. A tap on the
 * assign view validates the form, packs the selected work rows and products from App into
 * app.mainObject and sends everything through CallRequests.aod; a successful reply runs clearAll,
 * which resets the state and navigates to OpportunityMain.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.rest.CallRequests;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.models.CallLead;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.crm.models.OpportunityAccount;
import com.beldetia.wms.crm.models.OpportunityStatus;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, date-set and response listener, so both request helpers and the date
 * picker call back into this same object.
 */
public class CRMOpportunityAddMain extends Fragment implements
        View.OnClickListener, com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener, SOAPRequestListner, RestRequestListner {

    /**
     * Static, so these view references and the strings below are shared by every instance and
     * outlive a single fragment; onCreateView rebinds the views each time it runs.
     */
    static EditText etOpportunityName, etExptRevenue, etProbablity, etClosingDate, etDetail;
    public static Spinner spAccount, spStatus, spEmployee, spContact;
    public LinearLayout linClose;
    /**
     * Form state that onClick reads and sends. The sel fields hold the IDs of the chosen spinner
     * entries and are kept in step by the item-selected listeners; expRev starts at "0", and
     * opportunity holds the radio result text.
     */
    static String opportunityName = "", expRev = "0", opportunity = "", probablity = "", closingDate = "", detail = "",
            selAccount = "", selStatus = "", selEmployee = "", selContact = "", selContactName = "";


    App app;
    /**
     * Holds the same object as this; onClick passes it as the listener to CallRequests.
     */
    CRMOpportunityAddMain instance;
    JsonParserUniversal jParser;
    public static RadioGroup radioGroup;
    /**
     * Set to true when a selected work row has no details, remarks or amount; while it is true,
     * onClick refuses to submit.
     */
    boolean isvalid = false;
    TextView tvAssign;

    /**
     * Clears the menu after the superclass adds to it, so this screen shows no option items; the
     * setHasOptionsMenu call in onCreateView is what makes this method run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.crm_opportunity_basic_detail, null);
        Utils.setupUI(rootView, getActivity());
        app = App.getInstance();
        instance = this;
        jParser = new JsonParserUniversal();

        setHasOptionsMenu(true);

        // The closing date defaults to today, formatted as day, short month name and four-digit
        // year using the default locale, the same format used by onDateSet and clearAll.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yyyy");
        closingDate = sd.format(date);


        etOpportunityName = (EditText) rootView.findViewById(R.id.etOpportunityName);
        etExptRevenue = (EditText) rootView.findViewById(R.id.etExptRevenue);
        etProbablity = (EditText) rootView.findViewById(R.id.etProbablity);
        etClosingDate = (EditText) rootView.findViewById(R.id.etClosingDate);
        etClosingDate.setText(closingDate);
        etDetail = (EditText) rootView.findViewById(R.id.etDetail);

        spAccount = (Spinner) rootView.findViewById(R.id.spAccount);
        spEmployee = (Spinner) rootView.findViewById(R.id.spEmployee);
        spContact = (Spinner) rootView.findViewById(R.id.spContact);
        spStatus = (Spinner) rootView.findViewById(R.id.spStatus);
        linClose = (LinearLayout) rootView.findViewById(R.id.linClose);

        // When ProductOpportunityFragment.tvSaveOpp is null, the dropdown data is requested from
        // the server with argument "0" and the spinners are filled later in onResponceRetrive;
        // otherwise they are filled at once from the lists already stored in App.
        if (ProductOpportunityFragment.tvSaveOpp == null) {
            CRMCallRequests callRequests = new CRMCallRequests(this, true);
            callRequests.OpportunityDDLData("0");
        } else {
            fillAdapter();
        }


        tvAssign = (TextView) rootView.findViewById(R.id.tvAssign);

        radioGroup = (RadioGroup) rootView.findViewById(R.id.rdGroup);

        // This is the default result before any radio change. Each radio id maps to the text sent
        // as the opportunity result, and only WON makes linClose visible.
        opportunity = "In Process";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdInProcess) {
                    opportunity = "In Process";
                    linClose.setVisibility(View.GONE);
                } else if (checkedId == R.id.rdWon) {
                    opportunity = "WON";
                    linClose.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rdLoss) {
                    opportunity = "LOSS";
                    linClose.setVisibility(View.GONE);
                }
            }
        });

        // On touch-down the keyboard is hidden and a date range picker opens at the date three
        // months before today. For example, opened in January it starts at October of the previous
        // year. Returning false lets the EditText still handle the touch.
        etClosingDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Calendar now = Calendar.getInstance();
                    now.add(Calendar.MONTH, -3);
                    com.borax12.materialdaterangepicker.date.DatePickerDialog datePickerDialog = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(CRMOpportunityAddMain.this, now.get(Calendar.YEAR),
                            now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), true, 0);
                    datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                }
                return false;
            }
        });

        // Registers the title that clearAll later reads back through getTitle when it retitles the
        // action bar.
        App.fragmentRegister.register(this, "Create Opportunity");

        // The title is set here and again in onResume, so it is restored when this fragment comes
        // back to the foreground.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Opportunity</font>"));


        tvAssign.setOnClickListener(this);
        return rootView;
    }

    /**
     * Only year, monthOfYear and dayOfMonth reach closingDate; monthOfYear is zero-based as in
     * Calendar, so 0 stands for January. The result is formatted the same way as the default date.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd, int colorAccent) {
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.YEAR, year);
        cal1.set(Calendar.MONTH, monthOfYear);
        cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.YEAR, yearEnd);
        cal2.set(Calendar.MONTH, monthOfYearEnd);
        cal2.set(Calendar.DAY_OF_MONTH, dayOfMonthEnd);
        SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yyyy");
        closingDate = sd.format(cal1.getTime());
        etClosingDate.setText(closingDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Opportunity</font>"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fills all four spinners from App's lists. It is called from onCreateView when the data is
     * already held and from onResponceRetrive after a fresh load. Each setter catches its own
     * exceptions, so one empty list does not stop the others.
     */
    public void fillAdapter() {
        setAccountSpinner();
        setContactSpinner();
        setStatusSpinner();
        setOpportuntiyBySpinner();
    }

    /**
     * Lists the account names in App order, so a spinner position is also an index into
     * app.crmOppAccountArray, which the listener relies on.
     */
    public void setAccountSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> arrayList = new ArrayList<>();
            for (OpportunityAccount item : app.crmOppAccountArray) {
                arrayList.add(item.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arrayList);
            spAccount.setAdapter(adapter);
            // If the saved account ID equals the first entry's ID, the loop selects the last index
            // with that ID. In every other case, including an empty saved value, selAccount is
            // reset to the first entry's ID. With an empty list, get(0) throws, the catch swallows
            // it and no listener is attached.
            if (selAccount.equalsIgnoreCase(app.crmOppAccountArray.get(0).getAccountID())) {
                for (int i = 0; i < app.crmOppAccountArray.size(); i++) {
                    if (selAccount.equalsIgnoreCase(app.crmOppAccountArray.get(i).getAccountID())) {
                        spAccount.setSelection(i);
                    }
                }
            } else {
                if (app.crmOppAccountArray.size() > 0) {
                    selAccount = app.crmOppAccountArray.get(0).getAccountID();
                }
            }
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position maps straight into the list because the adapter was built from
                    // it in the same order.
                    selAccount = app.crmOppAccountArray.get(position).getAccountID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            // Any exception ends the setup quietly; nothing is logged or shown.
            e.getMessage();
        }
    }

    /**
     * Follows the same pattern as setAccountSpinner for statuses: names in list order, and the
     * saved status ID is kept only when it equals the first entry's ID, otherwise it is reset to
     * that first ID.
     */
    public void setStatusSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> arrayList = new ArrayList<>();
            for (OpportunityStatus item : app.crmOppStatusArray) {
                arrayList.add(item.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arrayList);
            spStatus.setAdapter(adapter);
            if (selStatus.equalsIgnoreCase(app.crmOppStatusArray.get(0).getOpportunityStatusID())) {
                for (int i = 0; i < app.crmOppStatusArray.size(); i++) {
                    if (selStatus.equalsIgnoreCase(app.crmOppStatusArray.get(i).getOpportunityStatusID())) {
                        spStatus.setSelection(i);
                    }
                }
            } else {
                if (app.crmOppStatusArray.size() > 0) {
                    selStatus = app.crmOppStatusArray.get(0).getOpportunityStatusID();
                }
            }
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selStatus = app.crmOppStatusArray.get(position).getOpportunityStatusID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Contacts come from app.crmCallLeadArray. Unlike the other spinners, both the lead ID and its
     * name are tracked, because onClick sends the name and uses it in the account-or-contact
     * check.
     */
    public void setContactSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> arrayList = new ArrayList<>();
            for (CallLead item : app.crmCallLeadArray) {
                arrayList.add(item.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arrayList);
            spContact.setAdapter(adapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            // The saved choice is kept only when both the ID and the name match the first lead;
            // otherwise both are reset to the first lead's values.
            if (selContact.equalsIgnoreCase(app.crmCallLeadArray.get(0).getLeadID()) && selContactName.equalsIgnoreCase(app.crmCallLeadArray.get(0).getName())) {
                for (int i = 0; i < app.crmCallLeadArray.size(); i++) {
                    if (selContact.equalsIgnoreCase(app.crmCallLeadArray.get(i).getLeadID())) {
                        spContact.setSelection(i);
                    }
                }
            } else {
                if (app.crmCallLeadArray.size() > 0) {
                    selContact = app.crmCallLeadArray.get(0).getLeadID();
                    selContactName = app.crmCallLeadArray.get(0).getName();
                }
            }

            spContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selContact = app.crmCallLeadArray.get(position).getLeadID();
                    selContactName = app.crmCallLeadArray.get(position).getName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Fills the owner spinner from app.crmEmployeeArray and stores the chosen employee ID in
     * selEmployee, then moves the selection to the logged-in user.
     */
    public void setOpportuntiyBySpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> arrayList = new ArrayList<>();
            for (Employee item : app.crmEmployeeArray) {
                arrayList.add(item.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, arrayList);
            spEmployee.setAdapter(adapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            if (selEmployee.equalsIgnoreCase(app.crmEmployeeArray.get(0).getID())) {
                for (int i = 0; i < app.crmEmployeeArray.size(); i++) {
                    if (selEmployee.equalsIgnoreCase(app.crmEmployeeArray.get(i).getID())) {
                        spEmployee.setSelection(i);
                    }
                }
            } else {
                if (app.crmEmployeeArray.size() > 0) {
                    selEmployee = app.crmEmployeeArray.get(0).getID();
                }
            }
            spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selEmployee = app.crmEmployeeArray.get(position).getID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Preselect the logged-in user as the opportunity owner
            for (int i = 0; i < app.crmEmployeeArray.size(); i++) {
                // Compared case-insensitively against the main user's ID; if several entries
                // match, the last one wins. Only the spinner's selection changes here; selEmployee
                // is not assigned directly.
                if (app.crmEmployeeArray.get(i).getID().equalsIgnoreCase(app.getMainUser().getUserID())) {
                    spEmployee.setSelection(i);
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Handles the replies to the dropdown load (VO_ODDL) and to the AO_NO add request; the
     * progress dialog is hidden after every branch, including unmatched types.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String response) {
        Log.i("RESULT", "" + response);
        switch (requestType) {
            case VO_ODDL:
                try {
                    // An empty reply skips parsing, and the spinners are not filled.
                    if (!response.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(response);
                        Log.i("TAG", "TAG : First Start");
                        // The reply is read as four objects in fixed order: Account, Client,
                        // Employee, Status, each with its rows under "d". A block is used only if
                        // its Type matches at its index, and an App list is cleared only when its
                        // new rows are non-empty, so an empty block keeps the old list. Fewer than
                        // four objects make getJSONObject throw, and the catch then skips
                        // fillAdapter.
                        if (jsonArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Account")) {
                            if (jsonArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                                JSONArray jsonArrayAccount = jsonArray.getJSONObject(0).getJSONArray("d");
                                app.crmOppAccountArray.clear();
                                for (int i = 0; i < jsonArrayAccount.length(); i++) {
                                    // jParser fills a fresh model object from each row, and the
                                    // result is cast back to the model type passed in.
                                    OpportunityAccount account = (OpportunityAccount) jParser.parseJson(jsonArrayAccount.getJSONObject(i), new OpportunityAccount());
                                    app.crmOppAccountArray.add(account);
                                }
                            }
                        }
                        Log.i("TAG", "TAG : After Group");
                        // Client rows become CallLead entries, the source for the contact spinner.
                        if (jsonArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Client")) {
                            if (jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                app.crmCallLeadArray.clear();
                                JSONArray jsonArrayStatus = jsonArray.getJSONObject(1).getJSONArray("d");
                                for (int i = 0; i < jsonArrayStatus.length(); i++) {
                                    CallLead status = (CallLead) jParser.parseJson(jsonArrayStatus.getJSONObject(i), new CallLead());
                                    app.crmCallLeadArray.add(status);
                                }
                            }
                        }
                        Log.i("TAG", "TAG : After ClientIndustry");
                        if (jsonArray.getJSONObject(2).getString("Type").equalsIgnoreCase("Employee")) {
                            if (jsonArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                                app.crmEmployeeArray.clear();
                                JSONArray jsonArrayIndustry = jsonArray.getJSONObject(2).getJSONArray("d");
                                for (int i = 0; i < jsonArrayIndustry.length(); i++) {
                                    Employee employee = (Employee) jParser.parseJson(jsonArrayIndustry.getJSONObject(i), new Employee());
                                    app.crmEmployeeArray.add(employee);
                                }
                            }
                        }
                        Log.i("TAG", "TAG : After ClientSource");
                        if (jsonArray.getJSONObject(3).getString("Type").equalsIgnoreCase("Status")) {
                            if (jsonArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                                app.crmOppStatusArray.clear();
                                JSONArray jsonArraySource = jsonArray.getJSONObject(3).getJSONArray("d");
                                for (int i = 0; i < jsonArraySource.length(); i++) {
                                    OpportunityStatus status = (OpportunityStatus) jParser.parseJson(jsonArraySource.getJSONObject(i), new OpportunityStatus());
                                    app.crmOppStatusArray.add(status);
                                }
                            }
                        }
                        // The spinners are rebuilt only after all four lists have been replaced,
                        // so each adapter sees data from the same reply.
                        fillAdapter();
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                break;


            // The reply is the new record's ID as plain text. For example, "57" clears the form;
            // "0" or a negative number shows the error toast; non-numeric text throws
            // NumberFormatException and shows the same toast.
            case AO_NO:
                try {
                    int lastId = Integer.parseInt(response);
                    if (lastId > 0) {
                        clearAll();
                        Utils.showToast("Opportunity Added Successfully", getActivity());
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                break;


        }
        Utils.hideProgressDialog();
    }


    /**
     * Resets the form after a successful add. All four App lists must be non-empty, because the
     * get(0) calls below are outside any try and would throw IndexOutOfBoundsException.
     */
    public void clearAll() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yyyy");
        closingDate = sd.format(date);
        etClosingDate.setText(closingDate);
        etProbablity.setText("");
        etDetail.setText("");
        etExptRevenue.setText("");
        etExptRevenue.setHint("0");
        etOpportunityName.setText("");

        opportunityName = "";
        expRev = "0";
        // probablity and detail are reset to "0" and "1" while their fields are cleared; onClick
        // overwrites both from the field text before sending, so these values last only until the
        // next tap.
        probablity = "0";
        detail = "1";
        opportunity = "In Process";
        // The spinners go back to index 0, and the selected IDs are copied from the first entries
        // directly rather than waiting for the item listeners.
        spEmployee.setSelection(0);
        spStatus.setSelection(0);
        spAccount.setSelection(0);
        spContact.setSelection(0);
        selEmployee = app.crmEmployeeArray.get(0).getID();
        selAccount = app.crmOppAccountArray.get(0).getAccountID();
        selContact = app.crmCallLeadArray.get(0).getLeadID();
        selContactName = app.crmCallLeadArray.get(0).getName();
        selStatus = app.crmOppStatusArray.get(0).getOpportunityStatusID();

        // Fresh work-row, product and payload containers, so the next opportunity starts with
        // nothing carried over.
        app.workFlowArray = new ArrayList<>();
        app.tempProductOpparray = new ArrayList<>();
        app.mainObject = new JSONObject();

        // Pops back-stack entries while more than one remains and retitles the action bar from the
        // fragment at the index equal to the remaining entry count, calling onBackPressed when
        // that slot is null. It then shows OpportunityMain in R.id.container. Any exception here,
        // including a failed cast, is swallowed and also skips that final transaction.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        try {
            for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                Fragment fragment = getActivity().getSupportFragmentManager().getFragments()
                        .get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                MyTaskFragment fragment1 = (MyTaskFragment) fragment.getChildFragmentManager().findFragmentByTag("0");
                TeamWorkingTaskFragment fragment2 = (TeamWorkingTaskFragment) fragment.getChildFragmentManager().findFragmentByTag("1");
                if (fm.getBackStackEntryCount() != 1) {
                    fm.popBackStack();
                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                    Fragment frag = getActivity().getSupportFragmentManager().getFragments()
                            .get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                    if (frag != null) {
                        String fragName = App.fragmentRegister.getTitle(frag);
                        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + fragName + "</font>"));
                    } else {
                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                        getActivity().onBackPressed();
                    }
                }
            }
            ((DrawerActivity) getActivity())
                    .transactionFragmentsWithoutToogle(
                            OpportunityMain.newInstance(),
                            R.id.container);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Only tvAssign is handled. It copies the field text into the static strings, builds the
     * payload, validates, then sends.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAssign:
                expRev = etExptRevenue.getText().toString();
                probablity = etProbablity.getText().toString();
                opportunityName = etOpportunityName.getText().toString();
                detail = etDetail.getText().toString();
                try {
                    isvalid = false;
                    // app.jsonArray collects the WorkType rows from scratch on each tap, so a
                    // repeated tap does not duplicate rows.
                    app.mainObject = new JSONObject();

                    app.jsonArray = new JSONArray();
                    for (int i = 0; i < app.workFlowArray.size(); i++) {
                        // Only rows with select equal to 1 count. A selected row with none of
                        // details, remarks or amount sets isvalid, and the loop goes on. For
                        // example, a checked row with only an amount of "500" is sent, while a
                        // checked row with all three blank blocks the submit.
                        if (app.workFlowArray.get(i).getSelect() == 1) {
                            if (!(app.workFlowArray.get(i).getDetails() != null && !app.workFlowArray.get(i).getDetails().isEmpty() || app.workFlowArray.get(i).getRemarks() != null && !app.workFlowArray.get(i).getRemarks().isEmpty()
                                    || app.workFlowArray.get(i).getAmount() != null && !app.workFlowArray.get(i).getAmount().isEmpty())) {

                                isvalid = true;
                            } else {
                                // Only selected rows with details, remarks or amount get this far.
                                // A missing Details or Remarks goes out as "" and Amount as "0".
                                JSONObject object = new JSONObject();
                                object.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                                object.put("OpportunityWorkDetailsID", "0");
                                object.put("Details", app.workFlowArray.get(i).getDetails() == null ? "" : (app.workFlowArray.get(i).getDetails().isEmpty() ? "" : app.workFlowArray.get(i).getDetails()));
                                object.put("Remarks", app.workFlowArray.get(i).getRemarks() == null ? "" : (app.workFlowArray.get(i).getRemarks().isEmpty() ? "" : app.workFlowArray.get(i).getRemarks()));
                                object.put("Amount", app.workFlowArray.get(i).getAmount() == null ? "0" : (app.workFlowArray.get(i).getAmount().isEmpty() ? "0" : app.workFlowArray.get(i).getAmount()));
                                app.jsonArray.put(object);
                            }

                        }
                    }

                    // Each product is sent with its ID, name and quantity, in the order held in
                    // app.tempProductOpparray.
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < app.tempProductOpparray.size(); i++) {
                        JSONObject obj = new JSONObject();
                        obj.put("ItemID", app.tempProductOpparray.get(i).getId());
                        obj.put("ItemName", app.tempProductOpparray.get(i).getName());
                        obj.put("ItemQuantity", app.tempProductOpparray.get(i).getQty());
                        array.put(obj);
                    }

                    // The payload has three keys: WorkType, a DeleteOppWork array that this code
                    // always leaves empty, and ProductList.
                    app.mainObject = new JSONObject();
                    JSONArray array1 = new JSONArray();
                    app.mainObject.put("WorkType", app.jsonArray);
                    app.mainObject.put("DeleteOppWork", array1);
                    app.mainObject.put("ProductList", array);


                } catch (Exception e) {
                    e.getMessage();
                }
                System.out.println("JSON OBJECT >> " + app.mainObject.toString());


                // The checks run in this order, and the first failure stops the submit: incomplete
                // work row, empty name, empty revenue, then neither contact name nor account
                // chosen. Probability and detail may be empty.
                if (isvalid) {
                    Utils.showToast("Please provide data", getActivity());
                } else if (opportunityName.equalsIgnoreCase("")) {
                    etOpportunityName.setError("Please provide opportunity name");
                    Utils.showToast("Please provide opportunity name", getActivity());
                } else if (expRev.equalsIgnoreCase("")) {
                    etExptRevenue.setError("Please provide expected revenue");
                    Utils.showToast("Please provide expected revenue", getActivity());
                } else if (selContactName.equalsIgnoreCase("") && selAccount.equalsIgnoreCase("")) {
                    Utils.showToast("Please select either account or contact ", getActivity());
                } else {

                    System.out.println("OPPORTUNITY CALL >> " + opportunityName + "- contactId : " + selContact + "- Revenue : " + expRev + "- StatusID : " + selStatus
                            + "- OppResult : " + opportunity + "- Probability : " + probablity + "- ClosingDate : " + closingDate
                            + "- Description : " + detail + "- contactName : " + selContactName + "- AccountID : " + selAccount + "- oppById : " + selEmployee
                            + "- jsonObjectData : " + app.mainObject.toString().replace("\\\"", "\""));

                    // The reply to this request is handled by the aod case in onResponseRetrives.
                    CallRequests requests = new CallRequests(instance, true);
                    // The serialized payload is sent as JSONObject wrote it, so quotes inside values stay escaped.
                    requests.aod(opportunityName, selContact, expRev, selStatus, opportunity, probablity, closingDate, detail,
                            selContactName, selAccount, selEmployee, app.mainObject.toString());
                }
                break;
        }
    }


    /**
     * Handles REST replies: aod for the add request, and defult, whose text is shown directly.
     */
    @Override
    public void onResponseRetrives(RestConstant.REQUESTS type, String response) {
        switch (type) {
            case aod:
                // A null reply falls through without hiding the progress dialog or showing a
                // toast.
                if (response != null) {
                    try {
                        if (!response.equalsIgnoreCase("")) {
                            // Response comes as "<status>,<message>" with the leading quote still attached
                            String result[] = response.split(",");
                            // For example, a reply "\"1,Saved\"" gives id "\"1", which counts as
                            // success; any other id shows msg. A reply with no comma makes
                            // result[1] throw, so the catch hides the dialog and no toast appears.
                            // Any text after a second comma is dropped from msg.
                            String id = result[0];
                            String msg = result[1];
                            if (!id.equalsIgnoreCase("") && !msg.equalsIgnoreCase("")) {
                                if (id.equalsIgnoreCase("\"1")) {
                                    Utils.showToast("Opportunity add successfull", getActivity());
                                    clearAll();
                                    Utils.hideProgressDialog();
                                } else {
                                    Utils.hideProgressDialog();
                                    Utils.showToast(msg, getActivity());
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
            // The reply text for this type is shown as-is in a toast after the dialog is hidden.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(response, getActivity());
                break;
        }

    }
}
