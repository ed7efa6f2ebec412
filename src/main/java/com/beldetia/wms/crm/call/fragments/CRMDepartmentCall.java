package com.beldetia.wms.crm.call.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Spinner;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.call.adapter.DepartmentFolCallAdapter;
import com.beldetia.wms.crm.call.interfaces.CRMCallListner;
import com.beldetia.wms.crm.models.CallType;
import com.beldetia.wms.crm.models.DepartmentFollowCalll;
import com.beldetia.wms.main.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Follow-up calls of the user's department. The drawer's text narrows the list; VC_DeptCallFollow
 * takes no date range or call type. A row can be assigned to the user (VC_DeptCallSave) or
 * cancelled (VC_CFCancel).
 */
public class CRMDepartmentCall extends Fragment implements SOAPRequestListner, PullToRefreshListView.OnRefreshListener,
        SlidingDrawer.OnInteractListener, CRMCallListner, DatePickerDialog.OnDateSetListener {

    View v;
    App app;
    JsonParserUniversal jParser;

    SlidingDrawer mSlidingDrawer;
    PullToRefreshListView lvContacts;
    RobottoTextView emptyView, tvSearch;
    EditText etSearchText, etDate;
    Spinner spCallType;

    DepartmentFolCallAdapter dAdapter;

    /**
     * Search date range as two dd-MMM-yyyy dates joined by one space.
     */
    public String date;
    static String selCallType = "";
    /**
     * Index of the row last acted on; the replies update or remove that row.
     */
    int selectedPos;

    /**
     * The whole list from its start, with no one follow-up asked for ("-1").
     */
    static final String START_INDEX = "0", PAGE_COUNT = "100", ALL_FOLLOW_UPS = "-1";

    final SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");

    public static CRMDepartmentCall newInstance() {
        return new CRMDepartmentCall();
    }

    @Override
    public void onResume() {
        super.onResume();
        App.fragmentRegister.register(this, "Department Call");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Call" + "</font>"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Call" + "</font>"));
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_department_call_crm, container, false);
        setHasOptionsMenu(true);
        app = App.getInstance();
        jParser = new JsonParserUniversal();

        // The default range runs from three months back to today.
        Calendar c = Calendar.getInstance();
        String today = df.format(c.getTime());
        c.add(Calendar.MONTH, -3);
        date = df.format(c.getTime()) + " " + today;

        lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // The adapter holds app.crmDepFolCallArray itself; replies refill that list in place.
        dAdapter = new DepartmentFolCallAdapter(this, app.crmDepFolCallArray);
        lvContacts.setAdapter(dAdapter);
        lvContacts.setOnRefreshListener(this);

        App.fragmentRegister.register(this, "Department Call");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Call" + "</font>"));

        // The call types for the drawer come with this reply, which then binds the drawer and
        // sends the first search.
        new CRMCallRequests(this, true).GetSearchCallDDLData();
        return v;
    }

    /**
     * Repeats the search with the drawer's current filters, or with the defaults before the
     * drawer is bound.
     */
    @Override
    public void onRefresh() {
        if (etDate != null && !etDate.getText().toString().isEmpty()) {
            search(etDate.getText().toString(), etSearchText.getText().toString());
        } else {
            search(date, "");
        }
    }

    void search(String dateRange, String text) {
        new CRMCallRequests(CRMDepartmentCall.this, true).DepartmentFollowCall(START_INDEX, PAGE_COUNT, text, ALL_FOLLOW_UPS);
    }

    public void intiDrawerView(View v) {
        mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
        mSlidingDrawer.setOnInteractListener(this);
        etSearchText = (EditText) v.findViewById(R.id.etSearchText);
        etDate = (EditText) v.findViewById(R.id.etFromDate);
        spCallType = (Spinner) v.findViewById(R.id.spCallType);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);

        etDate.setText(date);
        setCallTypeSpinner();

        etDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    openRangePicker();
                }
                return true;
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                String dateRange = etDate.getText().toString();
                if (!dateRange.isEmpty()) {
                    search(dateRange, etSearchText.getText().toString());
                } else {
                    Utils.showToast("Please select valid date", getActivity());
                }
            }
        });

        search(date, "");
    }

    /**
     * Opens the range picker on the range in the date field, or on the default range when the
     * field cannot be read.
     */
    void openRangePicker() {
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        from.add(Calendar.MONTH, -3);
        try {
            String[] range = etDate.getText().toString().split(" ");
            Date d1 = df.parse(range[0]);
            Date d2 = df.parse(range[1]);
            from.setTime(d1);
            to.setTime(d2);
        } catch (Exception e) {
            e.getMessage();
        }
        DatePickerDialog.newInstance(CRMDepartmentCall.this, from.get(Calendar.YEAR), from.get(Calendar.MONTH),
                from.get(Calendar.DAY_OF_MONTH), to.get(Calendar.YEAR), to.get(Calendar.MONTH),
                to.get(Calendar.DAY_OF_MONTH), false, 0).show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Spinner positions follow app.crmCallTypeArray. The first type is selected at the start.
     */
    public void setCallTypeSpinner() {
        try {
            List<String> list = new ArrayList<String>();
            for (CallType callType : app.crmCallTypeArray)
                list.add(callType.getCallTypeName());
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
            if (app.crmCallTypeArray.size() > 0) {
                selCallType = app.crmCallTypeArray.get(0).getCallTypeID();
            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int oneYear, int oneMonth, int oneDay, int twoYear, int twoMonth, int twoDay, int counter) {
        Calendar c = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c.set(oneYear, oneMonth, oneDay);
        c2.set(twoYear, twoMonth, twoDay);
        etDate.setText(df.format(c.getTime()) + " " + df.format(c2.getTime()));
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS aRequest, String response) {
        Log.i("RESULT", "" + response);
        // A reply that arrives after this screen was left has no screen to show it on.
        if (getActivity() == null) {
            Utils.hideProgressDialog();
            return;
        }
        switch (aRequest) {
            // Only the call types (section 2, Type "Type") are used here. An empty section keeps
            // the cached list.
            case GetSearchCallDDLData: {
                try {
                    JSONArray mainArray = new JSONArray(response);
                    if (mainArray.getJSONObject(2).getString("Type").equalsIgnoreCase("Type")
                            && mainArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                        JSONArray typeArray = mainArray.getJSONObject(2).getJSONArray("d");
                        app.crmCallTypeArray.clear();
                        for (int z = 0; z < typeArray.length(); z++) {
                            app.crmCallTypeArray.add((CallType) jParser.parseJson(typeArray.getJSONObject(z), new CallType()));
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // The drawer is bound even without call types, so the list still loads.
                intiDrawerView(v);
                break;
            }
            case VC_DeptCallFollow: {
                try {
                    JSONArray mainArray = new JSONArray(response);
                    app.crmDepFolCallArray.clear();
                    for (int z = 0; z < mainArray.length(); z++)
                        app.crmDepFolCallArray.add((DepartmentFollowCalll) jParser.parseJson(mainArray.getJSONObject(z), new DepartmentFollowCalll()));
                    dAdapter.notifyDataSetChanged();
                    showList();
                } catch (Exception e) {
                    e.getMessage();
                }
                lvContacts.onRefreshComplete();
                Utils.hideProgressDialog();
                break;
            }
            // {"Response":"true","ResponseMessage":"..."}: on success the call leaves the
            // department list.
            case VC_DeptCallSave: {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("Response")) {
                        Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                        if (jsonObject.getString("Response").equalsIgnoreCase("true")) {
                            app.crmDepFolCallArray.remove(selectedPos);
                            dAdapter.notifyDataSetChanged();
                            showList();
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                Utils.hideProgressDialog();
                break;
            }
            // Same rule as in CRMFollowUpCallFragment: a '0' anywhere means failure.
            case CancelCall: {
                if (response != null && !response.isEmpty()) {
                    if (response.contains("0")) {
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    } else {
                        Utils.showToast("Call Canceled Successfully", getActivity());
                        app.crmDepFolCallArray.remove(selectedPos);
                        dAdapter.notifyDataSetChanged();
                        showList();
                    }
                }
                Utils.hideProgressDialog();
                break;
            }
            case defult: {
                lvContacts.onRefreshComplete();
                Utils.hideProgressDialog();
                Utils.showToast(response, getActivity());
                break;
            }
            default:
                break;
        }
    }

    void showList() {
        boolean hasRows = app.crmDepFolCallArray.size() > 0;
        lvContacts.setVisibility(hasRows ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasRows ? View.GONE : View.VISIBLE);
    }

    /**
     * Takes the call over for the user, with an optional remark, keeping its follow-up date.
     */
    @Override
    public void onDepartmentCallAsign(int pos) {
        selectedPos = pos;
        final EditText etRemarks = new EditText(getActivity());
        etRemarks.setHint("Remarks");

        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setMessage("Are you sure you want to assign this call to yourself?");
        alert.setView(etRemarks);
        alert.setButton("Assign", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DepartmentFollowCalll call = app.crmDepFolCallArray.get(selectedPos);
                new CRMCallRequests(CRMDepartmentCall.this, true).AssignDepartmentCall(call.getCallID(),
                        etRemarks.getText().toString(), call.getDeptCallFollowID(), call.getDeptCallFollowDateTime());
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
    public void onFollowupCanecl(int pos) {
        selectedPos = pos;
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setMessage("Are you sure you want to cancel?");
        alert.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new CRMCallRequests(CRMDepartmentCall.this, true).
                        CancelCall(app.crmDepFolCallArray.get(selectedPos).getDeptCallFollowID(), "Other");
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

    // The department rows offer only Assign and Cancel; the other row callbacks just note the row.

    @Override
    public void onDelete(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onCallclick(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onMailclick(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onClientNameclick(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onFollowupComplete(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onCallLogclick(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onFollowUpCallClick(int pos) {
        selectedPos = pos;
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }
}
