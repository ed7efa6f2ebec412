/*
 * Runs a form for adding a planning entry: a date range, a responsible person, a project, a
 * milestone, a description and a completed flag, sent with one save request. The date range is
 * picked in a range dialog and kept as text in one field, "dd-MMM-yyyy dd-MMM-yyyy", which is
 * parsed again to preselect the dialog on later taps. Dropdown data lives in lists on the App
 * instance and the lookups chain: choosing a person asks for projects, and choosing a project asks
 * for milestones. Each server reply comes back through onResponceRetrive, which refills the
 * matching list and rebuilds its spinner. Views and chosen ids are static fields, so the static
 * clearAll can reset the form after a save succeeds.
 */
package com.beldetia.wms.projects.planning.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.models.Client;
import com.beldetia.wms.projects.models.Project;
import com.beldetia.wms.projects.models.ProjectMileStone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * Acts as the click handler for the assign button, the receiver of every request reply started
 * here, and the listener for the range picker's result.
 */
public class PlanningAddMain extends Fragment implements View.OnClickListener, SOAPRequestListner, DatePickerDialog.OnDateSetListener {

    JsonParserUniversal jParser;
    App app;
    /**
     * Both start as today's formatted date when the view is created, and together they give the
     * field its initial one-day range.
     */
    String fromDate = "",toDate="";
    /**
     * Moment the view was created, time of day included; onDateSet rejects any start date before
     * it.
     */
    Calendar fDate;
    TextView tvAssign;
/**
 * 0 until the first tap opens the picker preset to today. After that it is 1, then 2, and every
 * later tap reads the field text to preselect the dialog.
 */
int datecount=0;
    public static PlanningAddMain newInstance() {
        return (new PlanningAddMain());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        // Inflated with no parent, so the layout's root attributes are not applied against a
        // container.
        View localView = paramLayoutInflater.inflate(R.layout.fragment_planning_add, null);
        Utils.setupUI(localView, getActivity());
        app = App.getInstance();
        jParser = new JsonParserUniversal();
        setHasOptionsMenu(true);

        fDate = Calendar.getInstance();
        fromDate = newDate.format(fDate.getTime());
       toDate=fromDate;
        // Start and end are both today, so the field first shows a range of one day.
        date=newDate.format(fDate.getTime())+" "+toDate;



        etStartDate=(EditText)localView.findViewById(R.id.etStartDate);
        // Not focusable, so the keyboard never edits the text and the range comes only from the
        // picker.
        etStartDate.setFocusable(false);
        etStartDate.setText(date);

        spPrimaryRespPerson=(Spinner)localView.findViewById(R.id.spPrimaryRespPerson);
        spProject=(Spinner)localView.findViewById(R.id.spProject);
        spMilestone=(Spinner)localView.findViewById(R.id.spMilestone);
        etDesc=(EditText)localView.findViewById(R.id.etDesc);
        cbCompeted=(CheckBox) localView.findViewById(R.id.cbCompeted);


        // An empty person list means nothing has been loaded yet, so it is fetched first; the
        // PP_APCDDL reply builds only the person spinner. Otherwise all three spinners are rebuilt
        // from the cached lists.
        if(app.respPersonArray.size()==0)
        {
            new ProjectCallRequest(PlanningAddMain.this, true).getPlanningClintDDLData();
        }
        else
        {
            setAllSpinner();
        }


        tvAssign=(TextView)localView.findViewById(R.id.tvAssign);
        tvAssign.setOnClickListener(this);


        // Acts only on ACTION_DOWN, so each tap opens at most one dialog.
        etStartDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // The first tap ignores the field text and presets both ends of the range to
                    // today.
                    if (datecount == 0) {
                        int action = event.getAction();
                        if (action == event.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides any open keyboard before the dialog covers the screen.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            final Calendar c = Calendar.getInstance();
                            int startYear = c.get(Calendar.YEAR);
                            int startMonth = c.get(Calendar.MONTH);
                            int startDay = c.get(Calendar.DAY_OF_MONTH);

                            final Calendar d = Calendar.getInstance();
                            int endYear = d.get(Calendar.YEAR);
                            int endMonth = d.get(Calendar.MONTH);
                            int endDay = d.get(Calendar.DAY_OF_MONTH);


                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                                    PlanningAddMain.this,
                                    startYear, startMonth, startDay, endYear, endMonth, endDay,
                                    false,
                                    0
                            );
                            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            // From here on, taps take the parsing branch below.
                            datecount = 1;

                        }
                    } else {
                        int action = event.getAction();
                        if (action == event.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                            // Preselect the range currently shown in the field ("dd-MMM-yyyy dd-MMM-yyyy")
                            String dateValue = etStartDate.getText().toString();
                            // The field holds start and end separated by one space; the split
                            // yields the start in token 0 and the end in token 1.
                            String[] datearr = null, dateArry = null;
                            String desempDate = dateValue, assgnDate = "";
                            if (dateValue.contains("")) {
                                datearr = dateValue.split(" ");
                                desempDate = datearr[0];
                                assgnDate = datearr[1];

                            }


                            // The zeros stay only if the text has no dash, and the dialog then
                            // gets those values as they are.
                            int startYear = 0, startMonth = 0, startDay = 0;
                            if (desempDate.contains("-")) {
                                dateArry = desempDate.split("-");
                                // The parts are day, month name and year, in the order the newDate
                                // pattern writes them.
                                startDay = Integer.parseInt(dateArry[0]);


                                String mnth = dateArry[1];
                                // Month names map to 1..12 here and are shifted to the dialog's
                                // 0-based months below. Names in another language are read
                                // through Utils.monthFromName. Example: "Mar" gives 3, which is
                                // passed on as 2, and Calendar reads 2 as March.
                                switch (mnth) {

                                    case "Jan":
                                        startMonth = 1;
                                        break;
                                    case "Feb":
                                        startMonth = 2;
                                        break;
                                    case "Mar":
                                        startMonth = 3;
                                        break;
                                    case "Apr":
                                        startMonth = 4;
                                        break;
                                    case "May":
                                        startMonth = 5;
                                        break;
                                    case "Jun":
                                        startMonth = 6;
                                        break;
                                    case "Jul":
                                        startMonth = 7;
                                        break;
                                    case "Aug":
                                        startMonth = 8;
                                        break;
                                    case "Sep":
                                        startMonth = 9;
                                        break;
                                    case "Oct":
                                        startMonth = 10;
                                        break;
                                    case "Nov":
                                        startMonth = 11;
                                        break;
                                    case "Dec":
                                        startMonth = 12;
                                        break;
                                    default:
                                        startMonth = Utils.monthFromName(mnth);
                                        break;


                                }
                                startYear = Integer.parseInt(dateArry[2]);


                            }

                            int endYear = 0, endMonth = 0, endDay = 0;
                            // The end date is read the same way as the start date, with the same
                            // month mapping.
                            if (assgnDate.contains("-")) {
                                dateArry = assgnDate.split("-");
                                endDay = Integer.parseInt(dateArry[0]);


                                String mnth = dateArry[1];
                                switch (mnth) {

                                    case "Jan":
                                        endMonth = 1;
                                        break;
                                    case "Feb":
                                        endMonth = 2;
                                        break;
                                    case "Mar":
                                        endMonth = 3;
                                        break;
                                    case "Apr":
                                        endMonth = 4;
                                        break;
                                    case "May":
                                        endMonth = 5;
                                        break;
                                    case "Jun":
                                        endMonth = 6;
                                        break;
                                    case "Jul":
                                        endMonth = 7;
                                        break;
                                    case "Aug":
                                        endMonth = 8;
                                        break;
                                    case "Sep":
                                        endMonth = 9;
                                        break;
                                    case "Oct":
                                        endMonth = 10;
                                        break;
                                    case "Nov":
                                        endMonth = 11;
                                        break;
                                    case "Dec":
                                        endMonth = 12;
                                        break;
                                    default:
                                        endMonth = Utils.monthFromName(mnth);
                                        break;


                                }
                                endYear = Integer.parseInt(dateArry[2]);


                            }


                            // Both months drop by one here, turning the 1..12 values above into
                            // Calendar's 0-based months.
                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                                    PlanningAddMain.this,
                                    startYear, startMonth - 1, startDay, endYear, endMonth - 1, endDay,
                                    false,
                                    0
                            );
                            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            // No branch resets the counter, so every later tap parses the current
                            // field text.
                            datecount = 2;
                        }
                    }
                }
                catch (Exception e)
                {
                    // A parse failure, such as a token that is not a number, lands here, and that
                    // tap opens no dialog.
                    e.getMessage();
                }
                // Returning false leaves the touch unconsumed, so the view's own handling still
                // runs.
                return false;
            }

        });

        // Registers this screen under its title with the app-wide fragment register.
        App.fragmentRegister.register(this,"Add Planning");
        // The HTML font tag renders the action bar title in white.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Add Planning</font>"));

        return localView;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day, int yearEnd, int monthEnd, int dayEnd, int id) {
        try
        {
            Calendar sDate = Calendar.getInstance();
            sDate.set(Calendar.YEAR, year);
            sDate.set(Calendar.MONTH, month);
            sDate.set(Calendar.DAY_OF_MONTH, day);


            Calendar eDate = Calendar.getInstance();
            eDate.set(Calendar.YEAR, yearEnd);
            eDate.set(Calendar.MONTH, monthEnd);
            eDate.set(Calendar.DAY_OF_MONTH, dayEnd);



            // The start date is compared with fDate, which holds the time the view was created.
            // Picking today gives a later time of day than fDate and passes; picking yesterday
            // fails by about a day.
            if(sDate.getTime().before(fDate.getTime()))
            {
                Toast.makeText(getContext(), "You are not to allowed to choose previous date!", Toast.LENGTH_SHORT).show();

            }
            else if(eDate.getTime().before(sDate.getTime()))
            {
                // An end date before the start date gets the same message and leaves the field
                // unchanged.
                Toast.makeText(getContext(), "You are not to allowed to choose previous date!", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Only a range that passes both checks is written back, in the same pattern the
                // touch handler parses.
                String sDateStr = newDate.format(sDate.getTime());
                String eDateStr = newDate.format(eDate.getTime());
                etStartDate.setText(sDateStr + " " + eDateStr);
            }

        }
        catch (Exception e)
        {e.getMessage(); }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        // Checks the date, then the project, then the description. Person and milestone are sent
        // with whatever ids are held at that moment.
        if(v.getId()==R.id.tvAssign)
        {
            desc=etDesc.getText().toString();
            date=etStartDate.getText().toString();
            if(date.equalsIgnoreCase(""))
            {
                Toast.makeText(getContext(), "Please select date", Toast.LENGTH_SHORT).show();

            }
           else if(projectId.equalsIgnoreCase(""))
            {
                Toast.makeText(getContext(), "Please select project", Toast.LENGTH_SHORT).show();

            }
           else if(desc.equalsIgnoreCase(""))
            {
                Toast.makeText(getContext(), "Please write some description about project planning!", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The range text goes as one string, with start and end separated by a space.
                new ProjectCallRequest(PlanningAddMain.this, true).SavePlanning(projectId,respPersonId,desc,date,milestoneId,cbCompeted.isChecked());
            }
        }
    }


/**
 * Static so the save reply can call it. It resets ids and text, moves all three spinners to their
 * first entry, and sets the range back to today only.
 */
public static void clearAll()
{
    etDesc.setText("");
    etDesc.setText("");
    respPersonId="";
    projectId="";;
    milestoneId="";
    desc="";
    date="";
    spPrimaryRespPerson.setSelection(0);
    spProject.setSelection(0);
    spMilestone.setSelection(0);

    Calendar c = Calendar.getInstance();

    String localtoDate=newDate.format(c.getTime());
    // Like the initial value, start and end are the same day.
    date=newDate.format(c.getTime())+" "+localtoDate;
    etStartDate.setText(date);

    cbCompeted.setChecked(false);
}


    /**
     * Spinner position i shows app.respPersonArray entry i, so the listener can look up the chosen
     * person by position.
     */
    public void setResponsiblePerSpinner()
    {

        try {

            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> spnArray = new ArrayList<String>();
            for (Client branch : app.respPersonArray) {
                spnArray.add(branch.getClientName());

            }


            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spnArray);
            spPrimaryRespPerson.setAdapter(spinnerArrayAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spPrimaryRespPerson.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Client branch = app.respPersonArray.get(position);
                    respPersonId = branch.getClientID();
                    // Choosing the first entry sets respPersonId but asks for no projects; any
                    // other entry asks for projects, and the reply arrives as PP_APPDDL.
                    if(position>0)
                    {
                        new ProjectCallRequest(PlanningAddMain.this, true).getPlanningProjectDDL(respPersonId);
                    }



                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            // Sets the first person's id at once, so a value is held even before the listener
            // fires.
            if (app.respPersonArray.size() > 0) {
                Client branch = app.respPersonArray.get(0);
                respPersonId = branch.getClientID();
            }


        }

        catch (Exception e)
        {e.getMessage();}
    }


    /**
     * Entries follow the order of app.mileStArray, and a selection only stores the milestone id.
     */
    public void setMileStoneSpinner()
    {
        try {

            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> spnArray = new ArrayList<String>();
            for (ProjectMileStone branch : app.mileStArray) {
                spnArray.add(branch.getMilestoneName());

            }


            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spnArray);
            spMilestone.setAdapter(spinnerArrayAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spMilestone.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    ProjectMileStone branch = app.mileStArray.get(position);
                    milestoneId = branch.getProjectMilestoneID();



                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });
            // Defaults milestoneId to the first milestone, as the person spinner does for its id.
            if (app.mileStArray.size() > 0) {
                ProjectMileStone branch = app.mileStArray.get(0);
                milestoneId = branch.getProjectMilestoneID();
            }


        }

        catch (Exception e)
        {e.getMessage();}
    }
    /**
     * Entries follow the order of app.planningProjectArray. Unlike the other two spinners, no
     * default id is stored here, so projectId changes only through the listener or clearAll.
     */
    public void setProjectSpinner()
    {
        try {

            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> spnArray = new ArrayList<String>();
            for (Project branch : app.planningProjectArray) {
                spnArray.add(branch.getProjectName());

            }


            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spnArray);
           spProject.setAdapter(spinnerArrayAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
           spProject.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    Project branch = app.planningProjectArray.get(position);
                    projectId = branch.getProjectID();
                    // Only entries after the first one ask for that project's milestones, and the
                    // reply arrives as PP_APMDDL.
                    if(position>0)
                    {
                        new ProjectCallRequest(PlanningAddMain.this, true).getMilestoneDDL(projectId);
                    }



                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

            });


        }

        catch (Exception e)
        {e.getMessage();}
    }
    /**
     * Builds the spinners from the cached lists, with no requests unless a listener fires for an
     * entry past the first.
     */
    public void setAllSpinner()
    {
        setResponsiblePerSpinner();
        setMileStoneSpinner();
        setProjectSpinner();
    }





    @Override
    public void onResponceRetrive(Constant.REQUESTS requestID, String string) {
        switch (requestID) {


            // Project list for the chosen person.
            case PP_APPDDL: {
                try {
                    JSONArray array = new JSONArray(string);
                    Log.i("TAG", "TAG : First Start");
                    // Clearing first keeps projects from an earlier person out of the list.
                    app.planningProjectArray.clear();
                    for (int i = 0; i < array.length(); i++) {
                        Project projectdata = (Project) jParser
                                .parseJson(
                                        array.getJSONObject(i),
                                        new Project());
                        app.planningProjectArray.add(projectdata);
                    }
                    Log.i("TAG", "TAG : After Branch");
                    setProjectSpinner();
                    Utils.hideProgressDialog();
                }
                catch (Exception e)
                {
                    e.getMessage();
                }

            }
            break;


            // Person list, first requested when the view is created with an empty cache.
            case PP_APCDDL: {
                try {
                    JSONArray array = new JSONArray(string);
                    Log.i("TAG", "TAG : First Start");
                    app.respPersonArray.clear();
                    for (int i = 0; i < array.length(); i++) {
                        Client client = (Client) jParser
                                .parseJson(
                                        array.getJSONObject(i),
                                        new Client());
                        app.respPersonArray.add(client);
                    }
                    Log.i("TAG", "TAG : After Branch");
                    setResponsiblePerSpinner();
                    Utils.hideProgressDialog();
                }
                catch (Exception e)
                {
                    e.getMessage();
                }

            }
            break;


            // Reply to SavePlanning.
            case PP_Save: {
                try {


                    // The save reply is read as the new planning id. A positive value counts as
                    // success and resets the form; a non-numeric reply shows the error
                    // message.
                    int planningId=Integer.parseInt(string);
                    // Zero or a negative id keeps the form as it is and shows the general error.
                    if(planningId>0)
                    {
                        clearAll();
                        Utils.showToast("Planning Added Succesfully", getActivity());
                    }
                    else
                    {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                // Runs whether parsing succeeded or failed.
                Utils.hideProgressDialog();

            }
            break;

            // Milestone list for the chosen project.
            case PP_APMDDL: {
                try {
                    JSONArray array = new JSONArray(string);
                    Log.i("TAG", "TAG : First Start");
                    app.mileStArray.clear();
                    for (int i = 0; i < array.length(); i++) {
                        ProjectMileStone mileStone = (ProjectMileStone) jParser
                                .parseJson(
                                        array.getJSONObject(i),
                                        new ProjectMileStone());
                        app.mileStArray.add(mileStone);
                    }
                    Log.i("TAG", "TAG : After Branch");
                    setMileStoneSpinner();
                    Utils.hideProgressDialog();
                }
                catch (Exception e)
                {
                    e.getMessage();
                }

            }
            break;



            default:
                break;
        }
        // Runs after every case, including unknown request kinds and cases whose parsing failed.
        Utils.hideProgressDialog();
    }




    /**
     * Uses the device's default locale, so month abbreviations in the field can differ from the
     * English names the switch checks first.
     */
    static SimpleDateFormat newDate = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * date and desc hold the last values read from the form, and clearAll resets them.
     */
    static String date = "",desc="";
    static  EditText  etDesc,etStartDate;
    static CheckBox cbCompeted;
    static Spinner spPrimaryRespPerson,spProject,spMilestone;
    /**
     * The ids sent on save. They are set by the spinner listeners and the defaults, and clearAll
     * empties them.
     */
    static  String projectId = "",respPersonId = "",milestoneId = "";


}
