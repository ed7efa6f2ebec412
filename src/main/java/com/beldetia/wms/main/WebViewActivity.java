/*
 * Shows a web page in a JavaScript-enabled WebView, taking the page address from the url extra and
 * the title from the from extra. A page-finished hook keeps the last loaded address, and a touch
 * listener adds that address to aURL. onBackPressed walks aURL backwards before leaving the
 * screen, and onDestroy clears the cache.
 */
package com.beldetia.wms.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldetia.wms.R;

import java.util.ArrayList;

public class WebViewActivity extends AppCompatActivity {

    WebView webView;
    String url, tempUrl;
    ArrayList<String> aURL;
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.webView);
        Bundle extras = getIntent().getExtras();
        // Expects extras that hold a from string. Each recognised value only picks the title; all
        // branches load url the same way, and an unrecognised value loads nothing.
        if (extras.getString("from").equalsIgnoreCase("Blog")) {
            setTitle("BeldeTia Blog");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else if (extras.getString("from").equalsIgnoreCase("YouTube")) {
            setTitle("BeldeTia YouTube Channel");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else if (extras.getString("from").equalsIgnoreCase("SupportTicket")) {
            setTitle("BeldeTia Support Ticket");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else if (extras.getString("from").equalsIgnoreCase("Privacy")) {
            setTitle("BeldeTia Privacy Policy");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else if (extras.getString("from").equalsIgnoreCase("T&C")) {
            setTitle("BeldeTia Terms &  Conditions");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else if (extras.getString("from").equalsIgnoreCase("Web")) {
            setTitle("BELDETIA IT SOLUTIONS LLP");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        } else if (extras.getString("from").equalsIgnoreCase("PayPal")) {
            setTitle("Payment");
            url = extras.getString("url");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
        // Starts each screen with an empty history. tempUrl stays null until the first page
        // finishes.
        aURL = new ArrayList<String>();
        aURL.clear();
        flag = 1;
        // onPageFinished only records the address in tempUrl. aURL changes only when the user
        // touches the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                tempUrl = url;
                super.onPageFinished(view, url);
            }
        });
        // Record the last finished page on touch so back can return to it
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Adds tempUrl only when it differs from the last entry, so repeated touches on
                // one page store a single entry. For example, touching A twice and then B gives
                // [A, B].
                if(((WebView)v).getHitTestResult()!=null){
                    if(tempUrl!=null){
                        if(aURL.isEmpty()){
                            aURL.add(tempUrl);
                        }
                        else if(!aURL.get(aURL.size()-1).equals(tempUrl)){
                            aURL.add(tempUrl);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so scrolling and taps still reach
                // the page.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Drops entries equal to the current page, then loads the most recent recorded page and
        // removes it from the list. With [A, B] while on B, back loads A, then leaves the activity.
        int num = aURL.size();
        while(num>0 && aURL.get(num-1).equals(webView.getUrl())){
            aURL.remove(num-1);
            num--;
        }
        if(num>0){
            webView.loadUrl(aURL.get(num-1));
            aURL.remove(num-1);
        }
        else{
            super.onBackPressed();
        }

    }


    @Override
    protected void onDestroy() {
        // Passing true also removes cached files on disk, not only the in-memory cache.
        webView.clearCache(true);
        super.onDestroy();
    }


}
