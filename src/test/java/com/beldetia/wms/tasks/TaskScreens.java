package com.beldetia.wms.tasks;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.fragments.DashSelectionFragment;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wmsserver.Db;
import wmsserver.Tasks;

import static org.robolectric.Shadows.shadowOf;

/** Ways into the task screens as the app offers them, and the server's task data, for the task tests. */
public final class TaskScreens {

    private TaskScreens() {
    }

    /** On the first screen after signing in, ticks the given dashboard tabs and applies them: the dashboard opens. */
    static TaskDashboardFragment dashboard(DrawerActivity drawer, int... boxes) {
        DashSelectionFragment selection = (DashSelectionFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        for (int box : boxes) {
            ((CheckBox) selection.getView().findViewById(box)).setChecked(true);
        }
        selection.getView().findViewById(R.id.tvApply).performClick();
        TestServer.idleFor(100);
        return (TaskDashboardFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The admin's dashboard with only My Task, once its list has loaded. */
    static MyTaskFragment myTask() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TaskDashboardFragment dashboard = dashboard(TestServer.signIn("admin@demo.example", "admin123"), R.id.cbMyTask);
        TestServer.waitFor(() -> !App.getInstance().getMyTaskArray().isEmpty());
        TestServer.idleFor(100);
        return (MyTaskFragment) dashboard.getChildFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    /** Adds a task on the server for the user, dated days from today at the time; more = column, value pairs. */
    public static Map<String, Object> addTask(String userId, String subject, int days, String time, String status, String... more) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserID", userId);
        row.put("CreatedByID", "1");
        row.put("Subject", subject);
        row.put("TaskDate", LocalDate.now().plusDays(days) + " " + time);
        row.put("Status", status);
        for (int i = 0; i < more.length; i += 2) {
            row.put(more[i], more[i + 1]);
        }
        Db db = TestServer.get().db;
        synchronized (db) {
            return db.find("Task", "TaskAllocationID", Tasks.addTask(db, row));
        }
    }

    /** Adds a row to a server table. */
    public static Map<String, Object> insert(String table, String idColumn, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        Db db = TestServer.get().db;
        synchronized (db) {
            return db.find(table, idColumn, db.insert(table, idColumn, row));
        }
    }

    public static List<Map<String, Object>> where(String table, String column, Object value) {
        synchronized (TestServer.get().db) {
            return TestServer.get().db.where(table, column, Db.text(value));
        }
    }

    public static String column(Map<String, Object> row, String column) {
        synchronized (TestServer.get().db) {
            return Db.text(row.get(column));
        }
    }

    public static String base64(String content) {
        return java.util.Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8));
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The group (0 today, 1 tomorrow, 2 previous pending) and child of the task in My Task, or null. */
    static int[] position(String subject) {
        List<List<TeamTaskBean>> groups = Arrays.asList(App.getInstance().getMyTaskArray(),
                App.getInstance().getMyTomorrowTaskArray(), App.getInstance().getMyPriviousPendingTaskArray());
        for (int g = 0; g < groups.size(); g++) {
            for (int c = 0; c < groups.get(g).size(); c++) {
                if (subject.equals(groups.get(g).get(c).getSubject())) {
                    return new int[]{g, c};
                }
            }
        }
        return null;
    }

    /** The row My Task shows for the task. */
    static View row(MyTaskFragment myTask, String subject) {
        int[] at = position(subject);
        ExpandableListView list = myTask.getView().findViewById(R.id.evTeamTask);
        return list.getExpandableListAdapter().getChildView(at[0], at[1], false, null, list);
    }

    static String status(MyTaskFragment myTask, String subject) {
        return text(row(myTask, subject), R.id.tvStatus);
    }

    /** Taps the task's row menu in My Task, then the floating action button. */
    static void action(MyTaskFragment myTask, String subject, int button) {
        row(myTask, subject).findViewById(R.id.imgMenu).performClick();
        myTask.getView().findViewById(button).performClick();
        TestServer.idleFor(100);
    }

    /** The content of the popup window shown last. */
    static View popup() {
        android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : window.getContentView();
    }

    /** The popup shown last once it holds the view. */
    public static View popupWith(int id) {
        TestServer.waitFor(() -> popup() != null && popup().findViewById(id) != null);
        return popup();
    }

    /** The message of the alert shown last (Utils.showToast), or null. */
    public static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static View item(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
