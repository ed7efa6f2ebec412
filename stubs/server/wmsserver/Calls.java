// Stand-in backend: CRM calls, their follow-ups and the department's follow-up queue (SOAP).
package wmsserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static wmsserver.Db.text;

class Calls {

    /** The id the app sends for "no choice" in a dropdown; also the id of each list's placeholder entry. */
    static final String NONE = "-1";

    static void register(WmsServer server) {
        Db db = server.db;
        server.soapWithHeader("VC_SearchCallDDLData", c -> searchLists(db, c));
        server.soapWithHeader("GetCallDDLData", c -> addLists(db, c));
        server.soapWithHeader("VC_SC", c -> searchCalls(db, c));
        server.soapWithHeader("AC_SC", c -> createCall(db, c));
        server.soapWithHeader("VC_DC", c -> deleteCall(db, c));
        server.soapWithHeader("VC_CFA", c -> addFollowUp(db, c));
        server.soapWithHeader("VC_CFCancel", c -> {
            Map<String, Object> follow = db.find("CallFollowUp", "CallFollowID", c.get("a"));
            if (follow == null || !"Open".equals(follow.get("Status")) || !sameCompany(db, follow, c.get("c"))) {
                return "0";
            }
            follow.put("Status", "Cancelled");
            follow.put("CancelReason", c.get("b"));
            return "1";
        });
        server.soapWithHeader("VC_CallFollow", c -> followUps(db, c));
        server.soapWithHeader("VC_DeptCallFollow", c -> departmentCalls(db, c));
        server.soapWithHeader("VC_DeptCallSave", c -> assignDepartmentCall(db, c));
    }

    // ---- dropdown lists ----

    /** Seven sections: Lead, Client, Type, Result, Employee, WorkType, AssignToEmployee; the first entry of each filter means "all". */
    static String searchLists(Db db, WmsServer.Call c) {
        String company = c.get("c");
        List<Object> answer = new ArrayList<>();
        answer.add(section("Lead", contacts(db, company, true, "All leads")));
        answer.add(section("Client", contacts(db, company, false, "All contacts")));
        List<Map<String, Object>> types = named(db, "CallType", company, "CallTypeID", "CallTypeName");
        types.add(0, entry("CallTypeID", NONE, "CallTypeName", "All"));
        answer.add(section("Type", types));
        List<Map<String, Object>> results = named(db, "CallResult", company, "CallResultID", "CallResultName");
        results.add(0, entry("CallResultID", NONE, "CallResultName", "All"));
        answer.add(section("Result", results));
        List<Map<String, Object>> employees = new ArrayList<>();
        Map<String, Object> everyone = entry("ID", NONE, "Name", "All");
        for (String key : new String[]{"Date", "Email", "DesignationID", "DesignationName", "PhotoPath", "DivID"}) {
            everyone.put(key, "");
        }
        employees.add(everyone);
        for (Map<String, Object> user : users(db, company)) {
            Map<String, Object> row = entry("ID", text(user.get("UserID")), "Name", text(user.get("Name")));
            row.put("Date", "");
            row.put("Email", text(user.get("EmailID")));
            row.put("DesignationID", text(user.get("DesignationID")));
            row.put("DesignationName", designation(db, user));
            row.put("PhotoPath", text(user.get("UserProfilePic")));
            row.put("DivID", "");
            employees.add(row);
        }
        answer.add(section("Employee", employees));
        answer.add(section("WorkType", workTypes(db, company)));
        answer.add(section("AssignToEmployee", assignees(db, company)));
        return WmsServer.GSON.toJson(answer);
    }

    /** Nine sections: Lead, Opportunity, Client, Type, Purpose, Status, Result, AssignToEmployee, WorkType. */
    static String addLists(Db db, WmsServer.Call c) {
        String company = c.get("c");
        List<Object> answer = new ArrayList<>();
        answer.add(section("Lead", contacts(db, company, true, "Select lead")));
        List<Map<String, Object>> opportunities = new ArrayList<>();
        Map<String, Object> none = entry("OpportunityID", NONE, "Name", "Select opportunity");
        none.put("LeadID", NONE);
        opportunities.add(none);
        for (Map<String, Object> row : db.rows("Opportunity")) {
            if (row.containsKey("CompanyID") && !text(row.get("CompanyID")).equals(company)) {
                continue;
            }
            Map<String, Object> opportunity = entry("OpportunityID", text(row.get("OpportunityID")), "Name",
                    first(row, "Name", "OppName", "OpportunityName"));
            opportunity.put("LeadID", first(row, "LeadID", "ClientID"));
            opportunities.add(opportunity);
        }
        answer.add(section("Opportunity", opportunities));
        answer.add(section("Client", contacts(db, company, false, "Select contact")));
        answer.add(section("Type", named(db, "CallType", company, "CallTypeID", "CallTypeName")));
        answer.add(section("Purpose", named(db, "CallPurpose", company, "CallPurposeID", "CallPurposeName")));
        answer.add(section("Status", named(db, "CallStatus", company, "CallStatusID", "CallStatusName")));
        answer.add(section("Result", named(db, "CallResult", company, "CallResultID", "CallResultName")));
        answer.add(section("AssignToEmployee", assignees(db, company)));
        answer.add(section("WorkType", workTypes(db, company)));
        return WmsServer.GSON.toJson(answer);
    }

    static Map<String, Object> section(String type, List<Map<String, Object>> rows) {
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("Type", type);
        section.put("d", rows);
        return section;
    }

    static Map<String, Object> entry(String idKey, String id, String nameKey, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(idKey, id);
        row.put(nameKey, name);
        return row;
    }

    /** Leads (IsLead 1) or contacts of the company from the shared Client table, after a placeholder entry. */
    static List<Map<String, Object>> contacts(Db db, String company, boolean leads, String placeholder) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(entry("LeadID", NONE, "Name", placeholder));
        for (Map<String, Object> client : db.where("Client", "CompanyID", company)) {
            if ("1".equals(text(client.get("IsLead"))) == leads) {
                rows.add(entry("LeadID", text(client.get("ClientID")), "Name", clientName(client)));
            }
        }
        return rows;
    }

    static List<Map<String, Object>> named(Db db, String table, String company, String idKey, String nameKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : db.where(table, "CompanyID", company)) {
            rows.add(entry(idKey, text(row.get(idKey)), nameKey, text(row.get(nameKey))));
        }
        return rows;
    }

    static List<Map<String, Object>> workTypes(Db db, String company) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : db.where("WorkType", "CompanyID", company)) {
            Map<String, Object> workType = entry("WorkTypeID", text(row.get("WorkTypeID")), "WorkType", text(row.get("WorkType")));
            workType.put("ParentID", Integer.parseInt(text(row.get("ParentID")).isEmpty() ? "0" : text(row.get("ParentID"))));
            rows.add(workType);
        }
        return rows;
    }

    static List<Map<String, Object>> assignees(Db db, String company) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : users(db, company)) {
            Map<String, Object> row = entry("ID", text(user.get("UserID")), "Name", text(user.get("Name")));
            row.put("DesignationName", designation(db, user));
            row.put("DepartmentID", text(user.get("DepartmentID")));
            rows.add(row);
        }
        return rows;
    }

    static List<Map<String, Object>> users(Db db, String company) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> user : db.where("User", "CompanyID", company)) {
            if ("1".equals(text(user.get("IsActive")))) {
                users.add(user);
            }
        }
        return users;
    }

    // ---- calls ----

    /** Calls of the user's company in the date range "from to", filtered by type, result, text, caller and lead/contact. */
    static String searchCalls(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("g"));
        List<Object> answer = new ArrayList<>();
        if (user == null) {
            return WmsServer.GSON.toJson(answer);
        }
        List<Map<String, Object>> calls = new ArrayList<>(db.where("Call", "CompanyID", text(user.get("CompanyID"))));
        calls.sort((x, y) -> Long.compare(time(text(y.get("CallDateTime"))), time(text(x.get("CallDateTime")))));
        for (Map<String, Object> call : calls) {
            if (inRange(call, c.get("a")) && matches(call.get("CallTypeID"), c.get("b"))
                    && matches(call.get("CallResultID"), c.get("c")) && matches(call.get("CallByUserID"), c.get("f"))
                    && aboutContact(call, c.get("i")) && mentions(db, call, c.get("d"))) {
                answer.add(callRow(db, call, user));
            }
        }
        return WmsServer.GSON.toJson(answer);
    }

    static Map<String, Object> callRow(Db db, Map<String, Object> call, Map<String, Object> user) {
        Map<String, Object> client = contactOf(db, call);
        Map<String, Object> caller = db.find("User", "UserID", text(call.get("CallByUserID")));
        Map<String, Object> follow = openFollowUp(db, text(call.get("CallID")));
        String callId = text(call.get("CallID"));
        boolean mine = text(call.get("CallByUserID")).equals(text(user.get("UserID")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ID", callId);
        row.put("ClientID", client == null ? "" : text(client.get("ClientID")));
        row.put("CallParentID", text(call.get("ParentCallID")));
        row.put("ClientDetails", "");
        row.put("CallSubject", text(call.get("CallSubject")));
        row.put("CallDescrption", text(call.get("Description")));
        row.put("ClientName", client == null ? "" : clientName(client));
        row.put("MobileNo", client == null ? "" : text(client.get("MobileNo")));
        row.put("EmailID", client == null ? "" : text(client.get("EmailID")));
        row.put("Status", name(db, "CallStatus", "CallStatusID", call.get("CallStatusID"), "CallStatusName"));
        row.put("Purpose", name(db, "CallPurpose", "CallPurposeID", call.get("CallPurposeID"), "CallPurposeName"));
        row.put("Result", name(db, "CallResult", "CallResultID", call.get("CallResultID"), "CallResultName"));
        row.put("CallType", name(db, "CallType", "CallTypeID", call.get("CallTypeID"), "CallTypeName"));
        row.put("OppoName", opportunityName(db, text(call.get("OpportunityID"))));
        row.put("CallDateTime", text(call.get("CallDateTime")));
        row.put("CallDuration", text(call.get("Duration")));
        row.put("CallByName", caller == null ? "" : text(caller.get("Name")));
        row.put("CallByImageUrl", caller == null ? "" : text(caller.get("UserProfilePic")));
        row.put("CallByUserID", text(call.get("CallByUserID")));
        row.put("DeleteEnable", mine || "Admin".equals(text(user.get("Type"))) ? "true" : "false");
        row.put("EditEnable", "false");
        row.put("AddNewCallEvent", "");
        row.put("ParentCallIDForNewCall", rootOf(call));
        row.put("IsParent", !db.where("Call", "ParentCallID", callId).isEmpty());
        row.put("CallReminderID", follow == null ? "" : text(follow.get("CallFollowID")));
        row.put("CallReminderType", follow == null ? "" : text(follow.get("FollowTypeID")));
        row.put("CallRDateTime", follow == null ? "" : followDateTime(follow));
        row.put("CallRemark", follow == null ? "" : text(follow.get("Remarks")));
        row.put("CallFollowTypeUp", follow == null ? "" : name(db, "CallType", "CallTypeID", follow.get("FollowTypeID"), "CallTypeName"));
        row.put("CallAssignedTo", follow == null ? "" : assigneeName(db, follow));
        row.put("FollowUpCompleted", follow == null ? "" : "No");
        row.put("ShowCallFollowUp", follow != null);
        return row;
    }

    /** Saves a call (a new follow-up with it when m is "1"); a call with a parent (s) completes the user's open follow-ups of that chain. */
    static String createCall(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("a"));
        if (user == null) {
            return response(false, "Unknown user");
        }
        if (c.get("b").trim().isEmpty()) {
            return response(false, "Please provide call subject");
        }
        Map<String, Object> parent = c.get("s").equals(NONE) ? null : db.find("Call", "CallID", c.get("s"));
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("CompanyID", text(user.get("CompanyID")));
        call.put("CallSubject", c.get("b"));
        call.put("Description", c.get("l"));
        call.put("LeadID", c.get("c"));
        call.put("ClientID", c.get("d"));
        call.put("OpportunityID", c.get("e"));
        call.put("CallTypeID", c.get("f"));
        call.put("CallDateTime", c.get("g"));
        call.put("CallPurposeID", c.get("h"));
        call.put("Duration", c.get("i"));
        call.put("CallResultID", c.get("j"));
        call.put("CallStatusID", c.get("k"));
        call.put("WorkTypeID", c.get("z"));
        call.put("Remarks", c.get("p"));
        call.put("CallByUserID", c.get("a"));
        call.put("ParentCallID", parent == null ? NONE : text(parent.get("CallID")));
        String callId = db.insert("Call", "CallID", call);
        if (parent != null) {
            String root = rootOf(parent);
            for (Map<String, Object> follow : db.rows("CallFollowUp")) {
                Map<String, Object> of = db.find("Call", "CallID", text(follow.get("CallID")));
                if (of != null && !callId.equals(text(of.get("CallID"))) && root.equals(rootOf(of))
                        && "Open".equals(follow.get("Status")) && c.get("a").equals(text(follow.get("AssignedTo")))) {
                    follow.put("Status", "Completed");
                    follow.put("CompletedByCallID", callId);
                }
            }
        }
        if ("1".equals(c.get("m"))) {
            String[] when = c.get("n").split(" ", 2);
            Map<String, Object> follow = new LinkedHashMap<>();
            follow.put("CallID", callId);
            follow.put("FollowDate", when[0]);
            follow.put("FollowTime", when.length > 1 ? when[1] : "");
            follow.put("Remarks", c.get("p"));
            follow.put("AssignedTo", c.get("o"));
            follow.put("FollowTypeID", c.get("q"));
            follow.put("DepartmentID", c.get("v"));
            follow.put("Status", "Open");
            follow.put("CreatedBy", c.get("a"));
            db.insert("CallFollowUp", "CallFollowID", follow);
        }
        return response(true, "Call created successfully");
    }

    /** "1" when the caller (or an admin) deleted the call of the company with its follow-ups, "0" otherwise. */
    static String deleteCall(Db db, WmsServer.Call c) {
        Map<String, Object> call = db.find("Call", "CallID", c.get("a"));
        Map<String, Object> user = db.find("User", "UserID", c.get("b"));
        if (call == null || user == null || !text(call.get("CompanyID")).equals(c.get("c"))
                || !(text(call.get("CallByUserID")).equals(c.get("b")) || "Admin".equals(text(user.get("Type"))))) {
            return "0";
        }
        db.delete("CallFollowUp", "CallID", c.get("a"));
        db.delete("Call", "CallID", c.get("a"));
        return "1";
    }

    // ---- follow-ups ----

    static String addFollowUp(Db db, WmsServer.Call c) {
        Map<String, Object> call = db.find("Call", "CallID", c.get("b"));
        Map<String, Object> assignee = db.find("User", "UserID", c.get("e"));
        List<Object> answer = new ArrayList<>();
        if (call == null || c.get("d").isEmpty()) {
            return WmsServer.GSON.toJson(answer);
        }
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("CallID", c.get("b"));
        String[] when = c.get("d").split(" ", 2);
        follow.put("FollowDate", when[0]);
        follow.put("FollowTime", when.length > 1 ? when[1] : "");
        follow.put("Remarks", c.get("c"));
        follow.put("AssignedTo", c.get("e"));
        follow.put("FollowTypeID", c.get("f"));
        follow.put("DepartmentID", assignee == null ? c.get("j") : text(assignee.get("DepartmentID")));
        follow.put("Status", "Open");
        follow.put("CreatedBy", c.get("l"));
        String id = db.insert("CallFollowUp", "CallFollowID", follow);
        follow = db.find("CallFollowUp", "CallFollowID", id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CallReminderID", id);
        row.put("CallReminderDt", followDateTime(follow));
        row.put("CallReminderRemarks", c.get("c"));
        row.put("CallReminderFollowUpName", name(db, "CallType", "CallTypeID", c.get("f"), "CallTypeName"));
        row.put("CallReminderAssignedName", assigneeName(db, follow));
        answer.add(row);
        return WmsServer.GSON.toJson(answer);
    }

    /** Open follow-ups assigned to the user (d), of calls in the range (a), by follow-up type (b), text (c) and contact (f). */
    static String followUps(Db db, WmsServer.Call c) {
        List<Object> answer = new ArrayList<>();
        for (Map<String, Object> follow : db.rows("CallFollowUp")) {
            Map<String, Object> call = db.find("Call", "CallID", text(follow.get("CallID")));
            if (call != null && "Open".equals(follow.get("Status")) && c.get("d").equals(text(follow.get("AssignedTo")))
                    && followMatches(db, call, follow, c.get("a"), c.get("b"), c.get("c"), c.get("f"))) {
                Map<String, Object> row = followRow(db, call, follow);
                Map<String, Object> assignee = db.find("User", "UserID", text(follow.get("AssignedTo")));
                row.put("CallFollowID", text(follow.get("CallFollowID")));
                row.put("CallFollowRemark", text(follow.get("Remarks")));
                row.put("CallFollowDateTime", followDateTime(follow));
                row.put("CallFollowTypeName", name(db, "CallType", "CallTypeID", follow.get("FollowTypeID"), "CallTypeName"));
                row.put("CallFollowAssignedName", assigneeName(db, follow));
                row.put("CallFollowAssignedImageUr", assignee == null ? "" : text(assignee.get("UserProfilePic")));
                row.put("CallFollowAssignedDeptName", departmentName(db, text(follow.get("DepartmentID"))));
                row.put("FollowUpCompleted", "No");
                row.put("ParentCallIDForNewCall", rootOf(call));
                answer.add(row);
            }
        }
        return WmsServer.GSON.toJson(answer);
    }

    /** Open follow-ups of the user's (f) department with the text (c), or the one follow-up (d); b rows from index a. */
    static String departmentCalls(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("f"));
        List<Object> answer = new ArrayList<>();
        if (user == null) {
            return WmsServer.GSON.toJson(answer);
        }
        for (Map<String, Object> follow : db.rows("CallFollowUp")) {
            Map<String, Object> call = db.find("Call", "CallID", text(follow.get("CallID")));
            if (call != null && "Open".equals(follow.get("Status")) && matches(follow.get("CallFollowID"), c.get("d"))
                    && text(follow.get("DepartmentID")).equals(text(user.get("DepartmentID")))
                    && text(call.get("CompanyID")).equals(text(user.get("CompanyID")))
                    && followMatches(db, call, follow, "", NONE, c.get("c"), NONE)) {
                Map<String, Object> assignee = db.find("User", "UserID", text(follow.get("AssignedTo")));
                Map<String, Object> row = followRow(db, call, follow);
                row.put("CliendDetails", row.remove("ClientDetails"));
                row.put("CreatedByID", text(follow.get("CreatedBy")));
                row.put("DeptCallFollowID", text(follow.get("CallFollowID")));
                row.put("DeptCallFollowRemark", text(follow.get("Remarks")));
                row.put("DeptCallFollowDateTime", followDateTime(follow));
                row.put("DeptCallFollowTypeName", name(db, "CallType", "CallTypeID", follow.get("FollowTypeID"), "CallTypeName"));
                row.put("DeptCallFollowAssignedName", assignee == null ? "" : text(assignee.get("Name")));
                row.put("DeptCallFollowAssignedImageUrl", assignee == null ? "" : text(assignee.get("UserProfilePic")));
                row.put("DeptCallFollowAssignedDeptName", departmentName(db, text(follow.get("DepartmentID"))));
                row.put("DeptFollowUpCompleted", "No");
                answer.add(row);
            }
        }
        int from = Math.min(Math.max(Leads.number(c.get("a"), 0), 0), answer.size());
        return WmsServer.GSON.toJson(answer.subList(from, Math.min(answer.size(), from + Leads.number(c.get("b"), answer.size()))));
    }

    /** The user (e) takes an open follow-up (c) of the call (a) in their department. */
    static String assignDepartmentCall(Db db, WmsServer.Call c) {
        Map<String, Object> follow = db.find("CallFollowUp", "CallFollowID", c.get("c"));
        Map<String, Object> user = db.find("User", "UserID", c.get("e"));
        if (follow == null || user == null || !text(follow.get("CallID")).equals(c.get("a")) || !"Open".equals(follow.get("Status"))
                || !text(follow.get("DepartmentID")).equals(text(user.get("DepartmentID")))) {
            return response(false, "This call is no longer waiting in your department");
        }
        follow.put("AssignedTo", c.get("e"));
        follow.put("AssignRemarks", c.get("b"));
        return response(true, "Call assigned to you");
    }

    /** The fields a follow-up row shares with its call. */
    static Map<String, Object> followRow(Db db, Map<String, Object> call, Map<String, Object> follow) {
        Map<String, Object> client = contactOf(db, call);
        Map<String, Object> caller = db.find("User", "UserID", text(call.get("CallByUserID")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("CallID", text(call.get("CallID")));
        row.put("CallSubject", text(call.get("CallSubject")));
        row.put("CallDescription", text(call.get("Description")));
        row.put("CallDateTime", text(call.get("CallDateTime")));
        row.put("CallType", name(db, "CallType", "CallTypeID", call.get("CallTypeID"), "CallTypeName"));
        row.put("ClientName", client == null ? "" : clientName(client));
        row.put("ClientDetails", client == null ? "" : text(client.get("ClientID")));
        row.put("CreatedBy", text(follow.get("CreatedBy")));
        row.put("PreviousCallUserID", text(call.get("CallByUserID")));
        row.put("PreviousCallUser", caller == null ? "" : text(caller.get("Name")));
        row.put("PreviousCallUserDept", caller == null ? "" : departmentName(db, text(caller.get("DepartmentID"))));
        row.put("PreviousCallUserImageUrl", caller == null ? "" : text(caller.get("UserProfilePic")));
        return row;
    }

    static boolean followMatches(Db db, Map<String, Object> call, Map<String, Object> follow, String range, String type,
                                 String text, String contact) {
        return inRange(call, range) && matches(follow.get("FollowTypeID"), type) && aboutContact(call, contact)
                && (mentions(db, call, text) || text(follow.get("Remarks")).toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US)));
    }

    static Map<String, Object> openFollowUp(Db db, String callId) {
        for (Map<String, Object> follow : db.where("CallFollowUp", "CallID", callId)) {
            if ("Open".equals(follow.get("Status"))) {
                return follow;
            }
        }
        return null;
    }

    static String followDateTime(Map<String, Object> follow) {
        return (text(follow.get("FollowDate")) + " " + text(follow.get("FollowTime"))).trim();
    }

    static String assigneeName(Db db, Map<String, Object> follow) {
        Map<String, Object> assignee = db.find("User", "UserID", text(follow.get("AssignedTo")));
        return assignee != null ? text(assignee.get("Name")) : departmentName(db, text(follow.get("DepartmentID")));
    }

    // ---- helpers ----

    /** The first call of a chain of calls logged one after the other. */
    static String rootOf(Map<String, Object> call) {
        String parent = text(call.get("ParentCallID"));
        return parent.isEmpty() || parent.equals(NONE) ? text(call.get("CallID")) : parent;
    }

    /** The call's contact, or its lead when it has no contact. */
    static Map<String, Object> contactOf(Db db, Map<String, Object> call) {
        String id = text(call.get("ClientID"));
        if (id.isEmpty() || id.equals(NONE)) {
            id = text(call.get("LeadID"));
        }
        return id.isEmpty() || id.equals(NONE) ? null : db.find("Client", "ClientID", id);
    }

    static String clientName(Map<String, Object> client) {
        String name = text(client.get("ClientName"));
        return name.isEmpty() ? (text(client.get("FirstName")) + " " + text(client.get("LastName"))).trim() : name;
    }

    static String opportunityName(Db db, String id) {
        Map<String, Object> row = id.isEmpty() || id.equals(NONE) ? null : db.find("Opportunity", "OpportunityID", id);
        return row == null ? "" : first(row, "Name", "OppName", "OpportunityName");
    }

    static String first(Map<String, Object> row, String... keys) {
        for (String key : keys) {
            if (!text(row.get(key)).isEmpty()) {
                return text(row.get(key));
            }
        }
        return "";
    }

    static String name(Db db, String table, String idKey, Object id, String nameKey) {
        Map<String, Object> row = db.find(table, idKey, text(id));
        return row == null ? "" : text(row.get(nameKey));
    }

    static String designation(Db db, Map<String, Object> user) {
        return name(db, "Designation", "DesignationID", user.get("DesignationID"), "DesignationName");
    }

    static String departmentName(Db db, String id) {
        return name(db, "Department", "DepartmentID", id, "DepartmentName");
    }

    static boolean sameCompany(Db db, Map<String, Object> follow, String userId) {
        Map<String, Object> call = db.find("Call", "CallID", text(follow.get("CallID")));
        Map<String, Object> user = db.find("User", "UserID", userId);
        return call != null && user != null && text(call.get("CompanyID")).equals(text(user.get("CompanyID")));
    }

    /** A filter value of "-1" or "" lets every row through. */
    static boolean matches(Object value, String filter) {
        return filter.isEmpty() || filter.equals(NONE) || filter.equals(text(value));
    }

    static boolean aboutContact(Map<String, Object> call, String contact) {
        return contact.isEmpty() || contact.equals(NONE) || contact.equals(text(call.get("ClientID")))
                || contact.equals(text(call.get("LeadID")));
    }

    /** The text appears in the call's subject, description or contact name. */
    static boolean mentions(Db db, Map<String, Object> call, String text) {
        String needle = text.trim().toLowerCase(Locale.US);
        Map<String, Object> client = contactOf(db, call);
        String haystack = (text(call.get("CallSubject")) + "\n" + text(call.get("Description")) + "\n"
                + (client == null ? "" : clientName(client))).toLowerCase(Locale.US);
        return haystack.contains(needle);
    }

    /** The call's day lies within "dd-MMM-yyyy dd-MMM-yyyy"; a range that can't be read filters nothing. */
    static boolean inRange(Map<String, Object> call, String range) {
        String[] days = range.trim().split(" ");
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            Date from = format.parse(days[0]);
            Date to = format.parse(days[days.length - 1]);
            Date day = format.parse(text(call.get("CallDateTime")).split(" ")[0]);
            return !day.before(from) && !day.after(to);
        } catch (ParseException e) {
            return true;
        }
    }

    static long time(String dateTime) {
        for (String pattern : Arrays.asList("dd-MMM-yyyy HH:mm", "dd-MMM-yyyy")) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(dateTime).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }

    static String response(boolean ok, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Response", ok ? "true" : "false");
        answer.put("ResponseMessage", message);
        return WmsServer.GSON.toJson(answer);
    }
}
