/*
 * Builds the parameter maps for the task-related SOAP operations and hands each one to
 * AsyncSoapRequest together with a REQUESTS code and the screen that made the call. The
 * constructor fixes the host (a Fragment or a Context), shows or hides the shared progress dialog
 * and records a single GPS fix in lat and lon. Most public methods follow the same path: overwrite
 * METHOD_NAME, put SOAP_ACTION (URL followed by that name) and METHOD_NAME into a fresh HashMap,
 * add keys taken from the logged-in user in App and from the arguments, then create the request.
 * AllocateTask, AllocateLeadTask and InsertTaskNotes also read a local file fully into memory and
 * embed it as a Base64 string.
 */
package com.beldetia.wms.tasks.Utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;

import com.beldetia.wms.common_utils.AsyncSoapRequest;
import com.beldetia.wms.common_utils.Constant.REQUESTS;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.location.GPSTracker;
import com.beldetia.wms.main.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class TaskCallRequests {

    /**
     * Base prefix for every SOAP action; each method appends its operation name, so SOAP_ACTION is
     * this string followed by, for example, "StartTask".
     */
    private String URL = "https://myworkspace.example/";

    /**
     * Shared by every method and overwritten as each one begins; the map is built from it right
     * after the assignment, so setting it must stay ahead of the two map.put calls or the request
     * would carry the previous call's operation name.
     */
    private String METHOD_NAME = "";
    /**
     * Captured once when the object is built; most methods read the current user from it, while
     * getEmployeeTask fetches it again first.
     */
    private App app = App.getInstance();
    /**
     * Decides which host each request receives: the Fragment when true, the Context when false.
     * Only the matching one of the two fields below is set.
     */
    private boolean isFromFragment;
    private Fragment fragment;
    private Context context;
    /**
     * Used in the constructor to show or hide the dialog and forwarded to each request, except
     * getProductListingData, which always passes false.
     */
    private boolean isShowProgress;

    /**
     * The GPS fix is read once in the constructor; lat and lon stay null when no location could be
     * obtained, and MarkAsCompleted sends them as they are.
     */
    public GPSTracker gps;
    public String lat;
    public String lon;

    /**
     * Accepts either a Fragment or a Context as the host; any other object fails the cast in the
     * else branch with a ClassCastException.
     */
    public TaskCallRequests(Object context, boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
        if (context instanceof Fragment) {
            this.fragment = (Fragment) context;
            // A Fragment host gives the tracker its Activity rather than the Fragment itself.
            gps = new GPSTracker(this.fragment.getActivity());
            isFromFragment = true;
        } else {
            this.context = (Context) context;
            gps = new GPSTracker(this.context);
            isFromFragment = false;
        }

        // Creating the object already changes the dialog: true opens it on the host's context,
        // false closes any dialog that is open.
        if (isShowProgress)
            Utils.showProgressDialog(isFromFragment ? fragment.getContext() : this.context);
        else
            Utils.hideProgressDialog();

        // String.valueOf on the doubles gives text such as "12.5"; without a fix these fields keep
        // their null default.
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            lat = String.valueOf(latitude);
            lon = String.valueOf(longitude);
        }
    }

    /**
     * Requests the team's tasks for the current date; apart from the dates, user fields and
     * offset, the values are fixed strings such as "-1", "123" and "1000".
     */
    public void getTeamTaskByDate() {
        METHOD_NAME = "GetTeamTaskByDate";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("objdiv", "");
        map.put("b", Utils.getCurrentDateInYYYYMMDD());
        // Appending "" turns the value into text; if the getter returned null, the key would hold
        // the four characters "null".
        map.put("m", app.getMainUser().getUserID() + "");
        map.put("p", app.getMainUser().getCompanyID() + "");
        map.put("e", "-1");
        map.put("f", "-1");
        map.put("g", "123");
        map.put("h", "1000");
        map.put("i", "1");
        map.put("j", "1");
        map.put("k", "-1");
        map.put("l", app.getMainUser().getType());
        map.put("n", app.getMainUser().getBranchID());
        map.put("q", Utils.getCurrentOffsetInGMT() + "");
        // The ternary hands AsyncSoapRequest the host recorded in the constructor.
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getTeamTaskByDate, isShowProgress);
    }


    /**
     * Fetches the current user for the current date's tasks; app is refreshed first, so a user set
     * after construction is picked up.
     */
    public void getEmployeeTask() {
        app = App.getInstance();
        METHOD_NAME = "GetEmployeeTaskByDate";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", Utils.getCurrentDateInYYYYMMDD());
        map.put("b", app.getMainUser().getUserID() + "");
        map.put("c", Utils.getCurrentOffsetInGMT() + "");
        map.put("d", "10");
        map.put("e", "1");
        map.put("f", "1");
        map.put("g", "-1");
        map.put("h", "-1");
        // Fixed "-1" values under "g", "h" and "i", with "getTodayOnly" as "0", complete the
        // request.
        map.put("i", "-1");//getStatus
        map.put("getTodayOnly", "0");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getEmployeeTask, isShowProgress);
    }

    /**
     * Sends the main user's branch, user ID, company and type, with "pf" fixed at "-1", as plain
     * strings without the "" appending used elsewhere.
     */
    public void GetTaskAllocationDDLData() {
        METHOD_NAME = "GetTaskAllocationDDLData";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getBranchID());
        map.put("b", app.getMainUser().getUserID());
        map.put("c", app.getMainUser().getCompanyID());
        map.put("d", app.getMainUser().getType());
        map.put("pf", "-1");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetTaskAllocationDDLData, isShowProgress);
    }

    /**
     * Sends only the user ID, the GMT offset and a fixed "100" under "d".
     */
    public void getDepartmentTask() {
        METHOD_NAME = "GetEmployeeDeprartmentTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID());
        map.put("c", Utils.getCurrentOffsetInGMT() + "");
        map.put("d", "100");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getDepartmentTask, isShowProgress);
    }

    /**
     * The three caller values go out unchanged under "a", "b" and "c", the current user under "d"
     * and the offset under "offset".
     */
    public void GetDepartmentTaskDetails(String aValue, String bValue, String cValue) {
        METHOD_NAME = "GetDepartmentTaskDetails";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", aValue);
        map.put("b", bValue);
        map.put("c", cValue);
        map.put("d", app.getMainUser().getUserID());
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetDepartmentTaskDetails, isShowProgress);
    }

    /**
     * Builds the same keys and values as GetTaskAllocationDDLData but under the operation name
     * GetSearchTaskDDLData.
     */
    public void GetSearchTaskDDLData() {
        METHOD_NAME = "GetSearchTaskDDLData";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getBranchID());
        map.put("b", app.getMainUser().getUserID());
        map.put("c", app.getMainUser().getCompanyID());
        map.put("d", app.getMainUser().getType());
        map.put("pf", "-1");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetTaskAllocationDDLData, isShowProgress);
    }

    /**
     * Search variant of the employee task request: the date, group, type and status come from the
     * caller, while "d" to "f" are fixed at "-1".
     */
    public void GetEmployeeTaskByDate(String SearchDate, String UserID, String GID, String TID, String StID) {
        METHOD_NAME = "GetEmployeeTaskByDate";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", SearchDate);
        // An empty UserID falls back to the logged-in user, so "" sends the main user's ID and
        // "42" sends "42"; a null UserID throws here before anything is sent.
        if (UserID.isEmpty()) {
            map.put("b", app.getMainUser().getUserID());
        } else {
            map.put("b", UserID);
        }
        map.put("c", Utils.getCurrentOffsetInGMT() + "");
        map.put("d", "-1");
        map.put("e", "-1");
        map.put("f", "-1");
        map.put("g", GID); //GroupID
        map.put("h", TID); //TypeID
        map.put("i", StID);//getStatus
        map.put("getTodayOnly", "0");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetEmployeeTaskByDate, isShowProgress);
    }


    /**
     * The attachment, if any, is read fully into memory and sent Base64-encoded as "t". Flag 0 is
     * Base64.DEFAULT, which wraps output lines. A 10,000-byte file is read in chunks of 4096, 4096
     * and 1808 bytes, and encodes to 4 * ceil(10000 / 3) = 13,336 characters plus line breaks. If
     * reading fails, the exception is logged, strByteImage keeps "", and the request is still
     * sent without the image.
     */
    public void AllocateTask(String TaskID, String UserID, String AllocationDate, String EndDate, String Rems, String StatusID,
                             int Priority, String Location, String ContactPerson, String ContactDepartment, String ContactCategory,
                             int Door, int SubTask, int EstimatedDuration, int Frequency, String Note, String RefDescription,
                             String ImageUrl, String reference1, String reference2, String reference3, String reference4,
                             String reference5) {

        METHOD_NAME = "AllocateTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        // Set before the try so that a failed read still leaves a value to put under "t".
        String strByteImage = "";
        try {
            // Read the image file and send it Base64-encoded
            if (ImageUrl != null && !ImageUrl.equalsIgnoreCase("")) {
                Uri imgUri = Uri.parse(ImageUrl);
                File f1 = new File(imgUri.getPath());
                FileInputStream fis = new FileInputStream(f1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 4];
                int bytesRead = 0;
                try {
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fis.close();
                }
                byte[] bytes = bos.toByteArray();
                strByteImage = Base64.encodeToString(bytes, 0);
            } else {
                strByteImage = "";
            }
        } catch (Exception e) {
            Log.e("TaskCallRequests", "AllocateTask: could not read image file", e);
        }

        // Keys "a" to "x" follow a fixed order that the service reads by key; "a", "p" and "u"
        // come from the logged-in user, the rest from the arguments.
        map.put("a", app.getMainUser().getCompanyID());
        // A null TaskID becomes the text "null" through the concatenation rather than an absent
        // value.
        map.put("b", TaskID + "");
        map.put("c", UserID);
        map.put("d", AllocationDate);
        map.put("e", EndDate);
        map.put("f", Rems);
        map.put("g", StatusID);
        // The int parameters are turned into text here and under "m" to "q"; Priority 3 becomes
        // "3".
        map.put("h", Priority + "");
        map.put("i", Location);
        map.put("j", ContactPerson);
        map.put("k", ContactDepartment);
        map.put("l", ContactCategory);
        map.put("m", Door + "");
        map.put("n", SubTask + "");
        map.put("o", EstimatedDuration + "");
        map.put("p", app.getMainUser().getUserID());
        map.put("q", Frequency + "");
        map.put("r", Note);
        map.put("s", RefDescription);
        map.put("t", strByteImage);
        map.put("u", app.getMainUser().CompanyCode);
        map.put("v", reference1);
        map.put("w", reference2);
        map.put("x", reference3);
        map.put("TimeOffse", Utils.getCurrentOffsetInGMT() + "");

        // Only the image read is guarded; a failure while filling the map or creating the request
        // propagates to the caller.
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.AllocateTask, isShowProgress);
    }

    /**
     * Takes the same arguments and builds the same map as AllocateTask, with reference1 to
     * reference5 placed under "v" to "z".
     */
    public void AllocateLeadTask(String TaskID, String UserID, String AllocationDate, String EndDate, String Rems, String StatusID,
                                 int Priority, String Location, String ContactPerson, String ContactDepartment, String ContactCategory,
                                 int Door, int SubTask, int EstimatedDuration, int Frequency, String Note, String RefDescription,
                                 String ImageUrl, String reference1, String reference2, String reference3, String reference4,
                                 String reference5) {

        METHOD_NAME = "AllocateLeadTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        String strByteImage = "";
        // As in AllocateTask, a failed read is logged and the request still goes out with an empty
        // string under "t".
        try {
            // Read the image file and send it Base64-encoded
            if (ImageUrl != null && !ImageUrl.equalsIgnoreCase("")) {
                Uri imgUri = Uri.parse(ImageUrl);
                File f1 = new File(imgUri.getPath());
                FileInputStream fis = new FileInputStream(f1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 4];
                int bytesRead = 0;
                try {
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fis.close();
                }
                byte[] bytes = bos.toByteArray();
                strByteImage = Base64.encodeToString(bytes, 0);
            } else {
                strByteImage = "";
            }
        } catch (Exception e) {
            Log.e("TaskCallRequests", "AllocateLeadTask: could not read image file", e);
        }

        map.put("a", app.getMainUser().getCompanyID());
        map.put("b", TaskID + "");
        map.put("c", UserID);
        map.put("d", AllocationDate);
        map.put("e", EndDate);
        map.put("f", Rems);
        map.put("g", StatusID);
        map.put("h", Priority + "");
        map.put("i", Location);
        map.put("j", ContactPerson);
        map.put("k", ContactDepartment);
        map.put("l", ContactCategory);
        map.put("m", Door + "");
        map.put("n", SubTask + "");
        map.put("o", EstimatedDuration + "");
        map.put("p", app.getMainUser().getUserID());
        map.put("q", Frequency + "");
        map.put("r", Note);
        map.put("s", RefDescription);
        map.put("t", strByteImage);
        map.put("u", app.getMainUser().CompanyCode);
        map.put("v", reference1);
        map.put("w", reference2);
        map.put("x", reference3);
        map.put("y", reference4);
        map.put("z", reference5);
        map.put("TimeOffse", Utils.getCurrentOffsetInGMT() + "");

        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.AllocateLeadTask, isShowProgress);
    }


    /**
     * Used for lookups as the user types: the progress flag is always false here, and a null term
     * throws on toString before any request is made.
     */
    public void getProductListingData(CharSequence term) {
        METHOD_NAME = "GetProductListingData";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("term", term.toString());
        map.put("b", app.getMainUser().getBranchID());
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetProductListingData, false);

    }


    public void getTomorrowTask() {
        METHOD_NAME = "GetEmployeeTaskByDate";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", Utils.getNextDateInYYYYMMDD());
        map.put("b", app.getMainUser().getUserID() + "");
        map.put("c", Utils.getCurrentOffsetInGMT() + "");
        map.put("d", "10");
        map.put("e", "1");
        map.put("f", "1");
    }

    /**
     * Sends the user ID under both "a" and "b" and the current date under "h", with fixed values
     * under "d" to "g".
     */
    public void getPrivousPendingTask() {
        METHOD_NAME = "GetLatestPendingTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID() + "");
        map.put("b", app.getMainUser().getUserID() + "");
        map.put("c", app.getMainUser().getCompanyCode() + "");
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        map.put("h", Utils.getCurrentDateInYYYYMMDD());
        map.put("f", "123");
        map.put("d", "1");
        map.put("e", "1");
        map.put("g", "10");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getPriviousPendingTask, isShowProgress);
    }

    /**
     * Position comes from the caller here, not from the lat and lon fields; "Type" is always
     * "Mobile".
     */
    public void startTask(String TaskID, String Latitude, String Longitude) {
        METHOD_NAME = "StartTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("Latitude", Latitude);
        map.put("Longitude", Longitude);
        map.put("Type", "Mobile");
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        Log.i("In", "IN ASYNCH start task");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.startTask, isShowProgress);
    }

    /**
     * Sends only the task ID and the GMT offset.
     */
    public void pauseTask(String TaskID) {
        METHOD_NAME = "PauseUserTasks";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.pauseTask, isShowProgress);
    }

    /**
     * Same keys as startTask, except that "Type" is supplied by the caller instead of being fixed
     * at "Mobile".
     */
    public void RestatTask(String TaskID, String Latitude, String Longitude, String type) {
        METHOD_NAME = "RestartUserTasks";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("Latitude", Latitude);
        map.put("Longitude", Longitude);
        map.put("Type", type);
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.RestartUserTasks, isShowProgress);
    }

    /**
     * Ending a task sends the remarks under "b", an empty "c" and the user's ID, company and name
     * under "d" to "f".
     */
    public void stopUserTask(String TaskID, String strRems) {
        METHOD_NAME = "EndUserTasks";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("b", strRems);
        map.put("c", "");
        map.put("d", app.getMainUser().getUserID());
        map.put("e", app.getMainUser().getCompanyID());
        map.put("f", app.getMainUser().getName());
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.stopUserTask, isShowProgress);
    }

    /**
     * Overload of stopUserTask chosen by its five arguments; it calls InsertBillableTaskInventory
     * and passes the caller's four values unchanged under "b" to "e".
     */
    public void stopUserTask(String TaskID, String bValue, String cValue, String dValue, String eValue) {
        METHOD_NAME = "InsertBillableTaskInventory";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("b", bValue);
        map.put("c", cValue);
        map.put("d", dValue);
        map.put("e", eValue);
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.stopUserTask, isShowProgress);
    }


    /**
     * Reads the user through the static App.mainUser field rather than the app instance; flag is
     * turned into text, so 1 becomes "1".
     */
    public void AllocateDepartmentTask(String taskID, String deptID, String Remarks, int flag) {
        METHOD_NAME = "AllocateDepartmentTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", App.mainUser.getUserID());
        map.put("b", taskID);
        map.put("c", deptID);
        map.put("d", Remarks);
        map.put("e", flag + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.AllocateDepartmentTask, isShowProgress);

    }

    /**
     * Key order differs from AllocateDepartmentTask: the task goes under "a", the department under
     * "b" and the user under "c".
     */
    public void TransferTask(String taskID, String deptID, String Remarks) {
        METHOD_NAME = "TransferTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", taskID);
        map.put("b", deptID);
        map.put("c", App.mainUser.getUserID());
        map.put("d", Remarks);
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.transferTask, isShowProgress);
    }

    /**
     * Calls GetFileForMobile with the task, note and source file under "a" to "c";
     * GetFileForMobile below uses the same operation name with company fields and a "FileName"
     * key.
     */
    public void getFilesForMobile(String TaskID, String NoteID, String SourceFile) {
        METHOD_NAME = "GetFileForMobile";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("b", NoteID);
        map.put("c", SourceFile);
        map.put("Type", "Mobile");
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getFilesForMobile, isShowProgress);
    }

    /**
     * Sends only the current user's ID.
     */
    public void GetUserTeamMates() {
        METHOD_NAME = "GetUserTeamMates";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getUserTeamMates, isShowProgress);
    }

    /**
     * Sends the task ID, the GMT offset as "TimeOffset" and the note ID.
     */
    public void getTaskFile(String TaskID, String NoteID) {
        METHOD_NAME = "GetTaskFile";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");
        map.put("b", NoteID);
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getTaskFile, isShowProgress);
    }

    /**
     * Along with the task and user, sends "Type" as "Mobile", the offset and today's date under
     * "todaydate".
     */
    public void ReassignTaskByID(String TaskID) {
        METHOD_NAME = "ReassignTaskByID";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("b", app.getMainUser().getUserID());
        map.put("Type", "Mobile");
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");
        map.put("todaydate", Utils.getCurrentDateInYYYYMMDD());
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.ReassignTaskByID, isShowProgress);
    }

    /**
     * "a" is fixed at "-1"; the task ID goes under "b" and the company ID and code under "c" and
     * "d".
     */
    public void getTaskNotes(String TaskID) {
        METHOD_NAME = "GetTaskNotes";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", "-1");
        map.put("b", TaskID + "");
        map.put("c", app.getMainUser().getCompanyID() + "");
        map.put("d", app.getMainUser().getCompanyCode());
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");

        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getTaskNotes, isShowProgress);
    }

    /**
     * The note is identified by "NoteId"; "a" is fixed at "-1" and the TaskID argument does not
     * reach the map.
     */
    public void getNoteFile(String TaskID, String NoteID) {
        METHOD_NAME = "GetNoteFile";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", "-1");
        map.put("b", app.getMainUser().getCompanyID() + "");
        map.put("c", app.getMainUser().getCompanyCode());
        map.put("NoteId", NoteID);
        map.put("d", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getNoteFile, isShowProgress);
    }

    /**
     * Passes the context field directly instead of choosing a host, so the object must have been
     * built with a Context, not a Fragment.
     */
    public void getNoteFileFromActivity(String TaskID, String SourceFile) {
        METHOD_NAME = "GetNoteFile";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("b", app.getMainUser().getCompanyID() + "");
        map.put("c", app.getMainUser().getCompanyCode());
        map.put("SourceFile", SourceFile);
        new AsyncSoapRequest(context, map, REQUESTS.getNoteFile, isShowProgress);
    }


    /**
     * Every step sits in one try: any exception, including a failed file read or a null file name
     * or type, means no request is sent, the dialog is closed and a toast asks the user to retry.
     */
    public void InsertTaskNotes(String TaskID, String strNotes, String imgFileName, String imgFileType, String imgPath) {
        METHOD_NAME = "InsertTaskNotes";
        try {
            String strByteImage = "";
            // The placeholder values "FileName" and "FileType", in any letter case, are sent as
            // empty strings.
            if (imgFileName.equalsIgnoreCase("FileName"))
                imgFileName = "";
            if (imgFileType.equalsIgnoreCase("FileType"))
                imgFileType = "";

            Map<String, String> map = new HashMap<>();
            map.put("SOAP_ACTION", URL + METHOD_NAME);
            map.put("METHOD_NAME", METHOD_NAME);
            map.put("a", TaskID);
            map.put("b", strNotes);
            map.put("c", imgFileName);
            map.put("d", imgFileType);
            map.put("e", app.getMainUser().getUserID());
            map.put("f", app.getMainUser().getCompanyCode());
            map.put("g", app.getMainUser().getCompanyID() + "");

            // Read the attached file and send it Base64-encoded
            if (imgPath != null && !imgPath.equalsIgnoreCase("")) {
                Uri imgUri = Uri.parse(imgPath);
                File f1 = new File(imgUri.getPath());
                FileInputStream fis = new FileInputStream(f1);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 4];
                int bytesRead = 0;
                try {
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fis.close();
                }
                byte[] bytes = bos.toByteArray();
                strByteImage = Base64.encodeToString(bytes, 0);
            } else {
                strByteImage = "";
            }

            map.put("h", strByteImage);
            map.put("i", Utils.getCurrentOffsetInGMT() + "");
            new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.InsertTaskNotes, isShowProgress);
        } catch (Exception ex) {
            Log.e("TaskCallRequests", "InsertTaskNotes: note not sent", ex);
            Utils.hideProgressDialog();
            Utils.showToast("Please try after sometimes", isFromFragment ? fragment.getContext() : context);
        }
    }

    /**
     * Fetches one file by its name under "FileName", with company, task, offset and user keys.
     */
    public void GetFileForMobile(String TaskID, String ImgName) {
        METHOD_NAME = "GetFileForMobile";
        try {
            Map<String, String> map = new HashMap<>();
            map.put("SOAP_ACTION", URL + METHOD_NAME);
            map.put("METHOD_NAME", METHOD_NAME);
            map.put("a", app.getMainUser().getCompanyID() + "");
            map.put("b", app.getMainUser().getCompanyCode());
            map.put("c", TaskID + "");
            map.put("FileName", ImgName);
            map.put("d", Utils.getCurrentOffsetInGMT() + "");
            map.put("e", app.getMainUser().getUserID());
            new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.getFileForMobile, isShowProgress);

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * Like GetFileForMobile without the offset and user keys; like getNoteFileFromActivity it uses
     * the context field and needs a Context host.
     */
    public void GetFileForMobileFromActivity(String TaskID, String ImgName) {
        METHOD_NAME = "GetFileForMobile";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getCompanyID() + "");
        map.put("b", app.getMainUser().getCompanyCode());
        map.put("c", TaskID + "");
        map.put("FileName", ImgName);
        new AsyncSoapRequest(context, map, REQUESTS.getFileForMobile, isShowProgress);
    }

    /**
     * Latitude and longitude come from the fix taken at construction, so they are null whenever
     * the tracker could not get a location then.
     */
    public void MarkAsCompleted(String taskID, String Remarks, String type) {
        METHOD_NAME = "MarkAsCompleted";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", taskID);
        map.put("b", Remarks);
        map.put("Latitude", lat);
        map.put("Longitude", lon);
        map.put("Type", type);
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.MarkAsCompleted, isShowProgress);
    }

    /**
     * Fills the same keys as MarkAsCompleted, using the same construction-time lat and lon.
     */
    public void MarkAsCompletedUsingSwipe(String taskID, String Remarks, String type) {
        METHOD_NAME = "MarkAsCompleted";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", taskID);
        map.put("b", Remarks);
        map.put("Latitude", lat);
        map.put("Longitude", lon);
        map.put("Type", type);
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");
    }

    /**
     * Both values pass through "" appending, so a null SolutionCode is sent as "null".
     */
    public void GetTaskDetails(String TaskID, String SolutionCode) {
        METHOD_NAME = "GetTaskDetails";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID + "");
        map.put("b", SolutionCode + "");
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetTaskDetails, isShowProgress);
    }

    /**
     * Sends the user ID, the GMT offset and a fixed "10" under "c".
     */
    public void GetReviewTask() {
        METHOD_NAME = "GetReviewTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID());
        map.put("b", Utils.getCurrentOffsetInGMT() + "");
        map.put("c", "10");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetReviewTask, isShowProgress);
    }

    /**
     * Sends the task, the status and the offset under "a" to "c".
     */
    public void GetTaskReviewRemarks(String TaskID, String Status) {
        METHOD_NAME = "GetTaskReviewRemarks";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", TaskID);
        map.put("b", Status);
        map.put("c", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetTaskReviewRemarks, isShowProgress);
    }

    public void TaskApproveRejectByAuthority(String taskId, String remark, String Status, String flag2) {
        METHOD_NAME = "TaskApproveRejectByAuthority";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", taskId);
        // The status goes under "b" and the remark under "c", the reverse of the parameter order,
        // so callers must pass remark before Status.
        map.put("b", Status);
        map.put("c", remark);
        map.put("d", app.getMainUser().getUserID());
        map.put("e", flag2);
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.TaskApproveRejectByAuthority, isShowProgress);
    }

    /**
     * Despite the parameter name, the value is sent as is under "a", with the company code,
     * company ID and offset under "b" to "d".
     */
    public void DeleteTaskNote(String taskId) {
        METHOD_NAME = "DeleteTaskNote";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", taskId);
        map.put("b", app.getMainUser().getCompanyCode());
        map.put("c", app.getMainUser().getCompanyID() + "");
        map.put("d", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.DeleteTaskNote, isShowProgress);
    }

    /**
     * The second argument is sent unchanged under "b"; the user ID and remarks follow under "d"
     * and "e".
     */
    public void TaskApprovalRequest(String SolutionCode, String Empty, String Status, String Remarks) {
        METHOD_NAME = "TaskApprovalRequest";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", SolutionCode);
        map.put("b", Empty);
        map.put("c", Status);
        map.put("d", app.getMainUser().getUserID() + "");
        map.put("e", Remarks);
        map.put("offset", Utils.getCurrentOffsetInGMT() + "");

        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.TaskApprovalRequest, isShowProgress);
    }

    /**
     * Builds the same keys and fixed values as getTeamTaskByDate, sent to GetPendingTeamTaskByDate
     * with its own request code.
     */
    public void GetPendingTeamTaskByDate() {
        METHOD_NAME = "GetPendingTeamTaskByDate";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("objdiv", "");
        map.put("b", Utils.getCurrentDateInYYYYMMDD());
        map.put("m", app.getMainUser().getUserID() + "");
        map.put("p", app.getMainUser().getCompanyID() + "");
        map.put("e", "-1");
        map.put("f", "-1");
        map.put("g", "123");
        map.put("h", "1000");
        map.put("i", "1");
        map.put("j", "1");
        map.put("k", "-1");
        map.put("l", app.getMainUser().getType());
        map.put("n", app.getMainUser().getBranchID());
        map.put("q", Utils.getCurrentOffsetInGMT() + "");

        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetPendingTeamTaskByDate, isShowProgress);
    }


    /**
     * Company ID, company code and user ID fill "a" to "c"; the caller's contact details and
     * remarks fill "d" to "g".
     */
    public void InsertTelephonicTask(String ContactPerson, String CompanyName, String ContactNo, String Remarks) {
        METHOD_NAME = "InsertTelephonicTask";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getCompanyID() + "");
        map.put("b", app.getMainUser().getCompanyCode() + "");
        map.put("c", app.getMainUser().getUserID() + "");
        map.put("d", ContactPerson);
        map.put("e", CompanyName);
        map.put("f", ContactNo);
        map.put("g", Remarks);
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.InsertTelephonicTask, isShowProgress);

    }

    /**
     * Same map as GetTaskAllocationDDLData, sent to the ST_DDL operation with the ST_DDL request
     * code.
     */
    public void ST_DDL() {
        METHOD_NAME = "ST_DDL";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getBranchID());
        map.put("b", app.getMainUser().getUserID());
        map.put("c", app.getMainUser().getCompanyID());
        map.put("d", app.getMainUser().getType());
        map.put("pf", "-1");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.ST_DDL, isShowProgress);
    }

    /**
     * Search with the same caller values as GetEmployeeTaskByDate, but keyed differently: group,
     * type and status go under "c" to "e", and the user's ID is also sent under "g".
     */
    public void ST(String SearchDate, String UserID, String GID, String TID, String StID) {
        METHOD_NAME = "ST";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", SearchDate);
        // Same fallback as GetEmployeeTaskByDate: an empty UserID sends the main user's ID and a
        // null one throws.
        if (UserID.isEmpty()) {
            map.put("b", app.getMainUser().getUserID());
        } else {
            map.put("b", UserID);

        }

        map.put("c", GID); //GroupID
        map.put("d", TID); //TypeID
        map.put("e", StID);//getStatus
        map.put("f", "-1");
        map.put("g", app.getMainUser().getUserID());
        map.put("h", "1000");
        map.put("i", "0");
        map.put("j", "0");
        map.put("TimeOffset", Utils.getCurrentOffsetInGMT() + "");
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.ST, isShowProgress);
    }


    /**
     * Sends the department ID with the current user and company IDs.
     */
    public void GetAllEmployeeByDepartmentID(String DepartmentID) {
        METHOD_NAME = "GetAllEmployeeByDepartmentID";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", DepartmentID);
        map.put("b", app.getMainUser().getUserID());
        map.put("c", app.getMainUser().getCompanyID());
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetAllEmployeeByDepartmentID, isShowProgress);

    }

    /**
     * Sends only the current user and company IDs.
     */
    public void GetCP() {
        METHOD_NAME = "GetCP";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID());
        map.put("b", app.getMainUser().getCompanyID());
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetCP, isShowProgress);
    }

    /**
     * The category name and process type go out unchanged under "c" and "d".
     */
    public void GetWF(String CategoryName, String ProcessTypeID) {
        METHOD_NAME = "GetWF";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID());
        map.put("b", app.getMainUser().getCompanyID());
        map.put("c", CategoryName);
        map.put("d", ProcessTypeID);
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.GetWF, isShowProgress);
    }

    /**
     * UserIds is sent as one string under "c"; the user's name and company name go under "g" and
     * "h", the offset under "f".
     */
    public void ExeWF(String UserIds, String TaskName, String CategoryID, String TypeID, String Remarks) {
        METHOD_NAME = "ExeWF";
        Map<String, String> map = new HashMap<>();
        map.put("SOAP_ACTION", URL + METHOD_NAME);
        map.put("METHOD_NAME", METHOD_NAME);
        map.put("a", app.getMainUser().getUserID());
        map.put("b", app.getMainUser().getCompanyID());
        map.put("c", UserIds);
        map.put("d", TaskName);
        map.put("e", CategoryID);
        map.put("f", Utils.getCurrentOffsetInGMT() + "");
        map.put("g", app.getMainUser().getName());
        map.put("h", app.getMainUser().getCompanyName());
        map.put("i", TypeID);
        map.put("j", Remarks);
        new AsyncSoapRequest(isFromFragment ? fragment : context, map, REQUESTS.ExeWF, isShowProgress);
    }

}
