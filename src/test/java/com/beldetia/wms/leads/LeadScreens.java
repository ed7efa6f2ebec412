package com.beldetia.wms.leads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static org.robolectric.Shadows.shadowOf;

/** What the lead and opportunity tests share: the menu, the pages of a pager, list rows, alerts and test data. */
final class LeadScreens {

    private LeadScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment top(DrawerActivity drawer) {
        idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A drawer menu entry, then the tile with the given id on the screen it opens; returns the tile's screen. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tile(DrawerActivity drawer, String menu, int tileId) {
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick(menu);
        top(drawer).getView().findViewById(tileId).performClick();
        return (T) top(drawer);
    }

    /** The page of a pager (or tab) host of the given type. */
    static <T extends Fragment> T page(Fragment host, Class<T> type) {
        idle();
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String shown(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The list's rows (headers left out), each built by its adapter. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                rows.add(list.getAdapter().getView(i, null, list));
            }
        }
        return rows;
    }

    static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    static void awaitAlert(String message) {
        TestServer.waitFor(() -> message.equals(alert()));
        ShadowAlertDialog.reset();
    }

    /** Taps the positive button of the confirmation the screen shows. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
        idle();
    }

    static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    static Db db() {
        return TestServer.get().db;
    }

    static Map<String, Object> row(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** A lead of company 1 owned by the user, stored as the server stores a created lead; returns its id. */
    static String lead(String name, String owner) {
        synchronized (db()) {
            String id = db().insert("Client", "ClientID", row("CompanyID", "1", "ClientName", name + " Test",
                    "MobileNo", "9811100022", "EmailID", name.toLowerCase() + "@lead.example", "Source", "Website",
                    "Status", "Prospect", "OwnerID", owner, "IsLead", 1, "Priority", "High"));
            db().rows("ClientTeam").add(row("ClientID", id, "UserID", owner));
            return id;
        }
    }

    /** An opportunity of company 1 with contact 1 and the given result; returns its id. */
    static String opportunity(String name, String result) {
        synchronized (db()) {
            return db().insert("Opportunity", "OpportunityID", row("CompanyID", "1", "OppName", name, "LeadID", "1",
                    "AccountID", "1", "OwnerID", "1", "OppRevenue", "7000", "OppStatus", "1", "OppResult", result,
                    "Probability", "50", "ClosingDate", "31-Dec-2026", "Description", "", "CreatedBy", "1",
                    "CreatedDate", "01-Dec-2026"));
        }
    }

    static Map<String, Object> find(String table, String column, String value) {
        synchronized (db()) {
            return db().find(table, column, value);
        }
    }
}
