/*
 * Shows six file categories as tappable rows and, on a tap, swaps a FileRepositoryResultFragment
 * for the tapped category into the activity's container. onCreateView inflates the layout, looks
 * up the rows, wires their listeners through getClicks, registers the fragment with
 * App.fragmentRegister and sets the action bar title. The same white title is set again in
 * onResume and onCreateOptionsMenu. The host activity must be a DrawerActivity, since each click
 * handler casts getActivity() to it.
 */
package com.beldetia.wms.file_repository.Fragments;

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

public class FileRepositoryFragment extends Fragment {

    /**
     * Assigned from the inflated layout in onCreateView; getClicks must run only after these
     * lookups, or setOnClickListener would be called on null.
     */
    LinearLayout llAll, llClients, llProjects, llTasks, llNotes, llCalls;

    public static FileRepositoryFragment newInstance() {
        return new FileRepositoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragmnet_file_repository, container, false);
        // Without this the system never calls onCreateOptionsMenu below, so the menu would not be
        // cleared for this screen.
        setHasOptionsMenu(true);

        llAll = (LinearLayout) rootView.findViewById(R.id.llAll);
        llClients = (LinearLayout) rootView.findViewById(R.id.llClients);
        llProjects = (LinearLayout) rootView.findViewById(R.id.llProjects);
        llTasks = (LinearLayout) rootView.findViewById(R.id.llTasks);
        llNotes = (LinearLayout) rootView.findViewById(R.id.llNotes);
        llCalls = (LinearLayout) rootView.findViewById(R.id.llCalls);

        getClicks();

        // Registered under the fixed key "FileRepository" on every view creation.
        App.fragmentRegister.register(this, "FileRepository");

        // Html.fromHtml turns the font tag into styled text, so the title shows in white; this is
        // the platform action bar from getActionBar, not a support one.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "File Repository" + "</font>"));

        return rootView;
    }

    /**
     * Six listeners differ only in the category label they pass; each opens the result fragment in
     * R.id.container.
     */
    void getClicks() {

        llAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping llAll builds the result fragment with "All", and tapping
                // llCalls passes "Calls" instead.
                FileRepositoryResultFragment fileRepositoryResultFragment = FileRepositoryResultFragment.newInstance("All");
                ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(fileRepositoryResultFragment, R.id.container);
            }
        });

        llClients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileRepositoryResultFragment fileRepositoryResultFragment = FileRepositoryResultFragment.newInstance("Clients");
                ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(fileRepositoryResultFragment, R.id.container);
            }
        });

        llProjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileRepositoryResultFragment fileRepositoryResultFragment = FileRepositoryResultFragment.newInstance("Projects");
                ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(fileRepositoryResultFragment, R.id.container);
            }
        });

        llTasks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileRepositoryResultFragment fileRepositoryResultFragment = FileRepositoryResultFragment.newInstance("Tasks");
                ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(fileRepositoryResultFragment, R.id.container);
            }
        });

        llNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileRepositoryResultFragment fileRepositoryResultFragment = FileRepositoryResultFragment.newInstance("Notes");
                ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(fileRepositoryResultFragment, R.id.container);
            }
        });

        llCalls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileRepositoryResultFragment fileRepositoryResultFragment = FileRepositoryResultFragment.newInstance("Calls");
                ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(fileRepositoryResultFragment, R.id.container);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on every resume, so it is back whenever this fragment returns to
        // the foreground.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "File Repository" + "</font>"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "File Repository" + "</font>"));
        // Clearing after the super call removes every item already in the menu, so this screen
        // shows no option items, only the title.
        menu.clear();
    }

}
