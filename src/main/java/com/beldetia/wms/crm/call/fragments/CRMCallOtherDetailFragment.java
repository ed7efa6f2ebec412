/*
 * Collects the secondary details of a new CRM call and submits the call using the fields of the
 * basic-details fragment. On view creation it requests the drop-down data. onResponceRetrive
 * parses that reply into shared App lists and fills four spinners, whose listeners write the
 * chosen IDs into public static strings. The create button checks duration and subject held in
 * CRMCallBasicDetailFragment's static fields, then sends createCall with CRMCallAddMain.parentID.
 * A successful reply resets both fragments through clearAll. Views and values live in static
 * fields, so onCreateView must have run before clearAll or any spinner setter is used.
 */
package com.beldetia.wms.crm.call.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CRMCallOtherDetailFragment extends Fragment implements SOAPRequestListner {
    TextView tvCreate;
    /**
     * Static so that the static clearAll can read the App lists; it is assigned in onCreateView.
     */
    static App app;
    JsonParserUniversal jParser;
    /**
     * Static so that clearAll can reach the spinners without an instance; onDestroyView nulls them
     * again.
     */
    static Spinner spCallPurpose, spCallResult, spCallStatus, spWorkType;
    /**
     * Each holds "-1" until its spinner's selection listener or clearAll stores a real ID taken
     * from the matching App list.
     */
    public static String callPurpose = "-1", callResult = "-1", callStatus = "-1", workType = "-1";
    static EditText etDesc;
    /**
     * Updated only when the create button is tapped, not on each keystroke.
     */
    public static String desc = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout params declared on the root of the XML are not applied.
        View view = inflater.inflate(R.layout.crm_call_other_detail, null);
        Utils.setupUI(view, getActivity());
        app = App.getInstance();
        jParser = new JsonParserUniversal();


        spCallPurpose = (Spinner) view.findViewById(R.id.spCallPurpose);
        spCallResult = (Spinner) view.findViewById(R.id.spCallResult);
        spCallStatus = (Spinner) view.findViewById(R.id.spCallStatus);
        spWorkType = (Spinner) view.findViewById(R.id.spWorkType);

        etDesc = (EditText) view.findViewById(R.id.etDesc);

        tvCreate = (TextView) view.findViewById(R.id.tvAssign);

        // Always fetched, as the search screens keep their own Type and Result lists in the same
        // App lists. The spinners are filled later, in onResponceRetrive, after the reply arrives.
        new CRMCallRequests(CRMCallOtherDetailFragment.this, true).GetCallDDLData();

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read before validation, so the description is stored even when a missing
                // duration or subject stops the submit.
                desc = etDesc.getText().toString();
                // An empty duration flags the field, sets duration to "" and stops the submit.
                if (!CRMCallBasicDetailFragment.etDuration.getText().toString().equalsIgnoreCase("")) {
                    CRMCallBasicDetailFragment.duration = CRMCallBasicDetailFragment.etDuration.getText().toString();
                } else {
                    CRMCallBasicDetailFragment.duration = "";
                    CRMCallBasicDetailFragment.etDuration.setError("Please provide time duration in minute(s)");
                    Utils.showToast("Please provide time duration", getActivity());
                    return;
                }
                // With a duration present, the subject is the remaining field that blocks creation.
                if (CRMCallBasicDetailFragment.etCallSubject.getText().toString().equalsIgnoreCase("")) {
                    CRMCallBasicDetailFragment.etCallSubject.setError("Please provide call subject");
                    Utils.showToast("Please provide call subject", getActivity());
                } else {
                    CRMCallBasicDetailFragment.callSubject = CRMCallBasicDetailFragment.etCallSubject.getText().toString();
                    // The reply comes back to onResponceRetrive as the createCall request; the
                    // second argument is always "-1" from this screen.
                    new CRMCallRequests(CRMCallOtherDetailFragment.this, true).createCall(CRMCallAddMain.parentID, "-1");
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares references, so the statics are cleared only while they still point at this
        // fragment's views, and a newer instance that already reassigned them keeps its own.
        if (getView() != null && spWorkType == getView().findViewById(R.id.spWorkType)) {
            spCallPurpose = null;
            spCallResult = null;
            spCallStatus = null;
            spWorkType = null;
            etDesc = null;
        }
    }

    /**
     * The label list is built in the same order as app.crmWorktypeArray, so a spinner position is
     * also an index into that list. Any exception, such as a null spinner after onDestroyView, is
     * caught and ignored.
     */
    public void setWorkTypeSpinner() {
        try {
            ArrayList<String> lst = new ArrayList<String>();
            for (CRMWorkType cc : app.crmWorktypeArray) {
                lst.add(cc.getWorkType());
            }

            ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, lst);
            spWorkType.setAdapter(aa);
            spWorkType
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            // Maps position straight to the list; picking the third label
                            // (position 2) stores the ID of element 2.
                            workType = app.crmWorktypeArray.get(position).getWorkTypeID();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Same pattern as the work-type spinner, over app.crmCallStatusArray; labels and IDs stay
     * aligned by index.
     */
    public void setCallStatusSpinner() {
        try {
            ArrayList<String> lst = new ArrayList<String>();
            for (CallStatus cc : app.crmCallStatusArray) {
                lst.add(cc.getCallStatusName());
            }

            ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, lst);
            spCallStatus.setAdapter(aa);
            spCallStatus
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            // Relies on the list being unchanged since the adapter was built; a
                            // refill between the two would shift which ID a position gives.
                            callStatus = app.crmCallStatusArray.get(position).getCallStatusID();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Fills the result spinner from app.crmCallResultArray, in the same order the listener later
     * uses to look up IDs.
     */
    public void setCallResultSpinner() {
        try {
            ArrayList<String> lst = new ArrayList<String>();
            for (CallResult cc : app.crmCallResultArray) {
                lst.add(cc.getCallResultName());
            }

            ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, lst);
            spCallResult.setAdapter(aa);
            spCallResult
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            // Writes the static callResult, which the createCall request is
                            // expected to read.
                            callResult = app.crmCallResultArray.get(position)
                                    .getCallResultID();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Fills the purpose spinner from app.crmCallPurposArray, the list the purpose block of the
     * drop-down reply has just refilled.
     */
    public void setCallPurposeSpinner() {
        try {
            ArrayList<String> lst = new ArrayList<String>();
            for (CallPurpose cc : app.crmCallPurposArray) {
                lst.add(cc.getCallPurposeName());
            }

            ArrayAdapter<String> aa = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_dropdown_item, lst);
            spCallPurpose.setAdapter(aa);
            spCallPurpose
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            // Position k gives the ID of element k, so the label list and this
                            // lookup must keep the same order.
                            callPurpose = app.crmCallPurposArray.get(position)
                                    .getCallPurposeID();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    /**
     * Runs after a call is created. It needs live views and at least one entry in each of the four
     * lists; otherwise a NullPointerException or IndexOutOfBoundsException is thrown.
     */
    public static void clearAll() {
        CRMCallBasicDetailFragment.clearAll();
        etDesc.setText("");
        desc = "";
        // Sets each ID directly from element 0 instead of waiting for the listener, so the values
        // match the reset selection at once.
        spWorkType.setSelection(0);
        workType = app.crmWorktypeArray.get(0).getWorkTypeID();
        spCallStatus.setSelection(0);
        callStatus = app.crmCallStatusArray.get(0).getCallStatusID();
        spCallResult.setSelection(0);
        callResult = app.crmCallResultArray.get(0).getCallResultID();
        spCallPurpose.setSelection(0);
        callPurpose = app.crmCallPurposArray.get(0).getCallPurposeID();
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS REQUESTTYPE, String result) {
        // Logs the raw reply for every request type.
        Log.i("RESULT", "" + result);
        switch (REQUESTTYPE) {

            case GetCallDDLData:
                try {
                    // An empty reply skips all parsing; the progress dialog is still hidden at the
                    // end of the method.
                    if (!result.isEmpty()) {
                        // Expects nine objects at fixed positions 0 to 8, each with a "Type" label
                        // and a "d" array. A shorter array throws at the first missing index and
                        // leaves the later lists as they were. A position whose label does not
                        // match is skipped; for example, if element 4 is not "Purpose", the
                        // purpose list and its spinner stay unchanged.
                        JSONArray jArray = new JSONArray(result);
                        if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Lead")) {

                            // An empty "d" keeps the previous list, so a list is replaced only
                            // when at least one item arrives.
                            if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                                JSONArray j = jArray.getJSONObject(0).getJSONArray("d");

                                // Cleared just before refilling, so repeated fetches do not add
                                // duplicate entries.
                                app.crmCallLeadArray.clear();

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmCallLeadArray.add((CallLead) jParser.parseJson(j.getJSONObject(k), new CallLead()));
                                }
                            }
                        }
                        if (jArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Opportunity")) {
                            if (jArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                app.crmOpportunityArray.clear();
                                JSONArray j = jArray.getJSONObject(1).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmOpportunityArray.add((Opportunity) jParser.parseJson(j.getJSONObject(k), new Opportunity()));
                                }
                            }
                        }
                        if (jArray.getJSONObject(2).getString("Type").equalsIgnoreCase("Client")) {

                            if (jArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                                app.crmCallClientArray.clear();
                                JSONArray j = jArray.getJSONObject(2).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    // Client rows are parsed into the same CallLead model as
                                    // leads.
                                    app.crmCallClientArray.add((CallLead) jParser.parseJson(j.getJSONObject(k), new CallLead()));
                                }
                            }

                        }
                        if (jArray.getJSONObject(3).getString("Type").equalsIgnoreCase("Type")) {

                            if (jArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                                app.crmCallTypeArray.clear();
                                JSONArray j = jArray.getJSONObject(3).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmCallTypeArray.add((CallType) jParser.parseJson(j.getJSONObject(k), new CallType()));
                                }
                            }

                        }
                        if (jArray.getJSONObject(4).getString("Type").equalsIgnoreCase("Purpose")) {

                            if (jArray.getJSONObject(4).getJSONArray("d").length() > 0) {
                                app.crmCallPurposArray.clear();
                                JSONArray j = jArray.getJSONObject(4).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmCallPurposArray.add((CallPurpose) jParser.parseJson(j.getJSONObject(k), new CallPurpose()));
                                }
                                // Only purpose, status, result and work type feed spinners here;
                                // the lead, opportunity, client, type and employee lists are only
                                // stored in App.
                                setCallPurposeSpinner();
                            }

                        }
                        if (jArray.getJSONObject(5).getString("Type").equalsIgnoreCase("Status")) {

                            if (jArray.getJSONObject(5).getJSONArray("d").length() > 0) {
                                app.crmCallStatusArray.clear();
                                JSONArray j = jArray.getJSONObject(5).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmCallStatusArray.add((CallStatus) jParser.parseJson(j.getJSONObject(k), new CallStatus()));
                                }
                                // Rebuilds the status spinner's adapter from the refilled list so
                                // that positions match the new IDs.
                                setCallStatusSpinner();
                            }

                        }
                        if (jArray.getJSONObject(6).getString("Type").equalsIgnoreCase("Result")) {

                            if (jArray.getJSONObject(6).getJSONArray("d").length() > 0) {
                                app.crmCallResultArray.clear();
                                JSONArray j = jArray.getJSONObject(6).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmCallResultArray.add((CallResult) jParser.parseJson(j.getJSONObject(k), new CallResult()));
                                }
                                // Called only when the reply carried at least one result, so the
                                // adapter never goes empty here.
                                setCallResultSpinner();
                            }


                        }
                        if (jArray.getJSONObject(7).getString("Type").equalsIgnoreCase("AssignToEmployee")) {

                            if (jArray.getJSONObject(7).getJSONArray("d").length() > 0) {
                                // Clear and refill happen only when the reply carries employees,
                                // so an empty reply keeps the old list.
                                app.crmCallAsignEmArray.clear();
                                JSONArray j = jArray.getJSONObject(7).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmCallAsignEmArray.add((AssignToEmployee) jParser.parseJson(j.getJSONObject(k), new AssignToEmployee()));
                                }
                            }

                        }
                        if (jArray.getJSONObject(8).getString("Type").equalsIgnoreCase("WorkType")) {

                            if (jArray.getJSONObject(8).getJSONArray("d").length() > 0) {
                                app.crmWorktypeArray.clear();
                                JSONArray j = jArray.getJSONObject(8).getJSONArray("d");

                                for (int k = 0; k < j.length(); k++) {
                                    app.crmWorktypeArray.add((CRMWorkType) jParser.parseJson(j.getJSONObject(k), new CRMWorkType()));
                                }
                                // Work type comes last in the array, so a failure at any earlier
                                // index also leaves this spinner unfilled.
                                setWorkTypeSpinner();
                            }


                        }
                        // Reached only when all nine positions parsed without an exception.
                        Utils.hideProgressDialog();
                    }

                } catch (Exception ex) {
                    ex.getMessage();
                }
                break;
            case createCall:
                // Set before the toast and clearAll, so an exception thrown after a confirmed
                // success does not also show the uncertain-outcome toast.
                boolean created = false;
                try {
                    JSONObject jObj = new JSONObject(result);
                    // A reply without "Response" shows no message at all; only the dialog is
                    // hidden.
                    if (jObj.has("Response")) {
                        // Compares text, case-insensitively, so "True" and "TRUE" count as
                        // success.
                        if (jObj.getString("Response").equalsIgnoreCase("true")) {
                            created = true;
                            Utils.showToast(jObj.getString("ResponseMessage"), getActivity());
                            // Resets both fragments, which needs the App lists to be non-empty.
                            clearAll();
                        } else {
                            // The server's message is shown as is; the entered fields stay in
                            // place so the user can correct them.
                            Utils.showToast(jObj.getString("ResponseMessage"), getActivity());
                        }

                    }
                } catch (Exception ex) {
                    ex.getMessage();
                    // Reached for a non-JSON reply, or when "ResponseMessage" is missing on the
                    // failure path. In both cases the user is told the outcome is unknown.
                    if (!created) {
                        Utils.showToast("Could not confirm whether the call was created", getActivity());
                    }
                }
                // Hidden here and again after the switch; both calls run for this request type.
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }
        // Runs for every request type, including ones that fall to the default branch, so the
        // dialog never stays open after a reply.
        Utils.hideProgressDialog();
    }


}
