/*
 * Collects the last page of a multi-page lead form: group, account, client source, industry and
 * status spinners plus a billing address. On view creation it asks for the dropdown data with
 * GetCSDDLData; the response fills the shared App lists and rebuilds each spinner's adapter from
 * them. Selection listeners copy the chosen entry's ID and position into static fields. The create
 * tap then reads those fields, the other pages' static views and the App work-flow and product
 * lists, and sends a CL request. A successful CL or CreateLead response resets everything through
 * clearData and rebuilds the lead screen.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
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
import com.beldetia.wms.common_utils.rest.CallRequests;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.models.Branch;
import com.beldetia.wms.crm.models.ClientIndustry;
import com.beldetia.wms.crm.models.ClientSource;
import com.beldetia.wms.crm.models.ClientStatus;
import com.beldetia.wms.crm.models.CrmAccount;
import com.beldetia.wms.crm.models.Employee;
import com.beldetia.wms.crm.models.Group;
import com.beldetia.wms.crm.models.LegalID;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements both listener types because the dropdown data arrives through onResponceRetrive while
 * the CL create call answers through onResponseRetrives.
 */
public class CRMLeadOtherDetailFragment extends Fragment implements SOAPRequestListner, RestRequestListner {

    App app;
    /**
     * Static so that the static setAdapter can reach them without an instance; they point at the
     * views from the most recent onCreateView.
     */
    static Spinner spGroup, spAccount, spResPerSource, spRespPersIndustr, spResPersStatus;
    /**
     * Chosen entry IDs that are sent in the CL call; each stays "-1" until its spinner's listener
     * runs, and clearData and clearAll put it back to "-1".
     */
    static String selGroup = "-1", selAccount = "-1", selResPerSource = "-1", selRespPersIndustr = "-1",
            selResPersStatus = "-1", address = "";
    public JsonParserUniversal jParser;
    static View rootView;
    /**
     * Spinner positions of the current choices; each setXxxSpinner passes one to setSelection
     * after rebuilding its adapter, so a reloaded list keeps the earlier choice.
     */
    static int selGroupId, selAccountId, selResPerSourceId, selRespPersIndustrId, selResPersStatusId, addressId;
    static EditText etBillingAddress;
    /**
     * Rebuilt on every create tap from the work-flow rows marked as selected.
     */
    JSONArray jsonArray;
    public TextView tvCreate;
    /**
     * Overwritten from the form fields on each create tap; the initial values only matter before
     * the first tap.
     */
    String opportunityName = "", expRev = "0", probablity = "", createOpp = "0",
            companyName = "-1", intial = "-1", fName = "-1", lName = "-1", mobile = "-1", email = "-1", desc = "-1", priority = "-1";
    CRMLeadOtherDetailFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        rootView = inflater.inflate(R.layout.crm_lead_other_deatil, null);
        Utils.setupUI(rootView, getActivity());
        instance = this;
        app = App.getInstance();
        jParser = new JsonParserUniversal();
        spGroup = (Spinner) rootView.findViewById(R.id.spGroup);
        spAccount = (Spinner) rootView.findViewById(R.id.spAccount);
        spResPerSource = (Spinner) rootView.findViewById(R.id.spResPersSource);
        spRespPersIndustr = (Spinner) rootView.findViewById(R.id.spResPersIndustry);
        spResPersStatus = (Spinner) rootView.findViewById(R.id.spResPersStatus);
        etBillingAddress = (EditText) rootView.findViewById(R.id.etBillingAddress);
        tvCreate = (TextView) rootView.findViewById(R.id.tvAssign);

        // The response to this request is handled in onResponceRetrive under GetCSDDLData, which
        // rebuilds the spinner adapters once the lists arrive.
        CRMCallRequests crmCallRequests = new CRMCallRequests(CRMLeadOtherDetailFragment.this, true);
        crmCallRequests.GetCSDDLData();

        // The spinners are filled from the cached App lists here only when
        // ProductLeadFragment.etQuantity exists. Otherwise filling waits for the GetCSDDLData
        // response. The selection listeners are attached in both cases.
        if (spGroup != null && ProductLeadFragment.etQuantity != null) {
            setClientStatusSpinner();
            setClientSourceSpinner();
            setClientIndustrySpinner();
            setAccountSpinner();
            setGroupSpinner();
            spGroup.setSelection(0, true);
            spAccount.setSelection(0);
            spResPerSource.setSelection(0);
            spRespPersIndustr.setSelection(0);
            spResPersStatus.setSelection(0);
        }
        // Listeners are attached after any adapters are set, and later setAdapter calls on the
        // spinners keep them, so a response that rebuilds the adapters needs no new listeners.
        onSelect();

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the other pages' static views directly, so each of those fields must
                // already hold a view when the tap happens; spInitial also needs a selected item
                // for toString to work.
                address = etBillingAddress.getText().toString();
                companyName = CRMLeadBasicDetailFragment.etCompanyName.getText().toString();
                intial = CRMLeadBasicDetailFragment.spInitial.getSelectedItem().toString();
                fName = CRMLeadBasicDetailFragment.etFirstName.getText().toString();
                lName = CRMLeadBasicDetailFragment.etLastName.getText().toString();
                mobile = CRMLeadBasicDetailFragment.etMobile.getText().toString();
                email = CRMLeadBasicDetailFragment.etEmail.getText().toString();
                desc = CRMLeadBasicDetailFragment.etDesc.getText().toString();
                opportunityName = WorkFlowLeadFragment.etOpportunityName.getText().toString();
                expRev = WorkFlowLeadFragment.etExptRevenue.getText().toString();
                probablity = WorkFlowLeadFragment.etProbablity.getText().toString();
                // A new array on each tap keeps rows from an earlier tap out of this request.
                jsonArray = new JSONArray();
                // Only rows whose select flag is 1 go into WorkType. For example, three rows with
                // flags 1, 0, 1 give two objects, for rows 0 and 2.
                for (int i = 0; i < app.workFlowArray.size(); i++) {
                    if (app.workFlowArray.get(i).getSelect() == 1) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                            // Missing or empty details and remarks are sent as an empty string,
                            // and a missing or empty amount as "0", so every object carries all
                            // four keys.
                            json.put("Details", app.workFlowArray.get(i).getDetails() != null && !app.workFlowArray.get(i).getDetails().isEmpty() ? app.workFlowArray.get(i).getDetails() : "");
                            json.put("Remarks", app.workFlowArray.get(i).getRemarks() != null && !app.workFlowArray.get(i).getRemarks().isEmpty() ? app.workFlowArray.get(i).getRemarks() : "");
                            json.put("Amount", app.workFlowArray.get(i).getAmount() != null && !app.workFlowArray.get(i).getAmount().isEmpty() ? app.workFlowArray.get(i).getAmount() : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(json);
                    }
                }
                System.out.println("JSON ARRAY >> " + jsonArray.toString());

                StringBuilder itemIds = new StringBuilder();
                StringBuilder itemName = new StringBuilder();
                StringBuilder itemQty = new StringBuilder();

                // Three comma-joined lists are built in the same order. For example, products A
                // (qty 2) and B (qty 5) give their product ids, names "A,B" and quantities "2,5".
                // An empty product list gives three empty strings.
                for (int i = 0; i < app.tempProductarray.size(); i++) {
                    itemIds.append((i == 0) ? app.tempProductarray.get(i).getId() : ("," + app.tempProductarray.get(i).getId()));
                    itemName.append((i == 0) ? app.tempProductarray.get(i).getName() : ("," + app.tempProductarray.get(i).getName()));
                    itemQty.append((i == 0) ? app.tempProductarray.get(i).getQty() : ("," + app.tempProductarray.get(i).getQty()));
                }
                // Built and sent whether or not an opportunity is requested; CreateOpp tells the
                // receiver whether to use the other fields.
                JSONObject json = new JSONObject();
                try {
                    json.put("CreateOpp", WorkFlowLeadFragment.createOpp);
                    json.put("OppName", opportunityName);
                    json.put("OppRevenue", expRev);
                    json.put("OppStatus", WorkFlowLeadFragment.selStatus);
                    json.put("OppResult", WorkFlowLeadFragment.opportunityResult);
                    json.put("OppProbability", probablity);
                    json.put("OppDate", WorkFlowLeadFragment.closingDate);
                    json.put("WorkType", jsonArray);
                    json.put("OppItemidlist", itemIds.toString());
                    json.put("OppItemlist", itemName.toString());
                    json.put("OppItemQntlist", itemQty.toString());
                } catch (Exception e) {
                    e.getMessage();
                }
                System.out.println("JSON ARRAY >> " + json.toString());

                // Validation order is first name, then last name, then opportunity fields.
                if (fName.isEmpty()) {
                    Utils.showToast("Please Provide FirstName", getActivity());
                } else if (lName.isEmpty()) {
                    Utils.showToast("Please Provide LastName", getActivity());
                } else if (WorkFlowLeadFragment.createOpp.equalsIgnoreCase("1")) {
                    if (opportunityName.equalsIgnoreCase("")) {
                        WorkFlowLeadFragment.etOpportunityName.setError("Please provide opportunity name");
                        Utils.showToast("Please provide opportunity name", getActivity());
                    } else if (expRev.equalsIgnoreCase("")) {
                        WorkFlowLeadFragment.etExptRevenue.setError("Please provide expected revenue");
                        Utils.showToast("Please provide expected revenue", getActivity());
                    } else {
                        System.out.println("CL METHOD CALL >> \n-intial : " + intial + "\n-fName : " + fName +
                                "\n-lName : " + lName + "\n-mobile : " + mobile + "\n-email : "
                                + email + "\n-desc : " + desc + "\n-priority : " + CRMLeadBasicDetailFragment.priority +
                                "\n-selAccount : " + selAccount + "\n-selGroup : " + selGroup + "\n-selResPerSource : " + selResPerSource +
                                "\n-selRespPersIndustr : " + selRespPersIndustr + "\n-selResPersStatus : " + selResPersStatus + "\n-address : " + address
                                + "\n-" + json.toString());

                        // The result comes back in onResponseRetrives under CL, where success
                        // calls clearData.
                        CallRequests callRequests = new CallRequests(CRMLeadOtherDetailFragment.this, true);
                        callRequests.CL(intial, fName, lName, mobile, email, desc,
                                CRMLeadBasicDetailFragment.priority, selAccount, selGroup, selResPerSource,
                                selRespPersIndustr, selResPersStatus, address, json);
                    }
                } else {
                    System.out.println("CL METHOD CALL >> \n-intial : " + intial + "\n-fName : " + fName +
                            "\n-lName : " + lName + "\n-mobile : " + mobile + "\n-email : "
                            + email + "\n-desc : " + desc + "\n-priority : " + CRMLeadBasicDetailFragment.priority +
                            "\n-selAccount : " + selAccount + "\n-selGroup : " + selGroup + "\n-selResPerSource : " + selResPerSource +
                            "\n-selRespPersIndustr : " + selRespPersIndustr + "\n-selResPersStatus : " + selResPersStatus + "\n-address : " + address
                            + "\n-" + json.toString());
                    CallRequests callRequests = new CallRequests(CRMLeadOtherDetailFragment.this, true);
                    callRequests.CL(intial, fName, lName, mobile, email, desc,
                            CRMLeadBasicDetailFragment.priority, selAccount, selGroup, selResPerSource,
                            selRespPersIndustr, selResPersStatus, address, json);
                }
            }
        });

        return rootView;
    }

    /**
     * Maps each spinner's position to an entry in the App list at the same index, so every adapter
     * must be built from that list in the same order. For example, choosing status position 2
     * stores crmStatusArray.get(2)'s status ID and the position 2.
     */
    private void onSelect() {
        spResPersStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selResPersStatus = app.crmStatusArray.get(i).getClientStatusID();
                selResPersStatusId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spResPerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selResPerSource = app.crmSourceArray.get(i).getClientSourceID();
                selResPerSourceId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spRespPersIndustr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selRespPersIndustr = app.crmIndustryArray.get(i).getClientIndustryID();
                selRespPersIndustrId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selAccount = app.crmAccountsArray.get(i).getAccountID();
                selAccountId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selGroup = app.crmGroupArray.get(i).getGroupID();
                selGroupId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Resets this page, the shared work-flow and product lists and the back stack, then shows a
     * fresh lead screen; called after a successful create.
     */
    private void clearData() {
        selGroup = "-1";
        selAccount = "-1";
        selResPerSource = "-1";
        selRespPersIndustr = "-1";
        selResPersStatus = "-1";
        address = "";

        // When the position really changes, the selection listener fires and stores the first
        // entry's ID, replacing the "-1" set just above.
        spGroup.setSelection(0);
        spAccount.setSelection(0);
        spResPerSource.setSelection(0);
        spResPersStatus.setSelection(0);
        spRespPersIndustr.setSelection(0);
        etBillingAddress.setText("");

        // Zero positions make the next adapter rebuild select the first entry.
        selGroupId = selAccountId = selResPerSourceId = selResPersStatusId = selRespPersIndustrId = addressId = 0;

        // Returns the pager to the first page so the next lead starts on the basic details.
        CRMLeadAddMain.pager.setCurrentItem(0);

        // Emptied so the next lead starts with no work types or products from this one;
        // app.jsonArray is replaced rather than cleared.
        app.workFlowArray.clear();
        app.jsonArray = new JSONArray();
        app.tempProductarray.clear();

        FragmentManager fm = getActivity()
                .getSupportFragmentManager();
        // Pops entries while more than one is on the back stack. After each pop it sets the action
        // bar title from the registered title of the fragment at the back-stack-count index, or
        // calls onBackPressed when that slot is null.
        try {
            for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {
                Fragment frag = getActivity()
                        .getSupportFragmentManager().getFragments()
                        .get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                MyTaskFragment myTaskFrag = (MyTaskFragment) frag
                        .getChildFragmentManager().findFragmentByTag("0");
                TeamWorkingTaskFragment teamTaskFrag = (TeamWorkingTaskFragment) frag.getChildFragmentManager()
                        .findFragmentByTag("1");

                if (fm.getBackStackEntryCount() != 1) {
                    fm.popBackStack();
                    Log.i("Backstackentry", fm.getBackStackEntryCount() + "");
                    Fragment topFragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                    if (topFragment != null) {
                        String title = App.fragmentRegister.getTitle(topFragment);
                        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
                    } else {
                        Log.i("Backstackentry", fm.getBackStackEntryCount() + "");
                        getActivity().onBackPressed();
                    }
                }
            }
            ((DrawerActivity) getActivity())
                    .transactionFragmentsWithoutToogle(CRMLeadAddMain.newInstance(), R.id.container);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Moves every spinner back to its first entry; it relies on onCreateView having set the static
     * spinners, otherwise the first call throws.
     */
    public static void setAdapter() {
        spGroup.setSelection(0, true);
        spAccount.setSelection(0);
        spResPerSource.setSelection(0);
        spRespPersIndustr.setSelection(0);
        spResPersStatus.setSelection(0);
    }

    /**
     * Builds the status adapter from the names in crmStatusArray, in the list's order, which the
     * onSelect listener relies on when it indexes that list by position. Any exception, such as a
     * missing activity, is swallowed and leaves the old adapter in place.
     */
    public void setClientStatusSpinner() {
        try {
            Log.i("TAG", "TAG : First Status Spinner");
            ArrayList<String> statusName = new ArrayList<>();
            for (ClientStatus status : app.crmStatusArray) {
                statusName.add(status.getName());
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, statusName);
            spResPersStatus.setAdapter(adapter);
            Log.i("TAG", "TAG : First Status Spinner set Data");
            // Restores the stored position so that a rebuild after the dropdown response keeps the
            // user's choice.
            spResPersStatus.setSelection(selResPersStatusId);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Same steps as the status spinner, using crmSourceArray; the stored source position is
     * reapplied after the adapter is replaced.
     */
    public void setClientSourceSpinner() {
        try {
            Log.i("TAG", "TAG : First Source Spinner");
            ArrayList<String> sourceName = new ArrayList<>();
            for (ClientSource source : app.crmSourceArray) {
                sourceName.add(source.getName());
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sourceName);
            spResPerSource.setAdapter(adapter);
            Log.i("TAG", "TAG : First Source Spinner set Data");
            spResPerSource.setSelection(selResPerSourceId);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Same steps, using crmIndustryArray and its stored position.
     */
    public void setClientIndustrySpinner() {
        try {
            Log.i("TAG", "TAG : First Industry Spinner");
            ArrayList<String> industryName = new ArrayList<>();
            for (ClientIndustry industry : app.crmIndustryArray) {
                industryName.add(industry.getName());
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, industryName);
            spRespPersIndustr.setAdapter(adapter);
            Log.i("TAG", "TAG : First Industry Spinner set Data");
            spRespPersIndustr.setSelection(selRespPersIndustrId);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Same steps, using crmAccountsArray and its stored position.
     */
    public void setAccountSpinner() {
        try {
            Log.i("TAG", "TAG : First Account Spinner");
            ArrayList<String> accountName = new ArrayList<>();
            for (CrmAccount account : app.crmAccountsArray) {
                accountName.add(account.getName());
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, accountName);
            spAccount.setAdapter(adapter);
            Log.i("TAG", "TAG : First Account Spinner set Data");
            spAccount.setSelection(selAccountId);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Same steps, using crmGroupArray; the display text comes from each entry's group name.
     */
    public void setGroupSpinner() {
        try {
            Log.i("TAG", "TAG : First Gropup Spinner");
            ArrayList<String> groupName = new ArrayList<>();
            for (Group group : app.crmGroupArray) {
                groupName.add(group.getGroupName());
            }
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, groupName);
            spGroup.setAdapter(adapter);
            Log.i("TAG", "TAG : First Group Spinner set Data");
            spGroup.setSelection(selGroupId);
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Resets only the static ID strings and the address; positions, spinners and the address field
     * are left unchanged, unlike clearData.
     */
    public static void clearAll() {
        selGroup = "-1";
        selAccount = "-1";
        selResPerSource = "-1";
        selRespPersIndustr = "-1";
        selResPersStatus = "-1";
        address = "";
    }

    /**
     * Parses GetCSDDLData as a JSON array with a fixed order: account, group, client industry,
     * client source, client status, legal ID, branch and employee at indexes 0 to 7, each an
     * object with a Type and a "d" array.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result) {
        Log.i("RESULT", "" + result);
        try {
            switch (request) {
                case GetCSDDLData:
                    try {
                        // A missing index or a non-array result throws here or in a later block;
                        // the catch then skips the remaining blocks, and the progress dialog is
                        // still hidden after the catch.
                        JSONArray jsonArray = new JSONArray(result);
                        Log.i("TAG", "TAG : First Start");
                        // An element is used only when its Type matches its index and its "d"
                        // array is not empty. For example, {"Type":"Account","d":[]} at index 0
                        // leaves crmAccountsArray and the account spinner as they were.
                        if (jsonArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Account")) {
                            if (jsonArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                                // The list is cleared only after a non-empty "d" is confirmed, so
                                // a failed parse of an entry below leaves a partly filled list.
                                app.crmAccountsArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(0).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : First Start");
                                    CrmAccount account = (CrmAccount) jParser.parseJson(jArray.getJSONObject(i), new CrmAccount());
                                    app.crmAccountsArray.add(account);
                                }
                                setAccountSpinner();
                            }
                        }
                        Log.i("TAG", "TAG : After Account");
                        if (jsonArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Group")) {
                            if (jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                app.crmGroupArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(1).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After Account");
                                    Group group = (Group) jParser.parseJson(jArray.getJSONObject(i), new Group());
                                    app.crmGroupArray.add(group);
                                }
                                setGroupSpinner();
                            }
                        }
                        Log.i("TAG", "TAG : After Group");
                        if (jsonArray.getJSONObject(2).getString("Type").equalsIgnoreCase("ClientIndustry")) {
                            if (jsonArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                                app.crmIndustryArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(2).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After Group");
                                    ClientIndustry clientIndustry = (ClientIndustry) jParser.parseJson(jArray.getJSONObject(i), new ClientIndustry());
                                    app.crmIndustryArray.add(clientIndustry);
                                }
                                setClientIndustrySpinner();
                            }
                        }
                        Log.i("TAG", "TAG : After ClientIndustry");
                        if (jsonArray.getJSONObject(3).getString("Type").equalsIgnoreCase("ClientSource")) {
                            if (jsonArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                                app.crmSourceArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(3).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After ClientIndustry");
                                    ClientSource clientSource = (ClientSource) jParser.parseJson(jArray.getJSONObject(i), new ClientSource());
                                    app.crmSourceArray.add(clientSource);
                                }
                                setClientSourceSpinner();
                            }
                        }
                        Log.i("TAG", "TAG : After ClientSource");
                        if (jsonArray.getJSONObject(4).getString("Type").equalsIgnoreCase("ClientStatus")) {
                            if (jsonArray.getJSONObject(4).getJSONArray("d").length() > 0) {
                                app.crmStatusArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(4).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After ClientSource");
                                    ClientStatus clientStatus = (ClientStatus) jParser.parseJson(jArray.getJSONObject(i), new ClientStatus());
                                    app.crmStatusArray.add(clientStatus);
                                }
                                setClientStatusSpinner();
                            }
                        }
                        Log.i("TAG", "TAG : After ClientStatus");
                        // Legal IDs, branches and employees are only cached in App here; none of
                        // this page's spinners shows them.
                        if (jsonArray.getJSONObject(5).getString("Type").equalsIgnoreCase("LegalID")) {
                            if (jsonArray.getJSONObject(5).getJSONArray("d").length() > 0) {
                                app.crmLegalIdArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(5).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After ClientStatus");
                                    LegalID legalID = (LegalID) jParser.parseJson(jArray.getJSONObject(i), new LegalID());
                                    app.crmLegalIdArray.add(legalID);
                                }
                            }
                        }
                        Log.i("TAG", "TAG : After ClientStatus");
                        if (jsonArray.getJSONObject(6).getString("Type").equalsIgnoreCase("Branch")) {
                            if (jsonArray.getJSONObject(6).getJSONArray("d").length() > 0) {
                                app.crmBranchArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(6).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After ClientStatus");
                                    Branch branch = (Branch) jParser.parseJson(jArray.getJSONObject(i), new Branch());
                                    app.crmBranchArray.add(branch);
                                }
                            }
                        }
                        Log.i("TAG", "TAG : After Branch");
                        if (jsonArray.getJSONObject(7).getString("Type").equalsIgnoreCase("Employee")) {
                            if (jsonArray.getJSONObject(7).getJSONArray("d").length() > 0) {
                                app.crmEmployeeArray.clear();
                                JSONArray jArray = jsonArray.getJSONObject(7).getJSONArray("d");
                                for (int i = 0; i < jArray.length(); ++i) {
                                    Log.i("TAG", "TAG : After Branch");
                                    Employee employee = (Employee) jParser.parseJson(jArray.getJSONObject(i), new Employee());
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
                // Handles a CreateLead reply in the same way as CL: a "true" Response shows its
                // message and resets the form. A reply without a Response key shows nothing but
                // still hides the dialog.
                case CreateLead:
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.has("Response")) {
                            if (obj.getString("Response").equalsIgnoreCase("true")) {
                                Utils.showToast(obj.getString("ResponseMessage"), getContext());
                                clearData();
                                // Sets the pager to the first page again after clearData, which
                                // has already set it.
                                CRMLeadAddMain.pager.setCurrentItem(0);
                            } else {
                                Utils.showToast(obj.getString("ResponseMessage"), getContext());
                            }
                        }
                        Utils.hideProgressDialog();
                    } catch (Exception exception) {
                        exception.getMessage();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
    }

    /**
     * Handles the create result from the CL call made on the create tap.
     */
    @Override
    public void onResponseRetrives(RestConstant.REQUESTS request, String result) {
        switch (request) {
            case CL:
                try {
                    // The CL result arrives as a quoted JSON string with escaped quotes, so it is
                    // decoded as a JSON string. For example, "{\"Response\":\"true\"}" becomes
                    // {"Response":"true"}. Escaped characters inside message values are kept.
                    JSONObject obj = new JSONObject((String) new JSONTokener(result).nextValue());
                    if (obj.has("Response")) {
                        // Any value other than "true" (case-insensitive) counts as a failure; the
                        // message is shown and the form is kept for correction.
                        if (obj.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(obj.getString("ResponseMessage"), getContext());
                            clearData();
                        } else {
                            Utils.showToast(obj.getString("ResponseMessage"), getContext());
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            // This case shows the raw result text as a toast after hiding the dialog.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(result, getContext());
                break;
            // Other request types only close the progress dialog.
            default:
                Utils.hideProgressDialog();
                break;
        }
    }

    /**
     * Attaches the same five listeners as onSelect, each mapping a spinner position to the ID in
     * the matching App list.
     */
    private void onSelectSecond() {
        spResPersStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selResPersStatus = app.crmStatusArray.get(i).getClientStatusID();
                selResPersStatusId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spResPerSource.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selResPerSource = app.crmSourceArray.get(i).getClientSourceID();
                selResPerSourceId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spRespPersIndustr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selRespPersIndustr = app.crmIndustryArray.get(i).getClientIndustryID();
                selRespPersIndustrId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selAccount = app.crmAccountsArray.get(i).getAccountID();
                selAccountId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selGroup = app.crmGroupArray.get(i).getGroupID();
                selGroupId = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // When any stored position is 0, onSelect runs and replaces these listeners with
        // equivalent ones that store the same values.
        if (selResPersStatusId == 0 || selResPerSourceId == 0 || selRespPersIndustrId == 0 || selAccountId == 0 || selGroupId == 0)
            onSelect();
    }


}
