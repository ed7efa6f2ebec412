/*
 * A menu fragment for calls with four tappable sections; each replaces the host's R.id.container
 * with a different call screen (add, search, follow-up, department). The click handlers cast the
 * activity to DrawerActivity, so the fragment only works inside one. The action bar title is set
 * to a white "Calls" on view creation, on menu creation and on resume, so it is restored whenever
 * the screen comes back. onCreateView also registers the fragment with App.fragmentRegister.
 */
package com.beldetia.wms.crm.call;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.call.fragments.CRMCallAddMain;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMDepartmentCall;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

public class CRMCallMain extends Fragment {

	/**
	 * Bound in onCreateView and null before it runs.
	 */
	public LinearLayout linSearchCall, linAddCAll, linFollowUpCall, linDepartmentCall;

	public static CRMCallMain newInstance() {
		CRMCallMain main = new CRMCallMain();
		return main;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.crm_call_main, null);
		Utils.setupUI(view, getActivity());
		// Needed so onCreateOptionsMenu is called, where the menu is emptied for this screen.
		setHasOptionsMenu(true);
		linSearchCall = (LinearLayout) view.findViewById(R.id.linSearchCall);
		linAddCAll = (LinearLayout) view.findViewById(R.id.linAddCall);
		linFollowUpCall = (LinearLayout) view.findViewById(R.id.linFollowUpCall);
		linDepartmentCall = (LinearLayout) view.findViewById(R.id.linDepartmentCall);


		// The add screen is opened with "-1" as its argument, the same first argument the
		// follow-up screen gets below.
		linAddCAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
						CRMCallAddMain.newInstance("-1"), R.id.container);

			}
		});

		// The search screen starts with two empty strings and false.
		linSearchCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
						CRMCallSearchFragment.newInstance("","",false), R.id.container);

			}
		});
		linFollowUpCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
						CRMFollowUpCallFragment.newInstance("-1","",false), R.id.container);

			}
		});
		linDepartmentCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
						CRMDepartmentCall.newInstance(), R.id.container);

			}
		});
		// Registered under the same "Calls" label that is used as the title.
		App.fragmentRegister.register(this, "Calls");
		// The title is wrapped in an HTML font tag and parsed with Html.fromHtml so it renders
		// white.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Calls" + "</font>"));
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Calls" + "</font>"));

		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Calls" + "</font>"));
		// Clearing the menu drops items that the activity or other fragments added, so this screen
		// shows no options.
		menu.clear();

	}

	@Override
	public void onResume() {

		super.onResume();
		// Resetting the title here restores it after returning from one of the screens opened
		// above.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Calls" + "</font>"));

	}
}
