/*
 * Covers the forgot-password and change-password screens against the test server's Db. openForgot
 * follows the login screen's link to ForgotPasswordActivity, and askReset submits a user name and
 * returns the alert that follows. freshUser stores a copy of the seed employee under a new name
 * and password, so each change test alters its own user. openChangePassword signs that user in,
 * shows SettingsFragment and opens ChangePassFragment in the container.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import wmsserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class PasswordTest {

    static ForgotPasswordActivity openForgot() {
        TestServer.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Activities started while the login screen was set up are cleared, so the next one read
        // comes from the forgot-password click.
        shadowOf(login).clearNextStartedActivities();
        login.tvForgotPass.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
    }

    static AlertDialog askReset(ForgotPasswordActivity forgot, String user) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        forgot.etUserName.setText(user);
        forgot.tvUpdate.performClick();
        return SignUpTest.nextAlert(before);
    }

    /** A fresh employee of the demo company (a copy of the seed employee), stored on the server. */
    static String freshUser(String password) {
        Db db = TestServer.get().db;
        String name = "pw" + System.nanoTime() + "@demo.example";
        // The copy constructor makes a new map, so the puts below leave the seed employee's row
        // unchanged.
        Map<String, Object> user = new LinkedHashMap<>(db.find("User", "UserID", "2"));
        user.put("UserName", name);
        user.put("EmailID", name);
        user.put("Password", password);
        db.insert("User", "UserID", user);
        return name;
    }

    static ChangePassFragment openChangePassword(String user, String password) {
        DrawerActivity drawer = TestServer.signIn(user, password);
        shadowOf(drawer).clearNextStartedActivities();
        TestServer.show(drawer, SettingsFragment.newInstance()).tvChangePass.performClick();
        TestServer.idleFor(100);
        return (ChangePassFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aKnownUserIsToldToCheckTheMailAndSentToLogin() {
        Db db = TestServer.get().db;
        int resets = db.rows("PasswordReset").size();
        SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", 0);
        // isLogin is set first so that the test can show a successful reset request clears it;
        // commit writes it synchronously.
        login.edit().putBoolean("isLogin", true).commit();
        ForgotPasswordActivity forgot = openForgot();
        AlertDialog sent = askReset(forgot, "emp@demo.example");
        assertEquals("Please check your mail to recover the password", SignUpTest.message(sent));
        assertFalse(login.getBoolean("isLogin", true));
        // Exactly one PasswordReset row is added, at index resets, for the seed employee's UserID
        // "2".
        assertEquals(resets + 1, db.rows("PasswordReset").size());
        assertEquals("2", db.rows("PasswordReset").get(resets).get("UserID"));
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Confirming the alert opens the login screen with extra frm set to 1.
        assertEquals(1, next.getIntExtra("frm", 0));
    }

    @Test
    public void anUnknownUserIsRefused() {
        Db db = TestServer.get().db;
        int resets = db.rows("PasswordReset").size();
        ForgotPasswordActivity forgot = openForgot();
        // An unknown name gives an alert, adds no reset row and starts no activity.
        assertEquals("Please provide valid details", SignUpTest.message(askReset(forgot, "nobody@nowhere.example")));
        assertEquals(resets, db.rows("PasswordReset").size());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void theNewPasswordWorksAtTheNextLoginAndTheOldOneNoLonger() {
        String user = freshUser("oldpass1");
        ChangePassFragment change = openChangePassword(user, "oldpass1");
        change.etCurrentPass.setText("oldpass1");
        change.etChangePass.setText("newpass2");
        change.etChangeConfPass.setText("newpass2");
        change.tvUpdate.performClick();
        // The update is asynchronous; the started login screen marks that it has finished.
        TestServer.waitFor(() -> shadowOf(change.getActivity()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(change.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("newpass2", TestServer.get().db.find("User", "UserName", user).get("Password"));

        // The old password now fails: logIn returns null and the alert shows the server's refusal.
        assertNull(SignUpTest.logIn(user, "oldpass1"));
        assertEquals("Invalid Username or Password", SignUpTest.message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(DrawerActivity.class.getName(), SignUpTest.logIn(user, "newpass2").getComponent().getClassName());
    }

    @Test
    public void aConfirmationThatLacksTheNewPasswordsTrailingSpaceIsRefused() {
        String user = freshUser("oldpass1");
        try {
            ChangePassFragment change = openChangePassword(user, "oldpass1");
            change.etCurrentPass.setText("oldpass1");
            // The new password ends with a space that the confirmation lacks, so the two differ
            // and the error is set on the confirmation field.
            change.etChangePass.setText("newpass2 ");
            change.etChangeConfPass.setText("newpass2");
            change.tvUpdate.performClick();
            assertEquals("Password doesn't match", String.valueOf(change.etChangeConfPass.getError()));
            // Idling gives any request time to reach the server before the stored password is
            // checked as unchanged.
            TestServer.idleFor(500);
            assertEquals("oldpass1", TestServer.get().db.find("User", "UserName", user).get("Password"));
        } finally {
            // the fresh employee is removed again, so the demo company's team and the next user id stay as they were
            synchronized (TestServer.get().db) {
                TestServer.get().db.delete("User", "UserName", user);
            }
        }
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() {
        String user = freshUser("oldpass1");
        ChangePassFragment change = openChangePassword(user, "oldpass1");
        change.etCurrentPass.setText("guessed1");
        // Moving focus from the current-password field to the new-password field fires the check
        // of the current password.
        change.etCurrentPass.requestFocus();
        change.etChangePass.requestFocus();
        assertEquals("Entered password is incorrect", change.etCurrentPass.getError().toString());

        change.etChangePass.setText("newpass2");
        change.etChangeConfPass.setText("newpass2");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing update after the failed check gives an alert, keeps the old password and starts
        // no activity.
        change.tvUpdate.performClick();
        assertEquals("Please provide valid details", SignUpTest.message(SignUpTest.nextAlert(before)));
        assertEquals("oldpass1", TestServer.get().db.find("User", "UserName", user).get("Password"));
        assertNull(shadowOf(change.getActivity()).getNextStartedActivity());
    }
}
