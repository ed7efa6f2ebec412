/*
 * Builds parameter maps for project and planning SOAP calls and hands each one to
 * ProjectAsyncSoapRequest with a code from Constant.REQUESTS. The constructor records whether the
 * caller is a Fragment or a Context, and at once shows or hides the shared progress dialog. An
 * instance is therefore made right before a request method is called. Each request method sets
 * METHOD_NAME, forms the SOAP action as URL plus that name, adds user IDs read from App at call
 * time, and passes the map on without keeping the request object.
 */
package com.beldetia.wms.projects.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

public class ProjectCallRequest {
    /**
     * Null on the Fragment path, while fragment is null on the other path, so each use checks
     * isFromFragment first.
     */
    private Context context;
    private Fragment fragment;
    private boolean isFromFragment;
    private boolean isShowProgress;

    /**
     * Every SOAP action is this base followed by the current METHOD_NAME, for example the base
     * plus PA_DDL.
     */
    private String URL = "https://soap.example/";
    /**
     * Overwritten by each request method. The map gets its own copy of the name, so a later call
     * on the same instance leaves maps already handed off unchanged.
     */
    private String METHOD_NAME = "";
    /**
     * Captured when the instance is built, but getMainUser() is read again in every method, so the
     * IDs reflect the user at call time.
     */
    private App app = App.getInstance();


    /**
     * Any non-null caller other than a Fragment or Context fails the cast with ClassCastException.
     * With isShowProgress false, the constructor calls hideProgressDialog rather than leaving the
     * dialog alone.
     */
    public ProjectCallRequest(Object caller, boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
        if (caller instanceof Fragment) {
            fragment = (Fragment) caller;
            isFromFragment = true;
        } else {
            isFromFragment = false;
            context = (Context) caller;
        }
        if (isShowProgress) {
            // A Fragment supplies its Context at this moment, and Fragment.getContext() is null
            // while the fragment is not attached.
            Utils.showProgressDialog(isFromFragment ? fragment.getContext() : context);
        } else {
            Utils.hideProgressDialog();
        }
    }


    /**
     * Puts the company ID under a, the branch and user IDs under b and c, and the GMT offset under
     * d. The + "" turns each getter's value into text, so 3 becomes "3".
     */
    public void getProjectAddDDLData() {
        this.METHOD_NAME = "PA_DDL";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getCompanyID());
        params.put("b", app.getMainUser().getBranchID() + "");
        params.put("c", app.getMainUser().getUserID() + "");
        params.put("d", Utils.getCurrentOffsetInGMT() + "");

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PA_DDL, isShowProgress);

    }


    /**
     * Uses the same keys as getProjectAddDDLData, except that the offset goes under offset instead
     * of d.
     */
    public void getProjectSearchDDLData() {
        this.METHOD_NAME = "PS_DDL";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getCompanyID());
        params.put("b", app.getMainUser().getBranchID() + "");
        params.put("c", app.getMainUser().getUserID() + "");
        params.put("offset", Utils.getCurrentOffsetInGMT() + "");

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PS_DDL, isShowProgress);

    }

    /**
     * Company and user IDs go under a and b, and the form values go under c to n as passed. The
     * checkbox is sent as "1" when checked and "0" otherwise. A null String argument is stored as
     * null, not as text.
     */
    public void AddProject(String pName, String pType, String clientID, String
            tbOwnerPatientID, String startDate, String EndDate, String tbProManagerPatientID
            , String tbRemarks, String tbDescription, boolean cbCompletedIsSelected, String tbProjectid, String edit) {

        this.METHOD_NAME = "PA_SP";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getCompanyID());
        params.put("b", app.getMainUser().getUserID() + "");
        params.put("c", pName);
        params.put("d", pType);
        params.put("e", clientID);
        params.put("f", tbOwnerPatientID);
        params.put("g", startDate);
        params.put("h", EndDate);
        params.put("i", tbProManagerPatientID);
        params.put("j", tbRemarks);
        params.put("k", tbDescription);
        params.put("l", cbCompletedIsSelected ? "1" : "0");
        params.put("m", tbProjectid);
        params.put("n", edit);

        // The offset key is not shared across this class: this method uses o, while others use d
        // or offset.
        params.put("o", Utils.getCurrentOffsetInGMT() + "");
        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PA_SP, isShowProgress);

    }

    /**
     * Filters go under a to e and g as passed, with the user ID from App under f. No company ID or
     * offset is sent.
     */
    public void SearchProject(String projectName, String ddlProjectManager, String ddlClientName, String ddlOwner, String ddlProjectType, String ddlStatus) {
        this.METHOD_NAME = "SP_Search";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", projectName);
        params.put("b", ddlProjectManager);
        params.put("c", ddlClientName);
        params.put("d", ddlOwner);
        params.put("e", ddlProjectType);
        params.put("f", app.getMainUser().getUserID() + "");
        params.put("g", ddlStatus);

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.SP_Search, isShowProgress);
    }

    /**
     * Puts the project ID under a and the company and user IDs under b and c, with no offset.
     */
    public void DeleteProject(String projectID) {

        this.METHOD_NAME = "SP_DP";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", projectID);
        params.put("b", app.getMainUser().getCompanyID() + "");
        params.put("c", app.getMainUser().getUserID() + "");

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.SP_DP, isShowProgress);
    }

    /**
     * Here the user ID is under a and the company ID under b, the reverse of getProjectAddDDLData,
     * and c is the literal "-1".
     */
    public void getPlanningClintDDLData() {

        this.METHOD_NAME = "PP_APCDDL";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("b", app.getMainUser().getCompanyID() + "");
        params.put("a", app.getMainUser().getUserID() + "");
        params.put("c", "-1");
        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_APCDDL, isShowProgress);
    }

    /**
     * The id + "" sends a null id as the text "null", and the user's getType() value goes under c.
     */
    public void getPlanningProjectDDL(String id) {
        this.METHOD_NAME = "PP_APPDDL";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("b", id + "");
        params.put("a", app.getMainUser().getUserID() + "");
        params.put("c", app.getMainUser().getType());
        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_APPDDL, isShowProgress);
    }

    /**
     * Puts the project ID under a and the user ID under b, with no company ID or offset.
     */
    public void getMilestoneDDL(String ProjectID) {
        this.METHOD_NAME = "PP_APMDDL";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("b", app.getMainUser().getUserID() + "");
        params.put("a", ProjectID);
        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_APMDDL, isShowProgress);
    }

    /**
     * Puts the company ID under a, planning values under b to f, and the checkbox as "1" or "0"
     * under g. The user ID and type go under h and i, the literal "-1" under j, and then the
     * offset.
     */
    public void SavePlanning(String ProjectID, String PlanningID, String PP_DesignPlanning
            , String PP_TxtExecutionDate, String txtPlanningID,
                             boolean cbIsCompleted) {
        this.METHOD_NAME = "PP_Save";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getCompanyID() + "");
        params.put("b", ProjectID);
        params.put("c", PlanningID);
        params.put("d", PP_DesignPlanning);
        params.put("e", PP_TxtExecutionDate);
        params.put("f", txtPlanningID);
        params.put("g", cbIsCompleted ? "1" : "0");
        params.put("h", app.getMainUser().getUserID() + "");
        params.put("i", app.getMainUser().getType() + "");
        params.put("j", "-1");
        params.put("offset", Utils.getCurrentOffsetInGMT() + "");

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_Save, isShowProgress);
    }

    /**
     * Puts the filters under a to c as passed, then the company and user IDs and the offset.
     */
    public void PlanningSearch(String ProjectID, String MilestoneID, String Status) {
        this.METHOD_NAME = "PP_Search";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", ProjectID);
        params.put("b", MilestoneID);
        params.put("c", Status);
        params.put("d", app.getMainUser().getCompanyID() + "");
        params.put("e", app.getMainUser().getUserID() + "");
        params.put("offset", Utils.getCurrentOffsetInGMT() + "");


        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_Search, isShowProgress);
    }

    /**
     * Puts the planning ID under a, the company and user IDs under b and c, plus the offset.
     * PlanningDelete sends the same keys and differs only in method name and request code.
     */
    public void PlanningComplete(String ProjectPlanningID) {
        this.METHOD_NAME = "PP_Complete";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", ProjectPlanningID);
        params.put("b", app.getMainUser().getCompanyID() + "");
        params.put("c", app.getMainUser().getUserID() + "");

        params.put("offset", Utils.getCurrentOffsetInGMT() + "");

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_Complete, isShowProgress);
    }

    public void PlanningDelete(String ProjectPlanningID) {
        this.METHOD_NAME = "PP_Delete";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", ProjectPlanningID);
        params.put("b", app.getMainUser().getCompanyID() + "");
        params.put("c", app.getMainUser().getUserID() + "");
        params.put("offset", Utils.getCurrentOffsetInGMT() + "");


        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.PP_Delete, isShowProgress);
    }

    /**
     * Puts the company ID, user ID and project ID under a, b and c, plus the offset. The request
     * code is REQUESTS.getProjectDetail, the one place where the code and METHOD_NAME differ in
     * name.
     */
    public void projectDetail(String ProjectID) {

        METHOD_NAME = "SP_PD";
        Map<String, String> params = new HashMap<>();
        params.put("SOAP_ACTION", URL + METHOD_NAME);
        params.put("METHOD_NAME", METHOD_NAME);
        params.put("a", app.getMainUser().getCompanyID() + "");
        params.put("b", app.getMainUser().getUserID() + "");
        params.put("c", ProjectID);
        params.put("offset", Utils.getCurrentOffsetInGMT() + "");

        new ProjectAsyncSoapRequest(isFromFragment ? fragment : context, params, Constant.REQUESTS.getProjectDetail, isShowProgress);
    }

}
