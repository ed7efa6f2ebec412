/*
 * Drives the Task Allocation screen, a pager of five pages (team mate, task detail, clients,
 * projects, other), and checks the Task and TaskFile rows the server stores. The screen keeps
 * views and picks in static fields on its fragments, so freshProcess clears them before each test
 * and helpers reach views through those statics or through pageView, which finds a page fragment
 * by class. open signs in as the admin and picks the menu entry, page switches the pager, tapRow
 * clicks a shown row by name and pickDate confirms a date in the latest date picker. Subjects
 * carry a nanoTime suffix so each test finds only its own tasks.
 */
package com.beldetia.wms.masters;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.taskAllocation.Fragment.ClientFragment;
import com.beldetia.wms.tasks.taskAllocation.Fragment.ProjectFragment;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TaskAllocationContacts;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TaskAllocationDetail;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TeamMateFragment;
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class TaskAllocationTest {

    /**
     * Shared server database; some tests change a user row in place to make the server refuse,
     * then restore it.
     */
    private final Db db = TestServer.get().db;
    /**
     * Set by open or by the planning test, and used to answer the file chooser and to read started
     * activities.
     */
    private DrawerActivity drawer;

    /** The allocation screen keeps its picks in static fields; a fresh app process starts without them. */
    @Before
    public void freshProcess() {
        TeamMateFragment.selectedEmp.clear();
        ClientFragment.selectedClients.clear();
        ProjectFragment.selectedProjects.clear();
        // The planning fields go back to the non-planning defaults so a planning entry opened by
        // an earlier test cannot prefill this one.
        TaskAllocationMain.isFromPlanning = false;
        TaskAllocationMain.planningDesc = "";
        TaskAllocationMain.projectId = "";
        TaskAllocationMain.clientID = "";
    }

    private TaskAllocationMain open() {
        drawer = TestServer.signIn("admin@demo.example", "admin123");
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick("Task Allocation");
        TestServer.idleFor(100);
        TaskAllocationMain main = (TaskAllocationMain) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        // Waits for the pager's adapter, then idles once more so the first page fragments are
        // created.
        TestServer.waitFor(() -> TaskAllocationMain.pager.getAdapter() != null);
        TestServer.idleFor(100);
        return main;
    }

    private static void page(int index) {
        // false switches without smooth scrolling, so one idle is enough for the page to settle.
        TaskAllocationMain.pager.setCurrentItem(index, false);
        TestServer.idleFor(100);
    }

    /** Taps the list row showing the given name. */
    private static void tapRow(ListView list, String name) {
        // Only attached children are searched, so the row must be laid out in the list; the error
        // gives the child count to show how many were.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = (TextView) row.findViewById(R.id.tvName);
            if (tv != null && name.equals(tv.getText().toString())) {
                row.performClick();
                TestServer.idleFor(50);
                return;
            }
        }
        throw new AssertionError("no row " + name + " among " + list.getChildCount());
    }

    private static <T> T latest(Class<T> type) {
        // Casts whatever dialog came last; a different kind fails with a ClassCastException.
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void pickDate(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = latest(DatePickerDialog.class);
        // The picker's months count from 0 while LocalDate's run 1 to 12, e.g. March (3) is passed
        // as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(50);
    }

    private List<Map<String, Object>> tasksWith(String subject) {
        return db.where("Task", "Subject", subject);
    }

    private static String alertMessage() {
        AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Returns null while no alert exists, so the waitFor checks comparing it with a string
        // just stay false.
        return latest == null ? null : String.valueOf(shadowOf(latest).getMessage());
    }

    @Test
    public void anAllocatedTaskIsCreatedForTheTeamMateAndShowsInTheirMyTask() throws Exception {
        TaskAllocationMain main = open();
        // The pager's titles joined by single spaces give the five pages in order.
        assertEquals("Team Task Clients Projects Other", titles());
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");

        page(1);
        String subject = "Fit shelves " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The task is set for tomorrow at 09:05 through the date and time pickers.
        pickDate(TaskAllocationDetail.etDate, tomorrow);
        TaskAllocationDetail.etTime.performClick();
        TimePickerDialog clock = latest(TimePickerDialog.class);
        clock.updateTime(9, 5);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(50);

        page(2);
        tapRow((ListView) pageView(main, ClientFragment.class).findViewById(R.id.lvClients), "Vikram Shah");
        page(3);
        tapRow(ProjectFragment.lvProjects, "Store Revamp");
        page(4);
        // The Other page is reached through its static instance field.
        View other = TaskAllocationContacts.instance.getView();
        other.findViewById(R.id.rdHigh).performClick();
        other.findViewById(R.id.rdReviewMe).performClick();
        TaskAllocationContacts.cbRepeatTask.performClick();
        // Repeat until two days after the start with the interval left at its first choice, which
        // the stored rows below show as one task per day.
        pickDate(other.findViewById(R.id.etRepeatTill), tomorrow.plusDays(2));
        // attach a file through the chooser
        File brief = new File(RuntimeEnvironment.getApplication().getCacheDir(), "brief.txt");
        write(brief, "Shelf heights: 180 cm");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        other.findViewById(R.id.ivFile).performClick();
        // The attach icon starts an activity for a result; the test returns RESULT_OK with the
        // cached file's URI in the reply intent.
        ShadowActivity.IntentForResult chooser = shadowOf(drawer).getNextStartedActivityForResult();
        shadowOf(drawer).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(brief)));
        TestServer.idleFor(50);
        other.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> "Task allocated successfully".equals(alertMessage()));

        List<Map<String, Object>> tasks = tasksWith(subject);
        // Three rows share one MasterTaskID: tomorrow, the next day and the day after, each at
        // 09:05.
        assertEquals(3, tasks.size());
        Map<String, Object> task = tasks.get(0);
        assertEquals(tomorrow + " 09:05", task.get("TaskDate"));
        assertEquals(tomorrow.plusDays(2) + " 09:05", tasks.get(2).get("TaskDate"));
        // The assignee is user 2, the picked team mate; creator and reviewer are the admin, user
        // 1, as Review Me was chosen; the picked client and project are both id 1.
        assertEquals("2", task.get("UserID"));
        assertEquals("1", task.get("CreatedByID"));
        assertEquals("High", task.get("Priority"));
        assertEquals("1", task.get("ReviewerID"));
        assertEquals("1", task.get("ClientID"));
        assertEquals("1", task.get("ProjectID"));
        assertEquals(task.get("MasterTaskID"), tasks.get(2).get("MasterTaskID"));
        // The attachment is stored once under the series' MasterTaskID.
        Map<String, Object> file = db.find("TaskFile", "MasterTaskID", Db.text(task.get("MasterTaskID")));
        assertEquals("brief.txt", file.get("FileName"));
        // FileData holds the file as Base64; decoding it gives back the text written above.
        assertEquals("Shelf heights: 180 cm", new String(Base64.getDecoder().decode(Db.text(file.get("FileData"))), StandardCharsets.UTF_8));

        // OK asks whether to allocate another; Yes opens a fresh allocation screen
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(50);
        // The OK above opens a second alert asking about a new allocation; Yes puts a new
        // TaskAllocationMain in the container.
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to allocate new task?", shadowOf(again).getMessage().toString());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
        Fragment next = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(next instanceof TaskAllocationMain && next != main);

        // the team mate's dashboard, My Task tab, once the admin's screens have had their replies
        Thread.sleep(1500);
        TestServer.idleFor(100);
        DrawerActivity employee = TestServer.signIn("emp@demo.example", "emp12345");
        Fragment selection = employee.getSupportFragmentManager().findFragmentById(R.id.container);
        ((CheckBox) selection.getView().findViewById(R.id.cbMyTask)).setChecked(true);
        selection.getView().findViewById(R.id.tvApply).performClick();
        TestServer.waitFor(() -> {
            boolean shown = false;
            // The task dated tomorrow must show among the employee's tomorrow tasks; the loop ORs
            // over every bean.
            for (TeamTaskBean bean : App.getInstance().getMyTomorrowTaskArray()) {
                shown |= subject.equals(bean.getSubject());
            }
            return shown;
        });
    }

    @Test
    public void aRepeatTillTwoWeeksOnOffersWeeklyAndBiWeeklyAndTheChosenIntervalIsStored() {
        open();
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        String subject = "Count stock " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        LocalDate start = LocalDate.now().plusDays(1);
        pickDate(TaskAllocationDetail.etDate, start);
        page(4);
        View other = TaskAllocationContacts.instance.getView();
        TaskAllocationContacts.cbRepeatTask.performClick();
        // A repeat end fifteen days on spans over two weeks, so the interval spinner offers weekly
        // and bi-weekly choices.
        pickDate(other.findViewById(R.id.etRepeatTill), start.plusDays(15));
        Spinner interval = (Spinner) other.findViewById(R.id.spRepeatInterval);
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < interval.getAdapter().getCount(); i++) {
            offered.add(interval.getAdapter().getItem(i));
        }
        // Only the first three choices are compared, leaving room for any that follow.
        assertEquals("[Daily, Weekly, Bi-Weekly]", offered.subList(0, 3).toString());
        interval.setSelection(2);
        TestServer.idleFor(50);
        other.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> "Task allocated successfully".equals(alertMessage()));

        List<Map<String, Object>> tasks = tasksWith(subject);
        // With every two weeks from the start to fifteen days on, tasks fall on the start and
        // fourteen days later: two rows, the second dated two weeks after the start.
        assertEquals(2, tasks.size());
        assertEquals("Bi-Weekly", tasks.get(0).get("RepeatType"));
        assertTrue(String.valueOf(tasks.get(1).get("TaskDate")).startsWith(start.plusWeeks(2) + " "));
    }

    @Test
    public void thePickedTaskDateAndTimeAreSentAfterPagingAwayAndBack() {
        TaskAllocationMain main = open();
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        String subject = "Label bins " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        LocalDate day = LocalDate.now().plusDays(3);
        pickDate(TaskAllocationDetail.etDate, day);
        TaskAllocationDetail.etTime.performClick();
        TimePickerDialog clock = latest(TimePickerDialog.class);
        clock.updateTime(14, 30);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Paging to the last page and back must keep the picked date and time.
        page(4);
        page(1);
        View task = pageView(main, TaskAllocationDetail.class);
        // The field shows the date as dd-MM-yyyy, while the stored TaskDate is ISO date plus
        // HH:mm.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), ((TextView) task.findViewById(R.id.etFromDate)).getText().toString());
        task.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> "Task allocated successfully".equals(alertMessage()));

        assertEquals(day + " 14:30", tasksWith(subject).get(0).get("TaskDate"));
    }

    @Test
    public void everyPickedClientAndProjectIsStored() {
        TaskAllocationMain main = open();
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        String subject = "Quote both " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        page(2);
        ListView clients = (ListView) pageView(main, ClientFragment.class).findViewById(R.id.lvClients);
        tapRow(clients, "Vikram Shah");
        // Two clients are picked but one project.
        tapRow(clients, "Neha Rao");
        page(3);
        tapRow(ProjectFragment.lvProjects, "Store Revamp");
        page(1);
        pageView(main, TaskAllocationDetail.class).findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> "Task allocated successfully".equals(alertMessage()));

        List<String> stored = new ArrayList<>();
        for (Map<String, Object> task : tasksWith(subject)) {
            stored.add(task.get("ClientID") + "/" + task.get("ProjectID"));
        }
        // Each client gets its own row: client 1 with project 1, client 2 with project 0.
        assertEquals("[1/1, 2/0]", stored.toString());
    }

    @Test
    public void aSecondTaskAllocatedFromTheSameScreenTakesTheDateItShows() {
        TaskAllocationMain main = open();
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        TaskAllocationDetail.etDetail.setText("Order paint " + System.nanoTime());
        pickDate(TaskAllocationDetail.etDate, LocalDate.now().plusDays(3));
        View assign = pageView(main, TaskAllocationDetail.class).findViewById(R.id.tvAssign);
        assign.performClick();
        TestServer.waitFor(() -> "Task allocated successfully".equals(alertMessage()));
        // back closes the message and the emptied form stays
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        page(0);
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        String subject = "Mix paint " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        // The same assign view is reused and no date is picked this time; the stored date is
        // today, the date the emptied form shows, not the earlier pick three days on.
        assign.performClick();
        TestServer.waitFor(() -> tasksWith(subject).size() == 1);

        assertTrue(String.valueOf(tasksWith(subject).get(0).get("TaskDate")).startsWith(LocalDate.now() + " "));
    }

    @Test
    public void aClientDeselectedAfterARefusedAllocationIsNotSentAgain() {
        TaskAllocationMain main = open();
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        String subject = "Retry " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        page(2);
        tapRow((ListView) pageView(main, ClientFragment.class).findViewById(R.id.lvClients), "Vikram Shah");
        page(4);
        View assign = TaskAllocationContacts.instance.getView().findViewById(R.id.tvAssign);
        Map<String, Object> ravi = db.find("User", "UserID", "2");
        // User 2 is made inactive in place so the server refuses; the finally restores the flag
        // even if the wait times out.
        ravi.put("IsActive", 0L);
        try {
            assign.performClick();
            TestServer.waitFor(() -> "Task Not Allocate".equals(alertMessage()));
        } finally {
            ravi.put("IsActive", 1L);
        }
        page(2);
        // Tapping the same client again deselects it; the stored ClientID of "0" shows it was not
        // sent on the retry.
        tapRow((ListView) pageView(main, ClientFragment.class).findViewById(R.id.lvClients), "Vikram Shah");
        page(4);
        assign.performClick();
        TestServer.waitFor(() -> "Task allocated successfully".equals(alertMessage()));

        assertEquals("0", tasksWith(subject).get(0).get("ClientID"));
    }

    @Test
    public void aSearchMatchingNoClientOrProjectShowsAnEmptyList() {
        TaskAllocationMain main = open();
        page(2);
        View clients = pageView(main, ClientFragment.class);
        ((EditText) clients.findViewById(R.id.etSearch)).setText("Vik");
        TestServer.idleFor(100);
        ((EditText) clients.findViewById(R.id.etSearch)).setText("Vikx");
        TestServer.idleFor(100);
        assertEquals(0, ((ListView) clients.findViewById(R.id.lvClients)).getChildCount());
        page(3);
        View projects = pageView(main, ProjectFragment.class);
        ((EditText) projects.findViewById(R.id.etSearch)).setText("Store");
        TestServer.idleFor(100);
        ((EditText) projects.findViewById(R.id.etSearch)).setText("Storex");
        TestServer.idleFor(100);
        assertEquals(0, ((ListView) projects.findViewById(R.id.lvProjects)).getChildCount());
    }

    @Test
    public void aScreenLeftWithRepeatTickedDoesNotStopTheNextAllocationScreen() {
        open();
        page(4);
        // The static checkbox is ticked, then open shows a new screen; after paging to the Other
        // page the checkbox must start unticked.
        TaskAllocationContacts.cbRepeatTask.performClick();
        open();
        page(3);
        page(4);
        assertEquals(false, TaskAllocationContacts.cbRepeatTask.isChecked());
    }

    @Test
    public void assigningWithoutTeamMateDetailOrDateOrABilledClientIsRefused() {
        TaskAllocationMain main = open();
        page(4);
        page(1);
        View assign = pageView(main, TaskAllocationDetail.class).findViewById(R.id.tvAssign);
        // With nothing picked, the first check reached is for a team mate.
        assign.performClick();
        assertEquals("Please Select Any Employee", alertMessage());
        page(0);
        tapRow(TeamMateFragment.lvTeammates, "Ravi Employee");
        page(1);
        assign.performClick();
        assertEquals("Please Provide Task Detail", alertMessage());

        String subject = "Refused " + System.nanoTime();
        TaskAllocationDetail.etDetail.setText(subject);
        // Yesterday is flagged on the date field and not taken, so the next assign reports the
        // date as missing.
        pickDate(TaskAllocationDetail.etDate, LocalDate.now().minusDays(1));
        assertEquals("Don't set the Previous Date", TaskAllocationDetail.etDate.getError().toString());
        assign.performClick();
        assertEquals("Please Enter Task Assign Date", alertMessage());

        pickDate(TaskAllocationDetail.etDate, LocalDate.now());
        // A billed task needs at least one client.
        TaskAllocationContacts.cbBillingTask.setChecked(true);
        assign.performClick();
        assertEquals("Kindly Select Client(s)", alertMessage());

        // a team mate deactivated meanwhile: the server refuses
        TaskAllocationContacts.cbBillingTask.setChecked(false);
        Map<String, Object> ravi = db.find("User", "UserID", "2");
        ravi.put("IsActive", 0L);
        try {
            assign.performClick();
            TestServer.waitFor(() -> "Task Not Allocated".equals(alertMessage()));
        } finally {
            ravi.put("IsActive", 1L);
        }
        // The refused allocation stored no rows.
        assertEquals(0, tasksWith(subject).size());
    }

    @Test
    public void aPlanningEntryAndARestartedTaskOpenPrefilled() {
        drawer = TestServer.signIn("admin@demo.example", "admin123");
        // The planning entry's HTML description arrives in the detail field with its tags removed,
        // and project "1" arrives as the one selected project.
        TestServer.show(drawer, TaskAllocationMain.newInstance(true, "<p>Paint the <b>hall</b></p>", "1"));
        TestServer.waitFor(() -> TaskAllocationMain.pager.getAdapter() != null);
        page(1);
        assertEquals("Paint the hall", TaskAllocationDetail.etDetail.getText().toString().trim());
        page(3);
        assertEquals(1, ProjectFragment.selectedProjects.size());
        assertEquals("Store Revamp", ProjectFragment.selectedProjects.get(0).getProjectName());

        // Called directly to clear the statics the planning entry left before the second screen
        // opens.
        freshProcess();
        TaskAllocationMain restarted = TestServer.show(drawer, TaskAllocationMain.newInstance(true, "2", "Wiring check at plant", "2", "2"));
        // The restarted screen is ready once its view, pager adapter and page fragments all exist.
        TestServer.waitFor(() -> restarted.getView() != null && TaskAllocationMain.pager.getAdapter() != null
                && restarted.getChildFragmentManager().getFragments().size() > 0);
        TestServer.idleFor(100);
        page(1);
        assertEquals("Wiring check at plant", TaskAllocationDetail.etDetail.getText().toString());
        page(2);
        assertTrue(ClientFragment.selectedClients.size() > 0);
        // Every selected client must be the one named in the assertion.
        for (Contact client : ClientFragment.selectedClients) {
            assertEquals("Neha Rao", client.getClientName());
        }
    }

    private static View pageView(TaskAllocationMain main, Class<?> type) {
        // Returns the view of the first child fragment of the given class; an uncreated page fails
        // the test.
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static void write(File file, String text) {
        try {
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String titles() {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < TaskAllocationMain.pager.getAdapter().getCount(); i++) {
            // Adds a space before every title but the first.
            titles.append(i == 0 ? "" : " ").append(TaskAllocationMain.pager.getAdapter().getPageTitle(i));
        }
        return titles.toString();
    }
}
