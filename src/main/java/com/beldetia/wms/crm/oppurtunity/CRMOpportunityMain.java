/*
 * Shows the opportunity landing screen with two tappable panels, one opening a new OpportunityMain
 * form and the other the opportunity search, each swapped into R.id.container by the host
 * DrawerActivity. The action bar title is set to white "Opportunity" when the view is built, on
 * resume and when the menu is built, and the options menu is emptied.
 */
package com.beldetia.wms.crm.oppurtunity;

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
import com.beldetia.wms.crm.oppurtunity.fragments.CRMOpportunitySearchFragment;
import com.beldetia.wms.crm.oppurtunity.fragments.OpportunityMain;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

public class CRMOpportunityMain extends Fragment {

	public RelativeLayout relAddOprtu, relSearchOprtu;

	public static CRMOpportunityMain newInstance() {
		return (new CRMOpportunityMain());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Opportunity</font>"));

		// Clearing after the super call leaves the menu empty, so no action items show while this
		// screen is up.
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set again here so the title is restored whenever this fragment returns to the
		// foreground.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Opportunity</font>"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View viiew = inflater.inflate(R.layout.crm_opportunity_main, null);
		// Needed so onCreateOptionsMenu is called and can clear the menu.
		setHasOptionsMenu(true);
		relAddOprtu = (RelativeLayout) viiew.findViewById(R.id.relAddOprtu);
		relSearchOprtu = (RelativeLayout) viiew
				.findViewById(R.id.relSearchOprtu);

		// The host activity must be a DrawerActivity, or this cast fails when the panel is tapped.
		relAddOprtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((DrawerActivity) getActivity())
						.transactionFragmentsWithoutToogle(
								new OpportunityMain(), R.id.container);
			}
		});

		relSearchOprtu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((DrawerActivity) getActivity())
						.transactionFragmentsWithoutToogle(
								CRMOpportunitySearchFragment.newInstance(),
								R.id.container);
			}
		});

		// Registers this fragment with the app-wide register under the label "Opportunity".
		App.fragmentRegister.register(CRMOpportunityMain.this, "Opportunity");
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Opportunity</font>"));

		return viiew;

	}
}
