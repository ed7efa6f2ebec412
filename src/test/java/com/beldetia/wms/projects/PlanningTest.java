/*
 * Robolectric tests that drive the planning screens as the signed-in admin and check both what the
 * screens show and the "Planning" rows in the test server's database. Tests that need existing
 * entries seed them straight into the database with addPlanning before signing in, so the screens
 * load them from the server. The helpers work in a chain: openSearch opens the search page and
 * picks a project in its filter, expect applies search text and compares both tabs, tab clicks a
 * tab and reads its rows, and openRow gives a Not Completed row whose action views a test clicks.
 */
package com.beldetia.wms.projects;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.projects.planning.PlanningMain;
import com.beldetia.wms.projects.planning.fragment.PlanningAddMain;
import com.beldetia.wms.projects.planning.fragment.PlanningSearchFragment;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TaskAllocationDetail;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.projects.Screens.addProject;
import static com.beldetia.wms.projects.Screens.alert;
import static com.beldetia.wms.projects.Screens.openDrawer;
import static com.beldetia.wms.projects.Screens.openMenu;
import static com.beldetia.wms.projects.Screens.pickRange;
import static com.beldetia.wms.projects.Screens.rows;
import static com.beldetia.wms.projects.Screens.select;
import static com.beldetia.wms.projects.Screens.text;
import static com.beldetia.wms.projects.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(WmsTestRunner.class)
public class PlanningTest {

    @Rule
    public final ExternalResource screens = Screens.rule();

    /**
     * Pattern of the completed date as a row shows it, with English month abbreviations; STORED is
     * the pattern the database keeps dates in.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter STORED = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * JUnit builds a new instance for each test, so every test measures its ranges from its own
     * current day.
     */
    final LocalDate today = LocalDate.now();

    /**
     * Opens the Planning menu, takes the add tile and returns the add form's view for a test to
     * fill; the 200 ms idle lets the fragment switch finish before top looks for the add fragment.
     */
    static View openAdd(DrawerActivity drawer) {
        openMenu(drawer, "Planning");
        top(drawer, PlanningMain.class).getView().findViewById(R.id.relAddClient).performClick();
        TestServer.idleFor(200);
        return top(drawer, PlanningAddMain.class).getView();
    }

    @Test
    public void anEntryIsAddedForTheChosenClientProjectMilestoneAndRange() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View add = openAdd(drawer);
        select(add, R.id.spPrimaryRespPerson, "Neha Rao");
        select(add, R.id.spProject, "Plant Audit");
        select(add, R.id.spMilestone, "Site inspection");
        pickRange(drawer, add.findViewById(R.id.etStartDate), today.plusDays(1), today.plusDays(4));
        // nanoTime makes the description unique, so the find and delete below touch only the row
        // this test created.
        String details = "Inspect line " + System.nanoTime();
        ((EditText) add.findViewById(R.id.etDesc)).setText(details);
        add.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> "Planning Added Succesfully".equals(alert()));

        Map<String, Object> stored = TestServer.get().db.find("Planning", "Details", details);
        // The row is deleted before the assertions, so it is gone even when an assertion fails.
        TestServer.get().db.delete("Planning", "Details", details);
        // IDs and dates come back as strings; the range picked from one to four days ahead must be
        // stored as those two days in dd-MM-yyyy form.
        assertEquals(Arrays.asList("2", "2", "3", today.plusDays(1).format(STORED), today.plusDays(4).format(STORED)), Arrays.asList(
                stored.get("ProjectID"), stored.get("ClientID"), stored.get("MilestoneID"), stored.get("StartDate"), stored.get("EndDate")));
        // After a successful save the form clears its description field.
        assertEquals("", ((EditText) add.findViewById(R.id.etDesc)).getText().toString());
    }

    @Test
    public void anEntryWithoutProjectOrDescriptionOrStartingInThePastIsRefused() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View add = openAdd(drawer);
        // Row count taken before any attempt, so the final check proves no refused attempt reached
        // the database.
        int before = TestServer.get().db.rows("Planning").size();
        select(add, R.id.spPrimaryRespPerson, "Vikram Shah");
        add.findViewById(R.id.tvAssign).performClick();
        // Validation order: the project is checked first, and only once one is chosen does the
        // empty description get reported.
        assertEquals("Please select project", ShadowToast.getTextOfLatestToast());
        select(add, R.id.spProject, "Store Revamp");
        add.findViewById(R.id.tvAssign).performClick();
        assertEquals("Please write some description about project planning!", ShadowToast.getTextOfLatestToast());
        // The field's text is kept so the refused past range can be shown to leave it unchanged.
        String range = ((EditText) add.findViewById(R.id.etStartDate)).getText().toString();
        pickRange(drawer, add.findViewById(R.id.etStartDate), today.minusDays(2), today);
        assertEquals("You are not to allowed to choose previous date!", ShadowToast.getTextOfLatestToast());
        assertEquals(range, ((EditText) add.findViewById(R.id.etStartDate)).getText().toString());
        // Idling lets any request that a refused attempt might have sent complete before the rows
        // are counted.
        TestServer.idleFor(300);
        assertEquals(before, TestServer.get().db.rows("Planning").size());
    }

    /**
     * Inserts a planning entry directly, bypassing the screens, and returns the new
     * ProjectPlanningID that insert gives back; a completed entry gets its end date as
     * CompletedDate, an open one an empty string.
     */
    static String addPlanning(String project, String details, LocalDate from, LocalDate to, boolean completed) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("CompanyID", "1");
        plan.put("ProjectID", project);
        plan.put("ClientID", "1");
        plan.put("Details", details);
        plan.put("StartDate", from.format(STORED));
        plan.put("EndDate", to.format(STORED));
        plan.put("IsCompleted", completed ? 1 : 0);
        plan.put("CompletedDate", completed ? to.format(STORED) : "");
        plan.put("CreatedBy", "1");
        return TestServer.get().db.insert("Planning", "ProjectPlanningID", plan);
    }

    /** A tab's rows as "project/details" (with the completed date on the Completed tab). */
    static List<String> tab(PlanningSearchFragment search, int index) {
        ((TabHost) search.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        // Gives the tab switch time to show its fragment before its list is read.
        TestServer.idleFor(100);
        List<String> shown = new ArrayList<>();
        // Each tab's list lives in a child fragment tagged with the tab's name; index 0 reads Not
        // Completed and any other index reads Completed.
        for (View row : rows(search.getChildFragmentManager().findFragmentByTag(index == 0 ? "Not Completed" : "Completed")
                .getView().findViewById(R.id.lvTeammates))) {
            // Completed rows add a third part, e.g. "Harbour 42/Dredge channel/Completed Date : "
            // followed by the date in SHOWN form.
            shown.add(text(row, R.id.tvProjectName) + "/" + text(row, R.id.tvPlanningDetail) + (index == 1 ? "/" + text(row, R.id.tvCompleted) : ""));
        }
        return shown;
    }

    /** The Not Completed tab's row, with its actions. */
    static View openRow(PlanningSearchFragment search, int position) {
        // Switching to the Not Completed tab first makes its list the current one before a row is
        // taken from it.
        tab(search, 0);
        return rows(search.getChildFragmentManager().findFragmentByTag("Not Completed").getView().findViewById(R.id.lvTeammates)).get(position);
    }

    /** "Planning" → search, then the project chosen in the filter panel. */
    static PlanningSearchFragment openSearch(DrawerActivity drawer, String project) {
        openMenu(drawer, "Planning");
        top(drawer, PlanningMain.class).getView().findViewById(R.id.relSearchClient).performClick();
        TestServer.idleFor(200);
        PlanningSearchFragment search = top(drawer, PlanningSearchFragment.class);
        // Waits until the search button is wired and the open tab has rows, i.e. the first load
        // has arrived; calling tab here clicks the tab on every poll.
        TestServer.waitFor(() -> search.getView().findViewById(R.id.tvSearch).hasOnClickListeners() && tab(search, 0).size() > 0);
        // The project spinner sits in the filter drawer, which must be open before select can pick
        // from it.
        openDrawer(search.getView());
        select(search.getView(), R.id.spProject, project);
        return search;
    }

    static void expect(PlanningSearchFragment search, String text, List<String> open, List<String> done) {
        ((EditText) search.getView().findViewById(R.id.etSearchText)).setText(text);
        search.getView().findViewById(R.id.tvSearch).performClick();
        // waitFor signals a timeout with an AssertionError; catching it and asserting again
        // reports the expected and actual rows instead of a bare timeout.
        try {
            TestServer.waitFor(() -> tab(search, 0).equals(open));
        } catch (AssertionError timedOut) {
            assertEquals(open, tab(search, 0));
        }
        // The Completed tab is compared only once, after the open tab already matches, so both
        // reflect the same search reply.
        assertEquals(done, tab(search, 1));
    }

    @Test
    public void entriesAreFoundByProjectTextAndRangeInTheirTabs() {
        String name = "Harbour " + System.nanoTime();
        String project = addProject(name, "1", "1", "1", "1", 0);
        // Three entries cover both tabs: two open ones, near and two months ahead, and one
        // completed in the past.
        addPlanning(project, "Order cranes", today.plusDays(1), today.plusDays(2), false);
        addPlanning(project, "Survey berths", today.plusMonths(2), today.plusMonths(2).plusDays(1), false);
        addPlanning(project, "Dredge channel", today.minusDays(5), today.minusDays(4), true);
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        PlanningSearchFragment search = openSearch(drawer, name);

        String done = name + "/Dredge channel/Completed Date : " + today.minusDays(4).format(SHOWN);
        expect(search, "", Arrays.asList(name + "/Order cranes", name + "/Survey berths"), Arrays.asList(done));
        // Text "cranes" matches only the first entry, and the completed entry does not match, so
        // its tab is empty.
        expect(search, "cranes", Arrays.asList(name + "/Order cranes"), new ArrayList<>());
        openDrawer(search.getView());
        pickRange(drawer, search.getView().findViewById(R.id.etFromDate), today.plusMonths(1), today.plusMonths(3));
        ((EditText) search.getView().findViewById(R.id.etFromDate)).setText("");
        pickRange(drawer, search.getView().findViewById(R.id.etFromDate), today.plusMonths(1), today.plusMonths(3));
        // A range from one to three months ahead keeps only the entry starting two months ahead;
        // the entries one day ahead and five days back fall outside, and the search text is reset
        // to empty.
        expect(search, "", Arrays.asList(name + "/Survey berths"), new ArrayList<>());
    }

    @Test
    public void anOpenEntryIsCompletedDeletedOrExecutedIntoATask() {
        String name = "Marina " + System.nanoTime();
        String project = addProject(name, "1", "1", "1", "1", 0);
        // Markup in the details is stored as is; the rows show it as plain text, "Paint pontoons".
        String first = addPlanning(project, "Paint <b>pontoons</b>", today, today.plusDays(1), false);
        String second = addPlanning(project, "Fix lights", today, today.plusDays(1), false);
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        PlanningSearchFragment search = openSearch(drawer, name);
        expect(search, "", Arrays.asList(name + "/Paint pontoons", name + "/Fix lights"), new ArrayList<>());

        openRow(search, 0).findViewById(R.id.tvCompleted).performClick();
        TestServer.waitFor(() -> "Planning Completed".equals(alert()));
        // Db.text turns the stored IsCompleted value into text before it is compared.
        assertEquals("1", Db.text(TestServer.get().db.find("Planning", "ProjectPlanningID", first).get("IsCompleted")));
        assertEquals(Arrays.asList(name + "/Fix lights"), tab(search, 0));
        assertEquals(Arrays.asList(name + "/Paint pontoons/Completed Date : "), tab(search, 1));

        openRow(search, 0).findViewById(R.id.imgDelete).performClick();
        // Delete first asks for confirmation, and only the positive button sends the deletion.
        assertEquals("Are you sure you want to delete?", alert());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "Planning Deleted".equals(alert()));
        // The deleted entry's row no longer exists, so find returns null.
        assertNull(TestServer.get().db.find("Planning", "ProjectPlanningID", second));
        assertEquals(new ArrayList<String>(), tab(search, 0));

        // A new entry is seeded and then found by text, since only a search reloads the list.
        addPlanning(project, "Hire <i>divers</i>", today, today.plusDays(1), false);
        expect(search, "divers", Arrays.asList(name + "/Hire divers"), new ArrayList<>());
        openRow(search, 0).findViewById(R.id.tvExecute).performClick();
        // Execute opens task allocation; its static detail field is filled once the page is shown,
        // with the markup removed.
        TestServer.waitFor(() -> top(drawer, TaskAllocationMain.class) != null && TaskAllocationDetail.etDetail != null
                && "Hire divers".equals(TaskAllocationDetail.etDetail.getText().toString()));
        // The raw description, markup included, and the project ID are handed over through static
        // fields of TaskAllocationMain.
        assertEquals("Hire <i>divers</i>", TaskAllocationMain.planningDesc);
        assertEquals(project, TaskAllocationMain.projectId);
    }
}
