/*
 * Loads the department's follow-up calls into the shared app.crmDepFolCallArray and shows them
 * through DepartmentFolCallAdapter; pull-to-refresh and the drawer's Search button both run the
 * same request. Every server reply comes back through onResponceRetrive, and the request type
 * picks the branch. The list reply refills the array, while the assign and cancel replies remove
 * the row at selectedPos. Row actions first store their position in selectedPos and then ask for
 * confirmation in a dialog; only the dialog's button sends the request. intiDrawerView binds
 * etSearchText and sends the first search, so it must run before any refresh.
 */
package com.beldetia.wms.crm.call.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.beldetia.wms.crm.models.DepartmentFollowCalll;
import com.beldetia.wms.main.App;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Follow-up calls of the user's department. The drawer's text narrows the list. A row can be
 * assigned to the user (VC_DeptCallSave) or cancelled (VC_CFCancel).
 */
public class CRMDepartmentCall extends Fragment implements SOAPRequestListner, PullToRefreshListView.OnRefreshListener,
        SlidingDrawer.OnInteractListener, CRMCallListner {

    View v;
    App app;
    /**
     * Fills a new DepartmentFollowCalll from each JSON object of the list reply.
     */
    JsonParserUniversal jParser;

    SlidingDrawer mSlidingDrawer;
    PullToRefreshListView lvContacts;
    RobottoTextView emptyView, tvSearch;
    EditText etSearchText;

    DepartmentFolCallAdapter dAdapter;

    /**
     * Index of the row last acted on; the replies update or remove that row.
     */
    int selectedPos;

    /**
     * The whole list from its start, with no one follow-up asked for ("-1").
     */
    static final String START_INDEX = "0", PAGE_COUNT = "100", ALL_FOLLOW_UPS = "-1";

    public static CRMDepartmentCall newInstance() {
        return new CRMDepartmentCall();
    }

    /**
     * Registers with the fragment register and sets the white title again each time this screen
     * comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        App.fragmentRegister.register(this, "Department Call");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Call" + "</font>"));
    }

    /**
     * Clears every item already in the menu, so this screen shows an empty action bar.
     * setHasOptionsMenu(true) in onCreateView is what makes this callback run.
     */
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

        lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // The adapter holds app.crmDepFolCallArray itself; replies refill that list in place.
        dAdapter = new DepartmentFolCallAdapter(this, app.crmDepFolCallArray);
        lvContacts.setAdapter(dAdapter);
        lvContacts.setOnRefreshListener(this);

        App.fragmentRegister.register(this, "Department Call");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Call" + "</font>"));

        // The adapter and list view are set up above, because the reply to the search started
        // inside intiDrawerView uses both dAdapter and lvContacts.
        intiDrawerView(v);
        return v;
    }

    /**
     * Repeats the search with the drawer's text.
     */
    @Override
    public void onRefresh() {
        search(etSearchText.getText().toString());
    }

    /**
     * Always asks for at most PAGE_COUNT = 100 rows, starting at index 0, with no single follow-up
     * chosen. The text is sent as typed, untrimmed, so the first load sends an empty string.
     */
    void search(String text) {
        new CRMCallRequests(CRMDepartmentCall.this, true).DepartmentFollowCall(START_INDEX, PAGE_COUNT, text, ALL_FOLLOW_UPS);
    }

    public void intiDrawerView(View v) {
        mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
        mSlidingDrawer.setOnInteractListener(this);
        etSearchText = (EditText) v.findViewById(R.id.etSearchText);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);

        // Closes the drawer, tells it that the action started from the open state is finished, and
        // then searches with the current text.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                search(etSearchText.getText().toString());
            }
        });

        // First load, with no filter text. It runs once per created view.
        search("");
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
            case VC_DeptCallFollow: {
                try {
                    // The array is parsed before the list is cleared, so a reply that is not a
                    // JSON array leaves the old rows in place.
                    JSONArray mainArray = new JSONArray(response);
                    app.crmDepFolCallArray.clear();
                    for (int z = 0; z < mainArray.length(); z++)
                        app.crmDepFolCallArray.add((DepartmentFollowCalll) jParser.parseJson(mainArray.getJSONObject(z), new DepartmentFollowCalll()));
                    dAdapter.notifyDataSetChanged();
                    showList();
                } catch (Exception e) {
                    e.getMessage();
                }
                // These calls sit outside the try, so the refresh header and the progress dialog
                // are reset whether parsing succeeds or fails.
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
                            // Removes the row whose assignment was confirmed. Example: assigning
                            // row 2 of 5 leaves 4 rows, and the former row 3 moves up to index 2.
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
                // A null or empty reply removes nothing and shows no message; only the progress
                // dialog is hidden.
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
            // The defult reply is a plain message shown as a toast. The refresh header is also
            // reset, as in the list branch.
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

    /**
     * Shows either the list or the empty view, never both. Each branch that changes the array
     * calls this afterwards.
     */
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
        // The Assign button reads selectedPos when it is pressed, not pos, so no other row action
        // may change selectedPos while this dialog is open.
        selectedPos = pos;
        final EditText etRemarks = new EditText(getActivity());
        etRemarks.setHint("Remarks");

        // setButton and setButton2 are the older AlertDialog calls for the positive and negative
        // buttons.
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setMessage("Are you sure you want to assign this call to yourself?");
        alert.setView(etRemarks);
        alert.setButton("Assign", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DepartmentFollowCalll call = app.crmDepFolCallArray.get(selectedPos);
                // The remark may be empty. The call id, follow-up id and date are read from the
                // row at the moment the button is pressed.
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
        // Same pattern as onDepartmentCallAsign: selectedPos serves both the Ok button and the
        // CancelCall reply, which removes that row.
        selectedPos = pos;
        AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setMessage("Are you sure you want to cancel?");
        alert.setButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancels by the row's follow-up id, with the fixed second argument "Other".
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

    /**
     * Opening and closing the drawer need no handling here; a search starts only from the Search
     * button.
     */
    @Override
    public void onOpened() {
    }

    @Override
    public void onClosed() {
    }
}
