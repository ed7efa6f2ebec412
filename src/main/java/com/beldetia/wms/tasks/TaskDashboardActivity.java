/*
 * Builds a tabbed dashboard whose tabs depend on which keys exist in a private preferences file.
 * onCreate sets up the tab host, then initTabs adds one tab per key found, each hosting its own
 * fragment class with an icon indicator from getTabIndicator. When no key is found, onCreate adds
 * a single My Task tab instead. The animated change listener is attached only after the tabs
 * exist, and the options menu is always emptied.
 */
package com.beldetia.wms.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;
import com.beldetia.wms.tasks.Utils.Constant;
import com.beldetia.wms.tasks.fragments.FragmentTab;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.listners.AnimatedTabHostListener;

public class TaskDashboardActivity extends FragmentActivity {

	FragmentTabHost mTabHost;

	int position = 0;

	SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme has to be set before super.onCreate and setContentView, or the inflated views
		// would not pick it up.
		setTheme(R.style.AppThemes);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_dashboard);

		mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
		// setup must run before any addTab call; it binds the host to the support fragment manager
		// and the tabcontent container where tab fragments are placed.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		mTabHost.getTabWidget().setDividerDrawable(null);

		// initTabs checks only whether each tab key is present; the stored values are never read.
		shared = getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);

		 // No tab enabled in preferences: fall back to the My Task tab
		 if (initTabs()) {
			 	mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.MY_TASK.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_mytask_selecter)), MyTaskFragment.class, null);
	     }

	     mTabHost.setOnTabChangedListener(new AnimatedTabHostListener(this,mTabHost));
	}

	boolean isEmpty;
	/**
	 * Tabs are added in this fixed order, so it sets their left-to-right order. For example, with
	 * only TEAM_TASK and LEADS stored, it adds Team then Leads and returns false. It returns true
	 * only when none of the seven keys is present.
	 */
	boolean initTabs() {
		
		isEmpty = true;
		
		if (shared.contains(Constant.TABS.MY_TASK.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.MY_TASK.toString()).setIndicator(getTabIndicator(mTabHost	.getContext(), R.drawable.tab_mytask_selecter)), MyTaskFragment.class, null);
			position = 1;
			isEmpty = false;
		}

		if (shared.contains(Constant.TABS.TEAM_TASK.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.TEAM_TASK.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_teamtask_selecter)),TeamWorkingTaskFragment.class, null);
			isEmpty = false;
		}

		if (shared.contains(Constant.TABS.CALLS.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.CALLS.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_calls_selector)),CRMCallSearchFragment.class, null);
			isEmpty = false;
		}

		if (shared.contains(Constant.TABS.REVIEW_TASK.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.REVIEW_TASK.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_review_task_selector)),ReviewTaskFragment.class, null);
			isEmpty = false;
		}

		if (shared.contains(Constant.TABS.LEADS.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.LEADS.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_leads_selector)),CRMLeadSearchFragment.class, null);
			isEmpty = false;
		}

		if (shared.contains(Constant.TABS.PENDING_PAYMENT.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.PENDING_PAYMENT.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_pending_payment_selector)),SimsPendingPaymentFragment.class, null);
			isEmpty = false;
		}

		if (shared.contains(Constant.TABS.MEETING.toString())) {
			mTabHost.addTab(mTabHost.newTabSpec(Constant.TABS.MEETING.toString()).setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_meetings_selector)),FragmentTab.class, null);
			isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * Each call inflates a new view because one view cannot be the indicator of two tabs.
	 */
	private View getTabIndicator(Context context, int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);

		view.findViewById(R.id.tab).setBackgroundResource(icon);
		// Inflating with a null parent drops the layout root's params, so wrap-content params are
		// set here explicitly.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		return view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Clearing the menu and still returning true leaves the activity with an empty options
		// menu.
		menu.clear();
		return true;
	}
}
