/*
 * Drives the notes and files popups that My Task opens from a task row's menu, and checks both the
 * screens and the test server's tables. Each test seeds a task, and a note or file row where
 * needed, through TaskScreens. It then signs in as the admin with only My Task ticked and taps
 * through the popup. Subjects and file names carry System.nanoTime() so lookups by subject or file
 * name find this test's rows and not rows from other tests. No real picker or viewer runs: the
 * test reads the started intent from the activity's shadow and delivers the result itself.
 */
package com.beldetia.wms.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.action;
import static com.beldetia.wms.tasks.TaskScreens.addTask;
import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.base64;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.tasks.TaskScreens.insert;
import static com.beldetia.wms.tasks.TaskScreens.item;
import static com.beldetia.wms.tasks.TaskScreens.popupWith;
import static com.beldetia.wms.tasks.TaskScreens.read;
import static com.beldetia.wms.tasks.TaskScreens.text;
import static com.beldetia.wms.tasks.TaskScreens.texts;
import static com.beldetia.wms.tasks.TaskScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notes and files of a task, from its row menu in My Task. */
@RunWith(WmsTestRunner.class)
public class NotesAndFilesTest {

    @Test
    public void addANoteWithAFileThenDownloadAndDeleteIt() throws Exception {
        String name = "Inspect pumps " + System.nanoTime();
        // Zero days puts the task on today's list. The returned map is the server row, and its
        // TaskID keys the TaskNote lookups further down.
        Map<String, Object> task = addTask("1", name, 0, "06:30", "InProcess");
        MyTaskFragment myTask = TaskScreens.myTask();
        // The shadow records activities started for a result and lets the test answer them, which
        // is how the file pick below is completed.
        ShadowActivity drawer = shadowOf(myTask.getActivity());

        action(myTask, name, R.id.cbNotes);
        View notes = popupWith(R.id.listNotes);
        // A task without notes shows the empty-list label instead of rows.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.tvEmptyList).getVisibility());
        notes.findViewById(R.id.tvSave).performClick();
        // Saving with no text is refused with this alert, and no row is written.
        assertEquals("Enter task note", alert());

        // The file must really exist because its bytes reach the server. The download check reads
        // "PNG pump" back after this local copy is deleted.
        File photo = new File(Environment.getExternalStorageDirectory(), "pump-" + System.nanoTime() + ".png");
        Files.write(photo.toPath(), "PNG pump".getBytes());
        notes.findViewById(R.id.imgFile).performClick();
        // Tapping imgFile starts an activity for a result. Answering RESULT_OK with a file Uri
        // attaches that file to the note being written.
        drawer.receiveResult(drawer.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        ((EditText) notes.findViewById(R.id.etNotes)).setText("Pump 2 leaks");
        notes.findViewById(R.id.tvSave).performClick();
        ListView list = notes.findViewById(R.id.listNotes);
        // Saving is asynchronous, so the test waits until the list holds one row and has been made
        // visible.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1 && list.getVisibility() == View.VISIBLE);
        Map<String, Object> note = where("TaskNote", "TaskID", task.get("TaskID")).get(0);
        // The server row keeps the note text, the picked file's own name and the type "Image File"
        // for this .png.
        assertEquals(Arrays.asList("Pump 2 leaks", photo.getName(), "Image File"),
                Arrays.asList(column(note, "Note"), column(note, "FileName"), column(note, "FileType")));
        View row = item(list, 0);
        // The row shows the note text and the signed-in admin as its author.
        assertTrue(texts(row).containsAll(Arrays.asList("Pump 2 leaks", "Asha Admin")));

        photo.delete();
        // Deleting the local file and clearing the recorded intents means the next checks prove
        // the file came back from the server and that the viewer intent comes from this tap.
        drawer.clearNextStartedActivities();
        row.findViewById(R.id.imgIcon).performClick();
        // Note images are saved under WMS/Images with their stored file name.
        File saved = new File(Environment.getExternalStorageDirectory(), "WMS/Images/" + photo.getName());
        // The download and the launch of the viewer finish later, so the test waits for both the
        // file and a started activity.
        TestServer.waitFor(() -> saved.exists() && drawer.peekNextStartedActivity() != null);
        assertEquals("PNG pump", read(saved));
        Intent view = drawer.getNextStartedActivity();
        // Action and Uri are joined into one string so that a failure shows both values.
        assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(saved), view.getAction() + " " + view.getData());

        row.findViewById(R.id.imgDelete).performClick();
        // The delete asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> notes.findViewById(R.id.tvEmptyList).getVisibility() == View.VISIBLE);
        assertEquals("Note Deleted Successfully", alert());
        assertTrue(where("TaskNote", "TaskID", task.get("TaskID")).isEmpty());
    }

    /**
     * Visibility of the delete icon depends on who wrote the note.
     */
    @Test
    public void onlyTheAuthorMayDeleteANote() {
        String name = "Count stock " + System.nanoTime();
        Map<String, Object> task = addTask("1", name, 0, "06:40", "OnHold");
        // The note is written straight into the server table with CreatedByID "2", a user other
        // than the signed-in admin. Empty file fields make it a note without an attachment.
        insert("TaskNote", "NoteID", "TaskID", task.get("TaskID"), "Note", "Shelf B is empty", "FileName", "", "FileType", "",
                "FileData", "", "CreatedByID", "2", "CreatedDate", java.time.LocalDate.now() + " 06:50");
        MyTaskFragment myTask = TaskScreens.myTask();

        action(myTask, name, R.id.cbNotes);
        ListView list = popupWith(R.id.listNotes).findViewById(R.id.listNotes);
        // The author's name is resolved from CreatedByID "2".
        assertEquals("Ravi Employee", text(item(list, 0), R.id.tvName));
        // For another user's note the delete icon is GONE, not just disabled.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void listTheTaskFilesThenDownloadAndOpenOne() throws Exception {
        String name = "Quote review " + System.nanoTime();
        Map<String, Object> task = addTask("1", name, 0, "06:10", "NotStarted");
        String fileName = "quote-" + System.nanoTime() + ".pdf";
        // Task files hang off MasterTaskID, not TaskID, and FileData holds the content in Base64.
        insert("TaskFile", "FileID", "MasterTaskID", task.get("MasterTaskID"), "CompanyID", "1", "FileName", fileName,
                "Name", "Quote", "FileType", "Pdf Document", "FileData", base64("%PDF quote"));
        MyTaskFragment myTask = TaskScreens.myTask();
        ShadowActivity drawer = shadowOf(myTask.getActivity());

        action(myTask, name, R.id.cbFiles);
        ListView list = popupWith(R.id.listFiles).findViewById(R.id.listFiles);
        assertEquals(1, list.getAdapter().getCount());
        View row = item(list, 0);
        // In this popup tvFileName shows the FileName column. The details screen fills the same id
        // from the Name column.
        assertEquals(fileName, text(row, R.id.tvFileName));

        drawer.clearNextStartedActivities();
        row.findViewById(R.id.imgDownload).performClick();
        // Task files are saved under WMS/Files, while note images went to WMS/Images.
        File saved = new File(Environment.getExternalStorageDirectory(), "WMS/Files/" + fileName);
        TestServer.waitFor(() -> saved.exists() && drawer.peekNextStartedActivity() != null);
        // The saved file holds the decoded bytes, not the Base64 text.
        assertEquals("%PDF quote", read(saved));
        Intent view = drawer.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(saved), view.getAction() + " " + view.getData());

        // A second tap finds the file already on disk and shows this alert instead of downloading
        // again.
        row.findViewById(R.id.imgDownload).performClick();
        assertEquals("This file Already available in your Memory", alert());
    }
}
