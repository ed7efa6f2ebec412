/*
 * Hosts the two-step create-account form: a ViewPager with an Information page and a Billing
 * Detail page, driven by a PagerSlidingTabStrip. Tab labels are recolored so the selected tab is
 * green and the rest white. setUpTabStrip does this for the first page, and the listener redoes it
 * on each page change. The pager and strip are static, which lets CRMAccountBasicDetailFragment
 * advance the pager. onDestroyView releases them only while they still belong to this instance.
 */
package com.beldetia.wms.crm.account.fragments;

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

public class CRMAccountAddMain extends Fragment {

	public static CRMAccountAddMain newInstance() {
		return new CRMAccountAddMain();
	}
	@Override
	public void onResume() {
		super.onResume();
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+"Create Account"+"</font>"));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.task_allocation_main, null);
		Utils.setupUI(v, getActivity());
		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabs);
		pager = (ViewPager) v.findViewById(R.id.pager);
		// Uses the child fragment manager because the pages are nested inside this fragment.
		adapter = new MyPagerAdapter(getChildFragmentManager());
		setHasOptionsMenu(true);
		pager.setAdapter(adapter);

		// Converts 4 dp to pixels for the current screen, for example 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				for (int j = 0; j < linearTitle.getChildCount(); j++) {
					TextView tv = (TextView) linearTitle.getChildAt(j);
					if (j == arg0) {
						tv.setTextColor(Color.GREEN);

					} else {
						tv.setTextColor(Color.WHITE);
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		tabs.setViewPager(pager);
		// Runs after setViewPager, which creates the tab views that setUpTabStrip recolors.
		setUpTabStrip();
		App.fragmentRegister.register(this, "Create Account");
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+"Create Account"+"</font>"));
		return v;
	}
	LinearLayout linearTitle;
	void setUpTabStrip() {

		// The strip's first child is cast to the LinearLayout holding one TextView per tab; index
		// 0 is highlighted because the pager starts on page 0.
		linearTitle = (LinearLayout) tabs.getChildAt(0);

		for (int j = 0; j < linearTitle.getChildCount(); j++) {
			TextView tv = (TextView) linearTitle.getChildAt(j);
			if (j == 0) {
				tv.setTextColor(Color.GREEN);

			} else {
				tv.setTextColor(Color.WHITE);
			}
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the statics only while the pager still holds this instance's adapter, so a newer
		// instance that has already replaced them keeps its references.
		if (pager != null && pager.getAdapter() == adapter) {
			pager = null;
			tabs = null;
		}
	}
	public static ViewPager pager;
	MyPagerAdapter adapter;
	static PagerSlidingTabStrip tabs;


	class MyPagerAdapter extends FragmentPagerAdapter {
		private final String[] TITLES = { "1.Information" ,"2.Billing Detail" };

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

		/**
		 * Positions run 0 and 1, matching TITLES, so getCount keeps the default branch from being
		 * asked for.
		 */
		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new CRMAccountBasicDetailFragment();

			case 1:
				return new CRMAccountOtherDetailFragment();

			default:
				return null;
			}
		}
	}
}
