// Stand-in backend: projects and planning.
package wmsserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static wmsserver.Db.text;

class Projects {

    /** Dates as the tables keep them (the seed's form). */
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    /** Dates as the app sends and shows them. */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    static void register(WmsServer server) {
        Db db = server.db;
        server.soapWithHeader("PA_DDL", c -> WmsServer.GSON.toJson(Arrays.asList(
                section("Type", types(db, c.get("a"), false)),
                section("Client", clients(db, c.get("a"), false)),
                section("Status", statuses(db, c.get("a"))),
                section("Employee", employees(db, c.get("a"), false)),
                section("Group", groups(db, c.get("a"), false)))));
        server.soapWithHeader("PS_DDL", c -> WmsServer.GSON.toJson(Arrays.asList(
                section("Type", types(db, c.get("a"), true)),
                section("Client", clients(db, c.get("a"), true)),
                section("Employee", employees(db, c.get("a"), true)),
                section("Group", groups(db, c.get("a"), true)))));
        server.soapWithHeader("PA_SP", c -> addProject(db, c));
        server.soapWithHeader("SP_Search", c -> searchProjects(db, c));
        server.soapWithHeader("SP_DP", c -> deleteProject(db, c.get("a"), c.get("b"), c.get("c")));
        server.soapWithHeader("SP_PD", c -> projectDetail(db, c.get("a"), c.get("b"), c.get("c")));
        server.soapWithHeader("PP_APCDDL", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(row("ClientID", "", "ClientName", "Select Client"));
            for (Map<String, Object> client : clientRows(db, c.get("b"))) {
                list.add(row("ClientID", text(client.get("ClientID")), "ClientName", text(client.get("ClientName"))));
            }
            return WmsServer.GSON.toJson(list);
        });
        server.soapWithHeader("PP_APPDDL", c -> planningProjects(db, c.get("a"), c.get("b")));
        server.soapWithHeader("PP_APMDDL", c -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(row("ProjectMilestoneID", "", "MilestoneName", "Select Milestone"));
            for (Map<String, Object> m : db.where("Milestone", "ProjectID", c.get("a"))) {
                list.add(row("ProjectMilestoneID", text(m.get("ProjectMilestoneID")), "MilestoneName", text(m.get("MilestoneName"))));
            }
            return WmsServer.GSON.toJson(list);
        });
        server.soapWithHeader("PP_Save", c -> savePlanning(db, c));
        server.soapWithHeader("PP_Search", c -> searchPlanning(db, c));
        server.soapWithHeader("PP_Complete", c -> {
            Map<String, Object> plan = planning(db, c.get("a"), c.get("b"));
            if (plan == null || "1".equals(text(plan.get("IsCompleted")))) {
                return "0";
            }
            plan.put("IsCompleted", 1);
            plan.put("CompletedDate", today(c.get("offset")).format(STORED));
            return "1";
        });
        server.soapWithHeader("PP_Delete", c -> planning(db, c.get("a"), c.get("b")) != null
                && db.delete("Planning", "ProjectPlanningID", c.get("a")) ? "1" : "0");
    }

    // ---------------------------------------------------------------- lists for the dropdowns

    static Map<String, Object> section(String type, Object rows) {
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("Type", type);
        section.put("d", rows);
        return section;
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    static List<Map<String, Object>> types(Db db, String company, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (all) {
            list.add(row("ProjectTypeID", "-1", "Name", "All Types"));
        }
        for (Map<String, Object> t : db.where("ProjectType", "CompanyID", company)) {
            list.add(row("ProjectTypeID", text(t.get("ProjectTypeID")), "Name", text(t.get("Name"))));
        }
        return list;
    }

    static List<Map<String, Object>> statuses(Db db, String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> s : db.where("ProjectStatus", "CompanyID", company)) {
            list.add(row("StatusID", text(s.get("StatusID")), "Name", text(s.get("Name"))));
        }
        return list;
    }

    static List<Map<String, Object>> groups(Db db, String company, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> firm = db.find("Company", "CompanyID", company);
        String firmName = firm == null ? "" : text(firm.get("CompanyName"));
        int firmId = company.matches("\\d+") ? Integer.parseInt(company) : 0;
        if (all) {
            list.add(row("GroupID", "-1", "GroupName", "All Groups", "CompanyID", firmId, "CompanyName", firmName));
        }
        for (Map<String, Object> g : db.where("ProjectGroup", "CompanyID", company)) {
            list.add(row("GroupID", text(g.get("GroupID")), "GroupName", text(g.get("GroupName")),
                    "CompanyID", firmId, "CompanyName", firmName));
        }
        return list;
    }

    /** The company's contacts (not its leads): the people a project is for. */
    static List<Map<String, Object>> clientRows(Db db, String company) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> client : db.where("Client", "CompanyID", company)) {
            if (!"1".equals(text(client.get("IsLead")))) {
                list.add(client);
            }
        }
        return list;
    }

    static List<Map<String, Object>> clients(Db db, String company, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (all) {
            list.add(row("LeadID", "-1", "Name", "All Clients"));
        }
        for (Map<String, Object> client : clientRows(db, company)) {
            list.add(row("LeadID", text(client.get("ClientID")), "Name", text(client.get("ClientName"))));
        }
        return list;
    }

    static List<Map<String, Object>> employees(Db db, String company, boolean all) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (all) {
            list.add(row("ID", "-1", "Name", "All Employees", "DesignationName", "", "PhotoPath", ""));
        }
        for (Map<String, Object> user : db.where("User", "CompanyID", company)) {
            if ("1".equals(text(user.get("IsActive")))) {
                list.add(row("ID", text(user.get("UserID")), "Name", text(user.get("Name")),
                        "DesignationName", designation(db, user), "PhotoPath", text(user.get("UserProfilePic")),
                        "Email", text(user.get("EmailID"))));
            }
        }
        return list;
    }

    static String designation(Db db, Map<String, Object> user) {
        Map<String, Object> d = db.find("Designation", "DesignationID", text(user.get("DesignationID")));
        return d == null ? "" : text(d.get("DesignationName"));
    }

    static String name(Db db, String table, String idColumn, String id, String nameColumn) {
        Map<String, Object> found = id.isEmpty() ? null : db.find(table, idColumn, id);
        return found == null ? "" : text(found.get(nameColumn));
    }

    // ---------------------------------------------------------------- projects

    static LocalDate day(String value) {
        for (DateTimeFormatter f : new DateTimeFormatter[]{SHOWN, STORED}) {
            try {
                return LocalDate.parse(value.trim(), f);
            } catch (RuntimeException ignored) {
                // tried the next form
            }
        }
        return null;
    }

    static String shown(Object stored) {
        LocalDate d = day(text(stored));
        return d == null ? text(stored) : d.format(SHOWN);
    }

    static LocalDate today(String offsetMinutes) {
        long offset = offsetMinutes.matches("-?\\d+") ? Long.parseLong(offsetMinutes) : 0;
        return java.time.LocalDateTime.now(ZoneOffset.UTC).plusMinutes(offset).toLocalDate();
    }

    static boolean isAdmin(Map<String, Object> user) {
        return "Admin".equalsIgnoreCase(text(user.get("Type")));
    }

    /** Admins see every project of their company; others the ones they manage, made or work on. */
    static boolean visible(Db db, Map<String, Object> user, Map<String, Object> project) {
        if (user == null || !text(project.get("CompanyID")).equals(text(user.get("CompanyID")))) {
            return false;
        }
        String id = text(user.get("UserID"));
        if (isAdmin(user) || id.equals(text(project.get("ResponsibleID"))) || id.equals(text(project.get("CreatedBy")))) {
            return true;
        }
        for (Map<String, Object> member : db.where("ProjectTeam", "ProjectID", text(project.get("ProjectID")))) {
            if (id.equals(text(member.get("UserID")))) {
                return true;
            }
        }
        return false;
    }

    static boolean editable(Map<String, Object> user, Map<String, Object> project) {
        return isAdmin(user) || text(user.get("UserID")).equals(text(project.get("CreatedBy")));
    }

    /** PA_SP: c name, d type, e client, f status, g start, h end, i manager, j remark, k description, l completed, m group, n team. */
    static String addProject(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("b"));
        LocalDate start = day(c.get("g"));
        LocalDate end = day(c.get("h"));
        if (user == null || !text(user.get("CompanyID")).equals(c.get("a")) || c.get("c").trim().isEmpty()
                || start == null || end == null || end.isBefore(start)) {
            return "0";
        }
        Map<String, Object> project = new LinkedHashMap<>();
        project.put("CompanyID", c.get("a"));
        project.put("ProjectName", c.get("c").trim());
        project.put("ClientID", c.get("e"));
        project.put("ResponsibleID", c.get("i"));
        project.put("GroupID", c.get("m"));
        project.put("TypeID", c.get("d"));
        project.put("StatusID", c.get("f"));
        project.put("Status", name(db, "ProjectStatus", "StatusID", c.get("f"), "Name"));
        project.put("StartDate", start.format(STORED));
        project.put("EndDate", end.format(STORED));
        project.put("Description", c.get("k"));
        project.put("Remarks", c.get("j"));
        project.put("IsCompleted", "1".equals(c.get("l")) ? 1 : 0);
        project.put("CreatedBy", c.get("b"));
        String id = db.insert("Project", "ProjectID", project);
        for (String member : c.get("n").split(",")) {
            if (!member.trim().isEmpty() && db.find("User", "UserID", member.trim()) != null) {
                db.rows("ProjectTeam").add(row("ProjectID", id, "UserID", member.trim()));
            }
        }
        return id;
    }

    static boolean any(String filter) {
        return filter.isEmpty() || "-1".equals(filter);
    }

    /** SP_Search: a text, b manager, c client, d group, e type, f user, g completed (-1 all, 0, 1). */
    static String searchProjects(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("f"));
        String text = c.get("a").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : db.rows("Project")) {
            String completed = "1".equals(text(p.get("IsCompleted"))) ? "1" : "0";
            if (!visible(db, user, p)
                    || !(text.isEmpty() || text(p.get("ProjectName")).toLowerCase(Locale.ROOT).contains(text)
                    || text(p.get("Description")).toLowerCase(Locale.ROOT).contains(text))
                    || !(any(c.get("b")) || c.get("b").equals(text(p.get("ResponsibleID"))))
                    || !(any(c.get("c")) || c.get("c").equals(text(p.get("ClientID"))))
                    || !(any(c.get("d")) || c.get("d").equals(text(p.get("GroupID"))))
                    || !(any(c.get("e")) || c.get("e").equals(text(p.get("TypeID"))))
                    || !(any(c.get("g")) || c.get("g").equals(completed))) {
                continue;
            }
            Map<String, Object> manager = db.find("User", "UserID", text(p.get("ResponsibleID")));
            Map<String, Object> client = db.find("Client", "ClientID", text(p.get("ClientID")));
            list.add(row("ProjectID", text(p.get("ProjectID")), "ProjectName", text(p.get("ProjectName")),
                    "Description", text(p.get("Description")),
                    "ProjectManager", manager == null ? "" : text(manager.get("Name")),
                    "ProjectManagerID", text(p.get("ResponsibleID")),
                    "ProjectManagerImgUrl", manager == null ? "" : text(manager.get("UserProfilePic")),
                    "ProjectType", name(db, "ProjectType", "ProjectTypeID", text(p.get("TypeID")), "Name"),
                    "Status", text(p.get("Status")), "Remarks", text(p.get("Remarks")),
                    "Owner", client == null ? "" : text(client.get("ClientName")), "OwnerID", text(p.get("ClientID")),
                    "OwnerImgUrl", "", "ClientID", text(p.get("ClientID")),
                    "ClientName", client == null ? "" : text(client.get("ClientName")),
                    "StartDate", shown(p.get("StartDate")), "EndDate", shown(p.get("EndDate")),
                    "Completed", completed, "EditEnable", editable(user, p) ? "true" : "false"));
        }
        return WmsServer.GSON.toJson(list);
    }

    static String deleteProject(Db db, String projectId, String company, String userId) {
        Map<String, Object> user = db.find("User", "UserID", userId);
        Map<String, Object> project = db.find("Project", "ProjectID", projectId);
        if (project == null || !text(project.get("CompanyID")).equals(company) || !visible(db, user, project)
                || !editable(user, project)) {
            return "0";
        }
        db.delete("Project", "ProjectID", projectId);
        db.delete("ProjectTeam", "ProjectID", projectId);
        db.delete("Milestone", "ProjectID", projectId);
        db.delete("Planning", "ProjectID", projectId);
        return "1";
    }

    /** SP_PD: [project], [client], [milestones], [tasks], [team]; [] for a project the user can't see. */
    static String projectDetail(Db db, String company, String userId, String projectId) {
        Map<String, Object> user = db.find("User", "UserID", userId);
        Map<String, Object> p = db.find("Project", "ProjectID", projectId);
        if (p == null || !text(p.get("CompanyID")).equals(company) || !visible(db, user, p)) {
            return "[]";
        }
        Map<String, Object> manager = db.find("User", "UserID", text(p.get("ResponsibleID")));
        Map<String, Object> status = db.find("ProjectStatus", "Name", text(p.get("Status")));
        Map<String, Object> detail = row("ProjectID", projectId, "ProjectName", text(p.get("ProjectName")),
                "Description", text(p.get("Description")),
                "ProjectManager", manager == null ? "" : text(manager.get("Name")),
                "ProjectManagerDesignation", manager == null ? "" : designation(db, manager),
                "ManagerID", number(p.get("ResponsibleID")),
                "ManagerImage", manager == null ? "" : text(manager.get("UserProfilePic")),
                "ProjectType", name(db, "ProjectType", "ProjectTypeID", text(p.get("TypeID")), "Name"),
                "StartDate", shown(p.get("StartDate")), "EndDate", shown(p.get("EndDate")),
                "Remarks", text(p.get("Remarks")), "StatusName", text(p.get("Status")),
                "StatusID", status == null ? 0 : number(status.get("StatusID")),
                "IsCompleted", number(p.get("IsCompleted")), "CreatedBy", number(p.get("CreatedBy")),
                "CreatedName", name(db, "User", "UserID", text(p.get("CreatedBy")), "Name"));
        List<Map<String, Object>> clients = new ArrayList<>();
        Map<String, Object> client = db.find("Client", "ClientID", text(p.get("ClientID")));
        if (client != null) {
            clients.add(row("ClientID", text(client.get("ClientID")), "ClientName", text(client.get("ClientName")),
                    "ContactNo", text(client.get("MobileNo")), "SkypeID", text(client.get("SkypeID")),
                    "EmailID", text(client.get("EmailID"))));
        }
        List<Map<String, Object>> milestones = new ArrayList<>();
        for (Map<String, Object> m : db.where("Milestone", "ProjectID", projectId)) {
            milestones.add(row("ProjectMilestoneID", text(m.get("ProjectMilestoneID")), "ProjectID", projectId,
                    "MilestoneName", text(m.get("MilestoneName")), "MilestoneDescription", text(m.get("MilestoneDescription")),
                    "MilestoneStartDate", shown(m.get("MilestoneStartDate")), "MilestoneEndDate", shown(m.get("MilestoneEndDate")),
                    "IsCompleted", number(m.get("IsCompleted")), "CompletedDate", shown(m.get("CompletedDate"))));
        }
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> task : db.where("Task", "ProjectID", projectId)) {
            tasks.add(Tasks.bean(db, task, userId));
        }
        List<Map<String, Object>> team = new ArrayList<>();
        for (Map<String, Object> member : db.where("ProjectTeam", "ProjectID", projectId)) {
            Map<String, Object> u = db.find("User", "UserID", text(member.get("UserID")));
            if (u == null) {
                continue;
            }
            int total = 0;
            int done = 0;
            for (Map<String, Object> task : db.where("Task", "ProjectID", projectId)) {
                if (text(u.get("UserID")).equals(text(task.get("UserID")))) {
                    total++;
                    done += "Completed".equals(text(task.get("Status"))) ? 1 : 0;
                }
            }
            team.add(row("ProjectID", projectId, "UserId", text(u.get("UserID")), "UserName", text(u.get("Name")),
                    "Designation", designation(db, u),
                    "Department", name(db, "Department", "DepartmentID", text(u.get("DepartmentID")), "DepartmentName"),
                    "ContactNo", text(u.get("ContactNo")), "EmailID", text(u.get("EmailID")),
                    "UserProfilePic", text(u.get("UserProfilePic")),
                    "TotalTask", String.valueOf(total), "TotalCompleted", String.valueOf(done)));
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("Project", Arrays.asList(detail)), section("Client", clients),
                section("Milestone", milestones), section("Task", tasks), section("Team", team)));
    }

    static int number(Object value) {
        String t = text(value);
        return t.matches("-?\\d+") ? Integer.parseInt(t) : 0;
    }

    // ---------------------------------------------------------------- planning

    /** PP_APPDDL: the projects of a client ("-1": all) the user sees, after a placeholder. */
    static String planningProjects(Db db, String userId, String clientId) {
        Map<String, Object> user = db.find("User", "UserID", userId);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(row("ProjectID", "", "ProjectName", any(clientId) ? "All Projects" : "Select Project"));
        for (Map<String, Object> p : db.rows("Project")) {
            if (visible(db, user, p) && (any(clientId) || clientId.equals(text(p.get("ClientID"))))) {
                list.add(row("ProjectID", text(p.get("ProjectID")), "ProjectName", text(p.get("ProjectName"))));
            }
        }
        return WmsServer.GSON.toJson(list);
    }

    /** PP_Save: a company, b project, c client, d details, e range "from to", f milestone, g completed, h user. */
    static String savePlanning(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("h"));
        Map<String, Object> project = db.find("Project", "ProjectID", c.get("b"));
        String[] range = c.get("e").trim().split(" ");
        LocalDate from = range.length == 2 ? day(range[0]) : null;
        LocalDate to = range.length == 2 ? day(range[1]) : null;
        if (project == null || !text(project.get("CompanyID")).equals(c.get("a")) || !visible(db, user, project)
                || c.get("d").trim().isEmpty() || from == null || to == null || to.isBefore(from)) {
            return "0";
        }
        Map<String, Object> milestone = db.find("Milestone", "ProjectMilestoneID", c.get("f"));
        boolean completed = "1".equals(c.get("g"));
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("CompanyID", c.get("a"));
        plan.put("ProjectID", c.get("b"));
        plan.put("ClientID", c.get("c"));
        plan.put("MilestoneID", milestone != null && c.get("b").equals(text(milestone.get("ProjectID"))) ? c.get("f") : "");
        plan.put("Details", c.get("d"));
        plan.put("StartDate", from.format(STORED));
        plan.put("EndDate", to.format(STORED));
        plan.put("IsCompleted", completed ? 1 : 0);
        plan.put("CompletedDate", completed ? today(c.get("offset")).format(STORED) : "");
        plan.put("CreatedBy", c.get("h"));
        plan.put("CreatedDate", today(c.get("offset")).format(STORED));
        return db.insert("Planning", "ProjectPlanningID", plan);
    }

    static Map<String, Object> planning(Db db, String id, String company) {
        Map<String, Object> plan = db.find("Planning", "ProjectPlanningID", id);
        return plan != null && text(plan.get("CompanyID")).equals(company) ? plan : null;
    }

    /** PP_Search: a project ("" or -1: all), b text, c range "from to", d company, e user. */
    static String searchPlanning(Db db, WmsServer.Call c) {
        Map<String, Object> user = db.find("User", "UserID", c.get("e"));
        String text = c.get("b").trim().toLowerCase(Locale.ROOT);
        String[] range = c.get("c").trim().split(" ");
        LocalDate from = range.length == 2 ? day(range[0]) : null;
        LocalDate to = range.length == 2 ? day(range[1]) : null;
        List<Map<String, Object>> open = new ArrayList<>();
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> plan : db.where("Planning", "CompanyID", c.get("d"))) {
            Map<String, Object> project = db.find("Project", "ProjectID", text(plan.get("ProjectID")));
            LocalDate start = day(text(plan.get("StartDate")));
            LocalDate end = day(text(plan.get("EndDate")));
            String milestone = name(db, "Milestone", "ProjectMilestoneID", text(plan.get("MilestoneID")), "MilestoneName");
            if (project == null || !visible(db, user, project)
                    || !(any(c.get("a")) || c.get("a").equals(text(plan.get("ProjectID"))))
                    || !(text.isEmpty() || text(plan.get("Details")).toLowerCase(Locale.ROOT).contains(text)
                    || text(project.get("ProjectName")).toLowerCase(Locale.ROOT).contains(text)
                    || milestone.toLowerCase(Locale.ROOT).contains(text))
                    || (from != null && end != null && end.isBefore(from))
                    || (to != null && start != null && start.isAfter(to))) {
                continue;
            }
            boolean completed = "1".equals(text(plan.get("IsCompleted")));
            (completed ? done : open).add(row("ProjectPlanningID", text(plan.get("ProjectPlanningID")),
                    "ProjectID", text(plan.get("ProjectID")), "ProjectName", text(project.get("ProjectName")),
                    "MilestoneID", number(plan.get("MilestoneID")), "MilestoneName", milestone,
                    "Details", text(plan.get("Details")), "IsCompleted", completed ? 1 : 0,
                    "CompletedDate", shown(plan.get("CompletedDate")), "CreatedDate", shown(plan.get("CreatedDate")),
                    "CreatedName", name(db, "User", "UserID", text(plan.get("CreatedBy")), "Name"), "ExecutedDate", ""));
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("NotCompleted", open), section("Completed", done)));
    }
}
