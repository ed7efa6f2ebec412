/*
 * Tests of the Settings screen and the notification preferences it leads to. openSettings signs
 * in, taps the drawer's settings icon and returns the fragment now in the container. push delivers
 * a message of a given type to MyGcmListenerService, and notifications counts what the shadow
 * NotificationManager has recorded. The tests check which Settings rows an admin and an employee
 * see, and that ticking the task checkbox stores cbTask and stops type 1 pushes while type 2
 * pushes still appear. They also check that clicking tone and vibrate changes the sound and
 * vibration of later notifications.
 */
package com.beldetia.wms.main;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.common_utils.MyGcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class SettingsTest {

    /** Opens Settings from the menu's settings icon. */
    static SettingsFragment openSettings(String user, String password) {
        DrawerActivity drawer = TestServer.signIn(user, password);
        drawer.findViewById(R.id.ivSetting).performClick();
        // Idling lets the fragment transaction commit before the container is read.
        TestServer.idleFor(100);
        // The cast assumes the settings icon put SettingsFragment in the container; any other
        // fragment throws ClassCastException.
        return (SettingsFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void push(String type) {
        // Unlike the PushTest messages, this one carries no from extra.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message", "New work for you").putExtra("contentTitle", "WMS")
                .putExtra("tickerText", "WMS").putExtra("type", type);
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
    }

    static int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    @Test
    public void theRowsShownDependOnTheRights() {
        SettingsFragment admin = openSettings("admin@demo.example", "admin123");
        // The admin sees the configure, add-team and upgrade rows.
        assertNotNull(admin.llConfigureWms);
        assertNotNull(admin.tvAddTeam);
        assertNotNull(admin.tvUpgradePlan);

        SettingsFragment employee = openSettings("emp@demo.example", "emp12345");
        // Checked by looking the views up, so these rows must be absent from the employee's layout
        // itself.
        assertNull(employee.getView().findViewById(R.id.llConfigureWms));
        assertNull(employee.getView().findViewById(R.id.tvAddTeam));
        assertNull(employee.getView().findViewById(R.id.tvUpgradePlan));
        assertNotNull(employee.tvNotfSettings);
        assertNotNull(employee.tvChangePass);
    }

    @Test
    public void mutingTaskNotificationsSuppressesTypeOnePushes() {
        SettingsFragment settings = openSettings("emp@demo.example", "emp12345");
        settings.tvNotfSettings.performClick();
        TestServer.idleFor(100);
        Fragment shown = settings.getActivity().getSupportFragmentManager().findFragmentById(R.id.container);
        // The notification-settings fragment now fills the container, and its task checkbox is
        // taken from that fragment's view.
        CheckBox cbTask = (CheckBox) shown.getView().findViewById(R.id.cbTask);

        // Before muting, a type 1 push adds one notification.
        push("1");
        assertEquals(1, notifications());
        // Ticking the box stores true under cbTask in DrawerActivity.sharedPref.
        cbTask.performClick();
        assertTrue(DrawerActivity.sharedPref.getBoolean("cbTask", false));
        push("1");
        // The count stays at 1 because the muted type 1 push adds nothing.
        assertEquals(1, notifications());
        push("2");
        // Muting task notifications leaves type 2 pushes showing.
        assertEquals(2, notifications());
    }

    @Test
    public void untickedToneAndVibrateSilenceAPush() {
        SettingsFragment settings = openSettings("emp@demo.example", "emp12345");
        settings.tvNotfSettings.performClick();
        TestServer.idleFor(100);
        android.view.View shown = settings.getActivity().getSupportFragmentManager().findFragmentById(R.id.container).getView();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        push("2");
        android.app.Notification first = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull(first.sound);
        // Masks defaults with DEFAULT_VIBRATE, so the check passes only when the vibrate bit is
        // set.
        assertEquals(android.app.Notification.DEFAULT_VIBRATE, first.defaults & android.app.Notification.DEFAULT_VIBRATE);

        // Each of cbTone and cbVibrate is clicked twice; the push that follows must carry no sound
        // and no vibrate bit.
        for (int id : new int[]{R.id.cbTone, R.id.cbVibrate}) {
            shown.findViewById(id).performClick();
            shown.findViewById(id).performClick();
        }
        // Emptying the manager makes get(0) below return the new notification instead of the first
        // one.
        manager.cancelAll();
        push("2");
        android.app.Notification second = shadowOf(manager).getAllNotifications().get(0);
        assertNull(second.sound);
        assertEquals(0, second.defaults & android.app.Notification.DEFAULT_VIBRATE);
    }
}
