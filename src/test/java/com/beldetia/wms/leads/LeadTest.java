/*
 * Exercises the lead screens end to end through the test server. Adding a lead spans a four-page
 * pager: basic details, other details, work flow and products. A save can start from different
 * pages, and the tests check what reaches the `Client`, `Opportunity`, `OpportunityWork` and
 * `OpportunityProduct` rows. The helpers `pick`, `search`, `addProducts`, `names` and `firstRow`
 * wrap the waits for asynchronous loads. Pages are found among the pager's child fragments, so a
 * test moves the pager near a page before looking it up. The tests share the server's `Db`: leads
 * are seeded through `LeadScreens.lead`, and `unique` last names keep each test's searches and
 * lookups to its own rows.
 */
package com.beldetia.wms.leads;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.crm.lead.fragments.CRMLeadAddMain;
import com.beldetia.wms.crm.lead.fragments.CRMLeadBasicDetailFragment;
import com.beldetia.wms.crm.lead.fragments.CRMLeadOtherDetailFragment;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.crm.lead.fragments.LeadDetailFragment;
import com.beldetia.wms.crm.lead.fragments.LeadDetailMainFragment;
import com.beldetia.wms.crm.lead.fragments.LeadProjectFragment;
import com.beldetia.wms.crm.lead.fragments.LeadTeamFragment;
import com.beldetia.wms.crm.lead.fragments.ProductLeadFragment;
import com.beldetia.wms.crm.lead.fragments.WorkFlowLeadFragment;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskDashboardFragment;
import com.beldetia.wms.tasks.fragments.DashSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.beldetia.wms.leads.LeadScreens.awaitAlert;
import static com.beldetia.wms.leads.LeadScreens.confirm;
import static com.beldetia.wms.leads.LeadScreens.find;
import static com.beldetia.wms.leads.LeadScreens.idle;
import static com.beldetia.wms.leads.LeadScreens.lead;
import static com.beldetia.wms.leads.LeadScreens.page;
import static com.beldetia.wms.leads.LeadScreens.rows;
import static com.beldetia.wms.leads.LeadScreens.shown;
import static com.beldetia.wms.leads.LeadScreens.tile;
import static com.beldetia.wms.leads.LeadScreens.type;
import static com.beldetia.wms.leads.LeadScreens.top;
import static com.beldetia.wms.leads.LeadScreens.unique;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static wmsserver.Db.text;

@RunWith(WmsTestRunner.class)
public class LeadTest {

    /** Waits until the spinner holds the GetCSDDLData list, then picks the entry. */
    static void pick(View page, int id, int position) {
        Spinner spinner = page.findViewById(id);
        // Waits until the spinner's list has an entry at the requested position, e.g. position 3
        // needs at least 4 entries. Selecting earlier would hit a missing or short list.
        TestServer.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // Runs the main looper so the selection listener has reacted before the caller goes on.
        idle();
    }

    static List<String> names(CRMLeadSearchFragment search) {
        List<String> names = new ArrayList<>();
        // `rows` gives an empty list while the list is hidden or has no adapter, so `names` is
        // empty then rather than failing.
        for (View row : rows(search.getView().findViewById(R.id.lvLeads))) {
            names.add(shown(row, R.id.tvContactName));
        }
        return names;
    }

    /** Menu "Lead", search tile, then the typed text searched; waits until the list shows exactly these names. */
    static CRMLeadSearchFragment search(DrawerActivity drawer, String text, String... expected) {
        // `tile` opens the Lead menu and the search tile, then returns the screen on top.
        CRMLeadSearchFragment search = tile(drawer, "Lead", R.id.relSearchAccount);
        type(search.getView(), R.id.etSearchText, text);
        search.getView().findViewById(R.id.tvSearch).performClick();
        // The names must match the expected ones exactly and in the same order, so callers pass
        // them in the order the list shows them.
        TestServer.waitFor(() -> names(search).equals(Arrays.asList(expected)));
        return search;
    }

    /** On the product page, each name typed is picked from the suggestions and added with quantity 3. */
    static void addProducts(View products, String... typed) {
        for (String name : typed) {
            type(products, R.id.etItemName, name);
            ListView suggestions = products.findViewById(R.id.lvItemName);
            // Typing opens the suggestions asynchronously; the click waits for them to become
            // visible.
            TestServer.waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
            // Picks the first suggestion by position, with no row view passed.
            suggestions.performItemClick(null, 0, 0);
            type(products, R.id.etQuantity, "3");
            // Adds the picked product with quantity 3 as a new row; the next name in the loop
            // starts from a fresh entry.
            products.findViewById(R.id.imgbtnAddnewRow).performClick();
        }
    }

    /** The product ids stored for the lead, in the order they were added. */
    static List<String> productIds(String leadId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> product : LeadScreens.db().where("OpportunityProduct", "LeadID", leadId)) {
            ids.add(text(product.get("ProductID")));
        }
        return ids;
    }

    /**
     * Throws `IndexOutOfBoundsException` if the list shows no leads.
     */
    static View firstRow(CRMLeadSearchFragment search) {
        return rows(search.getView().findViewById(R.id.lvLeads)).get(0);
    }

    @Test
    public void aLeadIsCreatedWithAnOpportunityWorkAndProductsAndTheSearchFindsIt() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMLeadAddMain add = tile(drawer, "Lead", R.id.relAddAccount);
        ViewPager pager = add.getView().findViewById(R.id.pager);
        // A last name unique to this run, so `find` and `search` see only this lead.
        String last = unique("Lead");
        View basic = page(add, CRMLeadBasicDetailFragment.class).getView();
        type(basic, R.id.etFirstName, "Tara");
        type(basic, R.id.etLastName, last);
        type(basic, R.id.etMobile, "9855500011");
        type(basic, R.id.etEmail, "tara@lead.example");
        type(basic, R.id.etDesc, "Wants a quote soon");
        ((RadioGroup) basic.findViewById(R.id.radioGroup)).check(R.id.rdMedium);
        View other = page(add, CRMLeadOtherDetailFragment.class).getView();
        // Account position 1 and source position 3 are stored as `AccountID` "1" and `Source`
        // "Trade Show", as checked below.
        pick(other, R.id.spAccount, 1);
        pick(other, R.id.spResPersSource, 3);
        type(other, R.id.etBillingAddress, "7 Harbour Road");

        // Moves the pager first so the work-flow page exists before `page` looks for it among the
        // pager's child fragments.
        pager.setCurrentItem(2);
        View work = page(add, WorkFlowLeadFragment.class).getView();
        ListView workTypes = work.findViewById(R.id.rvWorkflow);
        TestServer.waitFor(() -> rows(workTypes).size() > 0);
        // The first work type row is stored as `WorkTypeID` "1".
        View installation = rows(workTypes).get(0);
        ((CheckBox) installation.findViewById(R.id.chkSelect)).setChecked(true);
        type(installation, R.id.etDetail, "Run cables");
        // A remark typed and then cleared is saved empty.
        type(installation, R.id.etRemark, "Ask for the floor plan");
        type(installation, R.id.etRemark, "");
        ((CheckBox) work.findViewById(R.id.chCreateOpp)).setChecked(true);
        type(work, R.id.etOpportunityName, "Cabling" + last);
        type(work, R.id.etExptRevenue, "25000");

        pager.setCurrentItem(3);
        View products = page(add, ProductLeadFragment.class).getView();
        addProducts(products, "Circuit", "LED");
        products.findViewById(R.id.tvSave).performClick();
        // Waits for the success alert and clears it, so later alerts are not confused with it.
        awaitAlert("Lead and opportunity created");

        Map<String, Object> lead = find("Client", "ClientName", "Tara " + last);
        String id = text(lead.get("ClientID"));
        // `IsLead` is "1", and the `Medium` radio is stored as the word `Medium`.
        assertEquals(Arrays.asList("1", "9855500011", "tara@lead.example", "Wants a quote soon", "Medium", "1", "Trade Show",
                "7 Harbour Road"), Arrays.asList(text(lead.get("IsLead")), text(lead.get("MobileNo")), text(lead.get("EmailID")),
                text(lead.get("Description")), text(lead.get("Priority")), text(lead.get("AccountID")), text(lead.get("Source")),
                text(lead.get("Address"))));
        Map<String, Object> opportunity = find("Opportunity", "LeadID", id);
        assertEquals("Cabling" + last, text(opportunity.get("OppName")));
        assertEquals("25000", text(opportunity.get("OppRevenue")));
        Map<String, Object> workRow = find("OpportunityWork", "LeadID", id);
        // The work row is linked both to the lead and to the opportunity created with it, and the
        // cleared remark is stored empty.
        assertEquals(Arrays.asList("1", "Run cables", "", text(opportunity.get("OpportunityID"))),
                Arrays.asList(text(workRow.get("WorkTypeID")), text(workRow.get("Details")), text(workRow.get("Remarks")),
                        text(workRow.get("OpportunityID"))));
        // Products come back in the order added: "Circuit" gives id "3" and "LED" gives id "2".
        assertEquals(Arrays.asList("3", "2"), productIds(id));
        // Index 1 is the second product added, stored under its full item name with quantity 3.
        Map<String, Object> product = LeadScreens.db().where("OpportunityProduct", "LeadID", id).get(1);
        assertEquals(Arrays.asList("LED panel", "3"), Arrays.asList(text(product.get("ItemName")), text(product.get("Quantity"))));

        // Searching by the unique last name finds exactly this one lead.
        search(drawer, last, "Tara " + last);
    }

    @Test
    public void savingFromTheFirstPageSendsWhatTheOtherPageHolds() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMLeadAddMain add = tile(drawer, "Lead", R.id.relAddAccount);
        ViewPager pager = add.getView().findViewById(R.id.pager);
        // Back from the product page, the other-details page is made again.
        pager.setCurrentItem(3);
        idle();
        addProducts(page(add, ProductLeadFragment.class).getView(), "Circuit", "LED");
        pager.setCurrentItem(1);
        View other = page(add, CRMLeadOtherDetailFragment.class).getView();
        // Account position 2 is stored as `AccountID` "2".
        pick(other, R.id.spAccount, 2);
        type(other, R.id.etBillingAddress, "5, Pier Lane");
        pager.setCurrentItem(0);
        String last = unique("Lead");
        View basic = page(add, CRMLeadBasicDetailFragment.class).getView();
        type(basic, R.id.etFirstName, "Ravi");
        type(basic, R.id.etLastName, last);
        type(basic, R.id.etMobile, "+91 98555 00012");
        type(basic, R.id.etDesc, "Call after 5 pm, weekdays");
        // The save starts from the first page, yet the stored lead carries the account, address
        // and products entered on the other pages.
        basic.findViewById(R.id.tvAssign).performClick();
        awaitAlert("Lead created");

        Map<String, Object> lead = find("Client", "ClientName", "Ravi " + last);
        // With no priority radio ticked the lead is stored as `High`. The mobile number is stored
        // as typed, with its plus sign and spaces.
        assertEquals(Arrays.asList("2", "5, Pier Lane", "High", "+91 98555 00012", "Call after 5 pm, weekdays"),
                Arrays.asList(text(lead.get("AccountID")), text(lead.get("Address")), text(lead.get("Priority")),
                        text(lead.get("MobileNo")), text(lead.get("Description"))));
        // Without the opportunity box ticked, no opportunity is stored for the lead.
        assertNull(find("Opportunity", "LeadID", text(lead.get("ClientID"))));
        assertEquals(Arrays.asList("3", "2"), productIds(text(lead.get("ClientID"))));
    }

    @Test
    public void savingFromTheOtherAndWorkPagesLinksThePickedProducts() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Two rounds: each pair is a pager page and the save button on it, page 1 with `tvAssign`
        // and page 2 with `tvSave`.
        for (int[] save : new int[][]{{1, R.id.tvAssign}, {2, R.id.tvSave}}) {
            CRMLeadAddMain add = tile(drawer, "Lead", R.id.relAddAccount);
            ViewPager pager = add.getView().findViewById(R.id.pager);
            pager.setCurrentItem(3);
            idle();
            addProducts(page(add, ProductLeadFragment.class).getView(), "Circuit", "LED");
            pager.setCurrentItem(0);
            String last = unique("Lead");
            View basic = page(add, CRMLeadBasicDetailFragment.class).getView();
            // The first name holds the page number ("Page1" or "Page2"), so each round's lead is
            // found by its own name.
            type(basic, R.id.etFirstName, "Page" + save[0]);
            type(basic, R.id.etLastName, last);
            // Moves to the page whose button is pressed, so its fragment exists for `page` to
            // find.
            pager.setCurrentItem(save[0]);
            idle();
            (save[0] == 1 ? page(add, CRMLeadOtherDetailFragment.class) : page(add, WorkFlowLeadFragment.class))
                    .getView().findViewById(save[1]).performClick();
            awaitAlert("Lead created");
            // Products added before the save from either page are linked to that round's lead, in
            // order "3", "2".
            assertEquals(Arrays.asList("3", "2"), productIds(text(find("Client", "ClientName", "Page" + save[0] + " " + last).get("ClientID"))));
        }
    }

    @Test
    public void theNextLeadIsSavedWithThePriorityStillTicked() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMLeadAddMain add = tile(drawer, "Lead", R.id.relAddAccount);
        View basic = page(add, CRMLeadBasicDetailFragment.class).getView();
        String last = unique("Lead");
        ((RadioGroup) basic.findViewById(R.id.radioGroup)).check(R.id.rdMedium);
        type(basic, R.id.etFirstName, "Uma");
        type(basic, R.id.etLastName, last);
        // The first save keeps the basic page open, so the second lead is typed into the same
        // fields.
        basic.findViewById(R.id.tvAssign).performClick();
        awaitAlert("Lead created");
        type(basic, R.id.etFirstName, "Vir");
        type(basic, R.id.etLastName, last);
        basic.findViewById(R.id.tvAssign).performClick();
        awaitAlert("Lead created");
        // The priority ticked once before the first save still applies to the second lead.
        assertEquals("Medium", text(find("Client", "ClientName", "Vir " + last).get("Priority")));
    }

    @Test
    public void aLeadNeedsFirstAndLastNameAndATickedOpportunityItsName() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMLeadAddMain add = tile(drawer, "Lead", R.id.relAddAccount);
        // The number of `Client` rows before the attempts; none of the failed saves below may add
        // one.
        int before = LeadScreens.db().rows("Client").size();
        View basic = page(add, CRMLeadBasicDetailFragment.class).getView();
        type(basic, R.id.etLastName, "Nofirst");
        basic.findViewById(R.id.tvAssign).performClick();
        // Only the last name is filled, so the first name is reported missing.
        awaitAlert("Please Provide FirstName");
        type(basic, R.id.etFirstName, "Nolast");
        type(basic, R.id.etLastName, "");
        basic.findViewById(R.id.tvAssign).performClick();
        awaitAlert("Please Provide LastName");

        type(basic, R.id.etLastName, "Noopportunity");
        ((ViewPager) add.getView().findViewById(R.id.pager)).setCurrentItem(1);
        CheckBox createOpportunity = page(add, WorkFlowLeadFragment.class).getView().findViewById(R.id.chCreateOpp);
        createOpportunity.setChecked(true);
        // Saving from the other-details page checks the ticked opportunity box on the work-flow
        // page and asks for its name.
        page(add, CRMLeadOtherDetailFragment.class).getView().findViewById(R.id.tvAssign).performClick();
        awaitAlert("Please provide opportunity name");
        // Unticks the box again once the check is done.
        createOpportunity.setChecked(false);
        assertEquals(before, LeadScreens.db().rows("Client").size());
    }

    @Test
    public void aFoundLeadIsDeletedOrConvertedToAContact() {
        String name = unique("Row");
        // Two leads owned by user 1; the search lists the "b" lead before the "a" lead.
        String converted = lead(name + "a", "1");
        String deleted = lead(name + "b", "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMLeadSearchFragment search = search(drawer, name, name + "b Test", name + "a Test");
        // Deletes the first row, the "b" lead, after the confirmation.
        firstRow(search).findViewById(R.id.imgDelete).performClick();
        confirm();
        TestServer.waitFor(() -> names(search).equals(Arrays.asList(name + "a Test")));
        // Converts the remaining lead. A converted lead drops out of the lead list, so the list
        // ends empty.
        firstRow(search).findViewById(R.id.tvConvertToContact).performClick();
        confirm();
        awaitAlert(name + "a Test is now a contact");
        TestServer.waitFor(() -> names(search).isEmpty());
        assertNull(find("Client", "ClientID", deleted));
        // Conversion keeps the client row but sets `IsLead` to "0", while the deleted lead's row
        // is gone.
        assertEquals("0", text(find("Client", "ClientID", converted).get("IsLead")));
    }

    @Test
    public void anEmployeeMayDeleteOnlyTheirOwnLeads() {
        String name = unique("Own");
        lead(name + "a", "1");
        // One lead owned by user 1, one by user 2; the employee then signs in.
        lead(name + "b", "2");
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        CRMLeadSearchFragment search = search(drawer, name, name + "b Test", name + "a Test");
        List<View> rows = rows(search.getView().findViewById(R.id.lvLeads));
        // The first row, the "b" lead owned by user 2, shows the delete icon; the second, owned by
        // user 1, hides it.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void theLeadDetailShowsTheLeadItsTeamAndProjectsAndOpensCalls() {
        String name = unique("Det");
        lead(name, "1");
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        CRMLeadSearchFragment search = search(drawer, name, name + " Test");
        firstRow(search).findViewById(R.id.tvContactName).performClick();
        LeadDetailMainFragment detailMain = (LeadDetailMainFragment) top(drawer);
        // Waits until the detail page exists and shows the seeded lead's name, since it loads
        // asynchronously.
        TestServer.waitFor(() -> page(detailMain, LeadDetailFragment.class).getView() != null
                && shown(page(detailMain, LeadDetailFragment.class).getView(), R.id.tvClientName).equals(name + " Test"));
        View detail = page(detailMain, LeadDetailFragment.class).getView();
        // Priority, source and phone are the values `LeadScreens.lead` seeds.
        assertEquals(Arrays.asList("High", "Website", "9811100022"), Arrays.asList(shown(detail, R.id.tvPriority),
                shown(detail, R.id.tvSource), shown(detail, R.id.tvPhone)));
        // Tapping the email starts a chooser whose wrapped intent carries the lead's address as
        // its recipient.
        detail.findViewById(R.id.tvEmail).performClick();
        Intent chooser = shadowOf(drawer).getNextStartedActivity();
        assertArrayEquals(new String[]{name.toLowerCase() + "@lead.example"},
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));

        FragmentTabHost tabs = detailMain.getView().findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("Team");
        List<View> team = rows(page(detailMain, LeadTeamFragment.class).getView().findViewById(R.id.lvTeammates));
        // The team tab lists the owner that `LeadScreens.lead` added to `ClientTeam`.
        assertEquals("Asha Admin", shown(team.get(0), R.id.tvTeamMateName));
        tabs.setCurrentTabByTag("Project");
        // The seeded lead has no projects, so the project tab shows its empty view.
        assertEquals(View.VISIBLE, page(detailMain, LeadProjectFragment.class).getView().findViewById(R.id.emptyElement).getVisibility());

        tabs.setCurrentTabByTag("Detail");
        // The detail view is fetched again after switching tabs, rather than reusing the earlier
        // reference.
        detail = page(detailMain, LeadDetailFragment.class).getView();
        detail.findViewById(R.id.tvFollowUpCall).performClick();
        // The follow-up call link replaces the screen; the call link is then tapped on the same
        // detail view.
        assertTrue(top(drawer) instanceof CRMFollowUpCallFragment);
        detail.findViewById(R.id.tvCall).performClick();
        assertTrue(top(drawer) instanceof CRMCallSearchFragment);
    }

    @Test
    public void theDashboardsLeadsTabListsTheLeads() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // After sign-in the dashboard selection screen is on top.
        DashSelectionFragment selection = (DashSelectionFragment) top(drawer);
        ((CheckBox) selection.getView().findViewById(R.id.cbLeads)).setChecked(true);
        selection.getView().findViewById(R.id.tvApply).performClick();
        TaskDashboardFragment dashboard = (TaskDashboardFragment) top(drawer);
        // This tab host uses the app's own id, not `android.R.id.tabhost` as on the detail screen.
        FragmentTabHost tabs = dashboard.getView().findViewById(R.id.tabhost);
        tabs.setCurrentTabByTag("LEADS");
        // Waits for the leads tab to load; one name must appear and the other must not.
        TestServer.waitFor(() -> names(page(dashboard, CRMLeadSearchFragment.class)).contains("Karan Mehta"));
        assertFalse(names(page(dashboard, CRMLeadSearchFragment.class)).contains("Vikram Shah"));
    }
}
