/*
 * Shows a planning screen with two tabs, Not Completed and Completed, plus a sliding drawer that
 * filters plans by project, free text and a date range. Creating the view sets a default range
 * from three months back to three months ahead and requests the project list. When that list
 * arrives, onResponceRetrive fills app.planningProjectArray and only then builds the drawer, whose
 * spinner setup sends the first search. Each search reply refills the two shared planning lists on
 * App and re-attaches the Not Completed child so it redraws. The account callbacks act on
 * app.crmAcccountAccArray by row position.
 */
package com.beldetia.wms.projects.planning.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.account.interfaces.CRMAccountListner;
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.models.Client;
import com.beldetia.wms.projects.models.Planning;
import com.beldetia.wms.projects.models.Project;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives request replies, drawer events, account row actions from the list callbacks, and the
 * start and end dates from the range picker.
 */
public class PlanningSearchFragment extends Fragment implements SOAPRequestListner, SlidingDrawer.OnInteractListener, CRMAccountListner, DatePickerDialog.OnDateSetListener {
    /**
     * Holds this fragment so anonymous listeners, where this means the inner class, can pass it as
     * the request listener.
     */
    PlanningSearchFragment instance;
    App app;
    View v;
    JsonParserUniversal jParser;
    SlidingDrawer mSlidingDrawer;

    /**
     * Bounds of the default range, computed once in onCreateView.
     */
    String singleDate, nextDate;
    EditText etSearchText, etDate;
    RobottoTextView tvSearch;

    /**
     * Current range as two dd-MMM-yyyy values joined by one space; every search sends this field,
     * not the text box.
     */
    String date;
    public Spinner spProject;
    /**
     * Zero until the date field is first touched; the first touch opens the picker on the default
     * range and later touches (value 1 or 2) parse the shown text instead.
     */
    int datecount = 0;
    /**
     * Empty until the project list arrives; after that it is set to the first project and then by
     * each spinner selection.
     */
    public String projectId = "";
    /**
     * Saved by onDelete so the confirm button deletes the row that was chosen when the dialog
     * opened.
     */
    int selectedPos;
    public Handler mHandler;


    private FragmentTabHost mTabHost;

    public static PlanningSearchFragment newInstance() {
        PlanningSearchFragment f = new PlanningSearchFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Planning</font>"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_planning, container, false);
        // Without this call the framework does not invoke onCreateOptionsMenu, so the menu would
        // not be cleared.
        setHasOptionsMenu(true);
        mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
        // setup must run before addTab; the tab children live in realtabcontent under the child
        // fragment manager, which is where the search reply looks them up by tag.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        // The tag "Not Completed" is also the lookup tag used when a search reply arrives, so
        // renaming it here means renaming it there.
        mTabHost.addTab(mTabHost.newTabSpec("Not Completed").setIndicator("Not Completed"),
                NotCompletedFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("Completed").setIndicator("Completed"),
                CompletedFragment.class, null);

        // The bound of 2 matches the two tabs added above; each tab starts dark grey with white
        // title text.
        for (int i = 0; i < 2; i++) {
            mTabHost.getTabWidget().getChildTabViewAt(i).setBackgroundColor(getResources().getColor(R.color.dark_grey_back));
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextColor(Color.parseColor("#ffffff"));
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Every tab is reset to grey first, so only the newly current tab ends up orange.
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.dark_grey_back); // unselected
                }
                mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.color.common_orange); // selected
            }
        });

        app = App.getInstance();
        instance = this;

        Calendar c = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();

        // An English locale keeps month abbreviations English, which the touch handler's month
        // switch depends on to read the text back.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        // c moves three months back and c1 three months ahead, giving a six-month default window
        // centred on the current day.
        c.add(Calendar.MONTH, -3);
        c1.add(Calendar.MONTH, 3);

        singleDate = sdf.format(c.getTime());
        nextDate = sdf.format(c1.getTime());

        date = singleDate + " " + nextDate;

        // The reply comes back as PP_APPDDL and triggers intiDrawerView(v), which is why v is
        // assigned before this request is sent.
        new ProjectCallRequest(this, true).getPlanningProjectDDL("-1");

        app.globalData.GetAllInfo();
        jParser = new JsonParserUniversal();

        // Registers this fragment with the app-wide register under the key "Planning".
        App.fragmentRegister.register(this, "Planning");

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Planning</font>"));
        return v;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear,
                          int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd, int id) {

        // The picker's month is zero-based, as Calendar.MONTH is, so it is set without adjustment;
        // only the date part is formatted afterwards.
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.YEAR, year);
        cal1.set(Calendar.MONTH, monthOfYear);
        cal1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.YEAR, yearEnd);
        cal2.set(Calendar.MONTH, monthOfYearEnd);
        cal2.set(Calendar.DAY_OF_MONTH, dayOfMonthEnd);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        String e = sdf.format(cal1.getTime());
        String e1 = sdf.format(cal2.getTime());

        // Both the field and the text are updated because the Search click sends date, while the
        // text box is only what the user sees and what later touches parse.
        date = e + " " + e1;
        etDate.setText(e + " " + e1);

    }


    /**
     * Called from the PP_APPDDL branch once the project list is filled; binds the drawer widgets,
     * wires the Search and date listeners, then fills the spinner, which needs etSearchText
     * already bound.
     */
    public void intiDrawerView(View view) {

        jParser = new JsonParserUniversal();

        mSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
        mSlidingDrawer.setOnInteractListener(instance);
        etSearchText = (EditText) view.findViewById(R.id.etSearchText);
        etDate = (EditText) view.findViewById(R.id.etFromDate);
        // Shows the default range, or the last range picked if the drawer is rebuilt.
        etDate.setText(date);
        spProject = (Spinner) view.findViewById(R.id.spProject);
        tvSearch = (RobottoTextView) view.findViewById(R.id.tvSearch);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the drawer before the request lets the refreshed tabs show behind it.
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                // Sends the selected project, the typed text and the current range; the reply is
                // handled as PP_Search.
                new ProjectCallRequest(instance, true).PlanningSearch(projectId, etSearchText.getText().toString(), date);
            }
        });

        etDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The first touch opens the picker on the default window; later touches rebuild
                // the picker from the shown text so it opens on the last chosen range.
                if (datecount == 0) {
                    // Only ACTION_DOWN opens a picker, so one tap does not open it again on the up
                    // event.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Closes the soft keyboard so it does not stay open behind the picker.
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                        Calendar now = Calendar.getInstance();
                        Calendar now1 = Calendar.getInstance();

                        now.add(Calendar.MONTH, -3);
                        now1.add(Calendar.MONTH, 3);

                        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PlanningSearchFragment.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                                now1.get(Calendar.YEAR), now1.get(Calendar.MONTH), now1.get(Calendar.DAY_OF_MONTH), false, 0);
                        datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                        datecount = 1;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // If the text has no space separator, the stored date field is parsed instead.
                    String fullDate = etDate.getText().toString();
                    if (!fullDate.contains(" ")) {
                        fullDate = date;
                    }

                    String fromDate = null;
                    String toDate = null;
                    if (fullDate.contains(" ")) {
                        // The first part is the start date and the second the end date, matching
                        // how onDateSet writes them.
                        String[] date = fullDate.split(" ");
                        fromDate = date[0];
                        toDate = date[1];
                    }

                    // Dates are shown as dd-MMM-yyyy
                    int year = 0, month = 0, day = 0, Eyear = 0, Emonth = 0, Eday = 0;
                    if (fromDate.contains("-")) {
                        String[] date = fromDate.split("-");

                        day = Integer.parseInt(date[0]);
                        String strMonth = date[1];
                        // Maps the English abbreviation to a one-based month, e.g. "Mar" gives 3,
                        // which becomes 2 (Calendar's zero-based March) when passed to the picker
                        // below.
                        switch (strMonth) {
                            case "Jan":
                                month = 1;
                                break;
                            case "Feb":
                                month = 2;
                                break;
                            case "Mar":
                                month = 3;
                                break;
                            case "Apr":
                                month = 4;
                                break;
                            case "May":
                                month = 5;
                                break;
                            case "Jun":
                                month = 6;
                                break;
                            case "Jul":
                                month = 7;
                                break;
                            case "Aug":
                                month = 8;
                                break;
                            case "Sep":
                                month = 9;
                                break;
                            case "Oct":
                                month = 10;
                                break;
                            case "Nov":
                                month = 11;
                                break;
                            case "Dec":
                                month = 12;
                                break;
                            default:
                                month = 0;
                        }
                        year = Integer.parseInt(date[2]);
                    }

                    // Same parsing for the end date, into the E-prefixed fields.
                    if (toDate.contains("-")) {
                        String[] date = toDate.split("-");

                        Eday = Integer.parseInt(date[0]);
                        String strMonth = date[1];
                        switch (strMonth) {
                            case "Jan":
                                Emonth = 1;
                                break;
                            case "Feb":
                                Emonth = 2;
                                break;
                            case "Mar":
                                Emonth = 3;
                                break;
                            case "Apr":
                                Emonth = 4;
                                break;
                            case "May":
                                Emonth = 5;
                                break;
                            case "Jun":
                                Emonth = 6;
                                break;
                            case "Jul":
                                Emonth = 7;
                                break;
                            case "Aug":
                                Emonth = 8;
                                break;
                            case "Sep":
                                Emonth = 9;
                                break;
                            case "Oct":
                                Emonth = 10;
                                break;
                            case "Nov":
                                Emonth = 11;
                                break;
                            case "Dec":
                                Emonth = 12;
                                break;
                            default:
                                Emonth = 0;
                        }
                        Eyear = Integer.parseInt(date[2]);
                    }
                    // Subtracting one turns the one-based months back into the zero-based months
                    // the picker takes.
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PlanningSearchFragment.this, year, month - 1, day,
                            Eyear, Emonth - 1, Eday, false, 0);
                    datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                    datecount = 2;
                }
                // Returning false leaves the touch for the EditText to handle as well.
                return false;
            }
        });

        setProjectSpinner();
    }


    /**
     * Fills the project spinner from app.planningProjectArray and sends the first search for the
     * preselected project.
     */
    public void setProjectSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> badgeNameArray = new ArrayList<String>();
            // Names are added in list order, so a spinner position equals the index into
            // planningProjectArray, which onItemSelected relies on.
            for (Project accModel : app.planningProjectArray) {
                badgeNameArray.add(accModel.getProjectName());
            }
            ArrayAdapter<String> badgeAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, badgeNameArray);
            spProject.setAdapter(badgeAdapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spProject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                    projectId = app.planningProjectArray.get(pos).getProjectID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Preselects the first project so the initial search has one; with an empty list
            // projectId keeps its previous value, an empty string on first load.
            if(app.planningProjectArray.size() > 0)
                projectId = app.planningProjectArray.get(0).getProjectID();
            // This initial search runs as soon as the drawer is built, so the tabs fill without
            // the user pressing Search.
            new ProjectCallRequest(instance, true).PlanningSearch(projectId, etSearchText.getText().toString(), date);
        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResponceRetrive(Constant.REQUESTS method, String mRespone) {
        Log.i("RESULT", "" + mRespone);
        switch (method) {
            case PP_APCDDL:
                try {
                    JSONArray json = new JSONArray(mRespone);
                    Log.i("TAG", "TAG : First Start");
                    // Clearing before refilling keeps a repeated reply from duplicating entries.
                    app.respPersonArray.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject child = json.getJSONObject(i);
                        Client client = (Client) jParser.parseJson(child, new Client());
                        app.respPersonArray.add(client);
                    }
                    Log.i("TAG", "TAG : After Branch");
                    Utils.hideProgressDialog();
                } catch (Exception e) {
                    e.getMessage();
                }
                break;
            case PP_APPDDL:
                try {
                    JSONArray json = new JSONArray(mRespone);
                    Log.i("TAG", "TAG : First Start");
                    // Cleared for the same reason; the spinner is built from this list in the same
                    // order.
                    app.planningProjectArray.clear();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject child = json.getJSONObject(i);
                        Project project = (Project) jParser.parseJson(child, new Project());
                        app.planningProjectArray.add(project);
                    }
                    Log.i("TAG", "TAG : After Branch");
                    // The drawer is built only now, because its spinner needs the project list
                    // just filled.
                    intiDrawerView(v);
                } catch (Exception e) {
                    e.getMessage();
                    // The progress dialog is hidden here only on failure; on success the search
                    // that intiDrawerView sends ends in the PP_Search branch, which hides it.
                    Utils.hideProgressDialog();
                }
                break;
            case PP_Search:
                try {
                    // An empty reply skips parsing, so both lists keep their previous contents,
                    // though the dialog is still hidden below.
                    if (!mRespone.isEmpty()) {
                        JSONArray crmtocken = new JSONArray(mRespone);
                        JSONArray arrayData;

                        // The reply is read as a two-element array: element 0 must be typed
                        // NotCompleted and element 1 Completed, each holding its rows under "d". A
                        // list is cleared and refilled from its "d", so an empty "d" empties it.
                        if (crmtocken.getJSONObject(0).getString("Type").equalsIgnoreCase("NotCompleted")) {
                            app.notComletePlanArray.clear();
                            if (crmtocken.getJSONObject(0).getJSONArray("d").length() > 0) {
                                arrayData = crmtocken.getJSONObject(0).getJSONArray("d");
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject child = arrayData.getJSONObject(i);
                                    Planning planning = (Planning) jParser.parseJson(child, new Planning());
                                    app.notComletePlanArray.add(planning);
                                }
                            }
                        }
                        Log.i("TAG", "TAG : After Group");

                        // Same handling for element 1 and the completed list.
                        if (crmtocken.getJSONObject(1).getString("Type").equalsIgnoreCase("Completed")) {
                            app.completedPlanArray.clear();
                            if (crmtocken.getJSONObject(1).getJSONArray("d").length() > 0) {
                                arrayData = crmtocken.getJSONObject(1).getJSONArray("d");
                                for (int i = 0; i < arrayData.length(); i++) {
                                    JSONObject child = arrayData.getJSONObject(i);
                                    Planning planning = (Planning) jParser.parseJson(child, new Planning());
                                    app.completedPlanArray.add(planning);
                                }
                            }
                        }

                        // Detaching and re-attaching in one transaction destroys and recreates the
                        // child's view, so it reads the refilled notComletePlanArray again; only
                        // this tab is refreshed here.
                        Fragment register = getChildFragmentManager().findFragmentByTag("Not Completed");
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        ft.detach(register);
                        ft.attach(register);
                        ft.commit();
                        // setCurrentTab does nothing when tab 0 is already current, so the change
                        // listener may not fire and the orange highlight is applied directly.
                        mTabHost.setCurrentTab(0);
                        mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.color.common_orange); // selected
                        mTabHost.invalidate();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                // Placed outside the try so the dialog is hidden even when parsing throws.
                Utils.hideProgressDialog();

                break;
        }
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onCallclick(int i) {
        // i is the row position in app.crmAcccountAccArray.
        doPhoneCall(app.crmAcccountAccArray.get(i).getMobileNo());
    }

    @Override
    public void onMailclick(int i) {
        // An email chooser opens only when the account has a non-empty address.
        if (!app.crmAcccountAccArray.get(i).getEmail().equals("")) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{app.crmAcccountAccArray.get(i).getEmail()});
            startActivity(Intent.createChooser(emailIntent, "Send Email to " + app.crmAcccountAccArray.get(i).getAcctName()));
        }
    }

    @Override
    public void onDelete(int i) {
        // Stored in a field because the dialog's click handler runs later, after this method
        // returns.
        selectedPos = i;
        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        builder.setMessage("Are you sure you want to delete?");
        builder.setButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete request is sent only from the Delete button; Cancel just dismisses.
                new CRMCallRequests(instance, true).AccountDelete(app.crmAcccountAccArray.get(selectedPos).getID());
            }
        });
        builder.setButton2("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void doPhoneCall(String phoneNumber) {
        // Numbers containing "NA" are skipped without any dialog.
        if (!phoneNumber.contains("NA")) {
            mHandler = new Handler();
            // The dialog work is posted to a Handler on the calling thread's looper, so it runs
            // after the current callback returns.
            mHandler.post(new Runnable() {
                public void run() {
                    // Devices without telephony get a notice with only a Cancel button instead of
                    // the call prompt.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                        builder.setMessage("Are you sure you want to call " + phoneNumber + " ?");
                        builder.setButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String uri = "tel:" + phoneNumber;
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still places the call there.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse(uri));
                                startActivity(intent);
                            }
                        });
                        builder.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                        builder.setMessage("Device Does Not Support To Call");
                        builder.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            });
        }
    }
}
