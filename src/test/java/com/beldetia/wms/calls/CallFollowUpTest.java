/*
 * Exercises the follow-up flows of the call screens end to end. Each test seeds calls and
 * follow-ups in TestServer's db with the CallScreens helpers, signs in, opens a screen from a Call
 * menu tile and waits until the seeded rows show. It then clicks row actions and checks the alert
 * or toast text and the stored rows. Subjects and notes carry a unique suffix so rows from other
 * tests never match. Where a change made elsewhere is needed, the test edits the stored row map
 * directly before pressing the action, and then expects the screen to keep that row.
 */
package com.beldetia.wms.calls;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.call.fragments.CRMCallAddMain;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMDepartmentCall;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.calls.CallScreens.alert;
import static com.beldetia.wms.calls.CallScreens.call;
import static com.beldetia.wms.calls.CallScreens.confirm;
import static com.beldetia.wms.calls.CallScreens.dialogWith;
import static com.beldetia.wms.calls.CallScreens.followUp;
import static com.beldetia.wms.calls.CallScreens.latestAlert;
import static com.beldetia.wms.calls.CallScreens.row;
import static com.beldetia.wms.calls.CallScreens.rows;
import static com.beldetia.wms.calls.CallScreens.select;
import static com.beldetia.wms.calls.CallScreens.text;
import static com.beldetia.wms.calls.CallScreens.tile;
import static com.beldetia.wms.calls.CallScreens.today;
import static com.beldetia.wms.calls.CallScreens.top;
import static com.beldetia.wms.calls.CallScreens.unique;
import static com.beldetia.wms.calls.CallScreens.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Follow-ups: of a call from its row, the user's follow-up list, and the department's waiting calls. */
@RunWith(WmsTestRunner.class)
public class CallFollowUpTest {

    /**
     * Adds, views and cancels a follow-up through the search row's follow-up link, which here
     * opens the add dialog first, the view dialog once a follow-up is saved, and the add dialog
     * again after it is cancelled.
     */
    @Test
    public void aCallsFollowUpIsAddedViewedAndCancelledFromItsRow() {
        String subject = unique("Needs a follow-up");
        // The arguments give client 1, logged by user 1, type 1 and result 1, in the argument
        // order of CallScreens.call.
        Map<String, Object> saved = call(subject, "1", "1", "1", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null);
        Spinner drawerResult = (Spinner) search.getView().findViewById(R.id.spCallResult);
        // Moved off its default only so the check after the dialog's reset can find it still at
        // position 2.
        drawerResult.setSelection(2);

        row(search, subject).findViewById(R.id.tvFollowUpCall).performClick();
        Dialog add = dialogWith(R.id.etFollowUpDate);
        EditText date = (EditText) add.findViewById(R.id.etFollowUpDate);
        // The add dialog opens on today's date in dd-MMM-yyyy, the same format CallScreens.today
        // builds.
        assertEquals(today(), date.getText().toString());
        // Held as a Runnable because the same input is entered twice: once to be reset and once to
        // be saved.
        Runnable fill = () -> {
            ((EditText) add.findViewById(R.id.etRemarks)).setText("Call back with prices");
            // The search fragment receives the picker callback. Months are zero-based, so 2027, 0,
            // 15 shows as 15-Jan-2027. With FOLLWUP_DATE as the last argument, the value lands in
            // the dialog's date field.
            search.onDateSet(null, 2027, 0, 15, 2027, 0, 15, search.FOLLWUP_DATE);
            // Hour 16 and minute 45 are stored as FollowTime "16:45".
            search.onTimeSet(null, 16, 45, 0, 0, search.FOLLWUP_TIME);
            select(add.findViewById(R.id.spAssignedTo), "Ravi Employee");
            select(add.findViewById(R.id.spFollowUptype), "Incoming");
        };
        fill.run();
        assertEquals("15-Jan-2027", date.getText().toString());
        // Reset clears the dialog's own fields, not the search drawer's
        add.findViewById(R.id.tvReset).performClick();
        assertEquals("", text(add, R.id.etRemarks));
        assertEquals(today(), date.getText().toString());
        assertEquals(0, ((Spinner) add.findViewById(R.id.spAssignedTo)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) add.findViewById(R.id.spFollowUptype)).getSelectedItemPosition());
        assertEquals(2, drawerResult.getSelectedItemPosition());

        fill.run();
        // Saves the second, identical entry; the stored row is then looked up by the seeded call's
        // id.
        add.findViewById(R.id.tvSave).performClick();
        waitForAlert("Call Followup Added Successfully");
        List<Map<String, Object>> follows = TestServer.get().db.where("CallFollowUp", "CallID", (String) saved.get("CallID"));
        assertEquals(1, follows.size());
        Map<String, Object> follow = follows.get(0);
        // Date and time are stored as two separate text fields, in the same formats the dialog
        // shows.
        assertEquals(Arrays.asList("15-Jan-2027", "16:45"), Arrays.asList(follow.get("FollowDate"), follow.get("FollowTime")));
        assertEquals("Call back with prices", follow.get("Remarks"));
        // The assignee and the type are picked by their labels but stored as ids, and both come
        // back as "2".
        assertEquals("2", follow.get("AssignedTo"));
        assertEquals("2", follow.get("FollowTypeID"));

        row(search, subject).findViewById(R.id.tvFollowUpCall).performClick();
        Dialog view = dialogWith(R.id.tvCancelCall);
        assertEquals("Call back with prices", text(view, R.id.tvRemark));
        assertEquals("Incoming", text(view, R.id.tvFollowType));
        // The view dialog joins date and time with a single space.
        assertEquals("15-Jan-2027 16:45", text(view, R.id.tvFollowDate));
        assertEquals("Ravi Employee", text(view, R.id.tvAssingedTo));
        view.findViewById(R.id.tvCancelCall).performClick();
        waitForAlert("Call Canceled Successfully");
        // Cancelling changes the stored follow-up's Status rather than removing the row.
        assertEquals("Cancelled", follow.get("Status"));
        row(search, subject).findViewById(R.id.tvFollowUpCall).performClick();
        // With the follow-up cancelled, the row's link opens the add dialog again instead of the
        // view dialog.
        assertNotNull(dialogWith(R.id.etFollowUpDate));
    }

    /**
     * Picking a search range first must not change the follow-up dialog's default date, so saving
     * without edits stores today.
     */
    @Test
    public void aFollowUpSavedWithTheDateShownIsForTodayAfterASearchRangeWasPicked() {
        String subject = unique("Range then follow-up");
        Map<String, Object> saved = call(subject, "1", "1", "1", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null);
        // Sets a search range of 1 to 2 January 2026 through the same date callback the follow-up
        // dialog uses, with 0 as the last argument instead of FOLLWUP_DATE.
        search.onDateSet(null, 2026, 0, 1, 2026, 0, 2, 0);

        row(search, subject).findViewById(R.id.tvFollowUpCall).performClick();
        dialogWith(R.id.etFollowUpDate).findViewById(R.id.tvSave).performClick();
        waitForAlert("Call Followup Added Successfully");
        // This fresh call has only the one follow-up, so get(0) is the one just saved.
        assertEquals(today(), TestServer.get().db.where("CallFollowUp", "CallID", (String) saved.get("CallID")).get(0).get("FollowDate"));
    }

    /**
     * Works the user's follow-up list. Cancel removes a row. Cancelling a follow-up already
     * completed fails and keeps its row. Complete opens the call form to log a child call.
     */
    @Test
    public void theFollowUpListCancelsOneAndCompletesOneByLoggingANewCall() {
        // Client 2, by user 1, type 2, result 1; its follow-up is the one completed below.
        Map<String, Object> second = call(unique("Second call"), "2", "1", "2", "1");
        String cancelNote = unique("Cancel me");
        String completeNote = unique("Complete me");
        String closedNote = unique("Closed elsewhere");
        // All three follow-ups carry assignee "1", the id that an assignment to the signed-in user
        // stores.
        Map<String, Object> toCancel = followUp(call(unique("First call"), "1", "1", "1", "1"), cancelNote, "1");
        Map<String, Object> toComplete = followUp(second, completeNote, "1");
        Map<String, Object> closed = followUp(call(unique("Third call"), "1", "1", "1", "1"), closedNote, "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMFollowUpCallFragment list = tile(drawer, R.id.linFollowUpCall);
        TestServer.waitFor(() -> row(list, cancelNote) != null && row(list, closedNote) != null);
        // A row in the list shows the followed call's subject in its second description line.
        assertEquals(second.get("CallSubject"), text(row(list, completeNote), R.id.tvDesc2));

        row(list, cancelNote).findViewById(R.id.linCancelCall).performClick();
        confirm();
        waitForAlert("Call Canceled Successfully");
        assertNull(row(list, cancelNote));
        assertEquals("Cancelled", toCancel.get("Status"));

        // one completed meanwhile on another device can't be cancelled
        closed.put("Status", "Completed");
        // The list still shows the row as open, because it loaded before the status change, so the
        // cancel reaches the server.
        row(list, closedNote).findViewById(R.id.linCancelCall).performClick();
        confirm();
        // This failure comes as a toast, not an alert.
        TestServer.waitFor(() -> "Some error occurred. Please try after some time.".equals(CallScreens.toast()));
        assertNotNull(row(list, closedNote));

        row(list, completeNote).findViewById(R.id.linCompleteCall).performClick();
        // Completing puts the add-call form on top, and CallAddTest.pages returns its page views.
        View[] pages = CallAddTest.pages((CRMCallAddMain) top(drawer));
        // The form learns which call it follows up through the static parentID.
        assertEquals(second.get("CallID"), CRMCallAddMain.parentID);
        String subject = unique("Follow-up done");
        CallAddTest.type(pages[0], R.id.etCallSubject, subject);
        CallAddTest.type(pages[0], R.id.etDuration, "7");
        pages[0].findViewById(R.id.tvAssign).performClick();
        waitForAlert("Call created successfully");
        // The new call is stored with the followed call as its parent, and the follow-up it
        // completes turns Completed.
        assertEquals(second.get("CallID"), TestServer.get().db.find("Call", "CallSubject", subject).get("ParentCallID"));
        assertEquals("Completed", toComplete.get("Status"));
        // the list opens on the rows it last held, until the new search answers
        CRMFollowUpCallFragment again = tile(drawer, R.id.linFollowUpCall);
        TestServer.waitFor(() -> row(again, completeNote) == null);
    }

    /**
     * Works the department queue. Follow-ups with an empty AssignedTo wait in department 1. Each
     * can be assigned to the signed-in user with a remark, or cancelled.
     */
    @Test
    public void waitingCallsAreAssignedToTheUserOrCancelled() {
        String assignSubject = unique("Dept assign");
        String cancelSubject = unique("Dept cancel");
        String takenSubject = unique("Dept taken");
        // Client 2, by user 2, type 2 (shown as Outgoing below), result 3; the empty assignee
        // leaves it waiting.
        Map<String, Object> toAssign = followUp(call(assignSubject, "2", "2", "2", "3"), "Visit the site", "");
        Map<String, Object> toCancel = followUp(call(cancelSubject, "1", "2", "1", "3"), "Not needed", "");
        Map<String, Object> taken = followUp(call(takenSubject, "1", "2", "1", "3"), "First come", "");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMDepartmentCall queue = tile(drawer, R.id.linDepartmentCall);
        TestServer.waitFor(() -> row(queue, assignSubject) != null && row(queue, takenSubject) != null);
        assertEquals("Neha Rao", text(row(queue, assignSubject), R.id.tvClientName));
        assertEquals("Outgoing", text(row(queue, assignSubject), R.id.tvCallType));

        row(queue, assignSubject).findViewById(R.id.linAssingCall).performClick();
        assertEquals("Are you sure you want to assign this call to yourself?", alert());
        // The assign alert holds a text field for a remark, and editText finds the first EditText
        // among its window's views.
        editText(latestAlert().getWindow().getDecorView()).setText("On my way");
        confirm();
        waitForAlert("Call assigned to you");
        assertNull(row(queue, assignSubject));
        // Assigning to yourself stores the signed-in user's id "1", and the remark goes into
        // AssignRemarks.
        assertEquals("1", toAssign.get("AssignedTo"));
        assertEquals("On my way", toAssign.get("AssignRemarks"));

        row(queue, cancelSubject).findViewById(R.id.linCancelCall).performClick();
        confirm();
        waitForAlert("Call Canceled Successfully");
        assertNull(row(queue, cancelSubject));
        assertEquals("Cancelled", toCancel.get("Status"));

        // a colleague completed this one meanwhile: it stays, with the server's answer
        taken.put("Status", "Completed");
        // The queue still lists this row from its last load, so the assign reaches the server and
        // is refused there.
        row(queue, takenSubject).findViewById(R.id.linAssingCall).performClick();
        confirm();
        waitForAlert("This call is no longer waiting in your department");
        assertNotNull(row(queue, takenSubject));
        // The refused assign leaves the assignee empty.
        assertEquals("", taken.get("AssignedTo"));

        CRMFollowUpCallFragment mine = tile(drawer, R.id.linFollowUpCall);
        // The newly assigned follow-up now appears in the user's own list, matched by its remark.
        TestServer.waitFor(() -> row(mine, "Visit the site") != null);
    }

    /**
     * A follow-up already assigned to user 2 in department 1 is still listed in the department
     * queue, showing its assignee and department. Assign hands it over to the signed-in user.
     */
    @Test
    public void departmentCallsListAFollowUpWithItsAssigneeAndAssignHandsItToTheUser() {
        String subject = unique("Dept follow");
        // stored as Create call stores it: assigned to Ravi, in his department
        Map<String, Object> follow = followUp(call(subject, "2", "2", "2", "3"), "Bring the drawings", "2");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Both tiles open while this thread holds the db's monitor. Any server work that locks the
        // db therefore waits until the department screen has already been left for the search
        // screen.
        synchronized (TestServer.get().db) {
            tile(drawer, R.id.linDepartmentCall);
            tile(drawer, R.id.linSearchCall); // left before its replies arrive
        }
        CRMDepartmentCall queue = tile(drawer, R.id.linDepartmentCall);
        TestServer.waitFor(() -> row(queue, subject) != null);
        assertEquals("Ravi Employee / Operations", text(row(queue, subject), R.id.tvContactBy));
        // the drawer holds only the search text and Search
        assertNull(queue.getView().findViewById(R.id.etFromDate));
        assertNull(queue.getView().findViewById(R.id.spCallType));
        ((EditText) queue.getView().findViewById(R.id.etSearchText)).setText(subject);
        // Searching by the full unique subject narrows the queue to exactly this row.
        queue.getView().findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> rows(queue).size() == 1 && row(queue, subject) != null);

        row(queue, subject).findViewById(R.id.linAssingCall).performClick();
        confirm();
        waitForAlert("Call assigned to you");
        // The assignee changes from "2" to the signed-in user's "1".
        assertEquals("1", follow.get("AssignedTo"));
    }

    /**
     * Depth-first search for the first EditText at or under the view; returns null when there is
     * none. The loop condition rechecks instanceof on each pass, so a leaf that is not a ViewGroup
     * ends the loop at once.
     */
    static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
