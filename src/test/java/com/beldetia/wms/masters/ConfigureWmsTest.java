/*
 * Exercises the admin's Configure WMS screen: the department, designation and work-type master
 * popups, the general settings popup and the welcome popup on the first dashboard visit, checking
 * results on screen and in the test server's Db. openConfigureWms reaches the screen through the
 * menu's settings icon. The popups are read from static fields on WmsMasters, and each save or
 * delete replaces the field with a reloaded dialog, so awaitPopup waits for the field to point at
 * a new, showing one. Names get a nanoTime suffix so runs never collide, and every row a test adds
 * is deleted again in the same test.
 */
package com.beldetia.wms.masters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.configure_wms.WmsMasters;
import com.beldetia.wms.configure_wms.fragments.ConfigureWMSFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.main.MenuFragment;
import com.beldetia.wms.tasks.TaskDashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import wmsserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class ConfigureWmsTest {

    /**
     * Shared server database; tests read its row maps to verify results and sometimes edit them in
     * place to set up a case.
     */
    private final Db db = TestServer.get().db;

    /** Signs in as the admin and opens Settings (menu header icon) → Configure WMS. */
    static ConfigureWMSFragment openConfigureWms() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        MenuFragment menu = (MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        menu.getView().findViewById(R.id.ivSetting).performClick();
        // Each idleFor lets the fragment change started by the click run, so current() returns the
        // fragment just shown rather than the previous one.
        TestServer.idleFor(100);
        current(drawer).getView().findViewById(R.id.llConfigureWms).performClick();
        TestServer.idleFor(100);
        return (ConfigureWMSFragment) current(drawer);
    }

    /**
     * The fragment now in the drawer's main container, which the menu and settings rows replace.
     */
    static Fragment current(DrawerActivity drawer) {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the popup field holds a new, showing dialog. */
    static Dialog awaitPopup(java.util.concurrent.Callable<Dialog> popup, Dialog old) {
        // popup.call() is read afresh at each check because the static field changes under the
        // test; passing the field's present value as old waits for a replacement, e.g. after Save
        // the reloaded dialog rather than the one just clicked.
        TestServer.waitFor(() -> popup.call() != null && popup.call() != old && popup.call().isShowing());
        try {
            // Callable.call declares Exception, so the final read is wrapped and any failure
            // becomes an AssertionError.
            return popup.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String alertMessage() {
        // The masters report insert and delete results in an alert, so its message is what the
        // tests compare.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static String toastText() {
        // The toast's view is cast to TextView to read the message it shows.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static View rowOf(Dialog popup, int listId, int position) {
        ListView list = (ListView) popup.findViewById(listId);
        // The row is built straight from the adapter with a null convertView, so a row need not be
        // on screen to be read or clicked.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theDepartmentMasterListsAddsWithBranchAndManagerAndDeletes() {
        ConfigureWMSFragment configure = openConfigureWms();
        configure.getView().findViewById(R.id.llDepartment).performClick();
        Dialog popup = awaitPopup(() -> WmsMasters.popupDepartment, WmsMasters.popupDepartment);
        ListView list = (ListView) popup.findViewById(R.id.lvDepartment);
        // The popup lists only the company's departments, so its count must equal the Db rows with
        // CompanyID "1".
        assertEquals(db.where("Department", "CompanyID", "1").size(), list.getAdapter().getCount());

        String name = "Quality " + System.nanoTime();
        ((EditText) popup.findViewById(R.id.etDepartment)).setText(name);
        // The loop keeps the index of the last masterManager entry with the wanted name; the
        // manager spinner is then set to that same index, so both are expected to share order.
        int ravi = -1;
        for (int i = 0; i < App.getInstance().masterManager.size(); i++) {
            if ("Ravi Employee".equals(App.getInstance().masterManager.get(i).getName())) {
                ravi = i;
            }
        }
        ((Spinner) popup.findViewById(R.id.spBranch)).setSelection(0);
        ((Spinner) popup.findViewById(R.id.spManager)).setSelection(ravi);
        // Lets the spinner selection callbacks run before Save reads the picks.
        TestServer.idleFor(100);
        popup.findViewById(R.id.tvSave).performClick();
        Dialog reloaded = awaitPopup(() -> WmsMasters.popupDepartment, popup);

        Map<String, Object> row = db.find("Department", "DepartmentName", name);
        // Position 0 of the branch spinner stores BranchID 1, and the picked manager is stored as
        // ManagerID 2.
        assertEquals("1", Db.text(row.get("BranchID")));
        assertEquals("2", Db.text(row.get("ManagerID")));
        assertEquals("Department inserted successfully", alertMessage());
        // The new department is expected last in the reloaded list, e.g. with 4 masters it is at
        // index 3, and after the delete the list holds exactly that many rows.
        int last = App.getInstance().masterDepartment.size() - 1;
        View shown = rowOf(reloaded, R.id.lvDepartment, last);
        assertEquals(name, ((TextView) shown.findViewById(R.id.tvName1)).getText().toString());
        assertEquals("Ravi Employee", ((TextView) shown.findViewById(R.id.tvName2)).getText().toString());

        shown.findViewById(R.id.ivDelete).performClick();
        Dialog afterDelete = awaitPopup(() -> WmsMasters.popupDepartment, reloaded);
        assertNull(db.find("Department", "DepartmentName", name));
        assertEquals("Department deleted successfully", alertMessage());
        // One row fewer than before the delete: the count equals the old last index.
        assertEquals(last, ((ListView) afterDelete.findViewById(R.id.lvDepartment)).getAdapter().getCount());
    }

    @Test
    public void theDesignationMasterListsAddsAndDeletes() {
        ConfigureWMSFragment configure = openConfigureWms();
        configure.getView().findViewById(R.id.llDesignation).performClick();
        // Passing the field's present value as old waits for the popup opened by this click.
        Dialog popup = awaitPopup(() -> WmsMasters.popupDesignation, WmsMasters.popupDesignation);
        assertEquals(db.where("Designation", "CompanyID", "1").size(),
                ((ListView) popup.findViewById(R.id.lvDesignation)).getAdapter().getCount());

        String name = "Surveyor " + System.nanoTime();
        ((EditText) popup.findViewById(R.id.etDepartment)).setText(name);
        popup.findViewById(R.id.tvSave).performClick();
        Dialog reloaded = awaitPopup(() -> WmsMasters.popupDesignation, popup);
        assertNotNull(db.find("Designation", "DesignationName", name));
        assertEquals("Designation inserted successfully", alertMessage());
        int last = App.getInstance().masterDesignation.size() - 1;
        View shown = rowOf(reloaded, R.id.lvDesignation, last);
        assertEquals(name, ((TextView) shown.findViewById(R.id.tvName1)).getText().toString());

        shown.findViewById(R.id.ivDelete).performClick();
        awaitPopup(() -> WmsMasters.popupDesignation, reloaded);
        assertNull(db.find("Designation", "DesignationName", name));
        assertEquals("Designation deleted successfully", alertMessage());
    }

    @Test
    public void deletingTheOnlyDesignationLeavesTheListEmpty() {
        // the company's seeded designations are set aside, so the one added here is its only one
        List<Map<String, Object>> seeded = db.where("Designation", "CompanyID", "1");
        // moveTo rewrites CompanyID on the same row maps held in seeded, so the finally block can
        // move exactly those rows back to "1" even when an assertion fails.
        moveTo(seeded, "0");
        try {
            ConfigureWMSFragment configure = openConfigureWms();
            configure.getView().findViewById(R.id.llDesignation).performClick();
            Dialog popup = awaitPopup(() -> WmsMasters.popupDesignation, WmsMasters.popupDesignation);
            ((EditText) popup.findViewById(R.id.etDepartment)).setText("Surveyor " + System.nanoTime());
            popup.findViewById(R.id.tvSave).performClick();
            Dialog reloaded = awaitPopup(() -> WmsMasters.popupDesignation, popup);

            // With the seeded rows moved away, the added designation is the only row, at position
            // 0.
            rowOf(reloaded, R.id.lvDesignation, 0).findViewById(R.id.ivDelete).performClick();
            Dialog afterDelete = awaitPopup(() -> WmsMasters.popupDesignation, reloaded);
            assertEquals("Designation deleted successfully", alertMessage());
            // an empty list gets no adapter at all
            assertNull(((ListView) afterDelete.findViewById(R.id.lvDesignation)).getAdapter());
        } finally {
            moveTo(seeded, "1");
        }
    }

    /**
     * Edits the shared row maps while holding the Db's monitor, as the other direct edits in these
     * tests do.
     */
    private void moveTo(List<Map<String, Object>> rows, String companyId) {
        synchronized (db) {
            for (Map<String, Object> row : rows) {
                row.put("CompanyID", companyId);
            }
        }
    }

    @Test
    public void theWorkTypeMasterAddsUnderAParentWithTheBillableFlagAndDeletes() {
        ConfigureWMSFragment configure = openConfigureWms();
        configure.getView().findViewById(R.id.llWorkType).performClick();
        Dialog popup = awaitPopup(() -> WmsMasters.popupWorkType, WmsMasters.popupWorkType);
        assertEquals(db.where("WorkType", "CompanyID", "1").size(),
                ((ListView) popup.findViewById(R.id.lvWorkType)).getAdapter().getCount());

        String name = "Painting " + System.nanoTime();
        ((EditText) popup.findViewById(R.id.etWorkType)).setText(name);
        ((Spinner) popup.findViewById(R.id.spWorkType)).setSelection(1);
        ((CheckBox) popup.findViewById(R.id.cbIsBillable)).setChecked(true);
        // Lets the spinner and checkbox callbacks run before Save reads them.
        TestServer.idleFor(100);
        popup.findViewById(R.id.tvSave).performClick();
        Dialog reloaded = awaitPopup(() -> WmsMasters.popupWorkType, popup);

        Map<String, Object> row = db.find("WorkType", "WorkType", name);
        assertEquals(App.getInstance().masterWorkType.get(1).getWorkTypeID(), Db.text(row.get("ParentID")));
        // The billable flag is stored as "1" and CreatedBy as the admin's user id "1".
        assertEquals("1", Db.text(row.get("IsBillable")));
        assertEquals("1", Db.text(row.get("CreatedBy")));
        assertEquals("WorkType inserted successfully", alertMessage());
        int last = App.getInstance().masterWorkType.size() - 1;
        View shown = rowOf(reloaded, R.id.lvWorkType, last);
        assertEquals(name, ((TextView) shown.findViewById(R.id.tvName1)).getText().toString());
        // The row's second column shows the billable flag.
        assertEquals("1", ((TextView) shown.findViewById(R.id.tvName2)).getText().toString());

        shown.findViewById(R.id.ivDelete).performClick();
        awaitPopup(() -> WmsMasters.popupWorkType, reloaded);
        assertNull(db.find("WorkType", "WorkType", name));
        assertEquals("WorkType deleted successfully", alertMessage());
    }

    @Test
    public void mastersRefuseMissingNamesAndTheServersRefusal() {
        ConfigureWMSFragment configure = openConfigureWms();
        configure.getView().findViewById(R.id.llDepartment).performClick();
        Dialog department = awaitPopup(() -> WmsMasters.popupDepartment, WmsMasters.popupDepartment);
        int departments = db.rows("Department").size();
        department.findViewById(R.id.tvSave).performClick();
        // An empty name stops at a field error and the popup stays as it is.
        assertEquals("Please provide department name!",
                ((EditText) department.findViewById(R.id.etDepartment)).getError().toString());
        // a name the company already has is refused by the server
        ((EditText) department.findViewById(R.id.etDepartment)).setText("Operations");
        department.findViewById(R.id.tvSave).performClick();
        // The duplicate is refused by a toast that arrives later, hence the wait on its text.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && toastText().equals("Please try after sometimes"));
        // No row was added and the popup stays open for another try.
        assertEquals(departments, db.rows("Department").size());
        assertTrue(department.isShowing());

        configure.getView().findViewById(R.id.llWorkType).performClick();
        Dialog workType = awaitPopup(() -> WmsMasters.popupWorkType, WmsMasters.popupWorkType);
        workType.findViewById(R.id.tvSave).performClick();
        assertEquals("Please enter work type name", ((EditText) workType.findViewById(R.id.etWorkType)).getError().toString());
        // "Installation" still has "Wiring" under it, so it cannot go
        int installation = -1;
        // Finds the index of the parent work type in masterWorkType; the loop keeps the last match
        // and stays -1 if none.
        for (int i = 0; i < App.getInstance().masterWorkType.size(); i++) {
            if ("Installation".equals(App.getInstance().masterWorkType.get(i).getWorkType())) {
                installation = i;
            }
        }
        // The refused delete shows the same toast text as the refused save above, so the old toast
        // is cleared for the wait to see only the new one.
        ShadowToast.reset();
        rowOf(workType, R.id.lvWorkType, installation).findViewById(R.id.ivDelete).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Please try after sometimes", toastText());
        assertNotNull(db.find("WorkType", "WorkType", "Installation"));
    }

    @Test
    public void generalSettingsChecksEachFieldInTurn() {
        ConfigureWMSFragment configure = openConfigureWms();
        configure.getView().findViewById(R.id.llGeneralSettings).performClick();
        // The general settings popup is shown at once, so it is read from the field without
        // awaitPopup.
        Dialog popup = WmsMasters.popupGeneralSetting;
        assertTrue(popup.isShowing());
        EditText variance = (EditText) popup.findViewById(R.id.etShiftTimeVariance);
        EditText start = (EditText) popup.findViewById(R.id.etEmailNotificationStartTime);
        EditText hours = (EditText) popup.findViewById(R.id.etEmailNotificationHours);
        View save = popup.findViewById(R.id.tvSave);

        // Each Save stops at the first empty field in order: variance, then start time, then
        // hours; filling one clears its error and moves the error to the next.
        save.performClick();
        assertEquals("Please enter shift time varience", variance.getError().toString());
        variance.setText("15");
        save.performClick();
        assertNull(variance.getError());
        assertEquals("Please enter notification start time", start.getError().toString());
        start.setText("09:00");
        save.performClick();
        assertNull(start.getError());
        assertEquals("Please enter notification hours", hours.getError().toString());
        hours.setText("8");
        save.performClick();
        assertNull(hours.getError());
        // A save that passes leaves the popup showing; it is dismissed by hand and reopened to
        // show the three values were kept.
        assertTrue(popup.isShowing());
        popup.dismiss();
        configure.getView().findViewById(R.id.llGeneralSettings).performClick();
        Dialog again = WmsMasters.popupGeneralSetting;
        assertEquals(Arrays.asList("15", "09:00", "8"), Arrays.asList(
                ((EditText) again.findViewById(R.id.etShiftTimeVariance)).getText().toString(),
                ((EditText) again.findViewById(R.id.etEmailNotificationStartTime)).getText().toString(),
                ((EditText) again.findViewById(R.id.etEmailNotificationHours)).getText().toString()));
    }

    @Test
    public void theFirstDashboardShowsTheWelcomePopupWhoseRowsOpenTheMasters() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Removing SP_WelcomeScreen makes the read below fall back to its default of true, as on a
        // first start, so the dashboard shows the welcome popup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .remove("SP_WelcomeScreen").commit();
        // Kept to prove the dashboard creates a new welcome popup rather than reusing an old one.
        Dialog before = WmsMasters.popupWelcomeScreen;
        // the first start's tab choice opens the dashboard
        Fragment selection = current(drawer);
        ((CheckBox) selection.getView().findViewById(R.id.cbMyTask)).setChecked(true);
        // Ticking My Task and applying on the first-start selection screen opens the dashboard.
        selection.getView().findViewById(R.id.tvApply).performClick();
        TestServer.idleFor(100);
        assertTrue(current(drawer) instanceof TaskDashboardFragment);
        Dialog welcome = WmsMasters.popupWelcomeScreen;
        assertTrue(welcome != before && welcome.isShowing());
        // The default passed is true, so this passes only when false was stored once the popup
        // appeared.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("SP_WelcomeScreen", true));

        // Each row of the welcome popup opens the matching master popup, checked by waiting for a
        // new one in its WmsMasters field.
        welcome.findViewById(R.id.tvDepartment).performClick();
        Dialog department = awaitPopup(() -> WmsMasters.popupDepartment, WmsMasters.popupDepartment);
        assertEquals(db.where("Department", "CompanyID", "1").size(),
                ((ListView) department.findViewById(R.id.lvDepartment)).getAdapter().getCount());
        welcome.findViewById(R.id.tvDesignation).performClick();
        awaitPopup(() -> WmsMasters.popupDesignation, WmsMasters.popupDesignation);
        welcome.findViewById(R.id.tvWorkType).performClick();
        Dialog workType = awaitPopup(() -> WmsMasters.popupWorkType, WmsMasters.popupWorkType);
        assertEquals(db.where("WorkType", "CompanyID", "1").size(),
                ((ListView) workType.findViewById(R.id.lvWorkType)).getAdapter().getCount());
        // Captured before the tap so a freshly created settings popup can be told from the earlier
        // one.
        Dialog settings = WmsMasters.popupGeneralSetting;
        welcome.findViewById(R.id.tvGeneralSettings).performClick();
        assertTrue(WmsMasters.popupGeneralSetting != settings && WmsMasters.popupGeneralSetting.isShowing());
        welcome.findViewById(R.id.tvVideoTutorials).performClick();
        // The video tutorials row only shows a toast.
        assertEquals("Please try after sometimes!", toastText());

        // once seen, the dashboard opens without it
        MenuFragment menu = (MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        // Home reopens the dashboard with the flag now stored as false.
        menu.getView().findViewById(R.id.ivHome).performClick();
        TestServer.idleFor(100);
        // The field still holds the earlier popup, so no new welcome popup was created.
        assertTrue(WmsMasters.popupWelcomeScreen == welcome);
    }
}
