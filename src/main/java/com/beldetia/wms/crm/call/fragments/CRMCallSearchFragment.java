/*
 * Shows a searchable list of CRM call records and lets the user act on each row. On view creation
 * it asks for dropdown data. The GetSearchCallDDLData reply fills shared lists on App, then
 * intiDrawerView wires the filter drawer and a chain of spinner setters that ends by sending the
 * first call search. Search replies (VC_SC) refill app.crmCallCallArray, which CRMCallAdapter
 * displays. Row callbacks from the adapter store selectedPos and then open dialogs or send
 * requests, whose replies return through onResponceRetrive and read selectedPos again. Date and
 * time pickers report back through onDateSet and onTimeSet, where a request code separates the
 * follow-up date from the search range.
 */
package com.beldetia.wms.crm.call.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.call.adapter.CRMCallAdapter;
import com.beldetia.wms.crm.call.interfaces.CRMCallListner;
import com.beldetia.wms.crm.contact.fragments.CRMContactDetailMain;
import com.beldetia.wms.crm.models.AssignToEmployee;
import com.beldetia.wms.crm.models.CRMCallCall;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.crm.models.CRMWorkType;
import com.beldetia.wms.crm.models.CallLead;
import com.beldetia.wms.crm.models.CallResult;
import com.beldetia.wms.crm.models.CallType;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements several listener interfaces so that one instance receives list refreshes, server
 * replies, swipe completion, drawer events, row clicks and picker results. Every CRMCallRequests
 * and TaskCallRequests built here is given this fragment as its listener, so all their replies
 * arrive in onResponceRetrive.
 */
public class CRMCallSearchFragment extends Fragment implements
        PullToRefreshListView.OnRefreshListener, SOAPRequestListner,
        SwipeIsComplete, SlidingDrawer.OnInteractListener, CRMCallListner,
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    /**
     * Packs the client id, client name and detail-mode flag into the arguments under the keys
     * onCreateView reads back. Without arguments, clientId and clientName stay empty strings and
     * isFromDetail stays false, which is list mode.
     */
    public static CRMCallSearchFragment newInstance(String clientid, String clientName, boolean isFromDetail) {
        CRMCallSearchFragment fragment = new CRMCallSearchFragment();
        Bundle args = new Bundle();
        args.putString("clientName", clientName);
        args.putBoolean("isFromDetail", isFromDetail);
        args.putString("clientId", clientid);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The root layout is kept in a field because intiDrawerView is called with it later, when the
     * dropdown reply arrives, and not during onCreateView.
     */
    View v;
    PullToRefreshListView lvContacts;
    App app;
    public RobottoTextView emptyView;
    public JsonParserUniversal jParser;
    CRMCallAdapter lAdapter;
    /**
     * Index into app.crmCallCallArray of the row the user last acted on. Every row callback sets
     * it before it opens a dialog or sends a request, and the reply handlers read it back. It must
     * therefore still point at the same row when the reply comes in.
     */
    int selectedPos;
    /**
     * Counts taps on the search date field. At 0 a tap opens the picker on a fresh three-month
     * default. Any other value makes a tap reopen the picker from the text already in the field.
     */
    public int datecount = 0;
    private SlidingDrawer mSlidingDrawer;
    EditText etSearchText;
    public RobottoTextView tvSearch;
    /**
     * Read from the arguments. In detail mode this id replaces selLead in the automatic searches
     * and picks the matching entry in the lead and client spinners.
     */
    String clientId = "";
    String clientName = "";
    /**
     * Current search filters. They are static, so every instance shares them and they keep their
     * values when the fragment is recreated. selLead starts at -1 and selCallResult at null until
     * a spinner setter assigns them.
     */
    static String selCallBy = "", selCallType = "", selCallResult,
            selLead = "-1";
    /**
     * date holds the search range as two dd-MMM-yyyy dates separated by one space. time holds the
     * HH:mm clock time taken when the view was created, and it is the default follow-up time.
     */
    String date, time;
    public EditText etFollowUpDate, etFollowUpTime, etRemarks;
    public TextView tvSave, tvReset;
    public Spinner spFollowUptype, spAssignedTo;
    public ImageView mSlidingImage;
    public Handler mHandler;
    /**
     * Today's date in dd-MMM-yyyy form, used as the default and reset value of the follow-up date.
     */
    String singleDate;
    Spinner spClient, spLead, spCallResult, spCallBy, spCallType;
    /**
     * Spinner positions in the add-follow-up dialog. They are used directly as indexes into
     * app.crmCallTypeArray and app.crmCallAsignEmArray, because those spinners list the arrays in
     * the same order.
     */
    public int selFollowType, selAssignedTo;
    EditText etDate;
    public static Calendar myCalendar;
    boolean isFromDetail = false;
    /**
     * Static follow-up date and time. Save reads follow_date. follow_time is written by onTimeSet,
     * but the request takes the time from the text of etFollowUpTime.
     */
    static String follow_date, follow_time;
    /**
     * Request codes passed to the follow-up pickers. Both are 1. They do not clash because a date
     * comes back through onDateSet and a time through onTimeSet. The search range picker passes 0.
     */
    public final int FOLLWUP_DATE = 1;
    public final int FOLLWUP_TIME = 1;


    @Override
    public void onResume() {
        super.onResume();
        if (isFromDetail) {
            App.fragmentRegister.register(this, clientName + " Call");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + clientName + " Call</font>"));


        } else {
            App.fragmentRegister.register(this, "Call");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Call" + "</font>"));

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_call_crm, container, false);
        // Arguments are optional. Without them the fragment runs in list mode with an empty client
        // id and name.
        if (getArguments() != null) {
            clientName = getArguments().getString("clientName");
            clientId = getArguments().getString("clientId");
            isFromDetail = getArguments().getBoolean("isFromDetail");
        }
        // Without this call, onCreateOptionsMenu is never called for this fragment, so the
        // activity's menu items would stay visible.
        setHasOptionsMenu(true);

        try {
            app = App.getInstance();

            // One Calendar serves both ends of the default range. It is formatted as now first,
            // then moved back three months. For example, with the clock at 14:30, singleDate and
            // follow_date get today, follow_time gets 14:30, and date becomes the same day three
            // months earlier, a space, then today.
            final Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat stf = new SimpleDateFormat("HH:mm");

            singleDate = sdf.format(cal.getTime());
            follow_date = singleDate;
            follow_time = stf.format(cal.getTime());
            // Calendar.add clamps the day of month when the earlier month is shorter, so a start
            // on the 31st can move back to the 30th or to the last day of February.
            cal.add(Calendar.MONTH, -3);
            date = sdf.format(cal.getTime()) + " " + singleDate;
            // Only the month changed, so this is the same HH:mm value as follow_time.
            time = stf.format(cal.getTime());

            app.globalData.GetAllInfo();
            jParser = new JsonParserUniversal();

            lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);
            emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);


            // The adapter wraps the shared app.crmCallCallArray list object itself. The reply
            // handlers clear, fill and remove rows in that same list and then notify the adapter,
            // so the list is changed in place and never replaced.
            lAdapter = new CRMCallAdapter(this, app.crmCallCallArray);
            lvContacts.setAdapter(lAdapter);
            // Asks the server for every dropdown list. The reply builds the drawer and, at the end
            // of the spinner chain, sends the first search. Nothing is searched until that reply
            // arrives.
            CRMCallRequests c = new CRMCallRequests(this, true);
            c.GetSearchCallDDLData();
            if (isFromDetail) {
                App.fragmentRegister.register(this, clientName + " Call");
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + clientName + " Call</font>"));


            } else {
                App.fragmentRegister.register(this, "Call");
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Call" + "</font>"));

            }
        } catch (Exception e) {
            // Any failure during setup is caught here, and the view is still returned.
            String ee = e.getMessage();
        }
        // Pull-to-refresh reruns the search with the current filters and an empty search text. It
        // uses the date field set above, not the text of etDate, so a range picked in the drawer
        // is not reused here. In detail mode the client id is sent in place of selLead.
        lvContacts.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isFromDetail) {
                    CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                    c.Call_Search(date, selCallType, selCallResult, "", selCallBy, clientId);
                } else {
                    CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                    c.Call_Search(date, selCallType, selCallResult, "", selCallBy, selLead);

                }
            }

        });

        return v;
    }


    /**
     * Reloads the dropdown data instead of searching directly. The reply rebuilds the drawer, and
     * the spinner chain then ends in a fresh search.
     */
    @Override
    public void onRefresh() {
        CRMCallRequests c = new CRMCallRequests(this, true);
        c.GetSearchCallDDLData();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title matches the one set in onResume, and clearing the menu removes any items the
        // activity added.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + (isFromDetail ? clientName + " Call" : "Call") + "</font>"));

        // super runs before clear, so any item it adds is removed as well.
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Starts the spinner chain. Each setter fills one spinner and calls the next, in this order:
     * client, call type, lead, call result, then call-by. The last one sends the search, so the
     * search runs only after every filter has a default.
     */
    public void fillAdapter() {

        setClientSpinner();
    }


    /**
     * Wires the filter drawer inside the root view. It runs from the dropdown reply, so each
     * reload replaces the listeners and adapters and runs the spinner chain again.
     */
    public void intiDrawerView(View v) {
        try {
            jParser = new JsonParserUniversal();
            mSlidingImage = (ImageView) v.findViewById(R.id.slidingImage);

            myCalendar = Calendar.getInstance();
            mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
            mSlidingDrawer.setOnInteractListener(this);

            etSearchText = (EditText) v.findViewById(R.id.etSearchText);
            etDate = (EditText) v.findViewById(R.id.etFromDate);

            spCallBy = (Spinner) v.findViewById(R.id.spCallBy);
            spCallResult = (Spinner) v.findViewById(R.id.spCallResult);
            spCallType = (Spinner) v.findViewById(R.id.spCallType);
            spLead = (Spinner) v.findViewById(R.id.spLead);
            spClient = (Spinner) v.findViewById(R.id.spContact);

            tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);

            // Pre-fills the field with the default three-month range, so a search can run without
            // opening the picker.
            etDate.setText(date);
            etDate.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (datecount == 0) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Hides the soft keyboard before the picker opens, since the value
                            // comes from the picker rather than from typing.
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            Calendar startCal = Calendar.getInstance();
                            startCal.add(Calendar.MONTH, -3);
                            Calendar endCal = Calendar.getInstance();
                            // The picker takes months counted from 0, the same as Calendar.MONTH,
                            // so the calendar values pass straight through. The last argument, 0,
                            // is the request code that makes onDateSet write the search field.
                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(CRMCallSearchFragment.this, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH)
                                    , endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.get(Calendar.DAY_OF_MONTH), false, 0);
                            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            // From here on, every tap takes the parsing branch.
                            datecount = 1;
                        }

                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            String startdt, enddt;
                            startdt = etDate.getText().toString();

                            String[] dt;

                            // The field holds "dd-MMM-yyyy dd-MMM-yyyy"; split it back into start and end dates
                            if (startdt.contains(" ")) {
                                dt = startdt.split(" ");
                                startdt = dt[0];
                                enddt = dt[1];
                            } else {
                                // With no space there is no end date, and the end fields below
                                // stay at 0.
                                enddt = "";
                            }

                            int startyear = 0, startmonth = 0, startday = 0, endyear = 0, endmonth = 0, endday = 0;
                            // Splits dd-MMM-yyyy on its dashes. For a start of 07-Mar-YYYY,
                            // startday is 7, monthcurr is Mar and startyear is the YYYY part.
                            if (startdt.contains("-")) {
                                String[] startdatearr = startdt.split("-");
                                startday = Integer.parseInt(startdatearr[0]);
                                String monthcurr = startdatearr[1];

                                // Maps the twelve three-letter English month names to 1 through
                                // 12. Any other name goes to Utils.monthFromName. The month is
                                // 1-based at this point and is lowered by one when the picker
                                // opens.
                                switch (monthcurr) {
                                    case "Jan":
                                        startmonth = 1;
                                        break;
                                    case "Feb":
                                        startmonth = 2;
                                        break;
                                    case "Mar":
                                        startmonth = 3;
                                        break;
                                    case "Apr":
                                        startmonth = 4;
                                        break;
                                    case "May":
                                        startmonth = 5;
                                        break;
                                    case "Jun":
                                        startmonth = 6;
                                        break;
                                    case "Jul":
                                        startmonth = 7;
                                        break;
                                    case "Aug":
                                        startmonth = 8;
                                        break;
                                    case "Sep":
                                        startmonth = 9;
                                        break;
                                    case "Oct":
                                        startmonth = 10;
                                        break;
                                    case "Nov":
                                        startmonth = 11;
                                        break;
                                    case "Dec":
                                        startmonth = 12;
                                        break;
                                    default:
                                        startmonth = Utils.monthFromName(monthcurr);
                                        break;
                                }

                                startyear = Integer.parseInt(startdatearr[2]);
                            }

                            // The end date is parsed the same way as the start date.
                            if (enddt.contains("-")) {
                                String[] enddatearr = enddt.split("-");
                                endday = Integer.parseInt(enddatearr[0]);
                                String endmonthcurr = enddatearr[1];

                                switch (endmonthcurr) {
                                    case "Jan":
                                        endmonth = 1;
                                        break;
                                    case "Feb":
                                        endmonth = 2;
                                        break;
                                    case "Mar":
                                        endmonth = 3;
                                        break;
                                    case "Apr":
                                        endmonth = 4;
                                        break;
                                    case "May":
                                        endmonth = 5;
                                        break;
                                    case "Jun":
                                        endmonth = 6;
                                        break;
                                    case "Jul":
                                        endmonth = 7;
                                        break;
                                    case "Aug":
                                        endmonth = 8;
                                        break;
                                    case "Sep":
                                        endmonth = 9;
                                        break;
                                    case "Oct":
                                        endmonth = 10;
                                        break;
                                    case "Nov":
                                        endmonth = 11;
                                        break;
                                    case "Dec":
                                        endmonth = 12;
                                        break;
                                    default:
                                        endmonth = Utils.monthFromName(endmonthcurr);
                                        break;
                                }

                                endyear = Integer.parseInt(enddatearr[2]);
                            }
                            // Subtracts 1 from each month because the picker counts months from 0,
                            // so Mar becomes 2. Request code 0 again sends the result to the
                            // search field.
                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(CRMCallSearchFragment.this, startyear, startmonth - 1, startday
                                    , endyear, endmonth - 1, endday, false, 0);
                            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                            // Only the check for 0 matters, so 2 behaves the same as 1.
                            datecount = 2;
                        }
                    }

                    return false;
                }
            });

            // Search closes the drawer and, unlike pull-to-refresh, takes the date from the text
            // of etDate. It also sends the typed search text and uses selLead in both modes. An
            // empty date field shows a toast and sends nothing.
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSlidingDrawer.closeDrawer();
                    mSlidingDrawer
                            .notifyActionFinished(SlidingDrawer.PanelState.OPEN);

                    String searchText = etSearchText.getText().toString();
                    String date = etDate.getText().toString();
                    if (!date.isEmpty()) {
                        CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                        c.Call_Search(date, selCallType, selCallResult, searchText, selCallBy, selLead);

                    } else {
                        Utils.showToast("Please select valid date", getActivity());
                    }
                }
            });

            fillAdapter();
        } catch (Exception e) {
            // Errors are swallowed here, so a missing view ends the rest of the drawer setup
            // without any message.
            e.getMessage();
        }


    }

    /**
     * Fills the lead spinner from app.crmCallLeadArray, sets the starting selLead, then passes on
     * to the call result spinner.
     */
    public void setCallLeadSpinner() {
        try {
            Log.i("TAG", "TAG : First setCallLeadSpinner");
            ArrayList<String> items = new ArrayList<String>();

            for (CallLead a : app.crmCallLeadArray) {
                items.add(a.getName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, items);
            spLead.setAdapter(assetArray);

            spLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 leaves selLead as it is. Choosing a lead moves the client spinner
                    // back to 0, so only one of the two spinners shows a choice. Both spinners
                    // write the same selLead.
                    if (position > 0) {
                        selLead = app.crmCallLeadArray.get(position).getLeadID();
                        spClient.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // In detail mode the spinner moves to the entry whose id matches clientId, ignoring
            // case, and the last match wins. In list mode selLead gets the first lead's id. That
            // replaces the value setClientSpinner set just before, because the client setter runs
            // earlier in the chain.
            if (app.crmCallLeadArray.size() > 0) {
                if (isFromDetail) {
                    for (int c = 0; c < app.crmCallLeadArray.size(); c++) {
                        if (app.crmCallLeadArray.get(c).getLeadID().equalsIgnoreCase(clientId)) {
                            spLead.setSelection(c);
                        }
                    }
                } else {
                    selLead = app.crmCallLeadArray.get(0).getLeadID();
                }
            }


            setCallResultSpinner();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Follows the same pattern as the lead spinner but over app.crmCallClientArray. It is the
     * first link of the spinner chain and passes on to setCallTypeSpinner.
     */
    public void setClientSpinner() {
        try {
            Log.i("TAG", "TAG : First setClientSpinner");
            ArrayList<String> items = new ArrayList<String>();

            for (CallLead a : app.crmCallClientArray) {
                items.add(a.getName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, items);
            spClient.setAdapter(assetArray);

            spClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a client resets the lead spinner to 0 and puts the client's id into
                    // selLead, the same field the lead spinner writes.
                    if (position > 0) {
                        selLead = app.crmCallClientArray.get(position).getLeadID();
                        spLead.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // In list mode, setCallLeadSpinner overwrites this default later in the chain whenever
            // the lead list is not empty.
            if (app.crmCallClientArray.size() > 0) {
                if (isFromDetail) {
                    for (int c = 0; c < app.crmCallClientArray.size(); c++) {
                        if (app.crmCallClientArray.get(c).getLeadID().equalsIgnoreCase(clientId)) {
                            spClient.setSelection(c);
                        }
                    }
                } else {
                    selLead = app.crmCallClientArray.get(0).getLeadID();
                }
            }


            setCallTypeSpinner();
        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * Fills the call result spinner. The listener stores the chosen result id, and the first
     * entry's id is the default before the chain moves on to setCallBySpinner.
     */
    public void setCallResultSpinner() {

        try {
            Log.i("TAG", "TAG : First setCallResultSpinner");
            ArrayList<String> items = new ArrayList<String>();

            for (CallResult a : app.crmCallResultArray) {
                items.add(a.getCallResultName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, items);
            spCallResult.setAdapter(assetArray);

            Log.i("TAG", "TAG : First Industry Spinner set Data");

            spCallResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every position, 0 included, counts as a real choice, unlike in the lead and
                    // client spinners.
                    selCallResult = app.crmCallResultArray.get(position).getCallResultID();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // With an empty result list, selCallResult keeps its earlier value, which is null on
            // first use, and the search sends that value.
            if (app.crmCallResultArray.size() > 0) {
                selCallResult = app.crmCallResultArray.get(0).getCallResultID();
            }

            setCallBySpinner();

        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Fills the call type spinner, sets selCallType to the first type's id, and continues to
     * setCallLeadSpinner.
     */
    public void setCallTypeSpinner() {
        try {
            Log.i("TAG", "TAG : First setGroupSpinner");
            ArrayList<String> items = new ArrayList<String>();

            for (CallType a : app.crmCallTypeArray) {
                items.add(a.getCallTypeName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, items);
            spCallType.setAdapter(assetArray);

            spCallType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Every position counts as a choice, so the first type can be selected like
                    // any other.
                    selCallType = app.crmCallTypeArray.get(position).getCallTypeID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            if (app.crmCallTypeArray.size() > 0) {
                selCallType = app.crmCallTypeArray.get(0).getCallTypeID();
            }

            setCallLeadSpinner();


        } catch (Exception e) {
            e.getMessage();
        }

    }


    /**
     * Last link of the chain. It fills the call-by spinner from app.crmEmployeeArray, selects the
     * logged-in user, and then sends the search.
     */
    public void setCallBySpinner() {
        try {
            Log.i("TAG", "TAG : First setCallBySpinner");
            ArrayList<String> items = new ArrayList<String>();

            for (Employee a : app.crmEmployeeArray) {
                items.add(a.getName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, items);
            spCallBy.setAdapter(assetArray);

            spCallBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selCallBy = app.crmEmployeeArray.get(position).getID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Compares each employee id with the main user's id exactly, so case matters. On a
            // match, both the spinner and selCallBy move to that employee, and the last match
            // wins.
            if (app.crmEmployeeArray.size() > 0) {
                for (int i = 0; i < app.crmEmployeeArray.size(); i++) {
                    if (app.crmEmployeeArray.get(i).getID().equals(app.getMainUser().getUserID())) {
                        spCallBy.setSelection(i);
                        selCallBy = app.crmEmployeeArray.get(i).getID();
                    }
                }
            }
            // Falls back to the first employee only when selCallBy is still empty. Because the
            // field is static, a value left by an earlier search also skips this fallback.
            if (app.crmEmployeeArray.size() > 0 && selCallBy.isEmpty()) {
                selCallBy = app.crmEmployeeArray.get(0).getID();
            }


            // This is the first search after the dropdown reply. It uses the date field and an
            // empty search text, and in detail mode it sends clientId in place of selLead. The
            // VC_SC reply fills the list.
            if (!date.isEmpty()) {
                if (isFromDetail) {
                    CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                    c.Call_Search(date, selCallType, selCallResult, "", selCallBy, clientId);
                } else {
                    CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                    c.Call_Search(date, selCallType, selCallResult, "", selCallBy, selLead);

                }
            } else {
                Utils.showToast("Please select valid date", getActivity());
            }
            Log.i("TAG", "TAG : First second setCallBySpinner");
        } catch (Exception e) {
            e.getMessage();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String jsonObject) {
        Log.i("RESULT", "" + jsonObject);
        JSONObject j;
        JSONArray jArray;
        CRMCallCall contact;

        switch (requestType) {


            // A non-empty array replaces the shared call list in place, row by row through
            // JsonParserUniversal, and shows the list. An empty array clears the list and shows
            // the empty view instead.
            case VC_SC:
                try {
                    jArray = new JSONArray(jsonObject);
                    if (jArray.length() > 0) {
                        app.crmCallCallArray.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            contact = (CRMCallCall) jParser.parseJson(jArray.getJSONObject(i), new CRMCallCall());
                            app.crmCallCallArray.add(contact);
                        }
                        lvContacts.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        lAdapter.notifyDataSetChanged();

                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        app.crmCallCallArray.clear();
                        lvContacts.setVisibility(View.GONE);
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
                // Runs whether or not parsing failed, so the refresh indicator and the progress
                // dialog close even on a malformed reply.
                lvContacts.onRefreshComplete();
                Utils.hideProgressDialog();
                break;
            // The reply is a JSON array of seven objects, each with a Type name and a d array,
            // read by fixed position: 0 Lead, 1 Client, 2 Type, 3 Result, 4 Employee, 5 WorkType,
            // 6 AssignToEmployee. A list is replaced only when its Type matches and its d array is
            // not empty, so an empty section keeps the earlier data. Fewer than seven entries
            // throws, and the catch then skips the drawer setup.
            case GetSearchCallDDLData:
                JSONArray array;
                try {
                    // An empty body skips all parsing, and the drawer is not built.
                    if (!jsonObject.isEmpty()) {
                        array = new JSONArray(jsonObject);
                        JSONArray j2;
                        if (array.getJSONObject(0).getString("Type").equalsIgnoreCase("Lead")) {
                            if (array.getJSONObject(0).getJSONArray("d").length() > 0) {
                                j2 = array.getJSONObject(0).getJSONArray("d");
                                CallLead depart;
                                app.crmCallLeadArray.clear();
                                Log.i("TAG", "TAG SIZE of 0  is " + j2.length());
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (CallLead) jParser.parseJson(j2.getJSONObject(i), new CallLead());
                                    app.crmCallLeadArray.add(depart);
                                }
                            }
                        }

                        if (array.getJSONObject(1).getString("Type").equalsIgnoreCase("Client")) {
                            if (array.getJSONObject(1).getJSONArray("d").length() > 0) {
                                app.crmCallClientArray.clear();
                                j2 = array.getJSONObject(1).getJSONArray("d");
                                CallLead depart;
                                Log.i("TAG", "TAG SIZE of 1  is " + j2.length());
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (CallLead) jParser.parseJson(j2.getJSONObject(i), new CallLead());
                                    app.crmCallClientArray.add(depart);
                                }
                            }
                        }

                        if (array.getJSONObject(2).getString("Type").equalsIgnoreCase("Type")) {
                            if (array.getJSONObject(2).getJSONArray("d").length() > 0) {
                                app.crmCallTypeArray.clear();
                                j2 = array.getJSONObject(2).getJSONArray("d");
                                CallType depart;
                                Log.i("TAG", "TAG SIZE of 2  is " + j2.length());
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (CallType) jParser.parseJson(j2.getJSONObject(i), new CallType());
                                    app.crmCallTypeArray.add(depart);
                                }
                            }
                        }


                        if (array.getJSONObject(3).getString("Type").equalsIgnoreCase("Result")) {
                            if (array.getJSONObject(3).getJSONArray("d").length() > 0) {
                                app.crmCallResultArray.clear();
                                j2 = array.getJSONObject(3).getJSONArray("d");
                                CallResult depart;
                                Log.i("TAG", "TAG SIZE of 3  is " + j2.length());
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (CallResult) jParser.parseJson(j2.getJSONObject(i), new CallResult());
                                    app.crmCallResultArray.add(depart);
                                }
                            }
                        }


                        if (array.getJSONObject(4).getString("Type").equalsIgnoreCase("Employee")) {
                            if (array.getJSONObject(4).getJSONArray("d").length() > 0) {
                                app.crmEmployeeArray.clear();
                                j2 = array.getJSONObject(4).getJSONArray("d");
                                Employee depart;
                                Log.i("TAG", "TAG SIZE of 4  is " + j2.length());
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (Employee) jParser.parseJson(j2.getJSONObject(i), new Employee());
                                    app.crmEmployeeArray.add(depart);
                                }
                            }
                        }

                        if (array.getJSONObject(5).getString("Type").equalsIgnoreCase("WorkType")) {
                            if (array.getJSONObject(5).getJSONArray("d").length() > 0) {
                                app.crmWorktypeArray.clear();
                                j2 = array.getJSONObject(5).getJSONArray("d");
                                CRMWorkType depart;
                                Log.i("TAG", "TAG SIZE of 5  is " + j2.length());
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (CRMWorkType) jParser.parseJson(j2.getJSONObject(i), new CRMWorkType());
                                    app.crmWorktypeArray.add(depart);
                                }
                            }
                        }

                        if (array.getJSONObject(6).getString("Type").equalsIgnoreCase("AssignToEmployee")) {
                            if (array.getJSONObject(6).getJSONArray("d").length() > 0) {
                                app.crmCallAsignEmArray.clear();
                                j2 = array.getJSONObject(6).getJSONArray("d");
                                AssignToEmployee depart;
                                for (int i = 0; i < j2.length(); i++) {
                                    depart = (AssignToEmployee) jParser.parseJson(j2.getJSONObject(i), new AssignToEmployee());
                                    app.crmCallAsignEmArray.add(depart);
                                }
                            }
                        }

                        // Runs only after every section has been read, so the spinner chain sees
                        // the updated lists.
                        intiDrawerView(v);
                    }

                } catch (Exception e) {
                    String message = e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            // Success means a Response of true in any letter case. Either way the server's
            // ResponseMessage is shown. On success, the entry at selectedPos is removed from
            // app.crmLeadArray and the adapter is notified. A reply with no Response key shows
            // nothing.
            case DeleteLead:
                try {
                    j = new JSONObject(jsonObject);
                    if (j.has("Response")) {
                        if (j.getString("Response").equalsIgnoreCase("true")) {

                            Utils.showToast(j.getString("ResponseMessage"), getActivity());
                            app.crmLeadArray.remove(selectedPos);
                            lAdapter.notifyDataSetChanged();
                        } else {
                            Utils.showToast(j.getString("ResponseMessage"), getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            // Only the first object of the reply is read. Its fields are copied onto the row at
            // selectedPos, which must still be the row the dialog was opened for. The row is then
            // flagged as having an open follow-up, so the next tap shows the details dialog
            // instead of the add dialog. An empty reply leaves the list as it is and shows a toast.
            case AddCallFollowup:
                try {
                    jArray = new JSONArray(jsonObject);
                    if (jArray.length() > 0) {
                        j = jArray.getJSONObject(0);
                        try {

                            // The reply fields are copied onto the existing row object, so the
                            // adapter shows them without a new search.
                            CRMCallCall callreminder = app.crmCallCallArray.get(selectedPos);
                            callreminder.setCallReminderID(j.getString("CallReminderID"));
                            callreminder.setCallRDateTime(j.getString("CallReminderDt"));
                            callreminder.setCallRemark(j.getString("CallReminderRemarks"));
                            callreminder.setCallFollowTypeUp(j.getString("CallReminderFollowUpName"));
                            callreminder.setCallAssignedTo(j.getString("CallReminderAssignedName"));
                            app.crmCallCallArray.get(selectedPos).setShowCallFollowUp(true);
                            // The new follow-up starts with its completion text set to No, which
                            // the details dialog shows as it is.
                            app.crmCallCallArray.get(selectedPos).setFollowUpCompleted("No");

                            lvContacts.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            lAdapter.notifyDataSetChanged();

                            Utils.showToast("Call Followup Added Successfully", getActivity());
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            // The body is read as plain text, not JSON. Any 0 character in it counts as failure,
            // so a body of 10 fails while 1 succeeds. On success, the row's follow-up flag is
            // cleared, so the next tap opens the add dialog. A null or empty body shows nothing
            // but still hides the progress dialog.
            case CancelCall:
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    if (jsonObject.contains("0")) {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    } else {
                        Utils.showToast("Call Canceled Successfully", getActivity());
                        app.crmCallCallArray.get(selectedPos).setShowCallFollowUp(false);
                        lAdapter.notifyDataSetChanged();
                    }
                }
                Utils.hideProgressDialog();
                break;
            // Uses the same text check as CancelCall. On success, the row is removed from the
            // shared list, and the adapter is set on the list again before it is notified.
            case DeleteCAll:
                if (jsonObject != null && !jsonObject.isEmpty()) {
                    if (jsonObject.contains("0")) {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    } else {
                        Utils.showToast("Call Deleted Successfully", getActivity());
                        app.crmCallCallArray.remove(selectedPos);
                        lvContacts.setAdapter(lAdapter);
                        lAdapter.notifyDataSetChanged();
                    }
                }
                Utils.hideProgressDialog();
                break;
            // Parses the first entry of the first object's d array as the contact and opens its
            // detail screen in the container. If d is empty, the screen opens with a null contact.
            // An empty reply array shows an error toast instead.
            case viewClientDetail:

                CRMContacts contactLead = null;
                try {
                    jArray = new JSONArray(jsonObject);
                    if (jArray.length() > 0) {
                        if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                            contactLead = (CRMContacts) jParser.parseJson(jArray.getJSONObject(0).getJSONArray("d").getJSONObject(0), new CRMContacts());
                        }

                        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMContactDetailMain.newInstance(contactLead), R.id.container);

                        CRMContactDetailMain.newInstance(contactLead);
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e2) {
                    e2.getMessage();
                }

                Utils.hideProgressDialog();
                break;
            default:
                break;

        }

    }

    @Override
    public void isComplete(TeamTaskBean x) {

        TaskCallRequests requestTask = new TaskCallRequests(this, true);
        //Mark as Completed API
        requestTask.MarkAsCompletedUsingSwipe(x.getTaskAllocationID(), x.getTaskID(), x.getTaskType());

    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onCallclick(int selectedPos) {
        this.selectedPos = selectedPos;
        doPhoneCall(app.crmCallCallArray.get(selectedPos).getMobileNo(), app.crmCallCallArray.get(selectedPos).getClientName());

    }

    @Override
    public void onClientNameclick(int selectedPos) {
        this.selectedPos = selectedPos;
        String clintname = app.crmCallCallArray.get(this.selectedPos).getClientName();
        String clintid = app.crmCallCallArray.get(selectedPos).getClientID();
        if (!clintname.equals("") && !clintname.equals("NA") && !clintid.equals("")) {
            redirection(app.crmCallCallArray.get(selectedPos).getClientID());
        }

    }

    @Override
    public void onMailclick(int selectedPos) {
        this.selectedPos = selectedPos;
        String emailid = app.crmCallCallArray.get(selectedPos).getEmailID();
        if (!emailid.equals("")) {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailid});

            startActivity(Intent.createChooser(emailIntent, "Send Email to " + app.crmCallCallArray.get(selectedPos).getClientName()));
        }
    }


    @Override
    public void onDelete(int selectedPos) {
        this.selectedPos = selectedPos;
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setMessage("Are you sure you want to delete?");
        alertDialog.setButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                c.DeleteCAll(app.crmCallCallArray.get(CRMCallSearchFragment.this.selectedPos).getID());
            }
        });
        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }


    @Override
    public void onFollowUpCallClick(int selectedPos) {
        this.selectedPos = selectedPos;
        if (app.crmCallCallArray.get(selectedPos).isShowCallFollowUp()) {
            openFollowupDailog();
        } else
            openAddFollowupDialong();
    }

    @Override
    public void onFollowupComplete(int position) {

    }

    @Override
    public void onFollowupCanecl(int position) {

    }


    /**
     * Shows a read-only dialog for the call at selectedPos. Empty mobile, email and duration
     * values show NA. Tapping the mobile number or email reuses the row's call and mail handlers.
     */
    public void openCallLog() {
        final Dialog Ddetail = new Dialog(getActivity());
        Ddetail.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Ddetail.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Ddetail.setContentView(R.layout.custom_call_log_popup);
        // Not cancelable, so back and outside taps do nothing, and the close icon is the only way
        // to dismiss it.
        Ddetail.setCancelable(false);
        Ddetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Ddetail.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final ImageView imgClose, imgCall, imgMail, imgCallDuration;
        imgClose = (ImageView) Ddetail.findViewById(R.id.imgClose);
        imgCall = (ImageView) Ddetail.findViewById(R.id.imgCall);
        imgMail = (ImageView) Ddetail.findViewById(R.id.imgMail);
        imgCallDuration = (ImageView) Ddetail.findViewById(R.id.imgCallDuration);
        final RobottoTextView tvDesc, tvStatus, tvPurpos, tvResult, tvMobile, tvEmail, tvCallDuration;
        final RobottoBoldTextView tvCallType, tvContactName, tvDate;
        tvDesc = (RobottoTextView) Ddetail.findViewById(R.id.tvDesc);
        tvStatus = (RobottoTextView) Ddetail.findViewById(R.id.tvStatus);
        tvPurpos = (RobottoTextView) Ddetail.findViewById(R.id.tvPurpos);
        tvResult = (RobottoTextView) Ddetail.findViewById(R.id.tvResult);
        tvMobile = (RobottoTextView) Ddetail.findViewById(R.id.tvMobile);
        tvEmail = (RobottoTextView) Ddetail.findViewById(R.id.tvEmail);
        tvCallDuration = (RobottoTextView) Ddetail.findViewById(R.id.tvCallDuration);
        tvCallType = (RobottoBoldTextView) Ddetail.findViewById(R.id.tvCallType);
        tvContactName = (RobottoBoldTextView) Ddetail.findViewById(R.id.tvContactName);
        tvDate = (RobottoBoldTextView) Ddetail.findViewById(R.id.tvDate);
        CRMCallCall calldetail = app.crmCallCallArray.get(selectedPos);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ddetail.dismiss();
            }
        });

        tvContactName.setText(calldetail.getCallSubject());
        // An empty description hides its view instead of showing NA.
        if (calldetail.getCallDescrption().isEmpty()) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setText(calldetail.getCallDescrption());
        }

        tvStatus.setText(calldetail.getStatus());
        tvResult.setText(calldetail.getResult());
        tvPurpos.setText(calldetail.getPurpose());
        tvCallType.setText(calldetail.getCallType());
        universalSetText(tvMobile, imgCall, calldetail.getMobileNo());
        universalSetText(tvEmail, imgMail, calldetail.getEmailID());
        universalSetText(tvCallDuration, imgCallDuration, calldetail.getCallDuration());
        tvDate.setText(calldetail.getCallDateTime());
        tvMobile.setTypeface(tvMobile.getTypeface(), Typeface.BOLD);
        tvEmail.setTypeface(tvEmail.getTypeface(), Typeface.BOLD);
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the selectedPos field when tapped, so it acts on whichever row
                // the field points to at that moment.
                onCallclick(selectedPos);
            }
        });
        tvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMailclick(selectedPos);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ddetail.dismiss();
            }
        });
        Ddetail.show();
    }


    /**
     * Writes NA in place of an empty string, and otherwise writes the string as it is.
     */
    public void universalSetText(TextView tv, ImageView iv, String s) {
        if (s.isEmpty()) {
            tv.setText("NA");
        } else {
            tv.setText(s);
        }
    }

    /**
     * Builds the add-follow-up dialog for the row at selectedPos. Date and time start at today and
     * at the creation time. The assignee spinner lists app.crmCallAsignEmArray and the type
     * spinner lists app.crmCallTypeArray. Save sends the request and closes the dialog.
     */
    public void openAddFollowupDialong() {
        final Dialog Ddetail = new Dialog(getActivity());
        Ddetail.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Ddetail.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Ddetail.setContentView(R.layout.custom_add_followup_call_popup);
        Ddetail.setCancelable(false);
        Ddetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Ddetail.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final ImageView imgClose;
        imgClose = (ImageView) Ddetail.findViewById(R.id.imgClose);
        etRemarks = (EditText) Ddetail.findViewById(R.id.etRemarks);
        tvSave = (TextView) Ddetail.findViewById(R.id.tvSave);
        tvReset = (TextView) Ddetail.findViewById(R.id.tvReset);


        etFollowUpDate = (EditText) Ddetail.findViewById(R.id.etFollowUpDate);
        // Opening the dialog resets follow_date to today, so a date picked in an earlier dialog
        // does not carry over.
        etFollowUpDate.setText(singleDate);
        follow_date = singleDate;
        etFollowUpTime = (EditText) Ddetail.findViewById(R.id.etFollowUpTime);
        // Uses time, the clock time captured in onCreateView, not the current time.
        etFollowUpTime.setText(time);
        spAssignedTo = (Spinner) Ddetail.findViewById(R.id.spAssignedTo);
        spFollowUptype = (Spinner) Ddetail.findViewById(R.id.spFollowUptype);

        try {
            ArrayList<String> items = new ArrayList<String>();
            for (AssignToEmployee a : app.crmCallAsignEmArray) {
                items.add(a.getName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
            spAssignedTo.setAdapter(assetArray);
            spAssignedTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores only the position. Save turns it into the id, name and designation by
                    // indexing the same array.
                    selAssignedTo = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            e.getMessage();
        }

        try {
            ArrayList<String> items = new ArrayList<String>();
            for (CallType a : app.crmCallTypeArray) {
                items.add(a.getCallTypeName());
            }
            ArrayAdapter<String> assetArray = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
            spFollowUptype.setAdapter(assetArray);
            spFollowUptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selFollowType = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } catch (Exception e) {
            e.getMessage();
        }


        // Reset puts every input back to the values the dialog opened with, including follow_date.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etRemarks.setText("");
                etFollowUpTime.setText(time);
                etFollowUpDate.setText(singleDate);
                follow_date = singleDate;
                spFollowUptype.setSelection(0);
                spAssignedTo.setSelection(0);
            }
        });
        // Sends follow_date, which opening the dialog or Reset sets to today and onDateSet
        // overwrites with the picked follow-up date, and the time shown, joined by a space. The
        // dialog closes at once; the row updates only when the AddCallFollowup reply arrives.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs both the assignee array and the type array to hold an entry at the
                // stored positions. It sends the assignee's id, name and designation and the
                // type's id and name.
                CRMCallCall cp = app.crmCallCallArray.get(selectedPos);
                CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);

                // The date-time is follow_date, one space and the time text, so 07-Mar-YYYY with
                // 14:30 is sent as 07-Mar-YYYY 14:30.
                c.AddCallFollowup(cp.getID(), etRemarks.getText().toString(), follow_date + " " + etFollowUpTime.getText().toString(), app.crmCallAsignEmArray.get(selAssignedTo).getID(),
                        app.crmCallTypeArray.get(selFollowType).getCallTypeID(), app.crmCallTypeArray.get(selFollowType).getCallTypeName(),
                        app.crmCallAsignEmArray.get(selAssignedTo).getName(), app.crmCallAsignEmArray.get(selAssignedTo).getDesignationName());
                Ddetail.dismiss();
            }
        });

        // Opens the time picker at the current hour and minute with request code FOLLWUP_TIME. The
        // picked time comes back through onTimeSet.
        etFollowUpTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(CRMCallSearchFragment.this, hour, minute, true, true, FOLLWUP_TIME);
                timePickerDialog.show(getActivity().getSupportFragmentManager(), "Timepickerdialog");

            }
        });
        etFollowUpDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Opens a single-date picker preset to three months back with request code
                // FOLLWUP_DATE. onDateSet stores the pick in follow_date and in the field.
                // Returning false lets the touch still reach the EditText.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    Calendar startCal = Calendar.getInstance();
                    startCal.add(Calendar.MONTH, -3);
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(CRMCallSearchFragment.this, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH)
                            , true, FOLLWUP_DATE);
                    datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                }
                return false;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ddetail.dismiss();
            }
        });

        Ddetail.show();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second, int rCode, int reqCode) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
        if (reqCode == FOLLWUP_TIME) {
            follow_time = stf.format(cal.getTime());
            etFollowUpTime.setText(follow_time);

        }
    }

    @Override
    public void onCallLogclick(int selectedPos) {
        this.selectedPos = selectedPos;
        openCallLog();
    }

    @Override
    public void onDepartmentCallAsign(int selectedPos) {
        this.selectedPos = selectedPos;

    }

    /**
     * Shows the follow-up saved on the row at selectedPos: remark, type, date-time, assignee and
     * completion text. Cancel Call sends the row's reminder id with the reason Other and closes
     * the dialog. The CancelCall reply then clears the row's follow-up flag.
     */
    public void openFollowupDailog() {
        final Dialog Ddetail = new Dialog(getActivity());
        Ddetail.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Ddetail.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Ddetail.setContentView(R.layout.custom_followup_call_popup);
        Ddetail.setCancelable(false);
        Ddetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Ddetail.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final ImageView imgClose;
        imgClose = (ImageView) Ddetail.findViewById(R.id.imgClose);
        final RobottoTextView tvRemark, tvFollowType, tvFollowDate, tvAssingedTo, tvCompleted;
        final RobottoBoldTextView tvCancelCall;

        tvRemark = (RobottoTextView) Ddetail.findViewById(R.id.tvRemark);
        tvFollowType = (RobottoTextView) Ddetail.findViewById(R.id.tvFollowType);
        tvFollowDate = (RobottoTextView) Ddetail.findViewById(R.id.tvFollowDate);
        tvAssingedTo = (RobottoTextView) Ddetail.findViewById(R.id.tvAssingedTo);
        tvCompleted = (RobottoTextView) Ddetail.findViewById(R.id.tvCompleted);
        tvCancelCall = (RobottoBoldTextView) Ddetail.findViewById(R.id.tvCancelCall);


        CRMCallCall callreminder = app.crmCallCallArray.get(selectedPos);
        tvRemark.setText(callreminder.getCallRemark());
        tvFollowType.setText(callreminder.getCallFollowTypeUp());
        tvFollowDate.setText(callreminder.getCallRDateTime());
        tvAssingedTo.setText(callreminder.getCallAssignedTo());
        tvCompleted.setText(callreminder.getFollowUpCompleted());
        tvCancelCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CRMCallRequests c = new CRMCallRequests(CRMCallSearchFragment.this, true);
                c.CancelCall(app.crmCallCallArray.get(selectedPos).getCallReminderID(), "Other");
                Ddetail.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ddetail.dismiss();
            }
        });
        Ddetail.show();
    }

    public void doPhoneCall(final String phNumber, final String clientname) {
        // Skips numbers that are empty or contain NA anywhere. Otherwise a posted Runnable checks
        // for telephony. With it, a confirm dialog opens the dialer through ACTION_DIAL with the
        // number filled in, which does not place the call itself. Without it, a message says the
        // device cannot call.
        if (!phNumber.contains("NA") && !phNumber.isEmpty() && !phNumber.equals("")) {
            // The Handler is bound to the calling thread's looper, so the dialog is built only
            // after the current event has been handled.
            mHandler = new Handler();
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage("Are you sure you want to call Mr. " + clientname + " on " + phNumber + " ?");
                        alertDialog.setButton("Call", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phNumber));
                                startActivity(callIntent);
                            }
                        });
                        alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.show();
                    } else {
                        AlertDialog myAlertDialog = new AlertDialog.Builder(getActivity()).create();
                        myAlertDialog.setMessage("Device Does Not Support To Call");
                        myAlertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });
                        myAlertDialog.show();
                    }
                }
            });
        }

    }

    public void redirection(String nameofactivity) {
        // Requests the client's details for the given id, and the viewClientDetail reply opens the
        // contact screen. A null id sends nothing.
        if (nameofactivity != null) {
            CRMCallRequests c = new CRMCallRequests(this, true);
            c.viewClientDetail(nameofactivity);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day, int yearEnd, int monthEnd, int dayEnd, int reqCode) {
        Calendar startcal = Calendar.getInstance();
        startcal.set(Calendar.YEAR, year);
        startcal.set(Calendar.MONTH, month);
        startcal.set(Calendar.DAY_OF_MONTH, day);
        Calendar endcal = Calendar.getInstance();
        endcal.set(Calendar.YEAR, yearEnd);
        endcal.set(Calendar.MONTH, monthEnd);
        endcal.set(Calendar.DAY_OF_MONTH, dayEnd);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        String startdate = sdf.format(startcal.getTime());
        String enddate = sdf.format(endcal.getTime());
        // FOLLWUP_DATE writes only the start date to the follow-up field. Any other code, such as
        // 0 from the search picker, writes the start and end dates separated by one space, which
        // is the format the date field's tap handler parses back.
        if (reqCode == FOLLWUP_DATE) {
            // follow_date is overwritten only by a follow-up pick, not by a search range.
            follow_date = sdf.format(startcal.getTime());
            etFollowUpDate.setText(startdate);
        } else {
            etDate.setText(startdate + " " + enddate);
        }
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

}
