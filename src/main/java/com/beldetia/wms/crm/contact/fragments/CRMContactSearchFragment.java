/*
 * Shows the CRM contact list with a sliding search drawer and per-row actions for detail, call,
 * mail and delete. Requests made through CRMCallRequests and TaskCallRequests come back to
 * onResponceRetrive, which switches on the request type and refills the lists held on App that
 * both the spinners and CRMContactsAdapter read. The drawer views are looked up only when a
 * GetCSDDLData answer arrives, so the filter spinners, and the first contact search they start,
 * wait for that request. The chosen filter ids and the last touched contact id are static fields,
 * shared by all instances and read by the pull-to-refresh search, the drawer search and the
 * recorded-call upload. A recorded call registers a receiver and opens the dialer, and onResume
 * later offers to upload the recording once three flags in Utils are all set.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.contact.Receiver.MyCallRecordReceiver;
import com.beldetia.wms.crm.contact.adapter.CRMContactsAdapter;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.crm.models.Branch;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.crm.models.ClientIndustry;
import com.beldetia.wms.crm.models.ClientSource;
import com.beldetia.wms.crm.models.ClientStatus;
import com.beldetia.wms.crm.models.CrmAccount;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.crm.models.Group;
import com.beldetia.wms.crm.models.LegalID;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for its own server requests, for the drawer's open and close events, and
 * for the row actions of CRMContactsAdapter, which receives this fragment in its constructor.
 */
public class CRMContactSearchFragment extends Fragment implements SOAPRequestListner,
        SlidingDrawer.OnInteractListener, CRMClientListner, PullToRefreshListView.OnRefreshListener {

    /**
     * Root view inflated in onCreateView, kept so the response handler can pass it to
     * intiDrawerView once the filter data has arrived.
     */
    View v;
    /**
     * Mirrors the last value given to setUserVisibleHint.
     */
    boolean isVisible = false;
    App app;
    /**
     * Turns each JSON object of an answer into the model instance passed along with it;
     * intiDrawerView creates it again.
     */
    JsonParserUniversal jParser;

    SlidingDrawer mSlidingDrawer;
    EditText etSearchText;
    Spinner spAccount, spSource, spStatus, spEmployee, spIndustry;
    RobottoTextView tvSearch, emptyView;

    /**
     * Contact list whose pull gesture runs a contact search; the VC_Search answer ends the refresh
     * animation on it.
     */
    PullToRefreshListView lvContacts;
    /**
     * Bound to app.crmContactArray itself, so every answer that edits that list must call
     * notifyDataSetChanged for the rows to follow.
     */
    CRMContactsAdapter cAdapter;
    /**
     * Row index waiting for deletion, read again by the confirm button and by the DeleteCllient
     * answer so both act on the same row.
     */
    int selectedPos;
    /**
     * Created anew on each doPhoneCall; the call-type dialog is posted through it.
     */
    public Handler mHandler;

    /**
     * number to call from contact
     */
    public String recordCall;

    /**
     * flag for to make a normal call or record call
     */
    static boolean isRecord;

    /**
     * for call
     */
    Intent callIntent;

    /**
     * receiver for the outgoing recorded call, replaced on the next record and released at destroy
     */
    MyCallRecordReceiver callRecordReceiver;

    /**
     * place search id selection id's
     */
    static String selAccount = "-1", selSource = "-1", selStatus = "-1", selIndustry = "-1", selEmployee = "";

    /**
     * Same object as this; record, the upload dialog and the permission handler reach the activity
     * and context through it.
     */
    CRMContactSearchFragment instance = this;

    /**
     * Only permission results carrying this request code are handled in
     * onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST = 1;

    /** --- static variables---**/
    /* Intent Broadcast for Outgoing call */
    static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";

    /**
     * Takes no arguments; all state comes from App and the static fields.
     */
    public static CRMContactSearchFragment newInstance() {
        CRMContactSearchFragment mainFragment = new CRMContactSearchFragment();
        return mainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clearing the menu removes the items already in it, so this screen shows none;
     * setHasOptionsMenu(true) in onCreateView is what makes this callback run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Wires up the list, then asks for the filter lists; the drawer and the first search follow
     * only from the GetCSDDLData answer, which hands the saved root view to intiDrawerView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_contact_crm, container, false);

        app = App.getInstance();
        setHasOptionsMenu(true);
        app.globalData.GetAllInfo();

        jParser = new JsonParserUniversal();

        lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // The adapter shares the App list instead of holding its own rows, so whatever that list
        // already holds shows until the first search answers.
        cAdapter = new CRMContactsAdapter(CRMContactSearchFragment.this, app.crmContactArray);
        lvContacts.setAdapter(cAdapter);

        // The drawer is rebuilt with no choice made, so the first search must not carry the
        // filters of an earlier visit.
        selAccount = selSource = selStatus = selIndustry = "-1";
        // Answered in onResponceRetrive under GetCSDDLData, where the App lists are refilled and
        // the drawer is built.
        new CRMCallRequests(CRMContactSearchFragment.this, true).GetCSDDLData();

        App.fragmentRegister.register(CRMContactSearchFragment.this, "Contacts");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Contacts</font>"));

        /**
         * set OnPullListener
         */
        lvContacts.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            // This anonymous listener, not the fragment's own onRefresh, is the one set on the
            // list, so a pull repeats the search with the current text and filter ids.
            @Override
            public void onRefresh() {
                // Until the drawer is built etSearchText is still null, so a pull at that point
                // searches with empty text.
                new CRMCallRequests(CRMContactSearchFragment.this, true).VC_Search(etSearchText == null ? ""
                                : etSearchText.getText().toString(), selAccount, selSource, selStatus, selIndustry, selEmployee);
            }
        });

        return v;
    }

    /**
     * Reloads the filter lists instead of searching; the list's pull gesture goes to the anonymous
     * listener set in onCreateView.
     */
    @Override
    public void onRefresh() {
        new CRMCallRequests(CRMContactSearchFragment.this, true).GetCSDDLData();
    }

    /**
     * When the fragment becomes visible after its view exists, the spinners are rebound from the
     * cached App lists with false, so no search is sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && getView() != null) {
            fillAdapter(false);
        }
    }

    /**
     * Binds the five spinners from the App lists; only the employee spinner takes the flag, and it
     * runs last so any search it sends follows the other bindings.
     */
    public void fillAdapter(boolean isFillFromOnCreateView) {
        setAccountSpinner();
        setClientSourceSpinner();
        setClientStatusSpinner();
        setClientIndustrySpinner();
        setEmployeeSpinner(isFillFromOnCreateView);
    }

    /**
     * Looks up the drawer views inside the given root view, binds the spinners and, through
     * fillAdapter(true), lets setEmployeeSpinner send a search with empty text.
     */
    public void intiDrawerView(View v) {
        jParser = new JsonParserUniversal();

        mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
        // Open and close events come back to onOpened and onClosed, which do nothing.
        mSlidingDrawer.setOnInteractListener(this);
        etSearchText = (EditText) v.findViewById(R.id.etSearchText);
        spAccount = (Spinner) v.findViewById(R.id.spAccount);
        spSource = (Spinner) v.findViewById(R.id.spSource);
        spStatus = (Spinner) v.findViewById(R.id.spStatus);
        spEmployee = (Spinner) v.findViewById(R.id.spContactBy);
        spIndustry = (Spinner) v.findViewById(R.id.spIndustry);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);
        fillAdapter(true);
        tvSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //search
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                // The search uses the text as typed and the filter ids last stored by the spinner
                // listeners.
                String searchText = etSearchText.getText().toString();

                new CRMCallRequests(
                        CRMContactSearchFragment.this, true).VC_Search(
                        searchText, selAccount, selSource, selStatus, selIndustry, selEmployee);
            }
        });
    }

    /**
     * Names are listed in the order of app.crmStatusArray, so a spinner position is also an index
     * into that list, which the listener uses to store the id in selStatus. Whenever that list is
     * refilled this method must run again so positions and entries stay aligned. Until
     * intiDrawerView has looked up spStatus, setAdapter throws and the catch block ends the
     * method.
     */
    public void setClientStatusSpinner() {
        try {
            Log.i("TAG", "TAG : First Status Spinner");
            ArrayList<String> clientStatusString = new ArrayList<String>();
            for (ClientStatus client : app.crmStatusArray) {
                clientStatusString.add(client.getName());
            }

            ArrayAdapter ArrayAdp = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    clientStatusString);
            spStatus.setAdapter(ArrayAdp);
            Log.i("TAG", "TAG : First Status Spinner set Data");
            spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selStatus = app.crmStatusArray.get(position).getClientStatusID();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (Exception e) {
            // Any exception ends the method quietly, with nothing logged or shown.
            e.getMessage();
        }
    }

    /**
     * Same scheme as setClientStatusSpinner, with app.crmSourceArray feeding the names and
     * selSource taking the id at the chosen position.
     */
    public void setClientSourceSpinner() {
        try {
            Log.i("TAG", "TAG : First Source Spinner");
            ArrayList<String> clientSourceString = new ArrayList<String>();
            for (ClientSource client : app.crmSourceArray) {
                clientSourceString.add(client.getName());
            }

            ArrayAdapter ArrayAdp = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    clientSourceString);
            spSource.setAdapter(ArrayAdp);
            Log.i("TAG", "TAG : First Source Spinner set Data");
            spSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selSource = app.crmSourceArray.get(position).getClientSourceID();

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
     * Same scheme as setClientStatusSpinner, with app.crmIndustryArray feeding the names and
     * selIndustry taking the id at the chosen position.
     */
    public void setClientIndustrySpinner() {
        try {
            Log.i("TAG", "TAG : First Industry Spinner");
            ArrayList<String> clientIndustryString = new ArrayList<String>();
            for (ClientIndustry industry : app.crmIndustryArray) {
                clientIndustryString.add(industry.getName());
            }

            ArrayAdapter ArrayAdp = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    clientIndustryString);
            spIndustry.setAdapter(ArrayAdp);
            Log.i("TAG", "TAG : First Industry Spinner set Data");
            spIndustry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selIndustry = app.crmIndustryArray.get(position).getClientIndustryID();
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
     * Same scheme as setClientStatusSpinner, with app.crmAccountsArray feeding the names and
     * selAccount taking getAccountID at the chosen position.
     */
    public void setAccountSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> accString = new ArrayList<String>();
            for (CrmAccount acc : app.crmAccountsArray) {
                accString.add(acc.getName());
            }

            ArrayAdapter ArrayAdp = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    accString);
            spAccount.setAdapter(ArrayAdp);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selAccount = app.crmAccountsArray.get(position).getAccountID();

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
     * Binds the employee names like the other spinners, then preselects the logged-in user and,
     * when the flag is true, sends a contact search with empty text and the current filter ids.
     */
    public void setEmployeeSpinner(boolean isFillFromOnCreateView) {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> empoyeeString = new ArrayList<String>();
            for (Employee emp : app.crmEmployeeArray) {
                empoyeeString.add(emp.getName());
            }

            ArrayAdapter ArrayAdp = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item,
                    empoyeeString);
            spEmployee.setAdapter(ArrayAdp);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selEmployee = app.crmEmployeeArray.get(position).getID();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Every entry is scanned, so if the user's id occurs more than once the last match is
            // selected; with no match, selEmployee keeps the value it held, which starts out as
            // the empty string.
            for (int i = 0; i < app.crmEmployeeArray.size(); i++) {
                if (app.crmEmployeeArray.get(i).getID().equals(app.getMainUser().getUserID())) {
                    spEmployee.setSelection(i);
                    // Stored directly so the search sent just below carries the user's id without
                    // depending on when the listener fires.
                    selEmployee = app.getMainUser().getUserID();
                }
            }

            // True comes from intiDrawerView and from the GetCSDDLData answer; visibility changes
            // pass false and send nothing.
            if (isFillFromOnCreateView) {
                new CRMCallRequests(CRMContactSearchFragment.this, true).VC_Search("",
                        CRMContactSearchFragment.selAccount, CRMContactSearchFragment.selSource,
                        CRMContactSearchFragment.selStatus, CRMContactSearchFragment.selIndustry,
                        CRMContactSearchFragment.selEmployee);

            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Dispatches each answer by request type; request types not listed fall to default and are
     * ignored.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("RESULT", "" + result);
        switch (requests) {


            case GetCSDDLData:


                try {
                    // The response is read by position. Index 0 to 7 must hold Account, Group,
                    // ClientIndustry, ClientSource, ClientStatus, LegalID, Branch and Employee,
                    // each as {"Type", "d"}. A section replaces its cached list only when its Type
                    // matches and "d" is non-empty. Otherwise the previous list is kept. A missing
                    // index or a parse error skips every later section, and the catch block then
                    // binds the drawer with the lists held so far.
                    JSONArray csArr = new JSONArray(result);
                    JSONArray jarr;
                    Log.i("TAG", "TAG : First Start");
                    if (csArr.getJSONObject(0).getString("Type").equalsIgnoreCase("Account") &&
                            csArr.getJSONObject(0).getJSONArray("d").length() > 0) {

                        app.crmAccountsArray.clear();
                        jarr = csArr.getJSONObject(0).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmAccountsArray.add((CrmAccount) jParser.parseJson(jarr.getJSONObject(i),
                                    new CrmAccount()));
                        }
                        // Before intiDrawerView has run the spinners are still null, so this and
                        // the other spinner calls in this case end in their own catch blocks; the
                        // binding that takes effect is the one made by intiDrawerView below.
                        setAccountSpinner();
                    }
                    Log.i("TAG", "TAG : After Account");
                    if (csArr.getJSONObject(1).getString("Type").equalsIgnoreCase("Group") &&
                            csArr.getJSONObject(1).getJSONArray("d").length() > 0) {
                        app.crmGroupArray.clear();
                        jarr = csArr.getJSONObject(1).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmGroupArray.add((Group) jParser.parseJson(jarr.getJSONObject(i),
                                    new Group()));
                        }
                    }
                    Log.i("TAG", "TAG : After Group");
                    if (csArr.getJSONObject(2).getString("Type").equalsIgnoreCase("ClientIndustry") &&
                            csArr.getJSONObject(2).getJSONArray("d").length() > 0) {
                        app.crmIndustryArray.clear();
                        jarr = csArr.getJSONObject(2).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmIndustryArray.add((ClientIndustry) jParser.parseJson(jarr.getJSONObject(i),
                                    new ClientIndustry()));
                        }
                        setClientIndustrySpinner();
                    }
                    Log.i("TAG", "TAG : After ClientIndustry");
                    if (csArr.getJSONObject(3).getString("Type").equalsIgnoreCase("ClientSource") &&
                            csArr.getJSONObject(3).getJSONArray("d").length() > 0) {
                        app.crmSourceArray.clear();
                        jarr = csArr.getJSONObject(3).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmSourceArray.add((ClientSource) jParser.parseJson(jarr.getJSONObject(i),
                                    new ClientSource()));
                        }
                        setClientSourceSpinner();
                    }
                    Log.i("TAG", "TAG : After ClientSource");
                    if (csArr.getJSONObject(4).getString("Type").equalsIgnoreCase("ClientStatus") &&
                            csArr.getJSONObject(4).getJSONArray("d").length() > 0) {
                        app.crmStatusArray.clear();
                        jarr = csArr.getJSONObject(4).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmStatusArray.add((ClientStatus) jParser.parseJson(jarr.getJSONObject(i),
                                    new ClientStatus()));
                        }
                        setClientStatusSpinner();
                    }
                    if (csArr.getJSONObject(5).getString("Type").equalsIgnoreCase("LegalID") &&
                            csArr.getJSONObject(5).getJSONArray("d").length() > 0) {
                        app.crmLegalIdArray.clear();
                        jarr = csArr.getJSONObject(5).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmLegalIdArray.add((LegalID) jParser.parseJson(jarr.getJSONObject(i),
                                    new LegalID()));
                        }
                    }
                    Log.i("TAG", "TAG : After ClientStatus");
                    if (csArr.getJSONObject(6).getString("Type").equalsIgnoreCase("Branch") &&
                            csArr.getJSONObject(6).getJSONArray("d").length() > 0) {
                        app.crmBranchArray.clear();
                        jarr = csArr.getJSONObject(6).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmBranchArray.add((Branch) jParser.parseJson(jarr.getJSONObject(i),
                                    new Branch()));
                        }
                    }
                    Log.i("TAG", "TAG : After Branch");
                    if (csArr.getJSONObject(7).getString("Type").equalsIgnoreCase("Employee") &&
                            csArr.getJSONObject(7).getJSONArray("d").length() > 0) {
                        app.crmEmployeeArray.clear();
                        jarr = csArr.getJSONObject(7).getJSONArray("d");
                        for (int i = 0; i < jarr.length(); i++) {
                            app.crmEmployeeArray.add((Employee) jParser.parseJson(jarr.getJSONObject(i),
                                    new Employee()));
                        }
                        setEmployeeSpinner(true);
                    }
                    Log.i("TAG", "TAG : After Branch");

                    // Builds the drawer only after the lists are cached, so its spinners show the
                    // new entries; the search it starts closes the progress dialog when its own
                    // answer arrives.
                    intiDrawerView(v);
                } catch (Exception e) {
                    e.getMessage();
                    // The dialog is closed before the toast, and intiDrawerView still runs so the
                    // drawer works with the lists already cached.
                    Utils.hideProgressDialog();
                    Utils.showToast("Could not load all search filters!", getActivity());
                    intiDrawerView(v);
                }
                break;

            case DeleteCllient:
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("Response")) {
                        // Only a Response of true, in any letter case, removes the row; any other
                        // value shows the server message and keeps the list, and an answer without
                        // Response shows nothing.
                        if (obj.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                            // Removal is by the stored index, so the row order must not change
                            // between the confirm tap and this answer.
                            app.crmContactArray.remove(selectedPos);
                            cAdapter.notifyDataSetChanged();
                        } else
                            Utils.showToast(obj.getString("ResponseMessage"), getActivity());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Outside the try so the dialog closes even when the answer cannot be parsed.
                Utils.hideProgressDialog();
                break;
            // Nothing is read from this answer; only the dialog is closed.
            case viewClientDetail:
                Utils.hideProgressDialog();
                break;
            // The search answer is a bare array of contact objects, each parsed into a CRMContacts
            // row.
            case VC_Search:
                try {
                    JSONArray csArr = new JSONArray(result);
                    // A non-empty array replaces the whole list; an answer of [] instead hides the
                    // list, shows the empty view and clears the rows.
                    if (csArr.length() > 0) {
                        app.crmContactArray.clear();
                        for (int i = 0; i < csArr.length(); i++) {
                            app.crmContactArray.add((CRMContacts) jParser.parseJson(csArr.getJSONObject(i),
                                    new CRMContacts()));
                        }
                        cAdapter.notifyDataSetChanged();
                        lvContacts.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        lvContacts.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        app.crmContactArray.clear();
                        cAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Runs after the try so the refresh animation and the dialog end even when parsing
                // fails, in which case the old rows stay.
                lvContacts.onRefreshComplete();
                Utils.hideProgressDialog();
                break;

            case InsertTelephonicTask:
                try {
                    // Answer to the upload sent from isFileUploadAlert; only the exact string 1
                    // counts as success, and the recording in Utils.audioFile is then deleted.
                    if (result.equals("1")) {
                        Utils.audioFile.delete();
                        Utils.hideProgressDialog();
                        Utils.showToast("File uploaded successfully!", getActivity());
                    } else {
                        Utils.hideProgressDialog();
                        // Any other answer keeps the file and, once OK is tapped, passes the
                        // decision to Utils.deleteAudioFileAlert with clientId; the dialog cannot
                        // be left with back, so OK is the only way out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setMessage("File is not uploaded!")
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Utils.deleteAudioFileAlert(getActivity(), clientId);
                                        dialogInterface.cancel();
                                        dialogInterface.dismiss();
                                    }
                                }).setCancelable(false);
                        builder.show();

                    }
                } catch (Exception e) {
                    // Any exception closes the dialog and shows the raw answer in a toast.
                    Utils.hideProgressDialog();
                    Utils.showToast("Bad response!\n" + result, getActivity());
                    e.getMessage();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClosed() {
    }

    @Override
    public void onOpened() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The receiver is released before super.onDestroy, with the activity passed while
        // getActivity can still return it.
        if (callRecordReceiver != null) {
            callRecordReceiver.release(getActivity());
        }
        super.onDestroy();
    }

    /**
     * --- add all call back implemented click listeners here---
     */

    @Override
    public void onDetailDescription(int pos) {
        // clientId is stored for the later upload and audio steps, then the detail fragment
        // replaces R.id.container; the host activity must be a DrawerActivity or the cast throws.
        clientId = app.crmContactArray.get(pos).getID();
        ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(CRMContactDetailMain.newInstance(app.crmContactArray.get(pos)), R.id.container);
    }

    /**
     * Static, so it holds the contact last touched across instances; the upload request and the
     * audio-file prompts send this id.
     */
    static String clientId = null;

    @Override
    public void onCallclick(int pos) {
        // Stored before the permission check so a recording made later is sent with this contact's
        // id.
        clientId = app.crmContactArray.get(pos).getID();
        // The call, storage and audio permissions are asked for first. Once they are held,
        // doPhoneCall offers a recorded or a normal call.
        if (Utils.checkCallPermission(this)) {
            doPhoneCall(app.crmContactArray.get(pos).getMobileNo());
        }
    }

    @Override
    public void onMailclick(int pos) {
        // This is an exact test. Only the "NA" placeholder opens no mail chooser.
        if (!app.crmContactArray.get(pos).getEmail().equals("NA")) {
            // ACTION_SEND carries the address in EXTRA_EMAIL as a one-item array, and the chooser,
            // titled with the client's name, lets the user pick the mail app.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{app.crmContactArray.get(pos).getEmail()});
            startActivity(Intent.createChooser(intent, "Send Email to " + app.crmContactArray.get(pos).getClientName()));
        }
    }

    @Override
    public void onDelete(int pos) {
        selectedPos = pos;
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage("Are you sure you want to delete?");
        dialog.setButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only sends the request; the row leaves the list when the DeleteCllient answer
                // reports success.
                new CRMCallRequests(CRMContactSearchFragment.this, true)
                        .DeleteCllient(app.crmContactArray.get(selectedPos)
                                .getID());
            }
        });

        dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Stores the number for record, then offers a recorded or a plain call. The test is on a
     * substring, so any number containing NA, such as NA itself, is skipped with no message,
     * unlike the exact test in onMailclick.
     */
    public void doPhoneCall(final String phoneNumber) {
        recordCall = phoneNumber;
        if (!phoneNumber.contains("NA")) {

            /*
             * Check that Device support telephony or not
             */
            mHandler = new Handler();
            // The dialog is posted to a handler created on the calling thread, so it shows on a
            // later pass of that thread's message loop.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Devices without telephony get a message with only a Cancel button instead of
                    // the choice.
                    if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setMessage("Choose the type of call for " + phoneNumber + " ");
                        dialog.setButton("Record Call", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    dialogInterface.cancel();
                                    // The flag must be set before record, which does nothing while
                                    // it is false.
                                    isRecord = true;
                                    CRMContactSearchFragment.this.record();
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        });

                        dialog.setButton2("Normal Call", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // ACTION_DIAL opens the dialer with the number filled in, and
                                    // the user still places the call; unlike record, no receiver
                                    // is registered here.
                                    Intent in = new Intent(Intent.ACTION_DIAL);
                                    in.setData(Uri.parse("tel:" + phoneNumber));
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(in);
                                } catch (Exception activityException) {
                                    Log.d("isNormalAlException", " >tvMobileClick>CRM_CSF> " + activityException.getMessage());
                                    activityException.getMessage();
                                }
                            }
                        });
                        dialog.setCancelable(true);
                        dialog.show();
                    } else {
                        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setMessage("Device Does Not Support To Make A Call");
                        dialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            });

        }
    }

    /**
     * Make a call from contact list when isRecord flag is set to true.
     */
    public void record() {
        // Any earlier receiver is passed to release before a new one replaces it in the field, and
        // the new one is registered for outgoing calls before the dialer opens, so it is in place
        // when the user places the call.
        try {
            if (isRecord) {
                callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + recordCall));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (callRecordReceiver != null) {
                    callRecordReceiver.release(getActivity());
                }
                callRecordReceiver = new MyCallRecordReceiver();
                getActivity().registerReceiver(callRecordReceiver,
                        new IntentFilter(NEW_OUTGOING_CALL));
                // Also ACTION_DIAL, so the user must still press call in the dialer.
                instance.getActivity().startActivity(callIntent);

            }
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * when user come back from call then this method call to ask from call uploading file or not
     */
    public void isFileUploadAlert(final File audioFile, final String binaryFile) {
        // Asks whether to upload the finished recording; the dialog cannot be cancelled, so Yes or
        // No must be chosen.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(instance.getContext());
            builder.setMessage("Do you want to upload recorded call?");
            // A null listener here plus a button listener set in onShow replaces the dialog's own
            // click handling, so tapping Yes without a connection keeps the dialog open.
            builder.setPositiveButton("Yes", null);
            builder.setCancelable(false);
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    dialogInterface.dismiss();
                    Utils.deleteAudioFileAlert(instance.getContext(), clientId);
                }
            });

            final AlertDialog alert = builder.create();
            // Set before show, because the Yes button can be fetched only once the dialog is
            // showing.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The upload goes ahead if either check passes; only when both report
                            // no connection does the toast appear.
                            if (!Utils.isNetAvailable(CRMContactSearchFragment.this.getContext()) &&
                                    !Utils.isWiFiAvailable(CRMContactSearchFragment.this.getContext())) {
                                Toast.makeText(CRMContactSearchFragment.this.getContext(), "No internet access!\nKindly try after sometimes!", Toast.LENGTH_LONG).show();
                            } else {
                                alert.dismiss();
                                alert.cancel();
                                // The answer returns to onResponceRetrive as InsertTelephonicTask;
                                // clientId is the contact last touched, and Utils.duration is sent
                                // as Utils holds it.
                                new TaskCallRequests(instance, true)
                                        .InsertTelephonicTask(clientId, audioFile.getName(), binaryFile, Utils.duration);
                            }
                        }
                    });
                }
            });
            alert.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * check permission
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only PERMISSION_REQUEST and reports each of the first three results in a toast;
        // nothing here places the call, so after granting the user taps call again.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                try {
                    // The toast appends the raw result, 0 for granted and -1 for denied, so a
                    // granted first result reads Permission granted!0.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.showToast("Permission granted!" + grantResults[0], instance.getContext());
                    } else if (grantResults.length > 0) {
                        Utils.showToast("Permission denied!" + grantResults[0], instance.getContext());
                    }
                    if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        Utils.showToast("Permission granted!" + grantResults[1], instance.getContext());
                    } else if (grantResults.length > 1) {
                        Utils.showToast("Permission denied!" + grantResults[1], instance.getContext());
                    }
                    if (grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        Utils.showToast("Permission granted!" + grantResults[2], instance.getContext());
                    } else if (grantResults.length > 2) {
                        Utils.showToast("Permission denied!" + grantResults[2], instance.getContext());
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
        }
    }

    /**
     * check condition while returns back from call
     */
    @Override
    public void onResume() {
        super.onResume();
        // All three flags in Utils must be set; they are cleared before the dialog shows, so each
        // time they are all set the prompt appears once.
        if (Utils.isClient && Utils.isCallStart && Utils.isCallComplited) {
            Utils.isClient = false;
            Utils.isCallStart = false;
            Utils.isCallComplited = false;
            // Reads the file and the data that Utils holds for the last recording.
            isFileUploadAlert(Utils.audioFile, Utils.binaryFile);
        }

    }
}
