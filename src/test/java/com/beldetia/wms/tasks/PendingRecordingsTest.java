/*
 * Checks the popup listing call recordings that the user kept instead of deleting, which appears
 * once the dashboard opens. keep goes through the same steps a contact screen takes after a call.
 * It writes a .3gp file into the upload folder, calls Utils.convertFile and
 * Utils.deleteAudioFileAlert, and answers No. This leaves the file on disk and adds it to a list
 * in shared preferences. The tests then open the dashboard, choose a recording in the popup's
 * spinner and press Upload or Delete. Afterwards they check the file on disk, the server's
 * TaskFile and Task rows, and the stored list.
 */
package com.beldetia.wms.tasks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.tasks.TaskScreens.alert;
import static com.beldetia.wms.tasks.TaskScreens.base64;
import static com.beldetia.wms.tasks.TaskScreens.column;
import static com.beldetia.wms.tasks.TaskScreens.where;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(WmsTestRunner.class)
public class PendingRecordingsTest {

    /** A call recording the user chose to keep (answering No to deleting it), as the contact screens do. */
    static File keep(DrawerActivity drawer, String clientId, String content) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "WMS/UPLOAD_CALL_RECORD_FOLDER");
        // mkdirs creates any missing parent folders; when they already exist it returns false
        // without throwing.
        folder.mkdirs();
        // nanoTime keeps each kept recording's name distinct, so pick can find it in the spinner
        // by name.
        File recording = new File(folder, "call" + System.nanoTime() + ".3gp");
        Files.write(recording.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Utils.convertFile(recording, folder);
        // duration is static, so the value set here stays for later calls in the same run unless
        // it is set again.
        Utils.duration = "42";
        Utils.deleteAudioFileAlert(drawer, clientId);
        // The negative button is the No answer, which keeps the file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets queued work on the main looper run before the next recording or screen is set up.
        TestServer.idleFor(10);
        return recording;
    }

    /**
     * Searches the shown dialogs from newest to oldest and returns the first one that is still
     * showing and has an Upload view, or null. Skipping dismissed dialogs matters because a fresh
     * popup replaces the old one after an upload.
     */
    static Dialog pendingFiles() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.tvUpload) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The list of kept recordings as the app stores it. */
    static String stored() {
        // Mode 0 is MODE_PRIVATE. The empty-string default means the contains checks see false
        // instead of failing when nothing is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pendingFiles", 0).getString("RecordedFilesClientIds", "");
    }

    /**
     * Selects the spinner entry whose text equals the file's name and idles so the selection
     * listener runs. If no entry matches, the selection stays as it was.
     */
    static void pick(Dialog dialog, File recording) {
        Spinner files = dialog.findViewById(R.id.spPendingFiles);
        for (int i = 0; i < files.getCount(); i++) {
            if (recording.getName().equals(files.getItemAtPosition(i))) {
                files.setSelection(i);
                TestServer.idleFor(100);
            }
        }
    }

    @Test
    public void aKeptRecordingIsUploadedAnotherDeleted() throws Exception {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // The two recordings get different clients, "2" and "1", so the Task check below can tell
        // which recording was uploaded.
        File upload = keep(drawer, "2", "first call audio");
        File discard = keep(drawer, "1", "second call audio");
        TaskScreens.dashboard(drawer, R.id.cbMyTask);

        Dialog dialog = pendingFiles();
        assertNotNull(dialog);
        assertEquals(2, ((Spinner) dialog.findViewById(R.id.spPendingFiles)).getCount());
        pick(dialog, upload);
        dialog.findViewById(R.id.tvUpload).performClick();
        // The upload finishes asynchronously, so the test waits for its alert.
        TestServer.waitFor(() -> "File uploaded successfully!".equals(alert()));
        assertFalse(upload.exists());
        Map<String, Object> file = where("TaskFile", "FileName", upload.getName()).get(0);
        // The uploaded FileData is the Base64 of exactly the bytes written to the file.
        assertEquals(base64("first call audio"), column(file, "FileData"));
        Map<String, Object> task = where("Task", "MasterTaskID", file.get("MasterTaskID")).get(0);
        // The upload also creates a Telephonic task for user 1, the signed-in admin, with the
        // client passed to keep. The three values are joined into one string so a failure shows
        // them all.
        assertEquals("Telephonic 1 2", column(task, "TaskType") + " " + column(task, "UserID") + " " + column(task, "ClientID"));
        // Only the uploaded name leaves the stored list; the other kept recording stays pending.
        assertFalse(stored().contains(upload.getName()));
        assertTrue(stored().contains(discard.getName()));

        Dialog again = pendingFiles();
        // After the upload a new popup is shown with only the remaining recording.
        assertEquals(1, ((Spinner) again.findViewById(R.id.spPendingFiles)).getCount());
        pick(again, discard);
        again.findViewById(R.id.tvDelete).performClick();
        // The delete alert is checked at once, without waiting.
        assertEquals("File deleted successfully!", alert());
        assertFalse(discard.exists());
        // A deleted recording never reaches the server.
        assertTrue(where("TaskFile", "FileName", discard.getName()).isEmpty());
        assertFalse(stored().contains(discard.getName()));
    }

    @Test
    public void aRecordingKeptBeforeARestartIsStillUploadedForItsClient() throws Exception {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        File earlier = keep(drawer, "2", "call before the restart");
        // the app starts anew: only the stored list is left
        Utils.strSharedPreference = "";
        // A second recording is kept after the reset. The earlier one must still be offered
        // afterwards, with its own client.
        keep(drawer, "1", "call after the restart");
        TaskScreens.dashboard(drawer, R.id.cbMyTask);

        Dialog dialog = pendingFiles();
        pick(dialog, earlier);
        dialog.findViewById(R.id.tvUpload).performClick();
        TestServer.waitFor(() -> "File uploaded successfully!".equals(alert()));
        Map<String, Object> file = where("TaskFile", "FileName", earlier.getName()).get(0);
        assertEquals(base64("call before the restart"), column(file, "FileData"));
        // The uploaded task carries client "2" from before the reset, not the "1" of the later
        // recording.
        assertEquals("2", column(where("Task", "MasterTaskID", file.get("MasterTaskID")).get(0), "ClientID"));
    }
}
