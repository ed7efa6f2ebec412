/*
 * Robolectric tests of the Sales screen: the figures in its list, filtering by contact and number,
 * the details with items and payments, and emailing a bill from a row's popup. The helpers
 * openDetails and emailPopup each tap something, then wait until the object they watch is
 * replaced: the top fragment or the latest popup window. Because they wait for a new object,
 * repeated opens never read the previous screen. Tests that need a sale of their own create it
 * with SimsScreens.newSale, so their checks don't rest on seeded sales.
 */
package com.beldetia.wms.sims;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsSalesDetailsFragment;
import com.beldetia.wms.sims.Fragment.SimsSalesSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static com.beldetia.wms.sims.SimsScreens.column;
import static com.beldetia.wms.sims.SimsScreens.row;
import static com.beldetia.wms.sims.SimsScreens.rows;
import static com.beldetia.wms.sims.SimsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class SalesTest {

    /**
     * Takes the signed-in activity, so a test can reuse it later to open details.
     */
    static View openSales(DrawerActivity drawer) {
        Fragment screen = SimsScreens.open(drawer, "Sales");
        assertTrue(screen instanceof SimsSalesSearchFragment);
        TestServer.waitFor(() -> !rows(screen.getView()).isEmpty());
        return screen.getView();
    }

    /**
     * Returns whole rows, unlike the quotations search, so callers can tap views inside them.
     */
    static List<View> search(View screen, String number) {
        return SimsScreens.search(screen, R.id.etSaleNumber, number);
    }

    static View openDetails(DrawerActivity drawer, View row) {
        // The fragment on top before the tap is remembered. The wait then ends only when a
        // different fragment replaces it, even if a details screen was already showing.
        Fragment before = SimsScreens.top(drawer);
        row.findViewById(R.id.tvName).performClick();
        TestServer.waitFor(() -> SimsScreens.top(drawer) != before);
        assertTrue(SimsScreens.top(drawer) instanceof SimsSalesDetailsFragment);
        return SimsScreens.top(drawer).getView();
    }

    @Test
    public void salesAreListedWithTheirFiguresAndFoundByContactAndNumber() {
        // The employee account is used here, so the list must show these sales to a non-admin user
        // too.
        View screen = openSales(TestServer.signIn("emp@demo.example", "emp12345"));
        List<View> all = rows(screen);
        assertTrue(column(all, R.id.tvSaleNumber).containsAll(Arrays.asList("SL-2001", "SL-2002", "SL-2003")));
        View first = row(all, R.id.tvSaleNumber, "SL-2001");
        assertEquals("Vikram Shah", text(first, R.id.tvName));
        assertEquals("10-Oct-2026", text(first, R.id.tvDate));
        assertEquals("8142", text(first, R.id.tvTotal));
        // Pending and paid add up to the total: 4642 + 3500 = 8142.
        assertEquals("4642", text(first, R.id.tvPendingPayment));
        assertEquals("3500", text(first, R.id.tvTotalPayment));
        assertEquals("0", text(row(all, R.id.tvSaleNumber, "SL-2003"), R.id.tvPendingPayment));

        SimsScreens.choose((Spinner) screen.findViewById(R.id.spContact), "Neha Rao");
        List<String> neha = column(search(screen, ""), R.id.tvSaleNumber);
        assertTrue(neha.containsAll(Arrays.asList("SL-2002", "SL-2003")));
        assertFalse(neha.contains("SL-2001"));
        // The fragment "2002" finds SL-2002, so the number search matches part of a number, within
        // the chosen contact.
        assertEquals(Arrays.asList("SL-2002"), column(search(screen, "2002"), R.id.tvSaleNumber));
        // SL-2001 belongs to another contact. With the contact filter still set, the search finds
        // nothing and the empty placeholder shows.
        assertTrue(search(screen, "SL-2001").isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyElement).getVisibility());
    }

    @Test
    public void aSaleShowsItsItemsWithTheirTotalsAndOnlyItsOwnPayments() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View screen = openSales(drawer);
        View details = openDetails(drawer, row(rows(screen), R.id.tvSaleNumber, "SL-2001"));
        assertEquals("Vikram Shah", text(details, R.id.tvName));
        assertEquals("SL-2001", text(details, R.id.tvSaleNumber));
        // The item totals 4500 + 2400 = 6900, plus the tax of 1242, give the total of 8142.
        assertEquals("1242", text(details, R.id.tvTax));
        assertEquals("8142", text(details, R.id.tvTotal));
        assertEquals("4642", text(details, R.id.tvPendingPayment));
        List<View> items = rows((ListView) details.findViewById(R.id.lvItemDetails));
        assertEquals(Arrays.asList("Copper cable 10m", "LED panel"), column(items, R.id.tvProductName));
        assertEquals(Arrays.asList("4500", "2400"), column(items, R.id.tvOriginalTotal));
        List<View> payments = rows((ListView) details.findViewById(R.id.lvSalePaymentDetails));
        // Payment dates appear as month/day/year, unlike the day-month-year dates in the list.
        assertEquals(Arrays.asList("10/15/2026", "11/02/2026"), column(payments, R.id.tvPaymentDate));
        assertEquals(Arrays.asList("Cash", "Cheque"), column(payments, R.id.tvMethod));
        assertEquals(Arrays.asList("2000", "1500"), column(payments, R.id.tvPayment));
        assertEquals(Arrays.asList("N/A", "556677"), column(payments, R.id.tvChequeDDNumber));

        // A sale without payments shows none, not the ones of the sale viewed before.
        String unpaid = SimsScreens.newSale("2", 700);
        // The list is searched for the new sale's number, so its only row is that sale.
        // openDetails waits for a details fragment other than the one already shown.
        View next = openDetails(drawer, search(screen, unpaid).get(0));
        assertEquals(unpaid, text(next, R.id.tvSaleNumber));
        assertEquals(Arrays.asList("700"), column(rows((ListView) next.findViewById(R.id.lvItemDetails)), R.id.tvOriginalTotal));
        assertEquals(View.VISIBLE, next.findViewById(R.id.tvEmptyMakePayment).getVisibility());
        // With no payments, the empty message shows and the payment list is hidden, so no rows
        // from the earlier sale remain.
        assertEquals(View.GONE, next.findViewById(R.id.lvSalePaymentDetails).getVisibility());
    }

    @Test
    public void aBillIsEmailedToTheAddressGivenAndABadAddressIsRefused() {
        View screen = openSales(TestServer.signIn("admin@demo.example", "admin123"));
        String number = SimsScreens.newSale("1", 900);
        // The sale's id is looked up so that bill-email rows can be counted for this sale alone.
        String saleId = SimsScreens.saleId(number);

        // The popup's field starts filled with the contact's address. The test then replaces it.
        EditText email = emailPopup(search(screen, number).get(0));
        assertEquals("vikram@acme.example", email.getText().toString());
        email.setText("accounts@acme.example");
        ((View) email.getParent()).findViewById(R.id.btnSendEmail).performClick();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Email Sent Successfully!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Exactly one SaleBillEmail row holds the typed address, not the prefilled one.
        assertEquals(1, SimsScreens.where("SaleBillEmail", "SaleID", saleId).size());
        assertEquals("accounts@acme.example", SimsScreens.where("SaleBillEmail", "SaleID", saleId).get(0).get("EmailID"));

        // The success dialog is kept, so the next check can prove that a new dialog appeared.
        AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
        // The list is still filtered to the new sale's number, so row 0 is that sale.
        EditText again = emailPopup(rows(screen).get(0));
        again.setText("accounts at acme");
        ((View) again.getParent()).findViewById(R.id.btnSendEmail).performClick();
        // A fixed idle is used here because a refused address gives no saved row to wait for.
        TestServer.idleFor(200);
        assertNotSame(sent, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Invalid Email Address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The count is still one, so the refused address saved nothing.
        assertEquals(1, SimsScreens.where("SaleBillEmail", "SaleID", saleId).size());

        EditText other = emailPopup(rows(screen).get(0));
        // An address with a capital letter, a subdomain and a hyphen must be accepted.
        other.setText("Billing@mail.acme-2.example");
        ((View) other.getParent()).findViewById(R.id.btnSendEmail).performClick();
        // The latest dialog before this wait shows the refusal, so the success message can only
        // come from this send.
        TestServer.waitFor(() -> "Email Sent Successfully!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(2, SimsScreens.where("SaleBillEmail", "SaleID", saleId).size());
    }

    /** Taps the row's "Email Bill" and returns the address field of the popup that opens. */
    static EditText emailPopup(View row) {
        // Remembering the last popup lets the wait ignore a popup left over from an earlier call.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row.findViewById(R.id.tvEmailBill).performClick();
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The address field sits in the popup's content view. Callers find the send button through
        // the field's parent.
        return (EditText) popup.getContentView().findViewById(R.id.etEmail);
    }
}
