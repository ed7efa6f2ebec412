/*
 * Tests the project search screen under Robolectric against the test server: each test signs in,
 * reaches the search from the drawer menu, types text, presses search and reads the bound list
 * rows back as project names. Projects a test needs are inserted straight into the server's
 * database with Screens.addProject, under a name made unique with System.nanoTime(), so a search
 * for that name matches only that test's rows. The Screens rule removes those projects after each
 * test. The list and detail screens fill only after the server answers, so every step that reads
 * them first waits or idles on TestServer.
 */
package com.beldetia.wms.projects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.projects.project.ProjectMain;
import com.beldetia.wms.projects.project.fragments.ProjectDetailMain;
import com.beldetia.wms.projects.project.fragments.ProjectSearchFragment;
import com.beldetia.wms.tasks.TaskDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.projects.Screens.addProject;
import static com.beldetia.wms.projects.Screens.alert;
import static com.beldetia.wms.projects.Screens.openDrawer;
import static com.beldetia.wms.projects.Screens.openMenu;
import static com.beldetia.wms.projects.Screens.rows;
import static com.beldetia.wms.projects.Screens.text;
import static com.beldetia.wms.projects.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class ProjectSearchTest {

    /**
     * Before each test it turns on real spinner selection, and after each test it deletes the
     * projects made with addProject.
     */
    @Rule
    public final ExternalResource screens = Screens.rule();

    /**
     * Reads tvProjectName from each row the adapter binds, skipping the pull-to-refresh header; a
     * hidden list or one without an adapter gives an empty list.
     */
    static List<String> names(ProjectSearchFragment search) {
        List<String> names = new ArrayList<>();
        for (View row : rows(search.getView().findViewById(R.id.lvContacts))) {
            names.add(text(row, R.id.tvProjectName));
        }
        return names;
    }

    /** "Projects" without the NewProject right opens the search, which lists with every filter on "All". */
    static ProjectSearchFragment openSearch(DrawerActivity drawer) {
        openMenu(drawer, "Projects");
        // When the menu lands on ProjectMain instead, its relSearchClient view is clicked to reach
        // the search.
        if (drawer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProjectMain) {
            top(drawer, ProjectMain.class).getView().findViewById(R.id.relSearchClient).performClick();
            TestServer.idleFor(200);
        }
        ProjectSearchFragment search = top(drawer, ProjectSearchFragment.class);
        // Waits until the search button has its listener and the first list has rows, so the first
        // search is not pressed before the screen is ready.
        TestServer.waitFor(() -> search.getView().findViewById(R.id.tvSearch).hasOnClickListeners() && names(search).size() > 0);
        return search;
    }

    /** Searches for the text and waits until the list shows the expected projects. */
    static void expect(ProjectSearchFragment search, String text, String... expected) {
        ((EditText) search.getView().findViewById(R.id.etSearchText)).setText(text);
        search.getView().findViewById(R.id.tvSearch).performClick();
        // On a time-out, waitFor throws an AssertionError; the catch repeats the check as
        // assertEquals so the failure reports the expected and the shown names.
        try {
            TestServer.waitFor(() -> names(search).equals(Arrays.asList(expected)));
        } catch (AssertionError timedOut) {
            assertEquals(Arrays.asList(expected), names(search));
        }
    }

    @Test
    public void theSearchFiltersByTextResponsibleEmployeeGroupTypeAndStatusAndRefreshes() {
        // The nanoTime suffix keeps these names from matching seeded projects or projects left
        // from earlier runs.
        String token = "Dock" + System.nanoTime();
        // A uses the ids "1" and is not completed; B uses the ids "2" and is completed, so each
        // filter below can separate them.
        addProject(token + " A", "1", "1", "1", "1", 0);
        addProject(token + " B", "2", "2", "2", "2", 1);
        ProjectSearchFragment search = openSearch(TestServer.signIn("admin@demo.example", "admin123"));
        assertTrue(names(search).containsAll(Arrays.asList("Store Revamp", "Plant Audit", token + " A", token + " B")));

        expect(search, token, token + " A", token + " B");
        // Row 1 is B, and its dates were stored as 01-12-2026 and 30-06-2027; the row shows them
        // as 01-Dec-2026 - 30-Jun-2027.
        View row = rows(search.getView().findViewById(R.id.lvContacts)).get(1);
        assertEquals("[Ravi Employee, Time and Material, Open, NA, Neha Rao, 01-Dec-2026 - 30-Jun-2027]", Arrays.toString(new String[]{
                text(row, R.id.tvProjectManager), text(row, R.id.tvProjectType), text(row, R.id.tvInfo), text(row, R.id.tvRemark),
                text(row, R.id.tvOwner), text(row, R.id.tvEndDate)}));

        // For each of the four spinners, the test expects entry 2 to leave only B, and entry 0
        // ("All") to bring A back before the next filter.
        for (int filter : new int[]{R.id.spResponsible, R.id.spEmployee, R.id.spGroup, R.id.spCompanyType}) {
            // The panel is reopened on every pass because a search closes it; the idle that
            // follows each selection lets the spinner's listener run before the search.
            openDrawer(search.getView());
            ((Spinner) search.getView().findViewById(filter)).setSelection(2);
            TestServer.idleFor(100);
            expect(search, token, token + " B");
            openDrawer(search.getView());
            ((Spinner) search.getView().findViewById(filter)).setSelection(0);
            TestServer.idleFor(100);
            expect(search, token, token + " A", token + " B");
        }
        // The status radios follow IsCompleted: "not completed" keeps A (0), "completed" keeps B
        // (1), and "all" keeps both.
        openDrawer(search.getView());
        RadioGroup status = search.getView().findViewById(R.id.rdGroup);
        status.check(R.id.rdNotComp);
        expect(search, token, token + " A");
        status.check(R.id.rdCompleted);
        expect(search, token, token + " B");
        status.check(R.id.rdAll);
        // Text that matches nothing gives no rows and shows the emptyElement view.
        expect(search, token + " none");
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.emptyElement).getVisibility());

        // Both rows are restored first, so the refresh below can be seen to add exactly one row.
        expect(search, token, token + " A", token + " B");
        // C is inserted only after the list has loaded, so it can appear only through a reload.
        addProject(token + " C", "1", "1", "1", "1", 0);
        ListView list = search.getView().findViewById(R.id.lvContacts);
        // A downward drag of 600 pixels from near the top of the list triggers the pull-to-refresh
        // header, which fetches the list again.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
        // After the refresh the rows come back in insertion order: A, B, C.
        TestServer.waitFor(() -> names(search).size() == 3);
        assertEquals(Arrays.asList(token + " A", token + " B", token + " C"), names(search));
    }

    @Test
    public void anEditableProjectIsDeletedFromItsRow() {
        String name = "Jetty " + System.nanoTime();
        // The returned id is kept to confirm afterwards that the row is gone from the database.
        String id = addProject(name, "1", "1", "1", "1", 0);
        ProjectSearchFragment search = openSearch(TestServer.signIn("admin@demo.example", "admin123"));
        expect(search, name, name);
        View delete = rows(search.getView().findViewById(R.id.lvContacts)).get(0).findViewById(R.id.imgDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The dialog is captured before confirming; alert() reads the message of the latest
        // dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete?", alert());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The success dialog replaces the confirmation as the latest one; after it, both the list
        // and the database row are empty.
        TestServer.waitFor(() -> "Successfully deleted".equals(alert()));
        assertEquals(new ArrayList<String>(), names(search));
        assertNull(TestServer.get().db.find("Project", "ProjectID", id));
    }

    @Test
    public void anEmployeeFindsOnlyTheirProjectsAndCannotDeleteOnesTheyDidNotMake() {
        String name = "Quay " + System.nanoTime();
        addProject(name, "1", "1", "1", "1", 0);
        // Adds ProjectManagement to user 2's PageRights for this test; finally restores the old
        // value so later tests see the seeded rights.
        Map<String, Object> emp = TestServer.get().db.find("User", "UserID", "2");
        Object rights = emp.get("PageRights");
        emp.put("PageRights", rights + ",ProjectManagement");
        try {
            ProjectSearchFragment search = openSearch(TestServer.signIn("emp@demo.example", "emp12345"));
            // The employee finds nothing for the project the admin made, but finds Plant Audit,
            // which has its delete icon hidden.
            expect(search, name);
            expect(search, "Plant Audit", "Plant Audit");
            assertEquals(View.GONE, rows(search.getView().findViewById(R.id.lvContacts)).get(0).findViewById(R.id.imgDelete).getVisibility());
        } finally {
            emp.put("PageRights", rights);
        }
    }

    /**
     * Switches to tab index tab, idles, then reads each row of the child fragment tagged tag,
     * joining the trimmed texts of the given ids with "/", such as "Asha
     * Admin/Director/Operations".
     */
    static List<String> tabRows(ProjectDetailMain detail, int tab, String tag, int listId, int... ids) {
        ((TabHost) detail.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(tab).performClick();
        TestServer.idleFor(200);
        List<String> shown = new ArrayList<>();
        for (View row : rows(detail.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(listId))) {
            StringBuilder line = new StringBuilder();
            for (int id : ids) {
                // The "/" goes only between fields, because the builder is empty before the first
                // one.
                line.append(line.length() == 0 ? "" : "/").append(text(row, id).trim());
            }
            shown.add(line.toString());
        }
        return shown;
    }

    @Test
    public void aProjectOpensWithItsDetailClientTeamMilestonesAndTasks() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        ProjectSearchFragment search = openSearch(drawer);
        expect(search, "Store Revamp", "Store Revamp");
        // Clicking the project name in the row opens ProjectDetailMain.
        rows(search.getView().findViewById(R.id.lvContacts)).get(0).findViewById(R.id.tvProjectName).performClick();
        TestServer.idleFor(200);
        ProjectDetailMain detail = top(drawer, ProjectDetailMain.class);
        // Waits on the static projectDetail and teamArray until the detail of Store Revamp and its
        // team have loaded, then idles so the tabs can bind them.
        TestServer.waitFor(() -> ProjectDetailMain.projectDetail != null
                && "Store Revamp".equals(ProjectDetailMain.projectDetail.getProjectName()) && ProjectDetailMain.teamArray.size() > 0);
        TestServer.idleFor(200);
        View tab = detail.getChildFragmentManager().findFragmentByTag("Detail").getView();
        assertEquals("[Store Revamp, Asha Admin, Director, Fixed Price, 01-Dec-2026, 31-Jan-2027, Refit of the main store]",
                Arrays.toString(new String[]{text(tab, R.id.tvProjectName), text(tab, R.id.tvProjectManager), text(tab, R.id.tvType),
                        text(tab, R.id.tvStartDate), text(tab, R.id.tvDeadDate), text(tab, R.id.tvProjectDetail)}));
        GridView clients = tab.findViewById(R.id.gvClients);
        // The clients grid is read through its adapter, building the view at position 0.
        View client = clients.getAdapter().getView(0, null, clients);
        assertEquals("Vikram Shah vikram@acme.example", text(client, R.id.tvClientName).trim() + " " + text(client, R.id.tvEmail).trim());

        assertEquals(Arrays.asList("Asha Admin/Director/Operations", "Ravi Employee/Engineer/Operations"),
                tabRows(detail, 1, "Team", R.id.lvTeammates, R.id.tvTeamMateName, R.id.tvDesignation, R.id.tvDepartment));
        assertEquals(Arrays.asList("Design approved/Yes/01-Dec-2026", "Fit-out done/No/21-Dec-2026"),
                tabRows(detail, 2, "Milestone", R.id.lvTeammates, R.id.tvMileStoneName, R.id.tvCompleted, R.id.tvStartDate));
        // The expected task subjects come from the database's Task rows with ProjectID "1", in the
        // order where returns them.
        List<String> subjects = new ArrayList<>();
        for (Map<String, Object> task : TestServer.get().db.where("Task", "ProjectID", "1")) {
            subjects.add(Db.text(task.get("Subject")));
        }
        assertEquals(subjects, tabRows(detail, 3, "Task", R.id.lvContactTask, R.id.tvTaskName));

        ListView tasks = detail.getChildFragmentManager().findFragmentByTag("Task").getView().findViewById(R.id.lvContactTask);
        rows(tasks).get(0).findViewById(R.id.linMainView).performClick();
        // Robolectric records the started intent without launching it; the test then builds
        // TaskDetailActivity with that intent and waits for it to show the first subject.
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals("ProjectTaskFragment", opened.getStringExtra("from"));
        TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, opened).setup().get();
        TestServer.waitFor(() -> subjects.get(0).equals(text(task.findViewById(android.R.id.content), R.id.tvDetail)));
    }
}
