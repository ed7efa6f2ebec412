/*
 * Builds the second page of an account-creation form, which collects billing and shipping
 * addresses. Tapping the create view copies this page's fields and the basic-detail fragment's
 * static fields into static strings. It validates the account name, email and mobile number, then
 * sends one add-account request with this fragment as the listener. When the reply is a positive
 * number, both fragments are cleared and the pager goes back to page 0. All state is shared
 * through static fields, so the basic-detail fragment's view must exist before create is tapped.
 */
package com.beldetia.wms.crm.account.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.Utils.crmUtils;

public class CRMAccountOtherDetailFragment extends Fragment implements SOAPRequestListner {

    /**
     * The address values as read on the last create tap; clearAll resets each of them to an empty
     * string.
     */
    static String address = "", city = "", state = "", country = "", zip = "", shipAddress = "", shipCity = "", shipSate = "", shipCountry = "", shipZip = "";
    /**
     * Static view references, set in onCreateView. clearAll uses them directly, so it needs this
     * fragment's view to have been created first.
     */
    static EditText etAddress, etCity, etState, etCountry, etZip, etShipAddress, etShipCity, etShipState, etShipCountry, etShipZip;

    public JsonParserUniversal jParser;//json parser object to parse the json string
    public TextView tvCreate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.crm_account_other_detail, null);

        Utils.setupUI(view, getActivity());

        jParser = new JsonParserUniversal();
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        etCity = (EditText) view.findViewById(R.id.etCity);
        etState = (EditText) view.findViewById(R.id.etState);

        etCountry = (EditText) view.findViewById(R.id.etCountry);
        etZip = (EditText) view.findViewById(R.id.etZip);

        etShipAddress = (EditText) view.findViewById(R.id.etShipAddress);
        etShipState = (EditText) view.findViewById(R.id.etShipState);
        etShipCity = (EditText) view.findViewById(R.id.etShipCity);
        etShipCountry = (EditText) view.findViewById(R.id.etShipCountry);
        etShipZip = (EditText) view.findViewById(R.id.etShipZip);

        // The view with id tvAssign works as this form's create button.
        tvCreate = (TextView) view.findViewById(R.id.tvAssign);

        tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Account Billing Details
                address = etAddress.getText().toString();
                // The fields are read only when create is tapped, so the request gets their text
                // at that moment.
                city = etCity.getText().toString();
                state = etState.getText().toString();
                country = etCountry.getText().toString();
                zip = etZip.getText().toString();


                // Account Shipping Details
                shipAddress = etShipAddress.getText().toString();
                shipCity = etShipCity.getText().toString();
                shipSate = etShipState.getText().toString();
                shipCountry = etShipCountry.getText().toString();
                shipZip = etShipZip.getText().toString();


                // getting account basic details
                CRMAccountBasicDetailFragment.email = CRMAccountBasicDetailFragment.etEmail.getText().toString();
                // The basic-detail values are read here, not in their own fragment, so that edits
                // made on page 0 are picked up before validation.
                CRMAccountBasicDetailFragment.mobile = CRMAccountBasicDetailFragment.etMobile.getText().toString();
                CRMAccountBasicDetailFragment.account = CRMAccountBasicDetailFragment.etAccountName.getText().toString();
                CRMAccountBasicDetailFragment.revanue = CRMAccountBasicDetailFragment.etRevunue.getText().toString();
                CRMAccountBasicDetailFragment.noOfEmp = CRMAccountBasicDetailFragment.etNoOfEmp.getText().toString();
                CRMAccountBasicDetailFragment.website = CRMAccountBasicDetailFragment.etWebSite.getText().toString();
                CRMAccountBasicDetailFragment.phone = CRMAccountBasicDetailFragment.etPhone.getText().toString();
                CRMAccountBasicDetailFragment.fax = CRMAccountBasicDetailFragment.etFax.getText().toString();
                CRMAccountBasicDetailFragment.desc = CRMAccountBasicDetailFragment.etDesc.getText().toString();

                // The checks run in order, and only the first failing one shows a toast and an
                // error on its field. For example, a mobile of "12345" passes the empty check but
                // fails at length 5 < 10. Length counts characters, so "12345678901" passes, and
                // the email must match crmUtils.emailPattern as a whole string.
                if (CRMAccountBasicDetailFragment.account.equalsIgnoreCase("")) {
                    Utils.showToast("Please provide account name", getActivity());
                    CRMAccountBasicDetailFragment.etAccountName.setError("Please provide account name");
                } else if (CRMAccountBasicDetailFragment.email.equalsIgnoreCase("")) {
                    Utils.showToast("Please enter email", getActivity());
                    CRMAccountBasicDetailFragment.etEmail.setError("Please enter email");
                } else if (!CRMAccountBasicDetailFragment.email.matches(crmUtils.emailPattern)) {
                    Utils.showToast("Please provide valid email", getActivity());
                    CRMAccountBasicDetailFragment.etEmail.setError("Please provide valid email");
                } else if (CRMAccountBasicDetailFragment.mobile.isEmpty()) {
                    Utils.showToast("Please provide mobile number", getActivity());
                    CRMAccountBasicDetailFragment.etMobile.setError("Please provide mobile number");
                } else if (CRMAccountBasicDetailFragment.mobile.length() < 10) {
                    Utils.showToast("Please provide 10 digit mobile number", getActivity());
                    CRMAccountBasicDetailFragment.etMobile.setError("Please provide 10 digit mobile number");
                } else {
                    // Arguments are positional and must match AddAccount's order. ratting and
                    // selGroup are not read from any field here; they are taken as the
                    // basic-detail fragment last stored them. The reply arrives in
                    // onResponceRetrive.
                    new CRMCallRequests(CRMAccountOtherDetailFragment.this, true).AddAccount(CRMAccountBasicDetailFragment.email, CRMAccountBasicDetailFragment.mobile, CRMAccountBasicDetailFragment.account, CRMAccountBasicDetailFragment.revanue, CRMAccountBasicDetailFragment.noOfEmp, CRMAccountBasicDetailFragment.website, CRMAccountBasicDetailFragment.phone, CRMAccountBasicDetailFragment.fax, CRMAccountBasicDetailFragment.desc, address
                            , CRMAccountBasicDetailFragment.ratting, CRMAccountBasicDetailFragment.selGroup, city, state, country, zip, shipAddress, shipCity, shipSate, shipCountry, shipZip);
                }

            }
        });
        return view;
    }

    /**
     * Static so the response handler can call it. It empties this page's views and strings, then
     * the basic-detail page's.
     */
    public static void clearAll() {
        etAddress.setText("");
        etCity.setText("");
        etState.setText("");
        etCountry.setText("");
        etZip.setText("");

        etShipAddress.setText("");
        etShipState.setText("");
        etShipCity.setText("");
        etShipCountry.setText("");
        etShipZip.setText("");

        address = "";
        city = "";
        state = "";
        country = "";
        zip = "";

        shipAddress = "";
        shipCity = "";
        shipSate = "";
        shipCountry = "";
        shipZip = "";

        // Any exception from the other fragment's reset is caught, so this page stays reset either
        // way.
        try {
            CRMAccountBasicDetailFragment.clearAll();
        } catch (Exception e) {
            e.getMessage();
        }


    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String jsonString) {
        Log.i("RESULT", "" + jsonString);
        switch (requestType) {
            case AddAccount:
                // The reply is read as an integer count or id. For example, "17" gives 17 > 0,
                // which shows success and resets the form. "0" passes the null and empty check but
                // fails > 0, so no toast is shown. A null or empty reply shows the error toast.
                if (jsonString != null && !jsonString.isEmpty() ) {
                    if(Integer.parseInt(jsonString)>0) {
                        Utils.showToast("Successfuly added", getActivity());
                        clearAll();
                        // Returns the pager to the first page, where a new account's basic details
                        // begin.
                        CRMAccountAddMain.pager.setCurrentItem(0);
                    } } else Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                Utils.hideProgressDialog();
                break;
        }
        // Runs for every request type, including types the switch has no case for.
        Utils.hideProgressDialog();
    }

}
