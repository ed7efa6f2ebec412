/*
 * Shows the lead landing screen, which has two tiles: one opens the add-lead screen and the other
 * opens the lead search screen. Each tile swaps its screen into R.id.container through the host
 * DrawerActivity. When its view is created, the fragment registers itself with
 * App.fragmentRegister under "Create Lead" and sets a white "Create Lead" action bar title. The
 * options-menu and resume callbacks set that title again.
 */
package com.beldetia.wms.crm.lead;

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
import com.beldetia.wms.crm.lead.fragments.CRMLeadAddMain;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

public class CRMLeadMain extends Fragment {

	public RelativeLayout relAddLead,relSearchLead;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_lead_main, null);
		
		
		// Without this, the framework would not call onCreateOptionsMenu below, and the menu would
		// not be cleared for this screen.
		setHasOptionsMenu(true);

		// The lead tiles are bound to the relAddAccount and relSearchAccount ids inside
		// crm_lead_main.
		relAddLead = (RelativeLayout) view.findViewById(R.id.relAddAccount);
		relSearchLead = (RelativeLayout) view.findViewById(R.id.relSearchAccount);
		
		relAddLead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DrawerActivity) CRMLeadMain.this.getActivity())
				.transactionFragmentsWithoutToogle(
						CRMLeadAddMain.newInstance(),
						R.id.container);
			}
		});
		
		relSearchLead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((DrawerActivity) CRMLeadMain.this.getActivity())
				.transactionFragmentsWithoutToogle(
						CRMLeadSearchFragment.newInstance(),
						R.id.container);
			}
		});
		App.fragmentRegister.register(CRMLeadMain.this, "Create Lead");
		CRMLeadMain.this.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Create Lead</font>"));

		return view;
	}

	public static CRMLeadMain newInstance() {
		CRMLeadMain s = new CRMLeadMain();
		return s;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		CRMLeadMain.this.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+"Create Lead"+"</font>"));

		super.onCreateOptionsMenu(menu, inflater);
		// Clearing the menu after the super call drops any items that are already inflated, so
		// this screen shows an empty options menu.
		menu.clear();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting the title again here restores it each time the fragment comes back to the
		// foreground, for example after returning from a tile's screen.
		CRMLeadMain.this.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+"Create Lead"+"</font>"));
	}

}
