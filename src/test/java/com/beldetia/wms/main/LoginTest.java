/*
 * Checks LoginActivity against the test server: a correct login with remember checked opens
 * DrawerActivity and fills the "task_prefrence" preferences and the App state, a remembered
 * session logs in by itself, a wrong password shows the server's message, and empty fields get
 * errors. loginWith fills both fields, checks remember and presses login, then returns the
 * activity so each test can wait on it or read its views.
 */
package com.beldetia.wms.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class LoginTest {

    private LoginActivity loginWith(String user, String password) {
        // TestServer.get() is called before the activity is built; its result is not used here.
        TestServer.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUser)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.cbRemember.setChecked(true);
        login.tvLogin.performClick();
        return login;
    }

    @Test
    public void theSeedAdminLogsInAndIsRemembered() {
        LoginActivity login = loginWith("admin@demo.example", "admin123");
        // The login answer is asynchronous, so the test waits until an activity has been started
        // before reading it.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isLogin", false));
        // The admin is stored under user id "1", and login type and user are also set on the App
        // instance.
        assertEquals("1", prefs.getString("user_id", ""));
        assertEquals("Asha Admin", App.getInstance().getMainUser().getName());
        assertEquals("Admin", App.getInstance().getType());
    }

    @Test
    public void aRememberedLoginLogsInAgainAndKeepsTheUserName() {
        // After signIn has stored a remembered login, a new LoginActivity must start the drawer
        // with no typing, keeping the stored user name.
        TestServer.signIn("emp@demo.example", "emp12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(DrawerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);
        assertEquals("emp@demo.example", prefs.getString("user_name", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswer() {
        LoginActivity login = loginWith("admin@demo.example", "wrong-pass");
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Invalid Username or Password",
                shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);
        // containsValue checks that no preference entry holds the rejected password.
        assertFalse(prefs.getAll().containsValue("wrong-pass"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // The empty-field errors are set synchronously by the click, so no wait is needed.
        LoginActivity login = loginWith("", "x");
        assertEquals("Please Fill User Name", ((EditText) login.findViewById(R.id.etUser)).getError().toString());
        login = loginWith("admin@demo.example", "");
        assertEquals("Please Fill Password", ((EditText) login.findViewById(R.id.etPassword)).getError().toString());
    }
}
