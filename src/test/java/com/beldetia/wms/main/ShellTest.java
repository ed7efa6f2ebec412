/*
 * Tests of the DrawerActivity shell: the side menu's header, every menu entry, the dashboard tab
 * picker shown after sign-in, and logging out. top returns the fragment in R.id.container, the
 * slot that menu choices and the dashboard fill. The first test walks every group and child of
 * menu.menuArray and clicks each non-empty title and subtitle through onDrawerClick. It records
 * the class of the fragment that lands in the container and compares the whole ordered record
 * against one expected string.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.models.DrawerChildItem;
import com.beldetia.wms.main.models.DrawerGroupItem;
import com.beldetia.wms.tasks.TaskDashboardFragment;
import com.beldetia.wms.tasks.fragments.DashSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class ShellTest {

    static Fragment top(DrawerActivity drawer) {
        return drawer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theHeaderShowsTheUserAndEveryMenuTitleOpensItsScreen() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        MenuFragment menu = (MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        // The header shows the signed-in admin's name and designation.
        assertEquals("Asha Admin", ((TextView) menu.getView().findViewById(R.id.tvName)).getText().toString());
        assertEquals("Director", ((TextView) menu.getView().findViewById(R.id.tvDesignation)).getText().toString());
        // LinkedHashMap keeps click order, so toString can match the expected string; a title
        // repeated later would overwrite its entry in place.
        Map<String, String> opened = new LinkedHashMap<>();
        // Search Task's team-mate listener selects on its own spinner, which only a device's spinner ignores.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        for (DrawerGroupItem group : menu.menuArray) {
            for (DrawerChildItem child : group.childArray) {
                for (String title : new String[]{child.getTitle(), child.getStitle()}) {
                    // Null or empty titles and subtitles are skipped, so only real entries are
                    // clicked.
                    if (title != null && !title.isEmpty()) {
                        menu.onDrawerClick(title);
                        // Idling lets the replacement fragment commit before top reads it.
                        TestServer.idleFor(100);
                        opened.put(title, top(drawer).getClass().getSimpleName());
                    }
                }
            }
        }
        // Clearing the property keeps the real spinner selection from leaking into later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        assertEquals("{Task Allocation=TaskAllocationMain, Workflow=WorkflowFragment, View Tasks=ViewTaskFragment, "
                + "Department task=DepartmentTaskFragment, Review Task=ReviewTaskFragment, Team Task=TeamTaskMainFragment, "
                + "Search Task=SearchTaskFragment, Projects=ProjectMain, Planning=PlanningMain, Account=CRMAccountMain, "
                + "Lead=CRMLeadMain, Contacts=CRMContactMain, Opportunity=CRMOpportunityMain, Call=CRMCallMain, "
                + "Documents=DocumentFragment, Quotations=SimsQuotationFragment, Sales=SimsSalesSearchFragment, "
                + "Pending Payments=SimsPendingPaymentFragment, Make Payments=SimsMakePaymentFragment, Files=FileRepositoryFragment}",
                opened.toString());
    }

    @Test
    public void tickedDashboardTabsAreSavedAndOpenTheDashboard() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        // Right after the admin signs in, the container holds the dashboard tab picker.
        DashSelectionFragment tabs = (DashSelectionFragment) top(drawer);
        tabs.getView().findViewById(R.id.tvApply).performClick();
        // Applying with no tab ticked shows an alert instead of opening the dashboard.
        assertEquals("Please Select Any Of Above", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((CheckBox) tabs.getView().findViewById(R.id.cbMyTask)).setChecked(true);
        tabs.getView().findViewById(R.id.tvApply).performClick();
        TestServer.idleFor(100);
        assertTrue(top(drawer) instanceof TaskDashboardFragment);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE)
                .getBoolean("MY_TASK", false));
    }

    @Test
    public void logOutForgetsTheSignInAndShowsLogin() {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        MenuFragment menu = (MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        menu.getView().findViewById(R.id.ivLogout).performClick();
        // The default here is true, so the check passes only if logout writes isLogin as false,
        // not if it merely leaves it missing.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE)
                .getBoolean("isLogin", true));
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out finishes the drawer as well as starting the login screen.
        assertTrue(drawer.isFinishing());
    }
}
