/*
 * Shows the Planning landing screen, a fragment with two tiles that open the add-planning and
 * search-planning screens in the host's container. onCreateView inflates the layout, wires both
 * tiles, registers the fragment under the "Planning" label and sets the action bar title. onResume
 * and onCreateOptionsMenu set the same white title again, so it is reapplied whenever the fragment
 * resumes or its menu is rebuilt. The host must be a DrawerActivity with an action bar, since
 * clicks cast to it and titles go through getActionBar.
 */
package com.beldetia.wms.projects.planning;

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
import com.beldetia.wms.projects.planning.fragment.PlanningAddMain;
import com.beldetia.wms.projects.planning.fragment.PlanningSearchFragment;

public class PlanningMain extends Fragment {

    public RelativeLayout relAddClient;
    public RelativeLayout relSearchClient;

    public PlanningMain() {
    }

    public static PlanningMain newInstance() {
        return new PlanningMain();
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">Planning</font>"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">Planning</font>"));
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call removes every item from the menu, so this screen shows no
        // action bar items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_planning_main, null);
        // Without this, onCreateOptionsMenu above is never called for this fragment.
        setHasOptionsMenu(true);


        relAddClient = (RelativeLayout) view.findViewById(R.id.relAddClient);
        relSearchClient = (RelativeLayout) view.findViewById(R.id.relSearchClient);


        relAddClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerActivity) getActivity())
                        .transactionFragmentsWithoutToogle(PlanningAddMain
                                .newInstance(), R.id.container);
            }
        });

        relSearchClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerActivity) getActivity())
                        .transactionFragmentsWithoutToogle(PlanningSearchFragment
                                .newInstance(), R.id.container);
            }
        });
        App.fragmentRegister.register(this, "Planning");

        getActivity().getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">Planning</font>"));

        return view;
    }

}//end of class
