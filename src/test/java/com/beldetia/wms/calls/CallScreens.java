package com.beldetia.wms.calls;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the call tests share: opening the call screens as the menu does, test data, reading rows and alerts. */
final class CallScreens {

    private CallScreens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment top(DrawerActivity drawer) {
        idle();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Menu "Call", then the tile with the given id; returns the screen the tile opened. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tile(DrawerActivity drawer, int tileId) {
        ((MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide)).onDrawerClick("Call");
        top(drawer).getView().findViewById(tileId).performClick();
        return (T) top(drawer);
    }

    static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    }

    static String unique(String prefix) {
        return prefix + " " + Long.toString(System.nanoTime(), 36);
    }

    static Map<String, Object> insert(String table, String idColumn, Object... pairs) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return TestServer.get().db.find(table, idColumn, TestServer.get().db.insert(table, idColumn, row));
    }

    /** A call logged today by the user with the contact, stored as a saved call is. */
    static Map<String, Object> call(String subject, String clientId, String byUser, String typeId, String resultId) {
        return insert("Call", "CallID", "CompanyID", "1", "CallSubject", subject, "Description", "About " + subject,
                "LeadID", "-1", "ClientID", clientId, "OpportunityID", "-1", "CallTypeID", typeId,
                "CallDateTime", today() + " 10:00", "CallPurposeID", "1", "Duration", "5", "CallResultID", resultId,
                "CallStatusID", "1", "WorkTypeID", "1", "Remarks", "", "CallByUserID", byUser, "ParentCallID", "-1");
    }

    /** An open follow-up of the call, assigned to the user ("" leaves it waiting in department 1). */
    static Map<String, Object> followUp(Map<String, Object> call, String remarks, String assignedTo) {
        return insert("CallFollowUp", "CallFollowID", "CallID", call.get("CallID"), "FollowDate", today(),
                "FollowTime", "16:00", "Remarks", remarks, "AssignedTo", assignedTo, "FollowTypeID", "1",
                "DepartmentID", "1", "Status", "Open", "CreatedBy", "1");
    }

    /** The rows the screen's list shows, each built by the screen's adapter. */
    static List<View> rows(Fragment screen) {
        ListView list = (ListView) screen.getView().findViewById(R.id.lvContacts);
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The shown row with a view holding this text, or null. */
    static View row(Fragment screen, String text) {
        for (View row : rows(screen)) {
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        return null;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Selects the spinner's entry with this text, as a user picks it. */
    static void select(View spinnerView, String item) {
        Spinner spinner = (Spinner) spinnerView;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " to choose");
    }

    static AlertDialog latestAlert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /** The message of the newest alert, or "". */
    static String alert() {
        AlertDialog alert = latestAlert();
        return alert == null || shadowOf(alert).getMessage() == null ? "" : shadowOf(alert).getMessage().toString();
    }

    /** Presses the newest alert's first button ("Delete", "Ok", "Assign", "Call"). */
    static void confirm() {
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void waitForAlert(String message) {
        TestServer.waitFor(() -> message.equals(alert()));
    }

    /** The text of the newest toast, or "". */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView()).getText().toString();
    }

    /** The showing dialog whose content has a view with this id. */
    static Dialog dialogWith(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
