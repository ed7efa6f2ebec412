/*
 * Signs in as admin, ticks the pending-payment box on the first screen and applies it, which must
 * land on TaskDashboardFragment with a SimsPendingPaymentFragment child tagged PENDING_PAYMENT.
 * From that tab it finds sale SL-2002, checks that 4248 is pending, then opens the sale by its
 * name and checks the details screen's number, customer and single item total.
 */
package com.beldetia.wms.sims;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsSalesDetailsFragment;
import com.beldetia.wms.tasks.TaskDashboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static com.beldetia.wms.sims.SimsScreens.column;
import static com.beldetia.wms.sims.SimsScreens.rows;
import static com.beldetia.wms.sims.SimsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The dashboard's "Pending Payment" tab. */
@RunWith(WmsTestRunner.class)
public class PendingTabTest {

    @Test
    public void theDashboardsPendingPaymentTabListsOwedSalesAndOpensOne() {
        DrawerActivity drawer = TestServer.signIn("admin@demo.example", "admin123");
        View choice = SimsScreens.top(drawer).getView();
        ((CheckBox) choice.findViewById(R.id.cbPendingPayment)).setChecked(true);
        choice.findViewById(R.id.tvApply).performClick();
        TestServer.idleFor(100);
        assertTrue(SimsScreens.top(drawer) instanceof TaskDashboardFragment);
        Fragment tab = SimsScreens.top(drawer).getChildFragmentManager().findFragmentByTag("PENDING_PAYMENT");
        assertTrue(tab instanceof SimsPendingPaymentFragment);
        // The tab fills only after the server answers, so the rows are awaited before SL-2002 is
        // looked up.
        TestServer.waitFor(() -> !rows(tab.getView()).isEmpty());
        View owed = SimsScreens.row(rows(tab.getView()), R.id.tvSaleNumber, "SL-2002");
        assertEquals("4248", text(owed, R.id.tvPendingPayment));

        owed.findViewById(R.id.tvName).performClick();
        // The details screen replaces the dashboard on top, so the wait is for the top fragment's
        // type.
        TestServer.waitFor(() -> SimsScreens.top(drawer) instanceof SimsSalesDetailsFragment);
        View details = SimsScreens.top(drawer).getView();
        assertEquals("SL-2002", text(details, R.id.tvSaleNumber));
        assertEquals("Neha Rao", text(details, R.id.tvName));
        assertEquals(Arrays.asList("3600"), column(rows((ListView) details.findViewById(R.id.lvItemDetails)), R.id.tvOriginalTotal));
    }
}
