/*
 * Builds the basic-details form for creating a CRM call: subject, date and time, duration,
 * remarks, lead or client, opportunity, call type, and an optional follow-up with its own date,
 * time, type and assignee. When the view is created it asks CRMCallRequests for dropdown data.
 * onResponceRetrive parses that reply into the shared lists on App and fills the spinners, and
 * their selection listeners copy the chosen ids into public static fields. Picking a lead or a
 * client narrows the opportunity list to that record's opportunities. Tapping tvAssign checks
 * duration and subject, pulls the description from CRMCallOtherDetailFragment and sends
 * createCall; a "true" response clears both fragments through their static clearAll methods.
 */
package com.beldetia.wms.crm.call.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.models.AssignToEmployee;
import com.beldetia.wms.crm.models.CRMWorkType;
import com.beldetia.wms.crm.models.CallLead;
import com.beldetia.wms.crm.models.CallPurpose;
import com.beldetia.wms.crm.models.CallResult;
import com.beldetia.wms.crm.models.CallStatus;
import com.beldetia.wms.crm.models.CallType;
import com.beldetia.wms.crm.models.Opportunity;
import com.beldetia.wms.main.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CRMCallBasicDetailFragment extends Fragment implements View.OnClickListener, SOAPRequestListner {

    /**
     * Form values are kept in public static fields, so they outlive any single fragment instance
     * and other classes can read them without a reference to it. The listeners and the tvAssign
     * handler fill them in.
     */
    public static String date="", time="", callSubject="", duration="", remarks="", assienedToDepartment="";
    public static String follow_date="", follow_time="";
    /**
     * "-1" is the starting value of each id field until a spinner selection or clearAll replaces
     * it. setCallClientSpinner and setCallLeadSpinner also put opportunnity back to "-1" whenever
     * they rebuild the filtered list.
     */
    public static String callClient="-1", callLead="-1", callType ="-1", callTypeName ="-1";
    public static String followType="", followTypeName ="";
    public static String opportunnity="-1", assiendTo ="", assiendToDeg ="";
    public static CheckBox cbFollowUp;
    TextView tvAssign;
    /**
     * Both formatters use the default locale, so the month text in dd-MMM-yyyy is the locale's
     * short month name. HH:mm is a 24-hour clock, so 9:05 in the evening shows as "21:05".
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");
    SimpleDateFormat displayTime = new SimpleDateFormat("HH:mm");

    static EditText etCallSubject, etDate, etTime, etDuration, etFollowUpDate, etFollowUpTime;
    static EditText etRemarks;
    /**
     * These hold the values read from now or followUp just before a picker opens. The month fields
     * are zero-based, as Calendar and DatePickerDialog both use.
     */
    int day, month, year, hour, minute, followupDay, followupMonth, followupYear, followupHour, followupMinute;
    /**
     * now backs the call's own date and time, and followUp backs the follow-up. Each picker
     * listener writes only to its own calendar, so the two can be set independently.
     */
    Calendar now, followUp;
    static Spinner spCallLead, spCallClient, spOpporunity, spCallType, spAssignedTo, spFollowUptype;
    static App app;
    /**
     * oppArray is the list that the opportunity spinner shows. It starts as a copy of
     * app.crmOpportunityArray and is narrowed when a lead or a client is chosen. Spinner positions
     * map straight to indexes in this list.
     */
    public static ArrayList<Opportunity> oppArray = new ArrayList<>();

    public JsonParserUniversal jParser;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call and follow-up date and time strings are seeded from the current moment before
        // any widget is found, so a form submitted untouched still carries values.
        final View rootView = inflater.inflate(R.layout.crm_call_basic_detail, null);
        Utils.setupUI(rootView, getActivity());
        app = App.getInstance();
        jParser = new JsonParserUniversal();
        now = Calendar.getInstance();
        date = displayFormat.format(now.getTime());
        time = displayTime.format(now.getTime());
        followUp = Calendar.getInstance();
        follow_date = displayFormat.format(followUp.getTime());
        follow_time = displayTime.format(followUp.getTime());
        etCallSubject = (EditText)rootView.findViewById(R.id.etCallSubject);
        etDate = (EditText)rootView.findViewById(R.id.etFromDate);
        // With focus turned off, a tap reaches the click listener and opens a picker instead of
        // the keyboard. The same holds for the other three date and time fields.
        etDate.setFocusable(false);
        etDate.setText(date);
        etTime = (EditText)rootView.findViewById(R.id.etTime);
        etTime.setFocusable(false);
        etTime.setText(time);
        etFollowUpDate = (EditText)rootView.findViewById(R.id.etRemDate);
        etFollowUpDate.setFocusable(false);
        // The follow-up date and time fields start out showing the call's own date and time.
        // follow_date and follow_time come from the separate followUp calendar.
        etFollowUpDate.setText(date);
        etFollowUpTime = (EditText)rootView.findViewById(R.id.etRemTime);
        etFollowUpTime.setFocusable(false);
        etFollowUpTime.setText(time);
        etDuration = (EditText)rootView.findViewById(R.id.etDuration);
        tvAssign = (TextView)rootView.findViewById(R.id.tvAssign);
        tvAssign.setOnClickListener(this);
        etRemarks = (EditText)rootView.findViewById(R.id.etRemarks);
        spCallLead = (Spinner)rootView.findViewById(R.id.spCallLead);
        spCallClient = (Spinner)rootView.findViewById(R.id.spCallContact);
        spOpporunity = (Spinner)rootView.findViewById(R.id.spCallOpportunity);
        spCallType = (Spinner)rootView.findViewById(R.id.spCallType);
        spAssignedTo = (Spinner)rootView.findViewById(R.id.spAssignedTo);
        spFollowUptype = (Spinner)rootView.findViewById(R.id.spFollowUptype);

        cbFollowUp = (CheckBox)rootView.findViewById(R.id.cbCallFollowUp);


        // The reply comes back on this fragment as a GetCallDDLData response in onResponceRetrive,
        // which is where the spinners get their adapters. Until then they are empty.
        new CRMCallRequests(this, true).GetCallDDLData();
        cbFollowUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rootView.findViewById(R.id.linFollowUp).setVisibility(View.VISIBLE);
                }else{
                    // Unchecking blanks the follow-up text fields and moves both follow-up
                    // spinners to their first entry. The static follow_date and follow_time
                    // strings are left holding their last values.
                    etFollowUpDate.setText("");
                    etFollowUpTime.setText("");
                    spFollowUptype.setSelection(0);
                    spAssignedTo.setSelection(0);
                    rootView.findViewById(R.id.linFollowUp).setVisibility(View.GONE);
                }
            }
        });


        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This hides any open keyboard before the dialog appears. The three other field
                // listeners repeat the same step.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText)view).getWindowToken(), 0);
                // The dialog opens on now's current hour and minute. timeListener writes the
                // picked values back into now, so reopening shows the last choice.
                hour = now.get(Calendar.HOUR_OF_DAY);
                minute = now.get(Calendar.MINUTE);
                // The final true asks for a 24-hour picker, which matches the HH:mm display
                // format.
                TimePickerDialog tmDialog = new TimePickerDialog(getContext(), timeListener,hour,minute,true);
                tmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                tmDialog.show();
            }
        });

        etFollowUpTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText)view).getWindowToken(), 0);
                followupHour = followUp.get(Calendar.HOUR_OF_DAY);
                followupMinute = followUp.get(Calendar.MINUTE);
                // This reads from followUp rather than now, so the follow-up time picker remembers
                // its own last value.
                TimePickerDialog tmDialog = new TimePickerDialog(getContext(), followupTimeListener,followupHour,followupMinute,true);
                tmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                tmDialog.show();
            }
        });

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText)view).getWindowToken(), 0);
                day = now.get(Calendar.DAY_OF_MONTH);
                month = now.get(Calendar.MONTH);
                year = now.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, and DatePickerDialog expects the same, so month
                // goes in without adjustment.
                DatePickerDialog dpDialog = new DatePickerDialog(getContext(), calDateListner, year, month, day);
                dpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                dpDialog.show();

            }
        });

        etFollowUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText)view).getWindowToken(), 0);
                followupDay = followUp.get(Calendar.DAY_OF_MONTH);
                followupMonth = followUp.get(Calendar.MONTH);
                followupYear = followUp.get(Calendar.YEAR);
                // This is the follow-up counterpart of the date picker above. It opens on
                // followUp's date, and followupDateListener stores the result.
                DatePickerDialog dpDialog = new DatePickerDialog(getContext(), followupDateListener, followupYear, followupMonth, followupDay);
                dpDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                dpDialog.show();
            }
        });
        return rootView;
    }

    DatePickerDialog.OnDateSetListener calDateListner = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int yr, int mnth, int day) {
            // Writing into now is what makes the next dialog open on this date; the EditText and
            // the date the call is sent with are updated here.
            now.set(Calendar.YEAR, yr);
            // mnth arrives zero-based from the dialog. For example, 2 sets March, and
            // displayFormat then prints that month's short name.
            now.set(Calendar.MONTH, mnth);
            now.set(Calendar.DAY_OF_MONTH, day);
            date = displayFormat.format(now.getTime());
            etDate.setText(date);

        }
    };

    DatePickerDialog.OnDateSetListener followupDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int yr, int mnth, int day) {
            // Only the date part of followUp changes here; the hour and minute set by the
            // follow-up time picker are kept.
            followUp.set(Calendar.YEAR, yr);
            followUp.set(Calendar.MONTH, mnth);
            followUp.set(Calendar.DAY_OF_MONTH, day);
            follow_date = displayFormat.format(followUp.getTime());
            etFollowUpDate.setText(follow_date);

        }
    };


    TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hr, int min) {
            // Only hour and minute change; the date part of now stays as the date picker left it.
            // For example, picking 14 and 30 makes time "14:30".
            now.set(Calendar.HOUR_OF_DAY, hr);
            now.set(Calendar.MINUTE, min);
            time = displayTime.format(now.getTime());
            etTime.setText(time);
        }
    };

    TimePickerDialog.OnTimeSetListener followupTimeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hr, int min) {
            followUp.set(Calendar.HOUR_OF_DAY, hr);
            followUp.set(Calendar.MINUTE, min);
            follow_time = displayTime.format(followUp.getTime());
            etFollowUpTime.setText(follow_time);
        }
    };
    /**
     * Rebuilds every spinner from the lists already held in App without a new request.
     * setOpportunitySpinner runs first with the full opportunity list; the lead and client setters
     * may then preselect CRMCallAddMain.parentID, and that selection narrows oppArray again
     * through their listeners.
     */
    public void fillAdapter(){

        // This empties the list object oppArray referred to and then points the field at a fresh
        // copy of the App list. Later filtering then works on the copy, not on App's list.
        oppArray.clear();
        oppArray = new ArrayList<>(app.crmOpportunityArray);
        setOpportunitySpinner();
        setCallLeadSpinner();
        setCallClientSpinner();
        setCallTypeSpinner();
        setAssignedToSpinner();
    }
    /**
     * The adapter is built in the same order as app.crmCallAsignEmArray, so a spinner position is
     * also an index into that list. The listener uses it to read the id, designation and
     * department.
     */
    public void setAssignedToSpinner(){
        try{
            ArrayList<String> asTypes = new ArrayList<>();
            for(AssignToEmployee call : app.crmCallAsignEmArray){
                asTypes.add(call.getName());
            }
            ArrayAdapter<String> adb = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_spinner_dropdown_item, asTypes);
            spAssignedTo.setAdapter(adb);
            spAssignedTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // A spinner normally reports its first selection once its adapter is set, so
                    // entry 0's id, designation and department become the defaults without a tap.
                    assiendTo = app.crmCallAsignEmArray.get(i).getID();
                    assiendToDeg = app.crmCallAsignEmArray.get(i).getDesignationName();
                    assienedToDepartment = app.crmCallAsignEmArray.get(i).getDepartmentID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }catch(Exception ex){
            // An exception here is only read and dropped; the spinner keeps whatever adapter it
            // had, and the method returns without telling the caller.
            ex.getMessage();
        }
    }
    /**
     * A single call-type adapter serves both the call type spinner and the follow-up type spinner.
     * Each has its own listener writing to a separate pair of static fields, and both index into
     * app.crmCallTypeArray.
     */
    public void setCallTypeSpinner(){
        try{
            ArrayList<String> callTypes = new ArrayList<>();
            for(CallType call : app.crmCallTypeArray){
                callTypes.add(call.getCallTypeName());
            }
            ArrayAdapter<String> adb = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_spinner_dropdown_item, callTypes);
            spCallType.setAdapter(adb);
            spCallType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    callType = app.crmCallTypeArray.get(i).getCallTypeID();
                    callTypeName = app.crmCallTypeArray.get(i).getCallTypeName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Sharing adapter adb means the follow-up type choices always match the call type
            // choices.
            spFollowUptype.setAdapter(adb);
            spFollowUptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    followType = app.crmCallTypeArray.get(i).getCallTypeID();
                    followTypeName = app.crmCallTypeArray.get(i).getCallTypeName();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }catch(Exception ex){
            ex.getMessage();
        }
    }
    /**
     * Client entries use the CallLead model, and getLeadID is their id. That is why opportunities
     * are matched on getLeadID for both clients and leads.
     */
    public void setCallClientSpinner(){
        try{
            ArrayList<String> callCLient = new ArrayList<>();
            for(CallLead call : app.crmCallClientArray){
                callCLient.add(call.getName());
            }
            ArrayAdapter<String> adb = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_spinner_dropdown_item, callCLient);
            spCallClient.setAdapter(adb);
            spCallClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // callClient is set for every position, including 0, but filtering only runs
                    // for positions above 0. Entry 0 therefore works as the "nothing chosen" slot.
                    callClient = app.crmCallClientArray.get(i).getLeadID();
                    if(i>0){
                        // Choosing a client moves the lead spinner back to 0, and choosing a lead
                        // does the same to the client spinner. Because each listener filters only
                        // when i > 0, the reset does not bounce back. For example, client 3 sets
                        // the lead spinner to 0, whose listener stores lead entry 0's id and then
                        // stops.
                        spCallLead.setSelection(0);
                        oppArray.clear();
                        opportunnity = "-1";
                        // limit opportunities to those belonging to the selected client
                        if(!app.crmOpportunityArray.isEmpty())
                        {
                            for(int op=0;op<app.crmOpportunityArray.size();op++)
                            {
                                // The match is case-insensitive. Opportunities whose lead id
                                // equals the chosen client's id are kept in their original order.
                                if(callClient.equalsIgnoreCase(app.crmOpportunityArray.get(op).getLeadID()))
                                {
                                    oppArray.add(app.crmOpportunityArray.get(op));
                                    Log.i("Tag","TAG FOR CALL "+app.crmOpportunityArray.get(op).getName());
                                }
                            }
                        }
                        // Rebuilding the adapter moves the opportunity spinner back to its first
                        // entry. With no matches the spinner is empty and opportunnity stays at
                        // "-1".
                        setOpportunitySpinner();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // When the screen was opened for a specific parent record, its id is looked up in the
            // client list. The loop has no break, so if the id appears more than once, the last
            // matching position is the one selected.
            if(!CRMCallAddMain.parentID.isEmpty())
            {
                // Checking the adapter count skips the lookup when the client list is empty.
                if(spCallClient.getAdapter().getCount()!=0)
                {
                    for (int i=0;i<app.crmCallClientArray.size();i++)
                    {
                        if(CRMCallAddMain.parentID.equalsIgnoreCase(app.crmCallClientArray.get(i).getLeadID()))
                        {
                            spCallClient.setSelection(i);
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.getMessage();
        }
    }
    /**
     * This mirrors setCallClientSpinner but reads app.crmCallLeadArray and writes callLead. The
     * same parentID lookup runs here too, so that id is tried against both leads and clients.
     */
    public void setCallLeadSpinner(){
        try{
            ArrayList<String> callLeads = new ArrayList<>();
            for(CallLead call : app.crmCallLeadArray){
                callLeads.add(call.getName());
            }
            ArrayAdapter<String> adb = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_spinner_dropdown_item, callLeads);
            spCallLead.setAdapter(adb);
            spCallLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // As with clients, position 0 still sets callLead but does not narrow the
                    // opportunities.
                    callLead = app.crmCallLeadArray.get(i).getLeadID();

                    if(i>0){
                        oppArray.clear();
                        opportunnity = "-1";
                        // Resetting the client spinner makes lead and client mutually exclusive in
                        // the form. Its listener then runs with position 0, which only rewrites
                        // callClient.
                        spCallClient.setSelection(0);
                        // limit opportunities to those belonging to the selected lead
                        if(!app.crmOpportunityArray.isEmpty())
                        {
                            for(int op=0;op<app.crmOpportunityArray.size();op++)
                            {
                                if(callLead.equalsIgnoreCase(app.crmOpportunityArray.get(op).getLeadID()))
                                {
                                    oppArray.add(app.crmOpportunityArray.get(op));
                                    Log.i("Tag","TAG FOR CALL "+app.crmOpportunityArray.get(op).getName());
                                }
                            }
                        }
                        setOpportunitySpinner();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // The lead list is searched with the same parentID, and again the last match wins.
            if(!CRMCallAddMain.parentID.isEmpty())
            {
                if(spCallLead.getAdapter().getCount()!=0)
                {
                    for (int i=0;i<app.crmCallLeadArray.size();i++)
                    {
                        if(CRMCallAddMain.parentID.equalsIgnoreCase(app.crmCallLeadArray.get(i).getLeadID()))
                        {
                            spCallLead.setSelection(i);
                        }
                    }
                }
            }
        }catch(Exception ex){
            ex.getMessage();
        }
    }
    /**
     * Opportunities are always read from oppArray, the filtered or copied list, and never straight
     * from App. A new adapter each time moves the selection back to the first entry.
     */
    public void setOpportunitySpinner(){
        try{
            ArrayList<String> callOpportunities = new ArrayList<>();
            for(Opportunity call : oppArray){
                callOpportunities.add(call.getName());
            }
            ArrayAdapter<String> adb = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_spinner_dropdown_item, callOpportunities);
            spOpporunity.setAdapter(adb);
            spOpporunity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes oppArray, so after filtering, position 0 means the
                    // first opportunity of the chosen lead or client, not the first overall.
                    opportunnity = oppArray.get(i).getOpportunityID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }catch(Exception ex){
            ex.getMessage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This only hands off to the base class; visibility changes trigger no reload or save.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View view) {
        // tvAssign is the only view that registers this fragment as its click listener, so it is
        // the single case handled.
        switch (view.getId()){
            case R.id.tvAssign:
                // Remarks and the other fragment's description are copied before validation. They
                // are therefore updated even when the checks below stop the submit.
                remarks = etRemarks.getText().toString();
                CRMCallOtherDetailFragment.desc = CRMCallOtherDetailFragment.etDesc.getText().toString();
                    // Duration is checked before subject. If both are empty, only the duration
                    // error and toast appear, and the method returns before the subject is read.
                    if(!etDuration.getText().toString().equalsIgnoreCase("")){
                        duration = etDuration.getText().toString();
                    }else{
                        duration = "";
                        etDuration.setError("Please provide time duration in minute(s)");
                        Utils.showToast("Please provide time duration", getActivity());
                        return;
                    }
                if(etCallSubject.getText().toString().equalsIgnoreCase("")){
                    Utils.showToast("Please provide call subject", getActivity());
                    return;
                }else{
                    callSubject = etCallSubject.getText().toString();
                }
                // The request reports back through onResponceRetrive under createCall, which is
                // where the success and failure toasts and the form reset happen.
                new CRMCallRequests(this, true).createCall(CRMCallAddMain.parentID,"-1");
                break;
        }
    }

    /**
     * Resets the form after a successful save. It needs onCreateView to have run, and it needs
     * each list other than the filtered oppArray to have at least one entry; otherwise get(0)
     * throws. The now and followUp calendars aren't reset, so the pickers reopen on the last
     * picked values.
     */
    public static void clearAll(){
        Calendar calendar = Calendar.getInstance();
        // Being static, this method cannot use the instance formatters. It builds its own with the
        // same patterns so the reset values look the same as those written by onCreateView.
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat displayTime = new SimpleDateFormat("HH:mm");
        date = displayFormat.format(calendar.getTime());
        // The follow-up strings are set to the current date and time, while the follow-up text
        // fields just below are blanked. After a reset the strings and the visible fields differ
        // until a picker is used.
        follow_date = date;
        time = displayTime.format(calendar.getTime());
        follow_time = time;
        etCallSubject.setText("");
        etDate.setText(date);
        etTime.setText(time);
        // The hint "0" shows in the empty duration field. Since the text is empty, a new submit
        // still stops at the duration check.
        etDuration.setHint("0");
        etDuration.setText("");
        etFollowUpDate.setText("");
        etFollowUpTime.setText("");
        etFollowUpTime.setText("");
        etFollowUpDate.setText("");
        etRemarks.setText("");
        callSubject ="";
        opportunnity ="-1";
        // callTypeName and followTypeName go back to "", not to the "-1" that callTypeName starts
        // with. followTypeName matches its starting value.
        callTypeName ="";
        duration ="";
        assiendToDeg ="";
        assienedToDepartment ="";
        followTypeName ="";
        remarks ="";
        // Selecting a position a spinner already has does not fire its listener again. The ids
        // below are therefore copied from entry 0 of each list directly instead of relying on the
        // callbacks.
        spCallLead.setSelection(0);
        callClient = app.crmCallClientArray.get(0).getLeadID();
        spCallClient.setSelection(0);
        callClient = app.crmCallClientArray.get(0).getLeadID();
        spOpporunity.setSelection(0);
        // oppArray may be empty after filtering, so this is the one reset that falls back to "-1"
        // instead of reading entry 0.
        opportunnity = oppArray.isEmpty() ? "-1" : oppArray.get(0).getOpportunityID();
        spCallType.setSelection(0);
        callType = app.crmCallTypeArray.get(0).getCallTypeID();
        spAssignedTo.setSelection(0);
        assiendTo = app.crmCallAsignEmArray.get(0).getID();
        assienedToDepartment = app.crmCallAsignEmArray.get(0).getDepartmentID();
        spFollowUptype.setSelection(0);
        // The follow-up type takes entry 0 of the call-type list, which is the same entry the
        // shared adapter shows first.
        followType = app.crmCallTypeArray.get(0).getCallTypeID();

    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {

        // The raw result of every request is logged before it is handled.
        Log.i("RESULT",""+result);
        switch (requests)
        {
            case GetCallDDLData:
                try {
                    // An empty result skips all parsing. The App lists and spinners keep their
                    // previous contents.
                    if(!result.isEmpty())
                    {
                        // the response holds one typed section per dropdown, in a fixed order
                        JSONArray arr = new JSONArray(result);
                        // Sections are read by fixed position from 0 to 8, and each must also
                        // carry the expected Type. A section whose Type does not match is skipped.
                        // An array with fewer entries throws at the first missing index; the catch
                        // below ends parsing there, and the sections before it stay applied.
                        if(arr.getJSONObject(0).getString("Type").equalsIgnoreCase("Lead"))
                        {
                            // A list is cleared and refilled only when its section has at least
                            // one row, so an empty section keeps the old list. The same check
                            // guards every section below.
                            if(arr.getJSONObject(0).getJSONArray("d").length()>0)
                            {
                                JSONArray lead_arr = arr.getJSONObject(0).getJSONArray("d");
                                app.crmCallLeadArray.clear();
                                for(int i=0;i<lead_arr.length();i++)
                                {
                                    CallLead lead = (CallLead) jParser.parseJson(lead_arr.getJSONObject(i),new CallLead());
                                    app.crmCallLeadArray.add(lead);
                                }
                                setCallLeadSpinner();
                            }
                        }
                        // Opportunities are parsed before clients. When setCallClientSpinner
                        // preselects the parent and filters, it then reads the fresh opportunity
                        // list.
                        if(arr.getJSONObject(1).getString("Type").equalsIgnoreCase("Opportunity"))
                        {
                            if(arr.getJSONObject(1).getJSONArray("d").length()>0)
                            {
                                app.crmOpportunityArray.clear();
                                JSONArray opp_arr = arr.getJSONObject(1).getJSONArray("d");
                                for(int i=0;i<opp_arr.length();i++)
                                {
                                    Opportunity opp = (Opportunity) jParser.parseJson(opp_arr.getJSONObject(i),new Opportunity());
                                    app.crmOpportunityArray.add(opp);
                                }
                                // oppArray is reset to the full unfiltered list. Any earlier lead
                                // or client filtering is dropped until the next selection.
                                oppArray = new ArrayList<>(app.crmOpportunityArray);
                                setOpportunitySpinner();
                            }
                        }

                        if(arr.getJSONObject(2).getString("Type").equalsIgnoreCase("Client"))
                        {
                            if(arr.getJSONObject(2).getJSONArray("d").length()>0)
                            {
                                app.crmCallClientArray.clear();
                                JSONArray client_arr = arr.getJSONObject(2).getJSONArray("d");
                                for(int i=0;i<client_arr.length();i++)
                                {
                                    CallLead lead = (CallLead) jParser.parseJson(client_arr.getJSONObject(i),new CallLead());
                                    app.crmCallClientArray.add(lead);

                                }
                                setCallClientSpinner();
                            }
                        }

                        if(arr.getJSONObject(3).getString("Type").equalsIgnoreCase("Type"))
                        {
                            if(arr.getJSONObject(3).getJSONArray("d").length()>0)
                            {
                                app.crmCallTypeArray.clear();
                                JSONArray type_arr = arr.getJSONObject(3).getJSONArray("d");
                                for(int i=0;i<type_arr.length();i++)
                                {
                                    CallType type = (CallType) jParser.parseJson(type_arr.getJSONObject(i),new CallType());
                                    app.crmCallTypeArray.add(type);
                                }
                                setCallTypeSpinner();
                            }
                        }

                        // Purpose, status, result and work type are stored in App but do not drive
                        // any spinner in this class.
                        if(arr.getJSONObject(4).getString("Type").equalsIgnoreCase("Purpose"))
                        {
                            if(arr.getJSONObject(4).getJSONArray("d").length()>0)
                            {
                                app.crmCallPurposArray.clear();
                                JSONArray purpos_arr = arr.getJSONObject(4).getJSONArray("d");
                                for(int i=0;i<purpos_arr.length();i++)
                                {
                                    CallPurpose purps = (CallPurpose)jParser.parseJson(purpos_arr.getJSONObject(i), new CallPurpose());
                                    app.crmCallPurposArray.add(purps);
                                }

                            }
                        }

                        if(arr.getJSONObject(5).getString("Type").equalsIgnoreCase("Status"))
                        {
                            if(arr.getJSONObject(5).getJSONArray("d").length()>0)
                            {
                                app.crmCallStatusArray.clear();
                                JSONArray status_arr = arr.getJSONObject(5).getJSONArray("d");
                                for(int i=0;i<status_arr.length();i++)
                                {
                                    CallStatus status = (CallStatus)jParser.parseJson(status_arr.getJSONObject(i), new CallStatus());
                                    app.crmCallStatusArray.add(status);
                                }

                            }
                        }

                        if(arr.getJSONObject(6).getString("Type").equalsIgnoreCase("Result"))
                        {
                            if(arr.getJSONObject(6).getJSONArray("d").length()>0)
                            {
                                app.crmCallResultArray.clear();
                                JSONArray result_arr = arr.getJSONObject(6).getJSONArray("d");
                                for(int i=0;i<result_arr.length();i++)
                                {
                                    CallResult result1 = (CallResult)jParser.parseJson(result_arr.getJSONObject(i), new CallResult());
                                    app.crmCallResultArray.add(result1);
                                }
                            }
                        }

                        // Section 7 refreshes the assignee spinner. Its listener then sets
                        // assiendTo and the related fields from the new first entry.
                        if(arr.getJSONObject(7).getString("Type").equalsIgnoreCase("AssignToEmployee"))
                        {
                            if(arr.getJSONObject(7).getJSONArray("d").length()>0)
                            {
                                app.crmCallAsignEmArray.clear();
                                JSONArray assign_arr = arr.getJSONObject(7).getJSONArray("d");
                                for(int i=0;i<assign_arr.length();i++)
                                {
                                    AssignToEmployee assignToEmployee = (AssignToEmployee)jParser.parseJson(assign_arr.getJSONObject(i),new AssignToEmployee());
                                    app.crmCallAsignEmArray.add(assignToEmployee);
                                }
                                setAssignedToSpinner();
                            }
                        }
                        if(arr.getJSONObject(8).getString("Type").equalsIgnoreCase("WorkType"))
                        {
                            if(arr.getJSONObject(8).getJSONArray("d").length()>0)
                            {
                                app.crmWorktypeArray.clear();
                                JSONArray worktype_arr = arr.getJSONObject(8).getJSONArray("d");
                                for(int i=0;i<worktype_arr.length();i++)
                                {
                                    CRMWorkType workType = (CRMWorkType)jParser.parseJson(worktype_arr.getJSONObject(i),new CRMWorkType());
                                    app.crmWorktypeArray.add(workType);
                                }

                            }
                        }

                    }
                }catch(Exception ex){
                    ex.getMessage();
                }
                break;
            case createCall:
                // created records whether the server already confirmed success. If clearAll then
                // throws, the catch does not show the "could not confirm" toast on top of the
                // success message.
                boolean created = false;
                try {
                    JSONObject obj = new JSONObject(result);
                    // A reply without a Response key shows nothing and leaves the form as it is.
                    // Only the text "true", compared case-insensitively, counts as success.
                    if(obj.has("Response"))
                    {
                        if(obj.getString("Response").equalsIgnoreCase("true"))
                        {
                            created = true;
                            Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                            // Both fragments are reset only on success. On a "false" response the
                            // user keeps the entered data and sees the server's message.
                            clearAll();
                            CRMCallOtherDetailFragment.clearAll();
                        }
                        else
                        {
                            Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                        }
                    }

                }catch (Exception ex)
                {
                    ex.getMessage();
                    // This message appears only when parsing failed before success was recorded,
                    // for example when the result is not a JSON object.
                    if (!created) {
                        Utils.showToast("Could not confirm whether the call was created", getActivity());
                    }
                }
                break;
        }
        // This runs after either request type and after any caught exception, so the progress
        // dialog is dismissed on every path that reaches the end of the switch.
        Utils.hideProgressDialog();
    }
}
