package com.beldetia.wms.tasks.listners;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * Slides the content of the newly selected tab in: from the right when a tab further right is
 * picked, from the left otherwise. The context may be null; the tab host's own is used then.
 */
public class AnimatedTabHostListener implements TabHost.OnTabChangeListener {

    private final TabHost tabHost;
    private final long duration;
    private int currentTab;

    public AnimatedTabHostListener(Context context, TabHost tabHost) {
        this.tabHost = tabHost;
        Context ct = context != null ? context : tabHost.getContext();
        this.duration = ct.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        this.currentTab = tabHost.getCurrentTab();
    }

    @Override
    public void onTabChanged(String tabId) {
        int newTab = tabHost.getCurrentTab();
        if (newTab == currentTab) {
            return;
        }
        // The tab content frame holds the new tab's view, for a plain TabHost and for the
        // fragments of a FragmentTabHost alike.
        View content = tabHost.getTabContentView();
        float fromX = newTab > currentTab ? 1.0f : -1.0f;
        TranslateAnimation slideIn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(duration);
        slideIn.setInterpolator(new DecelerateInterpolator());
        content.startAnimation(slideIn);
        currentTab = newTab;
    }
}
