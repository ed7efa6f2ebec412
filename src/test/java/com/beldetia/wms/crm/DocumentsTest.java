/*
 * Drives the document screens against the test server: the helpers `documents`, `documentsOf`,
 * `openLog` and `chooseMember` walk from the client list to one client's documents, then to one
 * document's log. Each of them waits for the asynchronous load before returning, so they must be
 * called in that order. The tests then pick a team member, type a rack number or tick lost on the
 * log. They check the toast message, the list shown after the save, and the rows the save left in
 * the server's `Db`.
 */
package com.beldetia.wms.crm;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.contact.fragments.ClientDocumentLogFragment;
import com.beldetia.wms.crm.contact.fragments.DocumentDetailFragment;
import com.beldetia.wms.crm.contact.fragments.DocumentFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.crm.CrmScreens.*;
import static org.junit.Assert.*;

/** Documents: picking a client, its documents, and handing a document over or shelving it. */
@RunWith(WmsTestRunner.class)
public class DocumentsTest {

    /** Menu "Documents": the list of clients once loaded. */
    static View documents(DrawerActivity drawer) {
        View v = TestServer.show(drawer, DocumentFragment.newInstance()).getView();
        // Waits until at least one client name is shown, so callers can look rows up by name
        // without racing the load.
        TestServer.waitFor(() -> !texts(v.findViewById(R.id.lvDocuments), R.id.tvClientName).isEmpty());
        return v;
    }

    /** Taps the client's row and waits for the client's documents. */
    static ListView documentsOf(DrawerActivity drawer, String client) {
        // Calls `documents(drawer)`, which shows the list screen afresh, so `documentsOf` can be
        // called again later in the same test. The click goes to the `llClient` view inside the
        // row.
        row(documents(drawer).findViewById(R.id.lvDocuments), R.id.tvClientName, client).findViewById(R.id.llClient).performClick();
        // The tap replaces the screen, so the details list is read from whatever fragment is now
        // on top.
        ListView docs = top(drawer).getView().findViewById(R.id.lvDetails);
        TestServer.waitFor(() -> !texts(docs, R.id.tvDocumentName).isEmpty());
        return docs;
    }

    /**
     * Taps the document row and returns the log screen. The cast throws if the tap did not open a
     * log, as when the document is with someone else.
     */
    static View openLog(DrawerActivity drawer, ListView docs, String document) {
        row(docs, R.id.tvDocumentName, document).findViewById(R.id.llRowDocumentDetailFragment).performClick();
        View log = ((ClientDocumentLogFragment) top(drawer)).getView();
        TestServer.waitFor(() -> ((GridView) log.findViewById(R.id.gvTeamMembers)).getAdapter() != null);
        // Idles briefly after the adapter is set so the grid has laid out the child views that
        // `chooseMember` walks.
        TestServer.idleFor(100);
        return log;
    }

    static void chooseMember(View log, String name) {
        GridView members = log.findViewById(R.id.gvTeamMembers);
        // Walks the grid's child views, not its adapter. A member that has no child view yet is
        // not found, and the method throws `AssertionError`.
        for (int i = 0; i < members.getChildCount(); i++) {
            if (name.equals(text(members.getChildAt(i), R.id.tvName))) {
                // The loop index serves as both position and id of the clicked item.
                members.performItemClick(members.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no " + name + " in the grid");
    }

    @Test
    public void aSearchedClientsDocumentIsHandedToATeamMateAndShownSo() {
        DrawerActivity drawer = admin();
        View v = documents(drawer);
        // Typing "vi" must narrow the suggestions to exactly one client.
        type(v, R.id.etSearch, "vi");
        ListView suggestions = v.findViewById(R.id.lvSearch);
        assertEquals(Arrays.asList("Vikram Shah"), texts(suggestions, R.id.tvName));
        row(suggestions, R.id.tvName, "Vikram Shah").findViewById(R.id.llRowClientTaskAllocation).performClick();
        v.findViewById(R.id.ivSearch).performClick();
        ListView docs = ((DocumentDetailFragment) top(drawer)).getView().findViewById(R.id.lvDetails);
        // Waits for both documents of the searched client before reading the list.
        TestServer.waitFor(() -> texts(docs, R.id.tvDocumentName).size() == 2);
        assertEquals(Arrays.asList("Trade licence", "Address proof"), texts(docs, R.id.tvDocumentName));
        // "-" is what the list shows for a document not given to anyone.
        assertEquals(Arrays.asList("-", "Ravi Employee"), texts(docs, R.id.tvGivenTo));

        View log = openLog(drawer, docs, "Trade licence");
        assertEquals("R-12", text(log, R.id.etRackNo));
        // Picking a member clears the rack number shown for the document (R-12 before, empty
        // after), so the save counts as one choice.
        chooseMember(log, "Ravi Employee");
        assertEquals("", text(log, R.id.etRackNo));
        log.findViewById(R.id.tvSave).performClick();

        // Back on the list, which is loaded again.
        TestServer.waitFor(() -> texts(docs, R.id.tvGivenTo).equals(Arrays.asList("Ravi Employee", "Ravi Employee")));
        assertTrue(top(drawer) instanceof DocumentDetailFragment);
        assertEquals("Document log saved successfully", lastMessage());
        Db db = TestServer.get().db;
        Map<String, Object> doc = db.find("ClientDocument", "DocDetailId", "1");
        // After the hand-over, owner id becomes "2", the rack is emptied and the old rack R-12
        // moves to `LastRackNo`.
        assertEquals(Arrays.asList("2", "", "R-12"), Arrays.asList(doc.get("CurrentOwnerId"), doc.get("RackNo"), doc.get("LastRackNo")));
        // The log entry records user id 1 as the one who handed the document over.
        assertEquals("1", Db.text(db.find("DocumentLog", "DocDetailId", "1").get("ByUserID")));
    }

    @Test
    public void aDocumentPutOnAnotherRackAsLostIsStoredAndShownOnTheNextOpen() {
        DrawerActivity drawer = admin();
        // A team mate picked and left unsaved is not still picked when the log opens again.
        chooseMember(openLog(drawer, documentsOf(drawer, "Neha Rao"), "Factory permit"), "Ravi Employee");
        View log = openLog(drawer, documentsOf(drawer, "Neha Rao"), "Factory permit");
        Db db = TestServer.get().db;
        // The rack stored before the save, which the save must move into `LastRackNo`.
        String before = Db.text(db.find("ClientDocument", "DocDetailId", "3").get("RackNo"));
        // A rack number that varies between runs, e.g. a nanoTime ending in 427 gives "S-427".
        String rackNo = "S-" + System.nanoTime() % 1000;
        type(log, R.id.etRackNo, rackNo);
        ((CheckBox) log.findViewById(R.id.cbLost)).setChecked(true);
        log.findViewById(R.id.tvSave).performClick();
        TestServer.waitFor(() -> top(drawer) instanceof DocumentDetailFragment);
        Map<String, Object> doc = db.find("ClientDocument", "DocDetailId", "3");
        // `IsLost` is compared as the string "1".
        assertEquals(Arrays.asList(rackNo, before, "1"), Arrays.asList(doc.get("RackNo"), doc.get("LastRackNo"), doc.get("IsLost")));
        // Opening the client's documents again shows the new rack for its single document.
        assertEquals(Arrays.asList(rackNo), texts(documentsOf(drawer, "Neha Rao"), R.id.tvRackNo));
    }

    @Test
    public void theLogAsksForExactlyOneChoiceAndADocumentWithSomeoneElseOnlyTellsWho() {
        DrawerActivity drawer = admin();
        // Tapping a document held by someone else only shows who has it and stays on the details
        // screen.
        row(documentsOf(drawer, "Vikram Shah"), R.id.tvDocumentName, "Address proof").findViewById(R.id.llRowDocumentDetailFragment).performClick();
        assertEquals("Document is currently with Ravi Employee.", lastMessage());
        assertTrue(top(drawer) instanceof DocumentDetailFragment);

        View log = openLog(drawer, documentsOf(drawer, "Neha Rao"), "Factory permit");
        // Copies the row so the final comparison is against the values before both saves, whether
        // or not `find` hands back the stored map itself.
        Map<String, Object> doc = new LinkedHashMap<>(TestServer.get().db.find("ClientDocument", "DocDetailId", "3"));
        // Empty rack and no member picked gives the first message; a member plus a rack gives the
        // second.
        type(log, R.id.etRackNo, "");
        log.findViewById(R.id.tvSave).performClick();
        assertEquals("Kindly select TeamMember OR enter Rack Number", lastMessage());
        chooseMember(log, "Ravi Employee");
        type(log, R.id.etRackNo, "R-99");
        log.findViewById(R.id.tvSave).performClick();
        assertEquals("Kindly make only one choice.", lastMessage());
        // Lets any save that might have been sent finish before the stored row is compared.
        TestServer.idleFor(100);
        assertEquals(doc, TestServer.get().db.find("ClientDocument", "DocDetailId", "3"));
    }
}
