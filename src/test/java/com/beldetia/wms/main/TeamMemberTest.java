/*
 * Drives the admin's add-team-member screen against the test server and checks the User rows it
 * leaves behind. openAddTeam signs in as the admin, taps the add-team link in Settings, checks
 * that the started intent targets AddTeamMemberActivity and builds that activity from the same
 * intent. leaveEmail types an email and moves focus away so the screen checks it, then waits for
 * its progress bar to hide. One test registers two members under unique emails, deleting the
 * second again, and the other shows that an email already in use is flagged and adds no row.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.view.View;

import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import wmsserver.Db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class TeamMemberTest {

    static AddTeamMemberActivity openAddTeam() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Clearing the started-activity queue first makes getNextStartedActivity below return the
        // intent fired by the add-team click, not one queued during sign-in.
        shadowOf(drawer).clearNextStartedActivities();
        TestServer.show(drawer, SettingsFragment.newInstance()).tvAddTeam.performClick();
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(AddTeamMemberActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views can be filled
        // in and clicked straight away.
        return Robolectric.buildActivity(AddTeamMemberActivity.class, next).setup().get();
    }

    /**
     * Focusing the email field and then the name field makes the email field lose focus; the wait
     * on pBar lets the resulting check finish before the caller types on or reads the field's
     * error.
     */
    static void leaveEmail(AddTeamMemberActivity add, String email) {
        add.etEmail.setText(email);
        add.etEmail.requestFocus();
        add.etName.requestFocus();
        TestServer.waitFor(() -> add.pBar.getVisibility() != View.VISIBLE);
    }

    @Test
    public void theAdminAddsATeamMemberWhoCanLogIn() {
        Db db = TestServer.get().db;
        AddTeamMemberActivity add = openAddTeam();
        // The admin's company id is "1"; the stored member row is expected to carry the same
        // CompanyID further down.
        assertEquals("1", add.companyId);
        // The nanoTime suffix keeps the email unique on a test server shared across tests, so the
        // registration is never refused as taken.
        String email = "member" + System.nanoTime() + "@team.example";
        add.etName.setText("Tara Member");
        leaveEmail(add, email);
        add.etMobile.setText("98765432");
        add.etPassword.setText("teampass");
        // The latest dialog is kept so nextAlert can tell the registration's reply apart from an
        // older alert.
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        add.tvLogin.performClick();
        assertEquals("Your registration is successful", SignUpTest.message(SignUpTest.nextAlert(before)));
        // The email field is emptied after success, and the second registration below types into
        // that reset form.
        assertEquals("", add.etEmail.getText().toString());

        String next = "member" + System.nanoTime() + "@team.example";
        try {
            add.etName.setText("Tom Member");
            leaveEmail(add, next);
            add.etMobile.setText("98765432");
            add.etPassword.setText("teampass");
            before = ShadowAlertDialog.getLatestAlertDialog();
            add.tvLogin.performClick();
            assertEquals("Your registration is successful", SignUpTest.message(SignUpTest.nextAlert(before)));
            // No gender is entered on the form, so this checks the value stored when none is
            // given.
            assertEquals("Male", db.find("User", "UserName", next).get("Gender"));
        } finally {
            // the second member is removed again, so the demo company's team (which later tests list, e.g. Search Task's
            // team mates) and the next user id stay as they were
            synchronized (db) {
                db.delete("User", "UserName", next);
            }
        }

        // Checked after the finally, since the first member stays in the Db and must be able to
        // log in with the password typed above.
        Map<String, Object> member = db.find("User", "UserName", email);
        assertEquals("1", member.get("CompanyID"));
        assertEquals("Tara Member", member.get("Name"));
        assertEquals(DrawerActivity.class.getName(), SignUpTest.logIn(email, "teampass").getComponent().getClassName());
    }

    @Test
    public void aTakenEmailIsRefused() {
        Db db = TestServer.get().db;
        // Counted before the screen opens, so the last assertion proves the refused registration
        // added no row.
        int users = db.rows("User").size();
        AddTeamMemberActivity add = openAddTeam();
        leaveEmail(add, "emp@demo.example");
        // The email check runs on focus loss alone, before any click on the register button.
        assertEquals("Username already registered", add.etEmail.getError().toString());
        add.etMobile.setText("98765432");
        add.etPassword.setText("teampass");
        add.tvLogin.performClick();
        // Here the latest alert is read directly, without nextAlert waiting for a newer one.
        assertEquals("Please provide valid user name", SignUpTest.message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(users, db.rows("User").size());
    }
}
