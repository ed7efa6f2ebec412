package com.beldetia.wms.teamtasks;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;
import com.beldetia.wms.tasks.beans.TeamEmployeeBean;
import com.beldetia.wms.tasks.fragments.DashSelectionFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.addTask;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.tasks.TaskScreens.insert;
import static com.beldetia.wms.tasks.TaskScreens.item;
import static com.beldetia.wms.tasks.TaskScreens.text;
import static org.robolectric.Shadows.shadowOf;

/** Ways into the team and review screens as the app offers them, and the server's data, for their tests. */
final class TeamScreens {

    private TeamScreens() {
    }

    static DrawerActivity signIn(String user, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return TestServer.signIn(user, password);
    }

    /** Taps the drawer entry; returns the screen it opens. */
    static Fragment menu(DrawerActivity drawer, String title) {
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick(title);
        TestServer.idleFor(200);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** On the first screen after signing in, ticks the one dashboard tab and applies: the tab's screen. */
    static Fragment dashboardTab(DrawerActivity drawer, int box) {
        DashSelectionFragment selection = (DashSelectionFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        ((CheckBox) selection.getView().findViewById(box)).setChecked(true);
        selection.getView().findViewById(R.id.tvApply).performClick();
        TestServer.idleFor(200);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager()
                .findFragmentById(android.R.id.tabcontent);
    }

    /** Team Task, then one of its two tiles; returns the list screen. */
    static Fragment teamList(DrawerActivity drawer, int tile) {
        menu(drawer, "Team Task").getView().findViewById(tile).performClick();
        TestServer.idleFor(200);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A task of the employee sent for the admin's review today with the remark. */
    static Map<String, Object> underReview(String subject, String remark, String... more) {
        Map<String, Object> task = addTask("2", subject, 0, "07:00", "UnderReview", more);
        insert("TaskReview", "TaskReviewID", "TaskAllocationID", task.get("TaskAllocationID"), "Remarks", remark,
                "RemarkByID", "2", "ReviewerID", "1", "Date", LocalDate.now() + " 07:30", "IsNotified", "0", "Status", "Pending");
        return task;
    }

    /** The row a team list shows for the task, once the list holds it. */
    static View teamRow(Fragment list, String subject) {
        ExpandableListView view = list.getView().findViewById(R.id.evTeamTask);
        int[] at = new int[2];
        TestServer.waitFor(() -> {
            List<TeamEmployeeBean> employees = App.getInstance().getTeamTaskEmpArray();
            for (int g = 0; g < employees.size(); g++) {
                for (int c = 0; c < employees.get(g).getTaskArray().size(); c++) {
                    if (subject.equals(employees.get(g).getTaskArray().get(c).getSubject())) {
                        at[0] = g;
                        at[1] = c;
                        return view.getExpandableListAdapter() != null;
                    }
                }
            }
            return false;
        });
        return view.getExpandableListAdapter().getChildView(at[0], at[1], false, null, view);
    }

    /** The group header of the task's employee in a team list. */
    static String employeeOf(Fragment list, String subject) {
        ExpandableListView view = list.getView().findViewById(R.id.evTeamTask);
        List<TeamEmployeeBean> employees = App.getInstance().getTeamTaskEmpArray();
        for (int g = 0; g < employees.size(); g++) {
            if (employees.get(g).getTaskArray().stream().anyMatch(t -> subject.equals(t.getSubject()))) {
                return text(view.getExpandableListAdapter().getGroupView(g, false, null, view), R.id.tvEmpName);
            }
        }
        return null;
    }

    /** The row the review list shows for the task (its description), once the list holds it. */
    static View reviewRow(Fragment review, String description) {
        ListView list = review.getView().findViewById(R.id.lvReviewTask);
        int[] at = new int[1];
        TestServer.waitFor(() -> {
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (description.equals(text(item(list, i), R.id.tvTaskName))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return item(list, at[0]);
    }

    static boolean reviewListHas(String description) {
        return App.getInstance().getReviewTaskArray().stream().anyMatch(t -> description.equals(t.getDescription()));
    }

    /** What a media picker hands back for the file: a content Uri whose provider gives the file's path (DATA column). */
    static Uri picked(File file) {
        Robolectric.setupContentProvider(Picker.class, "teamtasks.picker");
        return Uri.parse("content://teamtasks.picker" + file.getAbsolutePath());
    }

    /** The media provider as the pickers' results are read: one row with the path in _data. */
    public static class Picker extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static View popup() {
        return popupWindow().getContentView();
    }

    static PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The popup shown last once it holds the view. */
    static View popupWith(int id) {
        TestServer.waitFor(() -> popupWindow() != null && popup().findViewById(id) != null);
        return popup();
    }
}
