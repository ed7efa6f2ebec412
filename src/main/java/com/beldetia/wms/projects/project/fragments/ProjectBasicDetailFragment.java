/*
 * Gathers a new project's basic details and submits them. onCreateView fills the date fields with
 * today and today plus five years and asks ProjectCallRequest for dropdown data. onResponceRetrive
 * with PA_DDL parses five lists into App's shared arrays, then fills five spinners whose selection
 * listeners copy the chosen item's ID into static strings. Tapping tvAssign checks the name and
 * dates and sends all values through AddProject; a PA_SP reply above zero resets the form with
 * clearAll. Views and values are static, so every instance shares them and clearAll needs no
 * instance.
 */
package com.beldetia.wms.projects.project.fragments;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.models.ProjectEmployee;
import com.beldetia.wms.projects.models.ProjectGroup;
import com.beldetia.wms.projects.models.ProjectLead;
import com.beldetia.wms.projects.models.ProjectStatus;
import com.beldetia.wms.projects.models.ProjectType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class ProjectBasicDetailFragment extends Fragment implements View.OnClickListener, SOAPRequestListner {

    App app;
    JsonParserUniversal jParser;
    /**
     * Static views: each onCreateView overwrites them with the newest instance's views, and
     * clearAll depends on them having been set.
     */
    static EditText etCompanyName, etStartDate, etEndDate,etRemark, etDesc;
    static Spinner spPrimaryRespPerson, spGroup, spCompanyManager, spStatus, spCompanyType;
    int day, month, year;
    int toDate, toMonth, toYear;
    /**
     * Static form values shared across instances; the five ID strings start empty and change only
     * through spinner listeners, so a submit before the dropdown data arrives sends empty IDs.
     */
    static String companyName = "", remark = "", desc = "", start_date = "", end_date = ""
            , statusID = "", typeID = "", primaryPersonId = "", groupId="", compManagerId="";
    TextView tvAssign;
    static CheckBox cbWorkCompleted;
    /**
     * now and then back the start and end date pickers; they keep the last chosen dates, so
     * reopening a picker starts there.
     */
    Calendar now, then;
    /**
     * Two-digit day, month abbreviation in the default locale, four-digit year; clearAll formats
     * with the same pattern.
     */
    SimpleDateFormat newDate = new SimpleDateFormat("dd-MMM-yyyy");

    public static ProjectBasicDetailFragment newInstance(){
        ProjectBasicDetailFragment fragment = new ProjectBasicDetailFragment();
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.project_basic_detail, null);
        Utils.setupUI(view, getActivity());
        app = App.getInstance();
        jParser = new JsonParserUniversal();

        now = Calendar.getInstance();
        start_date = newDate.format(now.getTime());
        then = Calendar.getInstance();
        // Calendar.add moves the year and clamps an invalid day, so a start of 29 February gives
        // an end of 28 February five years later.
        then.add(Calendar.YEAR, 5);
        end_date = newDate.format(then.getTime());

        etCompanyName = (EditText) view.findViewById(R.id.etName);

        etStartDate = (EditText) view.findViewById(R.id.etStartDate);
        // Not focusable, so a tap reaches the click listener and opens a date picker rather than
        // the keyboard; dates come only from the pickers.
        etStartDate.setFocusable(false);
        etStartDate.setText(start_date);

        etEndDate = (EditText) view.findViewById(R.id.etEndDate);
        etEndDate.setFocusable(false);
        etEndDate.setText(end_date);

        etRemark = (EditText) view.findViewById(R.id.etCompanyRemark);
        etDesc = (EditText) view.findViewById(R.id.etDesc);
        spPrimaryRespPerson = (Spinner) view.findViewById(R.id.spPrimaryRespPerson);
        spGroup = (Spinner) view.findViewById(R.id.spGroup);
        spCompanyManager = (Spinner) view.findViewById(R.id.spCompanyManager);
        spStatus = (Spinner) view.findViewById(R.id.spStatus);
        spCompanyType = (Spinner) view.findViewById(R.id.spCompanyType);
        cbWorkCompleted = (CheckBox) view.findViewById(R.id.cbWorkDone);
        tvAssign = (TextView) view.findViewById(R.id.tvAssign);
        tvAssign.setOnClickListener(this);
        // The dropdown lists come back asynchronously in onResponceRetrive under PA_DDL, which
        // then fills the spinners.
        new ProjectCallRequest(this, true).getProjectAddDDLData();

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any soft keyboard left open by another field before the dialog appears.
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(((EditText)v).getWindowToken(),0);

                // Read from now, so the picker opens on the current start date; Calendar.MONTH is
                // zero-based, the same base DatePickerDialog takes.
                day = now.get(Calendar.DAY_OF_MONTH);
                month = now.get(Calendar.MONTH);
                year = now.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        fromLisnter, year, month, day);
                datePickerDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling only dismisses the dialog; now and the field keep
                                // their values.
                                dialog.dismiss();
                            }
                        });
                datePickerDialog.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(((EditText)v).getWindowToken(),0);

                // Read from then, so the end picker opens on the current end date.
                toDate = then.get(Calendar.DAY_OF_MONTH);
                toMonth = then.get(Calendar.MONTH);
                toYear = then.get(Calendar.YEAR);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        toLisnter, toYear, toMonth, toDate);
                datePickerDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                datePickerDialog.show();
            }
        });
        return view;
    }

    public final int START_DATE = 999;
    public final int END_DATE = 888;

    DatePickerDialog.OnDateSetListener fromLisnter = new DatePickerDialog.OnDateSetListener(){

        public void onDateSet(DatePicker view, int newYear, int newMonth,
                              int newDay) {
            // Stores the picked date in now, so the next opening of the start picker begins there,
            // then shows it in the field.
            now.set(Calendar.YEAR, newYear);
            now.set(Calendar.MONTH, newMonth);
            now.set(Calendar.DAY_OF_MONTH, newDay);
            etStartDate.setText(newDate.format(now.getTime()));

        }
    };

    DatePickerDialog.OnDateSetListener toLisnter = new DatePickerDialog.OnDateSetListener(){

        public void onDateSet(DatePicker view, int newYear, int newMonth,
                              int newDay) {

            // Stores the picked date in then and shows it in the end date field.
            then.set(Calendar.YEAR, newYear);
            then.set(Calendar.MONTH, newMonth);
            then.set(Calendar.DAY_OF_MONTH, newDay);
            etEndDate.setText(newDate.format(then.getTime()));
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvAssign:
                // Text values are read fresh from the fields here, while the IDs were already set
                // by the spinner listeners.
                companyName = etCompanyName.getText().toString();
                remark = etRemark.getText().toString();
                desc = etDesc.getText().toString();
                start_date = etStartDate.getText().toString();
                end_date = etEndDate.getText().toString();

                if(companyName.isEmpty()){
                    Utils.showToast("Please provide project name", getActivity());
                }else if(start_date.isEmpty()){
                    Utils.showToast("Please provide start-date", getActivity());
                }else if(end_date.length() < 7){
                    Utils.showToast("Please provide end-date", getActivity());
                }else{
                    // The outcome arrives in onResponceRetrive as PA_SP.
                    new ProjectCallRequest(this, true).AddProject(companyName, typeID, primaryPersonId, statusID
                            , start_date, end_date, compManagerId, remark, desc, cbWorkCompleted.isChecked(), groupId, "");
                }

                break;
        }
    }

    /**
     * Static, so it works through the static views without an instance. It resets the date fields
     * like onCreateView does but leaves now and then as they were, so the pickers still open on
     * the last chosen dates.
     */
    public static void clearAll() {
        etCompanyName.setText("");
        etRemark.setText("");
        etDesc.setText("");
        etDesc.setText("");
        SimpleDateFormat newDate = new SimpleDateFormat("dd-MMM-yyyy");
        Calendar start = Calendar.getInstance();
        start_date = newDate.format(start.getTime());

        start.add(Calendar.YEAR, 5);
        end_date = newDate.format(start.getTime());
        etEndDate.setText(end_date);
        etStartDate.setText(start_date);
        // Position 0 is the first entry each spinner got from its App array.
        spPrimaryRespPerson.setSelection(0);
        spGroup.setSelection(0);
        spCompanyManager.setSelection(0);
        spCompanyType.setSelection(0);
        spStatus.setSelection(0);
        cbWorkCompleted.setChecked(false);

    }

    /**
     * Names are added in app.projTypeArray order, so spinner position pos is also the index used
     * to look up typeID; the array and the spinner's list must stay in step. Any exception is
     * caught and dropped, leaving the spinner as it was.
     */
    public void setProjectTypeArray(){
        try{
            Log.i("TAG", "TAG : First Account Spinner");
            List<String> list = new ArrayList<String>();
            for(ProjectType typeItem: app.projTypeArray){
                list.add(typeItem.getName());
            }

            ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spCompanyType.setAdapter(sourceAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spCompanyType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    typeID = app.projTypeArray.get(pos).getProjectTypeID();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }catch(Exception e){
            e.getMessage();
        }


    }

    /**
     * Same pattern as setProjectTypeArray, using app.projLeadArray and storing the picked item's
     * ID in primaryPersonId.
     */
    public void setProjectLeadSpinner(){
        try{
            Log.i("TAG", "TAG : First Account Spinner");
            List<String> list = new ArrayList<String>();
            for(ProjectLead leadItem: app.projLeadArray){
                list.add(leadItem.getName());
            }

            ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spPrimaryRespPerson.setAdapter(sourceAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spPrimaryRespPerson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    primaryPersonId = app.projLeadArray.get(pos).getLeadID();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }catch(Exception e){
            e.getMessage();
        }


    }

    /**
     * Same pattern, using app.projStatusArray and storing the picked item's ID in statusID.
     */
    public void setCompanyStatusSpinner(){
        try{
            Log.i("TAG", "TAG : First Account Spinner");
            List<String> list = new ArrayList<String>();
            for(ProjectStatus statusItem: app.projStatusArray){
                list.add(statusItem.getName());
            }

            ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spStatus.setAdapter(sourceAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    statusID = app.projStatusArray.get(pos).getStatusID();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }catch(Exception e){
            e.getMessage();
        }

    }

    /**
     * Same pattern, using app.projEmpArray and storing the picked item's ID in compManagerId.
     */
    public void setCompanyEmployeeSpinner(){
        try{
            Log.i("TAG", "TAG : First Account Spinner");
            List<String> list = new ArrayList<String>();
            for(ProjectEmployee employeeItem: app.projEmpArray){
                list.add(employeeItem.getName());
            }

            ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spCompanyManager.setAdapter(sourceAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spCompanyManager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    compManagerId = app.projEmpArray.get(pos).getID();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }catch(Exception e){
            e.getMessage();
        }

    }

    /**
     * Same pattern, using app.projGroupArray group names and storing the picked group's ID in
     * groupId.
     */
    public void setGroupSpinner(){
        try{
            Log.i("TAG", "TAG : First Account Spinner");
            List<String> list = new ArrayList<String>();
            for(ProjectGroup groupItem: app.projGroupArray){
                list.add(groupItem.getGroupName());
            }

            ArrayAdapter<String> sourceAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spGroup.setAdapter(sourceAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    groupId = app.projGroupArray.get(pos).getGroupID();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }catch(Exception e){
            e.getMessage();
        }


    }

    /**
     * Each call reads only its own App array, so their order does not matter.
     */
    public void setAllSpinner(){
        setProjectTypeArray();
        setProjectLeadSpinner();
        setCompanyStatusSpinner();
        setCompanyEmployeeSpinner();
        setGroupSpinner();
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String response) {
        Log.i("RESULT", ""+response);
        switch(requests){
            case PA_DDL:
                try{
                    // The response holds one typed list per dropdown, in a fixed order
                    JSONArray responseObject = new JSONArray(response);
                    Log.i("TAG", "TAG : First Start");
                    // Each section is found by fixed index (0 to 4) and is used only if its "Type"
                    // matches, ignoring case, and its "d" array is non-empty; only then is the App
                    // list cleared and refilled, so an empty or mismatched section keeps the old
                    // list.
                    if(responseObject.getJSONObject(0).getString("Type").equalsIgnoreCase("Type") &&
                            responseObject.getJSONObject(0).getJSONArray("d").length() > 0){
                        JSONArray retObject = responseObject.getJSONObject(0).getJSONArray("d");
                        app.projTypeArray.clear();
                        for(int i=0;i<retObject.length();i++){
                            // parseJson fills the new model object from the JSON object and its
                            // result is cast back to that model type.
                            app.projTypeArray.add((ProjectType)jParser.parseJson(retObject.getJSONObject(i), new ProjectType()));
                        }
                    }

                    Log.i("TAG", "TAG : After Account");
                    // Index 1 must be typed "Client"; it fills projLeadArray, which feeds the
                    // primary responsible person spinner.
                    if(responseObject.getJSONObject(1).getString("Type").equalsIgnoreCase("Client") &&
                            responseObject.getJSONObject(1).getJSONArray("d").length() > 0){
                        JSONArray retObject = responseObject.getJSONObject(1).getJSONArray("d");
                        app.projLeadArray.clear();
                        for(int i=0;i<retObject.length();i++){
                            app.projLeadArray.add((ProjectLead)jParser.parseJson(retObject.getJSONObject(i), new ProjectLead()));
                        }
                    }

                    Log.i("TAG", "TAG : After Group");
                    // Index 2 must be typed "Status" and fills projStatusArray.
                    if(responseObject.getJSONObject(2).getString("Type").equalsIgnoreCase("Status") &&
                            responseObject.getJSONObject(2).getJSONArray("d").length() > 0){
                        app.projStatusArray.clear();
                        JSONArray retObject = responseObject.getJSONObject(2).getJSONArray("d");
                        for(int i=0;i<retObject.length();i++){
                            app.projStatusArray.add((ProjectStatus)jParser.parseJson(retObject.getJSONObject(i), new ProjectStatus()));
                        }
                    }

                    Log.i("TAG", "TAG : After ClientIndustry");
                    // Index 3 must be typed "Employee" and fills projEmpArray, which feeds the
                    // company manager spinner.
                    if(responseObject.getJSONObject(3).getString("Type").equalsIgnoreCase("Employee") &&
                            responseObject.getJSONObject(3).getJSONArray("d").length() > 0){
                        JSONArray retObject = responseObject.getJSONObject(3).getJSONArray("d");
                        app.projEmpArray.clear();
                        for(int i=0;i<retObject.length();i++){
                            app.projEmpArray.add((ProjectEmployee) jParser.parseJson(retObject.getJSONObject(i), new ProjectEmployee()));
                        }

                    }

                    Log.i("TAG", "TAG : After ClientSource");
                        // Index 4 must be typed "Group" and fills projGroupArray.
                        if(responseObject.getJSONObject(4).getString("Type").equalsIgnoreCase("Group") &&
                                responseObject.getJSONObject(4).getJSONArray("d").length() > 0){
                            JSONArray retObject = responseObject.getJSONObject(4).getJSONArray("d");
                            app.projGroupArray.clear();
                            for(int i=0;i<retObject.length();i++){
                                app.projGroupArray.add((ProjectGroup)jParser.parseJson(retObject.getJSONObject(i), new ProjectGroup()));
                            }

                    }

                    Log.i("TAG", "TAG : After Branch");
                    // Reached only if all five sections parse; an exception in any of them, for
                    // example a reply with fewer than five entries, skips the spinner setup, and
                    // only the final hideProgressDialog then closes the dialog.
                    setAllSpinner();
                    Utils.hideProgressDialog();
                }catch (Exception e){
                    e.getMessage();
                }
                break;
            case PA_SP:
                try{
                    // The reply is parsed as an integer: above zero clears the form and confirms,
                    // zero or below shows the error toast, and a non-numeric reply throws, is
                    // caught, and shows no toast.
                    if(Integer.parseInt(response) > 0){
                        clearAll();
                        Utils.showToast("Project Added Succesfully", getActivity());
                    }else{
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                }catch(Exception e){
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
        }
        // Runs after every request type.
        Utils.hideProgressDialog();
    }
}
