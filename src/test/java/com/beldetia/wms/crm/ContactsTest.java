/*
 * Robolectric tests of the Contacts area as seen by the admin and by the employee. The first test
 * checks which screen the Contacts menu leads to for each user, and on which rows the employee
 * sees the delete icon. The second drives the search drawer's spinners, the search button and a
 * pull-down gesture. The third deletes a contact that was added straight into the Db.
 */
package com.beldetia.wms.crm;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.contact.CRMContactMain;
import com.beldetia.wms.crm.contact.fragments.CRMContactAddMain;
import com.beldetia.wms.crm.contact.fragments.CRMContactSearchFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.beldetia.wms.crm.CrmScreens.*;
import static org.junit.Assert.*;

/** Contacts: the landing tiles by the user's rights, finding contacts with the drawer's filters, deleting one. */
@RunWith(WmsTestRunner.class)
public class ContactsTest {

    @Test
    public void theContactsEntryShowsTilesByTheUsersRights() {
        DrawerActivity admin = admin();
        assertTrue(contactsTile(admin, R.id.relAddClient) instanceof CRMContactAddMain);
        assertTrue(contactsTile(admin, R.id.relSearchClient) instanceof CRMContactSearchFragment);

        // The employee has ViewClient only: straight to the search, where another's contact can't be deleted.
        addContact("Omar", "1", "2");
        DrawerActivity employee = employee();
        // For the employee, CRMContactMain has no view of its own; top then finds the search list
        // already in the container.
        assertNull(TestServer.show(employee, CRMContactMain.newInstance()).getView());
        ListView list = top(employee).getView().findViewById(R.id.lvContacts);
        TestServer.waitFor(() -> contacts(list).containsAll(Arrays.asList("Omar Test", "Neha Rao (Globex Ltd)")));
        // Omar is owned by user "1" with the employee only on his team, so his delete icon is
        // hidden. Neha's icon is shown.
        assertEquals(View.GONE, row(list, R.id.tvContactName, "Omar Test").findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.VISIBLE, row(list, R.id.tvContactName, "Neha Rao (Globex Ltd)").findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void theDrawerFiltersFindContactsAndNoMatchShowsTheEmptyView() {
        DrawerActivity drawer = admin();
        ListView list = contactList(drawer);
        View v = top(drawer).getView();
        // First list: the signed-in user's contacts, the preselected "Contact by".
        assertTrue(contacts(list).contains("Vikram Shah (Acme Traders)"));
        assertFalse(contacts(list).contains("Neha Rao (Globex Ltd)"));
        assertEquals("Asha Admin", ((Spinner) v.findViewById(R.id.spContactBy)).getSelectedItem().toString());

        // Each pick calls the spinner's listener, so every drawer choice is taken before the
        // search runs.
        pick((Spinner) v.findViewById(R.id.spContactBy), "Ravi Employee");
        pick((Spinner) v.findViewById(R.id.spAccount), "Globex Ltd");
        pick((Spinner) v.findViewById(R.id.spIndustry), "Manufacturing");
        pick((Spinner) v.findViewById(R.id.spSource), "Referral");
        pick((Spinner) v.findViewById(R.id.spStatus), "Active");
        type(v, R.id.etSearchText, "neha");
        v.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> contacts(list).equals(Arrays.asList("Neha Rao (Globex Ltd)")));

        // With the source changed to "Trade Show", nothing matches the other choices any more.
        pick((Spinner) v.findViewById(R.id.spSource), "Trade Show");
        v.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> v.findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE);
        // When no contact matches, the list is hidden and the empty view is shown instead.
        assertEquals(View.GONE, list.getVisibility());

        // Pulling the list down repeats the search with the drawer's choices.
        pick((Spinner) v.findViewById(R.id.spSource), "Referral");
        // A down, a move of 600 pixels further down and an up at the same x, 50 ms apart, make up
        // the pull gesture on the list.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
        // With the source back on "Referral", the refreshed list holds only the one match again.
        TestServer.waitFor(() -> list.getVisibility() == View.VISIBLE && contacts(list).size() == 1);

        // Coming back, the drawer starts with no choice and so does the first list.
        assertTrue(contacts(contactList(drawer)).contains("Vikram Shah (Acme Traders)"));
    }

    @Test
    public void deletingAContactRemovesItFromTheListAndTheServer() {
        // Added with owner "1" and no team, so the admin's first list includes it.
        String id = addContact("Dora", "1");
        ListView list = contactList(admin());
        // The count taken before the delete lets the wait detect exactly one row leaving the list.
        int before = contacts(list).size();
        row(list, R.id.tvContactName, "Dora Test").findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> contacts(list).size() == before - 1);
        assertFalse(contacts(list).contains("Dora Test"));
        assertEquals("Contact deleted successfully", lastMessage());
        assertNull(TestServer.get().db.find("Client", "ClientID", id));
    }
}
