// Stand-in backend: View Tasks and Search Task lists, department tasks and their allocation, workflows and their runs.
package wmsserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static wmsserver.Db.text;

/**
 * Tables (seed.json):
 * Task rows (see Tasks) with UserID "" are department tasks: they wait in DepartmentID until someone of it takes them
 * (AllocateDepartmentTask sets UserID, AllocatedByID and the review). Tasks a workflow run creates also carry ClientWFID
 * (the run), WFTaskID (the step) and CurrentStep (its number).
 * Workflow: WorkflowID, CompanyID, Name, ProjectID ("0" = usable with any contact or project).
 * WorkflowStep: StepID, WorkflowID, StepNo, Subject, Description, UserID (or "" for a department task of DepartmentID),
 * DepartmentID, WorkTypeID, Priority, Days (after the day of the run), Time ("HH:mm").
 * ClientWF: ClientWFID, WorkflowID, CompanyID, ClientID, ProjectID, ExecutedByID, Date: one row per run.
 */
public class TaskLists {

    /** Search Task's status list: ID n is Tasks.STATUSES[n - 1]; "-1" is any. */
    static final List<String> STATUS_NAMES = Arrays.asList("Not Started", "In Process", "On Hold", "Under Review", "Completed",
            "Transferred");

    static void register(WmsServer server) {
        Db db = server.db;
        // View Tasks (its tasks come from Tasks' GetEmployeeTaskByDate) and Search Task
        server.soapWithHeader("GetSearchTaskDDLData", c -> viewLists(db, c.get("b")));
        server.soapWithHeader("ST_DDL", c -> searchLists(db, c.get("b")));
        server.soapWithHeader("ST", c -> search(db, c));
        // Department tasks
        server.soapWithHeader("GetEmployeeDeprartmentTask", c -> departmentTasks(db, c.get("a")));
        server.soapWithHeader("GetDepartmentTaskDetails", c -> departmentTaskDetails(db, c));
        server.soapWithHeader("GetAllEmployeeByDepartmentID", c -> {
            Map<String, Object> department = db.find("Department", "DepartmentID", c.get("a"));
            List<Object> mates = new ArrayList<>();
            if (department != null && text(department.get("CompanyID")).equals(c.get("c"))) {
                for (Map<String, Object> user : db.where("User", "DepartmentID", c.get("a"))) {
                    if (text(user.get("CompanyID")).equals(c.get("c")) && "1".equals(text(user.get("IsActive")))) {
                        mates.add(row("UserID", text(user.get("UserID")), "Name", text(user.get("Name")),
                                "EmailID", text(user.get("EmailID"))));
                    }
                }
            }
            return WmsServer.GSON.toJson(mates);
        });
        server.soapWithHeader("AllocateDepartmentTask", c -> allocate(db, c));
        // Workflows
        server.soapWithHeader("GetCP", c -> contactsAndProjects(db, c.get("a"), c.get("b")));
        server.soapWithHeader("GetWF", c -> {
            List<Object> workflows = new ArrayList<>();
            workflows.add(row("WorkflowID", "0", "Name", "Select"));
            for (Map<String, Object> w : db.where("Workflow", "CompanyID", c.get("b"))) {
                if (appliesTo(w, c.get("d"))) {
                    workflows.add(row("WorkflowID", text(w.get("WorkflowID")), "Name", text(w.get("Name"))));
                }
            }
            return WmsServer.GSON.toJson(workflows);
        });
        server.soapWithHeader("ExeWF", c -> execute(db, c));
    }

    // ---- View Tasks and Search Task

    /** The people whose tasks the user may look at: the user first, then everyone (admin) or those reporting to the user. */
    static List<Map<String, Object>> people(Db db, String userId) {
        Map<String, Object> me = db.find("User", "UserID", userId);
        List<Map<String, Object>> people = new ArrayList<>();
        if (me == null) {
            return people;
        }
        people.add(me);
        for (Map<String, Object> user : db.where("User", "CompanyID", text(me.get("CompanyID")))) {
            if (user != me && "1".equals(text(user.get("IsActive")))
                    && ("Admin".equals(text(me.get("Type"))) || userId.equals(text(user.get("ReportingUserID"))))) {
                people.add(user);
            }
        }
        return people;
    }

    static Map<String, Object> employee(Db db, Map<String, Object> user, String id) {
        return row("ID", id, "Name", text(user.get("Name")),
                "DesignationName", Tasks.name(db, "Designation", "DesignationID", user.get("DesignationID"), "DesignationName"),
                "PhotoPath", text(user.get("UserProfilePic")));
    }

    /** Contacts and projects of the user's company, each list led by "All" (ID "-1"). */
    static List<Object> filterLists(Db db, String companyId, List<Object> employees) {
        List<Object> contacts = new ArrayList<>();
        contacts.add(row("ClientID", "-1", "ClientName", "All"));
        for (Map<String, Object> client : db.where("Client", "CompanyID", companyId)) {
            if (!"1".equals(text(client.get("IsLead")))) {
                contacts.add(row("ClientID", text(client.get("ClientID")), "ClientName", text(client.get("ClientName"))));
            }
        }
        List<Object> projects = new ArrayList<>();
        projects.add(row("ProjectID", "-1", "ClientID", "-1", "ProjectName", "All"));
        for (Map<String, Object> project : db.where("Project", "CompanyID", companyId)) {
            projects.add(row("ProjectID", text(project.get("ProjectID")), "ClientID", text(project.get("ClientID")),
                    "ProjectName", text(project.get("ProjectName"))));
        }
        return new ArrayList<>(Arrays.asList(Tasks.section("Employee", employees), Tasks.section("Contact", contacts),
                Tasks.section("Project", projects)));
    }

    /** View Tasks' drawer: people (ID = UserID), contacts, projects, work types, and the company's SMS flag. */
    static String viewLists(Db db, String userId) {
        List<Object> employees = new ArrayList<>();
        for (Map<String, Object> user : people(db, userId)) {
            employees.add(employee(db, user, text(user.get("UserID"))));
        }
        Map<String, Object> me = db.find("User", "UserID", userId);
        String companyId = me == null ? "" : text(me.get("CompanyID"));
        List<Object> lists = filterLists(db, companyId, employees);
        List<Object> workTypes = new ArrayList<>();
        workTypes.add(row("WorkTypeID", "-1", "WorkType", "All"));
        for (Map<String, Object> w : db.where("WorkType", "CompanyID", companyId)) {
            workTypes.add(row("WorkTypeID", text(w.get("WorkTypeID")), "WorkType", text(w.get("WorkType"))));
        }
        lists.add(Tasks.section("WorkType", workTypes));
        Map<String, Object> company = db.find("Company", "CompanyID", companyId);
        Map<String, Object> sms = new LinkedHashMap<>();
        sms.put("Type", "SMS");
        sms.put("d", company != null && "true".equalsIgnoreCase(text(company.get("SMS"))) ? "true" : "false");
        lists.add(sms);
        return WmsServer.GSON.toJson(lists);
    }

    /** Search Task's drawer: people (ID = "UserID-0"), contacts, projects and task statuses. */
    static String searchLists(Db db, String userId) {
        List<Object> employees = new ArrayList<>();
        for (Map<String, Object> user : people(db, userId)) {
            employees.add(employee(db, user, text(user.get("UserID")) + "-0"));
        }
        Map<String, Object> me = db.find("User", "UserID", userId);
        List<Object> lists = filterLists(db, me == null ? "" : text(me.get("CompanyID")), employees);
        List<Object> statuses = new ArrayList<>();
        statuses.add(row("ID", "-1", "Name", "All"));
        for (int i = 0; i < STATUS_NAMES.size(); i++) {
            statuses.add(row("ID", String.valueOf(i + 1), "Name", STATUS_NAMES.get(i)));
        }
        lists.add(Tasks.section("Status", statuses));
        return WmsServer.GSON.toJson(lists);
    }

    /**
     * a = "dd-MMM-yyyy dd-MMM-yyyy" (first and last day), b = person ("UserID-0"; "" = the user), c = ClientID, d = ProjectID,
     * e = status ID ("-1" = any), g = the user, h = most rows. The person must be one the user may look at.
     */
    static String search(Db db, WmsServer.Call c) {
        String[] range = c.get("a").trim().split("\\s+");
        LocalDateTime from = range.length == 2 ? Tasks.when(range[0]) : null;
        LocalDateTime to = range.length == 2 ? Tasks.when(range[1]) : null;
        String personId = c.get("b").split("-")[0].trim();
        if (personId.isEmpty()) {
            personId = c.get("g");
        }
        boolean allowed = false;
        for (Map<String, Object> user : people(db, c.get("g"))) {
            allowed |= text(user.get("UserID")).equals(personId);
        }
        List<Object> found = new ArrayList<>();
        if (from == null || to == null || !allowed) {
            return WmsServer.GSON.toJson(found);
        }
        int status = Tasks.number(c.get("e"));
        int most = Tasks.number(c.get("h"));
        for (Map<String, Object> task : Tasks.sorted(db.where("Task", "UserID", personId))) {
            LocalDateTime when = Tasks.when(task.get("TaskDate"));
            LocalDate day = when == null ? null : when.toLocalDate();
            if (day == null || day.isBefore(from.toLocalDate()) || day.isAfter(to.toLocalDate())
                    || !Tasks.matches(task, "ClientID", c.get("c")) || !Tasks.matches(task, "ProjectID", c.get("d"))
                    || (status >= 1 && status <= Tasks.STATUSES.size() && !Tasks.STATUSES.get(status - 1).equals(task.get("Status")))) {
                continue;
            }
            if (most > 0 && found.size() >= most) {
                break;
            }
            found.add(Tasks.bean(db, task, c.get("g")));
        }
        return WmsServer.GSON.toJson(found);
    }

    // ---- Department tasks

    /** True if the user belongs to the department or manages it (same company). */
    static boolean inDepartment(Db db, Map<String, Object> user, String departmentId) {
        Map<String, Object> department = db.find("Department", "DepartmentID", departmentId);
        return user != null && department != null && text(department.get("CompanyID")).equals(text(user.get("CompanyID")))
                && (departmentId.equals(text(user.get("DepartmentID"))) || text(user.get("UserID")).equals(text(department.get("ManagerID"))));
    }

    static boolean waiting(Map<String, Object> task) {
        return text(task.get("UserID")).isEmpty() && !text(task.get("DepartmentID")).isEmpty() && Tasks.isPending(task);
    }

    /** [ {"d": [DepartmentTask]} ]: the tasks waiting in the user's departments (own or managed). */
    static String departmentTasks(Db db, String userId) {
        Map<String, Object> user = db.find("User", "UserID", userId);
        List<Object> tasks = new ArrayList<>();
        for (Map<String, Object> task : Tasks.sorted(new ArrayList<>(db.rows("Task")))) {
            if (!waiting(task) || !inDepartment(db, user, text(task.get("DepartmentID")))) {
                continue;
            }
            Map<String, Object> department = db.find("Department", "DepartmentID", text(task.get("DepartmentID")));
            Map<String, Object> manager = db.find("User", "UserID", text(department.get("ManagerID")));
            Map<String, Object> t = new LinkedHashMap<>();
            for (String key : new String[]{"TaskID", "TaskAllocationID", "MasterTaskID", "ParentID", "DepartmentID", "Subject",
                    "Description", "Priority", "TaskType", "CreatedByID", "ClientWFID", "WFTaskID", "CurrentStep", "UserID"}) {
                t.put(key, text(task.get(key)));
            }
            t.put("ClientName", Tasks.name(db, "Client", "ClientID", task.get("ClientID"), "ClientName"));
            t.put("ProjectName", Tasks.name(db, "Project", "ProjectID", task.get("ProjectID"), "ProjectName"));
            t.put("TaskDateTime", Tasks.shown(task.get("TaskDate")));
            t.put("StartDate", Tasks.shown(task.get("TaskDate")));
            t.put("EndDate", Tasks.shown(task.get("EndDate")));
            t.put("CreatedBy", Tasks.userName(db, task.get("CreatedByID")));
            t.put("Employee", text(department.get("DepartmentName")));
            t.put("EmployeeName", text(department.get("DepartmentName")));
            t.put("Manager1", manager == null ? "" : text(manager.get("Name")));
            t.put("ManagerID1", text(department.get("ManagerID")));
            t.put("Manager1ImageUrl", manager == null ? "" : text(manager.get("UserProfilePic")));
            t.put("Manager2", "");
            t.put("ManagerID2", "");
            t.put("Manager2ImageUrl", "");
            t.put("IsStarted", "0");
            t.put("IsPause", "0");
            t.put("IsCompleted", "0");
            t.put("IsTransfer", "0");
            t.put("AllocateEnable", "true");
            tasks.add(t);
        }
        return WmsServer.GSON.toJson(Arrays.asList(Tasks.section(null, tasks)));
    }

    /** a = MasterTaskID, b = TaskAllocationID, c = WFTaskID, d = the user: [ {"d": [TaskDetail]} ], empty if not the user's. */
    static String departmentTaskDetails(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("b"));
        List<Object> detail = new ArrayList<>();
        if (task != null && text(task.get("MasterTaskID")).equals(c.get("a"))
                && inDepartment(db, db.find("User", "UserID", c.get("d")), text(task.get("DepartmentID")))) {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String key : new String[]{"TaskID", "TaskAllocationID", "ParentID", "UserID", "ClientID", "ProjectID"}) {
                d.put(key, text(task.get(key)));
            }
            d.put("Name", Tasks.name(db, "Department", "DepartmentID", task.get("DepartmentID"), "DepartmentName"));
            d.put("Date", Tasks.shown(task.get("TaskDate")));
            d.put("TaskSubject", text(task.get("Subject")));
            d.put("TaskDetails", text(task.get("Description")));
            d.put("StartDate", Tasks.shown(task.get("TaskDate")));
            d.put("StartTime", Tasks.shown(task.get("TaskDate")));
            d.put("EndDate", Tasks.shown(task.get("EndDate")));
            d.put("CreatedBy", Tasks.userName(db, task.get("CreatedByID")));
            d.put("CreatedByID", Tasks.number(task.get("CreatedByID")));
            d.put("ClientName", Tasks.name(db, "Client", "ClientID", task.get("ClientID"), "ClientName"));
            d.put("ProjectName", Tasks.name(db, "Project", "ProjectID", task.get("ProjectID"), "ProjectName"));
            d.put("IsActive", 1);
            detail.add(d);
        }
        return WmsServer.GSON.toJson(Arrays.asList(Tasks.section(null, detail)));
    }

    /**
     * a = the user, b = MasterTaskID, c = the person who takes it (of the task's department), d = subject, e = review: 0 or 1
     * (auto) none, 2 by the user, 3 by the department's manager. Returns the TaskAllocationID, "0" if refused.
     */
    static String allocate(Db db, WmsServer.Call c) {
        Map<String, Object> task = null;
        for (Map<String, Object> t : db.where("Task", "MasterTaskID", c.get("b"))) {
            task = waiting(t) ? t : task;
        }
        Map<String, Object> mate = db.find("User", "UserID", c.get("c"));
        if (task == null || mate == null || !"1".equals(text(mate.get("IsActive")))
                || !inDepartment(db, db.find("User", "UserID", c.get("a")), text(task.get("DepartmentID")))
                || !text(task.get("DepartmentID")).equals(text(mate.get("DepartmentID")))) {
            return "0";
        }
        String review = c.get("e");
        Map<String, Object> department = db.find("Department", "DepartmentID", text(task.get("DepartmentID")));
        task.put("UserID", text(mate.get("UserID")));
        task.put("AllocatedByID", c.get("a"));
        task.put("ReviewOnCompletion", "2".equals(review) || "3".equals(review) ? "1" : "0");
        task.put("ReviewerID", "2".equals(review) ? c.get("a") : "3".equals(review) ? text(department.get("ManagerID")) : "");
        return text(task.get("TaskAllocationID"));
    }

    // ---- Workflows

    static boolean appliesTo(Map<String, Object> workflow, String projectId) {
        String own = text(workflow.get("ProjectID"));
        return own.isEmpty() || "0".equals(own) || own.equals(projectId);
    }

    /** [ {"Type":"Contact"}, {"Type":"Project"} ], each led by "Select" (ID "0"). */
    static String contactsAndProjects(Db db, String userId, String companyId) {
        Map<String, Object> me = db.find("User", "UserID", userId);
        List<Object> contacts = new ArrayList<>();
        contacts.add(row("ClientID", "0", "ClientName", "Select"));
        List<Object> projects = new ArrayList<>();
        projects.add(row("ProjectID", "0", "ClientID", "0", "ProjectName", "Select"));
        if (me != null && text(me.get("CompanyID")).equals(companyId)) {
            for (Map<String, Object> client : db.where("Client", "CompanyID", companyId)) {
                if (!"1".equals(text(client.get("IsLead")))) {
                    contacts.add(row("ClientID", text(client.get("ClientID")), "ClientName", text(client.get("ClientName"))));
                }
            }
            for (Map<String, Object> project : db.where("Project", "CompanyID", companyId)) {
                projects.add(row("ProjectID", text(project.get("ProjectID")), "ClientID", text(project.get("ClientID")),
                        "ProjectName", text(project.get("ProjectName"))));
            }
        }
        return WmsServer.GSON.toJson(Arrays.asList(Tasks.section("Contact", contacts), Tasks.section("Project", projects)));
    }

    /**
     * a = the user, b = company, c = ClientID, d = ProjectID ("0" = none; one of the two is needed), e = WorkflowID. Creates
     * one task per step (a department task where the step names no one) and answers "status,message".
     */
    static String execute(Db db, WmsServer.Call c) {
        Map<String, Object> workflow = db.find("Workflow", "WorkflowID", c.get("e"));
        Map<String, Object> client = db.find("Client", "ClientID", c.get("c"));
        Map<String, Object> project = db.find("Project", "ProjectID", c.get("d"));
        if (workflow == null || !text(workflow.get("CompanyID")).equals(c.get("b")) || !appliesTo(workflow, c.get("d"))) {
            return "0,Please select a workflow";
        }
        if ((client == null || !text(client.get("CompanyID")).equals(c.get("b")))
                && (project == null || !text(project.get("CompanyID")).equals(c.get("b")))) {
            return "0,Please select a contact or a project";
        }
        String clientId = client != null ? text(client.get("ClientID")) : text(project.get("ClientID"));
        if (project != null && !text(project.get("ClientID")).equals(clientId)) {
            return "0,The project is not of this contact";
        }
        Map<String, Object> run = new LinkedHashMap<>();
        run.put("WorkflowID", text(workflow.get("WorkflowID")));
        run.put("CompanyID", c.get("b"));
        run.put("ClientID", clientId);
        run.put("ProjectID", project == null ? "0" : text(project.get("ProjectID")));
        run.put("ExecutedByID", c.get("a"));
        run.put("Date", LocalDateTime.now().format(Tasks.STORED));
        String runId = db.insert("ClientWF", "ClientWFID", run);
        List<Map<String, Object>> steps = db.where("WorkflowStep", "WorkflowID", text(workflow.get("WorkflowID")));
        steps.sort((x, y) -> Tasks.number(x.get("StepNo")) - Tasks.number(y.get("StepNo")));
        for (Map<String, Object> step : steps) {
            Map<String, Object> task = new LinkedHashMap<>();
            String userId = text(step.get("UserID"));
            Map<String, Object> user = db.find("User", "UserID", userId);
            task.put("UserID", userId);
            task.put("CompanyID", c.get("b"));
            task.put("DepartmentID", user == null ? text(step.get("DepartmentID")) : text(user.get("DepartmentID")));
            task.put("CreatedByID", c.get("a"));
            task.put("Subject", text(step.get("Subject")));
            task.put("Description", text(step.get("Description")));
            task.put("ClientID", clientId);
            task.put("ProjectID", text(run.get("ProjectID")));
            task.put("WorkTypeID", text(step.get("WorkTypeID")));
            task.put("Priority", text(step.get("Priority")));
            task.put("TaskDate", LocalDate.now().plusDays(Tasks.number(step.get("Days"))) + " " + text(step.get("Time")));
            task.put("ClientWFID", runId);
            task.put("WFTaskID", text(step.get("StepID")));
            task.put("CurrentStep", text(step.get("StepNo")));
            Tasks.addTask(db, task);
        }
        return "1,Workflow " + text(workflow.get("Name")) + " started with " + steps.size() + " tasks";
    }

    static Map<String, Object> row(String... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }
}
