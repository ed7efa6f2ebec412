/*
 * Builds SOAP requests for the configuration screens. Each public method fills a fresh map with
 * the SOAP action, the service method name and parameters keyed a, b, c and so on. It then hands
 * the map, with a Constant.REQUESTS tag, to SoapRequest, which sends it at once and reports back
 * to the fragment or context given to the constructor. The constructor fixes that target and the
 * progress setting that every later call reuses. One instance can issue several calls, since each
 * call builds its own map.
 */
package com.beldetia.wms.configure_wms.utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

public class ConfigureRequest {

    /**
     * Every request method overwrites this with its own name before using it. Nothing carries over
     * from one call to the next, because each map stores the value current at the moment it is
     * put.
     */
    private String METHOD_NAME = "" ;
    private String URL = "https://workspace.example/" ;
    private App app ;
    private Context context;
    private Fragment fragment;
    private boolean isFromFragment;
    private boolean isShowProgress;




    /**
     * Accepts either a support Fragment or a Context; anything else fails the cast below with a
     * ClassCastException. When isShowProgress is true the progress dialog opens on the fragment's
     * activity or on the context. Otherwise any open dialog is hidden, so a quiet request also
     * clears a dialog left by an earlier one.
     */
    public ConfigureRequest(Object context, boolean isShowProgress){

        app = App.getInstance();
        this.isShowProgress = isShowProgress;

        if(context instanceof Fragment){
            this.fragment = (Fragment) context;
            this.isFromFragment = true;
        }else{
            this.context = (Context) context;
            this.isFromFragment = false;
        }

        if (isShowProgress){
            Utils.showProgressDialog(isFromFragment? fragment.getActivity(): this.context);
        }else{
            Utils.hideProgressDialog();
        }
    }

    /**
     * Java picks this overload over the Object one whenever the argument's static type is
     * Fragment. It does the same work without a cast, and fragment.getActivity() is only evaluated
     * when a dialog is shown.
     */
    public ConfigureRequest(Fragment fragment, boolean isShowProgress){

        app = App.getInstance();
        isFromFragment = true;
        this.fragment = fragment;
        this.isShowProgress = isShowProgress;

        if (isShowProgress){
            Utils.showProgressDialog(fragment.getActivity());
        }else{
            Utils.hideProgressDialog();
        }
    }

    /**
     * Sends the main user's company ID and user ID from App, plus the caller's CompanyID, which
     * may differ from the user's own. The +"" turns each ID into text for the string map whatever
     * type the getter returns; a null object would become the text "null".
     */
    public void BindDeptDDL(String CompanyID) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "BindDeptDDL";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");
        propertyMap.put("b", app.getMainUser().getUserID()+"");
        propertyMap.put("c", CompanyID);

        // The target passed on must implement SOAPRequestListner, because SoapRequest casts it to
        // that interface to deliver the result tagged BindDeptDDL.
        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.BindDeptDDL, isShowProgress);
    }

    /**
     * This list request and the three below it send only the main user's company ID, under key a.
     */
    public void DesignationMaster() {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "DesignationMaster";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.DesignationMaster, isShowProgress);
    }

    public void WorktypeDDL() {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "WorktypeDDL";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.WorktypeDDL, isShowProgress);

    }

    public void LeadSourceMaster() {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "LeadSourceMaster";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.LeadSourceMaster, isShowProgress);

    }

    public void LeadIndustryMaster() {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "LeadIndustryMaster";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.LeadIndustryMaster, isShowProgress);

    }

    /**
     * The boolean IsBillable is sent as the text "1" or "0". The creator value passed by the
     * caller goes under d, while e and f still come from the main user.
     */
    public void InsertWorkType(String worktype, String ParentID, boolean IsBillable, String Createdby) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "InsertWorkType";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", worktype);
        propertyMap.put("b", ParentID);

        if (IsBillable)
            propertyMap.put("c", "1");
        else
            propertyMap.put("c", "0");

        propertyMap.put("d", Createdby);
        propertyMap.put("e", app.getMainUser().getCompanyID()+"");
        propertyMap.put("f", app.getMainUser().getUserID()+"");

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.InsertWorkType, isShowProgress);
    }

    /**
     * The manager value goes under b and the branch under e exactly as given. Neither is checked
     * here, so null or empty values reach the service unchanged.
     */
    public void InsertDepartment(String DepartmentName, String DepartmentManager, String BranchID) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "InsertDepartment";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", DepartmentName);
        propertyMap.put("b", DepartmentManager);
        propertyMap.put("c", app.getMainUser().getCompanyID()+"");
        propertyMap.put("d", app.getMainUser().getUserID()+"");
        propertyMap.put("e", BranchID);

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.InsertDepartment, isShowProgress);
    }

    /**
     * This method and the two insert methods below share one layout: company ID and user ID first
     * under a and b, then the caller's name and description under c and d.
     */
    public void InsertDesignation(String DesignationName, String Description) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "InsertDesignation";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");
        propertyMap.put("b", app.getMainUser().getUserID()+"");
        propertyMap.put("c", DesignationName);
        propertyMap.put("d", Description);


        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.InsertDesignation, isShowProgress);

    }


    public void InsertLeadSource(String SourceName, String Description) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "InsertLeadSource";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");
        propertyMap.put("b", app.getMainUser().getUserID()+"");
        propertyMap.put("c", SourceName);
        propertyMap.put("d", Description);


        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.InsertLeadSource, isShowProgress);
    }

    public void InsertLeadIndustry(String IndustryName, String Description) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "InsertLeadIndustry";

        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", app.getMainUser().getCompanyID()+"");
        propertyMap.put("b", app.getMainUser().getUserID()+"");
        propertyMap.put("c", IndustryName);
        propertyMap.put("d", Description);


        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.InsertLeadIndustry, isShowProgress);
    }

    /**
     * Each delete method sends only the ID of the record to remove, under key a, with no user or
     * company ID. The REQUESTS tag tells the listener which kind of record the reply is about.
     */
    public void DeleteWorktype(String WorkTypeID) {
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "DeleteWorktype";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", WorkTypeID);
        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.DeleteWorktype, isShowProgress);
    }

    public void DeleteDepartment(String DepartmentID){
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "DeleteDepartment";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", DepartmentID);

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.DeleteDepartment, isShowProgress);

    }

    public void DeleteDesignation(String DesignationID){
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "DeleteDesignation";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", DesignationID);

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.DeleteDesignation, isShowProgress);

    }

    public void DeleteSource(String SourceId){
        Map<String, String> propertyMap = new HashMap<String, String>();

        METHOD_NAME = "DeleteSource";
        propertyMap.put("SOAP_ACTION", URL+METHOD_NAME);
        propertyMap.put("METHOD_NAME", METHOD_NAME);
        propertyMap.put("a", SourceId);

        new SoapRequest(isFromFragment ? fragment : context,
                propertyMap, Constant.REQUESTS.DeleteSource, isShowProgress);
    }
}
