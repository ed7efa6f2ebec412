package com.beldetia.wms.calls;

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

import java.util.List;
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
        View[] pages = new View[2];
        TestServer.waitFor(() -> {
            for (Fragment page : add.getChildFragmentManager().getFragments()) {
                pages[page instanceof CRMCallBasicDetailFragment ? 0 : 1] = page.getView();
            }
            return pages[0] != null && pages[1] != null
                    && ((Spinner) pages[0].findViewById(R.id.spCallContact)).getCount() > 1
                    && ((Spinner) pages[1].findViewById(R.id.spCallPurpose)).getCount() > 0;
        });
        return pages;
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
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
        select(pages[1].findViewById(R.id.spCallPurpose), "Support");
        select(pages[1].findViewById(R.id.spCallResult), "No answer");
        type(pages[1], R.id.etDesc, "Checked the new shelves");
        pages[0].findViewById(R.id.tvAssign).performClick();
        waitForAlert("Call created successfully");
        assertEquals("", ((EditText) pages[0].findViewById(R.id.etCallSubject)).getText().toString());

        Map<String, Object> saved = TestServer.get().db.find("Call", "CallSubject", subject);
        assertEquals("2", saved.get("ClientID"));
        assertEquals("2", saved.get("CallTypeID"));
        assertEquals("2", saved.get("CallPurposeID"));
        assertEquals("3", saved.get("CallResultID"));
        assertEquals("25", saved.get("Duration"));
        assertEquals("Checked the new shelves", saved.get("Description"));
        assertEquals("Bring samples", saved.get("Remarks"));
        List<Map<String, Object>> follows = TestServer.get().db.where("CallFollowUp", "CallID", (String) saved.get("CallID"));
        assertEquals(1, follows.size());
        assertEquals("2", follows.get(0).get("AssignedTo"));
        assertEquals("3", follows.get(0).get("FollowTypeID"));
        assertEquals("Open", follows.get(0).get("Status"));

        CRMCallSearchFragment search = tile(drawer, R.id.linSearchCall);
        TestServer.waitFor(() -> row(search, subject) != null);
        assertEquals("Neha Rao", CallScreens.text(row(search, subject), R.id.tvClient));
    }

    @Test
    public void aCallWithoutSubjectOrDurationIsRefused() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View[] pages = pages(tile(drawer, R.id.linAddCall));
        int before = TestServer.get().db.rows("Call").size();
        type(pages[0], R.id.etDuration, "10");
        pages[0].findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide call subject", alert());

        type(pages[0], R.id.etCallSubject, unique("No duration"));
        type(pages[0], R.id.etDuration, "");
        pages[0].findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide time duration", alert());

        // page 2 checks the subject of page 1 too
        type(pages[0], R.id.etCallSubject, "");
        type(pages[0], R.id.etDuration, "10");
        pages[1].findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide call subject",
                ((EditText) pages[0].findViewById(R.id.etCallSubject)).getError().toString());
        TestServer.idleFor(500);
        assertEquals(before, TestServer.get().db.rows("Call").size());
    }
}
