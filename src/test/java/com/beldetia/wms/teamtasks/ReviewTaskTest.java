/*
 * Drives the Review Task screens end to end against the test server. Each test seeds a task stored
 * as UnderReview, with a Pending TaskReview row, through underReview. It signs in as the admin
 * account, finds the task's row by its unique description, and acts through the row menu, the
 * fragment's action buttons and the popups they open. Results are checked three ways: the alert
 * text, the app's in-memory review list through reviewListHas, and the database rows read back
 * with where and column. Saving runs asynchronously, so each result is awaited with
 * TestServer.waitFor before it is asserted.
 */
package com.beldetia.wms.teamtasks;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.tasks.TaskScreens;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.ReviewTaskDetailActivity;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.base64;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.tasks.TaskScreens.insert;
import static com.beldetia.wms.tasks.TaskScreens.item;
import static com.beldetia.wms.teamtasks.TeamScreens.popupWindow;
import static com.beldetia.wms.teamtasks.TeamScreens.popupWith;
import static com.beldetia.wms.teamtasks.TeamScreens.reviewListHas;
import static com.beldetia.wms.teamtasks.TeamScreens.reviewRow;
import static com.beldetia.wms.tasks.TaskScreens.text;
import static com.beldetia.wms.tasks.TaskScreens.texts;
import static com.beldetia.wms.teamtasks.TeamScreens.underReview;
import static com.beldetia.wms.tasks.TaskScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Review Task: tasks sent for the signed-in user's approval, from the list and from their detail screen. */
@RunWith(WmsTestRunner.class)
public class ReviewTaskTest {

    @Test
    public void approveATaskFromTheListWithRemarks() {
        // height1 is reset in exactly the tests that assert the popup's height is positive; the
        // other tests here open popups without touching it.
        MyTaskFragment.height1 = 0;
        // The nanoTime suffix keeps the description unique, so reviewRow and reviewListHas cannot
        // match a task that another test left in the same data.
        String description = "Calibrate scales " + System.nanoTime();
        // underReview stores the task for user 2 and adds a Pending TaskReview row naming user 1
        // as reviewer. The extra pairs set client and project 2, whose names the row is then
        // expected to show.
        Map<String, Object> task = underReview("Scales", "Scales calibrated and sealed", "Description", description,
                "ClientID", "2", "ProjectID", "2");
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");
        Fragment review = TeamScreens.menu(drawer, "Review Task");
        assertTrue(review instanceof ReviewTaskFragment);

        // reviewRow waits until the list's adapter holds a row, past any header views, whose
        // tvTaskName equals the description.
        View row = reviewRow(review, description);
        assertTrue(texts(row).containsAll(Arrays.asList("Ravi Employee", "Neha Rao", "Plant Audit")));
        // The row's menu is opened first. cbReview lives in the fragment's view, not the row, and
        // every list test here taps the row menu before tapping such a button.
        row.findViewById(R.id.imgMenu).performClick();
        review.getView().findViewById(R.id.cbReview).performClick();
        // popupWith waits until the latest popup contains tvComplete, which tells the remark popup
        // apart from any popup shown earlier.
        View remark = popupWith(R.id.tvComplete);
        assertTrue(popupWindow().getHeight() > 0);
        // The popup echoes the TaskReview row's Remarks and the name of the employee who sent the
        // task.
        assertEquals(Arrays.asList("Scales calibrated and sealed", "Ravi Employee"),
                Arrays.asList(text(remark, R.id.tvDetail), text(remark, R.id.tvName)));

        ((EditText) remark.findViewById(R.id.etRemarks)).setText("  ");
        // A remark made only of spaces counts as empty: the popup alerts instead of saving, and
        // the task keeps Status UnderReview.
        remark.findViewById(R.id.tvComplete).performClick();
        assertEquals("Details required", alert());
        assertEquals("UnderReview", column(task, "Status"));

        ((EditText) remark.findViewById(R.id.etRemarks)).setText("Seals look right");
        remark.findViewById(R.id.tvComplete).performClick();
        // Approval reaches the server asynchronously, so the success alert is awaited before the
        // list and the rows are checked.
        TestServer.waitFor(() -> "Task approved successfully".equals(alert()));
        // reviewListHas reads the app's in-memory review array, so this proves the list was
        // reloaded without the approved task.
        assertFalse(reviewListHas(description));
        assertEquals("Completed", column(task, "Status"));
        // get(0) takes the first TaskReview row for the allocation, and underReview inserted
        // exactly one. After approval that row must read Approved and hold the typed remark.
        Map<String, Object> closed = where("TaskReview", "TaskAllocationID", task.get("TaskAllocationID")).get(0);
        assertEquals(Arrays.asList("Approved", "Seals look right"), Arrays.asList(column(closed, "Status"), column(closed, "ReviewRemarks")));
    }

    /**
     * Runs the approval flow again, entered through the dashboard's Review tab instead of the
     * drawer. Rejecting sets the task to OnHold and the review row to Rejected.
     */
    @Test
    public void rejectFromTheDashboardTabSendsTheTaskBack() {
        String description = "Stack pallets " + System.nanoTime();
        Map<String, Object> task = underReview("Pallets", "Pallets stacked", "Description", description);
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");
        // dashboardTab ticks cbReview on the selection screen shown after sign-in, applies it, and
        // returns the fragment in the tab host's content area.
        Fragment review = TeamScreens.dashboardTab(drawer, R.id.cbReview);
        assertTrue(review instanceof ReviewTaskFragment);

        reviewRow(review, description).findViewById(R.id.imgMenu).performClick();
        review.getView().findViewById(R.id.cbReview).performClick();
        // cbReview opens the remark popup here as well; this time it is awaited through its reject
        // button.
        View remark = popupWith(R.id.tvReject);
        ((EditText) remark.findViewById(R.id.etRemarks)).setText("Stack them two high");
        remark.findViewById(R.id.tvReject).performClick();
        TestServer.waitFor(() -> "Task rejected successfully".equals(alert()));
        assertFalse(reviewListHas(description));
        assertEquals("OnHold", column(task, "Status"));
        Map<String, Object> closed = where("TaskReview", "TaskAllocationID", task.get("TaskAllocationID")).get(0);
        assertEquals("Rejected", column(closed, "Status"));
    }

    @Test
    public void reallocateAddNoteAndGetFilesOfATaskUnderReview() throws Exception {
        String description = "Audit tools " + System.nanoTime();
        Map<String, Object> task = underReview("Tools audit", "Tools counted", "Description", description);
        // The file name is unique, so the copy checked under WMS/Files cannot be one left by an
        // earlier run.
        String fileName = "tools-" + System.nanoTime() + ".xlsx";
        // The file is attached to the master task, not to the allocation. Its FileData is the
        // Base64 form of the text checked after download.
        insert("TaskFile", "FileID", "MasterTaskID", task.get("MasterTaskID"), "CompanyID", "1", "FileName", fileName,
                "Name", "Tool list", "FileType", "Excel Document", "FileData", base64("tool sheet"));
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");
        // The shadow is taken once, so started activities can be cleared and then inspected around
        // the download tap.
        ShadowActivity screen = shadowOf(drawer);
        Fragment review = TeamScreens.menu(drawer, "Review Task");

        reviewRow(review, description).findViewById(R.id.imgMenu).performClick();
        review.getView().findViewById(R.id.cbReallocate).performClick();
        // Reallocation inserts a new Task row whose ParentID is the reviewed task's
        // TaskAllocationID; the wait ends once that row exists.
        TestServer.waitFor(() -> !where("Task", "ParentID", task.get("TaskAllocationID")).isEmpty());
        Map<String, Object> copy = where("Task", "ParentID", task.get("TaskAllocationID")).get(0);
        // The copy goes to user 1, the reviewer named in underReview's TaskReview row. It is a
        // NotStarted task with the same master task and subject.
        assertEquals(Arrays.asList("1", "NotStarted", column(task, "MasterTaskID"), "Tools audit"), Arrays.asList(column(copy, "UserID"),
                column(copy, "Status"), column(copy, "MasterTaskID"), column(copy, "Subject")));
        // The signed-in user's own task array must also pick up the copy, matched by its
        // TaskAllocationID.
        TestServer.waitFor(() -> App.getInstance().getMyTaskArray().stream()
                .anyMatch(t -> column(copy, "TaskAllocationID").equals(t.getTaskAllocationID())));

        review.getView().findViewById(R.id.cbNotes).performClick();
        View notes = popupWith(R.id.listNotes);
        ((EditText) notes.findViewById(R.id.etNotes)).setText("Two hammers missing");
        notes.findViewById(R.id.tvSave).performClick();
        // Besides the alert, the wait requires the notes list to show exactly one entry, the note
        // just saved.
        TestServer.waitFor(() -> "Note inserted successfully".equals(alert())
                && ((ListView) notes.findViewById(R.id.listNotes)).getAdapter().getCount() == 1);
        // Notes are stored against the task's TaskID, so TaskNote is read by TaskID rather than by
        // allocation.
        assertEquals("Two hammers missing", column(where("TaskNote", "TaskID", task.get("TaskID")).get(0), "Note"));
        assertEquals("Two hammers missing", text(item(notes.findViewById(R.id.listNotes), 0), R.id.tvNotesName));

        review.getView().findViewById(R.id.cbFiles).performClick();
        // item(..., 0) relies on the files popup listing this master task's single file.
        View file = item(popupWith(R.id.listFiles).findViewById(R.id.listFiles), 0);
        assertEquals(fileName, text(file, R.id.tvFileName));
        // Clearing first means the activity peeked below can only be one started by the download.
        screen.clearNextStartedActivities();
        file.findViewById(R.id.imgDownload).performClick();
        // The download writes the decoded FileData under WMS/Files in external storage, keeping
        // the stored file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "WMS/Files/" + fileName);
        TestServer.waitFor(() -> saved.exists() && screen.peekNextStartedActivity() != null);
        assertEquals("tool sheet", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theDetailScreenShowsTheTaskDeletesOwnNotesAndRejects() {
        MyTaskFragment.height1 = 0;
        String description = "Inspect forklift " + System.nanoTime();
        Map<String, Object> task = underReview("Forklift", "Forklift inspected", "Description", description,
                "ClientID", "2", "ProjectID", "2");
        // CreatedDate is today's ISO date followed by a time, the same shape underReview uses for
        // the review date.
        String today = LocalDate.now().toString();
        // CreatedByID 1 makes the note the signed-in admin's own, which the delete step below
        // depends on. The empty file fields describe a note without an attachment.
        Map<String, Object> mine = insert("TaskNote", "NoteID", "TaskID", task.get("TaskID"), "Note", "Check the brakes too",
                "FileName", "", "FileType", "", "FileData", "", "CreatedByID", "1", "CreatedDate", today + " 07:40");
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");
        Fragment review = TeamScreens.menu(drawer, "Review Task");

        // Cleared so that the next started activity is the detail screen opened by tapping the
        // task name.
        shadowOf(drawer).clearNextStartedActivities();
        reviewRow(review, description).findViewById(R.id.tvTaskName).performClick();
        Intent intent = shadowOf(drawer).getNextStartedActivity();
        // The captured intent is replayed into a Robolectric-built detail activity, which setup
        // carries through to a resumed state.
        ReviewTaskDetailActivity detail = Robolectric.buildActivity(ReviewTaskDetailActivity.class, intent).setup().get();
        // The detail fields fill in asynchronously, so the wait ends when tvDetail shows the
        // description.
        TestServer.waitFor(() -> text(detail, R.id.tvDetail).equals(description));
        assertEquals(Arrays.asList("Review Task Details", "Forklift", "Asha Admin", "Neha Rao", "Plant Audit", "ON HOLD"),
                Arrays.asList(detail.getTitle().toString(), text(detail, R.id.tvDesc), text(detail, R.id.tvName), text(detail, R.id.tvClient),
                        text(detail, R.id.tvProject), text(detail, R.id.tvStatus)));
        // The first lstNotes entry is the inserted note, the only note this test gives the task.
        View note = item(detail.findViewById(R.id.lstNotes), 0);
        assertEquals("Check the brakes too", text(note, R.id.tvNotesName));

        // Deleting the only note must leave tvEmptyNote visible and remove the TaskNote row with
        // that NoteID.
        note.findViewById(R.id.imgDelete).performClick();
        TestServer.waitFor(() -> detail.findViewById(R.id.tvEmptyNote).getVisibility() == View.VISIBLE);
        assertEquals("Note Deleted Successfully", alert());
        assertTrue(where("TaskNote", "NoteID", mine.get("NoteID")).isEmpty());

        // On the detail screen cbReview opens the remark popup, prefilled with this task's review
        // remark.
        detail.findViewById(R.id.cbReview).performClick();
        View remark = popupWith(R.id.tvReject);
        assertTrue(popupWindow().getHeight() > 0);
        assertEquals("Forklift inspected", text(remark, R.id.tvDetail));
        ((EditText) remark.findViewById(R.id.etRemarks)).setText("Redo the brake test");
        remark.findViewById(R.id.tvReject).performClick();
        // A successful reject closes the detail activity, so the wait ends once it is finishing;
        // the alert and the list are checked afterwards.
        TestServer.waitFor(detail::isFinishing);
        assertEquals("Task rejected successfully", alert());
        assertFalse(reviewListHas(description));
        assertEquals("OnHold", column(task, "Status"));
    }
}
