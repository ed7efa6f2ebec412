/*
 * Tests of the business sign-up flow, plus helpers that PlanTest reuses. chooseSignUp opens the
 * login screen's sign-up chooser and clicks one image. openSignUp takes the company image and
 * waits for the time-zone list. fill and register enter the form and submit it, waiting for a new
 * AppCompat alert that press can then answer. logIn drives the login screen and returns the intent
 * it starts; nextAlert and message read platform alerts. The tests check the Company and User rows
 * created, a stack trace reaching ExceptionLog when a reply fails to parse, the taken-email check
 * on focus loss, and password and mobile validation.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import wmsserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class SignUpTest {

    static String fresh(String prefix) {
        // nanoTime makes each call's address differ, giving for example "free" plus a long number
        // plus "@signup.example", so new sign-ups avoid addresses already stored.
        return prefix + System.nanoTime() + "@signup.example";
    }

    /** Opens the sign-up chooser on the login screen and picks one of its images; returns the screen it starts. */
    static Intent chooseSignUp(int image) {
        // The returned server is discarded; the call is made before the login screen is built.
        TestServer.get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.tvSignUp.performClick();
        // The chooser is the latest dialog after tapping sign up, and the given image view inside
        // it is clicked.
        ShadowDialog.getLatestDialog().findViewById(image).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    static BuisnessSignupActivity openSignUp() {
        Intent next = chooseSignUp(R.id.imgCompany);
        assertEquals(BuisnessSignupActivity.class.getName(), next.getComponent().getClassName());
        BuisnessSignupActivity signUp = Robolectric.buildActivity(BuisnessSignupActivity.class, next).setup().get();
        // The time-zone list is filled asynchronously, so the form is returned only once its
        // adapter is set.
        TestServer.waitFor(() -> signUp.spTimeZone.getAdapter() != null);
        return signUp;
    }

    static void fill(BuisnessSignupActivity signUp, String email, String password, String mobile) {
        signUp.etName.setText("Fresh Traders");
        signUp.etUserName.setText("Mira Owner");
        signUp.etEmail.setText(email);
        signUp.etPassword.setText(password);
        signUp.etMobile.setText(mobile);
    }

    /** Registers a fresh business in the United States; its success dialog is then the latest dialog. */
    static BuisnessSignupActivity register(BuisnessSignupActivity signUp, String email, String password) {
        // Country position 1 is stored as US, while position 0 is India.
        signUp.spCountry.setSelection(1);
        // Idling lets the country selection's listener run before the form is filled.
        TestServer.idleFor(100);
        fill(signUp, email, password, "9811122233");
        // The current dialog is captured, so the wait below can tell a new dialog from an old one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        signUp.tvLogin.performClick();
        // Both conditions are needed: a different dialog that is also an AppCompat alert, the type
        // press later casts to.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        return signUp;
    }

    /** Presses a button of the latest (AppCompat) alert. */
    static void press(int button) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets whatever the button starts run before the caller checks it.
        TestServer.idleFor(100);
    }

    /** Logs in through the login screen; returns the screen started (null when refused). */
    static Intent logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUser)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        // Clearing first makes the returned intent come only from this login click.
        shadowOf(login).clearNextStartedActivities();
        login.tvLogin.performClick();
        // The progress bar goes away when the login request ends; a refused login starts nothing,
        // so null is returned.
        TestServer.waitFor(() -> login.pBar.getVisibility() == View.GONE);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Waits for an alert other than the one shown before the action. */
    static android.app.AlertDialog nextAlert(android.app.AlertDialog before) {
        // Compares by identity with the alert captured before the action, so only a newly shown
        // alert ends the wait.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(android.app.AlertDialog alert) {
        return shadowOf(alert).getMessage().toString();
    }

    @Test
    public void aNewBusinessIsRegisteredAndItsAdminCanLogIn() {
        Db db = TestServer.get().db;
        String email = fresh("owner");
        BuisnessSignupActivity signUp = openSignUp();
        // The country spinner has one item per Country row.
        assertEquals(db.rows("Country").size(), signUp.spCountry.getCount());
        assertEquals("India", signUp.spCountry.getItemAtPosition(0));
        assertEquals("(UTC) Coordinated Universal Time", signUp.spTimeZone.getItemAtPosition(1));

        register(signUp, email, "secret1");
        Map<String, Object> company = db.find("Company", "CompanyEmailID", email);
        assertEquals("Fresh Traders", company.get("CompanyName"));
        assertEquals("US", company.get("CountryCode"));
        Map<String, Object> admin = db.find("User", "UserName", email);
        assertEquals("Admin", admin.get("Type"));
        assertEquals("Mira Owner", admin.get("Name"));
        // The admin user is linked to the new company through CompanyID.
        assertEquals(company.get("CompanyID"), admin.get("CompanyID"));

        // The new credentials work at once: logging in opens DrawerActivity.
        assertEquals(DrawerActivity.class.getName(), logIn(email, "secret1").getComponent().getClassName());
    }

    @Test
    public void aReplyThatFailsToParseSendsItsStackTraceToTheErrorLog() {
        Db db = TestServer.get().db;
        BuisnessSignupActivity signUp = openSignUp();
        // Submitting an email that already exists must produce a reply that onResponceRetrive
        // fails to parse, as the trace check below requires.
        fill(signUp, "admin@demo.example", "secret1", "9811122233");
        // The count is taken before submitting, so the first new log row sits at index logged.
        int logged = db.rows("ExceptionLog").size();
        signUp.tvLogin.performClick();
        TestServer.waitFor(() -> db.rows("ExceptionLog").size() > logged);
        String trace = (String) db.rows("ExceptionLog").get(logged).get("StackTrace");
        // The trace is passed as the assertion message, so a failure prints it.
        assertTrue(trace, trace.contains("JSONException") && trace.contains("BuisnessSignupActivity.onResponceRetrive"));
    }

    @Test
    public void leavingTheEmailFieldFlagsAnAddressAlreadyTaken() {
        BuisnessSignupActivity signUp = openSignUp();
        signUp.etEmail.setText("admin@demo.example");
        // Moving focus from email to password fires the email field's focus-loss check.
        signUp.etEmail.requestFocus();
        signUp.etPassword.requestFocus();
        TestServer.waitFor(() -> signUp.etEmail.getError() != null);
        assertEquals("EmailId already registered", signUp.etEmail.getError().toString());
    }

    @Test
    public void aShortPasswordOrMobileIsRefused() {
        Db db = TestServer.get().db;
        int companies = db.rows("Company").size();
        BuisnessSignupActivity signUp = openSignUp();
        // "abcd" has 4 characters, one below the 5-character minimum.
        fill(signUp, fresh("short"), "abcd", "9811122233");
        signUp.tvLogin.performClick();
        assertEquals("Please enter minimum 5 character password", signUp.etPassword.getError().toString());
        // A 7-digit mobile is refused as too short.
        fill(signUp, fresh("short"), "abcde", "9811122");
        signUp.tvLogin.performClick();
        assertEquals("Please enter valid mobile number", signUp.etMobile.getError().toString());
        // The error is cleared, so the non-null check below proves the 16-digit number raised a
        // new error.
        signUp.etMobile.setError(null);
        signUp.etMobile.setText("9811122233445566");
        signUp.tvLogin.performClick();
        assertNotNull(signUp.etMobile.getError());
        // Waiting 500 ms shows that no request was sent: the Company count is unchanged and no
        // screen started.
        TestServer.idleFor(500);
        assertEquals(companies, db.rows("Company").size());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }
}
