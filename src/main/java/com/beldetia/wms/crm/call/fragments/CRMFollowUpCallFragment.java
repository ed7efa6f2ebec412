/*
 * Shows a searchable, pull-to-refresh list of CRM follow-up calls and lets the user call, mail,
 * cancel, delete or add follow-ups from its rows, passing clientId with each search, which is
 * empty when no arguments were given. On view creation it asks the server for dropdown data. That
 * reply fills the App lists, builds the filter drawer and, through setCallTypeSpinner(true),
 * starts the first follow-up search over the last three months. Every server reply arrives in
 * onResponceRetrive, keyed by request type, and updates the shared App lists before refreshing the
 * adapter. Row callbacks store the row index in selectedPos before they open a dialog or send a
 * request, and later dialogs and replies act on that same index.
 */
package com.beldetia.wms.crm.call.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.beldetia.wms.crm.call.adapter.CRMFollowUpCallAdapter;
import com.beldetia.wms.crm.call.interfaces.CRMCallListner;
import com.beldetia.wms.crm.models.AssignToEmployee;
import com.beldetia.wms.crm.models.CRMCallCall;
import com.beldetia.wms.crm.models.CRMWorkType;
import com.beldetia.wms.crm.models.CallLead;
import com.beldetia.wms.crm.models.CallResult;
import com.beldetia.wms.crm.models.CallType;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.crm.models.FollowupCall;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the listener for every server request it starts, for the adapter's row buttons, for
 * the drawer and for both pickers, so all these callbacks land in one instance and share its
 * fields.
 */
public class CRMFollowUpCallFragment extends Fragment implements SOAPRequestListner, PullToRefreshListView.OnRefreshListener,
        SwipeIsComplete, SlidingDrawer.OnInteractListener, CRMCallListner,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    /**
     * Root view kept after onCreateView so the GetSearchCallDDLData reply can pass it to
     * intiDrawerView, which looks up the drawer widgets inside it.
     */
    View v;

    /**
     * Static, so these IDs are shared by every instance of the fragment and outlive any one of
     * them. selCallType is empty when the class loads, and pull-to-refresh sends that empty value
     * until a spinner or setCallTypeSpinner(true) sets it.
     */
    static String selCallResult;
    static String selCallType = "";
    /**
     * Counts openings of the range picker from etDate. At 0 the picker starts at the default
     * three-month range; after it is set to 1 or 2, every later touch parses the field's current
     * text instead.
     */
    int datecount = 0;

    SlidingDrawer mSlidingDrawer;
    /**
     * App singleton set in onCreateView. Its lists hold all row and dropdown data shown here and
     * are changed in place by the reply handlers, then shown through lAdapter and the spinners.
     */
    App app;
    PullToRefreshListView lvContacts;
    JsonParserUniversal jParser;

    CRMFollowUpCallAdapter lAdapter;
    EditText etSearchText;
    boolean isVisible = false;
    /**
     * Default search range in the form "from to", built in onCreateView. Pull-to-refresh and the
     * first search send this value, while the drawer's Search button sends whatever etDate holds,
     * so picks made in the drawer never change this field.
     */
    public String date;
    /**
     * Today's date as dd-MMM-yyyy, used as the opening and reset value of the follow-up date
     * field.
     */
    public String singleDate;
    /**
     * Current time as HH:mm from onCreateView, used as the opening and reset value of the
     * follow-up time field.
     */
    public String time;
    Spinner spCallResult, spCallType;
    RobottoTextView tvSearch;
    String clientId = "";
    String clientName = "";
    boolean isFromDetail = false;
    RobottoTextView emptyView;
    EditText etDate;
    /**
     * Recreated on each doPhoneCall and used only to post that call's dialog.
     */
    public Handler mHandler;
    /**
     * Index of the row the user last acted on, set by each adapter callback. Dialogs, confirm
     * buttons and server replies read it later, so a reply applies to whichever row was selected
     * last at the moment it arrives.
     */
    int selectedPos;
    public EditText etRemarks, etFollowUpDate, etFollowUpTime;
    public TextView tvSave, tvReset;
    /**
     * Spinner positions from the add-follow-up dialog, used on Save as indexes into
     * crmCallAsignEmArray and crmCallTypeArray. As instance fields they start at 0 and keep their
     * last value between dialogs until a spinner reports a new selection.
     */
    public int selAssignedTo, selFollowType;
    public Spinner spAssignedTo, spFollowUptype;
    /**
     * Both are set to 1 in the constructor. onDateSet and onTimeSet test the literal counter 1,
     * not these fields.
     */
    public final int FOLLWUP_DATE;
    public final int FOLLWUP_TIME;

    public CRMFollowUpCallFragment() {
        FOLLWUP_DATE = 1;
        FOLLWUP_TIME = 1;
    }

    /**
     * Stores the client name, ID and detail flag as arguments for onCreateView to read back. With
     * isFromDetail true, the action-bar title and the registered name start with the client name.
     */
    public static CRMFollowUpCallFragment newInstance(String clientID, String clientName, boolean isFromDetail) {
        CRMFollowUpCallFragment fragment = new CRMFollowUpCallFragment();
        Bundle args = new Bundle();
        args.putString("clientName", clientName);
        args.putString("clientId", clientID);
        args.putBoolean("isFromDetail", isFromDetail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments, so clientId and clientName stay empty strings, every search sends an
     * empty clientId and the plain "Followup Call" title is used.
     */
    public static CRMFollowUpCallFragment newInstance() {
        CRMFollowUpCallFragment fragment = new CRMFollowUpCallFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the fragment and sets the title on every resume, as onCreateView and
        // onCreateOptionsMenu also do. The title is white text inside a font tag, turned into
        // styled text by Html.fromHtml.
        if (isFromDetail) {
            App.fragmentRegister.register(this, clientName + " Followup Call");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + clientName + " Followup Call" + "</font>"));
        } else {
            App.fragmentRegister.register(this, "Followup Call");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Followup Call" + "</font>"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before the try, so v is returned even when a later step throws. The catch
        // swallows the exception, and the view then comes back only partly set up.
        v = inflater.inflate(R.layout.fragment_search_call_followup_crm, container, false);
        setHasOptionsMenu(true);
        try {
            app = App.getInstance();
            if (getArguments() != null) {
                clientName = getArguments().getString("clientName");
                clientId = getArguments().getString("clientId");
                isFromDetail = getArguments().getBoolean("isFromDetail");
            }
            // The calendar starts at now. singleDate is today; the calendar then moves back three
            // months and date becomes that earlier day, a space, and today. time is read after the
            // month shift, which leaves the hour and minute unchanged, so it holds the current
            // HH:mm.
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            singleDate = df.format(c.getTime());
            c.add(Calendar.MONTH, -3);
            date = df.format(c.getTime()) + " " + singleDate;
            time = sdf.format(c.getTime());

            // Starts the dropdown-data request. The drawer set-up and the first search both run
            // only inside its reply in onResponceRetrive.
            new CRMCallRequests(this, true).GetSearchCallDDLData();
            app.globalData.GetAllInfo();


            jParser = new JsonParserUniversal();
            lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);
            emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);


            // The adapter is bound to app.crmFollowCallArray. The VC_CallFollow, CancelCall and
            // DeleteCAll replies change that list in place and then notify lAdapter.
            lAdapter = new CRMFollowUpCallAdapter(this, app.crmFollowCallArray);
            lvContacts.setAdapter(lAdapter);
            // This anonymous listener, not the fragment's own onRefresh, handles the pull gesture.
            // It reruns the follow-up search with the default range from onCreateView, the current
            // type, the drawer's search text (empty before the drawer is bound) and clientId.
            lvContacts.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    new CRMCallRequests(CRMFollowUpCallFragment.this, true).FollowupCallSearch(date,
                            selCallType, etSearchText == null ? "" : etSearchText.getText().toString(), clientId);
                }
            });
            if (isFromDetail) {
                App.fragmentRegister.register(this, clientName + " Followup Call");
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + clientName + " Followup Call" + "</font>"));
            } else {
                App.fragmentRegister.register(this, "Followup Call");
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Followup Call" + "</font>"));
            }


        } catch (Exception e) {
            e.getMessage();
        }

        return v;
    }

    @Override
    public void onRefresh() {
        new CRMCallRequests(this, true).GetSearchCallDDLData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isFromDetail) {
            App.fragmentRegister.register(this, clientName + " Followup Call");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + clientName + " Followup Call" + "</font>"));
        } else {
            App.fragmentRegister.register(this, "Followup Call");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Followup Call" + "</font>"));
        }
        // Runs after the super call and the title update and removes every item already in the
        // menu, so this screen shows no menu items.
        menu.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            if (getView() != null)
                fillAdapter(false);

        }

    }


    /**
     * Rebuilds both filter spinners from the App lists. Only with isFromInit true does the type
     * spinner also pick the first type and start a search.
     */
    public void fillAdapter(boolean isFromInit) {
        setCallResultSpinner();
        setCallTypeSpinner(isFromInit);
    }


    /**
     * Called from the GetSearchCallDDLData reply after the App lists are filled, so the spinners
     * built here have data. Each call rebinds every drawer widget and listener and resets etDate
     * to the default range. datecount is not reset, so the date field stays in its parse-the-text
     * mode.
     */
    public void intiDrawerView(View v) {
        try {
            jParser = new JsonParserUniversal();

            mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
            mSlidingDrawer.setOnInteractListener(this);
            etSearchText = (EditText) v.findViewById(R.id.etSearchText);
            etDate = (EditText) v.findViewById(R.id.etFromDate);
            spCallResult = (Spinner) v.findViewById(R.id.spCallResult);
            spCallType = (Spinner) v.findViewById(R.id.spCallType);
            tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);

            // Shows the default range in the "from to" form that the touch handler parses and
            // onDateSet writes.
            etDate.setText(date);
            fillAdapter(true);

            etDate.setOnTouchListener(new View.OnTouchListener() {
                // Acts only on ACTION_DOWN. Returning false lets the EditText go on handling the
                // touch itself.
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // The first opening starts the picker at three months back through today, the
                    // same span as the default range, without reading the field.
                    if (datecount == 0) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            Calendar oneMonthBefore = Calendar.getInstance();
                            oneMonthBefore.add(Calendar.MONTH, -3);
                            Calendar todays = Calendar.getInstance();
                            // Calendar months are zero-based and are passed to the picker
                            // unchanged. The trailing 0 is the counter that onDateSet receives
                            // back, which routes the result to etDate.
                            DatePickerDialog.newInstance(CRMFollowUpCallFragment.this, oneMonthBefore.get(Calendar.YEAR),
                                    oneMonthBefore.get(Calendar.MONTH),
                                    oneMonthBefore.get(Calendar.DAY_OF_MONTH), todays.get(Calendar.YEAR), todays.get(Calendar.MONTH),
                                    todays.get(Calendar.DAY_OF_MONTH), false, 0).show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            datecount = 1;
                        }
                    } else {
                        // Later openings start the picker at the range currently in the field, so
                        // an earlier pick is shown again.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            // Field holds "from to", each as dd-MMM-yyyy
                            String twoDates = etDate.getText().toString();
                            String d1, d2;
                            int date1, date2, monthInt1, year01, year02, month02 = 0;
                            String month1, month2;
                            date1 = date2 = 0;
                            month2 = "";
                            month1 = "";
                            monthInt1 = 0;
                            year01 = year02 = 0;

                            // Without a space, both ends take the whole text, so a single date
                            // opens the picker with the same start and end.
                            d1 = twoDates;
                            d2 = twoDates;
                            if (twoDates.contains(" ")) {
                                String[] twoAr = twoDates.split(" ");
                                d1 = twoAr[0];
                                d2 = twoAr[1];
                            }

                            // Each end is split on "-" into day, month name and year. If an end
                            // has no "-", its day, month and year stay 0, and its month reaches
                            // the picker as -1 after the subtraction below.
                            if (d1.contains("-")) {
                                String[] strDate = d1.split("-");
                                date1 = Integer.parseInt(strDate[0]);
                                month1 = strDate[1];

                                // The twelve English abbreviations map to 1 through 12. Any other
                                // name, such as one formatted under a different locale, is passed
                                // to Utils.monthFromName.
                                switch (month1) {
                                    case "Jan":
                                        monthInt1 = 1;
                                        break;
                                    case "Feb":
                                        monthInt1 = 2;
                                        break;
                                    case "Mar":
                                        monthInt1 = 3;
                                        break;
                                    case "Apr":
                                        monthInt1 = 4;
                                        break;
                                    case "May":
                                        monthInt1 = 5;
                                        break;
                                    case "Jun":
                                        monthInt1 = 6;
                                        break;
                                    case "Jul":
                                        monthInt1 = 7;
                                        break;
                                    case "Aug":
                                        monthInt1 = 8;
                                        break;
                                    case "Sep":
                                        monthInt1 = 9;
                                        break;
                                    case "Oct":
                                        monthInt1 = 10;
                                        break;
                                    case "Nov":
                                        monthInt1 = 11;
                                        break;
                                    case "Dec":
                                        monthInt1 = 12;
                                        break;
                                    default:
                                        monthInt1 = Utils.monthFromName(month1);
                                        break;
                                }
                                year01 = Integer.parseInt(strDate[2]);
                            }


                            // The end date goes through the same steps. month02 is set to 0 in its
                            // declaration; the other values are zeroed above.
                            if (d2.contains("-")) {
                                String[] strDate02 = d2.split("-");
                                date2 = Integer.parseInt(strDate02[0]);
                                month2 = strDate02[1];
                                switch (month2) {
                                    case "Jan":
                                        month02 = 1;
                                        break;
                                    case "Feb":
                                        month02 = 2;
                                        break;
                                    case "Mar":
                                        month02 = 3;
                                        break;
                                    case "Apr":
                                        month02 = 4;
                                        break;
                                    case "May":
                                        month02 = 5;
                                        break;
                                    case "Jun":
                                        month02 = 6;
                                        break;
                                    case "Jul":
                                        month02 = 7;
                                        break;
                                    case "Aug":
                                        month02 = 8;
                                        break;
                                    case "Sep":
                                        month02 = 9;
                                        break;
                                    case "Oct":
                                        month02 = 10;
                                        break;
                                    case "Nov":
                                        month02 = 11;
                                        break;
                                    case "Dec":
                                        month02 = 12;
                                        break;
                                    default:
                                        month02 = Utils.monthFromName(month2);
                                        break;
                                }
                                year02 = Integer.parseInt(strDate02[2]);
                            }
                            // An end such as 07-Mar followed by a year gives day 7 and month 3,
                            // and 21-Jun gives day 21 and month 6. One is subtracted from each
                            // month to reach the zero-based 2 and 5 the picker expects, and
                            // counter 0 again routes the result to etDate.
                            DatePickerDialog.newInstance(CRMFollowUpCallFragment.this, year01, monthInt1 - 1, date1, year02, month02 - 1, date2, false, 0).show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            datecount = 2;
                        }
                    }

                    return false;
                }
            });


            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Closes the drawer and reports the open panel's action as finished before
                    // searching. The search uses etDate's text rather than the date field.
                    mSlidingDrawer.closeDrawer();
                    mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                    String leadName = etSearchText.getText().toString();
                    String dateRange = etDate.getText().toString();
                    // Only an empty date field is refused. Any other text is sent as typed or
                    // picked, without further checks.
                    if (!dateRange.isEmpty()) {
                        new CRMCallRequests(CRMFollowUpCallFragment.this, true).FollowupCallSearch(dateRange,
                                selCallType, leadName, clientId);
                    } else {
                        Utils.showToast("Please select valid date", getActivity());
                    }
                }
            });

        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Spinner rows follow the order of app.crmCallResultArray, so a selected position is also the
     * index of its CallResult. Selecting a row stores that result's ID in the static
     * selCallResult. Called after each update of the result list and from fillAdapter.
     */
    public void setCallResultSpinner() {
        try {


            Log.i("TAG", "TAG : First setCallResultSpinner");
            List<String> list = new ArrayList<String>();
            for (CallResult resultInfoProducts : app.crmCallResultArray)
                list.add(resultInfoProducts.getCallResultName());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spCallResult.setAdapter(adapter);
            Log.i("TAG", "TAG : First Industry Spinner set Data");
            spCallResult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                    selCallResult = app.crmCallResultArray.get(pos).getCallResultID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Uses the same position-to-index mapping as the result spinner and stores the chosen type's
     * ID in the static selCallType.
     */
    public void setCallTypeSpinner(boolean isFromInit) {
        try {

            Log.i("TAG", "TAG : First setGroupSpinner");
            List<String> list = new ArrayList<String>();
            for (CallType resultInfoProducts : app.crmCallTypeArray)
                list.add(resultInfoProducts.getCallTypeName());
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spCallType.setAdapter(adapter);
            spCallType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                    selCallType = app.crmCallTypeArray.get(pos).getCallTypeID();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
            // With isFromInit true and at least one type, the first type is chosen and the first
            // search is sent over the default range with empty search text. With an empty type
            // list, no search is sent and the list keeps its rows.
            if (app.crmCallTypeArray.size() > 0) {
                if (isFromInit) {
                    selCallType = app.crmCallTypeArray.get(0).getCallTypeID();
                    new CRMCallRequests(this, true).FollowupCallSearch(date, selCallType, "", clientId);
                }
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS aRequest, String response) {
        Log.i("RESULT", "" + response);
        switch (aRequest) {
            // Expects an object with Response and ResponseMessage. A Response of "true", in any
            // letter case, removes the selectedPos row from app.crmLeadArray and then notifies
            // lAdapter; any other value only shows the message. A reply without Response shows
            // nothing.
            case DeleteLead: {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Response")) {
                        if (jsonObject.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                            app.crmLeadArray.remove(selectedPos);
                            lAdapter.notifyDataSetChanged();
                        } else {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            }
            // The reply is a JSON array whose slots 0 to 6 are matched by position and checked by
            // Type: Lead, Client, Type, Result, Employee, WorkType, AssignToEmployee. A slot with
            // another Type, or with an empty d array, leaves the App list from earlier replies
            // untouched. A reply with fewer than seven slots throws inside the try, so the later
            // slots and intiDrawerView are skipped.
            case GetSearchCallDDLData: {
                try {
                    if (!response.isEmpty()) {
                        JSONArray mainArray = new JSONArray(response);

                        if (mainArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Lead")) {
                            if (mainArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                                JSONArray d0Array = mainArray.getJSONObject(0).getJSONArray("d");
                                // Each list is cleared only after its d array is known to be
                                // non-empty, so it is replaced as a whole and never appended to.
                                app.crmCallLeadArray.clear();
                                Log.i("TAG", "TAG SIZE of 0  is " + d0Array.length());
                                for (int z = 0; z < d0Array.length(); z++) {
                                    app.crmCallLeadArray.add((CallLead) jParser.parseJson(d0Array.getJSONObject(z), new CallLead()));
                                }
                            }
                        }
                        // Client rows use the CallLead model too, kept in their own list.
                        if (mainArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Client")) {
                            if (mainArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                app.crmCallClientArray.clear();
                                JSONArray d1Array = mainArray.getJSONObject(1).getJSONArray("d");
                                Log.i("TAG", "TAG SIZE of 1  is " + d1Array.length());
                                for (int z = 0; z < d1Array.length(); z++) {
                                    app.crmCallClientArray.add((CallLead) jParser.parseJson(d1Array.getJSONObject(z), new CallLead()));
                                }
                            }
                        }
                        if (mainArray.getJSONObject(2).getString("Type").equalsIgnoreCase("Type")) {
                            if (mainArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                                app.crmCallTypeArray.clear();
                                JSONArray d2Array = mainArray.getJSONObject(2).getJSONArray("d");
                                Log.i("TAG", "TAG SIZE of 2  is " + d2Array.length());
                                for (int z = 0; z < d2Array.length(); z++) {
                                    app.crmCallTypeArray.add((CallType) jParser.parseJson(d2Array.getJSONObject(z), new CallType()));
                                }
                                // Rebuilds the type spinner without searching. The search comes
                                // from fillAdapter(true) inside intiDrawerView below.
                                setCallTypeSpinner(false);
                            }
                        }
                        if (mainArray.getJSONObject(3).getString("Type").equalsIgnoreCase("Result")) {
                            if (mainArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                                app.crmCallResultArray.clear();
                                JSONArray d2Array = mainArray.getJSONObject(3).getJSONArray("d");
                                Log.i("TAG", "TAG SIZE of 3  is " + d2Array.length());
                                for (int z = 0; z < d2Array.length(); z++) {
                                    app.crmCallResultArray.add((CallResult) jParser.parseJson(d2Array.getJSONObject(z), new CallResult()));
                                }
                                setCallResultSpinner();
                            }
                        }
                        if (mainArray.getJSONObject(4).getString("Type").equalsIgnoreCase("Employee")) {
                            if (mainArray.getJSONObject(4).getJSONArray("d").length() > 0) {
                                app.crmEmployeeArray.clear();
                                JSONArray d3Array = mainArray.getJSONObject(4).getJSONArray("d");
                                Log.i("TAG", "TAG SIZE of 4  is " + d3Array.length());
                                for (int z = 0; z < d3Array.length(); z++) {
                                    app.crmEmployeeArray.add((Employee) jParser.parseJson(d3Array.getJSONObject(z), new Employee()));
                                }
                            }
                        }
                        if (mainArray.getJSONObject(5).getString("Type").equalsIgnoreCase("WorkType")) {
                            if (mainArray.getJSONObject(5).getJSONArray("d").length() > 0) {
                                app.crmWorktypeArray.clear();
                                JSONArray d4Array = mainArray.getJSONObject(5).getJSONArray("d");
                                Log.i("TAG", "TAG SIZE of 5  is " + d4Array.length());
                                for (int z = 0; z < d4Array.length(); z++) {
                                    app.crmWorktypeArray.add((CRMWorkType) jParser.parseJson(d4Array.getJSONObject(z), new CRMWorkType()));
                                }
                            }
                        }
                        if (mainArray.getJSONObject(6).getString("Type").equalsIgnoreCase("AssignToEmployee")) {
                            if (mainArray.getJSONObject(6).getJSONArray("d").length() > 0) {
                                app.crmCallAsignEmArray.clear();
                                JSONArray d5Array = mainArray.getJSONObject(6).getJSONArray("d");
                                for (int z = 0; z < d5Array.length(); z++) {
                                    app.crmCallAsignEmArray.add((AssignToEmployee) jParser.parseJson(d5Array.getJSONObject(z), new AssignToEmployee()));
                                }
                            }
                        }
                        // Runs after all seven slots are read, so the drawer spinners are built
                        // from the new lists and the first search uses the fresh types.
                        intiDrawerView(v);

                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            }
            // The reply is an array of follow-up rows. A non-empty array replaces
            // app.crmFollowCallArray and shows the list; an empty one clears the list and shows
            // emptyView. The progress dialog and the refresh indicator are reset after the try, so
            // both end even when the text is not a JSON array.
            case VC_CallFollow: {
                try {
                    Log.i("TAG", "TAG : RESULT : " + response);
                    JSONArray mainArray = new JSONArray(response);
                    if (mainArray.length() > 0) {
                        app.crmFollowCallArray.clear();
                        for (int z = 0; z < mainArray.length(); z++)
                            app.crmFollowCallArray.add((FollowupCall) jParser.parseJson(mainArray.getJSONObject(z), new FollowupCall()));
                        lvContacts.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        lAdapter.notifyDataSetChanged();
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        app.crmFollowCallArray.clear();
                        lvContacts.setVisibility(View.GONE);
                    }
                } catch (Exception wms) {
                    wms.getMessage();
                }
                Utils.hideProgressDialog();
                lvContacts.onRefreshComplete();
                break;
            }
            // Reads only the first object of the reply and copies its reminder ID, date, remarks,
            // follow-up type name and assignee name into the selectedPos row of
            // app.crmCallCallArray.
            case AddCallFollowup: {
                try {
                    JSONArray mainArray = new JSONArray(response);
                    if (mainArray.length() > 0) {
                        JSONObject jsonObj = mainArray.getJSONObject(0);
                        try {
                            CRMCallCall callUp = app.crmCallCallArray.get(selectedPos);
                            callUp.setCallReminderID(jsonObj.getString("CallReminderID"));
                            callUp.setCallRDateTime(jsonObj.getString("CallReminderDt"));
                            callUp.setCallRemark(jsonObj.getString("CallReminderRemarks"));
                            callUp.setCallFollowTypeUp(jsonObj.getString("CallReminderFollowUpName"));
                            callUp.setCallAssignedTo(jsonObj.getString("CallReminderAssignedName"));
                            // Setting showCallFollowUp true and FollowUpCompleted to "No" makes
                            // the next onFollowUpCallClick on this row open the read-only
                            // follow-up dialog instead of the add form.
                            app.crmCallCallArray.get(selectedPos).setShowCallFollowUp(true);
                            app.crmCallCallArray.get(selectedPos).setFollowUpCompleted("No");

                            lvContacts.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            lAdapter.notifyDataSetChanged();


                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            }
            case CancelCall: {
                // A null or empty reply only hides the progress dialog. Any reply containing the
                // character 0 shows the error toast. Any other reply, such as "1", counts as
                // success and removes the selectedPos row from app.crmFollowCallArray.
                if (response == null || response.isEmpty()) {
                } else {
                    if (response.contains("0")) {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    } else {
                        Utils.showToast("Call Canceled Successfully", getActivity());
                        app.crmFollowCallArray.remove(selectedPos);
                        lAdapter.notifyDataSetChanged();
                    }
                }
                Utils.hideProgressDialog();
                break;
            }

            // Same success rule as CancelCall. On success the row at selectedPos is removed from
            // crmFollowCallArray.
            case DeleteCAll: {
                if (response == null || response.isEmpty()) {
                } else {
                    if (response.contains("0")) {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    } else {
                        Utils.showToast("Call Deleted Successfully", getActivity());
                        app.crmFollowCallArray.remove(selectedPos);
                        lAdapter.notifyDataSetChanged();
                    }
                }
                Utils.hideProgressDialog();
                break;
            }
        }
    }

    @Override
    public void isComplete(TeamTaskBean task) {
        // Swipe-to-complete callback. It sends the task's allocation ID, task ID and type as a
        // task request, with this fragment as the listener.
        new TaskCallRequests(this, true).MarkAsCompletedUsingSwipe(task.getTaskAllocationID(), task.getTaskID(), task.getTaskType());
    }

    @Override
    public void onCallclick(int currentPos) {
        // Each row callback records the row in selectedPos first, because later dialogs and
        // replies read it. The phone number is taken from app.crmCallCallArray at that index.
        selectedPos = currentPos;
        doPhoneCall(app.crmCallCallArray.get(currentPos).getMobileNo());
    }

    @Override
    public void onClientNameclick(int currentPos) {
        // Records the row only; nothing else is started.
        selectedPos = currentPos;
    }

    @Override
    public void onDepartmentCallAsign(int currentPos) {
        selectedPos = currentPos;
    }

    /**
     * "NA" marks a missing address, so only the literal "NA" opens no chooser.
     */
    @Override
    public void onMailclick(int currentPos) {
        selectedPos = currentPos;
        if (!app.crmCallCallArray.get(currentPos).getEmailID().equals("NA")) {
            Intent contactIntent = new Intent(android.content.Intent.ACTION_SEND);
            contactIntent.setType("text/html");
            // EXTRA_EMAIL takes an array of addresses, and a single address is passed here. The
            // chooser title names the row's client.
            contactIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{app.crmCallCallArray.get(currentPos).getEmailID()});
            startActivity(Intent.createChooser(contactIntent, "Send Email to " + app.crmCallCallArray.get(currentPos).getClientName()));
        }
    }

    /**
     * The request reads selectedPos when Delete is pressed, not when the dialog opens. It deletes
     * the call of the follow-up row at that position, the row that the reply removes.
     */
    @Override
    public void onDelete(int currentPos) {
        selectedPos = currentPos;

        AlertDialog alert = new AlertDialog.Builder(
                getActivity()).create();
        alert.setMessage("Are you sure you want to delete?");

        alert.setButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                new CRMCallRequests(CRMFollowUpCallFragment.this, true)
                        .DeleteCAll(app.crmFollowCallArray.get(selectedPos).getCallID());
            }
        });
        alert.setButton2("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        alert.show();
    }

    @Override
    public void onFollowUpCallClick(int currentPos) {
        // Picks the dialog from the row's showCallFollowUp flag in app.crmCallCallArray. A row
        // that already has a follow-up gets the read-only view, which offers cancel; any other row
        // gets the add form.
        selectedPos = currentPos;
        if (app.crmCallCallArray.get(currentPos).isShowCallFollowUp()) {
            openFollowupDailog();
        } else {
            openAddFollowupDialong();
        }

    }

    public void openCallLog() {
        // Shows a full-width, untitled dialog for the selectedPos row of app.crmCallCallArray. It
        // is not cancelable, so the back key does not close it and only the close icon does. An
        // empty description hides its view.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_call_log_popup);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView imgClose, imgCall, imgMail, imgeCallDuration;
        RobottoTextView tvDesc, tvStatus, tvPurpos, tvResult, tvMobile, tvEmail, tvCallDuration;
        RobottoBoldTextView tvCallType, tvContactName, tvDate;

        imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgCall = (ImageView) dialog.findViewById(R.id.imgCall);
        imgMail = (ImageView) dialog.findViewById(R.id.imgMail);
        imgeCallDuration = (ImageView) dialog.findViewById(R.id.imgCallDuration);


        tvDesc = (RobottoTextView) dialog.findViewById(R.id.tvDesc);
        tvStatus = (RobottoTextView) dialog.findViewById(R.id.tvStatus);
        tvPurpos = (RobottoTextView) dialog.findViewById(R.id.tvPurpos);
        tvResult = (RobottoTextView) dialog.findViewById(R.id.tvResult);
        tvMobile = (RobottoTextView) dialog.findViewById(R.id.tvMobile);
        tvEmail = (RobottoTextView) dialog.findViewById(R.id.tvEmail);
        tvCallDuration = (RobottoTextView) dialog.findViewById(R.id.tvCallDuration);
        tvCallType = (RobottoBoldTextView) dialog.findViewById(R.id.tvCallType);
        tvContactName = (RobottoBoldTextView) dialog.findViewById(R.id.tvContactName);
        tvDate = (RobottoBoldTextView) dialog.findViewById(R.id.tvDate);


        final CRMCallCall callCall = app.crmCallCallArray.get(selectedPos);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        tvContactName.setText(callCall.getCallSubject());

        if (callCall.getCallDescrption().isEmpty())
            tvDesc.setVisibility(View.GONE);
        else
            tvDesc.setText(callCall.getCallDescrption());

        tvStatus.setText(callCall.getStatus());
        tvResult.setText(callCall.getResult());
        tvPurpos.setText(callCall.getPurpose());
        tvCallType.setText(callCall.getCallType());

        // The "NA" text is display only. The mobile and email taps read the row's model again and
        // apply their own "NA" checks to that value.
        universalSetText(tvMobile, imgCall, callCall.getMobileNo());
        universalSetText(tvEmail, imgMail, callCall.getEmailID());
        universalSetText(tvCallDuration, imgeCallDuration, callCall.getCallDuration());
        tvDate.setText(callCall.getCallDateTime());

        // Both taps reuse the list-row handlers with selectedPos, so they act on the row this
        // dialog shows.
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Shows "NA" for an empty string and the value otherwise. A null strData throws at isEmpty.
     */
    public void universalSetText(TextView textView, ImageView imageView, String strData) {
        if (strData.isEmpty())
            textView.setText("NA");
        else
            textView.setText(strData);
    }


    public void openAddFollowupDialong() {
        // Builds the add-follow-up form and stores its widgets in the public fields, which
        // onDateSet and onTimeSet later write into. Each opening replaces those fields with the
        // new dialog's widgets. Date and time start at the singleDate and time values from
        // onCreateView, not at the moment the dialog opens.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_add_followup_call_popup);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView imgClose;
        imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        etRemarks = (EditText) dialog.findViewById(R.id.etRemarks);
        tvSave = (TextView) dialog.findViewById(R.id.tvSave);
        tvReset = (TextView) dialog.findViewById(R.id.tvReset);
        etFollowUpDate = (EditText) dialog.findViewById(R.id.etFollowUpDate);
        etFollowUpDate.setText(singleDate);
        etFollowUpTime = (EditText) dialog.findViewById(R.id.etFollowUpTime);
        etFollowUpTime.setText(time);
        spAssignedTo = (Spinner) dialog.findViewById(R.id.spAssignedTo);
        spFollowUptype = (Spinner) dialog.findViewById(R.id.spFollowUptype);

        try {


            // Assignee names follow the order of app.crmCallAsignEmArray, so the stored position
            // selAssignedTo indexes the same list on Save.
            List<String> list = new ArrayList<String>();
            for (com.beldetia.wms.crm.models.AssignToEmployee assignToEmployee : app.crmCallAsignEmArray)
                list.add(assignToEmployee.getName());
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spAssignedTo.setAdapter(adapter1);
            spAssignedTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                    selAssignedTo = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        } catch (Exception except) {
            except.getMessage();
        }

        try {


            // Follow-up types come from the same app.crmCallTypeArray as the filter spinner but
            // through their own adapter. selFollowType stores a position, not an ID.
            List<String> list = new ArrayList<String>();
            for (CallType callType : app.crmCallTypeArray)
                list.add(callType.getCallTypeName());
            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, list);
            spFollowUptype.setAdapter(adapter1);
            spFollowUptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                    selFollowType = pos;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        } catch (Exception except) {
            except.getMessage();
        }


        // Reset restores the opening state: empty remarks, the onCreateView time and date, and the
        // first assignee and type.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etRemarks.setText("");
                etFollowUpTime.setText(time);
                etFollowUpDate.setText(singleDate);
                spFollowUptype.setSelection(0);
                spAssignedTo.setSelection(0);
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row comes from app.crmCallCallArray at selectedPos, the same row that the
                // AddCallFollowup reply later updates.
                CRMCallCall callCall = app.crmCallCallArray.get(selectedPos);
                // The date is read from etFollowUpDate, which holds the default or the picked
                // date, and is sent with etFollowUpTime after a space. The spinner positions
                // index crmCallAsignEmArray and crmCallTypeArray, which are the lists the spinners
                // were built from, in the same order.
                new CRMCallRequests(CRMFollowUpCallFragment.this, true).AddCallFollowup(callCall.getID(), etRemarks.getText().toString(),
                        etFollowUpDate.getText().toString() + " " + etFollowUpTime.getText().toString(), app.crmCallAsignEmArray.get(selAssignedTo).getID(), app.crmCallTypeArray.get(selFollowType).getCallTypeID(),
                        app.crmCallTypeArray.get(selFollowType).getCallTypeName(), app.crmCallAsignEmArray.get(selAssignedTo).getName(),
                        app.crmCallAsignEmArray.get(selAssignedTo).getDesignationName());

                // The dialog closes as soon as the request starts. The outcome arrives later
                // through the AddCallFollowup case.
                dialog.dismiss();
            }
        });
        // The time picker starts at the current hour and minute. Its counter 1 is what onTimeSet
        // needs before it writes the field.
        etFollowUpTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                TimePickerDialog.newInstance(CRMFollowUpCallFragment.this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                        true, true, 1).show(getActivity().getSupportFragmentManager(), "Timepickerdialog");
            }
        });
        // Single-date picker for the follow-up date, starting three months back. Its counter 1
        // makes onDateSet write the result to etFollowUpDate.
        etFollowUpDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Calendar oneMonthBefore = Calendar.getInstance();
                oneMonthBefore.add(Calendar.MONTH, -3);
                DatePickerDialog.newInstance(CRMFollowUpCallFragment.this, oneMonthBefore.get(Calendar.YEAR),
                        oneMonthBefore.get(Calendar.MONTH),
                        oneMonthBefore.get(Calendar.DAY_OF_MONTH), true, 1).
                        show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Written by onTimeSet and onDateSet for the follow-up dialog. Save reads the EditTexts, not
     * these statics.
     */
    static String follow_date, follow_time;

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second, int millisecond, int counter) {
        final Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        if (counter == 1) {
            follow_time = sdf.format(c.getTime());
            String strStartTime = follow_time;
            etFollowUpTime.setText(strStartTime);

        }
    }

    @Override
    public void onCallLogclick(int currentPos) {
        // Records the row and opens the call-log dialog for it.
        selectedPos = currentPos;
        openCallLog();
    }

    @Override
    public void onFollowupComplete(int currentPos) {
        // Replaces the content container with CRMCallAddMain, passing the parent call ID of the
        // follow-up row in app.crmFollowCallArray.
        selectedPos = currentPos;
        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMCallAddMain.newInstance(
                app.crmFollowCallArray.get(selectedPos).getParentCallIDForNewCall()), R.id.container);
    }

    @Override
    public void onFollowupCanecl(int currentPos) {
        // After confirmation, cancels using the row's CallFollowID with the reason "Other".
        // selectedPos is read when Ok is pressed, and the CancelCall reply removes the row at
        // selectedPos from app.crmFollowCallArray.
        selectedPos = currentPos;

        AlertDialog alert1 = new AlertDialog.Builder(
                getActivity()).create();
        alert1.setMessage("Are you sure you want to cancel?");

        alert1.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                                int which) {
                new CRMCallRequests(CRMFollowUpCallFragment.this, true).
                        CancelCall(app.crmFollowCallArray.get(selectedPos).getCallFollowID(), "Other");
            }
        });
        alert1.setButton2("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        alert1.show();
    }


    public void openFollowupDailog() {
        // Read-only view of the follow-up stored on the selectedPos row of app.crmCallCallArray,
        // showing the fields that the AddCallFollowup reply filled in.
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.custom_followup_call_popup);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView imgClose;
        RobottoTextView tvRemark, tvFollowType, tvFollowDate, tvAssingedTo, tvCompleted;
        RobottoBoldTextView tvCancelCall;


        imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

        tvRemark = (RobottoTextView) dialog.findViewById(R.id.tvRemark);
        tvFollowType = (RobottoTextView) dialog.findViewById(R.id.tvFollowType);
        tvFollowDate = (RobottoTextView) dialog.findViewById(R.id.tvFollowDate);
        tvAssingedTo = (RobottoTextView) dialog.findViewById(R.id.tvAssingedTo);
        tvCompleted = (RobottoTextView) dialog.findViewById(R.id.tvCompleted);
        tvCancelCall = (RobottoBoldTextView) dialog.findViewById(R.id.tvCancelCall);

        CRMCallCall callCall = app.crmCallCallArray.get(selectedPos);

        tvRemark.setText(callCall.getCallRemark());
        tvFollowType.setText(callCall.getCallFollowTypeUp());
        tvFollowDate.setText(callCall.getCallRDateTime());
        tvAssingedTo.setText(callCall.getCallAssignedTo());
        tvCompleted.setText(callCall.getFollowUpCompleted());


        // Sends the row's CallReminderID, where the list's cancel sends CallFollowID, and closes
        // the dialog without waiting. The reply goes to the same CancelCall case, which removes
        // the selectedPos row from app.crmFollowCallArray.
        tvCancelCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CRMCallRequests(CRMFollowUpCallFragment.this, true).CancelCall(app.crmCallCallArray.get(selectedPos).getCallReminderID(), "Other");
                dialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        dialog.show();
    }

    public void doPhoneCall(final String phNumber) {
        // Any number containing "NA" anywhere is skipped without a message. Otherwise a new
        // Handler on the calling thread's looper posts the work, so the dialogs open after the
        // current event has been handled.
        if (!phNumber.contains("NA")) {
            mHandler = new Handler();

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    PackageManager pm = getActivity().getPackageManager();

                    // Only a device that reports telephony gets the confirm dialog. Any other
                    // device gets a notice with just a Cancel button.
                    if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

                        AlertDialog alert1 = new AlertDialog.Builder(
                                getActivity()).create();
                        alert1.setMessage("Are you sure you want to call " + phNumber + " ?");

                        alert1.setButton("Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // ACTION_DIAL opens the dialer with the number filled in; the user
                                // still places the call there.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse("tel:" + phNumber));
                                startActivity(callIntent);
                            }
                        });
                        alert1.setButton2("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });


                        alert1.show();
                    } else {

                        AlertDialog alert = new AlertDialog.Builder(
                                getActivity()).create();
                        alert.setMessage("Device Does Not Support To Call");

                        alert.setButton2("Cancel", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });


                        alert.show();
                    }
                }
            });

        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int oneYear, int oneMonth, int oneDay, int twoYear, int twoMonth, int twoDay, int counter) {
        final Calendar c = Calendar.getInstance();
        final Calendar c2 = Calendar.getInstance();
        // Year, month and day are all set before getTime, so the calendar resolves them together.
        // A current day of 31 therefore does not spill into the next month when a shorter month is
        // set.
        c.set(Calendar.YEAR, oneYear);
        c.set(Calendar.MONTH, oneMonth);
        c.set(Calendar.DAY_OF_MONTH, oneDay);
        c2.set(Calendar.YEAR, twoYear);
        c2.set(Calendar.MONTH, twoMonth);
        c2.set(Calendar.DAY_OF_MONTH, twoDay);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        String strStartDate = sdf.format(c.getTime());
        String strEndDate = sdf.format(c2.getTime());

        if (counter == 1) {
            follow_date = sdf.format(c.getTime());
            etFollowUpDate.setText(strStartDate);
        } else {
            etDate.setText(strStartDate + " " + strEndDate);
        }

    }

    /**
     * The drawer callbacks need no work here; the Search button closes the drawer itself.
     */
    @Override
    public void onClosed() {

    }

    @Override
    public void onOpened() {

    }


}
