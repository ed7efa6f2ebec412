/*
 * Robolectric tests of the Quotations screen, reached through the drawer menu after signing in:
 * its list, its number, contact, account and date filters, pull-to-refresh, and the details screen
 * a row opens. Every test starts from openQuotations, which waits until the list has rows.
 * Searches go through SimsScreens.search, which types the number, taps search and waits until the
 * list's adapter is replaced. The refresh test writes a quotation straight into the test server's
 * Db and then checks that it appears only after a drag gesture.
 */
package com.beldetia.wms.sims;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsQuotationDetailsFragment;
import com.beldetia.wms.sims.Fragment.SimsQuotationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static com.beldetia.wms.sims.SimsScreens.column;
import static com.beldetia.wms.sims.SimsScreens.row;
import static com.beldetia.wms.sims.SimsScreens.rows;
import static com.beldetia.wms.sims.SimsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(WmsTestRunner.class)
public class QuotationsTest {

    /**
     * Signs in as the admin and opens the menu entry, then blocks until the list has at least one
     * row, so that no check reads a list that is still loading. Returns the fragment's root view,
     * which all the helpers search by id.
     */
    static View openQuotations() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        Fragment screen = SimsScreens.open(drawer, "Quotations");
        assertTrue(screen instanceof SimsQuotationFragment);
        TestServer.waitFor(() -> !rows(screen.getView()).isEmpty());
        return screen.getView();
    }

    /**
     * Keeps only the quotation-number column of the rebuilt rows. An empty number clears the
     * field, so only the spinners and the date field filter the list.
     */
    static List<String> search(View screen, String number) {
        return column(SimsScreens.search(screen, R.id.etQuotationNumber, number), R.id.tvQuotationNumber);
    }

    @Test
    public void quotationsAreListedAndFoundByNumberContactAccountAndDateRange() {
        View screen = openQuotations();
        assertTrue(column(rows(screen), R.id.tvQuotationNumber).containsAll(Arrays.asList("QT-1003", "QT-1002", "QT-1001")));

        // The lowercase query still finds QT-1003, so the test expects the number match to ignore
        // case.
        assertEquals(Arrays.asList("QT-1003"), search(screen, "qt-1003"));
        // The search left exactly one row, so index 0 is that quotation.
        View found = rows(screen).get(0);
        assertEquals("Neha Rao", text(found, R.id.tvName));
        assertEquals("02-Dec-2026", text(found, R.id.tvDate));
        assertEquals("8131.20", text(found, R.id.tvTotal));

        // choose idles after setting the selection, so the spinner's listener has run before the
        // next search.
        SimsScreens.choose((Spinner) screen.findViewById(R.id.spContact), "Vikram Shah");
        List<String> vikram = search(screen, "");
        assertTrue(vikram.contains("QT-1001"));
        assertFalse(vikram.contains("QT-1002"));

        // Choosing an account puts the contact back on "All".
        SimsScreens.choose((Spinner) screen.findViewById(R.id.spAccount), "Globex Ltd");
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spContact)).getSelectedItemPosition());
        List<String> globex = search(screen, "");
        assertTrue(globex.containsAll(Arrays.asList("QT-1002", "QT-1003")));
        assertFalse(globex.contains("QT-1001"));

        ((EditText) screen.findViewById(R.id.etFromDate)).setText("01-Nov-2026 30-Nov-2026");
        // The range is typed as one string holding both ends. With the account filter still set,
        // QT-1002 is the only quotation left in it.
        assertEquals(Arrays.asList("QT-1002"), search(screen, ""));

        // A search that matches nothing empties the list and says so.
        assertTrue(search(screen, "QT-NONE").isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyElement).getVisibility());
        assertEquals(Arrays.asList("QT-1002"), search(screen, "QT-1002"));
        // The placeholder must hide again once rows come back, not only show when the list is
        // empty.
        assertEquals(View.GONE, screen.findViewById(R.id.emptyElement).getVisibility());
    }

    @Test
    public void pullingTheListDownShowsANewQuotation() {
        View screen = openQuotations();
        Db db = TestServer.get().db;
        // "QT-T" plus the last twelve digits of nanoTime, zero-padded. A nanoTime of
        // 1234567890123456 gives QT-T567890123456, a number unlikely to clash with seeded or
        // earlier rows.
        String number = String.format("QT-T%012d", System.nanoTime() % 1000000000000L);
        // The insert holds the Db's monitor, the same lock the helpers here take around every Db
        // access.
        synchronized (db) {
            Map<String, Object> quotation = new LinkedHashMap<>();
            quotation.put("CompanyID", "1");
            quotation.put("BranchID", "1");
            quotation.put("QuotationNumber", number);
            quotation.put("ClientID", "2");
            quotation.put("Date", LocalDate.now().toString());
            quotation.put("TaxPercent", 0);
            quotation.put("SaleID", "");
            db.insert("Quotation", "QuotationID", quotation);
        }
        // The list was loaded before the insert, so the new number must be missing now. This
        // proves that its later appearance comes from the refresh.
        assertFalse(column(rows(screen), R.id.tvQuotationNumber).contains(number));

        ListView list = (ListView) screen.findViewById(R.id.lvContacts);
        // The old adapter is kept so the wait can spot the rebuilt list by identity.
        Object before = list.getAdapter();
        long now = SystemClock.uptimeMillis();
        // The touch events go straight to the list's onTouchEvent: down at y=0, a move to y=400
        // after 50 ms, and release there after 100 ms. That is a 400-pixel drag down from the top.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        TestServer.waitFor(() -> list.getAdapter() != before);
        assertTrue(column(rows(screen), R.id.tvQuotationNumber).contains(number));
    }

    @Test
    public void tappingAQuotationShowsItsCustomerTotalsAndItems() {
        View screen = openQuotations();
        DrawerActivity drawer = (DrawerActivity) screen.getContext();
        // The click goes to the tvName view inside the row, which opens the details.
        row(rows(screen), R.id.tvQuotationNumber, "QT-1001").findViewById(R.id.tvName).performClick();
        TestServer.idleFor(100);
        Fragment details = SimsScreens.top(drawer);
        assertTrue(details instanceof SimsQuotationDetailsFragment);
        View view = details.getView();
        // The details fragment fills its name only once its data arrives, so the test waits for a
        // non-empty name before it reads any field.
        TestServer.waitFor(() -> text(view, R.id.tvName).length() > 0);
        assertEquals("Vikram Shah", text(view, R.id.tvName));
        assertEquals("12 Market Street", text(view, R.id.tvAddress));
        assertEquals("vikram@acme.example", text(view, R.id.tvEmail));
        assertEquals("QT-1001", text(view, R.id.tvQuotationNumber));
        assertEquals("05-Oct-2026", text(view, R.id.tvDate));
        assertEquals("18", text(view, R.id.tvTax));
        assertEquals("8142", text(view, R.id.tvTotal));
        List<View> items = rows((ListView) view.findViewById(R.id.lvItemDetails));
        assertEquals(Arrays.asList("Copper cable 10m", "LED panel"), column(items, R.id.tvProductName));
        assertEquals(Arrays.asList("4500", "2400"), column(items, R.id.tvOriginalTotal));
    }
}
