/*
 * Robolectric tests of the contact add screen, whose pager holds a basic page, an other-details
 * page and a team-mate rights page. openAdd reaches it from the Contacts tiles and waits until the
 * second page's account spinner has loaded, so later picks find their entries. fillBasic types the
 * first page. One test saves from the first page, checking the refused short mobile, the Client
 * row, the phone-contact operations recorded by the shadow content resolver, and finding the
 * contact in search. The other fills all three pages and checks the Client and ClientTeam rows.
 */
package com.beldetia.wms.crm;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.contact.fragments.CRMContactAddMain;
import com.beldetia.wms.crm.contact.fragments.CRMContactBasicDetailFragment;
import com.beldetia.wms.crm.contact.fragments.CRMContactOtherDetailFragment;
import com.beldetia.wms.crm.contact.fragments.CRMContactSearchFragment;
import com.beldetia.wms.crm.contact.fragments.CRMContactTeamMateRightsFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.crm.CrmScreens.*;
import static android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER;
import static android.provider.ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Creating a contact on the three pages of the add screen. */
@RunWith(WmsTestRunner.class)
public class ContactCreateTest {

    /** Menu "Contacts", tile Add; the second page loads the dropdowns as the pager builds it. */
    static CRMContactAddMain openAdd(DrawerActivity drawer) {
        // The cast fails with a ClassCastException if the tile opened a different screen.
        CRMContactAddMain add = (CRMContactAddMain) contactsTile(drawer, R.id.relAddClient);
        TestServer.waitFor(() -> {
            Spinner account = page(add, CRMContactOtherDetailFragment.class).getView().findViewById(R.id.spAccount);
            // A non-null adapter alone is not enough here; the wait lasts until the account
            // spinner holds more than one entry.
            return account.getAdapter() != null && account.getAdapter().getCount() > 1;
        });
        return add;
    }

    static View fillBasic(CRMContactAddMain add, String first, String company, String mobile) {
        View basic = page(add, CRMContactBasicDetailFragment.class).getView();
        type(basic, R.id.etFirstName, first);
        type(basic, R.id.etLastName, "Kapoor");
        type(basic, R.id.etCompanyName, company);
        type(basic, R.id.etMobile, mobile);
        type(basic, R.id.etEmail, first.toLowerCase() + "@mail.example");
        type(basic, R.id.etDesc, "Met at the expo");
        return basic;
    }

    @Test
    public void aShortMobileIsRefusedAndAContactCreatedOnTheFirstPageIsStoredAndFound() {
        DrawerActivity drawer = admin();
        // unique("98") is "98" plus eight digits, a ten-digit mobile that is unlikely to clash
        // with rows from earlier runs.
        String mobile = unique("98");
        // "9812345" has only seven digits, so the first save must be refused.
        View basic = fillBasic(openAdd(drawer), "Meera", "Sunrise Foods", "9812345");
        // The Client row count taken before the refused tap shows that nothing was inserted.
        int before = TestServer.get().db.rows("Client").size();
        basic.findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide valid mobile number", lastMessage());
        assertEquals(before, TestServer.get().db.rows("Client").size());

        type(basic, R.id.etMobile, mobile);
        ((RadioButton) basic.findViewById(R.id.rdHigh)).performClick();
        // WRITE_CONTACTS is granted before the box is ticked, so the phone-contact write can go
        // ahead on save.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        CheckBox addToPhone = basic.findViewById(R.id.cbAddToContact);
        // Two taps leave the box unticked, which shows the tap toggles it; the third tap ticks it
        // for the save.
        addToPhone.performClick();
        addToPhone.performClick();
        assertFalse(addToPhone.isChecked());
        addToPhone.performClick();
        basic.findViewById(R.id.tvAssign).performClick();
        // The save is asynchronous. The form clearing its first name marks that it has finished.
        TestServer.waitFor(() -> text(basic, R.id.etFirstName).isEmpty());
        assertEquals("Contact created successfully", lastMessage());
        Map<String, Object> stored = TestServer.get().db.find("Client", "MobileNo", mobile);
        assertEquals("Meera Kapoor", stored.get("ClientName"));
        assertEquals("Sunrise Foods", stored.get("CompanyName"));
        assertEquals("High", stored.get("Priority"));
        // A contact created by the admin is stored with OwnerID "1".
        assertEquals("1", stored.get("OwnerID"));
        // Ticked "add to phone contacts": the phone contact is written too.
        List<ContentProviderOperation> written = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // The phone contact is written as one batch whose later operations refer back to the
        // raw-contact insert. Resolving them against a result with id 1 fills those references so
        // the values can be read. Index 1 is the name row and index 2 the number row.
        ContentProviderResult[] raw = {new ContentProviderResult(1)};
        // The display name joins the full name and the company with " - ".
        assertEquals("Meera Kapoor - Sunrise Foods", written.get(1).resolveValueBackReferences(raw, 1).get(DISPLAY_NAME));
        assertEquals(mobile, written.get(2).resolveValueBackReferences(raw, 2).get(NUMBER));

        View search = TestServer.show(drawer, CRMContactSearchFragment.newInstance()).getView();
        ListView list = search.findViewById(R.id.lvContacts);
        // Waits for both the search field and a non-empty first list before typing the search
        // text.
        TestServer.waitFor(() -> search.findViewById(R.id.etSearchText) != null && !contacts(list).isEmpty());
        type(search, R.id.etSearchText, "meera");
        search.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> contacts(list).equals(Arrays.asList("Meera Kapoor (Sunrise Foods)")));
    }

    @Test
    public void theThirdPageSendsThePickedListsAddressPriorityAndTeamMates() {
        CRMContactAddMain add = openAdd(admin());
        String mobile = unique("98");
        View basic = fillBasic(add, "Tara", "", mobile);
        ((RadioButton) basic.findViewById(R.id.rdLow)).performClick();
        // The pager is moved directly instead of through Assign; idling lets the page attach
        // before its view is read.
        CRMContactAddMain.pager.setCurrentItem(1);
        TestServer.idleFor(10);
        View other = page(add, CRMContactOtherDetailFragment.class).getView();
        pick((Spinner) other.findViewById(R.id.spAccount), "Acme Traders");
        pick((Spinner) other.findViewById(R.id.spGroup), "Distributors");
        pick((Spinner) other.findViewById(R.id.spResPersSource), "Trade Show");
        pick((Spinner) other.findViewById(R.id.spResPersIndustry), "Services");
        pick((Spinner) other.findViewById(R.id.spResPersStatus), "Prospect");
        type(other, R.id.etBillingAddress, "7 Lake View Road");
        CRMContactAddMain.pager.setCurrentItem(2);
        TestServer.idleFor(10);
        View rights = page(add, CRMContactTeamMateRightsFragment.class).getView();
        // Tapping "Ravi Employee" adds him to the team. The stored team is then the admin "1"
        // followed by Ravi "2".
        row(rights.findViewById(R.id.lvTeammates), R.id.tvName, "Ravi Employee").performClick();
        rights.findViewById(R.id.tvNext).performClick();

        // On success the pager goes back to its first page.
        TestServer.waitFor(() -> CRMContactAddMain.pager.getCurrentItem() == 0);
        Db db = TestServer.get().db;
        Map<String, Object> stored = db.find("Client", "MobileNo", mobile);
        // Acme Traders is expected as AccountID "1" and Distributors as GroupID "2", the same ids
        // AccountsTest relies on.
        assertEquals(Arrays.asList("1", "2", "Trade Show", "Services", "Prospect", "7 Lake View Road", "Low"),
                Arrays.asList(stored.get("AccountID"), stored.get("GroupID"), stored.get("Source"), stored.get("Industry"),
                        stored.get("Status"), stored.get("Address"), stored.get("Priority")));
        List<String> team = new ArrayList<>();
        // where returns this client's ClientTeam rows in stored order. Db.text turns each UserID
        // into text for the comparison.
        for (Map<String, Object> member : db.where("ClientTeam", "ClientID", Db.text(stored.get("ClientID")))) {
            team.add(Db.text(member.get("UserID")));
        }
        assertEquals(Arrays.asList("1", "2"), team);
    }
}
