// Stand-in backend: CRM contacts (the shared Client table), accounts, contact reminders, documents and their logs.
package wmsserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static wmsserver.Db.text;

class Crm {

    /** The value the app sends for "no choice" in a dropdown or filter. */
    static final String NONE = "-1";

    static void register(WmsServer server) {
        Db db = server.db;
        server.soapWithHeader("GetCSDDLData", c -> dropdowns(db, c));
        server.soapWithHeader("GetCADDLData", c -> dropdowns(db, c));
        server.soapWithHeader("VC_Search", c -> WmsServer.GSON.toJson(searchContacts(db, c)));
        server.soapWithHeader("CC", c -> createContact(db, c));
        server.soapWithHeader("VC_DL", c -> deleteContact(db, c.get("a"), c.get("b")));
        server.soapWithHeader("VC_CLD", c -> contactDetail(db, c.get("a"), c.get("b"), c.get("c")));
        server.soapWithHeader("VC_CRD", c -> reminders(db, c.get("a"), c.get("b")));
        server.soapWithHeader("VD_DD", c -> documents(db, c.get("a"), c.get("c")));
        server.soapWithHeader("DD_TL", c -> handOverCandidates(db, c.get("a"), c.get("b")));
        server.soapWithHeader("DD_IDL", c -> logDocument(db, c));
        server.soapWithHeader("Groups", c -> WmsServer.GSON.toJson(groups(db, c.get("a"))));
        server.soapWithHeader("AA_SA", c -> addAccount(db, c));
        server.soapWithHeader("VA_SA", c -> WmsServer.GSON.toJson(searchAccounts(db, c.get("b"), c.get("c"))));
        server.soapWithHeader("VA_DA", c -> deleteAccount(db, c.get("a")));
    }

    // ---------------------------------------------------------------- dropdowns

    /** Eight sections read by position: Account, Group, ClientIndustry, ClientSource, ClientStatus, LegalID, Branch, Employee. */
    static String dropdowns(Db db, WmsServer.Call c) {
        String company = c.get("c");
        List<Object> answer = new ArrayList<>();
        List<Map<String, Object>> accounts = new ArrayList<>();
        accounts.add(row("AccountID", NONE, "Name", "Select Account"));
        for (Map<String, Object> a : db.where("Account", "CompanyID", company)) {
            accounts.add(row("AccountID", text(a.get("AccountID")), "Name", text(a.get("AccountName"))));
        }
        answer.add(section("Account", accounts));
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(row("GroupID", NONE, "GroupName", "Select Group"));
        groups.addAll(groups(db, company));
        answer.add(section("Group", groups));
        answer.add(section("ClientIndustry", named(db, "ClientIndustry", "ClientIndustryID", company, "Select Industry")));
        answer.add(section("ClientSource", named(db, "ClientSource", "ClientSourceID", company, "Select Source")));
        answer.add(section("ClientStatus", named(db, "ClientStatus", "ClientStatusID", company, "Select Status")));
        List<Map<String, Object>> legal = new ArrayList<>();
        for (Map<String, Object> l : db.where("LegalIdentity", "CompanyID", company)) {
            legal.add(row("LegalIdentityID", text(l.get("LegalIdentityID")), "LegalIdentityName", text(l.get("LegalIdentityName"))));
        }
        answer.add(section("LegalID", legal));
        List<Map<String, Object>> branches = new ArrayList<>();
        for (Map<String, Object> b : db.where("Branch", "CompanyID", company)) {
            branches.add(row("ID", text(b.get("BranchID")), "Name", text(b.get("BranchName"))));
        }
        answer.add(section("Branch", branches));
        List<Map<String, Object>> employees = new ArrayList<>();
        for (Map<String, Object> u : db.where("User", "CompanyID", company)) {
            if (!"1".equals(text(u.get("IsActive")))) {
                continue;
            }
            employees.add(row("ID", text(u.get("UserID")), "Name", text(u.get("Name")), "Email", text(u.get("EmailID")),
                    "DesignationID", text(u.get("DesignationID")), "DesignationName", designation(db, u),
                    "PhotoPath", text(u.get("UserProfilePic")), "Date", "", "DivID", ""));
        }
        answer.add(section("Employee", employees));
        return WmsServer.GSON.toJson(answer);
    }

    static List<Map<String, Object>> named(Db db, String table, String idColumn, String company, String first) {
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(row(idColumn, NONE, "Name", first));
        for (Map<String, Object> r : db.where(table, "CompanyID", company)) {
            list.add(row(idColumn, text(r.get(idColumn)), "Name", text(r.get("Name"))));
        }
        return list;
    }

    static List<Map<String, Object>> groups(Db db, String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : db.where("CrmGroup", "CompanyID", company)) {
            list.add(row("GroupID", text(g.get("GroupID")), "GroupName", text(g.get("GroupName"))));
        }
        return list;
    }

    // ---------------------------------------------------------------- contacts

    /** a=text, b=account, c=source, d=status, e=industry, f=employee (owner or team member), g=UserID, h=CompanyID. */
    static List<Map<String, Object>> searchContacts(Db db, WmsServer.Call c) {
        String text = c.get("a").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> user = db.find("User", "UserID", c.get("g"));
        List<Map<String, Object>> found = new ArrayList<>();
        int rowId = 0;
        for (Map<String, Object> client : db.where("Client", "CompanyID", c.get("h"))) {
            if ("1".equals(text(client.get("IsLead")))) {
                continue;
            }
            String company = companyName(db, client);
            if (!text.isEmpty() && !(text(client.get("ClientName")) + " " + company + " " + text(client.get("MobileNo")) + " "
                    + text(client.get("EmailID"))).toLowerCase(Locale.ROOT).contains(text)) {
                continue;
            }
            if (chosen(c.get("b")) && !c.get("b").equals(text(client.get("AccountID")))
                    || !listed(db, "ClientSource", "ClientSourceID", c.get("c"), client.get("Source"))
                    || !listed(db, "ClientStatus", "ClientStatusID", c.get("d"), client.get("Status"))
                    || !listed(db, "ClientIndustry", "ClientIndustryID", c.get("e"), client.get("Industry"))
                    || chosen(c.get("f")) && !inTeam(db, client, c.get("f"))) {
                continue;
            }
            Map<String, Object> owner = db.find("User", "UserID", text(client.get("OwnerID")));
            boolean canChange = user != null && ("Admin".equals(user.get("Type")) || c.get("g").equals(text(client.get("OwnerID"))));
            String id = text(client.get("ClientID"));
            found.add(row("RowID", String.valueOf(++rowId), "ID", id, "ClientName", text(client.get("ClientName")),
                    "name", text(client.get("ClientName")), "CompanyName", company, "Description", text(client.get("Description")),
                    "Designation", text(client.get("Designation")), "CreatedDate", text(client.get("CreatedDate")),
                    "MobileNo", text(client.get("MobileNo")), "Email", text(client.get("EmailID")), "Skype", text(client.get("SkypeID")),
                    "Website", text(client.get("Website")), "Source", text(client.get("Source")), "Status", text(client.get("Status")),
                    "Industry", text(client.get("Industry")), "Priority", text(client.get("Priority")),
                    "CreatedBy", owner == null ? "" : text(owner.get("Name")),
                    "CreatedByImageUrl", owner == null ? "" : text(owner.get("UserProfilePic")),
                    "EditEvent", "", "DeleteEvent", "", "EditEnable", String.valueOf(canChange), "DeleteEnable", String.valueOf(canChange),
                    "ClientDetailShow", "1", "CheckBoxID", "cb" + id));
        }
        return found;
    }

    static boolean chosen(String value) {
        return !value.isEmpty() && !NONE.equals(value);
    }

    /** True when nothing is chosen, or the value is the name of the chosen list entry. */
    static boolean listed(Db db, String table, String idColumn, String id, Object value) {
        if (!chosen(id)) {
            return true;
        }
        Map<String, Object> entry = db.find(table, idColumn, id);
        return entry != null && text(entry.get("Name")).equalsIgnoreCase(text(value));
    }

    static boolean inTeam(Db db, Map<String, Object> client, String userId) {
        if (userId.equals(text(client.get("OwnerID")))) {
            return true;
        }
        for (Map<String, Object> t : db.where("ClientTeam", "ClientID", text(client.get("ClientID")))) {
            if (userId.equals(text(t.get("UserID")))) {
                return true;
            }
        }
        return false;
    }

    static String companyName(Db db, Map<String, Object> client) {
        String company = text(client.get("CompanyName"));
        if (company.isEmpty()) {
            Map<String, Object> account = db.find("Account", "AccountID", text(client.get("AccountID")));
            company = account == null ? "" : text(account.get("AccountName"));
        }
        return company;
    }

    /**
     * a=CompanyID, b=UserID, c=company name, d=initial, e=first name, f=last name, g=mobile, h=email, i=description,
     * j=priority, k=account, l=group, m=source, n=industry, o=status ("-1" = none), p=billing address,
     * q=comma-joined team member ids, r=offset.
     */
    static String createContact(Db db, WmsServer.Call c) {
        if (c.get("e").trim().isEmpty() || c.get("f").trim().isEmpty() || c.get("g").trim().isEmpty()) {
            return response(false, "First name, last name and mobile number are required");
        }
        for (Map<String, Object> other : db.where("Client", "CompanyID", c.get("a"))) {
            if (!"1".equals(text(other.get("IsLead"))) && c.get("g").trim().equals(text(other.get("MobileNo")))) {
                return response(false, "A contact with this mobile number already exists");
            }
        }
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("CompanyID", c.get("a"));
        client.put("Initial", c.get("d"));
        client.put("FirstName", c.get("e").trim());
        client.put("LastName", c.get("f").trim());
        client.put("ClientName", c.get("e").trim() + " " + c.get("f").trim());
        client.put("AccountID", chosen(c.get("k")) ? c.get("k") : "");
        client.put("MobileNo", c.get("g").trim());
        client.put("EmailID", c.get("h"));
        client.put("Source", chosenName(db, "ClientSource", "ClientSourceID", c.get("m")));
        client.put("Status", chosenName(db, "ClientStatus", "ClientStatusID", c.get("o")));
        client.put("Industry", chosenName(db, "ClientIndustry", "ClientIndustryID", c.get("n")));
        client.put("OwnerID", c.get("b"));
        client.put("City", "");
        client.put("Address", NONE.equals(c.get("p")) ? "" : c.get("p"));
        client.put("IsLead", 0);
        client.put("CompanyName", c.get("c"));
        client.put("Description", c.get("i"));
        client.put("Priority", c.get("j"));
        client.put("GroupID", chosen(c.get("l")) ? c.get("l") : "");
        client.put("CreatedDate", today());
        String id = db.insert("Client", "ClientID", client);
        List<String> team = new ArrayList<>();
        team.add(c.get("b"));
        for (String member : c.get("q").split(",")) {
            if (!member.trim().isEmpty() && !team.contains(member.trim())) {
                team.add(member.trim());
            }
        }
        for (String member : team) {
            db.rows("ClientTeam").add(row("ClientID", id, "UserID", member));
        }
        return response(true, "Contact created successfully");
    }

    /** The name of the chosen list entry, or "" when none. */
    static String chosenName(Db db, String table, String idColumn, String id) {
        Map<String, Object> entry = chosen(id) ? db.find(table, idColumn, id) : null;
        return entry == null ? "" : text(entry.get("Name"));
    }

    /** a=client ID, b=UserID: only the owner or an admin may delete. */
    static String deleteContact(Db db, String clientId, String userId) {
        Map<String, Object> client = db.find("Client", "ClientID", clientId);
        if (client == null) {
            return response(false, "Contact not found");
        }
        Map<String, Object> user = db.find("User", "UserID", userId);
        if (user == null || !("Admin".equals(user.get("Type")) || userId.equals(text(client.get("OwnerID"))))) {
            return response(false, "You are not allowed to delete this contact");
        }
        db.delete("Client", "ClientID", clientId);
        db.delete("ClientTeam", "ClientID", clientId);
        return response(true, "Contact deleted successfully");
    }

    /**
     * a=client ID, b=CompanyID, c=UserID. Five sections, each {"d": [...]}: detail, team, projects, additional info,
     * tasks. The contact and social details are shown to an admin and to the contact's team.
     */
    static String contactDetail(Db db, String clientId, String company, String userId) {
        Map<String, Object> client = db.find("Client", "ClientID", clientId);
        if (client == null || !company.equals(text(client.get("CompanyID")))) {
            return "[]";
        }
        Map<String, Object> owner = db.find("User", "UserID", text(client.get("OwnerID")));
        Map<String, Object> account = db.find("Account", "AccountID", text(client.get("AccountID")));
        Map<String, Object> viewer = db.find("User", "UserID", userId);
        boolean mayContact = viewer != null && ("Admin".equals(viewer.get("Type")) || inTeam(db, client, userId));
        Map<String, Object> detail = row("ID", clientId, "Name", text(client.get("ClientName")), "ClientName", text(client.get("ClientName")),
                "CompanyName", companyName(db, client), "AccountName", account == null ? "" : text(account.get("AccountName")),
                "CreatedName", owner == null ? "" : text(owner.get("Name")),
                "CreatedImgUrl", owner == null ? "" : text(owner.get("UserProfilePic")),
                "CreatedDepartment", owner == null ? "" : department(db, owner), "CreatedDesignation", owner == null ? "" : designation(db, owner),
                "LeadSource", text(client.get("Source")), "LeadIndustry", text(client.get("Industry")),
                "LeadStatus", text(client.get("Status")), "LeadPriority", priorityLevel(text(client.get("Priority"))),
                "NoOfEmployees", text(client.get("NoOfEmployees")), "Revenue", text(client.get("Revenue")),
                "ContactNo", text(client.get("MobileNo")), "EmailID", text(client.get("EmailID")), "Phone", text(client.get("Phone")),
                "Fax", text(client.get("Fax")), "Address", text(client.get("Address")), "City", text(client.get("City")),
                "State", text(client.get("State")), "Country", text(client.get("Country")), "ZipCode", text(client.get("ZipCode")),
                "SkypeID", text(client.get("SkypeID")), "TwitterID", text(client.get("TwitterID")),
                "FacebookID", text(client.get("FacebookID")), "LinkedInID", text(client.get("LinkedInID")),
                "GoogleID", text(client.get("GoogleID")), "Website", text(client.get("Website")),
                "Designation", text(client.get("Designation")), "Description", text(client.get("Description")),
                "IsShowContactInformation", mayContact ? "1" : "0", "IsWMSAccess", "0", "Username", "");
        List<Map<String, Object>> team = new ArrayList<>();
        for (Map<String, Object> t : db.where("ClientTeam", "ClientID", clientId)) {
            Map<String, Object> u = db.find("User", "UserID", text(t.get("UserID")));
            if (u != null) {
                team.add(row("UserID", text(u.get("UserID")), "Name", text(u.get("Name")), "EmployeeName", text(u.get("Name")),
                        "DesignationName", designation(db, u), "DepartmentName", department(db, u),
                        "ContactNo", text(u.get("ContactNo")), "EmailID", text(u.get("EmailID")),
                        "ImgUrl", text(u.get("UserProfilePic")), "PhotoPath", text(u.get("UserProfilePic"))));
            }
        }
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Map<String, Object> p : db.where("Project", "ClientID", clientId)) {
            Map<String, Object> manager = db.find("User", "UserID", text(p.get("ResponsibleID")));
            String ownerId = p.containsKey("OwnerID") ? text(p.get("OwnerID")) : text(p.get("ResponsibleID"));
            Map<String, Object> projectOwner = db.find("User", "UserID", ownerId);
            projects.add(row("ProjectID", text(p.get("ProjectID")), "ProjectName", text(p.get("ProjectName")),
                    "Description", text(p.get("Description")), "ClientID", clientId, "ClientName", text(client.get("ClientName")),
                    "ClientDetails", "", "ProjectManagerID", text(p.get("ResponsibleID")),
                    "ProjectManager", manager == null ? "" : text(manager.get("Name")),
                    "ProjectManagerImgUrl", manager == null ? "" : text(manager.get("UserProfilePic")),
                    "OwnerID", ownerId, "Owner", projectOwner == null ? "" : text(projectOwner.get("Name")),
                    "OwnerImgUrl", projectOwner == null ? "" : text(projectOwner.get("UserProfilePic")),
                    "StartDate", text(p.get("StartDate")), "EndDate", text(p.get("EndDate")), "Status", text(p.get("Status")),
                    "Completed", text(p.get("Completed")), "StatusBy", "", "ProjectType", text(p.get("TypeID")),
                    "Remarks", text(p.get("Remarks"))));
        }
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map<String, Object> i : db.where("ClientAdditionalInfo", "ClientID", clientId)) {
            Map<String, Object> by = db.find("User", "UserID", text(i.get("CreatedByID")));
            info.add(row("LabelName", text(i.get("LabelName")), "Value", text(i.get("Value")),
                    "ShareWithOther", text(i.get("ShareWithOther")),
                    "ClientAdditionalCreatedBy", by == null ? "" : text(by.get("Name")),
                    "ClientAdditionalCreatedByImgURL", by == null ? "" : text(by.get("UserProfilePic"))));
        }
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> t : db.where("Task", "ClientID", clientId)) {
            tasks.add(Tasks.bean(db, t, userId));
        }
        return WmsServer.GSON.toJson(Arrays.asList(row("d", Arrays.asList(detail)), row("d", team), row("d", projects),
                row("d", info), row("d", tasks)));
    }

    /** The detail screen reads "5" as high, "4" or "3" as medium and anything else as low. */
    static String priorityLevel(String priority) {
        if (priority.equalsIgnoreCase("High")) {
            return "5";
        }
        return priority.equalsIgnoreCase("Medium") ? "3" : "1";
    }

    /** a=client ID, b=CompanyID. */
    static String reminders(Db db, String clientId, String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : db.where("Reminder", "ClientID", clientId)) {
            if (!company.equals(text(r.get("CompanyID")))) {
                continue;
            }
            Map<String, Object> by = db.find("User", "UserID", text(r.get("CreatedByID")));
            list.add(row("ReminderID", text(r.get("ReminderID")), "ReminderName", text(r.get("ReminderName")),
                    "StartDate", text(r.get("StartDate")), "EndDate", text(r.get("EndDate")), "Interval", text(r.get("Interval")),
                    "Status", text(r.get("Status")), "CreatedBy", by == null ? "" : text(by.get("Name")),
                    "LastSentDate", text(r.get("LastSentDate"))));
        }
        return WmsServer.GSON.toJson(list);
    }

    // ---------------------------------------------------------------- documents

    /** a=client ID, c=UserID. A document is editable by its holder, or by anyone while it is on a rack. */
    static String documents(Db db, String clientId, String userId) {
        Map<String, Object> client = db.find("Client", "ClientID", clientId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : db.where("ClientDocument", "ClientId", clientId)) {
            String owner = text(d.get("CurrentOwnerId"));
            boolean handedOver = "1".equals(text(d.get("HandedOverToClient")));
            Map<String, Object> givenTo = db.find("User", "UserID", text(d.get("GivenTo")));
            Map<String, Object> by = db.find("User", "UserID", text(d.get("CreatedById")));
            String givenToName = handedOver && client != null ? text(client.get("ClientName"))
                    : givenTo == null ? "" : text(givenTo.get("Name"));
            list.add(row("DocDetailId", text(d.get("DocDetailId")), "ClientId", clientId, "GivenTo", text(d.get("GivenTo")),
                    "DocumentIdNo", text(d.get("DocumentIdNo")), "DocumentName", text(d.get("DocumentName")),
                    "RackNo", text(d.get("RackNo")), "HandedOverToClient", handedOver ? "1" : "0",
                    "IsLost", "1".equals(text(d.get("IsLost"))) ? "1" : "0", "CreatedById", text(d.get("CreatedById")),
                    "CreatedByName", by == null ? "" : text(by.get("Name")), "CreatedDate", text(d.get("CreatedDate")),
                    "CreatedByImgURL", by == null ? "" : text(by.get("UserProfilePic")), "GivenToName", givenToName,
                    "CurrentOwnerId", owner, "LastRackNo", text(d.get("LastRackNo")),
                    "EditFlag", !handedOver && (owner.isEmpty() || owner.equals(userId)) ? "1" : "0"));
        }
        return WmsServer.GSON.toJson(list);
    }

    /** a=client ID, b=UserID: the client's team members the user may hand a document to. */
    static String handOverCandidates(Db db, String clientId, String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : db.where("ClientTeam", "ClientID", clientId)) {
            Map<String, Object> u = db.find("User", "UserID", text(t.get("UserID")));
            if (u != null && !userId.equals(text(u.get("UserID")))) {
                list.add(row("UserID", text(u.get("UserID")), "Name", text(u.get("Name")), "EmailID", text(u.get("EmailID")),
                        "ContactNo", text(u.get("ContactNo")), "DesignationName", designation(db, u),
                        "ImgUrl", text(u.get("UserProfilePic"))));
            }
        }
        return WmsServer.GSON.toJson(list);
    }

    /**
     * a=DocDetailId, b=current owner, c=rack no, d=handed over "1"/"0", e=lost "1"/"0", f=remarks, g=UserID,
     * h=given-to user or "-1", i=last rack no. Answers "status,message".
     */
    static String logDocument(Db db, WmsServer.Call c) {
        Map<String, Object> doc = db.find("ClientDocument", "DocDetailId", c.get("a"));
        if (doc == null) {
            return "0,Document not found";
        }
        String owner = text(doc.get("CurrentOwnerId"));
        if (!owner.isEmpty() && !owner.equals(c.get("g"))) {
            Map<String, Object> holder = db.find("User", "UserID", owner);
            return "0,Document is currently with " + (holder == null ? "someone else" : text(holder.get("Name")));
        }
        String givenTo = c.get("h");
        if (chosen(givenTo)) {
            if (db.find("User", "UserID", givenTo) == null) {
                return "0,Team member not found";
            }
            if (!text(doc.get("RackNo")).isEmpty()) {
                doc.put("LastRackNo", text(doc.get("RackNo")));
            }
            doc.put("RackNo", "");
            doc.put("GivenTo", givenTo);
            doc.put("CurrentOwnerId", givenTo);
        } else {
            if (c.get("c").trim().isEmpty()) {
                return "0,Kindly select TeamMember OR enter Rack Number";
            }
            if (!text(doc.get("RackNo")).isEmpty() && !text(doc.get("RackNo")).equals(c.get("c").trim())) {
                doc.put("LastRackNo", text(doc.get("RackNo")));
            }
            doc.put("RackNo", c.get("c").trim());
            doc.put("GivenTo", "");
            doc.put("CurrentOwnerId", "");
        }
        doc.put("HandedOverToClient", "1".equals(c.get("d")) ? "1" : "0");
        doc.put("IsLost", "1".equals(c.get("e")) ? "1" : "0");
        Map<String, Object> log = row("DocDetailId", c.get("a"), "FromOwnerId", c.get("b"), "GivenTo", chosen(givenTo) ? givenTo : "",
                "RackNo", c.get("c"), "PrevRackNo", c.get("i"), "HandedOverToClient", c.get("d"), "IsLost", c.get("e"),
                "Remarks", c.get("f"), "ByUserID", c.get("g"), "Date", today());
        db.insert("DocumentLog", "LogID", log);
        return "1,Document log saved successfully";
    }

    // ---------------------------------------------------------------- accounts

    /**
     * a="-1", b=name, c=revenue, d=employees, e=rating, f=website, g=phone, h=email, i=mobile, j=fax, k=billing address,
     * l=city, m=state, n=zip, o=country, p..t=shipping address, city, state, zip, country, u=description, v=group,
     * w=UserID, x=CompanyID. Answers the new id, or 0.
     */
    static String addAccount(Db db, WmsServer.Call c) {
        String name = c.get("b").trim();
        if (name.isEmpty()) {
            return "0";
        }
        for (Map<String, Object> a : db.where("Account", "CompanyID", c.get("x"))) {
            if (name.equalsIgnoreCase(text(a.get("AccountName")))) {
                return "0";
            }
        }
        Map<String, Object> account = row("CompanyID", c.get("x"), "AccountName", name, "Phone", c.get("g"),
                "EmailID", c.get("h"), "Website", c.get("f"), "Industry", "", "OwnerID", c.get("w"), "City", c.get("l"),
                "Address", c.get("k"), "Revenue", c.get("c"), "NoOfEmployees", c.get("d"), "Rating", c.get("e"),
                "MobileNo", c.get("i"), "Fax", c.get("j"), "State", c.get("m"), "Zip", c.get("n"), "Country", c.get("o"),
                "ShipAddress", c.get("p"), "ShipCity", c.get("q"), "ShipState", c.get("r"), "ShipZip", c.get("s"),
                "ShipCountry", c.get("t"), "Description", c.get("u"), "GroupID", chosen(c.get("v")) ? c.get("v") : "");
        return db.insert("Account", "AccountID", account);
    }

    /** b=name (part of it, any case), c=CompanyID. */
    static List<Map<String, Object>> searchAccounts(Db db, String name, String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : db.where("Account", "CompanyID", company)) {
            if (!text(a.get("AccountName")).toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))) {
                continue;
            }
            list.add(row("RowID", String.valueOf(list.size() + 1), "ID", text(a.get("AccountID")),
                    "AcctName", text(a.get("AccountName")), "Revenue", text(a.get("Revenue")),
                    "NoOfEmployees", text(a.get("NoOfEmployees")), "MobileNo", text(a.get("MobileNo")),
                    "Email", text(a.get("EmailID")), "Website", text(a.get("Website")), "Fax", text(a.get("Fax")),
                    "Rating", text(a.get("Rating"))));
        }
        return list;
    }

    /** An account that contacts still belong to is kept. */
    static String deleteAccount(Db db, String accountId) {
        if (db.find("Account", "AccountID", accountId) == null) {
            return response(false, "Account not found");
        }
        if (db.find("Client", "AccountID", accountId) != null) {
            return response(false, "This account has contacts and cannot be deleted");
        }
        db.delete("Account", "AccountID", accountId);
        return response(true, "Account deleted successfully");
    }

    // ---------------------------------------------------------------- helpers

    static String designation(Db db, Map<String, Object> user) {
        Map<String, Object> d = db.find("Designation", "DesignationID", text(user.get("DesignationID")));
        return d == null ? "" : text(d.get("DesignationName"));
    }

    static String department(Db db, Map<String, Object> user) {
        Map<String, Object> d = db.find("Department", "DepartmentID", text(user.get("DepartmentID")));
        return d == null ? "" : text(d.get("DepartmentName"));
    }

    static String response(boolean ok, String message) {
        return WmsServer.GSON.toJson(row("Response", String.valueOf(ok), "ResponseMessage", message));
    }

    static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    static Map<String, Object> section(String type, List<Map<String, Object>> rows) {
        return row("Type", type, "d", rows);
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
