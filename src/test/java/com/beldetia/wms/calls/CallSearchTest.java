/*
 * Checks the Call menu and the call search screen. Covered are the tile-to-screen mapping, listing
 * and narrowing by the drawer filters, deleting from a row, and the call log's dial and mail
 * actions. It also covers the search as the task dashboard and a contact's detail open it. Calls
 * are seeded through CallScreens.call, screens are opened and read through its helpers, and
 * TestServer.waitFor polls until the server's replies have filled the list. Where a call must
 * vanish elsewhere, the test deletes it straight from the db before acting on its row.
 */
package com.beldetia.wms.calls;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.call.fragments.CRMCallAddMain;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMDepartmentCall;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.crm.contact.fragments.CRMContactDetailMain;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskDashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static com.beldetia.wms.calls.CallScreens.alert;
import static com.beldetia.wms.calls.CallScreens.call;
import static com.beldetia.wms.calls.CallScreens.confirm;
import static com.beldetia.wms.calls.CallScreens.dialogWith;
import static com.beldetia.wms.calls.CallScreens.idle;
import static com.beldetia.wms.calls.CallScreens.row;
import static com.beldetia.wms.calls.CallScreens.rows;
import static com.beldetia.wms.calls.CallScreens.select;
import static com.beldetia.wms.calls.CallScreens.text;
import static com.beldetia.wms.calls.CallScreens.tile;
import static com.beldetia.wms.calls.CallScreens.top;
import static com.beldetia.wms.calls.CallScreens.unique;
import static com.beldetia.wms.calls.CallScreens.waitForAlert;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call menu, the call search with its rows, and the call search where the dashboard and a contact open it. */
@RunWith(WmsTestRunner.class)
public class CallSearchTest {

    /**
     * Each tile is reached from the Call menu afresh and must put its own fragment type on top.
     */
    @Test
    public void theCallMenuOpensItsFourScreens() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        assertTrue(tile(drawer, R.id.linSearchCall) instanceof CRMCallSearchFragment);
        assertTrue(tile(drawer, R.id.linAddCall) instanceof CRMCallAddMain);
        assertTrue(tile(drawer, R.id.linFollowUpCall) instanceof CRMFollowUpCallFragment);
        assertTrue(tile(drawer, R.id.linDepartmentCall) instanceof CRMDepartmentCall);
    }

    @Test
    public void theSearchListsTheUsersCallsAndNarrowsByTheDrawerFilters() {
        String subject = unique("Price talk");
        String other = unique("Price list");
        // Client 2, by user 1, type 3, result 2, listed below with that contact, Meeting and Not
        // interested.
        call(subject, "2", "1", "3", "2");
        // Client 1, type 1, result 1; it shares the word Price with the first subject, so only the
        // other filters can drop it.
        call(other, "1", "1", "1", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null);
        assertEquals("Neha Rao", text(row(search, subject), R.id.tvClient));
        assertEquals("Not interested", text(row(search, subject), R.id.tvResult));
        assertEquals("Asha Admin", text(row(search, subject), R.id.tvContactBy));
        assertNotNull(row(search, other));

        View root = search.getView();
        // Opens the filter drawer, then lets 500 ms of idle time pass before its fields are set.
        root.findViewById(R.id.slidingImage).performClick();
        TestServer.idleFor(500);
        ((EditText) root.findViewById(R.id.etSearchText)).setText("price");
        select(root.findViewById(R.id.spContact), "Neha Rao");
        select(root.findViewById(R.id.spCallType), "Meeting");
        select(root.findViewById(R.id.spCallResult), "Not interested");
        // With contact, type and result also set, exactly the first call must remain.
        root.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> rows(search).size() == 1 && row(search, subject) != null);

        // a lead's call logged by a colleague
        String leadSubject = unique("Lead intro");
        // Client -1 with a LeadID set afterwards makes this a lead's call, logged by user 2.
        call(leadSubject, "-1", "2", "1", "1").put("LeadID", "51");
        ((EditText) root.findViewById(R.id.etSearchText)).setText("");
        // Type and result go back to All, so only the lead and caller filters narrow the list.
        select(root.findViewById(R.id.spCallType), "All");
        select(root.findViewById(R.id.spCallResult), "All");
        select(root.findViewById(R.id.spLead), "Karan Mehta");
        select(root.findViewById(R.id.spCallBy), "Ravi Employee");
        root.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> rows(search).size() == 1 && row(search, leadSubject) != null);
        // For a lead's call, the client column shows the lead's name.
        assertEquals("Karan Mehta", text(row(search, leadSubject), R.id.tvClient));

        // a range in January holds none of these calls
        search.onDateSet(null, 2026, 0, 1, 2026, 0, 2, 0);
        root.findViewById(R.id.tvSearch).performClick();
        // An empty result shows the list's empty view instead of rows.
        TestServer.waitFor(() -> root.findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE);
        assertNull(row(search, leadSubject));
    }

    /**
     * Deleting from a row asks for confirmation and removes the call. A delete of a call already
     * removed in the db fails with a toast and keeps the row.
     */
    @Test
    public void aCallIsDeletedFromItsRowAndACallGoneElsewhereStays() {
        String subject = unique("To delete");
        String goneSubject = unique("Already gone");
        Map<String, Object> doomed = call(subject, "1", "1", "1", "1");
        Map<String, Object> gone = call(goneSubject, "1", "1", "1", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null && row(search, goneSubject) != null);

        row(search, subject).findViewById(R.id.imgDelete).performClick();
        assertEquals("Are you sure you want to delete?", alert());
        confirm();
        waitForAlert("Call Deleted Successfully");
        assertNull(row(search, subject));
        // The call is gone from the db too, not just from the list.
        assertNull(TestServer.get().db.find("Call", "CallID", (String) doomed.get("CallID")));

        // Removing the row behind the screen's back makes the next delete fail on the server.
        TestServer.get().db.delete("Call", "CallID", (String) gone.get("CallID"));
        row(search, goneSubject).findViewById(R.id.imgDelete).performClick();
        confirm();
        // The failure comes as a toast, and the stale row stays listed.
        TestServer.waitFor(() -> "Some error occurred. Please try after some time.".equals(CallScreens.toast()));
        assertNotNull(row(search, goneSubject));
    }

    @Test
    public void theCallLogDialsAndMailsTheCallsContact() {
        String subject = unique("Log me");
        call(subject, "2", "1", "3", "1");
        // Makes the shadow package manager report telephony before the screens are built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null);

        row(search, subject).findViewById(R.id.tvCallLog).performClick();
        // The call log dialog is found by its duration field.
        Dialog log = dialogWith(R.id.tvCallDuration);
        // The dialog's contact-name field shows the call subject.
        assertEquals(subject, text(log, R.id.tvContactName));
        assertEquals("Meeting", text(log, R.id.tvCallType));
        assertEquals("9822222222", text(log, R.id.tvMobile));
        // Duration "5" is the value CallScreens.call stores for every seeded call.
        assertEquals("5", text(log, R.id.tvCallDuration));

        log.findViewById(R.id.tvMobile).performClick();
        idle();
        assertEquals("Are you sure you want to call Mr. Neha Rao on 9822222222 ?", alert());
        confirm();
        // Confirming starts a dial intent, not a direct call, with a tel: URI of the contact's
        // mobile.
        Intent dial = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9822222222", dial.getDataString());

        View row = row(search, subject);
        row.findViewById(R.id.tvEmail).performClick();
        // Mail goes through a chooser. The ACTION_SEND intent is its EXTRA_INTENT, addressed to
        // the contact's email.
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"neha@globex.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    /**
     * Finds the call search among the dashboard's child fragments, or returns null. The top screen
     * must be a TaskDashboardFragment or the cast fails.
     */
    static CRMCallSearchFragment callsTab(DrawerActivity drawer) {
        TaskDashboardFragment dashboard = (TaskDashboardFragment) top(drawer);
        for (Fragment tab : dashboard.getChildFragmentManager().getFragments()) {
            if (tab instanceof CRMCallSearchFragment) {
                return (CRMCallSearchFragment) tab;
            }
        }
        return null;
    }

    /**
     * The dashboard's calls tab and the follow-up list keep separate rows, so a follow-up search
     * that finds nothing leaves the tab's row in place.
     */
    @Test
    public void theDashboardsCallsTabKeepsItsRowsWhenTheFollowUpListFindsNothing() {
        String subject = unique("Dashboard call");
        call(subject, "1", "1", "1", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View choice = top(drawer).getView();
        ((CheckBox) choice.findViewById(R.id.cbCalls)).setChecked(true);
        // Checking Calls and pressing Apply adds a calls tab to the dashboard.
        choice.findViewById(R.id.tvApply).performClick();
        CRMCallSearchFragment chosen = callsTab(drawer);
        TestServer.waitFor(() -> row(chosen, subject) != null);

        // the next start opens on the dashboard, and the menu's screens open over it
        DrawerActivity next = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // The new activity's dashboard rebuilds its calls tab, which loads the seeded call again.
        CRMCallSearchFragment calls = callsTab(next);
        TestServer.waitFor(() -> row(calls, subject) != null);
        CRMFollowUpCallFragment follow = tile(next, R.id.linFollowUpCall);
        // Waits until the search button is wired, so the click below is not lost.
        TestServer.waitFor(() -> follow.getView().findViewById(R.id.tvSearch).hasOnClickListeners());
        ((EditText) follow.getView().findViewById(R.id.etSearchText)).setText(unique("nothing like this"));
        follow.getView().findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> follow.getView().findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE);
        // The calls tab still holds its row after the follow-up list came up empty.
        assertNotNull(row(calls, subject));
    }

    /**
     * A contact's detail opens the call search limited to that contact's calls.
     */
    @Test
    public void aContactsDetailOpensTheCallsOfThatContact() {
        String hers = unique("Her call");
        String his = unique("His call");
        call(hers, "2", "1", "1", "1");
        call(his, "1", "1", "1", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // ID "2" matches the client id of the first seeded call, so only that call belongs to this
        // contact.
        CRMContacts contact = new CRMContacts();
        contact.ID = "2";
        contact.ClientName = "Neha Rao";
        CRMContactDetailMain detail = TestServer.show(drawer, CRMContactDetailMain.newInstance(contact));
        TestServer.waitFor(() -> {
            Fragment tab = detail.getChildFragmentManager().findFragmentByTag("Detail");
            // the Detail tab first shows whichever contact was loaded last, until this one's detail arrives
            return tab != null && tab.getView() != null && "Neha Rao".equals(text(tab.getView(), R.id.tvClientName))
                    && tab.getView().findViewById(R.id.tvCall).hasOnClickListeners();
        });
        // The detail tab's Call link opens the call search on top of the drawer.
        detail.getChildFragmentManager().findFragmentByTag("Detail").getView().findViewById(R.id.tvCall).performClick();
        CRMCallSearchFragment search = (CRMCallSearchFragment) top(drawer);
        TestServer.waitFor(() -> row(search, hers) != null);
        // Every listed row must name this contact, so the call of client 1 is excluded.
        for (View shown : rows(search)) {
            assertEquals("Neha Rao", text(shown, R.id.tvClient));
        }
    }
}
