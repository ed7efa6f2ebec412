package com.beldetia.wms.tasklists;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;
import com.beldetia.wms.tasks.fragments.WorkflowFragment;
import com.github.ali.android.client.customview.view.SlidingDrawer;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wmsserver.Db;
import wmsserver.Tasks;

import static com.beldetia.wms.tasks.TaskScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the task list screens as the app offers them, and the server's data, for these tests. */
final class ListScreens {

    private ListScreens() {
    }

    /** Taps the menu entry with this title; the screen it opens. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T open(DrawerActivity drawer, String title) {
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick(title);
        TestServer.idleFor(100);
        return (T) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens the screen from the menu and leaves it for Workflow before the server answers its requests; they land after. */
    static void leaveBeforeItLoads(DrawerActivity drawer, String title) {
        WorkflowFragment next;
        synchronized (TestServer.get().db) {
            Fragment left = open(drawer, title);
            next = open(drawer, "Workflow");
            assertFalse(left.isAdded());
        }
        long until = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> next.getView().<Spinner>findViewById(R.id.spWorkflow).getAdapter() != null
                && System.currentTimeMillis() > until);
    }

    /** Opens the filter drawer by its handle. */
    static void openFilters(Fragment screen) {
        SlidingDrawer drawer = screen.getView().findViewById(R.id.slidingDrawer);
        drawer.getChildAt(0).performClick();
        TestServer.idleFor(400);
    }

    /** The first text each view of the adapter shows. */
    static List<String> labels(ViewGroup parent, Adapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = texts(adapter.getView(i, null, parent));
            labels.add(texts.isEmpty() ? "" : texts.get(0));
        }
        return labels;
    }

    static List<String> items(Spinner spinner) {
        return labels(spinner, spinner.getAdapter());
    }

    /** Picks the entry the spinner shows with this text, as a user does. */
    static void pick(Spinner spinner, String label) {
        int at = items(spinner).indexOf(label);
        if (at < 0) {
            throw new AssertionError(label + " not in " + items(spinner));
        }
        spinner.setSelection(at);
        TestServer.idleFor(100);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The message of the alert shown last (Utils.showToast), or null. */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** A day no other test uses, far from today. */
    static LocalDate freshDay() {
        return LocalDate.now().plusDays(100 + (System.nanoTime() / 1000) % 5000);
    }

    /** Adds a task on the server for the user on the day at the time; more = column, value pairs. */
    static Map<String, Object> addTask(String userId, String subject, LocalDate day, String time, String... more) {
        Map<String, Object> row = row(more);
        row.put("UserID", userId);
        row.put("CreatedByID", "1");
        row.put("Subject", subject);
        row.put("TaskDate", day + " " + time);
        Db db = TestServer.get().db;
        synchronized (db) {
            return db.find("Task", "TaskAllocationID", Tasks.addTask(db, row));
        }
    }

    static Map<String, Object> row(String... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    static List<Map<String, Object>> where(String table, String column, String value) {
        synchronized (TestServer.get().db) {
            return TestServer.get().db.where(table, column, value);
        }
    }

    static String column(Map<String, Object> row, String column) {
        synchronized (TestServer.get().db) {
            return Db.text(row.get(column));
        }
    }
}
