/*
 * Opens TaskDetailActivity the way the app does and checks what it shows and which actions it
 * allows. Most tests seed the server through TaskScreens and tap a task's name in My Task. They
 * take the intent that tap started from the drawer's shadow and build the activity from it with
 * open. The first test covers the description, people, timings, notes and files, downloading a
 * note's file, pausing and restarting, and deleting a note. The others cover reopening a task file
 * already saved, adding a note through the notes popup, and another user's task reached through a
 * project's task list, whose action buttons have no listeners.
 */
package com.beldetia.wms.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;
import com.beldetia.wms.projects.project.fragments.ProjectDetailMain;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.addTask;
import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.base64;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.tasks.TaskScreens.insert;
import static com.beldetia.wms.tasks.TaskScreens.item;
import static com.beldetia.wms.tasks.TaskScreens.popupWith;
import static com.beldetia.wms.tasks.TaskScreens.read;
import static com.beldetia.wms.tasks.TaskScreens.row;
import static com.beldetia.wms.tasks.TaskScreens.text;
import static com.beldetia.wms.tasks.TaskScreens.texts;
import static com.beldetia.wms.tasks.TaskScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class TaskDetailTest {

    /**
     * setup takes the activity through create, start and resume. The task then loads from the
     * server, so open returns only once tvDetail shows the expected subject.
     */
    static TaskDetailActivity open(Intent intent, String subject) {
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> text(detail, R.id.tvDetail).equals(subject));
        return detail;
    }

    @Test
    public void showsTheTaskWithPeopleTimingsNotesAndFilesAndWorksItsActions() throws Exception {
        String name = "Replace valves " + System.nanoTime();
        // The extra pairs make user 2 the creator and give a client, a project and an HTML
        // description. The assertions expect the markup to be rendered, so tvDesc reads "Use the
        // brass valves" without tags.
        Map<String, Object> task = addTask("1", name, 0, "05:30", "InProcess", "CreatedByID", "2",
                "Description", "Use the <b>brass</b> valves", "ClientID", "2", "ProjectID", "2");
        Object taskId = task.get("TaskID");
        String today = LocalDate.now().toString();
        // A timing with an empty EndDate is one still running. It appears in lstdetail with the
        // "In Process" label.
        insert("TaskTiming", "TimingID", "TaskID", taskId, "UserID", "1", "StartDate", today + " 05:35", "EndDate", "", "Remarks", "");
        String noteFile = "valve-" + System.nanoTime() + ".txt";
        // A note by the admin with a text file attached, stored as Base64.
        insert("TaskNote", "NoteID", "TaskID", taskId, "Note", "Valve list attached", "FileName", noteFile, "FileType", "Text File",
                "FileData", base64("3 valves"), "CreatedByID", "1", "CreatedDate", today + " 05:40");
        insert("TaskFile", "FileID", "MasterTaskID", task.get("MasterTaskID"), "CompanyID", "1", "FileName", "drawing.pdf",
                "Name", "Drawing", "FileType", "Pdf Document", "FileData", base64("%PDF drawing"));
        MyTaskFragment myTask = TaskScreens.myTask();

        // Clearing first makes getNextStartedActivity return the intent from this tap rather than
        // one left from signing in.
        shadowOf(myTask.getActivity()).clearNextStartedActivities();
        row(myTask, name).findViewById(R.id.tvTaskName).performClick();
        TaskDetailActivity detail = open(shadowOf(myTask.getActivity()).getNextStartedActivity(), name);
        // tvName shows the creator, user 2. tvClient and tvProject show the names behind IDs 2,
        // and the status "InProcess" is shown as "IN PROCESS".
        assertEquals(Arrays.asList("Use the brass valves", "Ravi Employee", "Neha Rao", "Plant Audit", "IN PROCESS"),
                Arrays.asList(text(detail, R.id.tvDesc), text(detail, R.id.tvName), text(detail, R.id.tvClient),
                        text(detail, R.id.tvProject), text(detail, R.id.tvStatus)));
        assertTrue(texts(item(detail.findViewById(R.id.lstdetail), 0)).containsAll(Arrays.asList("Asha Admin", "In Process")));
        View note = item(detail.findViewById(R.id.lstNotes), 0);
        assertTrue(texts(note).containsAll(Arrays.asList("Valve list attached", "Asha Admin")));
        // Here tvFileName holds the file's Name column, "Drawing", not its FileName.
        assertEquals("Drawing", text(item(detail.findViewById(R.id.lstFiles), 0), R.id.tvFileName));

        ShadowActivity screen = shadowOf(detail);
        screen.clearNextStartedActivities();
        note.findViewById(R.id.imgIcon).performClick();
        // This note's text file is saved under WMS/Files, unlike the image note in the popup test,
        // which went under WMS/Images.
        File saved = new File(Environment.getExternalStorageDirectory(), "WMS/Files/" + noteFile);
        TestServer.waitFor(() -> saved.exists() && screen.peekNextStartedActivity() != null);
        assertEquals("3 valves", read(saved));

        // The Status check relies on the map returned by addTask showing the server's current
        // value after the tap.
        detail.findViewById(R.id.cbPause).performClick();
        TestServer.waitFor(() -> text(detail, R.id.tvStatus).equals("ON HOLD"));
        assertEquals("OnHold", column(task, "Status"));
        // cbStart resumes the paused task and brings back the in-process status.
        detail.findViewById(R.id.cbStart).performClick();
        TestServer.waitFor(() -> text(detail, R.id.tvStatus).equals("IN PROCESS"));
        assertEquals("InProcess", column(task, "Status"));

        // Deleting from the details screen also asks for confirmation, and the notes list then
        // falls back to its empty label.
        note.findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> detail.findViewById(R.id.tvEmptyNote).getVisibility() == View.VISIBLE);
        assertEquals("Note Deleted Successfully", alert());
        assertEquals(0, ((ListView) detail.findViewById(R.id.lstNotes)).getAdapter().getCount());
        assertTrue(where("TaskNote", "TaskID", taskId).isEmpty());
    }

    @Test
    public void aTaskFileSavedEarlierOpensFromTheDetails() {
        String name = "Check gauges " + System.nanoTime();
        Map<String, Object> task = addTask("1", name, 0, "05:20", "InProcess");
        String fileName = "gauges-" + System.nanoTime() + ".pdf";
        insert("TaskFile", "FileID", "MasterTaskID", task.get("MasterTaskID"), "CompanyID", "1", "FileName", fileName,
                "Name", "Gauges", "FileType", "Pdf Document", "FileData", base64("%PDF gauges"));
        MyTaskFragment myTask = TaskScreens.myTask();
        shadowOf(myTask.getActivity()).clearNextStartedActivities();
        row(myTask, name).findViewById(R.id.tvTaskName).performClick();
        TaskDetailActivity detail = open(shadowOf(myTask.getActivity()).getNextStartedActivity(), name);
        ShadowActivity screen = shadowOf(detail);

        View file = item(detail.findViewById(R.id.lstFiles), 0);
        // The first tap downloads the file and opens it once the file is on disk.
        file.performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "WMS/Files/" + fileName);
        TestServer.waitFor(() -> saved.exists() && screen.peekNextStartedActivity() != null);
        screen.clearNextStartedActivities();
        // With the file already saved, a second tap opens it at once with no waiting, and the
        // viewer gets the saved file's Uri. The popup's download icon shows an alert in that case
        // instead.
        file.performClick();
        assertEquals(Uri.fromFile(saved), screen.getNextStartedActivity().getData());
    }

    @Test
    public void aNoteAddedThroughTheDetailsNotesPopupShowsInItsNotesList() {
        String name = "Oil hinges " + System.nanoTime();
        addTask("1", name, 0, "05:50", "InProcess");
        MyTaskFragment myTask = TaskScreens.myTask();
        shadowOf(myTask.getActivity()).clearNextStartedActivities();
        row(myTask, name).findViewById(R.id.tvTaskName).performClick();
        TaskDetailActivity detail = open(shadowOf(myTask.getActivity()).getNextStartedActivity(), name);

        // cbNotes on the details screen opens the same notes popup that My Task uses.
        detail.findViewById(R.id.cbNotes).performClick();
        View notes = popupWith(R.id.listNotes);
        ((EditText) notes.findViewById(R.id.etNotes)).setText("Hinges oiled");
        notes.findViewById(R.id.tvSave).performClick();
        ListView list = detail.findViewById(R.id.lstNotes);
        // The adapter may not be set before the first load, hence the null check. The new note
        // appears in the details screen's own notes list.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(item(list, 0)).contains("Hinges oiled"));
    }

    @Test
    public void anotherPersonsTaskOpensReadOnlyFromAProjectsTaskList() {
        String name = "Measure shelves " + System.nanoTime();
        // The task belongs to user 2, so the signed-in admin is not its assignee. Project "2" puts
        // it under the project found by the search below.
        Map<String, Object> task = addTask("2", name, 0, "05:00", "NotStarted", "ClientID", "2", "ProjectID", "2");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick("Projects");
        TestServer.idleFor(200);
        drawer.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.relSearchClient).performClick();
        TestServer.idleFor(200);
        View search = drawer.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // The search button gets its listener only once the search screen has finished setting up.
        TestServer.waitFor(() -> search.findViewById(R.id.tvSearch).hasOnClickListeners());
        ((EditText) search.findViewById(R.id.etSearchText)).setText("Plant Audit");
        search.findViewById(R.id.tvSearch).performClick();
        ListView projects = search.findViewById(R.id.lvContacts);
        // The list has header views, so exactly one project result means one row beyond them.
        TestServer.waitFor(() -> projects.getAdapter().getCount() == projects.getHeaderViewsCount() + 1);
        item(projects, projects.getHeaderViewsCount()).findViewById(R.id.tvProjectName).performClick();
        // The project screen fills a static task array, and the test waits until this task is in
        // it.
        TestServer.waitFor(() -> ProjectDetailMain.projectTaskArray.stream().anyMatch(t -> name.equals(t.getSubject())));
        TestServer.idleFor(200);
        Fragment project = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        ((TabHost) project.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        TestServer.idleFor(200);
        shadowOf(drawer).clearNextStartedActivities();
        ListView tasks = project.getChildFragmentManager().findFragmentByTag("Task").getView().findViewById(R.id.lvContactTask);
        // Taps the row whose name matches. If none matches, this tap starts no activity for open
        // to use.
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if (name.equals(text(item(tasks, i), R.id.tvTaskName))) {
                item(tasks, i).findViewById(R.id.linMainView).performClick();
            }
        }
        TaskDetailActivity detail = open(shadowOf(drawer).getNextStartedActivity(), name);
        assertEquals("NOT STARTED", text(detail, R.id.tvStatus));

        // None of these four buttons has a listener for another user's task.
        for (int button : new int[]{R.id.cbStart, R.id.cbTransfer, R.id.cbComplete, R.id.cbRestart}) {
            assertFalse(detail.findViewById(button).hasOnClickListeners());
        }
        // The tap is made anyway and time allowed to pass. The server's status stays "NotStarted".
        detail.findViewById(R.id.cbStart).performClick();
        TestServer.idleFor(500);
        assertEquals("NotStarted", column(task, "Status"));
    }
}
