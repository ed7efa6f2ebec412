/*
 * Drives the View Tasks screen. Tests sign in, open the screen, set one date and the filters, tap
 * search, and read the expandable list's three groups (today, tomorrow, previous pending) as
 * subject lists taken straight from the adapter's beans. date picks the day in the latest dialog.
 * search taps the button and hands TestServer.waitFor the check that the today group equals the
 * expected subject, or is empty when null is given. The first test also follows a row tap into the
 * detail activity it starts.
 */
package com.beldetia.wms.tasklists;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.fragments.ViewTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.beldetia.wms.tasklists.ListScreens.addTask;
import static com.beldetia.wms.tasklists.ListScreens.items;
import static com.beldetia.wms.tasklists.ListScreens.pick;
import static com.beldetia.wms.tasklists.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** View Tasks: a person's today, tomorrow and previous pending tasks for a date and filters. */
@RunWith(WmsTestRunner.class)
public class ViewTasksTest {

    static Spinner spinner(ViewTaskFragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /** The subjects of one group (0 today, 1 tomorrow, 2 previous pending) as the list shows them. */
    static List<String> group(ViewTaskFragment screen, int group) {
        // Reads beans from the adapter instead of row views, so the group need not be expanded on
        // screen; a group with no children yields an empty list.
        ExpandableListAdapter adapter = ((ExpandableListView) screen.getView().findViewById(R.id.evTeamTask)).getExpandableListAdapter();
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            subjects.add(((TeamTaskBean) adapter.getChild(group, i)).getSubject());
        }
        return subjects;
    }

    /** Picks the date in the drawer's date picker. */
    static void date(ViewTaskFragment screen, LocalDate day) {
        screen.getView().findViewById(R.id.etFromDate).performClick();
        // The dialog is taken as Robolectric's latest shown dialog, so no other dialog may open
        // between the click and this line.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero based: a getMonthValue of 7 becomes 6.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
    }

    static void search(ViewTaskFragment screen, String expectedToday) {
        screen.getView().findViewById(R.id.tvSearch).performClick();
        // Only group 0 is compared; the idle that follows gives the other two groups time to
        // settle before the caller reads them.
        TestServer.waitFor(() -> group(screen, 0).equals(expectedToday == null ? Arrays.asList() : Arrays.asList(expectedToday)));
        TestServer.idleFor(100);
    }

    @Test
    public void theFiltersBringAPersonsThreeGroupsAndATaskOpensItsDetail() {
        // All six tasks belong to user 2. Three fall on day and differ in contact, project or work
        // type. One falls on day plus one. Two fall three days earlier, and only one of those is
        // still open.
        LocalDate day = ListScreens.freshDay();
        String n = " " + System.nanoTime();
        addTask("2", "Wire panel" + n, day, "09:00", "ClientID", "2", "ProjectID", "2", "WorkTypeID", "3");
        addTask("2", "Wire store" + n, day, "10:00", "ClientID", "1", "ProjectID", "1", "WorkTypeID", "3");
        addTask("2", "Inspect panel" + n, day, "11:00", "ClientID", "2", "ProjectID", "2", "WorkTypeID", "2");
        addTask("2", "Wire cabinet" + n, day.plusDays(1), "11:00", "ClientID", "2", "ProjectID", "2", "WorkTypeID", "3");
        addTask("2", "Wire meter" + n, day.minusDays(3), "08:00", "ClientID", "2", "ProjectID", "2", "WorkTypeID", "3");
        addTask("2", "Wire fuse" + n, day.minusDays(3), "09:00", "ClientID", "2", "ProjectID", "2", "WorkTypeID", "3",
                "Status", "Completed");

        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        ViewTaskFragment screen = ListScreens.open(drawer, "View Tasks");
        // Both the team mate adapter and a seeded subject in today's group must be present before
        // the filters are read.
        TestServer.waitFor(() -> spinner(screen, R.id.spTeamMate).getAdapter() != null && group(screen, 0).contains("Site survey at Acme store"));
        ListScreens.openFilters(screen);
        assertEquals("Asha Admin", items(spinner(screen, R.id.spTeamMate)).get(spinner(screen, R.id.spTeamMate).getSelectedItemPosition()));
        assertTrue(items(spinner(screen, R.id.spTeamMate)).contains("Ravi Employee"));
        // subList compares only the leading items, so further contacts, projects or work types in
        // the seed data do not break the check.
        assertEquals(Arrays.asList("All", "Vikram Shah", "Neha Rao"), items(spinner(screen, R.id.spContactName)).subList(0, 3));
        assertEquals(Arrays.asList("All", "Store Revamp", "Plant Audit"), items(spinner(screen, R.id.spProjectName)).subList(0, 3));
        assertEquals(Arrays.asList("All", "Installation", "Inspection", "Wiring"), items(spinner(screen, R.id.spWorkType)).subList(0, 4));

        date(screen, day);
        // This field holds one date, with two-digit day and month and a four-digit year: day 5 of
        // month 3 reads 05-03- followed by the year.
        assertEquals(String.format("%02d-%02d-%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear()),
                ((EditText) screen.getView().findViewById(R.id.etFromDate)).getText().toString());
        pick(spinner(screen, R.id.spTeamMate), "Ravi Employee");
        pick(spinner(screen, R.id.spContactName), "Neha Rao");
        assertTrue(items(spinner(screen, R.id.spProjectName)).contains("Plant Audit"));
        assertFalse(items(spinner(screen, R.id.spProjectName)).contains("Store Revamp"));
        pick(spinner(screen, R.id.spWorkType), "Wiring");
        // The contact, project and work type filters leave one task today. The inspection task
        // fails the work type filter and the store task fails the contact filter.
        search(screen, "Wire panel" + n);
        assertEquals(Arrays.asList("Wire cabinet" + n), group(screen, 1));
        assertTrue(group(screen, 2).contains("Wire meter" + n));
        // The completed task from three days back is not pending, so only its open sibling shows
        // in the previous group.
        assertFalse(group(screen, 2).contains("Wire fuse" + n));

        ListScreens.openFilters(screen);
        // Resetting contact to All brings the other client's project back, so it can be picked;
        // the work type filter stays on Wiring.
        pick(spinner(screen, R.id.spContactName), "All");
        pick(spinner(screen, R.id.spProjectName), "Store Revamp");
        search(screen, "Wire store" + n);

        ExpandableListView list = screen.getView().findViewById(R.id.evTeamTask);
        // Builds child 0 of today's group from the adapter; clicking its subject view starts the
        // detail screen.
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("Wire store" + n, text(row, R.id.tvTaskName));
        row.findViewById(R.id.tvTaskName).performClick();
        // Robolectric records started activities instead of launching them, so the intent is read
        // from the shadow and the detail activity is built from it by hand.
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals("ViewTaskFragment", opened.getStringExtra("from"));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, opened).setup().get();
        TestServer.waitFor(() -> ("Wire store" + n).equals(text(detail.findViewById(android.R.id.content), R.id.tvDetail)));
    }

    @Test
    public void aSearchWithNoTaskEmptiesTheGroupsAndLeavingBeforeTheListsArriveKeepsTheAppRunning() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        ViewTaskFragment screen = ListScreens.open(drawer, "View Tasks");
        TestServer.waitFor(() -> group(screen, 0).contains("Site survey at Acme store"));
        ListScreens.openFilters(screen);
        // A date far in the past has no tasks, so search gets null and expects an empty today
        // group; the other two groups must be empty as well.
        date(screen, LocalDate.of(2001, 1, 1));
        search(screen, null);
        assertEquals(Arrays.asList(), group(screen, 1));
        assertEquals(Arrays.asList(), group(screen, 2));

        // Leaving the screen again must end with the fragment detached and the test still running.
        ListScreens.leaveBeforeItLoads(drawer, "View Tasks");
        assertFalse(screen.isAdded());
    }
}
