/*
 * Tests of app start: how SplashActivity routes depending on a saved sign-in, and the AutoStartUp
 * background service. launch builds the splash screen and idles 2500 ms of scheduler time so its
 * delayed step runs. With a sign-in saved by TestServer.signIn, the splash should open
 * DrawerActivity, or show an Invalid Username or Password alert when the server's password has
 * changed. The last test clears the app's main user and checks that AutoStartUp loads it again
 * from the server.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.Intent;

import com.beldetia.wms.AutoStartUp;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class StartTest {

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestServer.idleFor(2500);
        return splash;
    }

    @Test
    public void withoutSavedSignInTheSplashOpensLogin() {
        SplashActivity splash = launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("Login", login.tvLogin.getText().toString());
    }

    @Test
    public void aSavedSignInLogsInAgainAndOpensTheMainScreen() {
        TestServer.signIn("emp@demo.example", "emp12345");
        SplashActivity splash = launch();
        // The login made from the saved sign-in is asynchronous, so the test waits for a started
        // activity.
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(DrawerActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPasswordChangedOnTheServerShowsTheFailureDialog() {
        TestServer.signIn("admin@demo.example", "admin123");
        Map<String, Object> admin = TestServer.get().db.find("User", "UserID", "1");
        // Changing the stored password makes the saved credentials stale; the finally block
        // restores it so later tests can still sign in as the admin.
        admin.put("Password", "changed-elsewhere");
        try {
            SplashActivity splash = launch();
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
            assertEquals("Invalid Username or Password",
                    shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            admin.put("Password", "admin123");
        }
    }

    @Test
    public void theBackgroundServiceRefreshesTheSignedInUser() {
        TestServer.signIn("emp@demo.example", "emp12345");
        // Signing in makes the application start AutoStartUp, so the service intent is read from
        // App's shadow.
        Intent started = shadowOf(App.getInstance()).getNextStartedService();
        assertEquals(AutoStartUp.class.getName(), started.getComponent().getClassName());
        // The main user is cleared, so a user found later proves the service loaded it.
        App.getInstance().setMainUser(null);
        Robolectric.buildService(AutoStartUp.class, started).create();
        // Sixty seconds of scheduler time let the service's timed refresh run; the wait then
        // covers the server reply.
        TestServer.idleFor(60000);
        TestServer.waitFor(() -> App.getInstance().getMainUser() != null);
        assertEquals("Ravi Employee", App.getInstance().getMainUser().getName());
        assertEquals("Employee", App.getInstance().getType());
    }
}
