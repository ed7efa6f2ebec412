/*
 * Builds the Create Opportunity screen. onCreateView gives the pages fresh App lists, then
 * attaches a MyPagerAdapter with one page per TITLES entry and binds the PagerSlidingTabStrip to
 * the pager. Because the lists are replaced each time the view is built, rows added in an earlier
 * visit are discarded. The title is set on creation, menu build and resume so that it stays
 * visible on the shared action bar.
 */
package com.beldetia.wms.crm.oppurtunity.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.beldetia.wms.R;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

/**
 * Hosts the three-step Create Opportunity pager: basic details, work types and products. The pages
 * share their form state through static fields and the App lists reset here.
 */
public class OpportunityMain extends Fragment {
    /**
     * Null until onCreateView fills it; getCount and getPageTitle read it, so the adapter must not
     * be used before then.
     */
    String[] TITLES = null;
    private MyPagerAdapter adapter;
    PagerSlidingTabStrip tabs;
    ViewPager pager;
    App app;

    public OpportunityMain() {
    }

    public static OpportunityMain newInstance() {
        return new OpportunityMain();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The title is set before the menu is cleared, so it is in place however this screen is
        // reached.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Opportunity</font>"));
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super leaves this screen with no options menu items.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Opportunity</font>"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_allocation_main, null);
        // Needed so that onCreateOptionsMenu is called and can set the title and clear the menu.
        setHasOptionsMenu(true);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);

        // getItem maps positions 0 to 2; a new title needs a matching case there.
        TITLES = new String[] {"1.Basic\nDetails", "2.WorkFlow", "3.Product"};

        app = App.getInstance();
        // A new opportunity starts with no work-type or product rows. The work-flow page requests
        // the work types again while the list is empty.
        app.workFlowArray = new ArrayList<>();
        app.tempProductOpparray = new ArrayList<>();

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        int mPageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        pager.setPageMargin(mPageMargin);
        // The child fragment manager nests the pages in this fragment, so they are tied to its
        // lifecycle rather than to the activity's.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // Must come after setAdapter, because the strip reads its tab count and titles from the
        // pager's adapter.
        tabs.setViewPager(pager);
        tabs.setTextColor(Color.WHITE);
        App.fragmentRegister.register(this, "Create Opportunity");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Opportunity</font>"));
        return view;
    }

    /**
     * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, and
     * later reuses the fragments it has already made.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CRMOpportunityAddMain();
                    break;
                case 1:
                    fragment = new WorkFlowOppurtunityFragment();
                    break;
                case 2:
                    fragment = new ProductOpportunityFragment();
                    break;
                // Returns null for any position outside 0 to 2, which cannot happen while TITLES
                // has three entries.
                default:
                    break;
            }

            return fragment;
        }
    }

}
