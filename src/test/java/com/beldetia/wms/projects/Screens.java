/*
 * Static helpers for the projects tests, which drive Robolectric views and the TestServer database
 * directly. addProject and the rule returned by rule() share MADE: every id addProject inserts is
 * recorded there and deleted after the test along with its ProjectTeam and Planning rows, so any
 * test that calls addProject needs the rule active. The view helpers read through adapters and the
 * fragment manager, and the ones that act on the screen idle the test server afterwards so posted
 * work runs before the caller reads.
 */
package com.beldetia.wms.projects;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static org.robolectric.Shadows.shadowOf;

/** What the projects tests share: reaching screens, reading rows, choosing entries and dates, and cleaning up. */
final class Screens {

    private Screens() {
    }

    /** Projects a test made; removed with their team and planning when it ends, so other screens' lists stay as seeded. */
    static final List<String> MADE = new ArrayList<>();

    /** A spinner reports a choice once, as on a device (Robolectric's shadow reports it twice); the test's projects go after. */
    static ExternalResource rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // The property is cleared in after() so it does not carry into other test classes.
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
                Db db = TestServer.get().db;
                // MADE is static, so it is cleared after each test; otherwise the next test would
                // delete these ids again.
                for (String id : MADE) {
                    db.delete("Project", "ProjectID", id);
                    db.delete("ProjectTeam", "ProjectID", id);
                    db.delete("Planning", "ProjectID", id);
                }
                MADE.clear();
            }
        };
    }

    /**
     * Inserts a Project with CompanyID 1, Status Open and the dates 01-12-2026 to 30-06-2027 in
     * dd-MM-yyyy; completed is stored as IsCompleted, and the id returned by insert is recorded
     * and returned.
     */
    static String addProject(String name, String client, String manager, String group, String type, int completed) {
        Map<String, Object> p = new LinkedHashMap<>();
        Object[] values = {"CompanyID", "1", "ProjectName", name, "ClientID", client, "ResponsibleID", manager, "GroupID", group,
                "TypeID", type, "Status", "Open", "StartDate", "01-12-2026", "EndDate", "30-06-2027", "IsCompleted", completed};
        // Reads values as key and value pairs: i=2 puts ProjectName to name, and the last pair, at
        // i=16, puts IsCompleted.
        for (int i = 0; i < values.length; i += 2) {
            p.put((String) values[i], values[i + 1]);
        }
        String id = TestServer.get().db.insert("Project", "ProjectID", p);
        MADE.add(id);
        return id;
    }

    /**
     * Walks the fragments from the last one added to the first, so it returns the newest fragment
     * of the type, or null if there is none.
     */
    static <T extends Fragment> T top(DrawerActivity drawer, Class<T> type) {
        List<Fragment> all = drawer.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /**
     * Calls the menu fragment's drawer handler with the title, as a tap on that entry would, then
     * idles so the chosen screen can load.
     */
    static void openMenu(DrawerActivity drawer, String title) {
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick(title);
        TestServer.idleFor(200);
    }

    /** Opens a search screen's sliding filter panel by its handle (a search closes it). */
    static void openDrawer(View screen) {
        ViewGroup drawer = screen.findViewById(R.id.slidingDrawer);
        // Child 0 is the handle and child 1 the content; the handle is clicked only while the
        // content is hidden, so calling this on an open panel does nothing.
        if (drawer.getChildAt(1).getVisibility() != View.VISIBLE) {
            drawer.getChildAt(0).performClick();
            TestServer.idleFor(500);
        }
    }

    /** The rows of a shown list as its adapter binds them (the project list has a pull-to-refresh header). */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            // Starts at the header count, so with one header and three projects the loop builds
            // the views at positions 1 to 3; each getView is given a null convertView and builds a
            // new row.
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no dialog has been shown.
     */
    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Chooses the entry once the spinner has been filled. */
    static void select(View screen, int spinnerId, String entry) {
        Spinner spinner = screen.findViewById(spinnerId);
        // Waits until the spinner holds more than one entry, then matches entries with equals
        // against the given string and throws if none matches.
        TestServer.waitFor(() -> spinner.getCount() > 1);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                TestServer.idleFor(100);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    /** Touches a range field and picks the range in the date-range dialog it opens. */
    static void pickRange(DrawerActivity drawer, View field, LocalDate from, LocalDate to) {
        long t = SystemClock.uptimeMillis();
        // The range field is opened by a touch down and up, not by performClick.
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        TestServer.idleFor(100);
        DialogFragment picker = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        List<View> views = new ArrayList<>(Collections.singletonList(picker.getDialog().getWindow().getDecorView()));
        List<DatePicker> pickers = new ArrayList<>();
        // Walks the dialog's view tree breadth-first, without descending into a DatePicker; the
        // first picker found takes the start date and the second the end date.
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            for (int c = 0; v instanceof ViewGroup && !(v instanceof DatePicker) && c < ((ViewGroup) v).getChildCount(); c++) {
                views.add(((ViewGroup) v).getChildAt(c));
            }
            if (v instanceof DatePicker) {
                pickers.add((DatePicker) v);
            }
        }
        // DatePicker months start at 0, so getMonthValue() - 1 turns December (12) into 11.
        pickers.get(0).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        pickers.get(1).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(200);
    }
}
