/*
 * Opens the help screen from the drawer's help icon, checks the version text, and then clicks each
 * link view in turn. Every click must start WebViewActivity, which is built from that intent and
 * must show the link's title and load its address. The earlier started activities are cleared
 * first, so that each getNextStartedActivity returns the intent of the latest click.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.TestServer;
import com.beldetia.wms.WmsTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(WmsTestRunner.class)
public class HelpTest {

    @Test
    public void eachLinkOpensTheWebViewWithItsTitleAndAddress() {
        DrawerActivity drawer = TestServer.signIn("emp@demo.example", "emp12345");
        drawer.findViewById(R.id.ivHelp).performClick();
        TestServer.idleFor(100);
        HelpFragment help = (HelpFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("V:1.24", ((TextView) help.getView().findViewById(R.id.tvVersion)).getText().toString());
        shadowOf(drawer).clearNextStartedActivities();

        // Each row holds a view id, the expected window title and the address that the web view
        // must load.
        Object[][] links = {
                {R.id.tvPrivacy, "BeldeTia Privacy Policy", "http://acme-warehouse.example/privacypolicy.html"},
                {R.id.tvTerms, "BeldeTia Terms &  Conditions", "http://acme-warehouse.example/termscondition.html"},
                {R.id.tvWeb, "BELDETIA IT SOLUTIONS LLP", "http://acme-warehouse.example/"},
                {R.id.tvBlog, "BeldeTia Blog", "http://blog.acme-warehouse.example/"},
                {R.id.tvYouTube, "BeldeTia YouTube Channel", "https://www.youtube.com/channel/CHANNEL_ID"},
                {R.id.tvSupportTicket, "BeldeTia Support Ticket", "http://support.acme-warehouse.example/"},
        };
        for (Object[] link : links) {
            help.getView().findViewById((Integer) link[0]).performClick();
            Intent next = shadowOf(drawer).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            // Under Robolectric the click only records the intent, so the activity is built from
            // it here to check what it shows.
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
            assertEquals(link[1], page.getTitle().toString());
            assertEquals(link[2], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
