/*
 * Shows a two-page tab screen for creating a project. onCreateView inflates the layout and sets a
 * ViewPager's adapter, whose pages are ProjectBasicDetailFragment and ProjectTeamRightsFragment,
 * then links the tab strip to it. The selected page's tab title is green and the others are white:
 * setUpTabStrip sets the first state and the page-change listener keeps it current. The pager and
 * tab strip are static fields shared by every instance, and onDestroyView clears them only while
 * they still hold this instance's views.
 */
package com.beldetia.wms.projects.project.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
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
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;

public class ProjectAddMain extends Fragment {
    MyPagerAdapter adapter;
    /**
     * Static, so a newer instance's onCreateView overwrites it; onDestroyView compares it with its
     * own view before nulling it.
     */
    public static ViewPager pager;
    /**
     * The tab strip's first child, holding the tab title TextViews; set in setUpTabStrip and then
     * read by the page-change listener.
     */
    LinearLayout linearTitle;
    static PagerSlidingTabStrip tabs;

    public static ProjectAddMain newInstance(){
        ProjectAddMain fragment = new ProjectAddMain();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so this "Project" title replaces the "Create Project"
        // title set there.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Project</font>"));
    }

    @Override
    public void onDestroyView() {
        View vv = getView();
        // Identity check: if another instance has since stored its own views in the static fields,
        // they are left alone.
        if (vv != null && pager == vv.findViewById(R.id.pager)) {
            pager = null;
        }
        if (vv != null && tabs == vv.findViewById(R.id.tabs)) {
            tabs = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflator){
        super.onCreateOptionsMenu(menu, inflator);
        // Clears every item already in the menu, so this screen shows an empty options menu; the
        // setHasOptionsMenu(true) call in onCreateView is what makes this callback run.
        menu.clear();
    }

    public ProjectAddMain() {
        // Required empty public constructor
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View vv = inflater.inflate(R.layout.task_allocation_main, null);
        Utils.setupUI(vv, getActivity());

        tabs = (PagerSlidingTabStrip) vv.findViewById(R.id.tabs);
        pager = (ViewPager) vv.findViewById(R.id.pager);

        adapter = new MyPagerAdapter(getChildFragmentManager());
        setHasOptionsMenu(true);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the screen density, truncated to int; at density 2.0 this
        // gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The listener goes on the tab strip, which passes the pager's page events on to it once
        // setViewPager links them.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Colours the title whose index equals the selected page green and all others
                // white, so a swipe to page 1 turns title 1 green and title 0 white.
                for (int j = 0; j < linearTitle.getChildCount(); j++) {
                    TextView tvTitle1 = (TextView) linearTitle.getChildAt(j);
                    if (j == i) {
                        tvTitle1.setTextColor(Color.GREEN);
                    } else {
                        tvTitle1.setTextColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabs.setViewPager(pager);
        // Runs after setViewPager, which fills the strip with one title view per page.
        setUpTabStrip();
        App.fragmentRegister.register(this, "Create Project");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Project</font>"));

        return vv;
    }

    public void setUpTabStrip(){
        // Casts the strip's first child to LinearLayout and each of its children to TextView;
        // index 0 starts green to match the pager's first page.
        linearTitle = (LinearLayout) tabs.getChildAt(0);
        for (int j = 0; j < linearTitle.getChildCount(); j++) {
            TextView tvTitle1 = (TextView) linearTitle.getChildAt(j);
            if (j == 0) {
                tvTitle1.setTextColor(Color.GREEN);
            } else {
                tvTitle1.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Page count comes from TITLES. getItem builds a new fragment for positions 0 and 1 and
     * returns null for any other, though getCount keeps positions within 0 and 1.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private final String[] TITLES = { "1.Company Details", "2.Teammate Rights" };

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
            Fragment returnVal = null;
            switch(position){
                case 0:
                    returnVal = new ProjectBasicDetailFragment();
                    break;
                case 1:
                    returnVal = new ProjectTeamRightsFragment();
                    break;
            }
            return returnVal;
        }

    }
}
