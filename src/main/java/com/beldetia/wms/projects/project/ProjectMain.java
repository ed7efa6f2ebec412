/*
 * Shows the Project landing screen with add and search tiles, or goes straight to search.
 * onCreateView checks the app's page rights for "NewProject". With that right, each tile swaps the
 * DrawerActivity container to the add or search fragment. Without it, the search fragment replaces
 * this one at once and no view is returned. onResume and onCreateOptionsMenu both set the white
 * "Project" action-bar title.
 */
package com.beldetia.wms.projects.project;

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
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.projects.project.fragments.ProjectAddMain;
import com.beldetia.wms.projects.project.fragments.ProjectSearchFragment;

public class ProjectMain extends Fragment {
	RelativeLayout relAddClient, relSearchClient;
	App app;

	/**
	 * Factory method to create a new instance of this fragment.
	 * @return A new instance of fragment ProjectMain.
	 */
	public static ProjectMain newInstance() {
		ProjectMain fragment = new ProjectMain();
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume, so the title reads Project whenever this fragment returns to the
		// foreground.
		getActivity().getActionBar()
				.setTitle(
						Html.fromHtml("<font color=\"#FFFFFF\">Project</font>"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar()
				.setTitle(
						Html.fromHtml("<font color=\"#FFFFFF\">Project</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing after the super call removes every item already in the menu, so this screen
		// shows no menu items.
		menu.clear();
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.project_main, null);
		// Without this, onCreateOptionsMenu is not called for this fragment and the menu is not
		// cleared.
		setHasOptionsMenu(true);
		app = App.getInstance();
		// The tiles and their listeners are wired only when the rights contain "NewProject", so
		// the search tile is also behind this check.
		if(app.getpageRights().contains("NewProject")) {
			relAddClient = (RelativeLayout) v.findViewById(R.id.relAddClient);
			relSearchClient = (RelativeLayout) v
					.findViewById(R.id.relSearchClient);

			relAddClient.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((DrawerActivity) getActivity())
							.transactionFragmentsWithoutToogle(
									ProjectAddMain.newInstance(),
									R.id.container);
				}
			});
			relSearchClient.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((DrawerActivity) getActivity())
							.transactionFragmentsWithoutToogle(
									ProjectSearchFragment.newInstance(),
									R.id.container);
				}
			});
			// Registration under "Project" happens only on this path, not when the search screen
			// is opened directly.
			App.fragmentRegister.register(this, "Project");
			getActivity().getActionBar()
					.setTitle(
							Html.fromHtml("<font color=\"#FFFFFF\">Project</font>"));
			return v;
		}
		else{
			// Without the right to add projects, go straight to the search screen
			((DrawerActivity) getActivity())
			.transactionFragmentsWithoutToogle(
					ProjectSearchFragment.newInstance(),
					R.id.container);
		}
// Reached only from the else branch, where the container is already being replaced, so the
// fragment has no view of its own.
return null;
	}
}
