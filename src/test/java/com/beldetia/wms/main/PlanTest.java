/*
 * Robolectric tests of the plan-selection screen, reached either after a business signs up or from
 * the Settings upgrade link. openPlans checks that the intent targets PlannSelectActivity, builds
 * it and waits until the plan list has an adapter. tapPlan clicks one row and waits for its
 * duration popup. Each test then presses the popup's assign control and checks which screen starts
 * next, along with the Subscription and Payment rows that now sit in the TestServer database. The
 * free path ends at login with both rows settled; the paid path opens the payment screen, where
 * paying fails and both rows stay Pending.
 */
package com.beldetia.wms.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class PlanTest {

    static PlannSelectActivity openPlans(Intent intent) {
        assertEquals(PlannSelectActivity.class.getName(), intent.getComponent().getClassName());
        PlannSelectActivity plans = Robolectric.buildActivity(PlannSelectActivity.class, intent).setup().get();
        // The adapter is checked by polling because the plans arrive from the server; asserting at
        // once would see no list yet.
        TestServer.waitFor(() -> plans.lstPlan.getAdapter() != null);
        // Clears activities queued during setup, so a later getNextStartedActivity returns the one
        // started by the assign click.
        shadowOf(plans).clearNextStartedActivities();
        return plans;
    }

    /** Taps the plan row (after the list's pull header) and waits for its duration popup. */
    static Dialog tapPlan(PlannSelectActivity plans, int plan) {
        // Row 0 of the list is the pull header, so plan 0 is clicked at list position 1.
        plans.lstPlan.performItemClick(null, plan + 1, 0);
        // The wait needs a dialog that contains tvAssign, so an earlier dialog without that view
        // is not taken for the popup.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvAssign) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterSignUpTheFreePlanCompletesAndReturnsToLogin() {
        Db db = TestServer.get().db;
        String email = SignUpTest.fresh("free");
        BuisnessSignupActivity signUp = SignUpTest.register(SignUpTest.openSignUp(), email, "secret1");
        // Presses the positive button of the success dialog that register left as the latest
        // dialog, which goes on to plan selection.
        SignUpTest.press(DialogInterface.BUTTON_POSITIVE);
        PlannSelectActivity plans = openPlans(shadowOf(signUp).getNextStartedActivity());
        // register selects country position 1, which the sign-up test shows is stored as US, so
        // the plans screen receives US.
        assertEquals("US", plans.countryCode);
        String companyId = plans.companyId;
        assertEquals(companyId, db.find("Company", "CompanyEmailID", email).get("CompanyID"));

        // The adapter count includes the header row, so one is subtracted to match the number of
        // Package rows.
        assertEquals(db.rows("Package").size(), plans.lstPlan.getAdapter().getCount() - 1);
        // Builds the row view for adapter position 1 directly, so its text fields can be read
        // without scrolling the list.
        View gold = plans.planAdapter.getView(1, null, plans.lstPlan);
        assertEquals("GOLD", ((TextView) gold.findViewById(R.id.tvPlanName)).getText().toString());
        assertEquals("Yes", ((TextView) gold.findViewById(R.id.tvDesktopAccess)).getText().toString());
        assertEquals("10240 MB", ((TextView) gold.findViewById(R.id.tvStorage)).getText().toString());

        Dialog popup = tapPlan(plans, 0);
        // The free plan's spinner is preselected on the free twelve-month option, so assigning
        // needs no payment.
        assertEquals("12 months - free", ((Spinner) popup.findViewById(R.id.spDuration)).getSelectedItem());
        popup.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());

        // After the free plan, the company's subscription is Active and its payment Paid straight
        // away.
        Map<String, Object> subscription = db.find("Subscription", "CompanyID", companyId);
        assertEquals("Active", subscription.get("Status"));
        assertEquals("Paid", db.find("Payment", "SubscriptionID", (String) subscription.get("SubscriptionID")).get("Status"));
    }

    @Test
    public void aPaidPlanFromSettingsGoesToPaymentWhichStaysUnpaid() {
        Db db = TestServer.get().db;
        // The demo admin belongs to company 1, which is in India.
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        SettingsFragment settings = TestServer.show(drawer, SettingsFragment.newInstance());
        settings.tvUpgradePlan.performClick();
        PlannSelectActivity plans = openPlans(shadowOf(drawer).getNextStartedActivity());
        assertEquals("IN", plans.countryCode);
        assertEquals("1", plans.companyId);

        Dialog popup = tapPlan(plans, 1);
        Spinner durations = (Spinner) popup.findViewById(R.id.spDuration);
        // The paid plan offers two durations.
        assertEquals(2, durations.getCount());
        // The count is taken before assigning, so exactly one new Payment row can be proven.
        int payments = db.rows("Payment").size();
        popup.findViewById(R.id.tvAssign).performClick();
        TestServer.waitFor(() -> shadowOf(plans).peekNextStartedActivity() != null);
        Intent pay = shadowOf(plans).getNextStartedActivity();
        assertEquals(NewPayPalActivity.class.getName(), pay.getComponent().getClassName());
        // The preselected duration is passed as planName, and its price is the Amount stored on
        // the new Payment row.
        assertEquals("1 month - 49", pay.getStringExtra("planName"));
        Map<String, Object> payment = db.find("Payment", "PaymentID", pay.getStringExtra("PaymentID"));
        assertEquals(payments + 1, db.rows("Payment").size());
        assertEquals("49", payment.get("Amount"));

        // Builds the payment screen from the intent the plan screen produced, so it carries the
        // PaymentID and SubscriptionID extras.
        NewPayPalActivity payPal = Robolectric.buildActivity(NewPayPalActivity.class, pay).setup().get();
        payPal.tvPay.performClick();
        // Gives the pay request 500 ms of scheduler time before the failure alert is read.
        TestServer.idleFor(500);
        assertEquals("Payment failed", SignUpTest.message(ShadowAlertDialog.getLatestAlertDialog()));
        assertEquals("Pending", payment.get("Status"));
        assertEquals("Pending", db.find("Subscription", "SubscriptionID", pay.getStringExtra("SubscriptionID")).get("Status"));
        // A failed payment starts no further screen.
        assertNull(shadowOf(payPal).getNextStartedActivity());
    }
}
