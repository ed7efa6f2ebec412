/*
 * Builds the request maps for the mobile SOAP service and hands each map to an asynchronous
 * sender, one public method per remote operation. Every map holds the Constant.SOAP_ACTION key,
 * set to Constant.URL followed by the operation name, and the Constant.METHOD_NAME key, set to
 * that name; the operation's parameters follow, and most maps also add "header" = "1". Requests go
 * out through AsyncSoapRequestActivty or AsyncSoapRequest together with a Constant.REQUESTS tag,
 * the same type SOAPRequestListner receives with a response. Only getCompanyVerification returns
 * anything: it returns its map without sending it.
 */
package com.beldetia.wms.common_utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

public class CallRequests {

    /**
     * Base address shared by every SOAP action value; for getCountries the action is this value
     * followed by "BindCountry".
     */
    private String URL = Constant.URL;
    /**
     * Each request method overwrites this before it builds its map and reads it only within that
     * same call, so it holds whichever operation ran last.
     */
    private String METHOD_NAME;
    private Context context;
    private Fragment fragment;
    private App app = App.getInstance();

    /**
     * Keeps the argument as a Fragment when it is one and otherwise casts it to Context, so any
     * other type throws ClassCastException here. Only one of the two fields is ever set.
     * changePassword sends with the fragment, and every other sending method passes context, so
     * those need an instance built from a Context.
     */
    public CallRequests(Object object) {
        if (object instanceof Fragment) {
            fragment = (Fragment) object;
        } else {
            context = (Context) object;
        }
    }

    /**
     * Sends the credentials together with device details gathered through Utils: addresses, IMEI,
     * model, operator, OS version, RAM, app version and GMT offset. Unlike most requests it adds
     * no "header" entry.
     */
    public void getLogin(final String userName, final String password) {

        METHOD_NAME = "mobile_CheckLoginUsernameAndPasswordExist";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("Username", userName);
        map.put("Password", password);
        map.put("Source", "Android");
        map.put("MACAddress", Utils.getMACAddress(context));
        map.put("IMEI", Utils.getIMEInumber(context));
        map.put("IPAddress", Utils.getIPAddress(context));
        map.put("ModelNumber", Utils.getDeviceModel());
        map.put("DeviceName", Utils.getDeviceName());
        // A failure reading the phone number is not fatal; the entry is sent as an empty string
        // instead.
        try {
            map.put("MobileNo", Utils.getMobileNumber(context));
        } catch (Exception e) {
            e.getMessage();
            map.put("MobileNo", "");
        }
        // The "" + prefix turns each value into a String, so a null value is sent as the text
        // "null" rather than left out.
        map.put("OperatorName", "" + Utils.getNetworkOperator(context));
        map.put("AndroidVersion", "" + Utils.getOSVersion());
        map.put("NetworkType", "" + Utils.getOSVersion());
        map.put("Ram", Utils.getTotalRAM());
        map.put("version", Utils.getVersionName(context));
        map.put("offset", "" + Utils.getCurrentOffsetInGMT());
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getLogin);
    }

    /**
     * Builds the same map as getCompanyVerification but sends it at once under the
     * getEmpCompDetail tag.
     */
    public void getEmpCompanyDetail(String companyCode, String securityCmpCode) {

        METHOD_NAME = "mobile_CheckCompanyCode";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("CompanyCode", companyCode);
        map.put("SecurityCmpCode", securityCmpCode);
        map.put("header", "1");
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getEmpCompDetail);
    }

    public void getCountries() {

        METHOD_NAME = "BindCountry";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("header", "1");
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getCountries);
    }

    public void getUserAvailalibiltiy(String userName) {

        METHOD_NAME = "mobile_IsUsernameAlreadyExist";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("Username", userName);
        map.put("header", "1");

        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getUserAvailablity);
    }

    /**
     * getSubscriptionPlan and getSubScriptionDuration build identical maps apart from the
     * operation name and the tag, and both append the device's current GMT offset.
     */
    public void getSubscriptionPlan(String a, String b) {

        METHOD_NAME = "CR_RMP";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("a", a);
        map.put("b", b);
        map.put("offset", "" + Utils.getCurrentOffsetInGMT());
        map.put("header", "1");
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getSubscriptionPlan);
    }

    public void getSubScriptionDuration(String AccountTypeID, String b) {

        METHOD_NAME = "CR_MPSP";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("a", AccountTypeID);
        map.put("b", b);
        map.put("offset", "" + Utils.getCurrentOffsetInGMT());
        map.put("header", "1");
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getSubScriptionDuration);
    }

    public void getTimeZone() {

        METHOD_NAME = "BindTimeZone";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        // The operation always receives an empty "a" parameter, so only the offset varies between
        // calls.
        map.put("a", "");
        map.put("offset", "" + Utils.getCurrentOffsetInGMT());
        map.put("header", "1");
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.BindTimeZone);
    }

    public void getPaymentRequest(String a, String b, String c, String d, String e, String g) {
        METHOD_NAME = "PaymentRequest";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("a", a);
        map.put("b", b);
        map.put("c", c);
        map.put("d", d);
        map.put("e", e);
        // "f" is a fixed literal here, so callers supply only a through e and g.
        map.put("f", "Paypal");
        map.put("g", g);
        map.put("offset", "" + Utils.getCurrentOffsetInGMT());
        map.put("header", "1");

        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getPaymentRequest);
    }

    public void UpdateDeviceGCMRegister(String gcmRegister) {
        METHOD_NAME = "InsertUpdateGCMDeviceRegistration";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        // Reads the user id from App's main user, so this must run after a user is set there; a
        // null main user makes the call throw NullPointerException.
        map.put("a", app.getMainUser().getUserID());
        map.put("b", gcmRegister);
        map.put("c", "Android");
        map.put("header", "1");

        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.registerDevice);
    }

    public void getPaymentSuccess(String a, String b, String c, String d, String e, String f) {

        METHOD_NAME = "PaymentResponse";
        // The only request method that shows a progress dialog, and it does so before the map is
        // built.
        Utils.showProgressDialog(context);

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("a", a);
        map.put("b", b);
        map.put("c", c);
        map.put("d", d);
        map.put("e", e);
        map.put("f", f);
        map.put("offset", "" + Utils.getCurrentOffsetInGMT());
        map.put("header", "1");
        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getPaymentSuccess);

    }

    /**
     * Parameters are mapped by position, not by name order: e is sent as Name and f as EmailID.
     * Department and shift are fixed at "-1", branch at "0" and type at "Employee".
     */
    public void getEmpRegisteration(String a, String b, String c, String d, String e, String f, String g, String h, String i, String j) {

        METHOD_NAME = "mobile_InsertUserRegistration";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("CompanyID", a);
        map.put("ReportingUserID", b);
        map.put("DepartmentID", "-1");
        map.put("ShiftID", "-1");
        map.put("UserName", c);
        map.put("Password", d);
        map.put("Type", "Employee");
        map.put("EmailID", f);
        map.put("Name", e);
        map.put("ContactNo", g);
        map.put("IMEI_No", h);
        map.put("VerificationCode", i);
        map.put("Gender", j);
        map.put("BranchID", "0");
        map.put("header", "1");

        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getEMPRegister);
    }

    /**
     * countryName and timeZoneName are positions in App's country and time-zone lists, not names,
     * so both lists must be loaded and the positions valid before this call. The username is sent
     * both as UserName and as EmailID, and Address is always empty.
     */
    public void getCompanyRegistration(String company, String password, String username, String contactno, String secuirtycode, String imeiNo, String gender, int countryName, int timeZoneName, String adminName) {

        METHOD_NAME = "mobile_InsertCompanyRegistration";

        HashMap<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("UserName", username);
        map.put("Password", password);
        map.put("Type", "Admin");
        map.put("CompanyName", company);
        map.put("Address", "");
        map.put("ContactNo", contactno);
        map.put("IMEI_No", imeiNo);
        map.put("AdminName", adminName);
        map.put("EmailID", username);
        map.put("Gender", gender);
        map.put("SecurityCode", secuirtycode);
        // Each position selects the entry whose ID and name, or ID and code, are sent.
        map.put("TimeZoneID", app.timeZoneArray.get(timeZoneName).getTimeZoneID());
        map.put("TimeZoneName", app.timeZoneArray.get(timeZoneName).getTimeZoneName());
        map.put("CountryID", "" + app.countryArray.get(countryName).getCountryID());
        map.put("CountryCode", app.countryArray.get(countryName).getCountryCode());
        map.put("header", "1");

        new AsyncSoapRequestActivty(context, map, Constant.REQUESTS.getCompanyRegistration);
    }

    // This Only for Error Report
    public void setExceptionLog(String message, String StackTrack) {

        METHOD_NAME = "LogException";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("Message", message);
        map.put("Source", "Android");
        map.put("StackTrace", StackTrack);
        map.put("BaseException", "");
        map.put("Type", "Exception");
        // Sends through AsyncSoapRequest rather than AsyncSoapRequestActivty and adds no "header"
        // entry, as changePassword, forgotPassword and checkpaymentstatus also do.
        new AsyncSoapRequest(context, map, Constant.REQUESTS.setExceptionLog, false);
    }

    public void changePassword(String newPassword, String oldPassword) {
        METHOD_NAME = "cup";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        // Takes the user id from the static App.mainUser. Both passwords are trimmed first, so a
        // null password throws NullPointerException.
        map.put("a", App.mainUser.getUserID());
        map.put("b", newPassword.trim()); // New Password
        map.put("c", oldPassword.trim()); // Old Password
        // The only call that passes the fragment instead of the context.
        new AsyncSoapRequest(fragment, map, Constant.REQUESTS.changePassword, false);
    }

    public void forgotPassword(String emailID) {
        METHOD_NAME = "fp";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("Username", emailID);
        new AsyncSoapRequest(context, map, Constant.REQUESTS.forgotPassword, false);
    }

    public void checkpaymentstatus(String a, String b) {
        METHOD_NAME = "IsPaymentReceive";
        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("a", a);
        map.put("b", b);

        new AsyncSoapRequest(context, map, Constant.REQUESTS.checkpaymentsuccess, false);
    }

    /**
     * Builds the same map as getEmpCompanyDetail but returns it instead of sending it; METHOD_NAME
     * is still overwritten.
     */
    public Map<String, String> getCompanyVerification(String companyCode, String securityCmpCode) {

        METHOD_NAME = "mobile_CheckCompanyCode";

        Map<String, String> map = new HashMap<>();
        map.put(Constant.SOAP_ACTION, URL + METHOD_NAME);
        map.put(Constant.METHOD_NAME, METHOD_NAME);
        map.put("CompanyCode", companyCode);
        map.put("SecurityCmpCode", securityCmpCode);
        map.put("header", "1");
        return map;
    }

}
