/*
 * Exercises the task actions on the My Task list. Each test seeds a task for user 1 through
 * TaskScreens.addTask, opens My Task, fires an action button on the task's row through
 * TaskScreens.action, and fills any popup form. It then checks both the status text the list shows
 * and the stored task map returned by addTask. That map is read again after the actions, so the
 * checks rely on it showing later server changes. shows hands TestServer.waitFor the check that
 * the row's status text matches.
 */
package com.beldetia.wms.tasks;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.action;
import static com.beldetia.wms.tasks.TaskScreens.addTask;
import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.tasks.TaskScreens.item;
import static com.beldetia.wms.tasks.TaskScreens.popup;
import static com.beldetia.wms.tasks.TaskScreens.popupWith;
import static com.beldetia.wms.tasks.TaskScreens.status;
import static com.beldetia.wms.tasks.TaskScreens.text;
import static com.beldetia.wms.tasks.TaskScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(WmsTestRunner.class)
public class ActionsTest {

    /**
     * The view under field must be an EditText inside the given form view, or the cast fails.
     */
    static void type(View form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /**
     * Compares the exact upper-case status text the row shows, such as IN PROCESS.
     */
    static void shows(MyTaskFragment myTask, String name, String status) {
        TestServer.waitFor(() -> status.equals(status(myTask, name)));
    }

    @Test
    public void startPauseResumeAndStopWithRemarks() {
        String name = "Survey roof " + System.nanoTime();
        // Offset 0 with time 07:00 puts the task in today's list.
        Map<String, Object> task = addTask("1", name, 0, "07:00", "NotStarted");
        MyTaskFragment myTask = TaskScreens.myTask();

        // Start, pause and start again move the stored status between InProcess and OnHold, while
        // the list shows the spaced upper-case forms.
        action(myTask, name, R.id.cbStart);
        shows(myTask, name, "IN PROCESS");
        assertEquals("InProcess", column(task, "Status"));
        action(myTask, name, R.id.cbPause);
        shows(myTask, name, "ON HOLD");
        assertEquals("OnHold", column(task, "Status"));
        action(myTask, name, R.id.cbStart);
        shows(myTask, name, "IN PROCESS");

        action(myTask, name, R.id.cbStop);
        // Stopping without remarks is refused with an alert and leaves the status InProcess; the
        // stop popup is then opened again for a second try.
        popup().findViewById(R.id.tvTransfer).performClick();
        assertEquals("Kindly enter remarks", alert());
        assertEquals("InProcess", column(task, "Status"));
        action(myTask, name, R.id.cbStop);
        type(popup(), R.id.etRemarks, "Roof checked");
        popup().findViewById(R.id.tvTransfer).performClick();
        shows(myTask, name, "COMPLETED");
        assertEquals("Completed", column(task, "Status"));
        assertEquals("Roof checked", column(task, "Remarks"));
        // The test expects two TaskTiming rows for this task, one for each of its two starts.
        assertEquals(2, where("TaskTiming", "TaskID", task.get("TaskID")).size());
    }

    /** Picks the one suggestion for "cab" and adds it with the quantity. */
    static void addSuggested(View form, String quantity) {
        // Typing cab must produce exactly one visible suggestion. Tapping it fills the item, then
        // the quantity is typed and the row added.
        type(form, R.id.etItemName, "cab");
        ListView suggestions = form.findViewById(R.id.lvItemName);
        TestServer.waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter().getCount() == 1);
        assertEquals("Copper cable 10m", text(item(suggestions, 0), R.id.tvWordSuggestion));
        suggestions.performItemClick(item(suggestions, 0), 0, 0);
        type(form, R.id.etQuantity, quantity);
        form.findViewById(R.id.imgbtnAddnewRow).performClick();
    }

    @Test
    public void stoppingABillableTaskRecordsItemsPickedFromProductSuggestions() {
        String name = "Fit cables " + System.nanoTime();
        // IsBillable set to 1 makes the stop popup offer the item form used below.
        Map<String, Object> task = addTask("1", name, 0, "07:10", "InProcess", "IsBillable", "1");
        MyTaskFragment myTask = TaskScreens.myTask();

        action(myTask, name, R.id.cbStop);
        View form = popup();
        // A typed name with no suggestion picked is stored with ProductID -1, as the final check
        // shows.
        type(form, R.id.etItemName, "Cable ties");
        type(form, R.id.etQuantity, "40");
        form.findViewById(R.id.imgbtnAddnewRow).performClick();
        addSuggested(form, "2");
        // The same product is added twice, with 2 and 3. The form keeps a single row for it, so it
        // ends with two rows and the stored quantity is 2 plus 3, that is 5.
        addSuggested(form, "3");
        assertEquals(2, ((ListView) form.findViewById(R.id.lvNewRow)).getAdapter().getCount());
        form.findViewById(R.id.tvStop).performClick();

        shows(myTask, name, "COMPLETED");
        assertEquals("Completed", column(task, "Status"));
        List<String> items = new ArrayList<>();
        for (Map<String, Object> item : where("TaskInventory", "TaskID", task.get("TaskID"))) {
            items.add(item.get("ProductID") + ":" + item.get("ItemName") + ":" + item.get("Quantity"));
        }
        // Rows are compared in stored order: the typed item first, then the suggested product.
        assertEquals(Arrays.asList("-1:Cable ties:40", "1:Copper cable 10m:5"), items);
    }

    @Test
    public void transferringToATeamMateGivesThemTheTask() {
        String name = "Visit depot " + System.nanoTime();
        Map<String, Object> task = addTask("1", name, 0, "07:20", "NotStarted");
        MyTaskFragment myTask = TaskScreens.myTask();

        action(myTask, name, R.id.cbTransfer);
        // Finds the team mate by scanning rows for their name; the loop stops only on a match, so
        // the name must be in the list.
        ListView mates = popupWith(R.id.listTeamMember).findViewById(R.id.listTeamMember);
        int ravi = 0;
        while (!TaskScreens.texts(item(mates, ravi)).contains("Ravi Employee")) {
            ravi++;
        }
        mates.performItemClick(item(mates, ravi), ravi, 0);
        type(popup(), R.id.etReason, "On leave today");
        popup().findViewById(R.id.tvTransfer).performClick();

        shows(myTask, name, "TRANSFERRED");
        assertEquals("Transferred", column(task, "Status"));
        // The new task links to the original by ParentID equal to its TaskAllocationID, and goes
        // to user 2 as NotStarted with the same subject.
        Map<String, Object> theirs = where("Task", "ParentID", task.get("TaskAllocationID")).get(0);
        assertEquals(Arrays.asList("2", name, "NotStarted"),
                Arrays.asList(column(theirs, "UserID"), column(theirs, "Subject"), column(theirs, "Status")));
    }

    @Test
    public void completingMarksDoneOrSendsForReviewWithRemarks() {
        String done = "Sign form " + System.nanoTime();
        String reviewed = "Draft report " + System.nanoTime();
        Map<String, Object> plain = addTask("1", done, 0, "07:30", "NotStarted");
        // ReviewOnCompletion with reviewer 2 turns Complete into a review request with remarks
        // instead of a direct completion.
        Map<String, Object> review = addTask("1", reviewed, 0, "07:40", "NotStarted", "ReviewOnCompletion", "1", "ReviewerID", "2");
        MyTaskFragment myTask = TaskScreens.myTask();

        action(myTask, done, R.id.cbComplete);
        shows(myTask, done, "COMPLETED");
        assertEquals("Completed", column(plain, "Status"));

        action(myTask, reviewed, R.id.cbComplete);
        type(popup(), R.id.etRemarks, "Ready for a look");
        popup().findViewById(R.id.tvTransfer).performClick();
        TestServer.waitFor(() -> "Task successfully sent for review".equals(alert()));
        // While under review, the list shows ON HOLD but the stored status is UnderReview.
        assertEquals("ON HOLD", status(myTask, reviewed));
        assertEquals("UnderReview", column(review, "Status"));
        Map<String, Object> request = where("TaskReview", "TaskAllocationID", review.get("TaskAllocationID")).get(0);
        // Remarks and reviewer id are joined with a space so one assert checks both.
        assertEquals("Ready for a look 2", column(request, "Remarks") + " " + column(request, "ReviewerID"));
    }

    @Test
    public void restartOpensTaskAllocation() {
        String name = "Repeat audit " + System.nanoTime();
        addTask("1", name, 0, "07:50", "Completed");
        MyTaskFragment myTask = TaskScreens.myTask();

        // Restart on a completed task must put the task allocation screen in the activity's
        // container.
        action(myTask, name, R.id.cbRestart);
        assertTrue(((DrawerActivity) myTask.getActivity()).getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof TaskAllocationMain);
    }
}
