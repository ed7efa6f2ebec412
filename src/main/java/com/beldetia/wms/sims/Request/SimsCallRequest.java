/*
 * Builds the parameter maps for the sales and quotation SOAP operations and starts each request
 * through CRMAsyncSoapRequest, or through SimsAsync for the email variant of GetSalesDetails. Each
 * map has SOAP_ACTION set to the namespace plus the operation name, METHOD_NAME set to the
 * operation name, and values under single-letter keys whose meaning differs per operation.
 * Company, branch and user ids come from the logged-in user held by App. The constructor records
 * whether the caller is a Fragment or a Context and passes that same object to every request it
 * starts.
 */
package com.beldetia.wms.sims.Request;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMAsyncSoapRequest;
import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

public class SimsCallRequest {

    private App app;
    private boolean isFromFragment, isShowProgress;
    private Fragment fragment;
    private Context context;
    /**
     * Namespace prefix; each method appends its operation name to form the SOAP_ACTION value.
     */
    private String URL = "https://workspace.example/";

    /**
     * The caller must be a Fragment or a Context; anything else fails the cast. The progress
     * dialog is shown or hidden here, when the object is built, not when a request method is
     * called.
     */
    public SimsCallRequest(Object context, boolean isShowProgress) {

        this.isShowProgress = isShowProgress;

        app = App.getInstance();

        if (context instanceof Fragment) {
            fragment = (Fragment) context;
            isFromFragment = true;
        } else {
            this.context = (Context) context;
            isFromFragment = false;
        }

        if (isShowProgress) {
            Utils.showProgressDialog(isFromFragment ? fragment.getContext()
                    : this.context);
        } else {
            Utils.hideProgressDialog();
        }

    }

    /**
     * Sends only the user's identity: a is the company id, b the branch id, c the user id;
     * appending "" turns a company id of 12 into the text "12".
     */
    public void GetSalesDDLData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "GetSalesDDLData");
        map.put("METHOD_NAME", "GetSalesDDLData");
        map.put("a", app.getMainUser().getCompanyID() + "");
        map.put("b", app.getMainUser().getBranchID());
        map.put("c", app.getMainUser().getUserID() + "");

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.GetSalesDDLData, isShowProgress);
    }

    /**
     * The four filters go in a to d as given, the user's identity in e to g, and the current GMT
     * offset in h.
     */
    public void SearchSalesData(String dateRange, String contactID,
                                String accountID, String saleNumber) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "SearchSalesData");
        map.put("METHOD_NAME", "SearchSalesData");
        map.put("a", dateRange);
        map.put("b", contactID);
        map.put("c", accountID);
        map.put("d", saleNumber);
        map.put("e", app.getMainUser().getCompanyID() + "");
        map.put("f", app.getMainUser().getBranchID());
        map.put("g", app.getMainUser().getUserID() + "");
        map.put("h", Utils.getCurrentOffsetInGMT() + "");

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.SearchSalesData, isShowProgress);
    }

    /**
     * The bill content in billStream is sent as-is under "e", after the user's identity and before
     * the offset in "f".
     */
    public void SendSaleBillEmail(String usercode, String billStream) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "SendSaleBillEmail");
        map.put("METHOD_NAME", "SendSaleBillEmail");
        map.put("a", app.getMainUser().getCompanyID() + "");
        map.put("b", app.getMainUser().getBranchID());
        map.put("c", app.getMainUser().getUserID() + "");
        map.put("d", usercode);
        map.put("e", billStream);
        map.put("f", Utils.getCurrentOffsetInGMT() + "");

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.SendSaleBillEmail, isShowProgress);
    }

    /**
     * With isEmail true, the request goes through SimsAsync, which returns the flag in
     * onResponceRetrive so the listener can tell an email fetch from a display fetch; otherwise
     * CRMAsyncSoapRequest handles it.
     */
    public void GetSalesDetails(String saleNumber, boolean isEmail) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "GetSalesDetails");
        map.put("METHOD_NAME", "GetSalesDetails");
        map.put("a", saleNumber);
        map.put("b", Utils.getCurrentOffsetInGMT() + "");

        if (isEmail) {
            new SimsAsync((isFromFragment ? fragment : context), map,
                    Constant.REQUESTS.GetSalesDetails, isShowProgress, isEmail);
        } else {
            new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                    Constant.REQUESTS.GetSalesDetails, isShowProgress);
        }
    }

    /**
     * paid is sent as given ("0" only loads); nothing here parses or checks it.
     */
    public void MakeSalePayment(String saleId, String paid, String paymentMode,
                                String chequeDDNumber, String paymentDate) {

        // The sale id comes first in a, then identity in b to d and the offset in e, with the
        // payment fields in f to i.
        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "MakeSalePayment");
        map.put("METHOD_NAME", "MakeSalePayment");
        map.put("a", saleId);
        map.put("b", app.getMainUser().getCompanyID() + "");
        map.put("c", app.getMainUser().getBranchID());
        map.put("d", app.getMainUser().getUserID() + "");
        map.put("e", Utils.getCurrentOffsetInGMT() + "");
        map.put("f", paid);
        map.put("g", paymentMode);
        map.put("h", chequeDDNumber);
        map.put("i", paymentDate);

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.MakeSalePayment, isShowProgress);
    }

    /**
     * Same three identity parameters as GetSalesDDLData, sent to the quotation operation.
     */
    public void GetQuotationDDLData() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "GetQuotationDDLData");
        map.put("METHOD_NAME", "GetQuotationDDLData");
        map.put("a", app.getMainUser().getCompanyID() + "");
        map.put("b", app.getMainUser().getBranchID());
        map.put("c", app.getMainUser().getUserID() + "");

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.GetQuotationDDLData, isShowProgress);
    }

    /**
     * Same layout as SearchSalesData, with shipmentNumber in the slot "d" that holds the sale
     * number there.
     */
    public void SearchQuotationData(String dateRange, String contactID,
                                    String accountID, String shipmentNumber) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "SearchQuotationData");
        map.put("METHOD_NAME", "SearchQuotationData");
        map.put("a", dateRange);
        map.put("b", contactID);
        map.put("c", accountID);
        map.put("d", shipmentNumber);
        map.put("e", app.getMainUser().getCompanyID() + "");
        map.put("f", app.getMainUser().getBranchID());
        map.put("g", app.getMainUser().getUserID() + "");
        map.put("h", Utils.getCurrentOffsetInGMT() + "");

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.SearchQuotationData, isShowProgress);
    }

    /**
     * Puts the offset in b, before company and branch in c and d, and sends no user id.
     */
    public void GetQuotationDetails(String filigreeno) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "GetQuotationDetails");
        map.put("METHOD_NAME", "GetQuotationDetails");
        map.put("a", filigreeno);
        map.put("b", Utils.getCurrentOffsetInGMT() + "");
        map.put("c", app.getMainUser().getCompanyID() + "");
        map.put("d", app.getMainUser().getBranchID());

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.GetQuotationDetails, isShowProgress);
    }

    /**
     * Same parameters in the same slots as SearchSalesData; only the operation name differs.
     */
    public void SearchSalesDataPendingPayment(String dateRange,
                                              String contactID, String accountID, String saleNumber) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("SOAP_ACTION", URL + "SearchSalesDataPendingPayment");
        map.put("METHOD_NAME", "SearchSalesDataPendingPayment");
        map.put("a", dateRange);
        map.put("b", contactID);
        map.put("c", accountID);
        map.put("d", saleNumber);
        map.put("e", app.getMainUser().getCompanyID() + "");
        map.put("f", app.getMainUser().getBranchID());
        map.put("g", app.getMainUser().getUserID() + "");
        map.put("h", Utils.getCurrentOffsetInGMT() + "");

        new CRMAsyncSoapRequest((isFromFragment ? fragment : context), map,
                Constant.REQUESTS.SearchSalesDataPendingPayment, isShowProgress);
    }
}
