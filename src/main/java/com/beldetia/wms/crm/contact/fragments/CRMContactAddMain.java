/*
 * Hosts a three-page wizard for creating a contact. A ViewPager backed by a FragmentPagerAdapter
 * shows the basic details, other details and teammate rights pages, and a PagerSlidingTabStrip
 * shows their titles. onCreateView wires the pager and strip, colours the selected title green and
 * the rest white, registers the fragment as "Create Contact" and sets the action bar title. The
 * pager and strip live in static fields shared by every instance and are cleared in onDestroyView.
 */
package com.beldetia.wms.crm.contact.fragments;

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

public class CRMContactAddMain extends Fragment {

    LinearLayout linearTitle;
    static PagerSlidingTabStrip tabs;
    public static ViewPager pager;
    MyPagerAdapter adapter;

    public static CRMContactAddMain newInstance()
    {
        return new CRMContactAddMain();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops every item already in the menu, so this screen shows no options.
        // setHasOptionsMenu(true) in onCreateView is what makes this callback run.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.task_allocation_main, null);
        Utils.setupUI(rootView, getActivity());
        setHasOptionsMenu(true);

        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager nests the page fragments inside this fragment, so they belong
        // to it rather than to the activity.
        adapter = new CRMContactAddMain.MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Converts 4dp to pixels for the current screen; at density 2.0 this gives 8 px between
        // pages.
        final int pageMargin = (int) TypedValue
                .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        4,
                        getResources().getDisplayMetrics()
                );
        pager.setPageMargin(pageMargin);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Each title is taken to be a TextView child of linearTitle whose index matches
                // its page. For example, selecting page 1 turns the second title green and the
                // first and third white.
                for (int k = 0; k < linearTitle.getChildCount(); k++) {
                    TextView tv = (TextView) linearTitle.getChildAt(k);
                    if (k == i) {
                        tv.setTextColor(Color.GREEN);
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabs.setViewPager(pager);
        // This must run after setViewPager, which builds the title views from getPageTitle; before
        // that, linearTitle has no children to colour.
        setUpTabStrip();
        App.fragmentRegister.register(this, "Create Contact");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Create Contact" + "</font>"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The statics are cleared only while the pager still holds this instance's adapter, so a
        // newer instance that has already replaced them keeps its references.
        if (pager != null && pager.getAdapter() == adapter) {
            pager = null;
            tabs = null;
        }
    }

    public void setUpTabStrip()
    {
        // The strip's first child is taken as the container of the titles; page 0 starts selected,
        // so its title starts green.
        linearTitle = (LinearLayout) tabs.getChildAt(0);

        for (int k = 0; k < linearTitle.getChildCount(); k++) {
            TextView tv = (TextView) linearTitle.getChildAt(k);
            if (k == 0){
                tv.setTextColor(Color.GREEN);
            } else {
                tv.setTextColor(Color.WHITE);
            }
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets the page count, and each position's title is read from it;
         * positions 0 to 2 match the three cases in getItem.
         */
        private final String[] TITLES = {
                "1.Basic Details",
                "2.Other Details",
                "3.Teammate Rights"

        };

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
           // FragmentPagerAdapter asks for a page only when the fragment manager holds no fragment
           // for that position, so each case builds a new page. null is reached only for positions
           // outside 0 to 2, which getCount keeps the pager from requesting.
           switch (position)
            {

                case 0:
                    return new CRMContactBasicDetailFragment();

                case 1:
                    return new CRMContactOtherDetailFragment();

                case 2:
                    return new CRMContactTeamMateRightsFragment();
            }

            return null;
        }
    }
}
