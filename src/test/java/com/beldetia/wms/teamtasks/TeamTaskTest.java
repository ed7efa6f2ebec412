/*
 * Exercises the Team Task screens as the admin account sees them. Tasks for user 2 are seeded with
 * addTask at day offsets and times. The current-work or pending list is then opened from a Team
 * Task tile or the dashboard tab, and teamRow and employeeOf find each task in the list, which is
 * grouped by employee. The last test follows a team member's task into its notes popup, where a
 * file is attached through the Picker provider, and into its files popup. It checks database rows,
 * alerts and the copies written under WMS/Files.
 */
package com.beldetia.wms.teamtasks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.tasks.TaskScreens;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamPendingTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.addTask;
import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.base64;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.teamtasks.TeamScreens.employeeOf;
import static com.beldetia.wms.tasks.TaskScreens.insert;
import static com.beldetia.wms.tasks.TaskScreens.item;
import static com.beldetia.wms.teamtasks.TeamScreens.popup;
import static com.beldetia.wms.teamtasks.TeamScreens.popupWindow;
import static com.beldetia.wms.teamtasks.TeamScreens.popupWith;
import static com.beldetia.wms.teamtasks.TeamScreens.teamList;
import static com.beldetia.wms.teamtasks.TeamScreens.teamRow;
import static com.beldetia.wms.tasks.TaskScreens.text;
import static com.beldetia.wms.tasks.TaskScreens.texts;
import static com.beldetia.wms.tasks.TaskScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team Task: the team's current and pending work, and notes and files of a team member's task. */
@RunWith(WmsTestRunner.class)
public class TeamTaskTest {

    @Test
    public void currentWorkListsTodaysTeamTasksByEmployeeWithStatusAndPriority() {
        // There are three unique subjects: one working today, one completed today and one at day
        // offset -1, which the current list must leave out.
        String working = "Rewire panel " + System.nanoTime();
        String done = "Label cables " + System.nanoTime();
        String old = "Paint rails " + System.nanoTime();
        // ClientID and ProjectID 2 make the row show that client's and project's names; Priority
        // High decides the colour strip.
        addTask("2", working, 0, "06:00", "InProcess", "Priority", "High", "ClientID", "2", "ProjectID", "2");
        addTask("2", done, 0, "06:10", "Completed", "Priority", "Low");
        addTask("2", old, -1, "06:00", "NotStarted");
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");

        Fragment list = teamList(drawer, R.id.llTeamCurrentWorkingTask);
        assertTrue(list instanceof TeamWorkingTaskFragment);
        // teamRow waits until the app's team array holds the subject and the adapter exists, then
        // builds the child view at that group and child position.
        View row = teamRow(list, working);
        assertEquals("Ravi Employee", employeeOf(list, working));
        assertTrue(texts(row).containsAll(Arrays.asList(working, "Neha Rao", "Plant Audit", "06:00", "IN PROCESS", "Asha Admin")));
        // A High priority row's priorityColor background is the taskTransfred colour resource,
        // compared through the ColorDrawable's colour.
        assertEquals(drawer.getColor(R.color.taskTransfred), ((android.graphics.drawable.ColorDrawable)
                row.findViewById(R.id.priorityColor).getBackground()).getColor());
        // Tasks completed today stay in the current list, and their status is shown in upper case.
        assertEquals("COMPLETED", text(teamRow(list, done), R.id.tvStatus));
        // employeeOf returns null when no employee group holds the subject, which shows the
        // day-old NotStarted task is left out.
        assertNull(employeeOf(list, old));
    }

    @Test
    public void pendingListsTheTeamsOverdueOpenTasks() {
        String overdue = "Fix door " + System.nanoTime();
        String closed = "Sweep hall " + System.nanoTime();
        // Pending shows the OnHold task from three days back but not the Completed one from two
        // days back, so only open overdue work is listed.
        addTask("2", overdue, -3, "09:00", "OnHold");
        addTask("2", closed, -2, "09:00", "Completed");
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");

        Fragment list = teamList(drawer, R.id.llTeamPendingTask);
        assertTrue(list instanceof TeamPendingTaskFragment);
        assertEquals("ON HOLD", text(teamRow(list, overdue), R.id.tvStatus));
        // Opening the pending list also sets the action bar title.
        assertEquals("Team Pending Tasks", drawer.getActionBar().getTitle().toString());
        assertNull(employeeOf(list, closed));
    }

    @Test
    public void theDashboardsTeamTaskTabShowsTheCurrentWork() {
        String working = "Check pumps " + System.nanoTime();
        addTask("2", working, 0, "07:40", "OnHold");
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");

        // With the Team Task box ticked on the dashboard selection, the tab content is the same
        // working-task fragment that the drawer route opens.
        Fragment tab = TeamScreens.dashboardTab(drawer, R.id.cbTeamTask);
        assertTrue(tab instanceof TeamWorkingTaskFragment);
        assertEquals("ON HOLD", text(teamRow(tab, working), R.id.tvStatus));
    }

    @Test
    public void anEmployeeWithoutATeamIsToldThereIsNoTeamTask() {
        // This employee account has no team, so opening the current list ends in an alert. The
        // alert is awaited because the team data loads asynchronously.
        DrawerActivity drawer = TeamScreens.signIn("emp@demo.example", "emp12345");
        teamList(drawer, R.id.llTeamCurrentWorkingTask);
        TestServer.waitFor(() -> "No team task found".equals(alert()));
    }

    @Test
    public void notesAndFilesOfATeamMembersTask() throws Exception {
        // Reset here because this test also asserts a popup's height.
        MyTaskFragment.height1 = 0;
        String name = "Service boiler " + System.nanoTime();
        Map<String, Object> task = addTask("2", name, 0, "08:00", "InProcess");
        String fileName = "boiler-" + System.nanoTime() + ".pdf";
        insert("TaskFile", "FileID", "MasterTaskID", task.get("MasterTaskID"), "CompanyID", "1", "FileName", fileName,
                "Name", "Boiler manual", "FileType", "Pdf Document", "FileData", base64("%PDF boiler"));
        String notStarted = "Drain tank " + System.nanoTime();
        addTask("2", notStarted, 0, "08:10", "NotStarted");
        DrawerActivity drawer = TeamScreens.signIn("admin@demo.example", "admin123");
        ShadowActivity screen = shadowOf(drawer);
        Fragment list = teamList(drawer, R.id.llTeamCurrentWorkingTask);

        // Notes on a NotStarted task are refused with an alert instead of a popup.
        teamRow(list, notStarted).findViewById(R.id.imgNotes).performClick();
        assertEquals("Task is not started yet", alert());

        teamRow(list, name).findViewById(R.id.imgNotes).performClick();
        View notes = popupWith(R.id.listNotes);
        assertTrue(popupWindow().getHeight() > 0);
        // The task has no notes yet, so the empty-list text is visible.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.tvEmptyList).getVisibility());
        // The attachment is a real text file in external storage, because the app reads it through
        // the path that the picker result resolves to.
        File sheet = new File(Environment.getExternalStorageDirectory(), "sheet-" + System.nanoTime() + ".txt");
        Files.write(sheet.toPath(), "pressure 2 bar".getBytes(StandardCharsets.UTF_8));
        notes.findViewById(R.id.imgFile).performClick();
        // imgFile starts an activity for result. The test answers it with RESULT_OK and a content
        // Uri whose Picker provider returns the file's path in the DATA column.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(TeamScreens.picked(sheet)));
        ((EditText) notes.findViewById(R.id.etNotes)).setText("Pressure checked");
        notes.findViewById(R.id.tvSave).performClick();
        // Saving replaces the popup: the wait ends when a different popup shows listNotes holding
        // one note.
        TestServer.waitFor(() -> popup() != notes && popup().findViewById(R.id.listNotes) != null
                && ((ListView) popup().findViewById(R.id.listNotes)).getAdapter().getCount() == 1);
        List<Map<String, Object>> saved = where("TaskNote", "TaskID", task.get("TaskID"));
        // The note row records the text, the picked file's name, the type Text File for this .txt
        // attachment, and creator 1, the signed-in admin.
        assertEquals(Arrays.asList("Pressure checked", sheet.getName(), "Text File", "1"), Arrays.asList(column(saved.get(0), "Note"),
                column(saved.get(0), "FileName"), column(saved.get(0), "FileType"), column(saved.get(0), "CreatedByID")));
        View note = item(popup().findViewById(R.id.listNotes), 0);
        assertTrue(texts(note).containsAll(Arrays.asList("Pressure checked", "Asha Admin")));

        // The source file is deleted before the note's icon is tapped, so the copy under WMS/Files
        // must be written from the note's stored data.
        sheet.delete();
        screen.clearNextStartedActivities();
        note.findViewById(R.id.imgIcon).performClick();
        File noteCopy = new File(Environment.getExternalStorageDirectory(), "WMS/Files/" + sheet.getName());
        TestServer.waitFor(() -> noteCopy.exists() && screen.peekNextStartedActivity() != null);
        assertEquals("pressure 2 bar", new String(Files.readAllBytes(noteCopy.toPath()), StandardCharsets.UTF_8));

        // The files popup lists the file attached to the task's master task.
        teamRow(list, name).findViewById(R.id.imgFiles).performClick();
        View files = popupWith(R.id.listFiles);
        assertTrue(popupWindow().getHeight() > 0);
        View file = item(files.findViewById(R.id.listFiles), 0);
        assertEquals(fileName, text(file, R.id.tvFileName));
        screen.clearNextStartedActivities();
        file.findViewById(R.id.imgDownload).performClick();
        File copy = new File(Environment.getExternalStorageDirectory(), "WMS/Files/" + fileName);
        TestServer.waitFor(() -> copy.exists() && screen.peekNextStartedActivity() != null);
        assertEquals("%PDF boiler", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // The activity started by the download is given the downloaded copy's file Uri as its
        // data.
        assertEquals(Uri.fromFile(copy), screen.getNextStartedActivity().getData());
    }
}
