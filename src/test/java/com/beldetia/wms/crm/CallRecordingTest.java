/*
 * Robolectric tests of call recording started from the contact list. recordCall taps a contact's
 * mobile and picks Record Call in the dialog, then collects the MyCallRecordReceiver instances
 * registered on the application. field reads the receiver's private state by reflection. That lets
 * the tests move the shadow TelephonyManager through off-hook and idle and write the file the
 * recorder would fill. One test checks that repeated Record Call taps leave a single receiver
 * listening. The other follows a kept recording through shared preferences to the dashboard's
 * pending-files upload and the Db's TaskFile and Task rows.
 */
package com.beldetia.wms.crm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.contact.Receiver.MyCallRecordReceiver;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskDashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.crm.CrmScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A call recorded from the contact list, kept for later, is what the dashboard's pending-files upload sends. */
@RunWith(WmsTestRunner.class)
public class CallRecordingTest {

    /**
     * Reads a private field declared on the object's own class. getDeclaredField does not search
     * superclasses, so an inherited field throws NoSuchFieldException.
     */
    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Taps the contact's number and "Record Call": the receivers then listening for the call. */
    static List<MyCallRecordReceiver> recordCall(ListView contacts) {
        row(contacts, R.id.tvContactName, "Vikram Shah (Acme Traders)").findViewById(R.id.tvMobile).performClick();
        // Tapping the mobile opens the call-type dialog; idling lets it show before
        // getLatestAlertDialog reads it.
        TestServer.idleFor(10);
        // The positive button is the Record Call choice, which is expected to register a receiver
        // and start the dialer.
        tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        List<MyCallRecordReceiver> listening = new ArrayList<>();
        // Scans every receiver registered on the application and keeps only the call-recording
        // ones. A count above one means a receiver from an earlier tap is still registered.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof MyCallRecordReceiver) {
                listening.add((MyCallRecordReceiver) w.broadcastReceiver);
            }
        }
        return listening;
    }

    @Test
    public void eachRecordCallListensWithOneReceiverAlsoAfterARecordedCall() throws Exception {
        allowCalls();
        ListView contacts = contactList(admin());
        // This first tap leaves a receiver registered with no call placed.
        recordCall(contacts);
        // Back from the dialer without calling, the user records again: one receiver records the call.
        List<MyCallRecordReceiver> listening = recordCall(contacts);
        assertEquals(1, listening.size());
        // The outgoing-call broadcast reaches the registered receiver. Its telephonyManager is
        // then read so the shadow can take the call from off-hook to idle.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        TestServer.idleFor(10);
        TelephonyManager phone = (TelephonyManager) field(listening.get(0), "telephonyManager");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // That call is over and its receiver gone; the next Record Call listens again.
        assertEquals(1, recordCall(contacts).size());
    }

    @Test
    public void aRecordingKeptForLaterIsUploadedFromTheDashboardsPendingFiles() throws Exception {
        allowCalls();
        DrawerActivity drawer = admin();
        row(contactList(drawer), R.id.tvContactName, "Vikram Shah (Acme Traders)").findViewById(R.id.tvMobile).performClick();
        TestServer.idleFor(10);
        tap(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);   // "Record Call"
        // The dialer intent carries the contact's number as a tel: URI.
        assertEquals("tel:9811111111", shadowOf(drawer).getNextStartedActivity().getData().toString());

        // The user places the call: the receiver registered before dialling records it from off-hook to idle.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
        TestServer.idleFor(10);
        // The loop keeps the last matching receiver. If none is registered, receiver stays null
        // and field throws a NullPointerException.
        Object receiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            receiver = w.broadcastReceiver instanceof MyCallRecordReceiver ? w.broadcastReceiver : receiver;
        }
        TelephonyManager phone = (TelephonyManager) field(receiver, "telephonyManager");
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // The test writes known bytes into the receiver's recordFile before the call goes idle, so
        // the later upload must carry exactly these bytes.
        File recording = (File) field(receiver, "recordFile");
        byte[] audio = "#!AMR recorded voice".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(audio);     // what the recorder writes on a device
        }
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);

        // Back from the call: no upload now, and no deleting, so the recording is kept for later.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the activity is what brings up the upload question once the call
        // has ended.
        instrumentation.callActivityOnPause(drawer);
        instrumentation.callActivityOnResume(drawer);
        TestServer.idleFor(10);
        AlertDialog upload = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to upload recorded call?", shadowOf(upload).getMessage().toString());
        // Declining the upload leads to the delete question; declining that as well keeps the
        // file.
        tap(upload, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog delete = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to delete recorded call?", shadowOf(delete).getMessage().toString());
        tap(delete, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("File saved temporary successfully!", lastMessage());
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("pendingFiles", Context.MODE_PRIVATE)
                .getString("RecordedFilesClientIds", "");
        assertTrue(kept, kept.contains(",1-" + recording.getName() + "-"));
        assertTrue(recording.exists());

        // The dashboard offers the pending files; uploading sends the recording for that contact.
        TestServer.show(drawer, TaskDashboardFragment.newInstance());
        // Of all the dialogs shown, the loop keeps the last one that is still showing and holds
        // the spPendingFiles spinner. That one is the pending-files dialog.
        Dialog pending = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            pending = shown.isShowing() && shown.findViewById(R.id.spPendingFiles) != null ? shown : pending;
        }
        pick((Spinner) pending.findViewById(R.id.spPendingFiles), recording.getName());
        pending.findViewById(R.id.tvUpload).performClick();
        Db db = TestServer.get().db;
        // A successful upload removes the local file, so its disappearance marks the end of the
        // upload.
        TestServer.waitFor(() -> !recording.exists());
        Map<String, Object> file = db.find("TaskFile", "FileName", recording.getName());
        // FileData must be the Base64 of the exact bytes written, encoded without line breaks.
        assertEquals(Base64.encodeToString(audio, Base64.NO_WRAP), file.get("FileData"));
        // The TaskFile row links by MasterTaskID to its Task. That Task must have ClientID "1" and
        // UserID "1".
        Map<String, Object> task = db.find("Task", "MasterTaskID", Db.text(file.get("MasterTaskID")));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(task.get("ClientID"), task.get("UserID")));
    }
}
