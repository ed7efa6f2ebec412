/*
 * Walks the team-member sign-up path: choosing that role on the sign-up screen, identifying the
 * company by its code and security code, then registering on EmpRegisterActivity and checking the
 * stored User row and a later login. openJoin and identify reach and fill the company step, and
 * leaveUserName triggers the server's name check through a focus change. Alerts and login go
 * through the SignUpTest helpers, with each alert compared against the one shown before the
 * action.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import wmsserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class JoinCompanyTest {

    static EmpCompDetailAcititvy openJoin() {
        Intent next = SignUpTest.chooseSignUp(R.id.imgTeamMember);
        assertEquals(EmpCompDetailAcititvy.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EmpCompDetailAcititvy.class, next).setup().get();
    }

    static void identify(EmpCompDetailAcititvy join, String code, String securityCode) {
        join.etBuisness.setText(code);
        join.etSecurityCode.setText(securityCode);
        join.tvIdentify.performClick();
    }

    /** Leaves the username field, which asks the server whether the name is free. */
    static void leaveUserName(EmpRegisterActivity register, String name) {
        register.etUserName.setText(name);
        // Focusing the name field and then another field is what fires the check; a hidden
        // progress bar marks that the answer has arrived.
        register.etUserName.requestFocus();
        register.etEmail.requestFocus();
        TestServer.waitFor(() -> register.pBar.getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void anEmployeeJoinsTheDemoCompanyAndCanLogIn() {
        Db db = TestServer.get().db;
        EmpCompDetailAcititvy join = openJoin();
        // The company step answers asynchronously, so the test waits for a started activity and
        // then expects company id "1" as its extra.
        identify(join, "C1001", "4321");
        TestServer.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        Intent next = shadowOf(join).getNextStartedActivity();
        assertEquals(EmpRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("CompanyId"));

        EmpRegisterActivity register = Robolectric.buildActivity(EmpRegisterActivity.class, next).setup().get();
        // nanoTime keeps the user name from matching rows left by earlier runs in the shared Db.
        String userName = "joiner" + System.nanoTime();
        leaveUserName(register, userName);
        register.etName.setText("Jo Joiner");
        register.etEmail.setText(userName + "@join.example");
        register.etMobile.setText("9876543210");
        register.etPassword.setText("joinpass");
        // The alert shown before the click is kept so that nextAlert waits for a different, newer
        // one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        register.tvLogin.performClick();
        AlertDialog done = SignUpTest.nextAlert(before);
        assertEquals("Your registration is successful", SignUpTest.message(done));

        Map<String, Object> user = db.find("User", "UserName", userName);
        assertEquals("1", user.get("CompanyID"));
        assertEquals("Employee", user.get("Type"));
        assertEquals("Jo Joiner", user.get("Name"));

        // The positive button of the success alert leads to the login screen, after which the new
        // user must reach the drawer.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleFor(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(DrawerActivity.class.getName(), SignUpTest.logIn(userName, "joinpass").getComponent().getClassName());
    }

    @Test
    public void aCompanyWhoseIdHoldsAZeroCanBeJoined() {
        Map<String, Object> company = new java.util.LinkedHashMap<>();
        company.put("CompanyCode", "C1010");
        company.put("SecurityCode", "5555");
        company.put("CompanyID", "10");
        // The company row is added directly to the Db with id "10", and the test checks that
        // exactly "10" reaches the next activity's extra.
        TestServer.get().db.rows("Company").add(company);
        EmpCompDetailAcititvy join = openJoin();
        identify(join, "C1010", "5555");
        TestServer.waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals("10", shadowOf(join).getNextStartedActivity().getStringExtra("CompanyId"));
    }

    @Test
    public void aWrongCodePairOrATakenUsernameIsRefused() {
        EmpCompDetailAcititvy join = openJoin();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        identify(join, "C1001", "9999");
        // A wrong security code gives an alert and starts no activity.
        assertEquals("Please Provide Correct Details", SignUpTest.message(SignUpTest.nextAlert(before)));
        assertNull(shadowOf(join).getNextStartedActivity());

        Db db = TestServer.get().db;
        int users = db.rows("User").size();
        // The register screen is built directly from its extras, skipping the company step.
        EmpRegisterActivity register = Robolectric.buildActivity(EmpRegisterActivity.class,
                new Intent().putExtra("CompanyId", "1").putExtra("SecurityCmpCode", "4321")).setup().get();
        // A taken name sets an error on the field and clears isValidName; pressing register
        // afterwards is refused with an alert, and the number of users stays the same.
        leaveUserName(register, "emp@demo.example");
        assertEquals("Username already registered", register.etUserName.getError().toString());
        assertFalse(register.isValidName);
        register.tvLogin.performClick();
        assertEquals("Please provide valid user name", SignUpTest.message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals(users, db.rows("User").size());
    }
}
