/*
 * Hosts a two-page create-call screen: a ViewPager fed by a FragmentPagerAdapter that creates the
 * basic-details and other-details pages, with a PagerSlidingTabStrip above it. Tab titles are
 * green for the selected page and white for the others, both when the view is first built and on
 * each page change. newInstance stores an id in the arguments, and onCreateView copies it into the
 * static parentID, where other classes can read it. tabs and pager are static as well;
 * onDestroyView clears them only while they still belong to this fragment's view.
 */
package com.beldetia.wms.crm.call.fragments;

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

public class CRMCallAddMain extends Fragment{


    private MyPagerAdapter adapter;
    /**
     * Static, so they are shared by all instances; the last view created overwrites them.
     */
    static PagerSlidingTabStrip tabs;
    static ViewPager pager;

    LinearLayout linearTitle;
    /**
     * Starts empty and is replaced from the arguments each time a view is created.
     */
    public static String parentID="";
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already in the menu, so this screen shows no options.
        // setHasOptionsMenu(true) in onCreateView is what makes this callback run.
        menu.clear();
    }

    /**
     * onCreateView reads "parentID" from the arguments, so the fragment must be built here or with
     * the same key; with no arguments, getArguments() returns null and onCreateView throws.
     */
    public  static CRMCallAddMain newInstance(String id){

        CRMCallAddMain fFragment = new CRMCallAddMain();
        Bundle args = new Bundle();
        args.putString("parentID", id);
        fFragment.setArguments(args);
        return fFragment;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.task_allocation_main, null);
        tabs = (PagerSlidingTabStrip) rootview.findViewById(R.id.tabs);
        pager = (ViewPager) rootview.findViewById(R.id.pager);
        parentID = getArguments().getString("parentID");
        Utils.setupUI(rootview, getActivity());
        setHasOptionsMenu(true);
        // Uses the child fragment manager so the page fragments are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());


        pager.setAdapter(adapter);

        // Converts 4 dp to pixels; at density 2.0 that gives 8.0, cast to 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Depends on linearTitle having been set by setUpTabStrip. For example, selecting
                // position 1 turns tab 0 white and tab 1 green.
                for (int i = 0; i < linearTitle.getChildCount(); i++) {

                    TextView tvTabs = (TextView) linearTitle.getChildAt(i);
                    if(i==position) {
                        tvTabs.setTextColor(Color.GREEN);
                    }
                    else
                    {
                        tvTabs.setTextColor(Color.WHITE);
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        tabs.setViewPager(pager);
        // Runs after setViewPager so the strip already holds the tab views that get coloured.
        setUpTabStrip();
        App.fragmentRegister.register(this, "Create Call");
        this.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Call</font>"));

        return rootview;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the title again on every resume, so it is restored after another screen changes it.
        this.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Call</font>"));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared references only if they still point at this fragment's views.
        if (getView() != null && pager == getView().findViewById(R.id.pager)) {
            tabs = null;
            pager = null;
        }
    }

    public void setUpTabStrip(){
        // Takes the strip's first child as the container of tab views and casts each tab to
        // TextView. Tab 0 starts green, to match the pager's first page.
        linearTitle = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < linearTitle.getChildCount(); i++) {

            TextView tvTabs = (TextView) linearTitle.getChildAt(i);
            if(i==0) {
                tvTabs.setTextColor(Color.GREEN);
            }
            else
            {
                tvTabs.setTextColor(Color.WHITE);
            }
        }
    }

    public class  MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array length sets the page count, so getItem's switch needs a case for every index.
         */
        private final String[] TITLES = { "1.Basic Details", "2.Other Details"};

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

            // Returns null for any position other than 0 or 1, but getCount limits the pager to
            // those two.
            switch (position) {
                case 0:
                    fragment = new CRMCallBasicDetailFragment();

                    break;
                case 1:
                    fragment = new CRMCallOtherDetailFragment();
                    break;


            }

            return fragment;
        }

    }

}
