/*
 * Robolectric tests of the Department task screen: its list, pull-to-refresh, the detail activity
 * a row opens, handing a task to a team mate, and which departments each user sees. Tasks are
 * added on the server through ListScreens.addTask, with subjects made unique by nanoTime, so rows
 * from earlier runs don't match. The helpers read the list through the adapter wrapped by
 * HeaderViewListAdapter, which leaves out the header row. A row's detail is opened by taking the
 * Intent the tap started and building that activity with Robolectric.
 */
package com.beldetia.wms.tasklists;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.DepartmentTaskDetailActivity;
import com.beldetia.wms.tasks.fragments.DepartmentTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.tasklists.ListScreens.addTask;
import static com.beldetia.wms.tasklists.ListScreens.column;
import static com.beldetia.wms.tasklists.ListScreens.labels;
import static com.beldetia.wms.tasks.TaskScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Department tasks: the tasks waiting in the user's departments, their detail, and handing one to a team mate. */
@RunWith(WmsTestRunner.class)
public class DepartmentTaskTest {

    static ListView list(DepartmentTaskFragment screen) {
        return screen.getView().findViewById(R.id.lvReviewTask);
    }

    /**
     * The cast assumes the list's adapter is wrapped because the list has a header.
     */
    static ListAdapter rows(DepartmentTaskFragment screen) {
        return ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter();
    }

    /**
     * Each row is labelled by the first text it shows, which for these rows is the subject.
     */
    static List<String> subjects(DepartmentTaskFragment screen) {
        return labels(list(screen), rows(screen));
    }

    static View row(DepartmentTaskFragment screen, String subject) {
        // A fresh view is built for the row at the index of the subject's label.
        return rows(screen).getView(subjects(screen).indexOf(subject), null, list(screen));
    }

    static Map<String, Object> departmentTask(String department, String subject) {
        // Adds a task for today at 13:00 in the given department, with company, client and project
        // set and a description built from the subject. It returns the task row found after the
        // insert.
        return addTask("", subject, LocalDate.now(), "13:00", "DepartmentID", department, "CompanyID", "1", "ClientID", "2",
                "ProjectID", "2", "Description", "Check the " + subject);
    }

    static DepartmentTaskFragment open(String user, String password) {
        DepartmentTaskFragment screen = ListScreens.open(TestServer.signIn(user, password), "Department task");
        // Waits until the list has at least one row before the tests read it.
        TestServer.waitFor(() -> rows(screen).getCount() > 0);
        return screen;
    }

    /** Drags the list down from its top and lets go. */
    static void pullToRefresh(ListView list) {
        // The events go through dispatchTouchEvent: down at y=10, moves to y=200 and then y=600,
        // and release at y=600, 50 ms apart.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 600, 0));
    }

    @Test
    public void theDepartmentsTasksRefreshOpenTheirDetailAndOneGoesToATeamMate() {
        String subject = "Check exit lights " + System.nanoTime();
        Map<String, Object> task = departmentTask("1", subject);
        DepartmentTaskFragment screen = open("admin@demo.example", "admin123");
        // The row's texts in order begin with the subject and end with the description and the
        // 13:00 time.
        assertEquals(Arrays.asList(subject, "Asha Admin", "Neha Rao", "Plant Audit", "Check the " + subject, "13:00"),
                texts(row(screen, subject)));

        String later = "Check alarms " + System.nanoTime();
        departmentTask("1", later);
        // The second task was added after the list loaded, so only a refresh can bring it in.
        assertFalse(subjects(screen).contains(later));
        pullToRefresh(list(screen));
        TestServer.waitFor(() -> subjects(screen).contains(later));

        DrawerActivity drawer = (DrawerActivity) screen.getActivity();
        row(screen, subject).findViewById(R.id.tvTaskName).performClick();
        // The tap only records the started Intent. The detail activity is then built from that
        // Intent and taken through setup.
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        DepartmentTaskDetailActivity detail = Robolectric.buildActivity(DepartmentTaskDetailActivity.class, opened).setup().get();
        View content = detail.findViewById(android.R.id.content);
        // The detail has loaded once tvDesc shows the subject.
        TestServer.waitFor(() -> ListScreens.text(content, R.id.tvDesc).equals(subject));
        assertEquals(Arrays.asList("Asha Admin", "Check the " + subject, subject, "Neha Rao", "Plant Audit"),
                Arrays.asList(ListScreens.text(content, R.id.tvName), ListScreens.text(content, R.id.tvDetail),
                        ListScreens.text(content, R.id.tvDesc), ListScreens.text(content, R.id.tvClient),
                        ListScreens.text(content, R.id.tvProject)));

        row(screen, subject).findViewById(R.id.imgMenu).performClick();
        screen.getView().findViewById(R.id.cbTransfer).performClick();
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView mates = popup.findViewById(R.id.listTeamMember);
        List<String> names = labels(mates, mates.getAdapter());
        assertTrue(names.containsAll(Arrays.asList("Asha Admin", "Ravi Employee")));
        // The review option is picked before the mate, so the hand-over carries it.
        popup.findViewById(R.id.rdReviewMe).performClick();
        mates.performItemClick(null, names.indexOf("Ravi Employee"), 0);
        // Handing the task on removes it from this list, while the later task stays.
        TestServer.waitFor(() -> !subjects(screen).contains(subject));
        assertTrue(subjects(screen).contains(later));
        // Reads the task's fields after the hand-over: user 2, allocated by 1, reviewer 1 and
        // review on completion 1.
        assertEquals(Arrays.asList("2", "1", "1", "1"), Arrays.asList(column(task, "UserID"), column(task, "AllocatedByID"),
                column(task, "ReviewerID"), column(task, "ReviewOnCompletion")));
    }

    @Test
    public void anEmployeeSeesOnlyHisDepartmentAndATaskOfADepartmentWithNoOneCannotBeHandedOn() {
        String empty;
        // Adds a department with a unique name under the Db lock. The test expects it to have no
        // team members.
        synchronized (TestServer.get().db) {
            empty = TestServer.get().db.insert("Department", "DepartmentID", ListScreens.row("CompanyID", "1",
                    "DepartmentName", "Stores " + System.nanoTime(), "BranchID", "1", "ManagerID", "1"));
        }
        String stores = "Count stock " + System.nanoTime();
        departmentTask(empty, stores);
        // The employee sees a task of their own department, but not another department's task or
        // the new one's.
        DepartmentTaskFragment employee = open("emp@demo.example", "emp12345");
        assertTrue(subjects(employee).contains("Inspect fire exits"));
        assertFalse(subjects(employee).contains("Prepare sales brochure"));
        assertFalse(subjects(employee).contains(stores));

        DepartmentTaskFragment admin = open("admin@demo.example", "admin123");
        row(admin, stores).findViewById(R.id.imgMenu).performClick();
        admin.getView().findViewById(R.id.cbTransfer).performClick();
        // For a department with nobody in it, the transfer is refused with an alert instead of a
        // popup.
        TestServer.waitFor(() -> "No teammate found to transfer the task".equals(ListScreens.alert()));
    }
}
