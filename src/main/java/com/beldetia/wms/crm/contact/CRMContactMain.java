/*
 * Chooses which Contacts screen to show, based on the page-rights string from App. With both
 * "ViewClient" and "NewClient" it inflates a two-tile menu, and each tile swaps the add or search
 * fragment into R.id.container. With only one of the rights it swaps in that right's fragment at
 * once and returns no view. The action-bar title is set in onResume, onCreateView and
 * onCreateOptionsMenu, and the options menu is emptied.
 */
package com.beldetia.wms.crm.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.crm.contact.fragments.CRMContactAddMain;
import com.beldetia.wms.crm.contact.fragments.CRMContactSearchFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

public class CRMContactMain extends Fragment{

	public App app;
	public ProgressBar pBar;
	public RelativeLayout relAddClient,relSearchClient;

	/**
	 * Takes no arguments and sets none; all setup happens in onCreateView.
	 */
	public static CRMContactMain newInstance() {
		CRMContactMain frag = new CRMContactMain();
		return frag;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only when the view is first built, so the title is reapplied
		// each time the fragment returns to the foreground.
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Contacts</font>"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = App.getInstance();
		String pageRights=app.getpageRights();

		// Rights are matched with contains, so this is a substring test on one string: for
		// example, "ViewClient,NewClient" takes this branch.
		if(pageRights.contains("ViewClient") && pageRights.contains("NewClient")){
		View v = inflater.inflate(R.layout.crm_client_main, null);
		// Turns on the options menu so that onCreateOptionsMenu is called and clears it.
		setHasOptionsMenu(true);
		
		relAddClient=(RelativeLayout) v.findViewById(R.id.relAddClient);
		relSearchClient=(RelativeLayout) v.findViewById(R.id.relSearchClient);

		
		relAddClient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity) getActivity())
				.transactionFragmentsWithoutToogle(
						CRMContactAddMain.newInstance(), R.id.container);
			}
		});

		relSearchClient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DrawerActivity) getActivity())
				.transactionFragmentsWithoutToogle(
						CRMContactSearchFragment.newInstance(), R.id.container);
			}
		});
		App.fragmentRegister.register(this, "Contacts");
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Contacts</font>"));
		return v;
		}
		else if (pageRights.contains("ViewClient") && !pageRights.contains("NewClient")) {
			((DrawerActivity) getActivity())
					.transactionFragmentsWithoutToogle(
							CRMContactSearchFragment.newInstance(), R.id.container);
		} else if (pageRights.contains("NewClient") && !pageRights.contains("ViewClient")) {

			((DrawerActivity) getActivity())
					.transactionFragmentsWithoutToogle(
							CRMContactAddMain.newInstance(), R.id.container);
		}
		// Reached after either redirect, or when neither right is present; in that case nothing is
		// shown.
		return null;
	}
	
		@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Contacts</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		// Clears after super, which removes every item already in the menu, including any the
		// activity added.
		menu.clear();
		}
}
