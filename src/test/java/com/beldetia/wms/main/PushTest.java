/*
 * Tests of push messaging: registering the device with the test server, registering again after a
 * token refresh, turning incoming push messages into notifications, and sending error reports
 * through CallRequests. register runs MyGcmRegistrationService's onHandleIntent by reflection and
 * reads the token it saved under gcm_id in the task_prefrence preferences. It then waits until the
 * server's Device row for user 2 carries that token. The notification tests start
 * MyGcmListenerService with a RECEIVE intent carrying message, title, ticker and type extras, then
 * inspect what the shadow NotificationManager recorded.
 */
package com.beldetia.wms.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.MyGcmListenerService;
import com.beldetia.wms.common_utils.MyGcmRegistrationService;
import com.beldetia.wms.common_utils.MyInstanceIdListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class PushTest {

    private static String register(Intent intent) throws Exception {
        // create() only sets the service up; the intent is handled by the direct call below.
        MyGcmRegistrationService service = Robolectric.buildIntentService(MyGcmRegistrationService.class, intent).create().get();
        // onHandleIntent is not public, so setAccessible lets the test run it synchronously on the
        // test thread.
        Method handle = MyGcmRegistrationService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE)
                .getString("gcm_id", "");
        // The upload reaches the server asynchronously, so the Device row of user 2 is polled
        // until its Token equals the saved one.
        TestServer.waitFor(() -> {
            Map<String, Object> device = TestServer.get().db.find("Device", "UserID", "2");
            return device != null && token.equals(device.get("Token"));
        });
        return token;
    }

    @Test
    public void theMainScreenRegistersTheDeviceAndATokenRefreshRegistersAgain() throws Exception {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        Intent started;
        // Signing in starts several services, so the loop skips started services until it reaches
        // the registration service.
        do {
            started = shadowOf(drawer).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(MyGcmRegistrationService.class.getName()));
        String first = register(started);

        // An intent with the InstanceID action stands for a token refresh, and startCommand
        // delivers it to the listener service.
        Robolectric.buildService(MyInstanceIdListenerService.class, new Intent("com.google.android.gms.iid.InstanceID"))
                .create().startCommand(0, 1);
        // The listener starts the registration service through the application, so the next
        // started service is read from the application's shadow.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyGcmRegistrationService.class.getName(), again.getComponent().getClassName());
        // Registering a second time must yield a token different from the first.
        assertNotEquals(first, register(again));
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "/topics/global").putExtra("message", "Task assigned to you")
                .putExtra("contentTitle", "WMS").putExtra("tickerText", "New task").putExtra("type", "0");
        Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is shown for the one message.
        assertEquals(1, shown.size());
        assertEquals("Task assigned to you", shadowOf(shown.get(0)).getContentText().toString());
        // The shadow of the notification's PendingIntent gives the intent it would launch, which
        // should be the splash screen with the message's type.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("0", opens.getStringExtra("type"));
    }

    @Test
    public void twoPushMessagesEachOpenWithTheirOwnType() {
        for (String type : new String[]{"0", "2"}) {
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("from", "/topics/global").putExtra("message", "Message of type " + type)
                    .putExtra("contentTitle", "WMS").putExtra("tickerText", "New").putExtra("type", type);
            Robolectric.buildService(MyGcmListenerService.class, message).create().startCommand(0, 1);
        }
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Both notifications are kept, so the second message did not replace the first.
        assertEquals(2, shown.size());
        // Each notification's text must name the type found in its own content intent, so the two
        // content intents did not end up sharing extras.
        for (Notification notification : shown) {
            assertEquals(shadowOf(notification).getContentText().toString(),
                    "Message of type " + shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("type"));
        }
    }

    @Test
    public void anErrorReportReachesTheServersLog() {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        new CallRequests(drawer).setExceptionLog("Report from PushTest", "at PushTest");
        // The report reaches the server asynchronously, so the ExceptionLog row is polled for by
        // its message.
        TestServer.waitFor(() -> TestServer.get().db.find("ExceptionLog", "Message", "Report from PushTest") != null);
        assertEquals("Android", TestServer.get().db.find("ExceptionLog", "Message", "Report from PushTest").get("Source"));
    }
}
