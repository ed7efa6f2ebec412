/*
 * Hosts a lead's detail screen as three tabs, Detail, Team and Project, and loads all their data
 * with one request. onCreateView builds the tabs, reads the CRMLead from the arguments and sends
 * viewClientDetail with this fragment as listener. onResponceRetrive parses the reply into the
 * static clientDetail, teamArray and projectArray, which the tab fragments read whenever their
 * views are created. The Detail tab may already be showing when the reply arrives, so the handler
 * detaches and reattaches it to rebuild its view from the new data.
 */
package com.beldetia.wms.crm.lead.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.models.CRMLead;
import com.beldetia.wms.crm.models.ClientDetail;
import com.beldetia.wms.crm.models.ClientProject;
import com.beldetia.wms.crm.models.TeamMates;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;

public class LeadDetailMainFragment extends Fragment implements SOAPRequestListner{

    JsonParserUniversal jParser;

    /**
     * The key "lead" must match the one read back in onCreateView.
     */
    public static LeadDetailMainFragment newInstance(CRMLead client) {
        LeadDetailMainFragment fragment = new LeadDetailMainFragment();
        Bundle args = new Bundle();
        args.putSerializable("lead", client);
        fragment.setArguments(args);
        return fragment;
    }

    public View rootView;
    private FragmentTabHost mTabHost;
    static CRMLead contact;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu hides any items the activity added while this screen is shown. The
        // callback runs only because setHasOptionsMenu(true) is called in onCreateView.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_client_detail_tabs,
                container, false);
        setHasOptionsMenu(true);
        mTabHost = (FragmentTabHost) rootView
                .findViewById(android.R.id.tabhost);
        // setup has to come before addTab. The child fragment manager nests the tab fragments
        // inside this one, with R.id.realtabcontent as their container.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("Detail").setIndicator("Detail"),
                LeadDetailFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("Team").setIndicator("Team"),
                LeadTeamFragment.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("Project").setIndicator("Project"),
                LeadProjectFragment.class, null);


        mTabHost.setCurrentTab(0);

        // The count 3 matches the three addTab calls above. It paints every tab dark grey with
        // white titles, so no tab is orange until a change or the response highlights one.
        for (int i = 0; i < 3; i++) {
            mTabHost.getTabWidget().getChildTabViewAt(i).setBackgroundColor(getResources().getColor(R.color.dark_grey_back));
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));
        }
        // On each tab change all tabs are reset to dark grey and only the current one is painted
        // orange.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.dark_grey_back);
                }
                mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.color.common_orange);
            }
        });

        // The lead comes from the arguments set by newInstance and is kept in the static contact.
        contact = (CRMLead) getArguments().getSerializable("lead");
        jParser = new JsonParserUniversal();
        // This fragment is the listener, and the viewClientDetail case of onResponceRetrive
        // handles the reply.
        CRMCallRequests cr = new CRMCallRequests(this, true);
        cr.viewClientDetail(contact.getID());
        // The title is wrapped in an HTML font tag so the action bar shows it in white.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+contact.getLeadName()+" Detail"+"</font>"));
        App.fragmentRegister.register(this, contact.getLeadName()+" Detail");
        return rootView;
    }
    /**
     * These statics are the shared state the tab fragments read. The lists are cleared and
     * refilled in place, so adapters already holding them keep the same list objects.
     */
    static ClientDetail clientDetail;
    public static ArrayList<TeamMates> teamArray = new ArrayList<TeamMates>();
    public static ArrayList<ClientProject> projectArray = new ArrayList<ClientProject>();

    @Override
    public void onResponceRetrive(Constant.REQUESTS requestCode, String result) {
        Log.i("RESULT", "" + result);

        switch (requestCode) {

            case viewClientDetail:

                try {
                    teamArray.clear();
                    projectArray.clear();
                    clientDetail = new ClientDetail();

                    // The reply is expected to be an array of at least three objects, each with a
                    // "d" array. Index 0 holds the client detail, index 1 the team members and
                    // index 2 the projects.
                    JSONArray response = new JSONArray(result);
                    if (response.length() > 0) {
                        if (response.getJSONObject(0).getJSONArray("d").length() > 0) {
                            // Only the first element of the detail "d" array is parsed. If that
                            // array is empty, clientDetail stays the blank ClientDetail created
                            // above.
                            clientDetail = (ClientDetail) (jParser.parseJson(response.getJSONObject(0).getJSONArray("d").getJSONObject(0), new ClientDetail()));
                        }
                        if (response.getJSONObject(1).getJSONArray("d").length() > 0) {
                            JSONArray teamChild = response.getJSONObject(1).getJSONArray("d");
                            for (int i = 0; i < teamChild.length(); i++) {
                                TeamMates tm = (TeamMates) jParser.parseJson(teamChild.getJSONObject(i), new TeamMates());
                                teamArray.add(tm);
                            }
                        }
                        if (response.getJSONObject(2).getJSONArray("d").length() > 0) {
                            JSONArray projectChild = response.getJSONObject(2).getJSONArray("d");
                            for (int i = 0; i < projectChild.length(); i++) {
                                ClientProject clientProject = (ClientProject) jParser.parseJson(projectChild.getJSONObject(i), new ClientProject());
                                projectArray.add(clientProject);
                            }
                        }
                        // FragmentTabHost tags each tab fragment with its spec tag, so "Detail"
                        // finds the detail tab. Detaching and reattaching it makes it run
                        // onCreateView again with the new clientDetail.
                        Fragment currentFragment = getChildFragmentManager().findFragmentByTag("Detail");
                        FragmentTransaction fragTransaction = (getChildFragmentManager().beginTransaction());
                        fragTransaction.detach(currentFragment);
                        fragTransaction.attach(currentFragment);
                        fragTransaction.commit();
                        // setCurrentTab does not fire the change listener when tab 0 is already
                        // current, so the orange highlight is applied directly here.
                        mTabHost.setCurrentTab(0);
                        mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.color.common_orange);
                        mTabHost.invalidate();

                    } else {
                        // An empty top-level array means no data, so only a toast is shown and the
                        // tabs are not refreshed.
                        Utils.showToast(
                                "Some error occurred. Please try after some time.",
                                getActivity());
                    }
                } catch (Exception e) {
                    // Parse errors are logged and reported to the user. The progress dialog below
                    // is hidden on every path.
                    Log.e("RESULT", "viewClientDetail failed", e);
                    if (getActivity() != null) {
                        Utils.showToast(
                                "Some error occurred. Please try after some time.",
                                getActivity());
                    }
                }
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }
    }
}
