/*
 * Drives the Search Task screen in Robolectric against a test server seeded with tasks. Each test
 * signs in, opens the screen, sets filters through the helpers below, taps search and checks the
 * subjects in the result list. range opens the two-date picker dialog by touching the date field
 * and confirms it. search taps the search button and passes TestServer.waitFor a check that
 * results equals the expected subjects. results reads the subjects from the list adapter and
 * returns null while the list is hidden or has no adapter. The spinner selection property is set
 * before each test and cleared after it, so it does not reach other test classes.
 */
package com.beldetia.wms.tasklists;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskScreens;
import com.beldetia.wms.tasks.fragments.SearchTaskFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.beldetia.wms.tasklists.ListScreens.addTask;
import static com.beldetia.wms.tasklists.ListScreens.items;
import static com.beldetia.wms.tasklists.ListScreens.pick;
import static com.beldetia.wms.tasklists.ListScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search Task: tasks of a date range, team mate, contact, project and status. */
@RunWith(WmsTestRunner.class)
public class SearchTaskTest {

    /**
     * Format of each half of the date field, whose text is the start date and the end date joined
     * by a space. Month names follow the default locale, so expected text is built with this same
     * formatter instead of a fixed string.
     */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.getDefault());

    /**
     * Search Task's team mate listener calls setSelection on its own spinner, which a device ignores for the position
     * already selected; Robolectric's spinner shadow would call the listener again at once, so selections run as on a device.
     */
    @Before
    public void selectAsOnADevice() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * JUnit runs this after every test, passed or failed, so later tests in the same JVM get the
     * default Robolectric spinner behaviour.
     */
    @After
    public void selectAsBefore() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Needs the fragment's view, so it is only valid once the screen is open.
     */
    static Spinner spinner(SearchTaskFragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /** The subjects the result list shows, or null while the list is hidden. */
    static List<String> results(SearchTaskFragment screen) {
        ListView list = screen.getView().findViewById(R.id.lvSearchTask);
        // Null, not an empty list, marks the hidden state; the no-match case checks for null while
        // the empty label is showing.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return null;
        }
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter with no convert view, so the subject
            // comes from the row's task name text; three adapter rows yield three subjects in
            // adapter order.
            subjects.add(text(list.getAdapter().getView(i, null, list), R.id.tvTaskName));
        }
        return subjects;
    }

    /**
     * Walks the view tree depth first, with children in index order, so pickers come back in
     * layout order; range relies on the first being the start date and the second the end date.
     */
    static List<DatePicker> pickers(View view) {
        List<DatePicker> found = new ArrayList<>();
        if (view instanceof DatePicker) {
            found.add((DatePicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(pickers(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Touches the date field and picks the range in the range picker. */
    static void range(DrawerActivity drawer, SearchTaskFragment screen, LocalDate from, LocalDate to) {
        // Dispatches only a down event at (5,5), with uptime as both the down time and the event
        // time, to make the date field open its range dialog.
        long now = SystemClock.uptimeMillis();
        screen.getView().findViewById(R.id.etFromDate).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        TestServer.idleFor(100);
        // The range dialog is found by its fragment tag; the idle before this line gives the
        // fragment transaction time to commit, so the lookup finds the fragment.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("Datepickerdialog")).getDialog();
        List<DatePicker> pickers = pickers(dialog.getWindow().getDecorView());
        // java.time months run 1 to 12 and DatePicker months run 0 to 11, hence the minus one: a
        // March date becomes month 2.
        pickers.get(0).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        pickers.get(1).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        // Confirming with the positive button puts the range into the date field. The idle
        // afterwards lets that text settle before callers assert it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
    }

    /**
     * The click only starts the search. Expected subjects are compared as an ordered list, so
     * order and count must match, and a hidden list (null) never matches.
     */
    static void search(SearchTaskFragment screen, List<String> expected) {
        screen.getView().findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> expected.equals(results(screen)));
    }

    @Test
    public void theFiltersFindTheMatchingTasksAndNoMatchShowsTheEmptyLabel() {
        // Seeds four tasks for user 2 around the day ListScreens.freshDay gives, with a nanosecond
        // suffix so subjects are unique across runs. The first and third audit tasks fall on day
        // and day plus one. The second falls on day minus one and is completed. The shelves task
        // uses another client and project.
        LocalDate day = ListScreens.freshDay();
        String n = " " + System.nanoTime();
        addTask("2", "Audit line 1" + n, day, "09:00", "ClientID", "2", "ProjectID", "2");
        addTask("2", "Audit line 2" + n, day.minusDays(1), "09:00", "ClientID", "2", "ProjectID", "2", "Status", "Completed");
        addTask("2", "Audit line 3" + n, day.plusDays(1), "09:00", "ClientID", "2", "ProjectID", "2");
        addTask("2", "Refit shelves" + n, day, "10:00", "ClientID", "1", "ProjectID", "1");

        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        SearchTaskFragment screen = ListScreens.open(drawer, "Search Task");
        LocalDate today = LocalDate.now();
        // Before any change the field shows yesterday and today, so the default range covers the
        // last two days.
        assertEquals(today.minusDays(1).format(SHOWN) + " " + today.format(SHOWN),
                ((EditText) screen.getView().findViewById(R.id.etFromDate)).getText().toString());
        // The first load must finish before the filters open; a seeded subject in the list shows
        // that it arrived.
        TestServer.waitFor(() -> results(screen) != null && results(screen).contains("Site survey at Acme store"));
        ListScreens.openFilters(screen);
        // The team mate spinner starts on the signed-in user's own name.
        assertEquals("Asha Admin", items(spinner(screen, R.id.spTeamMate)).get(spinner(screen, R.id.spTeamMate).getSelectedItemPosition()));
        assertEquals(Arrays.asList("All", "Not Started", "In Process", "On Hold", "Under Review", "Completed", "Transferred"),
                items(spinner(screen, R.id.spStatus)));

        // A range from day minus one to day keeps the audit task dated day plus one out of every
        // search below.
        range(drawer, screen, day.minusDays(1), day);
        assertEquals(day.minusDays(1).format(SHOWN) + " " + day.format(SHOWN),
                ((EditText) screen.getView().findViewById(R.id.etFromDate)).getText().toString());
        pick(spinner(screen, R.id.spTeamMate), "Ravi Employee");
        // Choosing a contact narrows the project spinner to that contact's projects, which the
        // next two asserts check.
        pick(spinner(screen, R.id.spContactName), "Neha Rao");
        assertTrue(items(spinner(screen, R.id.spProjectName)).contains("Plant Audit"));
        assertFalse(items(spinner(screen, R.id.spProjectName)).contains("Store Revamp"));
        pick(spinner(screen, R.id.spStatus), "Not Started");
        // Not Started within this range leaves only the first audit task; the completed task and
        // the other client's task drop out.
        search(screen, Arrays.asList("Audit line 1" + n));

        ListScreens.openFilters(screen);
        pick(spinner(screen, R.id.spStatus), "All");
        // With All, the completed task from the day before comes back too and is listed ahead of
        // the first audit task.
        search(screen, Arrays.asList("Audit line 2" + n, "Audit line 1" + n));

        ListScreens.openFilters(screen);
        pick(spinner(screen, R.id.spStatus), "Under Review");
        // Under Review matches none of the seeded tasks, so the empty label must show and results
        // must return null for the hidden list.
        screen.getView().findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> screen.getView().findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE);
        assertEquals(null, results(screen));
    }

    @Test
    public void aResultRowsNotesAndFilesOpenTheirPopups() {
        // The note is keyed by TaskID and the file by MasterTaskID, the keys taken from the map
        // addTask returns; the file data is base64 text made by TaskScreens.base64.
        LocalDate day = ListScreens.freshDay();
        String name = "Wire panel " + System.nanoTime();
        Map<String, Object> task = addTask("1", name, day, "09:00", "Status", "InProcess");
        TaskScreens.insert("TaskNote", "NoteID", "TaskID", task.get("TaskID"), "Note", "Panel wired", "FileName", "",
                "FileType", "", "CreatedByID", "1", "CreatedDate", day + " 09:30");
        TaskScreens.insert("TaskFile", "FileID", "MasterTaskID", task.get("MasterTaskID"), "CompanyID", "1",
                "FileName", "panel.pdf", "Name", "Panel plan", "FileType", "Pdf Document", "FileData", TaskScreens.base64("%PDF"));
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        SearchTaskFragment screen = ListScreens.open(drawer, "Search Task");
        // The first load is awaited before the range is changed.
        TestServer.waitFor(() -> results(screen) != null);
        // A one-day range on the fresh day leaves only this task, so it is row 0 of the list.
        range(drawer, screen, day, day);
        search(screen, Arrays.asList(name));
        ListView list = screen.getView().findViewById(R.id.lvSearchTask);

        // The three arrays run in step: index 0 holds the notes button, its list and the note
        // text, and index 1 holds the files button, its list and the file name.
        int[] buttons = {R.id.cbNotes, R.id.cbFiles};
        int[] lists = {R.id.listNotes, R.id.listFiles};
        String[] rows = {"Panel wired", "panel.pdf"};
        for (int i = 0; i < buttons.length; i++) {
            // Each pass opens the row's menu and taps one of its buttons; the popup's list must
            // then hold exactly one row containing the expected text.
            TaskScreens.item(list, 0).findViewById(R.id.imgMenu).performClick();
            screen.getView().findViewById(buttons[i]).performClick();
            ListView shown = TaskScreens.popupWith(lists[i]).findViewById(lists[i]);
            TestServer.waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
            assertTrue(TaskScreens.texts(TaskScreens.item(shown, 0)).contains(rows[i]));
        }
    }

    @Test
    public void anEmployeeSearchesOnlyHisOwnTasksAndLeavingTheScreenAtAnyTimeKeepsTheAppRunning() {
        // For an employee, the team mate spinner holds only that user's own name.
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        SearchTaskFragment screen = ListScreens.open(drawer, "Search Task");
        TestServer.waitFor(() -> results(screen) != null);
        assertEquals(Arrays.asList("Ravi Employee"), items(spinner(screen, R.id.spTeamMate)));
        // ListScreens.leaveBeforeItLoads moves away from Search Task; the screen must end detached
        // without the test failing.
        ListScreens.leaveBeforeItLoads(drawer, "Search Task");
        assertFalse(screen.isAdded());
    }
}
