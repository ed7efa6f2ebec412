/*
 * Drives the add-call screen as a signed-in user and checks what the server stores. Each test
 * opens the screen through a dashboard tile and waits for both pages and their dropdowns through
 * pages. It then fills fields with type, select and pick, taps an assign button and reads the
 * server's Call and CallFollowUp rows directly. Subjects come from unique because all tests share
 * one server for the whole run, so rows left by earlier tests must not match.
 */
package com.beldetia.wms.calls;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.call.fragments.CRMCallAddMain;
import com.beldetia.wms.crm.call.fragments.CRMCallBasicDetailFragment;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.beldetia.wms.calls.CallScreens.alert;
import static com.beldetia.wms.calls.CallScreens.row;
import static com.beldetia.wms.calls.CallScreens.select;
import static com.beldetia.wms.calls.CallScreens.tile;
import static com.beldetia.wms.calls.CallScreens.unique;
import static com.beldetia.wms.calls.CallScreens.waitForAlert;
import static org.junit.Assert.assertEquals;

@RunWith(WmsTestRunner.class)
public class CallAddTest {

    /** The two pages of the add screen, once the dropdowns have arrived. */
    static View[] pages(CRMCallAddMain add) {
        // Index 0 receives the basic-detail page and index 1 any other child page; the lambda
        // fills this array, which is why the pages are not kept in two locals.
        View[] pages = new View[2];
        TestServer.waitFor(() -> {
            for (Fragment page : add.getChildFragmentManager().getFragments()) {
                pages[page instanceof CRMCallBasicDetailFragment ? 0 : 1] = page.getView();
            }
            // The contact list must hold more than one item and the purpose list at least one, so
            // the selects that follow find their entries.
            return pages[0] != null && pages[1] != null
                    && ((Spinner) pages[0].findViewById(R.id.spCallContact)).getCount() > 1
                    && ((Spinner) pages[1].findViewById(R.id.spCallPurpose)).getCount() > 0;
        });
        return pages;
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps the date or time field and sets its picker to (year, month, day) or (hour, minute), as a user does. */
    static void pick(View page, int id, int... value) {
        // The click opens the picker as a dialog, which is then fetched as the latest one shown.
        page.findViewById(id).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Month values are zero based as in Calendar, so a month of 0 means January.
        if (picker instanceof DatePickerDialog) {
            ((DatePickerDialog) picker).updateDate(value[0], value[1], value[2]);
        } else {
            ((TimePickerDialog) picker).updateTime(value[0], value[1]);
        }
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNewCallWithAFollowUpIsSavedAndFoundBySearch() {
        String subject = unique("Site visit");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View[] pages = pages(tile(drawer, R.id.linAddCall));
        type(pages[0], R.id.etCallSubject, subject);
        type(pages[0], R.id.etDuration, "25");
        type(pages[0], R.id.etRemarks, "Bring samples");
        select(pages[0].findViewById(R.id.spCallContact), "Neha Rao");
        select(pages[0].findViewById(R.id.spCallType), "Incoming");
        ((CheckBox) pages[0].findViewById(R.id.cbCallFollowUp)).setChecked(true);
        select(pages[0].findViewById(R.id.spAssignedTo), "Ravi Employee");
        select(pages[0].findViewById(R.id.spFollowUptype), "Meeting");
        // The call date is set to the day before the test runs, and the expected CallDateTime
        // below is built from the same Calendar.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(pages[0], R.id.etFromDate, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        pick(pages[0], R.id.etTime, 9, 30);
        pick(pages[0], R.id.etRemDate, 2027, 0, 20);
        pick(pages[0], R.id.etRemTime, 16, 45);
        select(pages[1].findViewById(R.id.spCallPurpose), "Support");
        select(pages[1].findViewById(R.id.spCallResult), "No answer");
        type(pages[1], R.id.etDesc, "Checked the new shelves");
        pages[0].findViewById(R.id.tvAssign).performClick();
        waitForAlert("Call created successfully");
        // A successful save empties the form, so the subject and duration fields read back as
        // empty.
        assertEquals("", ((EditText) pages[0].findViewById(R.id.etCallSubject)).getText().toString());
        assertEquals("", ((EditText) pages[0].findViewById(R.id.etDuration)).getText().toString());

        // Each saved id is the one the seed data gives the entry chosen above; the row is found by
        // its unique subject.
        Map<String, Object> saved = TestServer.get().db.find("Call", "CallSubject", subject);
        assertEquals("2", saved.get("ClientID"));
        assertEquals("2", saved.get("CallTypeID"));
        assertEquals("2", saved.get("CallPurposeID"));
        assertEquals("3", saved.get("CallResultID"));
        assertEquals("25", saved.get("Duration"));
        assertEquals("Checked the new shelves", saved.get("Description"));
        assertEquals("Bring samples", saved.get("Remarks"));
        // The date is formatted with US month names to match the stored text, and the 9 and 30
        // picked for etTime give "09:30".
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(yesterday.getTime()) + " 09:30", saved.get("CallDateTime"));
        List<Map<String, Object>> follows = TestServer.get().db.where("CallFollowUp", "CallID", (String) saved.get("CallID"));
        assertEquals(1, follows.size());
        // Exactly one follow-up row is stored for the call, carrying the assignee id and a
        // department id.
        assertEquals(Arrays.asList("2", "1"), Arrays.asList(follows.get(0).get("AssignedTo"), follows.get(0).get("DepartmentID")));
        assertEquals("3", follows.get(0).get("FollowTypeID"));
        assertEquals("Open", follows.get(0).get("Status"));
        assertEquals(Arrays.asList("20-Jan-2027", "16:45"), Arrays.asList(follows.get(0).get("FollowDate"), follows.get(0).get("FollowTime")));

        // The search screen loads asynchronously, so the test waits until a row with the new
        // subject appears before reading its client column.
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null);
        assertEquals("Neha Rao", CallScreens.text(row(search, subject), R.id.tvClient));
    }

    @Test
    public void aCallCreatedAgainAfterTheSearchKeepsTheTypePurposeStatusAndResultPicked() {
        String subject = unique("After search");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // The add screen is opened and its dropdowns loaded once before the search screen, so the
        // second opening follows a visit to search.
        pages(tile(drawer, R.id.linAddCall));
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        // Waiting for the search screen's result list to fill makes sure its loading has finished
        // before the add screen is opened again.
        TestServer.waitFor(() -> ((Spinner) search.getView().findViewById(R.id.spCallResult)).getCount() > 0);
        View[] pages = pages(tile(drawer, R.id.linAddCall));
        type(pages[0], R.id.etCallSubject, subject);
        type(pages[0], R.id.etDuration, "5");
        select(pages[0].findViewById(R.id.spCallType), "Meeting");
        select(pages[1].findViewById(R.id.spCallPurpose), "Payment");
        select(pages[1].findViewById(R.id.spCallStatus), "Closed");
        select(pages[1].findViewById(R.id.spCallResult), "No answer");
        // This save uses the assign button on page 2, not the one on page 1.
        pages[1].findViewById(R.id.tvAssign).performClick();
        waitForAlert("Call created successfully");

        Map<String, Object> saved = TestServer.get().db.find("Call", "CallSubject", subject);
        // The four ids must be those of the entries picked on this second opening.
        assertEquals(Arrays.asList("3", "3", "2", "3"), Arrays.asList(saved.get("CallTypeID"), saved.get("CallPurposeID"),
                saved.get("CallStatusID"), saved.get("CallResultID")));
    }

    @Test
    public void aCallIsSavedWithAnOpportunityOfTheContactChosenLast() {
        String subject = unique("Opportunity check");
        String noOpportunities = unique("Zoe");
        // A client with CompanyID "1" and no opportunities is inserted before sign-in, so it is in
        // the contact list the add screen loads.
        CallScreens.insert("Client", "ClientID", "CompanyID", "1", "ClientName", noOpportunities, "IsLead", 0);
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View[] pages = pages(tile(drawer, R.id.linAddCall));
        select(pages[0].findViewById(R.id.spCallContact), noOpportunities);
        select(pages[0].findViewById(R.id.spCallContact), "Vikram Shah");
        select(pages[0].findViewById(R.id.spCallOpportunity), "Acme LED refit");
        // Switching back to the client without opportunities must drop the opportunity picked for
        // the other contact, which the saved OpportunityID of "-1" checks.
        select(pages[0].findViewById(R.id.spCallContact), noOpportunities);
        type(pages[0], R.id.etCallSubject, subject);
        type(pages[0], R.id.etDuration, "3");
        pages[0].findViewById(R.id.tvAssign).performClick();
        waitForAlert("Call created successfully");
        assertEquals("-1", TestServer.get().db.find("Call", "CallSubject", subject).get("OpportunityID"));
    }

    @Test
    public void aCallWithoutSubjectOrDurationIsRefused() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View[] pages = pages(tile(drawer, R.id.linAddCall));
        // The row count taken before any tap lets the end of the test prove that no refused
        // attempt stored a call.
        int before = TestServer.get().db.rows("Call").size();
        type(pages[0], R.id.etDuration, "10");
        pages[0].findViewById(R.id.tvAssign).performClick();
        // Page 1 reports a missing subject in an alert dialog.
        assertEquals("Please provide call subject", alert());

        type(pages[0], R.id.etCallSubject, unique("No duration"));
        type(pages[0], R.id.etDuration, "");
        pages[0].findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide time duration", alert());

        // page 2 checks the subject of page 1 too
        type(pages[0], R.id.etCallSubject, "");
        type(pages[0], R.id.etDuration, "10");
        pages[1].findViewById(R.id.tvAssign).performClick();
        // From page 2 a missing subject is shown as an error on the subject field rather than as
        // an alert.
        assertEquals("Please provide call subject",
                ((EditText) pages[0].findViewById(R.id.etCallSubject)).getError().toString());
        // and its duration
        type(pages[0], R.id.etCallSubject, unique("No duration"));
        type(pages[0], R.id.etDuration, "");
        pages[1].findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide time duration", alert());
        // Idling lets any request a tap might have sent finish before the rows are counted again.
        TestServer.idleFor(500);
        assertEquals(before, TestServer.get().db.rows("Call").size());
    }
}
