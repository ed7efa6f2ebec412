/*
 * Handles the second page of a CRM new-client form: five lookup spinners (group, account, source,
 * industry, status) plus a billing address, and the submit action for the whole client. When the
 * view is created it requests a bundle of lookup lists. The reply arrives in onResponceRetrive,
 * which refills shared lists on App and builds each spinner's adapter. Each spinner's selection
 * listener stores the chosen record's ID into a static field. The create click snapshots the
 * basic-detail fragment's static views, checks them and sends CreateClient with those IDs. A
 * successful reply resets this page, the basic-detail page and, if built, the team-mate rights
 * page, then returns the pager to page 0.
 */
package com.beldetia.wms.crm.contact.fragments;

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
import com.beldetia.wms.crm.Utils.crmUtils;
import com.beldetia.wms.crm.models.Branch;
import com.beldetia.wms.crm.models.ClientIndustry;
import com.beldetia.wms.crm.models.ClientSource;
import com.beldetia.wms.crm.models.ClientStatus;
import com.beldetia.wms.crm.models.CrmAccount;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.crm.models.Group;
import com.beldetia.wms.crm.models.LegalID;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CRMContactOtherDetailFragment extends Fragment implements SOAPRequestListner {

    /**
     * Static so other classes can reach them without a fragment reference; they point at the views
     * of the most recently inflated layout, so setAdapter and clearAll need onCreateView to have
     * run first.
     */
    static Spinner spGroup, spAccount, spResPerSource,spRespPersIndustr,spResPersStatus;
    /**
     * Each sel field holds the ID of the chosen record, not its display name. They start as empty
     * strings, clearAll sets them to "-1", and the spinner listeners overwrite them.
     */
    public static String selGroup ="",selAccount ="",selResPerSource ="",selRespPersIndustr ="",selResPersStatus ="",address ="";
    public TextView tvCreate;
    public App app;
    public JsonParserUniversal jParser;
    static EditText etBillingAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the returned view is
        // attached by the fragment framework.
        View v = inflater.inflate(R.layout.crm_other_deatil, null);
        Utils.setupUI(v, getActivity());
        app = App.getInstance();
        jParser = new JsonParserUniversal();

        spGroup = (Spinner) v.findViewById(R.id.spGroup);
        spAccount = (Spinner) v.findViewById(R.id.spAccount);
        spResPerSource = (Spinner) v.findViewById(R.id.spResPersSource);
        spRespPersIndustr = (Spinner) v.findViewById(R.id.spResPersIndustry);
        spResPersStatus = (Spinner) v.findViewById(R.id.spResPersStatus);
        etBillingAddress=(EditText) v.findViewById(R.id.etBillingAddress);

        tvCreate = (TextView) v.findViewById(R.id.tvAssign);

        // Requests the lookup data as soon as the views exist, passing this fragment as the
        // listener; the reply is handled in onResponceRetrive under GetCADDLData.
        CRMCallRequests CRMCallRequests = new CRMCallRequests(CRMContactOtherDetailFragment.this, true);
        CRMCallRequests.GetCADDLData();

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the current text of the basic-detail views into that fragment's static
                // fields. Both the checks below and the CreateClient success handler, which builds
                // the phone contact name, then read the same snapshot.
                CRMContactBasicDetailFragment.companyName = CRMContactBasicDetailFragment.etCompanyName.getText().toString();
                CRMContactBasicDetailFragment.intial = CRMContactBasicDetailFragment.spInitial.getSelectedItem().toString();
                CRMContactBasicDetailFragment.fName = CRMContactBasicDetailFragment.etFirstName.getText().toString();
                CRMContactBasicDetailFragment.lName = CRMContactBasicDetailFragment.etLastName.getText().toString();
                CRMContactBasicDetailFragment.mobile = CRMContactBasicDetailFragment.etMobile.getText().toString();
                CRMContactBasicDetailFragment.email = CRMContactBasicDetailFragment.etEmail.getText().toString();
                CRMContactBasicDetailFragment.desc = CRMContactBasicDetailFragment.etDesc.getText().toString();
                address=etBillingAddress.getText().toString();

                // Only the first failing check shows a toast, in this order: first name, last
                // name, mobile present, mobile length. For example, mobile "1234567" is not empty
                // but has 7 characters, so it gets the "valid" message. Company, email and
                // description are not checked.
                if (CRMContactBasicDetailFragment.fName.isEmpty()) {
                    Utils.showToast("Please Provide FirstName In Basic Detail", getActivity());
                } else if (CRMContactBasicDetailFragment.lName.isEmpty()) {
                    Utils.showToast("Please Provide LastName In Basic Detail", getActivity());
                } else if (CRMContactBasicDetailFragment.mobile.isEmpty()) {
                    Utils.showToast("Please Provide MobileNumber In Basic Detail", getActivity());
                } else if (CRMContactBasicDetailFragment.mobile.length() < 8) {
                    Utils.showToast("Please Provide Valid MobileNumber", getActivity());
                } else {
                    // Priority comes from the basic-detail fragment's static field as it stands,
                    // and the billing address read above is passed after the five selected IDs.
                    CRMCallRequests CRMCallRequests = new CRMCallRequests(CRMContactOtherDetailFragment.this, true);
                    CRMCallRequests.CreateClient(CRMContactBasicDetailFragment.intial, CRMContactBasicDetailFragment.fName,
                            CRMContactBasicDetailFragment.lName, CRMContactBasicDetailFragment.companyName, CRMContactBasicDetailFragment.mobile,
                            CRMContactBasicDetailFragment.email, CRMContactBasicDetailFragment.desc, CRMContactBasicDetailFragment.priority,
                            selAccount, selGroup, selResPerSource, selRespPersIndustr, selResPersStatus,address, "");

                }
            }
        });

        return v;
    }

    /**
     * Despite the name, only moves each spinner back to its first entry; adapters are built by the
     * set*Spinner methods. It is called after a successful create, following clearAll.
     */
    public static void setAdapter() {
        spGroup.setSelection(0);
        spAccount.setSelection(0);
        spResPerSource.setSelection(0);
        spRespPersIndustr.setSelection(0);
        spResPersStatus.setSelection(0);
    }

    /**
     * Builds the names list in the same order as app.crmStatusArray, so the position the listener
     * receives indexes the matching record. If the array is refilled without calling this again,
     * positions and records can drift apart.
     */
    public void setClientStatusSpinner() {
        try {
            Log.i("TAG", "TAG : First Status Spinner");

            ArrayList<String> list = new ArrayList<String>();
            for (ClientStatus unitObj : app.crmStatusArray) {
                list.add(unitObj.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spResPersStatus.setAdapter(adapter);
            Log.i("TAG", "TAG : First Status Spinner set Data");

            spResPersStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // pos is the adapter position, which equals the index in crmStatusArray
                    // because the list was built from that array in order.
                    selResPersStatus = app.crmStatusArray.get(pos).getClientStatusID();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (Exception e) {
            // Any exception ends the method without a message, and the spinner keeps whatever
            // adapter and listener it had before.
            e.getMessage();
        }
    }

    /**
     * Uses the same pattern as setClientStatusSpinner, over app.crmSourceArray, storing
     * getClientSourceID into selResPerSource.
     */
    public void setClientSourceSpinner() {
        try {
            Log.i("TAG", "TAG : First Source Spinner");

            ArrayList<String> list = new ArrayList<String>();
            for (ClientSource unitObj : app.crmSourceArray) {
                list.add(unitObj.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spResPerSource.setAdapter(adapter);
            Log.i("TAG", "TAG : First Source Spinner set Data");

            spResPerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selResPerSource = app.crmSourceArray.get(pos).getClientSourceID();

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
     * Uses the same pattern over app.crmIndustryArray, storing getClientIndustryID into
     * selRespPersIndustr.
     */
    public void setClientIndustrySpinner() {
        try {
            Log.i("TAG", "TAG : First Industry Spinner");

            ArrayList<String> list = new ArrayList<String>();
            for (ClientIndustry unitObj : app.crmIndustryArray) {
                list.add(unitObj.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spRespPersIndustr.setAdapter(adapter);
            Log.i("TAG", "TAG : First Industry Spinner set Data");

            spRespPersIndustr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selRespPersIndustr = app.crmIndustryArray.get(pos).getClientIndustryID();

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
     * Uses the same pattern over app.crmAccountsArray, storing getAccountID into selAccount.
     */
    public void setAccountSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");

            ArrayList<String> list = new ArrayList<String>();
            for (CrmAccount unitObj : app.crmAccountsArray) {
                list.add(unitObj.getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spAccount.setAdapter(adapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");

            spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selAccount = app.crmAccountsArray.get(pos).getAccountID();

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
     * Uses the same pattern over app.crmGroupArray; the display text comes from getGroupName
     * rather than getName.
     */
    public void setGroupSpinner() {
        try {
            Log.i("TAG", "TAG : First Gropup Spinner");

            ArrayList<String> list = new ArrayList<String>();
            for (Group unitObj : app.crmGroupArray) {
                list.add(unitObj.getGroupName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, list);
            spGroup.setAdapter(adapter);
            Log.i("TAG", "TAG : First Group Spinner set Data");

            spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selGroup = app.crmGroupArray.get(pos).getGroupID();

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
     * Sets the IDs to "-1" rather than empty, so a later CreateClient sent without a new spinner
     * selection carries "-1". address also becomes "-1", but the create click re-reads it from
     * etBillingAddress.
     */
    public static void clearAll(){
        selGroup ="-1";selAccount ="-1";selResPerSource ="-1";selRespPersIndustr ="-1";selResPersStatus ="-1";address="-1";
        etBillingAddress.setText("");
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result) {
        Log.i("RESULT", "" + result);

        switch (request) {
            case GetCADDLData:
                try {
                    // The reply is expected to be a JSON array whose objects come in a fixed order
                    // by index: Account, Group, ClientIndustry, ClientSource, ClientStatus,
                    // LegalID, Branch, Employee. Each has a "Type" string and a "d" array.
                    JSONArray jArray = new JSONArray(result);
                    Log.i("TAG", "TAG : First Start");
                    // Each index is checked against its expected Type, ignoring case; on a
                    // mismatch that block is skipped. A missing index or key throws, which skips
                    // all later blocks and lands in the catch.
                    if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Account")) {
                        // An empty "d" array leaves the previous App list and spinner untouched
                        // instead of clearing them.
                        if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                            JSONArray jArrayD = jArray.getJSONObject(0).getJSONArray("d");
                            // Cleared before refilling so a repeated request replaces entries
                            // rather than adding duplicates.
                            app.crmAccountsArray.clear();
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : First Start");
                                // The parser fills the fresh model object from this JSON object,
                                // and its result is cast back to the model type before being
                                // added.
                                CrmAccount crmAccount = (CrmAccount) jParser.parseJson(jArrayD.getJSONObject(i), new CrmAccount());
                                app.crmAccountsArray.add(crmAccount);
                            }
                            // The adapter is built only after the list is complete, so spinner
                            // positions line up with list indexes.
                            setAccountSpinner();
                        }
                    }
                    Log.i("TAG", "TAG : After Account");

                    if (jArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Group")) {
                        if (jArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                            app.crmGroupArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(1).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After Account");
                                Group group = (Group) jParser.parseJson(jArrayD.getJSONObject(i), new Group());
                                app.crmGroupArray.add(group);
                            }
                            setGroupSpinner();
                        }
                    }
                    Log.i("TAG", "TAG : After Group");

                    if (jArray.getJSONObject(2).getString("Type").equalsIgnoreCase("ClientIndustry")) {
                        if (jArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                            app.crmIndustryArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(2).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After Group");
                                ClientIndustry clientIndustry = (ClientIndustry) jParser.parseJson(jArrayD.getJSONObject(i), new ClientIndustry());
                                app.crmIndustryArray.add(clientIndustry);
                            }
                            setClientIndustrySpinner();
                        }
                    }
                    Log.i("TAG", "TAG : After ClientIndustry");
                    if (jArray.getJSONObject(3).getString("Type").equalsIgnoreCase("ClientSource")) {
                        if (jArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                            app.crmSourceArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(3).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After ClientIndustry");
                                ClientSource clientSource = (ClientSource) jParser.parseJson(jArrayD.getJSONObject(i), new ClientSource());
                                app.crmSourceArray.add(clientSource);
                            }
                            setClientSourceSpinner();
                        }
                    }
                    Log.i("TAG", "TAG : After ClientSource");
                    if (jArray.getJSONObject(4).getString("Type").equalsIgnoreCase("ClientStatus")) {
                        if (jArray.getJSONObject(4).getJSONArray("d").length() > 0) {
                            app.crmStatusArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(4).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After ClientSource");
                                ClientStatus clientStatus = (ClientStatus) jParser.parseJson(jArrayD.getJSONObject(i), new ClientStatus());
                                app.crmStatusArray.add(clientStatus);
                            }
                            setClientStatusSpinner();
                        }
                    }
                    Log.i("TAG", "TAG : After ClientStatus");
                    if (jArray.getJSONObject(5).getString("Type").equalsIgnoreCase("LegalID")) {
                        if (jArray.getJSONObject(5).getJSONArray("d").length() > 0) {
                            // The LegalID, Branch and Employee lists are only stored on App; this
                            // fragment builds no spinner from them.
                            app.crmLegalIdArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(5).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After ClientStatus");
                                LegalID legalID = (LegalID) jParser.parseJson(jArrayD.getJSONObject(i), new LegalID());
                                app.crmLegalIdArray.add(legalID);
                            }
                        }
                    }
                    Log.i("TAG", "TAG : After ClientStatus");
                    if (jArray.getJSONObject(6).getString("Type").equalsIgnoreCase("Branch")) {
                        if (jArray.getJSONObject(6).getJSONArray("d").length() > 0) {
                            app.crmBranchArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(6).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After ClientStatus");
                                Branch branch = (Branch) jParser.parseJson(jArrayD.getJSONObject(i), new Branch());
                                app.crmBranchArray.add(branch);
                            }
                        }
                    }


                    Log.i("TAG", "TAG : After Branch");
                    if (jArray.getJSONObject(7).getString("Type").equalsIgnoreCase("Employee")) {
                        if (jArray.getJSONObject(7).getJSONArray("d").length() > 0) {
                            app.crmEmployeeArray.clear();
                            JSONArray jArrayD = jArray.getJSONObject(7).getJSONArray("d");
                            for (int i = 0; i < jArrayD.length(); i++) {
                                Log.i("TAG", "TAG : After Branch");
                                Employee employee = (Employee) jParser.parseJson(jArrayD.getJSONObject(i), new Employee());
                                app.crmEmployeeArray.add(employee);
                            }
                        }
                    }
                    Log.i("TAG", "TAG : After Branch");

                    Utils.hideProgressDialog();

                } catch (Exception e) {
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            case CreateClient:
                try {
                    // The CreateClient reply is a JSON object. Without a "Response" key no toast
                    // is shown, though the progress dialog is still hidden below.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("Response")) {
                        // getString turns a JSON boolean true into "true", so both a boolean and a
                        // string "true" count as success.
                        if (jsonObject.getString("Response").equalsIgnoreCase("true")) {
                            // A phone contact is written only when the basic-detail checkbox is
                            // ticked.
                            if (CRMContactBasicDetailFragment.cbAddtoContact.isChecked()) {

                                // Appends the company to the contact name when one is given. For
                                // example, first "First", last "Last" and company "Co" give "First
                                // Last - Co"; with an empty company the name is "First Last".
                                if(!CRMContactBasicDetailFragment.companyName.equalsIgnoreCase("") && !CRMContactBasicDetailFragment.companyName.isEmpty()){
                                    crmUtils. writeContact(CRMContactBasicDetailFragment.fName+" "+CRMContactBasicDetailFragment.lName+" - "+CRMContactBasicDetailFragment.companyName,CRMContactBasicDetailFragment.mobile,getActivity());
                                }else {

                                    crmUtils. writeContact(CRMContactBasicDetailFragment.fName+" "+CRMContactBasicDetailFragment.lName,CRMContactBasicDetailFragment.mobile,getActivity());
                                }
                            }
                            // Resets in this order: the checkbox, the basic-detail fields, this
                            // page's IDs and address, then the spinner positions.
                            CRMContactBasicDetailFragment.cbAddtoContact.setChecked(false);
                            CRMContactBasicDetailFragment.clearAll();
                            clearAll();
                            setAdapter();
                            // The rights fragment is reset only when its static checkbox and
                            // adapter are non-null, so its clearAll is skipped if that page was
                            // never built.
                            if(CRMContactTeamMateRightsFragment.cbSelectAll != null && CRMContactTeamMateRightsFragment.adapter != null) {
                                CRMContactTeamMateRightsFragment.clearAll();
                            }
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                            // Sends the user back to the first page of the form after a successful
                            // create.
                            CRMContactAddMain.pager.setCurrentItem(0);
                        } else {
                            Utils.showToast(jsonObject.getString("ResponseMessage"), getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any parse or view error during success handling shows this generic message
                    // instead of the server's.
                    Utils.showToast("Unable to create client, please try again", getActivity());
                }
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }

        // Also runs for request types with no case, so the progress dialog is hidden for every
        // reply this listener receives.
        Utils.hideProgressDialog();
    }

}
