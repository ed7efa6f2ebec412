// Stand-in backend: task allocation, company masters and the file repository.
package wmsserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static wmsserver.Db.text;

class Masters {

    static void register(WmsServer server) {
        Db db = server.db;
        // Task allocation
        server.soapWithHeader("GetTaskAllocationDDLData", c -> allocationLists(db, c.get("c")));
        server.soapWithHeader("AllocateLeadTask", c -> allocate(db, c));
        // Configure WMS: departments
        server.soapWithHeader("BindDeptDDL", c -> departments(db, c.get("a")));
        server.soapWithHeader("InsertDepartment", c -> {
            if (c.get("a").trim().isEmpty() || db.find("Branch", "BranchID", c.get("e")) == null
                    || db.find("User", "UserID", c.get("b")) == null || named(db, "Department", "DepartmentName", c.get("a"), c.get("c"))) {
                return "0";
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("CompanyID", c.get("c"));
            row.put("DepartmentName", c.get("a").trim());
            row.put("BranchID", c.get("e"));
            row.put("ManagerID", c.get("b"));
            row.put("CreatedBy", c.get("d"));
            return db.insert("Department", "DepartmentID", row);
        });
        server.soapWithHeader("DeleteDepartment", c -> deleteOwn(db, c, "Department", "DepartmentID"));
        // Configure WMS: designations
        server.soapWithHeader("DesignationMaster", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> d : db.where("Designation", "CompanyID", c.get("a"))) {
                rows.add(row("DesignationID", text(d.get("DesignationID")), "DesignationName", text(d.get("DesignationName")),
                        "CreatedBy", text(d.get("CreatedBy"))));
            }
            return WmsServer.GSON.toJson(Arrays.asList(typed("Designation", rows)));
        });
        server.soapWithHeader("InsertDesignation", c -> {
            if (c.get("c").trim().isEmpty() || named(db, "Designation", "DesignationName", c.get("c"), c.get("a"))) {
                return "0";
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("CompanyID", c.get("a"));
            row.put("DesignationName", c.get("c").trim());
            row.put("CreatedBy", c.get("b"));
            return db.insert("Designation", "DesignationID", row);
        });
        server.soapWithHeader("DeleteDesignation", c -> deleteOwn(db, c, "Designation", "DesignationID"));
        // Configure WMS: work types
        server.soapWithHeader("WorktypeDDL", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : db.where("WorkType", "CompanyID", c.get("a"))) {
                rows.add(row("WorkTypeID", text(w.get("WorkTypeID")), "WorkType", text(w.get("WorkType")),
                        "ParentId", text(w.get("ParentID")), "IsBillable", text(w.get("IsBillable"))));
            }
            return WmsServer.GSON.toJson(Arrays.asList(typed("WorkType", rows)));
        });
        server.soapWithHeader("InsertWorkType", c -> {
            Map<String, Object> parent = db.find("WorkType", "WorkTypeID", c.get("b"));
            if (c.get("a").trim().isEmpty() || parent == null || !text(parent.get("CompanyID")).equals(c.get("e"))
                    || named(db, "WorkType", "WorkType", c.get("a"), c.get("e"))) {
                return "0";
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("CompanyID", c.get("e"));
            row.put("WorkType", c.get("a").trim());
            row.put("ParentID", c.get("b"));
            row.put("IsBillable", "1".equals(c.get("c")) ? 1 : 0);
            row.put("CreatedBy", c.get("d"));
            return db.insert("WorkType", "WorkTypeID", row);
        });
        server.soapWithHeader("DeleteWorktype", c -> {
            // a work type that others hang under stays until its children are gone
            return db.where("WorkType", "ParentID", c.get("a")).isEmpty() ? deleteOwn(db, c, "WorkType", "WorkTypeID") : "0";
        });
        // File repository
        server.soapWithHeader("FR", c -> repository(db, c));
        server.soapWithHeader("DownloadFRFile", c -> {
            Map<String, Object> file = db.find("RepositoryFile", "FileID", c.get("a"));
            if (file == null || !text(file.get("CompanyID")).equals(c.get("b")) || !text(file.get("TokenCode")).equals(c.get("d"))) {
                return WmsServer.GSON.toJson(row("Flag", "0", "filedata", "File not found"));
            }
            return WmsServer.GSON.toJson(row("Flag", "1", "filedata", text(file.get("Content"))));
        });
    }

    /** The team, clients, projects and work types a company allocates tasks with. */
    static String allocationLists(Db db, String companyId) {
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map<String, Object> u : db.where("User", "CompanyID", companyId)) {
            if (!"1".equals(text(u.get("IsActive")))) {
                continue;
            }
            Map<String, Object> designation = db.find("Designation", "DesignationID", text(u.get("DesignationID")));
            people.add(row("ID", text(u.get("UserID")) + "-0", "Name", text(u.get("Name")),
                    "DesignationName", designation == null ? "" : text(designation.get("DesignationName")), "PhotoPath", text(u.get("UserProfilePic"))));
        }
        for (Map<String, Object> d : db.where("Department", "CompanyID", companyId)) {
            people.add(row("ID", text(d.get("DepartmentID")) + "-1", "Name", text(d.get("DepartmentName")),
                    "DesignationName", "Department", "PhotoPath", ""));
        }
        List<Map<String, Object>> clients = new ArrayList<>();
        for (Map<String, Object> cl : db.where("Client", "CompanyID", companyId)) {
            if (!"1".equals(text(cl.get("IsLead")))) {
                clients.add(row("ClientID", text(cl.get("ClientID")), "ClientName", text(cl.get("ClientName"))));
            }
        }
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Map<String, Object> p : db.where("Project", "CompanyID", companyId)) {
            projects.add(row("ProjectID", text(p.get("ProjectID")), "ClientID", text(p.get("ClientID")),
                    "ProjectName", text(p.get("ProjectName"))));
        }
        List<Map<String, Object>> workTypes = new ArrayList<>();
        for (Map<String, Object> w : db.where("WorkType", "CompanyID", companyId)) {
            workTypes.add(row("WorkTypeID", text(w.get("WorkTypeID")), "WorkType", text(w.get("WorkType"))));
        }
        Map<String, Object> company = db.find("Company", "CompanyID", companyId);
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("Type", "SMS");
        sms.put("d", company != null && "true".equalsIgnoreCase(text(company.get("SMS"))) ? "true" : "false");
        return WmsServer.GSON.toJson(Arrays.asList(typed("Employee", people), typed("Contact", clients),
                typed("Project", projects), typed("WorkType", workTypes), sms));
    }

    /**
     * Creates the allocated task for every person picked (a department "N-1" stands for its active members): one row per
     * person, date and client or project picked, all sharing one MasterTaskID; a repeat adds a row per interval up to
     * the repeat-till date.
     */
    static String allocate(Db db, WmsServer.Call c) {
        List<String> people = new ArrayList<>();
        for (String id : c.get("b").split(",")) {
            String[] parts = id.trim().split("-");
            if (parts.length == 2 && "1".equals(parts[1])) {
                for (Map<String, Object> u : db.where("User", "DepartmentID", parts[0])) {
                    if (text(u.get("CompanyID")).equals(c.get("a")) && "1".equals(text(u.get("IsActive")))
                            && !people.contains(text(u.get("UserID")))) {
                        people.add(text(u.get("UserID")));
                    }
                }
            } else if (parts.length == 2) {
                Map<String, Object> u = db.find("User", "UserID", parts[0]);
                if (u != null && text(u.get("CompanyID")).equals(c.get("a")) && "1".equals(text(u.get("IsActive")))
                        && !people.contains(parts[0])) {
                    people.add(parts[0]);
                }
            }
        }
        LocalDate date;
        LocalTime time;
        try {
            date = LocalDate.parse(c.get("d"));
            time = LocalTime.parse(c.get("e"), DateTimeFormatter.ofPattern("H:m"));
        } catch (DateTimeParseException e) {
            date = null;
            time = null;
        }
        if (people.isEmpty() || c.get("c").trim().isEmpty() || date == null) {
            return WmsServer.GSON.toJson(Arrays.asList(row("Type", "Error", "Message", "Task needs a team mate, details and a date")));
        }
        List<LocalDate> dates = new ArrayList<>();
        dates.add(date);
        if ("1".equals(c.get("h"))) {
            LocalDate till;
            try {
                till = LocalDate.parse(c.get("i"));
            } catch (DateTimeParseException e) {
                till = date;
            }
            for (LocalDate next = step(date, c.get("j")); !next.isAfter(till) && dates.size() < 400; next = step(next, c.get("j"))) {
                dates.add(next);
            }
        }
        // Every client and project picked, each once: a project ("projectID-clientID") with its client, then each client
        // with no project picked.
        List<String[]> picks = new ArrayList<>();
        for (String pick : c.get("g").split(",")) {
            String[] project = pick.trim().split("-");
            if (project.length == 2 && picks.stream().noneMatch(p -> p[0].equals(project[0]))) {
                picks.add(project);
            }
        }
        for (String client : c.get("f").split(",")) {
            if (!client.trim().isEmpty() && picks.stream().noneMatch(p -> p[1].equals(client.trim()))) {
                picks.add(new String[]{"", client.trim()});
            }
        }
        if (picks.isEmpty()) {
            picks.add(new String[]{"", ""});
        }
        String endDate = "";
        if ("1".equals(c.get("x"))) {
            try {
                endDate = LocalDate.parse(c.get("v")) + " " + LocalTime.parse(c.get("w"), DateTimeFormatter.ofPattern("H:m"));
            } catch (DateTimeParseException e) {
                endDate = "";
            }
        }
        String masterTaskId = "";
        String first = "";
        for (LocalDate day : dates) {
            for (String person : people) {
                for (String[] pick : picks) {
                    Map<String, Object> task = new LinkedHashMap<>();
                    if (!masterTaskId.isEmpty()) {
                        task.put("MasterTaskID", masterTaskId);
                    }
                    task.put("CompanyID", c.get("a"));
                    task.put("UserID", person);
                    task.put("CreatedByID", c.get("p"));
                    task.put("ReviewerID", reviewer(db, c.get("n"), c.get("p"), person));
                    task.put("Subject", c.get("c").trim().split("\n")[0]);
                    task.put("Description", c.get("c"));
                    task.put("ClientID", pick[1].isEmpty() ? "0" : pick[1]);
                    task.put("ProjectID", pick[0].isEmpty() ? "0" : pick[0]);
                    task.put("WorkTypeID", c.get("k").isEmpty() ? "0" : c.get("k"));
                    task.put("Priority", c.get("l").isEmpty() ? "Low" : c.get("l"));
                    task.put("TaskDate", day + " " + time);
                    task.put("EndDate", endDate);
                    task.put("IsBillable", "1".equals(c.get("q")) ? "1" : "0");
                    task.put("ReviewOnCompletion", "1".equals(c.get("n")) || c.get("n").isEmpty() ? "0" : "1");
                    task.put("IsShared", "1".equals(c.get("m")) ? "1" : "0");
                    task.put("RepeatType", "1".equals(c.get("h")) ? c.get("j") : "");
                    String id = Tasks.addTask(db, task);
                    if (masterTaskId.isEmpty()) {
                        first = id;
                        masterTaskId = text(db.find("Task", "TaskAllocationID", id).get("MasterTaskID"));
                    }
                }
            }
        }
        if (!c.get("r").isEmpty() && !c.get("t").isEmpty()) {
            Map<String, Object> file = new LinkedHashMap<>();
            file.put("MasterTaskID", masterTaskId);
            file.put("CompanyID", c.get("a"));
            file.put("FileName", c.get("r"));
            file.put("Name", c.get("r"));
            file.put("FileType", Tasks.fileLabel(c.get("s"), c.get("r")));
            file.put("FileData", c.get("t").replaceAll("\\s", ""));
            file.put("UploadedByID", c.get("p"));
            file.put("UploadDate", LocalDateTime.now().format(Tasks.STORED));
            db.insert("TaskFile", "FileID", file);
        }
        return WmsServer.GSON.toJson(Arrays.asList(row("Type", "Success", "TaskAllocationID", first)));
    }

    private static LocalDate step(LocalDate day, String repeat) {
        switch (repeat) {
            case "Weekly":
                return day.plusWeeks(1);
            case "Bi-Weekly":
                return day.plusWeeks(2);
            case "Monthly":
                return day.plusMonths(1);
            case "Quarterly":
                return day.plusMonths(3);
            case "Half Yearly":
                return day.plusMonths(6);
            default:
                return day.plusDays(1);
        }
    }

    /** Review 2 = by the allocator, 3 = by the assignee's manager (reporting user, else department manager), else none. */
    private static String reviewer(Db db, String review, String allocator, String person) {
        if ("2".equals(review)) {
            return allocator;
        }
        if ("3".equals(review)) {
            Map<String, Object> user = db.find("User", "UserID", person);
            String manager = user == null ? "" : text(user.get("ReportingUserID"));
            if ((manager.isEmpty() || "0".equals(manager)) && user != null) {
                Map<String, Object> department = db.find("Department", "DepartmentID", text(user.get("DepartmentID")));
                manager = department == null ? "" : text(department.get("ManagerID"));
            }
            return manager;
        }
        return "";
    }

    static String departments(Db db, String companyId) {
        List<Map<String, Object>> branches = new ArrayList<>();
        for (Map<String, Object> b : db.where("Branch", "CompanyID", companyId)) {
            branches.add(row("BranchID", text(b.get("BranchID")), "BranchName", text(b.get("BranchName"))));
        }
        List<Map<String, Object>> managers = new ArrayList<>();
        for (Map<String, Object> u : db.where("User", "CompanyID", companyId)) {
            if ("1".equals(text(u.get("IsActive")))) {
                managers.add(row("Id", text(u.get("UserID")), "Name", text(u.get("Name")), "Email", text(u.get("EmailID"))));
            }
        }
        List<Map<String, Object>> departments = new ArrayList<>();
        for (Map<String, Object> d : db.where("Department", "CompanyID", companyId)) {
            Map<String, Object> manager = db.find("User", "UserID", text(d.get("ManagerID")));
            departments.add(row("DepartmentID", text(d.get("DepartmentID")), "ManagerID", text(d.get("ManagerID")),
                    "DepartmentName", text(d.get("DepartmentName")), "ManagerName", manager == null ? "" : text(manager.get("Name"))));
        }
        return WmsServer.GSON.toJson(Arrays.asList(typed("Branch", branches), typed("Manager", managers), typed("Departments", departments)));
    }

    /**
     * Lists one level of the repository. A category (b, c, d all "-1") lists the folders under parent e of
     * category f ("-1" = every category). A folder row's tap sends the folder's id in b: its sub-folders and files.
     */
    static String repository(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("a"));
        String company = user == null ? "" : text(user.get("CompanyID"));
        List<Map<String, Object>> rows = new ArrayList<>();
        boolean category = "-1".equals(c.get("b")) && "-1".equals(c.get("c")) && "-1".equals(c.get("d"));
        String parent = category ? c.get("e") : c.get("b");
        for (Map<String, Object> folder : db.where("RepositoryFolder", "ParentID", parent)) {
            if (text(folder.get("CompanyID")).equals(company)
                    && (!category || "-1".equals(c.get("f")) || text(folder.get("Flag")).equals(c.get("f")))) {
                Map<String, Object> r = entry(db, folder);
                r.put("FileID", "-1");
                r.put("FileType", "Folder");
                r.put("Size", "");
                r.put("InternalName", "");
                r.put("TokenCode", "");
                rows.add(r);
            }
        }
        if (!category) {
            Map<String, Object> folder = db.find("RepositoryFolder", "FolderID", parent);
            for (Map<String, Object> file : db.where("RepositoryFile", "FolderID", parent)) {
                if (folder != null && text(file.get("CompanyID")).equals(company)) {
                    Map<String, Object> r = entry(db, file);
                    for (String key : new String[]{"FileID", "Name", "FileType", "Size", "InternalName", "TokenCode"}) {
                        r.put(key, text(file.get(key)));
                    }
                    for (String key : new String[]{"ParentID", "Flag", "ClientID", "ProjectID"}) {
                        r.put(key, text(folder.get(key)));
                    }
                    rows.add(r);
                }
            }
        }
        return WmsServer.GSON.toJson(rows);
    }

    private static Map<String, Object> entry(Db db, Map<String, Object> source) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String key : new String[]{"FolderID", "Name", "CreatedDate", "CreatedBy", "ParentID", "Flag", "ClientID", "ProjectID"}) {
            r.put(key, text(source.get(key)));
        }
        Map<String, Object> creator = db.find("User", "UserID", text(source.get("CreatedBy")));
        r.put("CreatedByName", creator == null ? "" : text(creator.get("Name")));
        return r;
    }

    /** Deletes the row with id a when it belongs to the signed-in user's company: "1" done, "0" not. */
    private static String deleteOwn(Db db, WmsServer.Call c, String table, String idColumn) {
        Map<String, Object> user = db.find("User", "UserID", text(c.header.get("UserID")));
        Map<String, Object> target = db.find(table, idColumn, c.get("a"));
        if (user == null || target == null || !text(target.get("CompanyID")).equals(text(user.get("CompanyID")))) {
            return "0";
        }
        return db.delete(table, idColumn, c.get("a")) ? "1" : "0";
    }

    /** Whether the company already has a row of that name (ignoring case and outer blanks). */
    private static boolean named(Db db, String table, String column, String name, String companyId) {
        for (Map<String, Object> r : db.where(table, column, name.trim())) {
            if (text(r.get("CompanyID")).equals(companyId)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> typed(String type, Object rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Type", type);
        m.put("d", rows);
        return m;
    }

    static Map<String, Object> row(String... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put(pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
