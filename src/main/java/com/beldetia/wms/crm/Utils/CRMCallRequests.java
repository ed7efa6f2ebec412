/*
 * Builds one SOAP request per public method for the CRM screens. Each method names a remote
 * operation and fills a string map: SOAP_ACTION is the base URL plus that name, METHOD_NAME is the
 * name itself, and lettered keys "a", "b", "c"… come from its arguments and from the signed-in
 * user held by App. It then constructs a CRMAsyncSoapRequest (or, for product listing, the common
 * AsyncSoapRequest) with that map and a Constant.REQUESTS value. The constructor decides once
 * whether the owner is a Fragment or a Context, and every method hands that same owner to its
 * request. METHOD_NAME is a shared field that each method overwrites before reading it. createCall
 * also reads static state left in two call-detail fragments, so those must be filled before it is
 * called.
 */
package com.beldetia.wms.crm.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.AsyncSoapRequest;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.call.fragments.CRMCallBasicDetailFragment;
import com.beldetia.wms.crm.call.fragments.CRMCallOtherDetailFragment;
import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance holds a single owner and progress flag and can issue several requests in turn. The
 * user fields are looked up again inside each method rather than stored here.
 */
public class CRMCallRequests {

    /**
     * Prefix of every SOAP_ACTION value; GetCADDLData, for example, sends this string followed
     * directly by "GetCADDLData".
     */
    private String URL = "https://workspace.example/";
    /**
     * Each public method assigns this before building its map. The value is copied into the map as
     * a new string at once, so a later call that changes the field does not alter a map already
     * built.
     */
    private String METHOD_NAME = "";

    /**
     * isFromFragment decides which of fragment or context is passed to each request;
     * isShowProgress is forwarded to every CRMAsyncSoapRequest built here.
     */
    private boolean isFromFragment, isShowProgress;
    /**
     * Only one of fragment and context is set, depending on the constructor argument; the other
     * stays null for the life of the instance.
     */
    private Fragment fragment;
    private Context context;
    /**
     * Captured once at construction, but getMainUser() is called anew in each method, so user
     * values are read at request time.
     */
    private App app = App.getInstance();

    /**
     * The argument must be a Fragment or a Context: any other type fails the cast with
     * ClassCastException. A null argument fails the instanceof test and is stored as a null
     * context.
     */
    public CRMCallRequests(Object context, boolean isShowProgress) {
        this.isShowProgress = isShowProgress;

        if (context instanceof Fragment) {
            this.fragment = (Fragment) context;
            isFromFragment = true;

        } else {
            this.context = (Context) context;
            isFromFragment = false;
        }

        // A fragment owner supplies the dialog's Context through fragment.getContext(), which
        // Android returns as null while the fragment is detached. When progress is not wanted,
        // Utils.hideProgressDialog() is called instead.
        if (isShowProgress) {
            Utils.showProgressDialog(isFromFragment ? fragment.getContext() : this.context);
        } else
            Utils.hideProgressDialog();
    }

    /**
     * Sends the user's branch, user id, company id and type as "a" to "d". GetCSDDLData and
     * GetLSDDLData send the same four values and differ only in operation name and REQUESTS value.
     */
    public void GetCADDLData() {
        METHOD_NAME = "GetCADDLData";

        // A new map per call, so no two requests share a parameter object.
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        // getBranchID is put without concatenation, so it already yields a String. The other user
        // values pass through "" +, which turns them into text; an id of 42, for example, becomes
        // "42".
        params.put("a", app.getMainUser().getBranchID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getType());

        // The ternary passes whichever owner the constructor stored. The Constant.REQUESTS value
        // is what distinguishes this call from the others built with the same request class.
        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GetCADDLData, isShowProgress);
    }

    public void GetCSDDLData() {
        METHOD_NAME = "GetCSDDLData";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getBranchID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getType());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GetCSDDLData, isShowProgress);
    }

    public void GetLSDDLData() {
        METHOD_NAME = "GetLSDDLData";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getBranchID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getType());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GetLSDDLData, isShowProgress);

    }

    /**
     * Unlike the three lookups above, key "d" carries the department id rather than the user type.
     * GetSearchCallDDLData sends the same four values under the operation VC_SearchCallDDLData.
     */
    public void GetCallDDLData() {
        METHOD_NAME = "GetCallDDLData";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getBranchID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getDepartmentID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GetCallDDLData, isShowProgress);
    }

    public void GetSearchCallDDLData() {
        METHOD_NAME = "VC_SearchCallDDLData";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getBranchID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getDepartmentID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GetSearchCallDDLData, isShowProgress);
    }

    /**
     * Maps fifteen client arguments, plus company id, user id and the GMT offset, onto keys "a" to
     * "r". The keys keep their own order, not the parameter order: email, the fourth argument,
     * goes to "c", ahead of company_name in "d".
     */
    public void CreateClient(String company_name, String person_name, String mobile, String email, String bank_name, String bank_number,
                             String phone, String client_page, String address_line1, String address_line2, String tax_number,
                             String bank_branch_name, String dues, String invoice, String purchase_category) {
        METHOD_NAME = "CC";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "" + app.getMainUser().getCompanyID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", email);
        params.put("d", company_name);
        params.put("e", person_name);
        params.put("f", mobile);
        params.put("g", bank_name);
        params.put("h", bank_number);
        params.put("i", phone);
        params.put("j", client_page);
        params.put("k", address_line1);
        params.put("l", address_line2);
        params.put("m", tax_number);
        params.put("n", bank_branch_name);
        params.put("o", dues);
        params.put("p", invoice);
        params.put("q", purchase_category);
        // The offset is whatever Utils.getCurrentOffsetInGMT returns, turned into text by
        // concatenation.
        params.put("r", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.CreateClient, isShowProgress);

    }

    /**
     * Same pattern as CreateClient, but the signed-in user's company name is in "c" and fourteen
     * lead arguments follow from "d". The GMT offset is placed in "q", between bank_branch_name in
     * "p" and contact_status in "r".
     */
    public void CreateLead(String company_name, String person_name, String mobile, String email, String bank_name, String bank_number,
                           String phone, String website, String lead_market,
                           String businessNature, String lead_source, String tax_number, String bank_branch_name, String contact_status) {
        METHOD_NAME = "CL";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "" + app.getMainUser().getCompanyID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyName());
        params.put("d", company_name);
        params.put("e", person_name);
        params.put("f", mobile);
        params.put("g", email);
        params.put("h", bank_name);
        params.put("i", bank_number);
        params.put("j", phone);
        params.put("k", website);
        params.put("l", lead_market);
        params.put("m", businessNature);
        params.put("n", lead_source);
        params.put("o", tax_number);
        params.put("p", bank_branch_name);
        params.put("q", "" + Utils.getCurrentOffsetInGMT());
        params.put("r", contact_status);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.CreateLead, isShowProgress);

    }

    /**
     * Same four user values as GetCADDLData, except that the branch id also goes through "" +. For
     * a String this leaves the value unchanged, except that null becomes the text "null".
     */
    public void GCRDCRM() {
        METHOD_NAME = "GCRDCRM";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "" + app.getMainUser().getBranchID());
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getType());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GCRDCRM, isShowProgress);

    }

    /**
     * This and DeleteLead both send VC_DL with the same two keys, id and user id. Only the
     * REQUESTS value passed to the request differs between them.
     */
    public void DeleteCllient(String client_id) {
        METHOD_NAME = "VC_DL";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", client_id);
        params.put("b", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.DeleteCllient, isShowProgress);

    }

    public void DeleteLead(String lead_id) {
        METHOD_NAME = "VC_DL";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", lead_id);
        params.put("b", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.DeleteLead, isShowProgress);

    }

    /**
     * Same shape as the delete calls (lead id in "a", user id in "b") under the operation VL_CC.
     */
    public void ConvertToClient(String lead_id) {
        METHOD_NAME = "VL_CC";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", lead_id);
        params.put("b", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.ConvertToClient, isShowProgress);

    }

    /**
     * Besides the letter keys, sends the GMT offset under the named key "offset", as the account
     * and opportunity requests also do.
     */
    public void viewClientDetail(String client_id) {
        METHOD_NAME = "VC_CLD";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", client_id);
        params.put("b", "" + app.getMainUser().getCompanyID());
        params.put("c", "" + app.getMainUser().getUserID());
        params.put("offset", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.viewClientDetail, isShowProgress);

    }

    /**
     * callFollowupID and remarks are stored as given. A null argument becomes a null map value,
     * since HashMap accepts nulls and no "" + conversion is applied here.
     */
    public void CancelCall(String callFollowupID, String remarks) {
        METHOD_NAME = "VC_CFCancel";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", callFollowupID);
        params.put("b", remarks);
        params.put("c", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.CancelCall, isShowProgress);

    }

    /**
     * Unlike the lead and client deletes, this also sends the company id in "c".
     */
    public void DeleteCAll(String call_id) {
        METHOD_NAME = "VC_DC";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", call_id);
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", "" + app.getMainUser().getCompanyID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.DeleteCAll, isShowProgress);

    }

    /**
     * Paging values arrive as strings and are forwarded without any parsing or range check;
     * startIndex "0" with pageCount "20" is sent as "a"="0" and "b"="20". The status, client,
     * call-type and time-window filters fill "c" to "f".
     */
    public void VC_Search(String startIndex, String pageCount, String status, String client, String call_type, String pastTodayUpcoming) {
        METHOD_NAME = "VC_Search";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", startIndex);
        params.put("b", pageCount);
        params.put("c", status);
        params.put("d", client);
        params.put("e", call_type);
        params.put("f", pastTodayUpcoming);
        params.put("g", "" + app.getMainUser().getUserID());
        params.put("h", "" + app.getMainUser().getCompanyID());
        params.put("i", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VC_Search, isShowProgress);

    }

    /**
     * Key order differs from parameter order here. client_name and call_type lead as "a" and "b",
     * the paging values follow as "c" and "d", and user_name comes last in "i", after the user id
     * and offset.
     */
    public void Call_Search(String client_name, String call_type, String startIndex, String pageCount, String status, String user_name) {
        METHOD_NAME = "VC_SC";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", client_name);
        params.put("b", call_type);
        params.put("c", startIndex);
        params.put("d", pageCount);
        params.put("f", status);
        params.put("g", "" + app.getMainUser().getUserID());
        params.put("h", "" + Utils.getCurrentOffsetInGMT());
        params.put("i", user_name);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VC_SC, isShowProgress);
    }

    /**
     * Paging goes in "a" and "b" and the search text in "c". The followup id, the last argument,
     * is placed in "f", after the user id and offset.
     */
    public void FollowupCallSearch(String startIndex, String pageCount, String searchString, String callFollowupID) {
        METHOD_NAME = "VC_CallFollow";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", startIndex);
        params.put("b", pageCount);
        params.put("c", searchString);
        params.put("d", "" + app.getMainUser().getUserID());
        params.put("e", "" + Utils.getCurrentOffsetInGMT());
        params.put("f", callFollowupID);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VC_CallFollow, isShowProgress);
    }

    /**
     * Takes the same four arguments as FollowupCallSearch, but the followup id moves to "d", the
     * user id goes to "f", and no GMT offset is sent.
     */
    public void DepartmentFollowCall(String startIndex, String pageCount, String searchString, String callFollowupID) {
        METHOD_NAME = "VC_DeptCallFollow";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", startIndex);
        params.put("b", pageCount);
        params.put("c", searchString);
        params.put("d", callFollowupID);

        params.put("f", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VC_DeptCallFollow, isShowProgress);
    }

    /**
     * Combines the caller's values with the user's department in "j" and user id in "l". Key "g"
     * is the fixed text "0" and is not taken from any argument.
     */
    public void AddCallFollowup(String callID, String purpose, String followupDateTime, String followupType, String workType, String callResult, String remarks, String statusID) {
        METHOD_NAME = "VC_CFA";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("b", callID);//call id
        params.put("c", purpose);
        params.put("d", followupDateTime);
        params.put("e", followupType);
        params.put("f", workType);
        params.put("g", "0");
        params.put("h", callResult);
        params.put("i", remarks);//remarks

        params.put("j", "" + app.getMainUser().getDepartmentID());//UserDept
        params.put("k", statusID);//CallStatusID
        params.put("l", "" + app.getMainUser().getUserID());
        params.put("m", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.AddCallFollowup, isShowProgress);
    }

    /**
     * Keys do not follow parameter order: searchMarket, the sixth argument, goes to "e", and
     * searchType, the fifth, goes to "f". Swapping these lines would send each filter under the
     * other's key.
     */
    public void VL_Search(String startIndex, String pageCount, String searchStage,
                          String searchString, String searchType, String searchMarket, String salesman_id) {
        METHOD_NAME = "VL_Search";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", startIndex);
        params.put("b", pageCount);
        params.put("c", searchStage);
        params.put("d", searchString);
        params.put("e", searchMarket);
        params.put("f", searchType);
        params.put("g", salesman_id);
        params.put("h", "" + app.getMainUser().getCompanyID());
        params.put("i", "" + app.getMainUser().getUserID());
        params.put("j", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VL_Search, isShowProgress);
    }

    /**
     * Only lat and lng come from arguments; every other call field is read from public static
     * fields of CRMCallBasicDetailFragment and CRMCallOtherDetailFragment. Both fragments must
     * therefore have stored their inputs before this runs, and whatever they last held is what
     * gets sent.
     */
    public void createCall(String lat, String lng) {
        METHOD_NAME = "AC_SC";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "" + app.getMainUser().getUserID());
        params.put("b", CRMCallBasicDetailFragment.callSubject);
        params.put("c", CRMCallBasicDetailFragment.callLead);
        params.put("d", CRMCallBasicDetailFragment.callClient);
        params.put("e", CRMCallBasicDetailFragment.opportunnity);
        params.put("f", CRMCallBasicDetailFragment.callType);
        // Date and time are joined with a single space: date D and time T give "D T". A null part
        // appears as the text "null".
        params.put("g", CRMCallBasicDetailFragment.date + " " + CRMCallBasicDetailFragment.time);
        params.put("h", CRMCallOtherDetailFragment.callPurpose);
        params.put("i", CRMCallBasicDetailFragment.duration);
        params.put("j", CRMCallOtherDetailFragment.callResult);
        params.put("k", CRMCallOtherDetailFragment.callStatus);
        params.put("l", CRMCallOtherDetailFragment.desc);
        // The follow-up checkbox becomes "1" when checked and "0" otherwise. cbFollowUp is
        // dereferenced directly, so it must be non-null when createCall runs.
        params.put("m", CRMCallBasicDetailFragment.cbFollowUp.isChecked() ? "1" : "0");
        params.put("n", CRMCallBasicDetailFragment.follow_date + " " + CRMCallBasicDetailFragment.follow_time);
        params.put("o", CRMCallBasicDetailFragment.assiendTo);
        params.put("p", CRMCallBasicDetailFragment.remarks);
        params.put("q", CRMCallBasicDetailFragment.followType);
        params.put("r", CRMCallBasicDetailFragment.callTypeName);
        params.put("s", lat);
        params.put("t", lng);
        // Key "u" is always "-1", and "y" repeats the user id already sent in "a".
        params.put("u", "-1");
        params.put("v", CRMCallBasicDetailFragment.assienedToDepartment);
        params.put("w", CRMCallBasicDetailFragment.assiendToDeg);
        params.put("x", CRMCallBasicDetailFragment.followTypeName);
        params.put("y", "" + app.getMainUser().getUserID());
        params.put("z", CRMCallOtherDetailFragment.workType);

        // All 26 letter keys are used above; company name, company id and offset travel under
        // named keys in addition to them.
        params.put("cmpn", "" + app.getMainUser().getCompanyName());
        params.put("cmpid", "" + app.getMainUser().getCompanyID());
        params.put("offset", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.createCall, isShowProgress);
    }

    /**
     * Sends the call id, purpose, followup id and follow date in "a" to "d". No GMT offset or
     * company id is included.
     */
    public void AssignDepartmentCall(String callID, String purpose, String callFollowupID, String followDate) {
        METHOD_NAME = "VC_DeptCallSave";

        // raw map: the user id below is passed as-is, not as a string
        Map params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", callID);
        params.put("b", purpose);
        params.put("c", callFollowupID);
        params.put("d", followDate);

        // Every other method here passes the user id through "" + first; this one relies on the
        // raw map to accept it unchanged.
        params.put("e", app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VC_DeptCallSave, isShowProgress);
    }

    /**
     * Sends no start index: pageCount is the only paging value, in "a", with the name filter in
     * "b" and the time-window filter in "e".
     */
    public void AccountSearch(String pageCount, String name, String pastTodayUpcoming) {
        METHOD_NAME = "VA_SA";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", pageCount);
        params.put("b", name);
        params.put("c", "" + app.getMainUser().getCompanyID());
        params.put("d", "" + app.getMainUser().getUserID());
        params.put("e", pastTodayUpcoming);
        params.put("offset", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VA_SA, isShowProgress);
    }

    /**
     * Only the company id is sent with this lookup.
     */
    public void getAccountGroups() {
        METHOD_NAME = "Groups";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "" + app.getMainUser().getCompanyID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.Groups, isShowProgress);
    }

    /**
     * Takes 21 account arguments and sends them with "a" fixed at "-1", plus user id, company id
     * and offset. Keys are independent of parameter order: group, the first argument, goes to "h",
     * and bank_name goes to "e". A new field must therefore be placed by key, not by position.
     */
    public void AddAccount(String group, String meta_key, String account_code, String account_num, String account_type,
                           String entity_name, String entity_brand, String gov_code, String invoice_type, String tax_number, String bank_name, String cash,
                           String opening_bal, String phone1, String email_address, String code, String address, String bank_add, String currency,
                           String order, String tax_type) {
        METHOD_NAME = "AA_SA";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "-1");
        params.put("b", account_code);
        params.put("c", account_num);
        params.put("d", account_type);
        params.put("e", bank_name);
        params.put("f", entity_name);
        params.put("g", entity_brand);
        params.put("h", group);
        params.put("i", meta_key);
        params.put("j", gov_code);
        params.put("k", tax_number);
        params.put("l", opening_bal);
        params.put("m", phone1);
        params.put("n", code);
        params.put("o", email_address);
        params.put("p", address);
        params.put("q", bank_add);
        params.put("r", currency);
        params.put("s", tax_type);
        params.put("t", order);
        params.put("u", invoice_type);
        params.put("v", cash);
        params.put("w", "" + app.getMainUser().getUserID());
        params.put("x", "" + app.getMainUser().getCompanyID());
        params.put("offset", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.AddAccount, isShowProgress);
    }

    /**
     * Sends only the account id. Unlike the client, lead, call and opportunity deletes, it carries
     * no user id.
     */
    public void AccountDelete(String id) {
        METHOD_NAME = "VA_DA";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", id);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VA_DA, isShowProgress);
    }

    /**
     * Puts company first and branch second, unlike GetCADDLData and its siblings, which start with
     * branch. startIndex is appended in "d".
     */
    public void OpportunityDDLData(String startIndex) {
        METHOD_NAME = "VO_ODDL";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "" + app.getMainUser().getCompanyID());
        params.put("b", "" + app.getMainUser().getBranchID());
        params.put("c", "" + app.getMainUser().getUserID());
        params.put("d", startIndex);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VO_ODDL, isShowProgress);
    }

    /**
     * The five filters go out unchanged in "a" to "e", followed by company and user ids and the
     * offset.
     */
    public void OpportunitySearch(String searchValue, String searchClient, String searchContact, String searchSales, String searchStage) {
        METHOD_NAME = "VO_SO";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", searchValue);
        params.put("b", searchClient);
        params.put("c", searchContact);
        params.put("d", searchSales);
        params.put("e", searchStage);
        params.put("f", "" + app.getMainUser().getCompanyID());
        params.put("g", "" + app.getMainUser().getUserID());
        params.put("offset", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VO_SO, isShowProgress);
    }

    /**
     * Takes fifteen opportunity arguments. Those up to amount fill "b" to "l", company and user
     * ids take "m" and "n", and the offset sits under "offset". Total, discount, sales staff and
     * contacts continue at "p" to "s". Line items travel as one string in "k", so the caller must
     * already have encoded them as text.
     */
    public void addOpportunity(String client, String contact, String name, String currency, String notes, String stage,
                               String periodEnd, String type, String reason, String opportunity_lineItems, String amount, String totalAmount,
                               String discount, String sales_staff, String all_contact) {
        METHOD_NAME = "AO_NO";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", "");
        params.put("b", client);
        params.put("c", contact);
        params.put("d", name);
        params.put("e", currency);
        params.put("f", notes);
        params.put("g", stage);
        params.put("h", periodEnd);
        params.put("i", type);
        params.put("j", reason);
        params.put("k", opportunity_lineItems);
        params.put("l", amount);
        params.put("m", "" + app.getMainUser().getCompanyID());
        params.put("n", "" + app.getMainUser().getUserID());
        params.put("offset", "" + Utils.getCurrentOffsetInGMT());
        params.put("p", totalAmount);
        params.put("q", discount);
        params.put("r", sales_staff);
        params.put("s", all_contact);
        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.AO_NO, isShowProgress);

    }

    public void OpportunityDelete(String id) {
        METHOD_NAME = "VO_DO";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", id);
        params.put("b", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VO_DO, isShowProgress);
    }

    /**
     * The boolean is sent as "1" for won and "0" for lost. rim is forwarded unchanged in "c",
     * followed by the user id.
     */
    public void WonLostOpportunity(String id, boolean isWon, String rim) {
        METHOD_NAME = "VO_WLO";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", id);
        params.put("b", isWon ? "1" : "0");
        params.put("c", rim);
        params.put("d", "" + app.getMainUser().getUserID());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VO_WLO, isShowProgress);
    }

    /**
     * Only the three arguments and the offset vary: "d" is always "0" and "e" always "-1". No user
     * or company id is included.
     */
    public void VC_CRD(String call_id, String crm_id, String from_view) {
        METHOD_NAME = "VC_CRD";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", call_id);
        params.put("b", crm_id);
        params.put("c", from_view);
        params.put("d", "0");
        params.put("e", "-1");
        params.put("f", "" + Utils.getCurrentOffsetInGMT());

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VC_CRD, isShowProgress);
    }

    /**
     * Sends the document id, offset and user id in "a" to "c"; "d" holds a constant that no
     * argument affects.
     */
    public void VD_DD(String document_id) {
        METHOD_NAME = "VD_DD";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", document_id);
        params.put("b", "" + Utils.getCurrentOffsetInGMT());
        params.put("c", "" + app.getMainUser().getUserID());
        params.put("d", "");

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.VD_DD, isShowProgress);
    }

    /**
     * view in "a" and crm_id in "c" sit on either side of the user id in "b".
     */
    public void DD_TL(String view, String crm_id) {
        METHOD_NAME = "DD_TL";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", view);
        params.put("b", "" + app.getMainUser().getUserID());
        params.put("c", crm_id);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.DD_TL, isShowProgress);
    }

    /**
     * The user id is inserted at "g", between vat and vat_include_amount. The caller's last two
     * values therefore land in "h" and "i".
     */
    public void DD_IDL(String crm_id, String target, String order, String item_id, String gross_amount,
                       String vat, String vat_include_amount, String description) {
        METHOD_NAME = "DD_IDL";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", crm_id);
        params.put("b", target);
        params.put("c", order);
        params.put("d", item_id);
        params.put("e", gross_amount);
        params.put("f", vat);
        params.put("g", "" + app.getMainUser().getUserID());
        params.put("h", vat_include_amount);
        params.put("i", description);

        new CRMAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.DD_IDL, isShowProgress);
    }

    /**
     * Unlike every other method, this builds the common AsyncSoapRequest and always passes false
     * for progress, whatever isShowProgress holds. The term is converted with toString(), so a
     * null term throws NullPointerException before any request is built.
     */
    public void getProductListingData(CharSequence term) {
        METHOD_NAME = "GetProductListingData";

        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("term", term.toString());
        params.put("b", app.getMainUser().getBranchID());

        new AsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.GetProductListingData, false);
    }
}
