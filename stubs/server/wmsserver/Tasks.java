// Stand-in backend: task lists, task actions, notes and files of tasks.
package wmsserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static wmsserver.Db.text;

/**
 * Tables (seed.json):
 * Task: one row per allocation of a task to a person. TaskAllocationID (id), TaskID (the person's run of it: timings and
 * notes hang on it), MasterTaskID (the task itself: files hang on it), ParentID (allocation it came from, "0"), CompanyID,
 * UserID (assigned to), CreatedByID (assigned by), ReviewerID, DepartmentID, Subject, Description (HTML), ClientID,
 * ProjectID, WorkTypeID, Priority (Critical/High/Medium/Low), TaskType, TaskDate and EndDate ("yyyy-MM-dd HH:mm", EndDate
 * "" = no deadline), Status (see STATUSES), IsBillable and ReviewOnCompletion ("0"/"1"), TransferredByID,
 * TransferredToID, TransferReason, Remarks, CompletedDate.
 * TaskTiming: TimingID, TaskID, UserID, StartDate, EndDate ("" while running), Remarks.
 * TaskNote: NoteID, TaskID, Note, FileName, FileType (label), FileData (Base64), CreatedByID, CreatedDate.
 * TaskFile: FileID, MasterTaskID, CompanyID, FileName, Name, FileType (label), FileData (Base64), UploadedByID, UploadDate.
 * TaskInventory: InventoryID, TaskID, ProductID ("-1" = typed item), ItemName, Quantity, CompanyID.
 * TaskReview: TaskReviewID, TaskAllocationID, Remarks, RemarkByID, ReviewerID, Date, IsNotified, Status.
 * Seed rows may give "DayOffset" (days from today) with times "HH:mm" in their date columns.
 */
public class Tasks {

    /** NotStarted, InProcess, OnHold, UnderReview (sent for approval), Completed, Transferred (to someone else). */
    static final List<String> STATUSES = Arrays.asList("NotStarted", "InProcess", "OnHold", "UnderReview", "Completed", "Transferred");
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yy HH:mm", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    static void register(WmsServer server) {
        Db db = server.db;
        for (String table : new String[]{"Task", "TaskTiming", "TaskNote"}) {
            for (Map<String, Object> row : db.rows(table)) {
                datesFromOffset(row);
            }
        }
        // Lists
        server.soapWithHeader("GetEmployeeTaskByDate", c -> employeeTasks(db, c));
        server.soapWithHeader("GetLatestPendingTask", c -> latestPending(db, c));
        server.soapWithHeader("GetTaskDetails", c -> details(db, c));
        // Actions
        server.soapWithHeader("StartTask", c -> {
            Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("a"));
            if (task == null || !"NotStarted".equals(task.get("Status"))) {
                return "";
            }
            task.put("Status", "InProcess");
            openTiming(db, task);
            return text(task.get("TaskID"));
        });
        server.soapWithHeader("PauseUserTasks", c -> {
            Map<String, Object> task = db.find("Task", "TaskID", c.get("a"));
            if (task == null || !"InProcess".equals(task.get("Status"))) {
                return "0";
            }
            task.put("Status", "OnHold");
            closeTiming(db, task, "");
            return "1";
        });
        server.soapWithHeader("RestartUserTasks", c -> {
            Map<String, Object> task = db.find("Task", "TaskID", c.get("a"));
            if (task == null || !"OnHold".equals(task.get("Status"))) {
                return "0";
            }
            task.put("Status", "InProcess");
            openTiming(db, task);
            return "1";
        });
        server.soapWithHeader("EndUserTasks", c -> {
            Map<String, Object> task = db.find("Task", "TaskID", c.get("a"));
            if (task == null || !isStarted(task) || c.get("b").trim().isEmpty()) {
                return "0";
            }
            complete(db, task, c.get("b").trim());
            return "1";
        });
        server.soapWithHeader("InsertBillableTaskInventory", c -> billableStop(db, c));
        server.soapWithHeader("GetProductListingData", c -> products(db, c.get("term"), c.get("b")));
        server.soapWithHeader("GetUserTeamMates", c -> teamMates(db, c.get("a")));
        server.soapWithHeader("TransferTask", c -> transfer(db, c));
        server.soapWithHeader("MarkAsCompleted", c -> {
            Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("a"));
            if (task == null || !"NotStarted".equals(task.get("Status"))) {
                return "0";
            }
            complete(db, task, "");
            return "1";
        });
        server.soapWithHeader("TaskApprovalRequest", c -> approvalRequest(db, c));
        // Notes and files
        server.soapWithHeader("GetTaskNotes", c -> notes(db, c.get("b")));
        server.soapWithHeader("InsertTaskNotes", c -> insertNote(db, c));
        server.soapWithHeader("GetNoteFile", c -> {
            Map<String, Object> note = db.find("TaskNote", "NoteID", c.get("NoteId"));
            return note == null || text(note.get("FileData")).isEmpty() ? "" : fileData(note);
        });
        server.soapWithHeader("DeleteTaskNote", c -> {
            Map<String, Object> note = db.find("TaskNote", "NoteID", c.get("a"));
            if (note == null || !text(note.get("CreatedByID")).equals(c.header.get("UserID"))) {
                return "0";
            }
            db.delete("TaskNote", "NoteID", c.get("a"));
            return "1";
        });
        server.soapWithHeader("GetTaskFile", c -> {
            List<Object> files = new ArrayList<>();
            for (Map<String, Object> file : db.where("TaskFile", "MasterTaskID", c.get("a"))) {
                files.add(fileRow(file));
            }
            return WmsServer.GSON.toJson(files);
        });
        server.soapWithHeader("GetFileForMobile", c -> {
            Map<String, Object> file = db.find("TaskFile", "FileID", c.get("FileName"));
            return file == null ? "" : fileData(file);
        });
        // Call recordings kept on the phone
        server.soapWithHeader("InsertTelephonicTask", c -> telephonic(db, c));
    }

    /**
     * Inserts a task allocation, filling every column the task methods read; returns its TaskAllocationID. Give at least
     * UserID (assigned to); TaskDate and EndDate as "yyyy-MM-dd HH:mm" (other common date forms are converted to it);
     * Status one of STATUSES. Rows allocated together (one task, several people) share a MasterTaskID.
     */
    public static String addTask(Db db, Map<String, Object> row) {
        Map<String, Object> user = db.find("User", "UserID", text(row.get("UserID")));
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("TaskID", next(db, "TaskID", 100));
        task.put("MasterTaskID", next(db, "MasterTaskID", 200));
        task.put("ParentID", "0");
        task.put("CompanyID", user == null ? "" : text(user.get("CompanyID")));
        task.put("UserID", "");
        task.put("CreatedByID", text(row.get("UserID")));
        task.put("ReviewerID", "");
        task.put("DepartmentID", user == null ? "" : text(user.get("DepartmentID")));
        task.put("Subject", "");
        task.put("Description", "");
        task.put("ClientID", "0");
        task.put("ProjectID", "0");
        task.put("WorkTypeID", "0");
        task.put("Priority", "Medium");
        task.put("TaskType", "Normal");
        task.put("TaskDate", LocalDateTime.now().format(STORED));
        task.put("EndDate", "");
        task.put("Status", "NotStarted");
        Map<String, Object> workType = db.find("WorkType", "WorkTypeID", text(row.get("WorkTypeID")));
        task.put("IsBillable", workType != null && "1".equals(text(workType.get("IsBillable"))) ? "1" : "0");
        task.put("ReviewOnCompletion", "0");
        task.put("TransferredByID", "");
        task.put("TransferredToID", "");
        task.put("TransferReason", "");
        task.put("Remarks", "");
        task.put("CompletedDate", "");
        for (Map.Entry<String, Object> e : row.entrySet()) {
            task.put(e.getKey(), text(e.getValue()));
        }
        for (String column : new String[]{"TaskDate", "EndDate"}) {
            LocalDateTime when = when(task.get(column));
            task.put(column, when == null ? "" : when.format(STORED));
        }
        if (text(task.get("TaskDate")).isEmpty()) {
            task.put("TaskDate", LocalDateTime.now().format(STORED));
        }
        task.remove("TaskAllocationID");
        return db.insert("Task", "TaskAllocationID", task);
    }

    /** The task as the app's TeamTaskBean reads it (every value a string); Name is "Self" for the viewer's own task. */
    static Map<String, Object> bean(Db db, Map<String, Object> task, String viewerId) {
        Map<String, Object> b = new LinkedHashMap<>();
        String status = text(task.get("Status"));
        for (String key : new String[]{"TaskID", "TaskAllocationID", "MasterTaskID", "ParentID", "UserID", "Subject", "Description",
                "CreatedByID", "ClientID", "ProjectID", "Priority", "TaskType", "IsBillable", "ReviewOnCompletion"}) {
            b.put(key, text(task.get(key)));
        }
        String employee = userName(db, task.get("UserID"));
        b.put("Name", text(task.get("UserID")).equals(viewerId) ? "Self" : employee);
        b.put("Employee", employee);
        b.put("EmployeeName", employee);
        b.put("CreatedBy", userName(db, task.get("CreatedByID")));
        b.put("CreatedByImageUrl", "");
        b.put("ClientName", name(db, "Client", "ClientID", task.get("ClientID"), "ClientName"));
        b.put("ProjectName", name(db, "Project", "ProjectID", task.get("ProjectID"), "ProjectName"));
        b.put("TaskDateTime", shown(task.get("TaskDate")));
        b.put("StartDate", shown(task.get("TaskDate")));
        b.put("EndDate", shown(task.get("EndDate")));
        b.put("IsTaskHavingEndDateTime", text(task.get("EndDate")).isEmpty() ? "0" : "1");
        b.put("TaskEndDateTime", shown(task.get("EndDate")));
        b.put("IsStarted", isStarted(task) ? "1" : "0");
        b.put("IsPause", "OnHold".equals(status) || "UnderReview".equals(status) ? "1" : "0");
        b.put("IsCompleted", "Completed".equals(status) ? "1" : "0");
        b.put("IsTransfer", "Transferred".equals(status) ? "1" : "0");
        b.put("UnderReview", "UnderReview".equals(status) ? "1" : "0");
        b.put("IsReviewed", "0");
        b.put("ReviewedByID", text(task.get("ReviewerID")));
        b.put("ReviewedBy", userName(db, task.get("ReviewerID")));
        b.put("TransferbyID", text(task.get("TransferredByID")));
        b.put("TransferBy", userName(db, task.get("TransferredByID")));
        b.put("FileEnable", db.where("TaskFile", "MasterTaskID", text(task.get("MasterTaskID"))).isEmpty() ? "false" : "true");
        b.put("NotesEnable", "true");
        b.put("IsShared", "0");
        b.put("SharedCount", "0");
        b.put("IsRepeatedTask", "0");
        b.put("TaskAllocationType", "Self");
        return b;
    }

    static boolean isStarted(Map<String, Object> task) {
        String status = text(task.get("Status"));
        return "InProcess".equals(status) || "OnHold".equals(status) || "UnderReview".equals(status);
    }

    static String employeeTasks(Db db, WmsServer.Call c) {
        LocalDate day = day(c.get("a"));
        String userId = c.get("b").isEmpty() ? text(c.header.get("UserID")) : c.get("b");
        List<Object> today = new ArrayList<>();
        List<Object> tomorrow = new ArrayList<>();
        List<Object> pending = new ArrayList<>();
        for (Map<String, Object> task : sorted(db.where("Task", "UserID", userId))) {
            if (!matches(task, "ClientID", c.get("g")) || !matches(task, "ProjectID", c.get("h"))
                    || !matches(task, "WorkTypeID", c.get("i"))) {
                continue;
            }
            LocalDateTime when = when(task.get("TaskDate"));
            if (when == null) {
                continue;
            }
            LocalDate date = when.toLocalDate();
            Map<String, Object> bean = bean(db, task, text(c.header.get("UserID")));
            if (date.equals(day)) {
                today.add(bean);
            } else if (date.equals(day.plusDays(1))) {
                tomorrow.add(bean);
            } else if (date.isBefore(day) && isPending(task)) {
                pending.add(bean);
            }
        }
        if (today.isEmpty() && tomorrow.isEmpty() && pending.isEmpty()) {
            return "No task List";
        }
        return WmsServer.GSON.toJson(Arrays.asList(section("TodayTasks", today), section("TomorrowTasks", tomorrow),
                section("PendingTasks", pending)));
    }

    static String latestPending(Db db, WmsServer.Call c) {
        LocalDate day = day(c.get("h"));
        List<Object> pending = new ArrayList<>();
        for (Map<String, Object> task : sorted(db.where("Task", "UserID", c.get("a")))) {
            LocalDateTime when = when(task.get("TaskDate"));
            if (when != null && when.toLocalDate().isBefore(day) && isPending(task)) {
                pending.add(0, bean(db, task, text(c.header.get("UserID"))));
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("Response", pending.isEmpty() ? "0" : String.valueOf(pending.size()));
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("d", response);
        Map<String, Object> rows = new LinkedHashMap<>();
        rows.put("d", pending);
        return WmsServer.GSON.toJson(Arrays.asList(head, rows));
    }

    static String details(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("b"));
        if (task == null) {
            task = db.find("Task", "TaskID", c.get("a"));
        }
        List<Object> detail = new ArrayList<>();
        List<Object> timings = new ArrayList<>();
        List<Object> notes = new ArrayList<>();
        List<Object> files = new ArrayList<>();
        if (task != null) {
            Map<String, Object> d = new LinkedHashMap<>();
            String status = text(task.get("Status"));
            d.put("TaskID", text(task.get("TaskID")));
            d.put("TaskAllocationID", text(task.get("TaskAllocationID")));
            d.put("ParentID", text(task.get("ParentID")));
            d.put("UserID", text(task.get("UserID")));
            d.put("Name", userName(db, task.get("UserID")));
            d.put("Date", shown(task.get("TaskDate")));
            d.put("TaskSubject", text(task.get("Subject")));
            d.put("TaskDetails", text(task.get("Description")));
            d.put("StartDate", shown(task.get("TaskDate")));
            d.put("EndDate", shown(task.get("EndDate")));
            d.put("Remarks", text(task.get("Remarks")));
            d.put("CreatedBy", userName(db, task.get("CreatedByID")));
            d.put("CreatedByID", number(task.get("CreatedByID")));
            d.put("TransferredBy", userName(db, task.get("TransferredByID")));
            d.put("TransferredByID", number(task.get("TransferredByID")));
            d.put("TransferredTo", userName(db, task.get("TransferredToID")));
            d.put("TransferredToID", text(task.get("TransferredToID")));
            d.put("ClientID", text(task.get("ClientID")));
            d.put("ProjectID", text(task.get("ProjectID")));
            d.put("ClientName", name(db, "Client", "ClientID", task.get("ClientID"), "ClientName"));
            d.put("ProjectName", name(db, "Project", "ProjectID", task.get("ProjectID"), "ProjectName"));
            d.put("IsActive", 1);
            d.put("IsCompleted", "Completed".equals(status) ? 1 : 0);
            d.put("UnderReview", "UnderReview".equals(status) ? 1 : 0);
            d.put("ReviewOnCompletion", number(task.get("ReviewOnCompletion")));
            d.put("ReviewedByID", text(task.get("ReviewerID")));
            d.put("ReviewedBy", userName(db, task.get("ReviewerID")));
            detail.add(d);
            for (Map<String, Object> timing : db.where("TaskTiming", "TaskID", text(task.get("TaskID")))) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("Name", userName(db, timing.get("UserID")));
                LocalDateTime start = when(timing.get("StartDate"));
                LocalDateTime end = when(timing.get("EndDate"));
                t.put("StartDate", start == null ? "" : start.format(DAY));
                t.put("StartTime", start == null ? "" : start.format(TIME));
                if (end == null) {
                    t.put("EndDate", "In Process");
                    t.put("EndTime", "");
                } else {
                    t.put("EndDate", end.format(DAY));
                    t.put("EndTime", end.format(TIME));
                }
                t.put("Remarks", text(timing.get("Remarks")));
                timings.add(t);
            }
            for (Map<String, Object> note : db.where("TaskNote", "TaskID", text(task.get("TaskID")))) {
                Map<String, Object> n = new LinkedHashMap<>();
                n.put("NoteID", text(note.get("NoteID")));
                n.put("TaskID", text(note.get("TaskID")));
                n.put("Note", text(note.get("Note")));
                n.put("FileName", text(note.get("FileName")));
                n.put("FileType", text(note.get("FileType")));
                n.put("CreatedBy", text(note.get("CreatedByID")));
                n.put("CreatedByName", userName(db, note.get("CreatedByID")));
                n.put("CreatedByFullName", userName(db, note.get("CreatedByID")));
                n.put("CreatedDate", shown(note.get("CreatedDate")));
                notes.add(n);
            }
            for (Map<String, Object> file : db.where("TaskFile", "MasterTaskID", text(task.get("MasterTaskID")))) {
                files.add(fileRow(file));
            }
        }
        return WmsServer.GSON.toJson(Arrays.asList(section(null, detail), section(null, timings), section(null, notes),
                section(null, files)));
    }

    static String billableStop(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskID", c.get("a"));
        String[] ids = c.get("b").split(",");
        String[] items = c.get("c").split(",");
        String[] quantities = c.get("d").split(",");
        if (task == null || !isStarted(task) || c.get("c").trim().isEmpty() || items.length != quantities.length) {
            return "0";
        }
        for (int i = 0; i < items.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("TaskID", text(task.get("TaskID")));
            item.put("ProductID", i < ids.length && !ids[i].trim().isEmpty() ? ids[i].trim() : "-1");
            item.put("ItemName", items[i].trim());
            item.put("Quantity", quantities[i].trim());
            item.put("CompanyID", c.get("e"));
            db.insert("TaskInventory", "InventoryID", item);
        }
        complete(db, task, "");
        return "1";
    }

    static String products(Db db, String term, String branchId) {
        Map<String, Object> branch = db.find("Branch", "BranchID", branchId);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> product : db.rows("Product")) {
            if (branch != null && text(product.get("CompanyID")).equals(text(branch.get("CompanyID")))
                    && text(product.get("ProductName")).toLowerCase(Locale.ROOT).contains(term.trim().toLowerCase(Locale.ROOT))) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("ProductID", text(product.get("ProductID")));
                p.put("ProductName", text(product.get("ProductName")));
                found.add(p);
            }
        }
        return WmsServer.GSON.toJson(found);
    }

    static String teamMates(Db db, String userId) {
        Map<String, Object> me = db.find("User", "UserID", userId);
        List<Object> mates = new ArrayList<>();
        for (Map<String, Object> user : db.rows("User")) {
            if (me != null && !text(user.get("UserID")).equals(userId) && text(user.get("CompanyID")).equals(text(me.get("CompanyID")))
                    && "1".equals(text(user.get("IsActive")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("UserID", text(user.get("UserID")));
                m.put("Name", text(user.get("Name")));
                m.put("EmailID", text(user.get("EmailID")));
                mates.add(m);
            }
        }
        return WmsServer.GSON.toJson(mates);
    }

    static String transfer(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("a"));
        Map<String, Object> target = db.find("User", "UserID", c.get("b"));
        if (task == null || target == null || !"NotStarted".equals(task.get("Status")) || c.get("d").trim().isEmpty()
                || text(task.get("UserID")).equals(c.get("b"))) {
            return "0";
        }
        task.put("Status", "Transferred");
        task.put("TransferredToID", c.get("b"));
        task.put("TransferReason", c.get("d").trim());
        Map<String, Object> copy = new LinkedHashMap<>(task);
        copy.remove("TaskID");
        copy.put("UserID", c.get("b"));
        copy.put("DepartmentID", text(target.get("DepartmentID")));
        copy.put("ParentID", text(task.get("TaskAllocationID")));
        copy.put("Status", "NotStarted");
        copy.put("TransferredByID", c.get("c"));
        copy.put("TransferredToID", "");
        return addTask(db, copy);
    }

    static String approvalRequest(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskAllocationID", c.get("a"));
        if (task == null || c.get("b").trim().isEmpty() || "Completed".equals(task.get("Status"))
                || "UnderReview".equals(task.get("Status")) || "Transferred".equals(task.get("Status"))) {
            return "0";
        }
        closeTiming(db, task, c.get("b").trim());
        task.put("Status", "UnderReview");
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("TaskAllocationID", text(task.get("TaskAllocationID")));
        review.put("Remarks", c.get("b").trim());
        review.put("RemarkByID", c.get("d"));
        review.put("ReviewerID", text(task.get("ReviewerID")).isEmpty() ? c.get("e") : text(task.get("ReviewerID")));
        review.put("Date", LocalDateTime.now().format(STORED));
        review.put("IsNotified", "0");
        review.put("Status", "Pending");
        return db.insert("TaskReview", "TaskReviewID", review);
    }

    static String notes(Db db, String taskId) {
        List<Object> notes = new ArrayList<>();
        for (Map<String, Object> note : db.where("TaskNote", "TaskID", taskId)) {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("Nid", text(note.get("NoteID")));
            n.put("Note", text(note.get("Note")));
            n.put("Name", userName(db, note.get("CreatedByID")));
            n.put("G", shown(note.get("CreatedDate")));
            n.put("Ft", text(note.get("FileType")));
            n.put("F", text(note.get("FileName")));
            notes.add(n);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("notes", notes);
        return WmsServer.GSON.toJson(answer);
    }

    static String insertNote(Db db, WmsServer.Call c) {
        Map<String, Object> task = db.find("Task", "TaskID", c.get("a"));
        if (task == null || c.get("b").trim().isEmpty()) {
            return "0";
        }
        String data = c.get("h").replaceAll("\\s", "");
        Map<String, Object> note = new LinkedHashMap<>();
        note.put("TaskID", c.get("a"));
        note.put("Note", c.get("b"));
        note.put("FileName", data.isEmpty() ? "" : c.get("c"));
        note.put("FileType", data.isEmpty() ? "" : fileLabel(c.get("d"), c.get("c")));
        note.put("FileData", data);
        note.put("CreatedByID", c.get("e"));
        note.put("CreatedDate", LocalDateTime.now().format(STORED));
        return db.insert("TaskNote", "NoteID", note);
    }

    static String telephonic(Db db, WmsServer.Call c) {
        String data = c.get("f").replaceAll("\\s", "");
        if (data.isEmpty() || c.get("e").trim().isEmpty() || db.find("User", "UserID", c.get("c")) == null) {
            return "0";
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserID", c.get("c"));
        row.put("CreatedByID", c.get("c"));
        row.put("CompanyID", c.get("a"));
        row.put("ClientID", c.get("d"));
        row.put("Subject", "Call recording " + c.get("e"));
        row.put("Description", "Recorded call, duration " + c.get("g"));
        row.put("TaskType", "Telephonic");
        row.put("Status", "Completed");
        row.put("CompletedDate", LocalDateTime.now().format(STORED));
        String allocationId = addTask(db, row);
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("MasterTaskID", text(db.find("Task", "TaskAllocationID", allocationId).get("MasterTaskID")));
        file.put("CompanyID", c.get("a"));
        file.put("FileName", c.get("e"));
        file.put("Name", c.get("e"));
        file.put("FileType", fileLabel("", c.get("e")));
        file.put("FileData", data);
        file.put("UploadedByID", c.get("c"));
        file.put("UploadDate", LocalDateTime.now().format(STORED));
        db.insert("TaskFile", "FileID", file);
        return "1";
    }

    // ---- helpers

    static void complete(Db db, Map<String, Object> task, String remarks) {
        closeTiming(db, task, remarks);
        task.put("Status", "Completed");
        task.put("Remarks", remarks);
        task.put("CompletedDate", LocalDateTime.now().format(STORED));
    }

    static void openTiming(Db db, Map<String, Object> task) {
        Map<String, Object> timing = new LinkedHashMap<>();
        timing.put("TaskID", text(task.get("TaskID")));
        timing.put("UserID", text(task.get("UserID")));
        timing.put("StartDate", LocalDateTime.now().format(STORED));
        timing.put("EndDate", "");
        timing.put("Remarks", "");
        db.insert("TaskTiming", "TimingID", timing);
    }

    static void closeTiming(Db db, Map<String, Object> task, String remarks) {
        for (Map<String, Object> timing : db.where("TaskTiming", "TaskID", text(task.get("TaskID")))) {
            if (text(timing.get("EndDate")).isEmpty()) {
                timing.put("EndDate", LocalDateTime.now().format(STORED));
                timing.put("Remarks", remarks);
            }
        }
    }

    static boolean isPending(Map<String, Object> task) {
        String status = text(task.get("Status"));
        return !"Completed".equals(status) && !"Transferred".equals(status);
    }

    static boolean matches(Map<String, Object> task, String column, String wanted) {
        return wanted.isEmpty() || "-1".equals(wanted) || "0".equals(wanted) || text(task.get(column)).equals(wanted);
    }

    static List<Map<String, Object>> sorted(List<Map<String, Object>> tasks) {
        tasks.sort((x, y) -> text(x.get("TaskDate")).compareTo(text(y.get("TaskDate"))));
        return tasks;
    }

    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim());
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }

    static Map<String, Object> section(String type, List<Object> rows) {
        Map<String, Object> section = new LinkedHashMap<>();
        if (type != null) {
            section.put("Type", type);
        }
        section.put("d", rows);
        return section;
    }

    static Map<String, Object> fileRow(Map<String, Object> file) {
        Map<String, Object> f = new LinkedHashMap<>();
        for (String key : new String[]{"FileID", "CompanyID", "MasterTaskID", "FileName", "FileType", "Name", "UploadDate"}) {
            f.put(key, text(file.get(key)));
        }
        f.put("FileSize", (text(file.get("FileData")).length() / 4) * 3);
        return f;
    }

    static String fileData(Map<String, Object> row) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("filedata", text(row.get("FileData")));
        return WmsServer.GSON.toJson(answer);
    }

    /** The display label of an attachment: the app's category names mapped to labels, else from the file's extension. */
    static String fileLabel(String type, String fileName) {
        String[][] categories = {{"ImageFiles", "Image File"}, {"AudioFiles", "Audio File"}, {"WordFiles", "Word Document"},
                {"PDFFiles", "Pdf Document"}, {"PPTFiles", "PowerPoint Document"}, {"ExcelFiles", "Excel Document"},
                {"VideoFiles", "Video File"}, {"WebFiles", "Web File"}, {"CompressedFiles", "Compressed Files"}, {"TextFiles", "Text File"}};
        for (String[] category : categories) {
            if (category[0].equalsIgnoreCase(type) || category[1].equalsIgnoreCase(type)) {
                return category[1];
            }
        }
        String ext = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String[][] extensions = {{"jpg jpeg png gif bmp tif tiff", "Image File"}, {"mp3 amr m4a wav aac ogg 3gp", "Audio File"},
                {"doc docx", "Word Document"}, {"pdf", "Pdf Document"}, {"ppt pptx", "PowerPoint Document"},
                {"xls xlsx", "Excel Document"}, {"mp4 avi mkv mov", "Video File"}, {"htm html", "Web File"},
                {"zip rar 7z gz", "Compressed Files"}, {"txt rtf", "Text File"}};
        for (String[] e : extensions) {
            if (!ext.isEmpty() && Arrays.asList(e[0].split(" ")).contains(ext)) {
                return e[1];
            }
        }
        return "Unknown File";
    }

    static String userName(Db db, Object userId) {
        return name(db, "User", "UserID", userId, "Name");
    }

    static String name(Db db, String table, String idColumn, Object id, String nameColumn) {
        Map<String, Object> row = text(id).isEmpty() ? null : db.find(table, idColumn, text(id));
        return row == null ? "" : text(row.get(nameColumn));
    }

    static String shown(Object stored) {
        LocalDateTime when = when(stored);
        return when == null ? "" : when.format(SHOWN);
    }

    /** A stored date ("yyyy-MM-dd HH:mm", or another common form; a day alone is at 00:00), or null. */
    static LocalDateTime when(Object value) {
        String text = text(value).trim();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "dd-MM-yyyy HH:mm",
                "dd-MMM-yyyy HH:mm", "dd/MM/yyyy HH:mm", "MM/dd/yyyy HH:mm", "dd-MMM-yy HH:mm"}) {
            try {
                return LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        for (String pattern : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd-MMM-yyyy", "dd/MM/yyyy", "MM/dd/yyyy"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH)).atStartOfDay();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }

    static int number(Object value) {
        try {
            return Integer.parseInt(text(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String next(Db db, String column, long floor) {
        long next = floor + 1;
        for (Map<String, Object> r : db.rows("Task")) {
            try {
                next = Math.max(next, Long.parseLong(text(r.get(column))) + 1);
            } catch (NumberFormatException ignored) {
                // ids that are not numbers don't take part in numbering
            }
        }
        return String.valueOf(next);
    }

    /** Seed rows: "DayOffset" days from today, times "HH:mm" in the date columns become "yyyy-MM-dd HH:mm". */
    static void datesFromOffset(Map<String, Object> row) {
        Object offset = row.remove("DayOffset");
        if (offset == null) {
            return;
        }
        LocalDate date = LocalDate.now().plusDays(((Number) offset).longValue());
        for (String column : new String[]{"TaskDate", "EndDate", "StartDate", "CreatedDate", "CompletedDate"}) {
            if (text(row.get(column)).matches("\\d\\d:\\d\\d")) {
                row.put(column, date + " " + row.get(column));
            }
        }
    }
}
