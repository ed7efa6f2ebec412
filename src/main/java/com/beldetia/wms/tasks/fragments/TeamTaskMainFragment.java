/*
 * Team task menu screen with two tappable rows; each one tells the hosting DrawerActivity to swap
 * the container for either the working-task list or the pending-task list. It registers itself
 * with App.fragmentRegister under "TeamTask" and sets the action bar title to white "Team Task" on
 * view creation, on resume and on menu creation.
 */
package com.beldetia.wms.tasks.fragments;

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
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

public class TeamTaskMainFragment extends Fragment {

	public static TeamTaskMainFragment newInstance() {

		return new TeamTaskMainFragment();
	}

	public TeamTaskMainFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_team_task_main,
				null);

		// Needed so onCreateOptionsMenu is called, where the menu is cleared and the title set.
		setHasOptionsMenu(true);

		LinearLayout llTeamCurrentWorkingTask = (LinearLayout) rootView
				.findViewById(R.id.llTeamCurrentWorkingTask);
		LinearLayout llTeamPendingTask = (LinearLayout) rootView
				.findViewById(R.id.llTeamPendingTask);

		// Assumes the host activity is a DrawerActivity; the chosen list replaces the contents of
		// R.id.container.
		llTeamCurrentWorkingTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((DrawerActivity) getActivity())
						.transactionFragmentsWithoutToogle(
								TeamWorkingTaskFragment.newInstance(),
								R.id.container);
			}
		});

		llTeamPendingTask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((DrawerActivity) getActivity())
						.transactionFragmentsWithoutToogle(
								TeamPendingTaskFragment.newInstance(),
								R.id.container);
			}
		});

		App.fragmentRegister.register(TeamTaskMainFragment.this, "TeamTask");

		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Team Task</font>"));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the title again whenever the fragment comes back to the foreground, such as after
		// returning from one of the task lists.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Team Task</font>"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Team Task</font>"));

		super.onCreateOptionsMenu(menu, inflater);
		// Clears the menu after the superclass call, so no items remain visible on this screen.
		menu.clear();
	}
}
