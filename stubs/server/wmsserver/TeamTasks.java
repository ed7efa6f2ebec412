// Stand-in backend: team task lists, the review of tasks sent for approval, and reallocation of a task.
package wmsserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static wmsserver.Db.text;

/**
 * Uses the task tables of Tasks (see there). A user's team: the active users of the same company who report to the user
 * (User.ReportingUserID) or who belong to a department the user manages (Department.ManagerID).
 * TaskReview rows (written by TaskApprovalRequest with Status "Pending") are closed here: Status "Approved" or
 * "Rejected", with ReviewRemarks and ReviewedDate. Seed rows (seed.json) may give "DayOffset" with a time
 * "HH:mm" in Date.
 */
public class TeamTasks {

    static void register(WmsServer server) {
        Db db = server.db;
        for (Map<String, Object> row : db.rows("TaskReview")) {
            Object offset = row.remove("DayOffset");
            if (offset != null && text(row.get("Date")).matches("\\d\\d:\\d\\d")) {
                row.put("Date", LocalDate.now().plusDays(((Number) offset).longValue()) + " " + row.get("Date"));
            }
        }
        server.soapWithHeader("GetTeamTaskByDate", c -> teamTasks(db, c, false));
        server.soapWithHeader("GetPendingTeamTaskByDate", c -> teamTasks(db, c, true));
        server.soapWithHeader("GetReviewTask", c -> reviewTasks(db, c.get("a")));
        server.soapWithHeader("ReassignTaskByID", c -> reassign(db, c));
        server.soapWithHeader("GetTaskReviewRemarks", c -> remarks(db, c.get("a"), c.get("b")));
        server.soapWithHeader("TaskApproveRejectByAuthority", c -> approveReject(db, c));
    }

    /** The team's tasks dated on day b (current work), or dated before it and still open (pending), by employee. */
    static String teamTasks(Db db, WmsServer.Call c, boolean pending) {
        LocalDate day = Tasks.day(c.get("b"));
        List<Object> employees = new ArrayList<>();
        List<Object> tasks = new ArrayList<>();
        for (Map<String, Object> member : team(db, c.get("m"), c.get("p"))) {
            String memberId = text(member.get("UserID"));
            boolean any = false;
            for (Map<String, Object> task : Tasks.sorted(db.where("Task", "UserID", memberId))) {
                LocalDateTime when = Tasks.when(task.get("TaskDate"));
                if (when == null) {
                    continue;
                }
                LocalDate date = when.toLocalDate();
                if (pending ? date.isBefore(day) && Tasks.isPending(task) : date.equals(day)) {
                    tasks.add(Tasks.bean(db, task, c.get("m")));
                    any = true;
                }
            }
            if (any) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("ID", memberId);
                e.put("Name", text(member.get("Name")));
                e.put("Date", day.format(Tasks.DAY));
                e.put("Email", text(member.get("EmailID")));
                e.put("DesignationID", text(member.get("DesignationID")));
                e.put("DesignationName", Tasks.name(db, "Designation", "DesignationID", member.get("DesignationID"), "DesignationName"));
                employees.add(e);
            }
        }
        return WmsServer.GSON.toJson(Arrays.asList(Tasks.section(null, employees), Tasks.section(null, tasks)));
    }

    static List<Map<String, Object>> team(Db db, String userId, String companyId) {
        List<Map<String, Object>> team = new ArrayList<>();
        for (Map<String, Object> user : db.rows("User")) {
            if (text(user.get("UserID")).equals(userId) || !text(user.get("CompanyID")).equals(companyId)
                    || !"1".equals(text(user.get("IsActive")))) {
                continue;
            }
            Map<String, Object> department = db.find("Department", "DepartmentID", text(user.get("DepartmentID")));
            if (text(user.get("ReportingUserID")).equals(userId)
                    || department != null && text(department.get("ManagerID")).equals(userId)) {
                team.add(user);
            }
        }
        return team;
    }

    /** Tasks under review whose pending review waits for the user. */
    static String reviewTasks(Db db, String reviewerId) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> review : db.where("TaskReview", "ReviewerID", reviewerId)) {
            Map<String, Object> task = db.find("Task", "TaskAllocationID", text(review.get("TaskAllocationID")));
            if ("Pending".equals(review.get("Status")) && task != null && "UnderReview".equals(task.get("Status"))
                    && !tasks.contains(task)) {
                tasks.add(task);
            }
        }
        List<Object> beans = new ArrayList<>();
        for (Map<String, Object> task : Tasks.sorted(tasks)) {
            beans.add(Tasks.bean(db, task, reviewerId));
        }
        return WmsServer.GSON.toJson(Arrays.asList(Tasks.section(null, beans)));
    }

    /** A new allocation of the task (same master task) to user b, dated todaydate, not started. */
    static String reassign(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("a"));
        if (task == null || db.find("User", "UserID", c.get("b")) == null) {
            return "0";
        }
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"MasterTaskID", "Subject", "Description", "ClientID", "ProjectID", "WorkTypeID", "Priority",
                "TaskType", "IsBillable", "ReviewOnCompletion", "ReviewerID"}) {
            row.put(key, text(task.get(key)));
        }
        row.put("UserID", c.get("b"));
        row.put("CreatedByID", c.get("b"));
        row.put("ParentID", text(task.get("TaskAllocationID")));
        row.put("TaskDate", Tasks.day(c.get("todaydate")).atTime(LocalTime.now()).format(Tasks.STORED));
        row.put("Status", "NotStarted");
        Map<String, Object> added = db.find("Task", "TaskAllocationID", Tasks.addTask(db, row));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Type", "NewTask");
        answer.put("d", WmsServer.GSON.toJson(Arrays.asList(Tasks.bean(db, added, c.get("b")))));
        return WmsServer.GSON.toJson(Arrays.asList(answer));
    }

    /** The remarks sent with the task's approval requests by its assignee (b), newest first. */
    static String remarks(Db db, String allocationId, String userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> review : db.where("TaskReview", "TaskAllocationID", allocationId)) {
            if (userId.isEmpty() || text(review.get("RemarkByID")).equals(userId)) {
                rows.add(review);
            }
        }
        rows.sort((x, y) -> {
            int byDate = text(y.get("Date")).compareTo(text(x.get("Date")));
            return byDate != 0 ? byDate : Long.compare(Tasks.number(y.get("TaskReviewID")), Tasks.number(x.get("TaskReviewID")));
        });
        List<Object> remarks = new ArrayList<>();
        for (Map<String, Object> review : rows) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("TaskReviewID", text(review.get("TaskReviewID")));
            r.put("Date", Tasks.shown(review.get("Date")));
            r.put("Remarks", text(review.get("Remarks")));
            r.put("RemarkBy", Tasks.userName(db, review.get("RemarkByID")));
            r.put("IsNotified", text(review.get("IsNotified")));
            remarks.add(r);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Type", "ReviewTask");
        answer.put("d", WmsServer.GSON.toJson(remarks));
        return WmsServer.GSON.toJson(Arrays.asList(answer));
    }

    /** a = allocation, b = "1" approve / "0" reject, c = the reviewer's remarks, d = reviewer, e = assignee. */
    static String approveReject(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("a"));
        String status = c.get("b");
        if (task == null || !"UnderReview".equals(task.get("Status")) || c.get("c").trim().isEmpty()
                || !("1".equals(status) || "0".equals(status))
                || !c.get("e").isEmpty() && !text(task.get("UserID")).equals(c.get("e"))) {
            return "0,Task could not be reviewed";
        }
        List<Map<String, Object>> pending = new ArrayList<>();
        for (Map<String, Object> review : db.where("TaskReview", "TaskAllocationID", c.get("a"))) {
            if ("Pending".equals(review.get("Status")) && text(review.get("ReviewerID")).equals(c.get("d"))) {
                pending.add(review);
            }
        }
        if (pending.isEmpty()) {
            return "0,Task could not be reviewed";
        }
        for (Map<String, Object> review : pending) {
            review.put("Status", "1".equals(status) ? "Approved" : "Rejected");
            review.put("ReviewRemarks", c.get("c").trim());
            review.put("ReviewedDate", LocalDateTime.now().format(Tasks.STORED));
        }
        if ("1".equals(status)) {
            Tasks.complete(db, task, text(pending.get(pending.size() - 1).get("Remarks")));
            return "1,Task Approved successfully";
        }
        task.put("Status", "OnHold");
        return "1,Task Rejected successfully";
    }
}
