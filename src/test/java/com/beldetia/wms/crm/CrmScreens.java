/*
 * Static helpers shared by the CRM tests, all acting on the running app through TestServer and
 * Robolectric shadows. The sign-in helpers return a DrawerActivity, and top, contactsTile and
 * contactList move through its container. texts, row, pick, type, text and tap read and drive
 * views the way a user would. addContact and unique seed the server's Db with fresh mobile
 * numbers. Several helpers idle the looper for 10 before reading, so work posted by a click has
 * finished.
 */
package com.beldetia.wms.crm;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.crm.contact.CRMContactMain;
import com.beldetia.wms.main.DrawerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the CRM tests do on the screens: open them, read rows, pick, type and tap. */
final class CrmScreens {

    private CrmScreens() {
    }

    static DrawerActivity admin() {
        // Signs in as the admin, who appears in the lists as "Asha Admin".
        return TestServer.signIn("admin@demo.example", "admin123");
    }

    static DrawerActivity employee() {
        // Signs in as the employee, who appears in the lists as "Ravi Employee".
        return TestServer.signIn("emp@demo.example", "emp12345");
    }

    /** The screen on top of the main screen's container. */
    static Fragment top(DrawerActivity drawer) {
        TestServer.idleFor(10);
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The texts of one view of every row, as the rows render (header rows skipped). */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // The adapter is checked on every pass, so a list without an adapter yields an empty
        // result instead of throwing. getView with no recycled view renders a fresh row for each
        // position, whether or not it is on screen.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Null items, such as header rows, are skipped.
            if (list.getAdapter().getItem(i) != null) {
                texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    /** The rendered row whose view id shows this text. */
    static View row(ListView list, int id, String text) {
        // Unlike texts, this throws a NullPointerException when the list has no adapter yet.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                // The returned view is a new rendering, not the one on screen; clicks on its
                // children run whatever listeners getView attached.
                View row = list.getAdapter().getView(i, null, list);
                if (text.equals(((TextView) row.findViewById(id)).getText().toString())) {
                    return row;
                }
            }
        }
        // The failure message lists the texts the rows do show.
        throw new AssertionError("no row " + text + " in " + texts(list, id));
    }

    /** Picks the spinner entry with this label, as a user does. */
    static void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are matched on toString, and the first match wins.
            if (label.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                // Calls the listener directly with the index as both position and id, so the
                // screen reacts at once. A spinner with no listener makes this throw a
                // NullPointerException.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the spinner");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestServer.idleFor(10);
    }

    static String lastMessage() {
        // Reads the message of the latest AlertDialog, which is how these tests see the app's
        // messages. It fails if no dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        // Returns the first child fragment of the type, so the pager must already have created
        // that page.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Menu "Contacts", then the tile: the screen it opens. */
    static Fragment contactsTile(DrawerActivity drawer, int tile) {
        TestServer.show(drawer, CRMContactMain.newInstance()).getView().findViewById(tile).performClick();
        return top(drawer);
    }

    /** The contact search screen from the Contacts tiles, once its first list is in. */
    static ListView contactList(DrawerActivity drawer) {
        // Clearing the app-wide contact cache makes the search screen load its first list again.
        com.beldetia.wms.main.App.getInstance().crmContactArray.clear();
        View v = contactsTile(drawer, R.id.relSearchClient).getView();
        ListView list = v.findViewById(R.id.lvContacts);
        // Waiting for either rows or the empty view lets this return even for a user with no
        // matching contacts.
        TestServer.waitFor(() -> !contacts(list).isEmpty() || v.findViewById(R.id.emptyElement).getVisibility() == View.VISIBLE);
        return list;
    }

    static List<String> contacts(ListView list) {
        return texts(list, R.id.tvContactName);
    }

    static void allowCalls() {
        // Grants the call, storage and audio permissions and declares the telephony feature, which
        // the call and record tests rely on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    /** A contact of company 1 put straight into the server's table. */
    static String addContact(String firstName, String ownerId, String... team) {
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("CompanyID", "1");
        client.put("FirstName", firstName);
        client.put("LastName", "Test");
        client.put("ClientName", firstName + " Test");
        // unique("97") gives each seeded contact its own ten-digit mobile.
        client.put("MobileNo", unique("97"));
        client.put("Source", "Website");
        client.put("OwnerID", ownerId);
        client.put("IsLead", 0);
        String id = TestServer.get().db.insert("Client", "ClientID", client);
        for (String member : team) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ClientID", id);
            row.put("UserID", member);
            // Team rows are appended straight to the table's row list, with no key of their own.
            TestServer.get().db.rows("ClientTeam").add(row);
        }
        return id;
    }

    static String unique(String prefix) {
        // nanoTime modulo 100000000 is padded to eight digits: prefix "97" and 123456 give
        // "9700123456".
        return prefix + String.format("%08d", System.nanoTime() % 100000000L);
    }
}
