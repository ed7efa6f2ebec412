/*
 * Checks the drawer as each seeded account sees it after sign-in: the menu groups with their child
 * counts, the first screen, the handling of keys, and that screens opened from the menu cover the
 * dashboard. groups reads MenuFragment.menuArray directly and formats each group as "title:count",
 * so a single string comparison checks the order, the titles and the sizes together. For the
 * employee, Project is still listed but with zero children, so groups are shown even when the
 * user's rights leave them empty.
 */
package com.beldetia.wms.main;

import android.graphics.PixelFormat;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.models.DrawerGroupItem;
import com.beldetia.wms.tasks.fragments.DashSelectionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(WmsTestRunner.class)
public class DrawerTest {

    /**
     * A group titled Task with four children yields "Task:4"; the entries keep the order of
     * menuArray.
     */
    static List<String> groups(DrawerActivity drawer) {
        MenuFragment menu = (MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        List<String> titles = new ArrayList<>();
        for (DrawerGroupItem group : menu.menuArray) {
            titles.add(group.getTitle() + ":" + group.childArray.size());
        }
        return titles;
    }

    @Test
    public void theAdminSeesEveryGroupAndFirstChoosesDashboardTabs() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        assertEquals("[Task:4, Project:1, CRM:3, SIMS:2, File Repository:1]", groups(drawer).toString());
        Fragment first = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(first instanceof DashSelectionFragment);
    }

    @Test
    public void anEmployeeSeesOnlyTheGroupsOfTheirRights() {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        assertEquals("[Task:4, Project:0, CRM:1, SIMS:2, File Repository:1]", groups(drawer).toString());
    }

    @Test
    public void backStaysInTheAppAndOtherKeysGoOnToTheSystem() {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        // onKeyDown returns true for back, so the key is consumed by the app, and false for volume
        // up, so the system still handles it.
        assertTrue(drawer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(drawer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** Screens are added over the last one: each covers the dashboard beneath with an opaque root that takes the taps. */
    @Test
    public void aScreenOpenedOverTheDashboardHidesItAndTakesItsTaps() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        Fragment tabs = drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        ((CheckBox) tabs.getView().findViewById(R.id.cbMyTask)).setChecked(true);
        tabs.getView().findViewById(R.id.tvApply).performClick();
        MenuFragment menu = (MenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.menu_slide);
        for (String title : new String[]{"Task Allocation", "Review Task", "Team Task", "Projects", "Planning", "Account",
                "Contacts", "Call", "Documents", "Quotations", "Sales", "Make Payments"}) {
            // Each title is opened over the previous screen; idleFor lets the fragment transaction
            // run before the container's top fragment is read.
            menu.onDrawerClick(title);
            TestServer.idleFor(100);
            View root = drawer.getSupportFragmentManager().findFragmentById(R.id.container).getView();
            // The root must have an opaque background and be clickable, so nothing beneath shows
            // through and no tap reaches the dashboard.
            assertTrue(title, root.getBackground() != null && root.getBackground().getOpacity() == PixelFormat.OPAQUE
                    && root.isClickable());
        }
    }
}
