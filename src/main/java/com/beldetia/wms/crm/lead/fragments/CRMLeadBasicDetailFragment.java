/*
 * Shows the first page of lead creation and also submits the whole lead when tvAssign is clicked.
 * On submit it reads its own fields and, through static fields, values from the Other Details and
 * WorkFlow pages, together with the work-flow and product lists held on the App singleton. It
 * builds an opportunity JSON object, checks the required fields and sends a single CL request
 * through CallRequests. The reply reaches onResponseRetrives (or onResponceRetrive for the
 * CreateLead request). When it reports "true", clearData resets this page, the other page's
 * selections and the shared lists.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.rest.CallRequests;
import com.beldetia.wms.common_utils.rest.RestConstant;
import com.beldetia.wms.common_utils.rest.RestRequestListner;
import com.beldetia.wms.crm.Utils.crmUtils;
import com.beldetia.wms.main.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CRMLeadBasicDetailFragment extends Fragment  implements View.OnClickListener, SOAPRequestListner, RestRequestListner {

    static Spinner spInitial;
    /**
     * Text values are "-1" until a submit captures them, and clearData and clearAll set them back
     * to "-1".
     */
    static String intial = "-1";
    static String fName = "-1";
    static String lName = "-1";
    static String companyName = "-1";
    static String mobile = "-1";
    static String email = "-1";
    static String desc = "-1";
    static EditText etCompanyName;
    static EditText etFirstName;
    static EditText etLastName;
    static EditText etMobile;
    static EditText etEmail;
    static EditText etDesc;
    static TextView tvAssign;
    static CheckBox cbAddtoContact;
    /**
     * Public and static; onCreateView sets it to "High", and the radio listener or clearData
     * replaces it after that.
     */
    public static String priority = "Midium";
    static RadioGroup radioGroup;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST = 1;
    App app;
    JSONArray jsonArray;
    /**
     * Opportunity and address values copied from the other pages at submit time; each is "" when
     * that page's view was not found.
     */
    String opportunityName = "";
    String expRev = "0";
    String probablity = "";
    String createOpp = "0";
    String address = "-1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_lead_basic_detail, null);
        Utils.setupUI(view, getActivity());
        app = App.getInstance();

        cbAddtoContact = (CheckBox) view.findViewById(R.id.cbAddToContact);
        etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);
        etFirstName = (EditText) view.findViewById(R.id.etFirstName);
        etLastName = (EditText) view.findViewById(R.id.etLastName);
        spInitial = (Spinner) view.findViewById(R.id.spInitial);
        etMobile = (EditText) view.findViewById(R.id.etMobile);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        etDesc = (EditText) view.findViewById(R.id.etDesc);

        // The click toggles the box first; writeContactPermissions then sets its checked state
        // from the permission result.
        cbAddtoContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeContactPermissions();
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Runs when focus leaves the field; text that is empty or does not match
                    // crmUtils.emailPattern gets the error mark.
                    if (!etEmail.getText().toString().matches(crmUtils.emailPattern)
                            || etEmail.getText().toString().length() <= 0) {
                        etEmail.setError("Please provide valid email-id");
                    }
                }
            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Flags fewer than 7 characters, so "123456" is marked and "1234567" is not.
                    if (etMobile.getText().length() < 7) {
                        etMobile.setError("Please enter minimum 8 digit ");
                    }
                }
            }
        });

        tvAssign = (TextView) view.findViewById(R.id.tvAssign);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // The change listener fires only when the selection changes, so this value stands until
        // the user picks a button.
        priority = "High";
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other id maps to "Low", including -1, which RadioGroup reports when the
                // check is cleared.
                if (i == R.id.rdHigh) {
                    priority = "High";

                } else if (i == R.id.rdMedium) {
                    priority = "Medium";
                } else {
                    priority = "Low";
                }
            }
        });


        tvAssign.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs after a successful create and resets this page, the Other Details page and the shared
     * work-flow and product lists.
     */
    private void clearData() {
        etCompanyName.setText("");
        spInitial.setSelection(0);
        etFirstName.setText("");
        etLastName.setText("");
        etMobile.setText("");
        etEmail.setText("");
        etDesc.setText("");
        // The radio group itself is not reset, so priority is read back from whichever button is
        // still checked.
        priority = radioGroup.getCheckedRadioButtonId() == R.id.rdHigh ? "High" : radioGroup.getCheckedRadioButtonId() == R.id.rdMedium ? "Medium" : "Low";

        companyName = "-1";
        intial = "-1";
        fName = "-1";
        lName = "-1";
        mobile = "-1";
        email = "-1";
        desc = "-1";

        // The other page's views are touched only once its group spinner has been bound; before
        // that its fields are left as they are.
        if (CRMLeadOtherDetailFragment.spGroup != null) {
            CRMLeadOtherDetailFragment.selGroup = "-1";
            CRMLeadOtherDetailFragment.selAccount = "-1";
            CRMLeadOtherDetailFragment.selResPerSource = "-1";
            CRMLeadOtherDetailFragment.selRespPersIndustr = "-1";
            CRMLeadOtherDetailFragment.selResPersStatus = "-1";


            CRMLeadOtherDetailFragment.spGroup.setSelection(0);
            CRMLeadOtherDetailFragment.spAccount.setSelection(0);
            CRMLeadOtherDetailFragment.spResPerSource.setSelection(0);
            CRMLeadOtherDetailFragment.spRespPersIndustr.setSelection(0);
            CRMLeadOtherDetailFragment.spResPersStatus.setSelection(0);

            CRMLeadOtherDetailFragment.etBillingAddress.setText("");

            CRMLeadOtherDetailFragment.selGroupId = 0;
            CRMLeadOtherDetailFragment.selAccountId = 0;
            CRMLeadOtherDetailFragment.selResPerSourceId = 0;
            CRMLeadOtherDetailFragment.selRespPersIndustrId = 0;
            CRMLeadOtherDetailFragment.selResPersStatusId = 0;
            CRMLeadOtherDetailFragment.addressId = 0;
        }
        // WorkFlowLeadFragment Data Clear

        app.workFlowArray.clear();
        // A new array replaces the shared one instead of clearing it.
        app.jsonArray = new JSONArray();

        // ProductLeadFragment Data Clear

        app.tempProductarray.clear();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAssign:

                // Reads every form value at click time, so the request reflects the latest text
                // and does not rely on earlier captures.
                companyName = etCompanyName.getText().toString();
                intial = spInitial.getSelectedItem().toString();
                fName = etFirstName.getText().toString();
                lName = etLastName.getText().toString();
                mobile = etMobile.getText().toString();
                email = etEmail.getText().toString();
                desc = etDesc.getText().toString();
                // The other pages' views may not exist yet if the pager has not built those pages;
                // each missing one gives "".
                address = CRMLeadOtherDetailFragment.etBillingAddress == null ? "" : CRMLeadOtherDetailFragment.etBillingAddress.getText().toString();
                opportunityName = WorkFlowLeadFragment.etOpportunityName == null ? "" : WorkFlowLeadFragment.etOpportunityName.getText().toString();
                expRev = WorkFlowLeadFragment.etExptRevenue == null ? "" : WorkFlowLeadFragment.etExptRevenue.getText().toString();
                probablity = WorkFlowLeadFragment.etProbablity == null ? "" : WorkFlowLeadFragment.etProbablity.getText().toString();


                jsonArray = new JSONArray();
                // Only items with select equal to 1 are sent; an empty or null Details or Remarks
                // becomes "", and an empty or null Amount becomes "0".
                for (int i = 0; i < app.workFlowArray.size(); i++) {
                    if (app.workFlowArray.get(i).getSelect() == 1) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("WorkTypeID", app.workFlowArray.get(i).getWorkTypeID());
                            jsonObject.put("Details", (app.workFlowArray.get(i).getDetails() != null) && !app.workFlowArray.get(i).getDetails().isEmpty() ? app.workFlowArray.get(i).getDetails()  : "");
                            jsonObject.put("Remarks", (app.workFlowArray.get(i).getRemarks() != null) && !app.workFlowArray.get(i).getRemarks().isEmpty() ? app.workFlowArray.get(i).getRemarks()  : "");
                            jsonObject.put("Amount", (app.workFlowArray.get(i).getAmount() != null) && !app.workFlowArray.get(i).getAmount().isEmpty() ? app.workFlowArray.get(i).getAmount() : "0");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The object is added even if a put threw, so it may hold only the keys
                        // put before the failure.
                        jsonArray.put(jsonObject);
                    }
                }
                System.out.println("JSON ARRAY >> " + jsonArray.toString());

                StringBuilder prodID = new StringBuilder();
                StringBuilder prodName = new StringBuilder();
                StringBuilder prodQty = new StringBuilder();

                // Builds comma-joined lists; ids 5 and 9 with quantities 2 and 1 give
                // OppItemidlist "5,9" and OppItemQntlist "2,1".
                for (int i = 0; i < app.tempProductarray.size(); i++) {
                    // The product ids, names and quantities are joined in the same order.
                    prodID.append(i == 0 ? app.tempProductarray.get(i).getId() : "," + app.tempProductarray.get(i).getId());
                    prodName.append(i == 0 ? app.tempProductarray.get(i).getName() : "," + app.tempProductarray.get(i).getName());
                    prodQty.append(i == 0 ? app.tempProductarray.get(i).getQty() : "," + app.tempProductarray.get(i).getQty());
                }

                JSONObject opportunityObject = new JSONObject();
                try {
                    // Status, result, date and the create flag come straight from
                    // WorkFlowLeadFragment's static fields.
                    opportunityObject.put("CreateOpp", WorkFlowLeadFragment.createOpp);
                    opportunityObject.put("OppName", opportunityName);
                    opportunityObject.put("OppRevenue", expRev);
                    opportunityObject.put("OppStatus", WorkFlowLeadFragment.selStatus);
                    opportunityObject.put("OppResult", WorkFlowLeadFragment.opportunityResult);
                    opportunityObject.put("OppProbability", probablity);
                    opportunityObject.put("OppDate", WorkFlowLeadFragment.closingDate);
                    opportunityObject.put("WorkType", jsonArray);
                    opportunityObject.put("OppItemidlist", prodID.toString());
                    opportunityObject.put("OppItemlist", prodName.toString());
                    opportunityObject.put("OppItemQntlist", prodQty.toString());
                } catch (Exception exc) {
                    exc.getMessage();
                }
                System.out.println("JSON ARRAY >> " +opportunityObject.toString());


                // Checks run in this order after the JSON is built: first name, then last name,
                // then opportunity name and revenue only when createOpp is "1".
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
                        System.out.println("CL METHOD CALL >> \n-intial : " + intial
                                + "\n-fName : " + fName + "\n-lName : " + lName
                                + "\n-mobile : " + mobile + "\n-email : " + email + "\n-desc : " + desc
                                + "\n-priority : " + priority + "\n-selAccount : " + CRMLeadOtherDetailFragment.selAccount + "\n-selGroup : "
                                + CRMLeadOtherDetailFragment.selGroup + "\n-selResPerSource : " + CRMLeadOtherDetailFragment.selResPerSource
                                + "\n-selRespPersIndustr : " + CRMLeadOtherDetailFragment.selRespPersIndustr + "\n-selResPersStatus : " + CRMLeadOtherDetailFragment.selResPersStatus
                                + "\n-address : " + address + "\n-"+opportunityObject.toString());

                        // Passing this as the listener routes the reply to onResponseRetrives
                        // under the CL request.
                        new CallRequests(this, true).CL(intial, fName, lName, mobile, email, desc,
                                priority, CRMLeadOtherDetailFragment.selAccount, CRMLeadOtherDetailFragment.selGroup, CRMLeadOtherDetailFragment.selResPerSource, CRMLeadOtherDetailFragment.selRespPersIndustr, CRMLeadOtherDetailFragment.selResPersStatus, address,opportunityObject);
                    }
                } else {
                    System.out.println("CL METHOD CALL >> \n-intial : " + intial
                            + "\n-fName : " + fName + "\n-lName : " + lName
                            + "\n-mobile : " + mobile + "\n-email : " + email + "\n-desc : " + desc
                            + "\n-priority : " + priority + "\n-selAccount : " + CRMLeadOtherDetailFragment.selAccount + "\n-selGroup : "
                            + CRMLeadOtherDetailFragment.selGroup + "\n-selResPerSource : " + CRMLeadOtherDetailFragment.selResPerSource
                            + "\n-selRespPersIndustr : " + CRMLeadOtherDetailFragment.selRespPersIndustr + "\n-selResPersStatus : " + CRMLeadOtherDetailFragment.selResPersStatus
                            + "\n-address : " + address+"\n-"+opportunityObject.toString());

                    // When no opportunity is being created, the opportunity object is still sent,
                    // with whatever values were read.
                    new CallRequests(this, true).CL(intial, fName, lName, mobile, email, desc,
                            priority, CRMLeadOtherDetailFragment.selAccount, CRMLeadOtherDetailFragment.selGroup, CRMLeadOtherDetailFragment.selResPerSource, CRMLeadOtherDetailFragment.selRespPersIndustr, CRMLeadOtherDetailFragment.selResPersStatus, address,opportunityObject);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it works without an instance; any failure, such as views not yet bound, is caught
     * and ignored. The spinner and priority are left unchanged.
     */
    public static void clearAll() {
        try {
            etCompanyName.setText("");
            etFirstName.setText("");
            etLastName.setText("");
            etMobile.setText("");
            etDesc.setText("");
            etEmail.setText("");
            cbAddtoContact.setChecked(false);

            companyName = "-1";
            intial = "-1";
            fName = "-1";
            lName = "-1";
            mobile = "-1";
            email = "-1";
            desc = "-1";
        } catch (Exception exc) {
            exc.getMessage();
        }
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String responce) {
        Log.i("RESULT", "" + responce);
        switch (requests) {
            case CreateLead:
                try {
                    JSONObject object = new JSONObject(responce);
                    if (object.has("Response")) {
                        if (object.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(object.getString("ResponseMessage"), getContext());
                            clearData();
                        } else {
                            Utils.showToast(object.getString("ResponseMessage"), getContext());
                        }
                    }
                } catch (Exception exc) {
                    exc.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getContext());
                }
                break;
            default:
                break;
        }
        // Hides the progress dialog whatever the request type or outcome.
        Utils.hideProgressDialog();
    }

    /**
     * On API 23 and above, the box stays checked only if the contacts write permission is granted;
     * otherwise it is unchecked and the permission is requested. Below 23, permissions are granted
     * at install, so the box is checked.
     */
    void writeContactPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    cbAddtoContact.setChecked(true);
                } else {
                    cbAddtoContact.setChecked(false);
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, PERMISSION_REQUEST);
                }
            } else {
                cbAddtoContact.setChecked(true);
            }
        } catch (Exception exc) {
            exc.getMessage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                try {
                    // An empty result array, as when the request is cancelled, is treated as
                    // denied.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Utils.showToast("Permission granted!" + grantResults[0], getContext());
                    } else {
                        Utils.showToast("Permission denied!" + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : ""), getContext());
                    }
                } catch (Exception exc) {
                    exc.getMessage();
                }
                break;
        }

    }

    @Override
    public void onResponseRetrives(RestConstant.REQUESTS requests, String responce) {
        switch (requests) {
            case CL:
                try {
                    // The body arrives as a quoted string with escaped quotes. Decoding it as a
                    // JSON string turns "{\"Response\":\"true\"}" into {"Response":"true"}, keeping
                    // escaped characters inside the message text. A body that is not a JSON
                    // string makes the cast or parse throw, which the catch reports.
                    String formattedData = (String) new JSONTokener(responce).nextValue();
                    JSONObject object = new JSONObject(formattedData);
                    // A reply without a "Response" key shows no message, but the dialog is still
                    // hidden below.
                    if (object.has("Response")) {
                        if (object.getString("Response").equalsIgnoreCase("true")) {
                            Utils.showToast(object.getString("ResponseMessage"), getContext());
                            clearData();
                        } else {
                            Utils.showToast(object.getString("ResponseMessage"), getContext());
                        }
                    }
                } catch (Exception exc) {
                    exc.getMessage();
                    Utils.showToast("Some error occurred. Please try after some time.", getContext());
                }
                Utils.hideProgressDialog();
                break;
            // For this request type the raw response text is shown to the user as it is.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(responce, getContext());
                break;
            // Any other request type only hides the progress dialog.
            default:
                Utils.hideProgressDialog();
                break;

        }
    }
}
