/*
 * Runs a quotation search screen. On view creation it asks the server for account and contact
 * dropdown data. When that data arrives it fills both spinners and starts a first search using the
 * first entry of each list and a default date range. All server calls are made through
 * SimsCallRequest with this fragment as the listener, and both kinds of response come back to
 * onResponceRetrive, which switches on the request type. The search button, pull-to-refresh and
 * the initial load all send the same four filters: the date field text, the selected contact id,
 * the selected account id and the quotation number. Picking a non-first entry in one spinner
 * resets the other spinner to its first entry.
 */
package com.beldetia.wms.sims.Fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.lead.interfaces.CRMLeadListner;
import com.beldetia.wms.main.App;
import com.beldetia.wms.sims.Adapter.SimsSearchQuotationAdapter;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.model.SimsModel;
import com.beldetia.wms.sims.model.SimsSearchModel;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Quotation search screen. A sliding drawer holds a date range, account and contact spinners and a
 * quotation number, and the matches are shown in a pull-to-refresh list. The selected ids and
 * the result list are static, so they are shared by every instance of this fragment.
 */
public class SimsQuotationFragment extends Fragment implements SOAPRequestListner, PullToRefreshListView.OnRefreshListener, SwipeIsComplete, SlidingDrawer.OnInteractListener, CRMLeadListner, com.borax12.materialdaterangepicker.date.DatePickerDialog.OnDateSetListener {

    View rootView;
    JsonParserUniversal jParser;
    App app;
    List<SimsModel> listAccount;
    List<SimsModel> listContact;
    List<String> accountNameList;
    List<String> contactNameList;
    Spinner spAccount;
    Spinner spContact;
    RobottoTextView tvSearch;
    PullToRefreshListView lvContacts;
    RobottoTextView emptyView;
    SimsSearchQuotationAdapter adapter;
    /**
     * Replaced by a fresh list on each search response, and the adapter built in setListView wraps
     * whichever list is current at that moment.
     */
    static List<SimsSearchModel> simsSearchModelList;
    /**
     * These are filled from the first dropdown entries when the dropdown data arrives, then
     * changed by the spinner listeners. They stay null until that first response, so a refresh
     * made earlier sends null ids.
     */
    static String strSelectAccountId, strSelectContactId;
    static String strQuotationId,strEmail;
    SlidingDrawer mSlidingDrawer;
    ImageView mSlidingImage;
    EditText etDate;
    EditText etQuotationNumber;
    /**
     * Assigned in onCreateView. setAccount, setContact and sendEmail read the activity and context
     * through this field.
     */
    SimsQuotationFragment instance;
    /**
     * Holds the popup most recently built by sendEmail. The send button's listener reads this
     * field when it is clicked.
     */
    PopupWindow popup;
    boolean isVisible = false;
    /**
     * 0 until the date picker has been opened once. After that the touch handler parses the
     * current field text to preselect the range.
     */
    int datecount = 0;
    /**
     * date holds the default range written into the date field. It is built once in onCreateView
     * and reused by initDrawerView on each rebind.
     */
    String time, date, singleDate;

    public static SimsQuotationFragment newInstance() {
        SimsQuotationFragment fragment = new SimsQuotationFragment();
        return fragment;
    }

    public SimsQuotationFragment() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title is set on each menu creation. The menu is cleared after the super call, so
        // this screen shows no menu items, including any that super adds.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">Quotations</font>"));
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // Every setup step runs inside one try, so a failure part way through still returns
            // the inflated view, with only the views and listeners bound before the failure.
            rootView = inflater.inflate(R.layout.fragment_quotations_search, container, false);
            App.fragmentRegister.register(this, "Quotations");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">Quotations</font>"));
            // The fragment must opt in to options menus, or onCreateOptionsMenu is not called for
            // it.
            setHasOptionsMenu(true);
            final Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat stf = new SimpleDateFormat("HH:mm");
            // singleDate is today in dd-MMM-yyyy form. The calendar is then moved back 24 months,
            // so the default range runs from the same day of the month two years earlier up to
            // today.
            singleDate = sdfDate.format(calendar.getTime());
            calendar.add(Calendar.MONTH, -24);
            date = sdfDate.format(calendar.getTime()) + " " + singleDate;
            // Subtracting months leaves the clock time unchanged, so this is the current hour and
            // minute in HH:mm.
            time = stf.format(calendar.getTime());
            app = App.getInstance();
            instance = this;
            app.globalData.GetAllInfo();
            jParser = new JsonParserUniversal();
            // This must run before the refresh listener is attached, because lvContacts is only
            // assigned inside initDrawerView.
            initDrawerView(rootView);
            // The response is handled in onResponceRetrive under GetQuotationDDLData, and that
            // handler starts the first search.
            new SimsCallRequest(this, true).GetQuotationDDLData();

            lvContacts.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh repeats the search with whatever filters are current,
                    // reading the ids from the shared static fields.
                    new SimsCallRequest(SimsQuotationFragment.this, true).SearchQuotationData(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etQuotationNumber.getText().toString());
                }
            });
            return rootView;
        } catch (Exception e) {
            e.getMessage();
        }
        return rootView;
    }

    /**
     * Looks up every view in the drawer and the list area, writes the default range into the date
     * field and attaches the click, touch and spinner listeners. It also runs from
     * setUserVisibleHint, so each rebind resets the date text to that default range.
     */
    void initDrawerView(View view) {

        try {
            jParser = new JsonParserUniversal();
            lvContacts = (PullToRefreshListView) view.findViewById(R.id.lvContacts);
            emptyView = (RobottoTextView) view.findViewById(R.id.emptyElement);
            mSlidingImage = (ImageView) view.findViewById(R.id.slidingImage);
            etDate = (EditText) view.findViewById(R.id.etFromDate);
            etDate.setText(date);
            etQuotationNumber = (EditText) view.findViewById(R.id.etQuotationNumber);
            mSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
            mSlidingDrawer.setOnInteractListener(this);
            spContact = (Spinner) view.findViewById(R.id.spContact);
            spAccount = (Spinner) view.findViewById(R.id.spAccount);
            tvSearch = (RobottoTextView) view.findViewById(R.id.tvSearch);
            getClicks();
            getSpinnerSelection();

        } catch (Exception e) {
            e.getMessage();
        }
    }


    void getClicks() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed and told its open action is finished before the search
                // starts, so the results list is uncovered while the request runs.
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                new SimsCallRequest(SimsQuotationFragment.this, true).SearchQuotationData(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etQuotationNumber.getText().toString());
            }
        });

        // The touch handler returns false, so the EditText still receives the event after the
        // picker is opened.
        etDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {

                    // The first touch offers a fresh range from three months ago to today. It
                    // ignores the default two-year text already in the field.
                    if (datecount == 0) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The soft keyboard is hidden because the range is chosen in the
                            // dialog, not typed.
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            Calendar now = Calendar.getInstance();
                            now.add(Calendar.MONTH, -3);
                            Calendar calendarEnd = Calendar.getInstance();
                            com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(
                                    SimsQuotationFragment.this,
                                    now.get(Calendar.YEAR),
                                    now.get(Calendar.MONTH),
                                    now.get(Calendar.DAY_OF_MONTH),
                                    calendarEnd.get(Calendar.YEAR),
                                    calendarEnd.get(Calendar.MONTH),
                                    calendarEnd.get(Calendar.DAY_OF_MONTH),
                                    false,
                                    0
                            );
                            dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            // Any non-zero value sends later touches to the parsing branch below.
                            datecount = 1;
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            // The date field holds "start end", both as dd-MMM-yyyy
                            String strStartDateTime = etDate.getText().toString();
                            String[] strStartSplit = null, strEndSplit = null;
                            // The text is split on its single space into start and end. A field
                            // without a space makes reading the second element throw, and the
                            // outer catch then shows no picker.
                            if (strStartDateTime.contains("")) {
                                strStartSplit = strStartDateTime.split(" ");
                            }
                            strStartDateTime = strStartSplit[0];
                            String strEndDate = strStartSplit[1];
                            // If the start part has no dash, these stay 0, and the picker receives
                            // year 0 and month -1.
                            int year = 0, year_end = 0, month_end = 0, month_start = 0, day = 0, day_end = 0;
                            if (strStartDateTime.contains("-")) {
                                strStartSplit = strStartDateTime.split("-");
                                day = Integer.parseInt(strStartSplit[0]);
                                // The start month is 1-based here (Jan is 1) and is reduced by one
                                // when passed to the picker. For example, Mar gives 3 and then
                                // picker month 2, matching the zero-based Calendar months.
                                switch (strStartSplit[1]) {
                                    case "Jan":
                                        month_start = 1;
                                        break;
                                    case "Feb":
                                        month_start = 2;
                                        break;
                                    case "Mar":
                                        month_start = 3;
                                        break;
                                    case "Apr":
                                        month_start = 4;
                                        break;
                                    case "May":
                                        month_start = 5;
                                        break;
                                    case "Jun":
                                        month_start = 6;
                                        break;
                                    case "Jul":
                                        month_start = 7;
                                        break;
                                    case "Aug":
                                        month_start = 8;
                                        break;
                                    case "Sep":
                                        month_start = 9;
                                        break;
                                    case "Oct":
                                        month_start = 10;
                                        break;
                                    case "Nov":
                                        month_start = 11;
                                        break;
                                    case "Dec":
                                        month_start = 12;
                                        break;
                                    default:
                                        // Names that are not the English three-letter forms fall
                                        // back to Utils.monthFromName. The output of
                                        // SimpleDateFormat's MMM depends on the default locale.
                                        month_start = Utils.monthFromName(strStartSplit[1]);
                                        break;
                                }
                                year = Integer.parseInt(strStartSplit[2]);
                            }
                            if (strEndDate.contains("-")) {
                                strEndSplit = strEndDate.split("-");
                                day_end = Integer.parseInt(strEndSplit[0]);
                                // The end month is 0-based here (Jan is 0), then raised by one
                                // after the year is read, then lowered by one for the picker. For
                                // example, Mar gives 2, then 3, then picker month 2, the same
                                // value the start path produces.
                                switch (strEndSplit[1]) {
                                    case "Jan":
                                        month_end = 0;
                                        break;
                                    case "Feb":
                                        month_end = 1;
                                        break;
                                    case "Mar":
                                        month_end = 2;
                                        break;
                                    case "Apr":
                                        month_end = 3;
                                        break;
                                    case "May":
                                        month_end = 4;
                                        break;
                                    case "Jun":
                                        month_end = 5;
                                        break;
                                    case "Jul":
                                        month_end = 6;
                                        break;
                                    case "Aug":
                                        month_end = 7;
                                        break;
                                    case "Sep":
                                        month_end = 8;
                                        break;
                                    case "Oct":
                                        month_end = 9;
                                        break;
                                    case "Nov":
                                        month_end = 10;
                                        break;
                                    case "Dec":
                                        month_end = 11;
                                        break;
                                    default:
                                        // The default case subtracts one so its value lines up
                                        // with the zero-based cases above before the later
                                        // increment.
                                        month_end = Utils.monthFromName(strEndSplit[1]) - 1;
                                        break;
                                }
                                year_end = Integer.parseInt(strEndSplit[2]);
                                month_end++;
                            }
                            DatePickerDialog dpd = DatePickerDialog.newInstance(
                                    SimsQuotationFragment.this,
                                    year,
                                    month_start - 1,
                                    day,
                                    year_end,
                                    month_end - 1,
                                    day_end,
                                    false,
                                    0
                            );
                            dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
                            // Any non-zero value keeps later touches on this parsing branch.
                            datecount = 2;
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // false lets the EditText handle the touch as well.
                return false;
            }
        });

    }

    void getSpinnerSelection() {

        spContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    // listContact stays null until the dropdown response arrives, so selection
                    // events before that only touch nothing.
                    if (listContact != null) {
                        strSelectContactId = listContact.get(position).getLeadID();
                        // Choosing a real contact resets the account spinner to its first entry.
                        // That reset fires the account listener with position 0, which does not
                        // reset the contact again, so the two listeners do not loop.
                        if (position != 0) {
                            strSelectAccountId = listAccount.get(0).getAccountID();
                            spAccount.setSelection(0);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // This has no try block and expects listContact to be loaded and non-empty.
                strSelectContactId = listContact.get(0).getLeadID();
            }
        });

        spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    if (listAccount != null) {
                        strSelectAccountId = listAccount.get(position).getAccountID();

                        // This mirrors the contact listener. A non-first account puts the contact
                        // back to its first entry, and the resulting position-0 event there leaves
                        // the account alone.
                        if (position != 0) {
                            strSelectContactId = listContact.get(0).getLeadID();
                            spContact.setSelection(0);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Like the contact case, this expects listAccount to be loaded and non-empty.
                strSelectAccountId = listAccount.get(0).getAccountID();
            }
        });
    }

    /**
     * A new adapter is built over accountNameList on every dropdown response. It uses instance, so
     * the fragment must already have gone through onCreateView.
     */
    void setAccount() {

        ArrayAdapter arrayAdapter = new ArrayAdapter(instance.getActivity(), android.R.layout.simple_spinner_dropdown_item, accountNameList);
        spAccount.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    void setContact() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(instance.getActivity(), android.R.layout.simple_spinner_dropdown_item, contactNameList);
        spContact.setAdapter(arrayAdapter);
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * This is called only when a search returned rows. It hides the empty view, dismisses the
     * progress dialog and ends the pull-to-refresh indicator after binding the adapter.
     */
    void setListView() {
        adapter = new SimsSearchQuotationAdapter(this, simsSearchModelList, R.layout.row_sims_search_quotation_fragment);
        emptyView.setVisibility(View.GONE);
        lvContacts.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Utils.hideProgressDialog();
        lvContacts.onRefreshComplete();
    }

    /**
     * Builds, but does not show, a popup for emailing one sale; the caller shows the returned
     * window. The strEmail parameter shadows the static field, which is why the field assignment
     * below is class-qualified.
     */
    PopupWindow sendEmail(final String strSaleId,String strEmail) {

        try {

            LinearLayout viewGroup = (LinearLayout) instance.getActivity().findViewById(R.id.llPopupSimsEmail);
            LayoutInflater layoutInflater = (LayoutInflater) instance.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If the activity contains llPopupSimsEmail, inflate attaches the layout to that group
            // and returns the group. Otherwise the inflated layout is returned unattached.
            View layout = layoutInflater.inflate(R.layout.popup_sims_email, viewGroup);
            final RobottoEditText etEmail = (RobottoEditText) layout.findViewById(R.id.etEmail);
            RobottoTextView btnSendEmail = (RobottoTextView) layout.findViewById(R.id.btnSendEmail);

            // The sale id and email are also kept in static fields. The send request itself uses
            // the strSaleId parameter captured by the listener.
            strQuotationId=strSaleId;
            SimsQuotationFragment.strEmail = strEmail;
            etEmail.setText(strEmail);

            btnSendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String email = etEmail.getText().toString();
                        // An empty address shows a toast and sends nothing. The popup is dismissed
                        // in both cases.
                        if (!email.equalsIgnoreCase("")) {
                            new SimsCallRequest(SimsQuotationFragment.this, true).SendSaleBillEmail(strSaleId,email);
                        } else {
                            Utils.showToast("EmailId Is Empty!", instance.getContext());
                        }
                        popup.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // A new window replaces the field on every call. The content size wraps the layout.
            popup = new PopupWindow(instance.getActivity());
            popup.setContentView(layout);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the email EditText receive keyboard input inside the popup.
            popup.setFocusable(true);

        } catch (Exception e) {
            e.getMessage();
        }
        // If setup throws before the new window is made, the field's previous value is returned,
        // which is null on the first call.
        return popup;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisible = isVisibleToUser;

        // getView() is null before onCreateView, so a visibility change that comes earlier is
        // ignored. Later ones rebind the drawer and reset the date text.
        if (this.isVisible && getView() != null) {

            try {
                initDrawerView(rootView);
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    /**
     * The list uses the anonymous refresh listener attached in onCreateView, not this method.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onMailclick(int position) {
        Intent emailIntent = null;
        // Only the literal "NA" is skipped. The position indexes app.crmContactArray, not the
        // quotation list.
        if (!app.crmContactArray.get(position).getEmail().equals("NA")) {

            emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Only the recipient is set; no subject or body is added. The chooser lets the user
            // pick which app sends it.
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{app.crmContactArray.get(position).getEmail()});

            startActivity(Intent.createChooser(emailIntent, "Send Email to " + app.crmContactArray.get(position).getClientName()));

        }

    }

    /**
     * The callbacks from here down to onOpened have empty bodies, so delete, assign, convert,
     * detail, call and task-complete events do nothing on this screen.
     */
    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onAssignTask(int position) {

    }

    @Override
    public void convertToClient(int position) {

    }

    @Override
    public void onDetailDescription(int position) {

    }

    @Override
    public void onCallclick(int position) {

    }

    @Override
    public void isComplete(TeamTaskBean teamTaskBean) {

    }

    /**
     * Opening or closing the drawer triggers nothing. Only the search button runs a search from
     * the drawer.
     */
    @Override
    public void onClosed() {

    }

    @Override
    public void onOpened() {

    }

    /**
     * The picker's months are zero-based and go straight into Calendar.MONTH. The result is
     * written as two dd-MMM-yyyy dates joined by one space, which is the form the touch handler
     * splits and parses. The position argument is not read.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd, int position) {
        try {
            String datePeriod;
            Calendar calendarStartDate = Calendar.getInstance();
            calendarStartDate.set(Calendar.YEAR, yearStart);
            calendarStartDate.set(Calendar.MONTH, monthStart);
            calendarStartDate.set(Calendar.DAY_OF_MONTH, dayStart);
            Calendar calendarEndDate = Calendar.getInstance();
            calendarEndDate.set(Calendar.YEAR, yearEnd);
            calendarEndDate.set(Calendar.MONTH, monthEnd);
            calendarEndDate.set(Calendar.DAY_OF_MONTH, dayEnd);
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
            String strStartDate = format.format(calendarStartDate.getTime());
            String strEndDate = format.format(calendarEndDate.getTime());
            datePeriod = strStartDate + " " + strEndDate;
            etDate.setText(datePeriod);

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        super.onResume();
        // Registration and the title are redone on every resume, so they hold again after
        // returning from another screen.
        App.fragmentRegister.register(this, "Quotations");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"" + "#FFFFFF" + "\">Quotations</font>"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches each server response by its request type and logs the raw text first. Each
     * handled path hides the progress dialog, on success and on failure alike.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS method, String response) {

        Log.i("RESULT", "" + response);

        switch (method) {

            case GetQuotationDDLData:
                try {
                    // The text is parsed before the isEmpty test, so an empty response makes the
                    // JSONArray constructor throw and goes to the catch, which hides the dialog.
                    JSONArray jsonArray = new JSONArray(response);
                    if (!response.isEmpty()) {

                            // Element 0 is expected to be the Account block with its rows under
                            // "d". A block of another type or with no rows is skipped, and the
                            // earlier lists and spinner stay as they were.
                            if (jsonArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Account") && jsonArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                                listAccount = new ArrayList<>();
                                accountNameList = new ArrayList<>();
                                accountNameList.clear();
                                listAccount.clear();
                                JSONArray jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("d");
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    SimsModel simsModel = new SimsModel();
                                    // The value returned by setName is used as the spinner label,
                                    // keeping the label list in the same order as listAccount.
                                    String name = simsModel.setName(jsonArray1.getJSONObject(i).optString("Name"));
                                    simsModel.setAccountID(jsonArray1.getJSONObject(i).optString("AccountID"));
                                    listAccount.add(i, simsModel);
                                    accountNameList.add(i, name);
                                }
                                setAccount();

                            }

                            // Element 1 is expected to be the Client block. A response with only
                            // one element throws here, and the catch then skips the spinner fill
                            // and the first search.
                            if (jsonArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Client") && jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                listContact = new ArrayList<>();
                                contactNameList = new ArrayList<>();
                                contactNameList.clear();
                                listContact.clear();
                                JSONArray jsonArray2 = jsonArray.getJSONObject(1).getJSONArray("d");
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    SimsModel simsModel = new SimsModel();
                                    String name = simsModel.setName(jsonArray2.getJSONObject(j).optString("Name"));
                                    simsModel.setLeadID(jsonArray2.getJSONObject(j).optString("LeadID"));
                                    listContact.add(j, simsModel);
                                    contactNameList.add(j, name);
                                }
                                setContact();
                                strSelectContactId=listContact.get(0).getLeadID();
                                // This reads listAccount filled by the Account block above; without
                                // one no account is sent. The first entry of each list becomes the
                                // default filter for the initial search.
                                strSelectAccountId=listAccount!=null?listAccount.get(0).getAccountID():null;
                                // The first search is started only when the contact block is
                                // present. It uses the default date text and an empty quotation
                                // number unless the user has typed one.
                                new SimsCallRequest(this,true).SearchQuotationData(etDate.getText().toString(),strSelectContactId,strSelectAccountId,etQuotationNumber.getText().toString());
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                // The dialog is hidden on every path here, including after the follow-up search
                // request has been sent.
                Utils.hideProgressDialog();
                break;

            case SearchQuotationData:
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.i("TAG", "TAG : First Start");
                    // A fresh list replaces the shared static list, so rows from earlier searches
                    // are dropped before the new ones are added.
                    simsSearchModelList = new ArrayList<>();
                    simsSearchModelList.clear();
                    // An empty array clears the list and shows the empty view. A non-empty
                    // array rebinds the list through setListView.
                    if (jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {

                            SimsSearchModel simsSearchModel = new SimsSearchModel();
                            simsSearchModel.setQuotationID(jsonArray.getJSONObject(i).optString("QuotationID"));
                            simsSearchModel.setQuotationNumber(jsonArray.getJSONObject(i).optString("QuotationNumber"));
                            simsSearchModel.setName(jsonArray.getJSONObject(i).optString("Name"));
                            simsSearchModel.setDate(jsonArray.getJSONObject(i).optString("Date"));
                            simsSearchModel.setTotal(jsonArray.getJSONObject(i).optString("Total"));
                            simsSearchModel.setSaleID(jsonArray.getJSONObject(i).optString("SaleID"));

                            // Inserting at index i on a fresh list is the same as appending, so
                            // the rows keep the server's order.
                            simsSearchModelList.add(i, simsSearchModel);
                        }

                        setListView();

                    } else {
                        // Removing the adapter clears the old rows before the empty view is shown.
                        lvContacts.setAdapter(null);
                        emptyView.setVisibility(View.VISIBLE);
                        lvContacts.onRefreshComplete();
                        Utils.hideProgressDialog();
                    }

                } catch (Exception e) {
                    // A parse failure ends the refresh indicator and the dialog but leaves the
                    // rows from any earlier search on screen.
                    lvContacts.onRefreshComplete();
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;


            default:
                break;
        }
    }
}
