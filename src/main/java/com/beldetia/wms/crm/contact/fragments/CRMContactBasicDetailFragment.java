/*
 * Collects a new contact's initial, names, company, mobile, email, description and priority,
 * validates them, and sends a CreateClient request through CRMCallRequests. As the
 * SOAPRequestListner it receives the answer in onResponceRetrive. Its fields and entered values
 * are static, so other code can read and reset them without an instance. On success it can write
 * the contact to the device address book, then resets this page and the other detail and teammate
 * pages.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.Utils.crmUtils;

import org.json.JSONObject;

public class CRMContactBasicDetailFragment extends Fragment implements View.OnClickListener, SOAPRequestListner {

    public static Spinner spInitial;
    static EditText etFirstName, etCompanyName, etLastName, etMobile, etEmail, etDesc;
    /**
     * Each value starts as "-1", and clearAll sets it back. onClick overwrites each with its
     * field's text before sending, and the response handler reads companyName, fName, lName and
     * mobile from here.
     */
    public static String companyName = "-1", intial = "-1", fName = "-1", lName = "-1", mobile = "-1", email = "-1", desc = "-1",
            priority = "Midium";
    TextView tvAssign;
    RadioButton rdHigh, rdMedium, rdLow;
    static CheckBox  cbAddtoContact;
    /**
     * The request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    final int PERMISSION_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.crm_basic_detail, null);
        Utils.setupUI(rootView, getActivity());

        etCompanyName = rootView.findViewById(R.id.etCompanyName);
        etFirstName = rootView.findViewById(R.id.etFirstName);
        etLastName = rootView.findViewById(R.id.etLastName);
        etMobile = rootView.findViewById(R.id.etMobile);
        etEmail = rootView.findViewById(R.id.etEmail);
        etDesc = rootView.findViewById(R.id.etDesc);
        spInitial = rootView.findViewById(R.id.spInitial);
        rdHigh = rootView.findViewById(R.id.rdHigh);
        rdMedium = rootView.findViewById(R.id.rdMedium);
        rdLow = rootView.findViewById(R.id.rdLow);
        cbAddtoContact = rootView.findViewById(R.id.cbAddToContact);
        // A tap that unchecks the box is kept. A tap that checks it stands only when WRITE_CONTACTS
        // is held; otherwise it is unchecked and the permission is requested.
        cbAddtoContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (cbAddtoContact.isChecked()) writeContactPermissions();
            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Checked only when the field loses focus: "1234567" (7 characters) sets the error
                // and "12345678" does not. The error does not block sending; onClick checks the
                // length again.
                if (!hasFocus) {
                    if (etMobile.getText().length() < 8) {
                        etMobile.setError("Please enter minimum 8 digit ");
                    }
                }
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    // The error is shown when the text is empty or does not match
                    // crmUtils.emailPattern.
                    if (!(etEmail.getText().toString().matches(crmUtils.emailPattern) && etEmail.getText().toString().length() > 0)) {
                        etEmail.setError("Please provide valid email-id");
                    }
                }
            }
        });

        tvAssign = (TextView) rootView.findViewById(R.id.tvAssign);

        // Priority is read from the radio buttons when the view is created and again whenever one
        // of them changes, so the submit of every page sends the current choice.
        CompoundButton.OnCheckedChangeListener readPriority = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (rdHigh.isChecked()) {
                    priority = "High";
                } else if (rdMedium.isChecked()) {
                    priority = "Medium";
                } else {
                    priority = "Low";
                }
            }
        };
        // Called once by hand so priority reflects the radio state the layout starts with, before
        // any change event fires.
        readPriority.onCheckedChanged(rdHigh, rdHigh.isChecked());
        rdHigh.setOnCheckedChangeListener(readPriority);
        rdMedium.setOnCheckedChangeListener(readPriority);
        rdLow.setOnCheckedChangeListener(readPriority);

        tvAssign.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Contacts</font>"));
        // Runs on every resume, so a reset requested while this page was away takes effect when it
        // returns.
        clear();
    }

    private void clear() {


        // An af value of 10 acts as a one-time request to empty this page; setting it back to 0
        // lets later resumes keep the user's input.
        if (CRMContactTeamMateRightsFragment.af == 10) {
            clearAll();
            CRMContactTeamMateRightsFragment.af = 0;
        }

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tvAssign) {
            companyName = etCompanyName.getText().toString();
            intial = spInitial.getSelectedItem().toString();
            fName = etFirstName.getText().toString();
            lName = etLastName.getText().toString();

            mobile = etMobile.getText().toString();

            email = etEmail.getText().toString();

            desc = etDesc.getText().toString();
            // Checks run in this order and stop at the first failure, each with its own toast:
            // first name, last name, empty mobile, mobile shorter than 8. Company, email and
            // description may be empty.
            if (fName.isEmpty()) {
                Utils.showToast("Please provide first name", getActivity());

            } else if (lName.isEmpty()) {
                Utils.showToast("Please provide last name", getActivity());
            } else if (mobile.isEmpty()) {
                Utils.showToast("Please provide mobile number", getActivity());
            } else if (mobile.length() < 8) {
                Utils.showToast("Please provide valid mobile number", getActivity());
            } else {
                // The values after priority are sent the same on every request. The result arrives
                // later in onResponceRetrive, and true is passed to the CRMCallRequests
                // constructor.
                new CRMCallRequests(this, true).CreateClient(intial, fName, lName, companyName, mobile, email, desc, priority,
                        "-1", "-1", "-1", "-1", "-1", "", "");
            }

        }

    }

    /**
     * Static so the response handler can reset this page. It writes to the static EditTexts set in
     * onCreateView, so that method must have run at least once.
     */
    public static void clearAll() {
        etCompanyName.setText("");
        etFirstName.setText("");
        etLastName.setText("");
        etMobile.setText("");
        etDesc.setText("");
        etEmail.setText("");
        companyName = "-1";
        intial = "-1";
        fName = "-1";
        lName = "-1";
        mobile = "-1";
        email = "-1";
        desc = "-1";

    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        Log.i("RESULT", result + "");
        // Only CreateClient is handled. hideProgressDialog after the switch runs for every
        // request, including when parsing fails, because the exception is caught inside the case.
        switch (requests) {

            case CreateClient:
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.has("Response")) {

                        // A Response of "true", in any case, counts as success; any other value
                        // only shows the server's ResponseMessage. JSON without a Response key
                        // shows no message at all.
                        if (json.getString("Response").equalsIgnoreCase("true"))
                        {
                            // The address-book entry is written before clearAll, which would reset
                            // the names, company and mobile to "-1". The entry is "first last",
                            // with " - company" appended when a company was given; for example A,
                            // B and C give "A B - C".
                            if (cbAddtoContact.isChecked())
                            {
                                if (companyName.equalsIgnoreCase("") || companyName.isEmpty())
                                {
                                    crmUtils.writeContact(fName + " " + lName, mobile, getActivity());
                                } else {

                                    crmUtils.writeContact(fName + " " + lName + " - " + companyName, mobile, getActivity());
                                }
                            }
                            cbAddtoContact.setChecked(false);
                            clearAll();

                            CRMContactOtherDetailFragment.clearAll();

                            // The other page's adapters are set again only when all five of its
                            // spinners exist, that is, once its view has been created.
                            if (CRMContactOtherDetailFragment.spAccount != null && CRMContactOtherDetailFragment.spResPersStatus != null
                                    && CRMContactOtherDetailFragment.spGroup != null && CRMContactOtherDetailFragment.spResPerSource != null
                                    && CRMContactOtherDetailFragment.spRespPersIndustr != null)
                            {
                                CRMContactOtherDetailFragment.setAdapter();
                            }

                            // Teammate rights are reset only when that page's select-all box and
                            // adapter exist.
                            if (CRMContactTeamMateRightsFragment.cbSelectAll != null && CRMContactTeamMateRightsFragment.adapter != null)
                            {
                                CRMContactTeamMateRightsFragment.clearAll();
                            }
                            Utils.showToast(json.getString("ResponseMessage"), getActivity());
                        } else {
                            Utils.showToast(json.getString("ResponseMessage"), getActivity());
                        }

                    }

                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("Something went wrong, please try again", getActivity());
                }

        }
        Utils.hideProgressDialog();


    }

    void writeContactPermissions() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) == 0) {
                    cbAddtoContact.setChecked(true);
                }
                else
                {
                    cbAddtoContact.setChecked(false);
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, PERMISSION_REQUEST);
                }
            } else
            {
                // Below API 23 permissions are granted at install, so the tick stands.
                cbAddtoContact.setChecked(true);
            }
        } catch (Exception e)
        {
            e.getMessage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this fragment's request code is handled.
        if (requestCode == PERMISSION_REQUEST)
        {
            try {
                // This only shows a toast. The box stays unchecked from writeContactPermissions,
                // so after granting, the user ticks it again and the permission check then passes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Utils.showToast("Permission granted!" + grantResults[0], getContext());

                } else {
                    Utils.showToast("Permission denied!" + grantResults[0], getContext());
                }
            } catch (Exception e)
            {
               e.getMessage();
            }
        }

    }
}
