/*
 * Landing screen for accounts with two tappable tiles. They swap the drawer activity's container
 * to the create-account pager or the account search screen. The white HTML title is set in
 * onResume and again when the options menu is built. The menu is emptied, so this screen shows no
 * action items.
 */
package com.beldetia.wms.crm.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.account.fragments.CRMAccountAddMain;
import com.beldetia.wms.crm.account.fragments.CRMAccountSearchFragment;
import com.beldetia.wms.main.DrawerActivity;

public class CRMAccountMain extends Fragment {
	
	public static CRMAccountMain newInstance(){
		return new CRMAccountMain();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+"Accounts"+"</font>"));
	}
	
	RelativeLayout relAddAccount,relSearchAccount;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from container are not applied to the
		// root view.
		View v=inflater.inflate(R.layout.crm_account_main, null);
		setHasOptionsMenu(true);
		relAddAccount=(RelativeLayout)v.findViewById(R.id.relAddAccount);
		relSearchAccount=(RelativeLayout)v.findViewById(R.id.relSearchAccount);
		
		// The host must be a DrawerActivity; each tap replaces R.id.container with a freshly
		// created fragment.
		relAddAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).transactionFragmentsWithoutToogle(CRMAccountAddMain.newInstance(),R.id.container);
				
			}
		});
		
		relSearchAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity)getActivity()).transactionFragmentsWithoutToogle(CRMAccountSearchFragment.newInstance(),R.id.container);
				
			}
		});
		return v;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+"Accounts"+"</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		// Runs after super and removes every item already in the menu, including any the activity
		// added.
		menu.clear();
	}

}
