/*
 * Tests the SIMS pending-payment list and the make-payment form against the test server. A test
 * creates sales with SimsScreens.newSale, reaches the form from a pending row or from the "Make
 * Payments" menu entry, and pays through the form. Each payment is checked twice: once on the
 * screen's total-paid and pending figures and once in the server's SalePayment rows for that sale.
 * pay waits on the total-paid text, so the figure passed to it must match the screen's format
 * exactly, such as "500.50".
 */
package com.beldetia.wms.sims;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsMakePaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.beldetia.wms.sims.SimsScreens.column;
import static com.beldetia.wms.sims.SimsScreens.rows;
import static com.beldetia.wms.sims.SimsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class PaymentsTest {

    /**
     * Opens the screen by its menu title and waits until at least one row has loaded.
     */
    static View openPending(DrawerActivity drawer) {
        Fragment screen = SimsScreens.open(drawer, "Pending Payments");
        assertTrue(screen instanceof SimsPendingPaymentFragment);
        TestServer.waitFor(() -> !rows(screen.getView()).isEmpty());
        return screen.getView();
    }

    static List<View> search(View screen, String number) {
        return SimsScreens.search(screen, R.id.etSaleNumber, number);
    }

    /** Fills the payment form and sends it; waits until the figures show the new total paid. */
    static void pay(View form, String mode, String number, String amount, String paidAfter) {
        SimsScreens.choose((Spinner) form.findViewById(R.id.spPaymentMode), mode);
        // An empty number stands for a mode that needs none, such as Cash; otherwise the number
        // field must be visible before it is filled.
        if (!number.isEmpty()) {
            assertEquals(View.VISIBLE, form.findViewById(R.id.llNumber).getVisibility());
            ((EditText) form.findViewById(R.id.etNumber)).setText(number);
        }
        ((EditText) form.findViewById(R.id.etPaymentAmount)).setText(amount);
        form.findViewById(R.id.btnMakePayment).performClick();
        TestServer.waitFor(() -> text(form, R.id.tvTotalPayment).equals(paidAfter));
    }

    /**
     * Fails unless exactly one payment is stored for the sale.
     */
    static Map<String, Object> onlyPayment(String saleId) {
        List<Map<String, Object>> payments = SimsScreens.where("SalePayment", "SaleID", saleId);
        assertEquals(1, payments.size());
        return payments.get(0);
    }

    @Test
    public void pendingPaymentsListOnlySalesStillOwed() {
        View screen = openPending(TestServer.signIn("admin@demo.example", "admin123"));
        // SL-2001 and SL-2002 are expected to be owed; SL-2003 must be absent both from the first
        // list and from a search for it, which shows the empty view.
        List<String> numbers = column(rows(screen), R.id.tvSaleNumber);
        assertTrue(numbers.containsAll(Arrays.asList("SL-2001", "SL-2002")));
        assertFalse(numbers.contains("SL-2003"));
        assertTrue(search(screen, "SL-2003").isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyElement).getVisibility());
    }

    @Test
    public void aPaymentFromASaleRowIsCheckedStoredAndAFullyPaidSaleLeavesThePendingList() {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        String number = SimsScreens.newSale("1", 1000);
        String saleId = SimsScreens.saleId(number);
        View pending = openPending(drawer);
        // The first search result's payment link opens the form for that sale.
        search(pending, number).get(0).findViewById(R.id.tvPayment).performClick();
        TestServer.idleFor(100);
        assertTrue(SimsScreens.top(drawer) instanceof SimsMakePaymentFragment);
        View form = SimsScreens.top(drawer).getView();
        assertEquals(number, text(form, R.id.tvSaleNumber));
        TestServer.waitFor(() -> text(form, R.id.tvPendingPayment).equals("1000"));
        assertEquals("0", text(form, R.id.tvTotalPayment));

        // A zero or empty amount is refused before anything is sent.
        for (String amount : new String[]{"0", ""}) {
            // The previous dialog is kept so the check proves a new dialog appeared for each
            // refused amount.
            Object before = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) form.findViewById(R.id.etPaymentAmount)).setText(amount);
            form.findViewById(R.id.btnMakePayment).performClick();
            TestServer.idleFor(200);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog() != before);
            assertEquals("Kindly enter valid Paid Amount", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        assertTrue(SimsScreens.where("SalePayment", "SaleID", saleId).isEmpty());

        // A cheque for 400 against 1000 makes the total 400 and the pending amount 600, and it is
        // stored as the Long 400 together with the cheque number.
        pay(form, "Cheque", "123456", "400", "400");
        assertEquals("600", text(form, R.id.tvPendingPayment));
        Map<String, Object> stored = onlyPayment(saleId);
        assertEquals("Cheque", stored.get("Method"));
        assertEquals("123456", stored.get("ChequeDDNumber"));
        assertEquals(400L, stored.get("Payment"));
        List<View> history = rows((ListView) form.findViewById(R.id.lvPaymentDetails));
        // The history row's date is today in MM/dd/yyyy with an English locale.
        assertEquals(Arrays.asList(new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date())),
                column(history, R.id.tvPaymentDate));
        assertEquals(Arrays.asList("123456"), column(history, R.id.tvChequeDDNumber));

        // Paying the remaining 600 in cash brings the total to 1000 and the pending amount to 0,
        // and once it is fully paid the sale no longer turns up in the pending list.
        pay(form, "Cash", "", "600", "1000");
        assertEquals("0", text(form, R.id.tvPendingPayment));
        assertEquals(2, SimsScreens.where("SalePayment", "SaleID", saleId).size());
        View again = openPending(drawer);
        assertTrue(search(again, number).isEmpty());
    }

    @Test
    public void makePaymentsFromTheMenuPaysTheChosenSaleEachTime() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        String number = SimsScreens.newSale("2", 1000);
        String saleId = SimsScreens.saleId(number);
        String unpaid = SimsScreens.newSale("2", 800);
        Fragment screen = SimsScreens.open(drawer, "Make Payments");
        assertTrue(screen instanceof SimsMakePaymentFragment);
        View form = screen.getView();
        Spinner sales = (Spinner) form.findViewById(R.id.spSaleNumber);
        // Waits until the sale spinner holds more than one entry.
        TestServer.waitFor(() -> sales.getCount() > 1);
        if (!offers(sales, number)) {
            // The list kept from an earlier visit: choosing any sale loads it afresh.
            Object before = sales.getAdapter();
            sales.setSelection(1);
            TestServer.waitFor(() -> sales.getAdapter() != before);
        }
        SimsScreens.choose(sales, number);
        TestServer.waitFor(() -> text(form, R.id.tvPendingPayment).equals("1000"));
        assertEquals(number, sales.getSelectedItem().toString());

        // 300 and then 200.50 give a total of 500.50 and leave 1000 - 500.50 = 499.50 pending; the
        // chosen sale stays selected after each payment.
        pay(form, "Cash", "", "300", "300");
        assertEquals(300L, onlyPayment(saleId).get("Payment"));
        assertEquals(number, sales.getSelectedItem().toString());
        pay(form, "Demand Draft", "DD-778", "200.50", "500.50");
        assertEquals("499.50", text(form, R.id.tvPendingPayment));
        assertEquals(2, SimsScreens.where("SalePayment", "SaleID", saleId).size());

        // A sale with no payments hides the list of the sale shown before.
        SimsScreens.choose(sales, unpaid);
        TestServer.waitFor(() -> text(form, R.id.tvPendingPayment).equals("800"));
        assertEquals(View.GONE, form.findViewById(R.id.lvPaymentDetails).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tvEmptyMakePayment).getVisibility());
    }

    /**
     * Compares each entry's toString with shown, so it works for any type of item.
     */
    static boolean offers(Spinner spinner, String shown) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(shown)) {
                return true;
            }
        }
        return false;
    }
}
