/*
 * Drives the opportunity screens of a signed-in drawer against the test server, then checks both
 * what the lists show and which rows the server's database holds afterwards. Each test opens a
 * tile of the "Opportunity" menu, fills or clicks views, and waits with TestServer.waitFor for
 * asynchronous loads to settle before it asserts. The helpers names, search and row read list rows
 * through their opportunity-name view, so assertions compare plain string lists in display order.
 * freshForm runs before every test and clears a static field of the product page, so each form
 * asks for its lists again. Each test builds its names with unique and then searches for or finds
 * rows by them.
 */
package com.beldetia.wms.leads;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.oppurtunity.fragments.CRMOpportunityAddMain;
import com.beldetia.wms.crm.oppurtunity.fragments.CRMOpportunitySearchFragment;
import com.beldetia.wms.crm.oppurtunity.fragments.OpportunityMain;
import com.beldetia.wms.crm.oppurtunity.fragments.ProductOpportunityFragment;
import com.beldetia.wms.crm.oppurtunity.fragments.WonFragment;
import com.beldetia.wms.crm.oppurtunity.fragments.WorkFlowOppurtunityFragment;
import com.beldetia.wms.main.DrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.leads.LeadScreens.awaitAlert;
import static com.beldetia.wms.leads.LeadScreens.confirm;
import static com.beldetia.wms.leads.LeadScreens.find;
import static com.beldetia.wms.leads.LeadScreens.opportunity;
import static com.beldetia.wms.leads.LeadScreens.page;
import static com.beldetia.wms.leads.LeadScreens.rows;
import static com.beldetia.wms.leads.LeadScreens.shown;
import static com.beldetia.wms.leads.LeadScreens.tile;
import static com.beldetia.wms.leads.LeadScreens.type;
import static com.beldetia.wms.leads.LeadScreens.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static wmsserver.Db.text;

@RunWith(WmsTestRunner.class)
public class OpportunityTest {

    /** As in a newly started app: the form asks for its lists again (it keeps them while the product page exists). */
    @Before
    public void freshForm() throws Exception {
        // The field is reached by reflection; passing null as the target of set works only because
        // the field is static, and an instance field here would throw.
        Field productPage = ProductOpportunityFragment.class.getDeclaredField("tvSaveOpp");
        productPage.setAccessible(true);
        productPage.set(null, null);
    }

    /**
     * Collects the text of each row's name view in list order, using the row views that rows(list)
     * supplies.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(shown(row, R.id.tvOpportunityName));
        }
        return names;
    }

    /** Menu "Opportunity", search tile, the text searched; waits until the in-process tab shows these names. */
    static CRMOpportunitySearchFragment search(DrawerActivity drawer, String text, String... inProcess) {
        // The wait below compares with inProcess by exact equality, order included, so callers
        // pass names in the order the list shows them (c, b, a in the action test).
        CRMOpportunitySearchFragment search = tile(drawer, "Opportunity", R.id.relSearchOprtu);
        type(search.getView(), R.id.etSearchText, text);
        search.getView().findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> names(search.getView().findViewById(R.id.lvOpportunity)).equals(Arrays.asList(inProcess)));
        return search;
    }

    static View row(CRMOpportunitySearchFragment search, String name) {
        ListView list = search.getView().findViewById(R.id.lvOpportunity);
        // indexOf gives -1 for a name that is not listed, and get(-1) then throws, so callers ask
        // only for names currently shown.
        return rows(list).get(names(list).indexOf(name));
    }

    @Test
    public void anOpportunityIsCreatedWithWorkAndProducts() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        OpportunityMain main = tile(drawer, "Opportunity", R.id.relAddOprtu);
        ViewPager pager = main.getView().findViewById(R.id.pager);
        View basic = page(main, CRMOpportunityAddMain.class).getView();
        Spinner contact = basic.findViewById(R.id.spContact);
        // A count above one is needed because setSelection(1) follows; with a single entry,
        // position 1 would lie past the end of the adapter.
        TestServer.waitFor(() -> contact.getAdapter() != null && contact.getAdapter().getCount() > 1);
        contact.setSelection(1);
        String name = unique("Refit");
        type(basic, R.id.etOpportunityName, name);
        type(basic, R.id.etExptRevenue, "90000");
        type(basic, R.id.etDetail, "Two floors");

        // The pager is moved to the work page before that page's fragment is looked up, and to the
        // product page before the product fragment.
        pager.setCurrentItem(1);
        ListView workTypes = page(main, WorkFlowOppurtunityFragment.class).getView().findViewById(R.id.rvWorkflow);
        // The work types load asynchronously; the first row is checked only once at least one row
        // exists.
        TestServer.waitFor(() -> rows(workTypes).size() > 0);
        ((CheckBox) rows(workTypes).get(0).findViewById(R.id.chkSelect)).setChecked(true);
        pager.setCurrentItem(2);
        View products = page(main, ProductOpportunityFragment.class).getView();
        // This first save has a checked work type without details and no product row, so it is
        // refused; the steps below supply what was missing.
        products.findViewById(R.id.tvSaveOpp).performClick();
        awaitAlert("Please provide data");

        type(rows(workTypes).get(0), R.id.etDetail, "Wiring");
        type(products, R.id.etItemNameOpp, "Copper");
        ListView suggestions = products.findViewById(R.id.lvItemNameOpp);
        // The suggestion list appears only after typing; clicking position 0 picks the first
        // suggestion, which the database check expects to be product 1.
        TestServer.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        suggestions.performItemClick(null, 0, 0);
        type(products, R.id.etQuantityOpp, "5");
        // The item is added as a row before saving, so the save carries one product with quantity
        // 5.
        products.findViewById(R.id.imgbtnAddnewRowOpp).performClick();
        products.findViewById(R.id.tvSaveOpp).performClick();
        awaitAlert("Opportunity add successfull");

        // Each stored field is passed through text so that all of them compare as strings, and the
        // five values are checked in one list so that a failure shows them together.
        Map<String, Object> opp = find("Opportunity", "OppName", name);
        assertEquals(Arrays.asList("2", "90000", "Two floors", "In Process", "1"), Arrays.asList(text(opp.get("LeadID")),
                text(opp.get("OppRevenue")), text(opp.get("Description")), text(opp.get("OppResult")), text(opp.get("OwnerID"))));
        // The work and product rows are looked up by the new OpportunityID, which ties them to the
        // opportunity just saved.
        Map<String, Object> work = find("OpportunityWork", "OpportunityID", text(opp.get("OpportunityID")));
        assertEquals(Arrays.asList("1", "Wiring"), Arrays.asList(text(work.get("WorkTypeID")), text(work.get("Details"))));
        Map<String, Object> product = find("OpportunityProduct", "OpportunityID", text(opp.get("OpportunityID")));
        assertEquals(Arrays.asList("1", "Copper cable 10m", "5"), Arrays.asList(text(product.get("ProductID")),
                text(product.get("ItemName")), text(product.get("Quantity"))));
    }

    @Test
    public void anOpportunityNeedsNameAndRevenueAsTypedOnAnyPage() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        OpportunityMain main = tile(drawer, "Opportunity", R.id.relAddOprtu);
        View basic = page(main, CRMOpportunityAddMain.class).getView();
        Spinner account = basic.findViewById(R.id.spAccount);
        // Clicking waits until the account list has loaded, so the refusals below come from
        // validation and not from an unfinished form.
        TestServer.waitFor(() -> account.getAdapter() != null && account.getAdapter().getCount() > 0);
        // With no name, the save is refused first for the name; once a name is typed, it is
        // refused for the revenue, and assertNull confirms that nothing was stored.
        basic.findViewById(R.id.tvAssign).performClick();
        awaitAlert("Please provide opportunity name");
        String name = unique("Audit");
        type(basic, R.id.etOpportunityName, name);
        basic.findViewById(R.id.tvAssign).performClick();
        awaitAlert("Please provide expected revenue");
        assertNull(find("Opportunity", "OppName", name));

        // The revenue is typed on the basic page but the save is pressed on the work page, which
        // shows that one page's save reads what was typed on another.
        type(basic, R.id.etExptRevenue, "4000");
        ((ViewPager) main.getView().findViewById(R.id.pager)).setCurrentItem(1);
        page(main, WorkFlowOppurtunityFragment.class).getView().findViewById(R.id.tvSave).performClick();
        awaitAlert("Opportunity add successfull");
        assertEquals("4000", text(find("Opportunity", "OppName", name).get("OppRevenue")));
    }

    @Test
    public void theSearchSortsOpportunitiesIntoInProcessWonAndLost() {
        String name = unique("Sort");
        // The three opportunities are stored with their results directly, without the UI, so only
        // the sorting into tabs is under test.
        opportunity(name + "a", "In Process");
        opportunity(name + "b", "WON");
        opportunity(name + "c", "LOSS");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMOpportunitySearchFragment search = search(drawer, name, name + "a");
        // The Won tab shows its rows in a WonFragment list, while the Lost tab reuses the search
        // fragment's own lvOpportunity list.
        search.getView().findViewById(R.id.tvWon).performClick();
        WonFragment won = page(search, WonFragment.class);
        assertEquals(Collections.singletonList(name + "b"), names(won.getView().findViewById(R.id.lvTeammates)));
        search.getView().findViewById(R.id.tvLost).performClick();
        assertEquals(Collections.singletonList(name + "c"), names(search.getView().findViewById(R.id.lvOpportunity)));
    }

    @Test
    public void anOpportunityInProcessIsWonClosedOrDeleted() {
        String name = unique("Act");
        String won = opportunity(name + "a", "In Process");
        String lost = opportunity(name + "b", "In Process");
        String deleted = opportunity(name + "c", "In Process");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Each action below removes its row from the in-process list, and the waits after each
        // action make sure the list has refreshed before row() looks up the next name by index.
        CRMOpportunitySearchFragment search = search(drawer, name, name + "c", name + "b", name + "a");
        ListView list = search.getView().findViewById(R.id.lvOpportunity);

        row(search, name + "a").findViewById(R.id.imgWon).performClick();
        confirm();
        awaitAlert("Successfully Won");
        TestServer.waitFor(() -> names(list).equals(Arrays.asList(name + "c", name + "b")));
        row(search, name + "b").findViewById(R.id.imgCancel).performClick();
        confirm();
        awaitAlert("Successfully Loss");
        TestServer.waitFor(() -> names(list).equals(Collections.singletonList(name + "c")));
        row(search, name + "c").findViewById(R.id.imgDelete).performClick();
        confirm();
        awaitAlert("Opportunity Deleted");
        TestServer.waitFor(() -> names(list).isEmpty());

        // Won and closed opportunities keep their rows with results WON and LOSS, whereas the
        // deleted one has no row left.
        assertEquals(Arrays.asList("WON", "LOSS"), Arrays.asList(text(find("Opportunity", "OpportunityID", won).get("OppResult")),
                text(find("Opportunity", "OpportunityID", lost).get("OppResult"))));
        assertNull(find("Opportunity", "OpportunityID", deleted));
    }
}
