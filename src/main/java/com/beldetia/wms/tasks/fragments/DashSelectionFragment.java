/*
 * Lets the user choose which dashboard tabs to show by ticking up to seven checkboxes, and keeps
 * the choice in the "task_prefrence" SharedPreferences file. When the view is created, each box is
 * tagged with its tab constant, and initCheckBoxes ticks every box whose key already exists.
 * Tapping Apply needs at least one tick. It then syncs each box to the preferences, where the
 * presence of a key means the tab is selected, and asks DrawerActivity to replace this screen with
 * TaskDashboardFragment. The white "BeldeTia WMS" title is set again on create, on resume and when
 * the options menu is built.
 */
package com.beldetia.wms.tasks.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.TaskDashboardFragment;
import com.beldetia.wms.tasks.Utils.Constant;

public class DashSelectionFragment extends Fragment{

	View root;
	RobottoTextView tvApply;
	CheckBox cbMyTask,cbTeamTask,cbCalls,cbLeads,cbPending,cbMeeting,cbReview;

	SharedPreferences shared;

	public static DashSelectionFragment newInstance() {
		DashSelectionFragment fragment=new DashSelectionFragment();
		return fragment;
	}

	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		root= inflater.inflate(R.layout.activity_dash_selection, container, false);
		Utils.setupUI(root, getActivity());
		
		setHasOptionsMenu(true);
		
		// Only the presence of a key is ever read here, so the boolean stored under it carries no
		// meaning.
		shared=getActivity().getSharedPreferences("task_prefrence",Context.MODE_PRIVATE);
		
		cbMyTask=(CheckBox)root.findViewById(R.id.cbMyTask);
		cbTeamTask=(CheckBox)root.findViewById(R.id.cbTeamTask);
		cbCalls=(CheckBox)root.findViewById(R.id.cbCalls);
		cbLeads=(CheckBox)root.findViewById(R.id.cbLeads);
		cbPending=(CheckBox)root.findViewById(R.id.cbPendingPayment);
		cbMeeting=(CheckBox)root.findViewById(R.id.cbMeeting);
		cbReview=(CheckBox)root.findViewById(R.id.cbReview);

		tvApply=(RobottoTextView)root.findViewById(R.id.tvApply);
		
		// each tag doubles as the preference key for its tab
		cbMyTask.setTag(Constant.TABS.MY_TASK);
		cbTeamTask.setTag(Constant.TABS.TEAM_TASK);
		cbCalls.setTag(Constant.TABS.CALLS);
		cbLeads.setTag(Constant.TABS.LEADS);
		cbPending.setTag(Constant.TABS.PENDING_PAYMENT);
		cbMeeting.setTag(Constant.TABS.MEETING);
		cbReview.setTag(Constant.TABS.REVIEW_TASK);
		
		
		tvApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// With nothing ticked, no preference is touched and the screen stays. Apply
				// therefore never stores a selection with no tabs in it.
				if(anySelected())
				{
					addValueToEditor(cbMyTask);
					addValueToEditor(cbTeamTask);
					addValueToEditor(cbCalls);
					addValueToEditor(cbLeads);
					addValueToEditor(cbPending);
					addValueToEditor(cbMeeting);
					addValueToEditor(cbReview);
					
					
					((DrawerActivity)getActivity()).transactionFragmentsFromDash(TaskDashboardFragment.newInstance(), R.id.container);
					
				}
				else
				{
					Utils.showToast("Please Select Any Of Above", getActivity());
				}
			}
		});


		
		// This must run after shared and all seven boxes are assigned. It only ever calls
		// setChecked(true), so a box whose key is absent keeps the state the layout gives it.
		initCheckBoxes();
		
		
		
		
		// The fragment is registered under the same text the action bar shows.
		App.fragmentRegister.register(this, "BeldeTia WMS");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "BeldeTia WMS" + "</font>"));
		
		
		return root;
	}
	
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">"
						+ "BeldeTia WMS" + "</font>"));
	}


	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "BeldeTia WMS" + "</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing removes every item already in the menu, so this screen shows no options.
		menu.clear();
		
	}




	
	

	/**
	 * Each tab is checked independently, so the order of the tests does not matter.
	 */
	void initCheckBoxes()
	{
		if(shared.contains(Constant.TABS.MY_TASK.toString()))
			cbMyTask.setChecked(true);
		
		if(shared.contains(Constant.TABS.TEAM_TASK.toString()))
			cbTeamTask.setChecked(true);
		
		if(shared.contains(Constant.TABS.CALLS.toString()))
			cbCalls.setChecked(true);
		
		if(shared.contains(Constant.TABS.REVIEW_TASK.toString()))
			cbReview.setChecked(true);
		
		if(shared.contains(Constant.TABS.LEADS.toString()))
			cbLeads.setChecked(true);
		
		if(shared.contains(Constant.TABS.PENDING_PAYMENT.toString()))
			cbPending.setChecked(true);
		
		if(shared.contains(Constant.TABS.MEETING.toString()))
			cbMeeting.setChecked(true);
		

	}
	
	/**
	 * The stored key changes in only two of the four cases. If the key exists and the box is
	 * unchecked, the key is removed; if the key is missing and the box is checked, it is added.
	 * For example, if CALLS is stored and its box is now unchecked, CALLS is deleted. Each call
	 * opens its own editor and commits synchronously, so Apply makes one commit per box.
	 */
	void addValueToEditor(CheckBox cb)
	{
		SharedPreferences.Editor ed=shared.edit();
		
		if(shared.contains(cb.getTag().toString()))
		{
			if(!cb.isChecked())
				ed.remove(cb.getTag().toString());
		}
		else
		{
			if(cb.isChecked())
			{
				
				Log.i("checked", "Checked :: "+cb.getTag().toString());
				ed.putBoolean(cb.getTag().toString(), true);
			}
		}
			
	
		
		ed.commit();
	}
	
	
	/**
	 * The OR stops at the first ticked box.
	 */
	boolean anySelected()
	{
		return cbMyTask.isChecked()||cbTeamTask.isChecked()||cbCalls.isChecked()||cbLeads.isChecked()||cbPending.isChecked()||cbMeeting.isChecked()||cbReview.isChecked();
	}
	
}
