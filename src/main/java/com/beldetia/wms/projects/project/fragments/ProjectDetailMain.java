/*
 * Hosts the project screen: a tab host with Detail, Team, Milestone and Task tabs whose child
 * fragments read their data from the static fields declared here. On view creation it sends one
 * project-detail request for the Project passed in the arguments. onResponceRetrive parses the
 * five-part reply into projectDetail and the four lists, then rebuilds the Detail tab so it picks
 * up the data. The other tabs read the lists when their views are created. Because the lists are
 * static and shared, onDetach empties them when the fragment leaves.
 */
package com.beldetia.wms.projects.project.fragments;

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
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.models.Milestone;
import com.beldetia.wms.projects.models.Project;
import com.beldetia.wms.projects.models.ProjectClientDetail;
import com.beldetia.wms.projects.models.ProjectDetail;
import com.beldetia.wms.projects.models.TeamMates;
import com.beldetia.wms.tasks.beans.TeamTaskBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectDetailMain extends Fragment implements SOAPRequestListner{

   FragmentTabHost mTabHost;
    JsonParserUniversal jParser;
    /**
     * Set from the first record of part 0 of the reply and never reset here, so it can still hold
     * an earlier project's detail until a new one is parsed.
     */
    public static ProjectDetail projectDetail;
    Project project;
    /**
     * These static lists are the hand-off to the tab fragments, which read them directly instead
     * of receiving arguments. In this class they are filled only in onResponceRetrive.
     */
    public static  ArrayList<TeamMates> teamArray = new ArrayList<TeamMates>();
    public static  ArrayList<ProjectClientDetail> clientArray = new ArrayList<ProjectClientDetail>();
    public static  ArrayList<TeamTaskBean> projectTaskArray = new ArrayList<TeamTaskBean>();
    public static  ArrayList<Milestone> milestoneArray = new ArrayList<Milestone>();
    /**
     * Stores the Project under the key "p". onCreateView reads it back with the same key, so
     * Project must be Serializable.
     */
    public static ProjectDetailMain newInstance(Project project)
    {
       ProjectDetailMain fragment = new ProjectDetailMain();
        Bundle b = new Bundle();
        b.putSerializable("p", project);
        fragment.setArguments(b);
        return  fragment;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing the menu removes any items already added while this screen is shown. The
        // callback fires only because onCreateView calls setHasOptionsMenu(true).
        menu.clear();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_detail_tabs, container, false);
        setHasOptionsMenu(true);
        mTabHost = (FragmentTabHost)v.findViewById(android.R.id.tabhost);
        // setup must run before addTab. The tab ids ("Detail" and the rest) also serve as the
        // child fragment tags, which onResponceRetrive uses to find the Detail tab.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("Detail").setIndicator("Detail"),
                ProjectDetailFragment.class,null);
        mTabHost.addTab(mTabHost.newTabSpec("Team").setIndicator("Team"),
                ProjectTeamFragment.class,null);
        mTabHost.addTab(mTabHost.newTabSpec("Milestone").setIndicator("Milestone"),
                ProjectMilestoneFragment.class,null);
        mTabHost.addTab(mTabHost.newTabSpec("Task").setIndicator("Task"),
                ProjectTaskFragment.class,null);
        project = (Project) getArguments().getSerializable("p");
        jParser = new JsonParserUniversal();
        // The reply arrives in onResponceRetrive because this fragment is passed in as the
        // SOAPRequestListner.
        new ProjectCallRequest(this,true).projectDetail(project.getProjectID());
        // The bound 4 must match the number of tabs added above.
        for(int i=0;i<4;i++)
        {
            mTabHost.getTabWidget().getChildTabViewAt(i)
                    .setBackgroundColor(getResources().getColor(R.color.dark_grey_back));
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextSize(10);
            tv.setTextColor(Color.parseColor("#ffffff"));
        }

// override on tab changed listener to update tab colors with respect to selections.

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

// Unselected tabs set to dark grey
                    mTabHost.getTabWidget().getChildAt(i)
                            .setBackgroundResource(R.color.dark_grey_back);
                }

// Selected tab set to orange
                mTabHost.getTabWidget()
                        .getChildAt(mTabHost.getCurrentTab())
                        .setBackgroundResource(R.color.common_orange); // Change the selected tab color

            }
        });
        App.fragmentRegister.register(this,project.getProjectName()+" Detail");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+project.getProjectName()+" Detail"+"</font>"));

        return v;
    }
    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String result)  {
        Log.i("RESULT",""+result);
        // Only getProjectDetail replies are handled; any other request type falls to the empty
        // default.
        switch(requestType)
        {
            case getProjectDetail:
                try {
               // Expected reply: a JSON array of five objects, each holding a "d" array. Part 0 is
               // the project detail (first element only), 1 the clients, 2 the milestones, 3 the
               // tasks and 4 the team mates.
               JSONArray jRoot = new JSONArray(result);

                    // Only an empty top-level array shows the error toast. A shorter non-empty
                    // array throws at the first missing index and is ended by the catch below.
                    if(jRoot.length() > 0) {
                        if (jRoot.getJSONObject(0).getJSONArray("d").length() > 0){
                            JSONObject object = jRoot.getJSONObject(0).getJSONArray("d").getJSONObject(0);
                            projectDetail = (ProjectDetail) jParser.parseJson(object, new ProjectDetail());
                        }
                        if (jRoot.getJSONObject(1).getJSONArray("d").length() > 0){
                            JSONArray cArray = jRoot.getJSONObject(1).getJSONArray("d");
                            // Each list is cleared only when its new "d" array is non-empty, so an
                            // empty part keeps the previous contents. For example, a reply with an
                            // empty part 2 leaves milestoneArray exactly as it was before the
                            // call.
                            clientArray.clear();
                            for(int i=0;i<cArray.length();i++) {
                                JSONObject object = cArray.getJSONObject(i);
                                // parseJson is handed a fresh instance, and its result is cast
                                // back to that model type.
                                ProjectClientDetail pProjectClientDetail = (ProjectClientDetail) jParser.parseJson(object, new ProjectClientDetail());
                                clientArray.add(pProjectClientDetail);
                            }
                        }
                        if (jRoot.getJSONObject(2).getJSONArray("d").length() > 0){
                            JSONArray mArray = jRoot.getJSONObject(2).getJSONArray("d");
                            milestoneArray.clear();
                            for(int i=0;i<mArray.length();i++) {
                                JSONObject object = mArray.getJSONObject(i);
                                Milestone milestone = (Milestone) jParser.parseJson(object, new Milestone());
                                milestoneArray.add(milestone);
                            }
                        }
                        if (jRoot.getJSONObject(3).getJSONArray("d").length() > 0) {
                            JSONArray tArray = jRoot.getJSONObject(3).getJSONArray("d");
                            projectTaskArray.clear();
                            for (int i = 0; i < tArray.length(); i++) {
                                TeamTaskBean bean = new TeamTaskBean();
                                bean = (TeamTaskBean) jParser.parseJson(tArray.getJSONObject(i), bean);
                                projectTaskArray.add(bean);
                            }
                        }
                        if (jRoot.getJSONObject(4).getJSONArray("d").length() > 0) {
                            JSONArray tArray = jRoot.getJSONObject(4).getJSONArray("d");
                            teamArray.clear();
                            for (int i = 0; i < tArray.length(); i++)
                            {
                                TeamMates teamMates = (TeamMates) jParser.parseJson(tArray.getJSONObject(i), new TeamMates());
                                teamArray.add(teamMates);
                            }
                        }

                        {
                            // Detaching and re-attaching the Detail fragment destroys and rebuilds
                            // its view. ProjectDetailFragment.onCreateView then runs again and
                            // reads the freshly parsed static data.
                            Fragment tab01 = getChildFragmentManager().findFragmentByTag("Detail");
                            FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
                            fragTransaction.detach(tab01);
                            fragTransaction.attach(tab01);
                            fragTransaction.commit();
                            // If tab 0 is already current, setCurrentTab does not fire the change
                            // listener, so the orange highlight is applied directly on the next
                            // line.
                            mTabHost.setCurrentTab(0);
                            mTabHost.getTabWidget()
                                    .getChildAt(mTabHost.getCurrentTab())
                                    .setBackgroundResource(R.color.common_orange); // Change the selected tab color
                            mTabHost.invalidate();
                        }

                    }
                    else
                    {
                         Utils.showToast("Some error occurred. Please try after some time.",getActivity());
                    }
                }
                catch (Exception exception)
                {
                    // Any exception, such as a missing part or a bad field, stops parsing at that
                    // point with no message. Lists filled before the failure keep their new data.
                    exception.getMessage();
                }
                // Runs after both the success path and the caught-failure path, so the progress
                // dialog is dismissed however parsing ends.
                Utils.hideProgressDialog();
                break;
            default:

                break;
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        teamArray.clear();
        clientArray.clear();
        projectTaskArray.clear();
        milestoneArray.clear();
    }
}
