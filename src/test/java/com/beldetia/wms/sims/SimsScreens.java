package com.beldetia.wms.sims;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

/** Opens the sales screens as the menu does, reads their lists, and adds fresh sales to the stand-in's data. */
final class SimsScreens {

    private SimsScreens() {
    }

    static Fragment open(DrawerActivity drawer, String menuTitle) {
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick(menuTitle);
        TestServer.idleFor(100);
        return top(drawer);
    }

    static Fragment top(DrawerActivity drawer) {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The rows a list shows now (a pull-to-refresh list's header left out), each built by its adapter. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static List<View> rows(View screen) {
        return rows((ListView) screen.findViewById(R.id.lvContacts));
    }

    /** Types the number into the drawer's number field, runs its search and waits for the list rebuilt from the answer. */
    static List<View> search(View screen, int numberField, String number) {
        ((TextView) screen.findViewById(numberField)).setText(number);
        ListView list = (ListView) screen.findViewById(R.id.lvContacts);
        Object before = list.getAdapter();
        screen.findViewById(R.id.tvSearch).performClick();
        TestServer.waitFor(() -> list.getAdapter() != before);
        return rows(screen);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row whose id view shows the text, or null. */
    static View row(List<View> rows, int id, String shown) {
        for (View row : rows) {
            if (text(row, id).equals(shown)) {
                return row;
            }
        }
        return null;
    }

    static List<String> column(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** Picks the spinner entry showing the text, as a user does, and lets the selection reach its listener. */
    static void choose(Spinner spinner, String shown) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(shown)) {
                spinner.setSelection(i);
                TestServer.idleFor(100);
                return;
            }
        }
        throw new AssertionError(shown + " is not offered");
    }

    /** A new sale of today for the contact: one item of the price, no tax. Returns its sale number. */
    static String newSale(String clientId, int price) {
        Db db = TestServer.get().db;
        String number = String.format("SL-T%012d", System.nanoTime() % 1000000000000L);
        synchronized (db) {
            Map<String, Object> sale = new LinkedHashMap<>();
            sale.put("CompanyID", "1");
            sale.put("BranchID", "1");
            sale.put("SaleNumber", number);
            sale.put("ClientID", clientId);
            sale.put("Date", LocalDate.now().toString());
            sale.put("TaxPercent", 0);
            String saleId = db.insert("Sale", "SaleID", sale);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("SaleID", saleId);
            item.put("ProductID", "3");
            item.put("Quantity", 1);
            item.put("SalePrice", price);
            item.put("Discount", 0);
            db.insert("SaleItem", "SaleItemID", item);
        }
        return number;
    }

    static String saleId(String number) {
        return Db.text(TestServer.get().db.find("Sale", "SaleNumber", number).get("SaleID"));
    }

    static List<Map<String, Object>> where(String table, String column, String value) {
        Db db = TestServer.get().db;
        synchronized (db) {
            return db.where(table, column, value);
        }
    }
}
