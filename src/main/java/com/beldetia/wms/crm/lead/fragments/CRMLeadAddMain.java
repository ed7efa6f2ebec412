/*
 * Builds the four-step lead creation screen: a ViewPager of child pages joined to a
 * PagerSlidingTabStrip, with the selected tab's title in green and the others in white.
 * onCreateView first replaces the work-flow and product lists on the App singleton, so each new
 * screen starts with empty step data. Only after that does it create the adapter, bind the strip
 * and color the tabs. The strip and pager sit in static fields, which onDestroyView clears only
 * while they still belong to this fragment's view.
 */
package com.beldetia.wms.crm.lead.fragments;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.beldetia.wms.R;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

public class CRMLeadAddMain extends Fragment {
    /**
     * Filled in onCreateView before the adapter is made, because getCount and getPageTitle index
     * it directly.
     */
    String[] TITLES = null;
    private MyPagerAdapter adapter;
    /**
     * Static, so the field is shared by every instance; onDestroyView compares it with its own
     * view before clearing it.
     */
    static PagerSlidingTabStrip tabs;
    static ViewPager pager;
    /**
     * The strip's inner row of tab TextViews, set by setUpTabStrip and read by the page-change
     * listener to recolor tabs.
     */
    LinearLayout linearTitle;
    App app;

    public static CRMLeadAddMain newInstance() {
        return new CRMLeadAddMain();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Lead</font>"));
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items added by the activity or other fragments, so this screen shows an
        // empty options menu.
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Lead</font>"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_allocation_main,null);
        // Needed so that onCreateOptionsMenu is called for this fragment at all.
        setHasOptionsMenu(true);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pager = (ViewPager) view.findViewById(R.id.pager);

        // A "\n" inside a title splits that tab's label over two lines.
        TITLES = new String[] {"1.Basic\nDetails", "2.Other\nDetails", "3.WorkFlow", "4.Product"};

        app =  App.getInstance();
        // Fresh lists replace anything a previous lead screen left behind; the step pages and the
        // submit code read these same lists.
        app.workFlowArray = new ArrayList<>();
        app.tempProductarray = new ArrayList<>();

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 4 dp to pixels for the current density; at a density of 2.0 this gives 8 px.
        int mPageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        pager.setPageMargin(mPageMargin);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < linearTitle.getChildCount(); i++) {
                    TextView tvTab = (TextView) linearTitle.getChildAt(i);
                    if (i == position) {
                        tvTab.setTextColor(Color.GREEN);
                    } else {
                        tvTab.setTextColor(Color.WHITE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Uses the child fragment manager because the step pages are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // Bind the tabs to the ViewPager
        tabs.setViewPager(pager);
        // Runs after setViewPager, because the strip builds its tab views from the adapter when it
        // is bound; earlier, the row would have no tabs to color.
        setUpTabStrip();
        App.fragmentRegister.register(this,"Create Lead");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Lead</font>"));
        return view;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        if (view != null) {
            // Identity check, so views that a newer instance has already stored in the static
            // fields are not wiped.
            if (tabs == view.findViewById(R.id.tabs)) {
                tabs = null;
            }
            if (pager == view.findViewById(R.id.pager)) {
                pager = null;
            }
        }
        super.onDestroyView();
    }

    public void setUpTabStrip(){
        // The strip's first child is the container that holds one TextView per tab.
        linearTitle = (LinearLayout) tabs.getChildAt(0);

        for (int i = 0; i < linearTitle.getChildCount(); i++) {
             TextView tvTab = (TextView) linearTitle.getChildAt(i);
            // Tab 0 starts green to match the page the pager opens on.
            if (i == 0) {
                tvTab.setTextColor(Color.GREEN);
            } else {
                tvTab.setTextColor(Color.WHITE);
            }
        }
    }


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
            // getCount returns 4, so only positions 0 to 3 are requested and each builds a new
            // page.
            Fragment fragment = null;
            switch (position){
                case 0:
                    fragment = new CRMLeadBasicDetailFragment();
                    break;
                case 1:
                    fragment = new CRMLeadOtherDetailFragment();
                    break;
                case 2:
                    fragment = new WorkFlowLeadFragment();
                    break;
                case 3:
                    fragment =  new ProductLeadFragment();
                    break;
                default:
                    break;
            }

            return fragment;
        }
    }

}
