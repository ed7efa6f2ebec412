/*
 * Robolectric tests that drive the CRM account screens as the signed-in admin and then check the
 * rows in the test server's Db. Each test opens the Account menu through accountsTile and acts on
 * views with the CrmScreens helpers. Where the screen loads or saves in the background, it waits
 * with TestServer.waitFor. The first test walks the two-page add form through its validation
 * messages to a stored row. The second inserts a row straight into the Db, then finds and deletes
 * accounts from the search list.
 */
package com.beldetia.wms.crm;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.account.CRMAccountMain;
import com.beldetia.wms.crm.account.fragments.CRMAccountAddMain;
import com.beldetia.wms.crm.account.fragments.CRMAccountBasicDetailFragment;
import com.beldetia.wms.crm.account.fragments.CRMAccountOtherDetailFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.crm.CrmScreens.*;
import static org.junit.Assert.*;

/** Accounts: creating one on the two pages, finding and deleting. */
@RunWith(WmsTestRunner.class)
public class AccountsTest {

    /** Menu "Account", then the tile: the screen it opens. */
    static View accountsTile(DrawerActivity drawer, int tile) {
        // Shows CRMAccountMain in the drawer and clicks the tile inside its view. top then idles
        // the looper, so the screen the tile opened is already in the container when it is
        // returned.
        TestServer.show(drawer, CRMAccountMain.newInstance()).getView().findViewById(tile).performClick();
        return top(drawer).getView();
    }

    static void delete(ListView list, String name) {
        // row throws an AssertionError listing the shown names when no row has this name.
        row(list, R.id.tvAccountName, name).findViewById(R.id.imgDelete).performClick();
        // Confirms with the latest dialog's positive button. The answer to the delete arrives
        // later, so callers wait for its effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anAccountCreatedOnTwoPagesIsStoredAndTheFormStartsAgain() {
        DrawerActivity drawer = admin();
        accountsTile(drawer, R.id.relAddAccount);
        CRMAccountAddMain add = (CRMAccountAddMain) top(drawer);
        View basic = page(add, CRMAccountBasicDetailFragment.class).getView();
        // The group spinner is filled asynchronously. pick reads the adapter's count, so picking
        // before the adapter exists would throw.
        TestServer.waitFor(() -> ((Spinner) basic.findViewById(R.id.spGroup)).getAdapter() != null);
        // nanoTime modulo 10000 gives a suffix from 0 to 9999, so reruns against the same Db
        // rarely repeat a name. find by name then returns this run's row.
        String name = "Orbit Stores " + System.nanoTime() % 10000;
        type(basic, R.id.etAccountName, name);
        basic.findViewById(R.id.tvAssign).performClick();
        assertEquals("Please enter email", lastMessage());
        type(basic, R.id.etEmail, "buy@orbit");
        // Assign is tapped again after each fix, so each validation message is seen in turn:
        // missing email, invalid email, then a nine-digit mobile.
        basic.findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide valid email", lastMessage());
        type(basic, R.id.etEmail, "buy@orbit.example");
        type(basic, R.id.etMobile, "990001112");
        basic.findViewById(R.id.tvAssign).performClick();
        assertEquals("Please provide 10 digit mobile number", lastMessage());
        // A failed check keeps the pager on its first page, index 0.
        assertEquals(0, CRMAccountAddMain.pager.getCurrentItem());

        type(basic, R.id.etMobile, "9900011122");
        type(basic, R.id.etExptRevenue, "250000");
        type(basic, R.id.etNoOfEmployee, "40");
        type(basic, R.id.etWebsite, "orbit.example");
        type(basic, R.id.etFax, "02240000098");
        type(basic, R.id.etDesc, "Chain of four stores");
        // pick also calls the spinner's listener, so the screen takes the group at once.
        pick((Spinner) basic.findViewById(R.id.spGroup), "Distributors");
        ((RadioButton) basic.findViewById(R.id.rd4)).performClick();
        // With every check passing, Assign moves the pager to the second page, index 1.
        basic.findViewById(R.id.tvAssign).performClick();
        assertEquals(1, CRMAccountAddMain.pager.getCurrentItem());
        View other = page(add, CRMAccountOtherDetailFragment.class).getView();
        type(other, R.id.etAddress, "3 Ring Road");
        type(other, R.id.etCity, "Nagpur");
        type(other, R.id.etShipAddress, "Dock 2");
        // Submits both pages. The save runs in the background, and its end is marked by the pager
        // returning to page 0.
        other.findViewById(R.id.tvAssign).performClick();

        TestServer.waitFor(() -> CRMAccountAddMain.pager.getCurrentItem() == 0);
        assertEquals("Successfuly added", lastMessage());
        Map<String, Object> a = TestServer.get().db.find("Account", "AccountName", name);
        // Rating "4" comes from the fourth radio button; "Distributors" is expected to be stored
        // as GroupID "2".
        assertEquals(Arrays.asList("4", "2", "9900011122", "buy@orbit.example", "Nagpur", "Dock 2", "Chain of four stores"),
                Arrays.asList(a.get("Rating"), a.get("GroupID"), a.get("MobileNo"), a.get("EmailID"), a.get("City"),
                        a.get("ShipAddress"), a.get("Description")));
        // Both pages start again, the rating at one star.
        assertEquals("", text(basic, R.id.etAccountName) + text(other, R.id.etCity));
        assertTrue(((RadioButton) basic.findViewById(R.id.rd1)).isChecked());
        assertFalse(((RadioButton) basic.findViewById(R.id.rd4)).isChecked());
    }

    /**
     * The row inserted with only CompanyID and AccountName set is expected in the admin's list
     * next to the seeded "Acme Traders".
     */
    @Test
    public void accountsAreFoundByNameAndDeletedUnlessContactsBelongToThem() {
        Db db = TestServer.get().db;
        String name = "Zenith Traders " + System.nanoTime() % 10000;
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("CompanyID", "1");
        account.put("AccountName", name);
        // insert returns the new AccountID as text. It is kept to check later that the row is gone
        // from the Db.
        String id = db.insert("Account", "AccountID", account);

        View search = accountsTile(admin(), R.id.relSearchAccount);
        ListView list = search.findViewById(R.id.lvAccounts);
        // Waiting for both names shows that the unfiltered first list has come in before the
        // search narrows it.
        TestServer.waitFor(() -> texts(list, R.id.tvAccountName).containsAll(Arrays.asList(name, "Acme Traders")));
        // The lower-case "zenith" must still match "Zenith Traders …", so the search is expected
        // to ignore case.
        type(search, R.id.etSearchText, "zenith");
        search.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> texts(list, R.id.tvAccountName).equals(Arrays.asList(name)));
        delete(list, name);
        TestServer.waitFor(() -> texts(list, R.id.tvAccountName).isEmpty());
        // With the only match deleted, the list is empty and the empty view is shown in its place.
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyElement).getVisibility());
        assertNull(db.find("Account", "AccountID", id));

        type(search, R.id.etSearchText, "acme");
        search.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> texts(list, R.id.tvAccountName).equals(Arrays.asList("Acme Traders")));
        delete(list, "Acme Traders");
        // The refusal message is waited for because the delete answer comes back asynchronously.
        TestServer.waitFor(() -> "This account has contacts and cannot be deleted".equals(lastMessage()));
        assertEquals(Arrays.asList("Acme Traders"), texts(list, R.id.tvAccountName));
        // The seeded "Acme Traders" has AccountID "1" and must remain both in the list and in the
        // Db.
        assertNotNull(db.find("Account", "AccountID", "1"));
    }
}
