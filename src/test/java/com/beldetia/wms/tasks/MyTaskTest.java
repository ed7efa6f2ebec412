/*
 * Covers the task dashboard and its My Task tab. One test applies seven tab choices and walks each
 * tab, and one applies none. A third seeds tasks across today, tomorrow and earlier days to check
 * grouping, status text, priority colours and refresh. shown idles briefly and returns the
 * fragment in the tab host's content area. strip compares a row's priority strip colour with a
 * colour resource. TaskScreens.position gives null for a task that is not listed, and otherwise an
 * array whose first value is the task's group.
 */
package com.beldetia.wms.tasks;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;
import com.beldetia.wms.tasks.fragments.FragmentTab;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.fakes.RoboMenuItem;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.addTask;
import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.position;
import static com.beldetia.wms.tasks.TaskScreens.row;
import static com.beldetia.wms.tasks.TaskScreens.status;
import static com.beldetia.wms.tasks.TaskScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The dashboard and its My Task tab. */
@RunWith(WmsTestRunner.class)
public class MyTaskTest {

    /**
     * The short idle lets a pending tab switch commit before the content fragment is looked up.
     */
    static Fragment shown(TaskDashboardFragment dashboard) {
        TestServer.idleFor(100);
        return dashboard.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    @Test
    public void appliedTabsShowEachOpeningItsScreenAndMyTaskRefreshesItself() {
        TaskDashboardFragment dashboard = TaskScreens.dashboard(TestServer.signIn("admin@demo.example", "admin123"), R.id.cbMyTask,
                R.id.cbTeamTask, R.id.cbCalls, R.id.cbReview, R.id.cbLeads, R.id.cbPendingPayment, R.id.cbMeeting);
        FragmentTabHost tabs = dashboard.getView().findViewById(R.id.tabhost);
        // The seven applied checkbox ids give seven tabs, in the order of the screens list below.
        assertEquals(7, tabs.getTabWidget().getTabCount());
        assertTrue(shown(dashboard) instanceof MyTaskFragment);
        List<Class<?>> screens = Arrays.asList(MyTaskFragment.class, TeamWorkingTaskFragment.class, CRMCallSearchFragment.class,
                ReviewTaskFragment.class, CRMLeadSearchFragment.class, SimsPendingPaymentFragment.class, FragmentTab.class);
        // Starts at tab 1 because tab 0 is already shown; each switch must also leave a translate
        // animation on the tab content.
        for (int tab = 1; tab < screens.size(); tab++) {
            tabs.getTabWidget().getChildTabViewAt(tab).performClick();
            assertTrue(tabs.getTabContentView().getAnimation() instanceof TranslateAnimation);
            assertEquals(screens.get(tab), shown(dashboard).getClass());
        }
        // The last tab's view is a plain TextView, and its text is checked.
        assertEquals("MEETING", ((TextView) shown(dashboard).getView()).getText().toString());

        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        assertTrue(shown(dashboard) instanceof MyTaskFragment);
        String name = "Late job " + System.nanoTime();
        // A task added after My Task has loaded is absent at first; the test expects it to appear
        // within 61 seconds of idling.
        addTask("1", name, 0, "23:00", "NotStarted");
        assertNull(position(name));
        TestServer.idleFor(61000);
        TestServer.waitFor(() -> position(name) != null);
    }

    @Test
    public void withNoTabChosenTheDashboardShowsMyTask() {
        String name = "Own job " + System.nanoTime();
        addTask("2", name, 0, "06:00", "NotStarted");
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        // Apply with no tab checked only raises an alert. The dashboard is then reached from the
        // side menu's home icon and holds just the My Task tab.
        drawer.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.tvApply).performClick();
        assertEquals("Please Select Any Of Above", alert());

        drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide).getView().findViewById(R.id.ivHome).performClick();
        TestServer.idleFor(100);
        TaskDashboardFragment dashboard = (TaskDashboardFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(1, ((FragmentTabHost) dashboard.getView().findViewById(R.id.tabhost)).getTabWidget().getTabCount());
        assertTrue(shown(dashboard) instanceof MyTaskFragment);
        TestServer.waitFor(() -> position(name) != null);
    }

    /** The colour of the row's priority strip, against the colour resource. */
    static boolean strip(MyTaskFragment myTask, String subject, int color) {
        // The strip's background must be a ColorDrawable or the cast fails; the colours are
        // compared as packed ints.
        return myTask.getResources().getColor(color)
                == ((ColorDrawable) row(myTask, subject).findViewById(R.id.priorityColor).getBackground()).getColor();
    }

    @Test
    public void showsTodayTomorrowAndPendingTasksWithStatusAndPriorityAndRefreshReloads() {
        // Tasks at offsets 0, 1 and -1 are expected in groups 0, 1 and 2. The completed earlier
        // task and user 2's task must not show.
        String id = " " + System.nanoTime();
        addTask("1", "Check meters" + id, 0, "08:15", "NotStarted", "Priority", "High", "ClientID", "1", "ProjectID", "1");
        addTask("1", "Paint door" + id, 0, "13:45", "OnHold", "Priority", "Low");
        addTask("1", "Plan week" + id, 1, "10:00", "NotStarted", "Priority", "Critical", "EndDate", LocalDate.now().plusDays(1) + " 12:00");
        Map<String, Object> pending = addTask("1", "Fix leak" + id, -1, "16:00", "InProcess");
        addTask("1", "Old call" + id, -1, "09:00", "Completed");
        addTask("2", "Not mine" + id, 0, "09:00", "NotStarted");
        MyTaskFragment myTask = TaskScreens.myTask();

        assertEquals(0, position("Check meters" + id)[0]);
        assertTrue(texts(row(myTask, "Check meters" + id)).containsAll(Arrays.asList(
                "Check meters" + id, "Vikram Shah", "Store Revamp", "08:15", "NOT STARTED", "Asha Admin")));
        assertEquals("ON HOLD", status(myTask, "Paint door" + id));
        assertEquals(1, position("Plan week" + id)[0]);
        // The end date shows as two-digit day, short English month and two-digit year, followed by
        // the time, so it is built here with that same pattern.
        String deadline = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH)) + " 12:00";
        assertTrue(texts(row(myTask, "Plan week" + id)).contains(deadline));
        assertEquals(2, position("Fix leak" + id)[0]);
        assertEquals("IN PROCESS", status(myTask, "Fix leak" + id));
        assertNull(position("Old call" + id));
        assertNull(position("Not mine" + id));
        // The asserts expect High and Critical to use the transferred colour and Low the in
        // process colour; Medium, added below, uses the completed colour.
        assertTrue(strip(myTask, "Check meters" + id, R.color.taskTransfred));
        assertTrue(strip(myTask, "Paint door" + id, R.color.taskInProcess));
        assertTrue(strip(myTask, "Plan week" + id, R.color.taskTransfred));

        // The change to the pending task is made while holding the shared db's lock, so it cannot
        // interleave with other code that locks the same object.
        synchronized (TestServer.get().db) {
            pending.put("Status", "Completed");
        }
        addTask("1", "Call back" + id, 0, "18:00", "NotStarted", "Priority", "Medium");
        // Refresh runs through the options handler with a fake menu item. Afterwards the new task
        // must appear and the now completed pending task must be gone.
        myTask.onOptionsItemSelected(new RoboMenuItem(R.id.refresh));
        TestServer.waitFor(() -> position("Call back" + id) != null);
        assertTrue(strip(myTask, "Call back" + id, R.color.taskCompleted));
        assertNull(position("Fix leak" + id));
    }
}
