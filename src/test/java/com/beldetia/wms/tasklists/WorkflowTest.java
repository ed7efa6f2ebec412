/*
 * Runs the Workflow screen end to end. It checks the contact, project and workflow spinners and
 * the alert text for each missing choice. After a run it reads the ClientWF and Task tables
 * through ListScreens.where to check the stored run and the tasks it created. execute taps the run
 * button and passes TestServer.waitFor a check that the latest alert equals the given message.
 */
package com.beldetia.wms.tasklists;

import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.tasks.fragments.WorkflowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.tasklists.ListScreens.alert;
import static com.beldetia.wms.tasklists.ListScreens.column;
import static com.beldetia.wms.tasklists.ListScreens.items;
import static com.beldetia.wms.tasklists.ListScreens.pick;
import static com.beldetia.wms.tasklists.ListScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Workflow: a contact or project, one of its workflows, and running it. */
@RunWith(WmsTestRunner.class)
public class WorkflowTest {

    static Spinner spinner(WorkflowFragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    static void execute(WorkflowFragment screen, String message) {
        screen.getView().findViewById(R.id.tvExecuteWorkflow).performClick();
        TestServer.waitFor(() -> message.equals(alert()));
    }

    @Test
    public void aProjectsWorkflowRunsAndCreatesItsTasks() {
        WorkflowFragment screen = ListScreens.open(TestServer.signIn("admin@demo.example", "admin123"), "Workflow");
        // The workflow adapter is awaited as the sign that the lists have loaded; until a contact
        // is picked, the project spinner holds only Select.
        TestServer.waitFor(() -> spinner(screen, R.id.spWorkflow).getAdapter() != null);
        assertEquals(Arrays.asList("Select", "Vikram Shah", "Neha Rao"), items(spinner(screen, R.id.spContact)).subList(0, 3));
        assertEquals(Arrays.asList("Select"), items(spinner(screen, R.id.spProject)));
        assertEquals(Arrays.asList("Select", "Customer onboarding"), items(spinner(screen, R.id.spWorkflow)));
        // Running with nothing picked must raise the contact or project prompt.
        execute(screen, "Please select contact or project");

        pick(spinner(screen, R.id.spContact), "Vikram Shah");
        // Picking a contact narrows the projects to that contact's ones. Picking a project then
        // puts its own workflow ahead of the one already listed.
        assertEquals(Arrays.asList("Select", "Store Revamp"), items(spinner(screen, R.id.spProject)).subList(0, 2));
        assertFalse(items(spinner(screen, R.id.spProject)).contains("Plant Audit"));
        pick(spinner(screen, R.id.spProject), "Store Revamp");
        TestServer.waitFor(() -> items(spinner(screen, R.id.spWorkflow)).equals(Arrays.asList("Select", "Store handover",
                "Customer onboarding")));
        execute(screen, "Please select workflow");

        // Counts earlier runs of workflow 1. The new run is then taken from that index in the
        // later query, which needs rows in insertion order.
        int runs = where("ClientWF", "WorkflowID", "1").size();
        pick(spinner(screen, R.id.spWorkflow), "Store handover");
        execute(screen, "Workflow Store handover started with 3 tasks");
        // After a run the contact spinner is back on Select at position 0.
        assertEquals(0, spinner(screen, R.id.spContact).getSelectedItemPosition());
        List<Map<String, Object>> done = where("ClientWF", "WorkflowID", "1");
        assertEquals(runs + 1, done.size());
        Map<String, Object> run = done.get(runs);
        assertEquals(Arrays.asList("1", "1", "1"), Arrays.asList(column(run, "ClientID"), column(run, "ProjectID"),
                column(run, "ExecutedByID")));
        List<String> tasks = new ArrayList<>();
        for (Map<String, Object> task : where("Task", "ClientWFID", column(run, "ClientWFID"))) {
            // Each task becomes subject/user/department/date/project, keeping only the first ten
            // characters of TaskDate. An empty user id leaves two slashes side by side, as in the
            // second expected task.
            tasks.add(column(task, "Subject") + "/" + column(task, "UserID") + "/" + column(task, "DepartmentID") + "/"
                    + column(task, "TaskDate").substring(0, 10) + "/" + column(task, "ProjectID"));
        }
        LocalDate today = LocalDate.now();
        // The three created tasks are dated today, today plus one and today plus two, and all
        // carry project 1.
        assertEquals(Arrays.asList("Handover walkthrough/1/1/" + today + "/1", "Fix snag list//1/" + today.plusDays(1) + "/1",
                "Customer sign-off/2/1/" + today.plusDays(2) + "/1"), tasks);
    }
}
