/*
 * Shows one CRM contact as a screen of four child tabs (Detail, Team, Project, Task) and fills
 * class-level lists from a single server reply. newInstance stores the contact in the arguments.
 * onCreateView builds and styles the tabs, sets the static instance, registers the screen, sets
 * the title and then sends the viewClientDetail request with that instance as listener.
 * onResponceRetrive parses the five sections of the reply into the static fields, then rebuilds
 * the Detail tab and selects it. Because these fields are static, opening another contact
 * overwrites what every instance sees.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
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
import com.beldetia.wms.crm.models.AdditionalInfo;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.crm.models.ClientDetail;
import com.beldetia.wms.crm.models.ClientProject;
import com.beldetia.wms.crm.models.TeamMates;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.beans.TeamTaskBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CRMContactDetailMain extends Fragment implements SOAPRequestListner {
    /**
     * Set in onCreateView before the request is sent, because the request at the end of
     * onCreateView passes this field as its listener.
     */
    public static CRMContactDetailMain instance;
    CRMContacts contact;
    JsonParserUniversal jParser;
    private FragmentTabHost mTabHost;
    View rootView;
    /**
     * The static fields below outlive any single fragment and keep the last contact's data until a
     * new reply replaces or clears them.
     */
    static ClientDetail clientDetail;
    static ArrayList<ClientDetail> aClientDetail;
    public static ArrayList<TeamMates> teamArray = new ArrayList<>();
    public static ArrayList<ClientProject> projectArray = new ArrayList<>();
    public static ArrayList<TeamTaskBean> contactTaskArray = new ArrayList<>();
    static ArrayList<AdditionalInfo> aAdditionalInfo;

    /**
     * The contact is stored under key "c" and read back in onCreateView; a fragment built without
     * these arguments makes getArguments() return null there and fails.
     */
    public static CRMContactDetailMain newInstance(CRMContacts data) {
        CRMContactDetailMain fragment = new CRMContactDetailMain();
        Bundle args = new Bundle();
        args.putSerializable("c", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes any items the host activity or other fragments added, so this screen
        // shows no action items.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_client_detail_tabs, container, false);

        setHasOptionsMenu(true);

        instance = this;

        mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // setup must come before any addTab call; child tab fragments are placed in
        // R.id.realtabcontent.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        mTabHost.addTab(mTabHost.newTabSpec("Detail").setIndicator("Detail"),
                ContactDetailFragment.class, null);


        mTabHost.addTab(mTabHost.newTabSpec("Team").setIndicator("Team"),
                ContactTeamFragment.class, null);


        mTabHost.addTab(mTabHost.newTabSpec("Project").setIndicator("Project"),
                ContactProjectFragment.class, null);


        mTabHost.addTab(mTabHost.newTabSpec("Task").setIndicator("Task"),
                ContactTaskFragment.class, null);


        // The bound 4 matches the four tabs added above; a fifth tab would stay unstyled unless
        // this bound changes.
        for (int i = 0; i < 4; i++) {

            mTabHost.getTabWidget().getChildTabViewAt(i).setBackgroundColor(this.getResources().getColor(R.color.dark_grey_back));
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#ffffff"));
        }
        // On every change all tabs are reset to grey, then only the current one is painted orange.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String arg0) {
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.dark_grey_back); // unselected
                }
                mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.color.common_orange); // selected

            }
        });
        contact = (CRMContacts) getArguments().getSerializable("c");
        jParser = new JsonParserUniversal();
        // The label is the client name plus " Detail", the same text used for the action bar
        // title.
        App.fragmentRegister.register(instance, contact.getClientName() + " Detail");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"
                + contact.getClientName() + " Detail" + "</font>"));
        // The reply arrives in onResponceRetrive with requester viewClientDetail.
        new CRMCallRequests(CRMContactDetailMain.instance, true).viewClientDetail(contact.getID());

        return rootView;
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requester, String response) {
        // Only viewClientDetail is handled; any other requester does nothing, not even hiding the
        // progress dialog.
        switch (requester) {

            case viewClientDetail:
                try {
                    // The reply must be an array of at least five objects, each holding a "d"
                    // array: 0 client detail, 1 team, 2 projects, 3 additional info, 4 tasks. With
                    // fewer elements getJSONObject throws, the catch runs, and sections after the
                    // failing index keep their old contents.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {

                        // Only the first object of section 0 is used; an empty "d" leaves
                        // clientDetail and aClientDetail from the previous reply.
                        if (jsonArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                            clientDetail = new ClientDetail();
                            clientDetail = (ClientDetail) jParser.parseJson(jsonArray.getJSONObject(0).getJSONArray("d").getJSONObject(
                                    0), new ClientDetail());
                            // This list always holds just the one parsed detail.
                            aClientDetail = new ArrayList<ClientDetail>();
                            aClientDetail.clear();
                            aClientDetail.add(clientDetail);
                        }


                        // Each list is cleared first, so an empty section shows no rows rather than
                        // the previous contact's.
                        teamArray.clear();
                        if (jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                            JSONArray teamaArray = jsonArray.getJSONObject(1).getJSONArray("d");
                            for (int i = 0; i < teamaArray.length(); i++) {
                                TeamMates teamMate = (TeamMates) jParser.parseJson(
                                        teamaArray.getJSONObject(i), new TeamMates());
                                teamArray.add(teamMate);
                            }

                        }

                        projectArray.clear();
                        if (jsonArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                            JSONArray projectArr = jsonArray.getJSONObject(2).getJSONArray("d");
                            for (int i = 0; i < projectArr.length(); i++) {
                                ClientProject projectItem = (ClientProject) jParser.parseJson(
                                        projectArr.getJSONObject(i), new ClientProject());
                                projectArray.add(projectItem);
                            }

                        }


                        // Here a fresh list replaces the old one instead of being cleared. Each
                        // getString throws if its key is missing, which stops parsing before the
                        // task list is cleared, so the previous contact's tasks stay.
                        aAdditionalInfo = new ArrayList<AdditionalInfo>();
                        if (jsonArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                            JSONArray imagesArr = jsonArray.getJSONObject(3).getJSONArray("d");
                            for (int i = 0; i < imagesArr.length(); i++) {

                                AdditionalInfo additionalInfo = new AdditionalInfo();

                                additionalInfo.setLabelName(imagesArr.getJSONObject(i).getString("LabelName"));
                                additionalInfo.setValue(imagesArr.getJSONObject(i).getString("Value"));
                                additionalInfo.setShareWithOther(imagesArr.getJSONObject(i).getString("ShareWithOther"));
                                additionalInfo.setClientAdditionalCreatedBy(imagesArr.getJSONObject(i).getString("ClientAdditionalCreatedBy"));
                                additionalInfo.setClientAdditionalCreatedByImgURL(imagesArr.getJSONObject(i).getString("ClientAdditionalCreatedByImgURL"));
                                // Index i always equals the list's current size, so this is a
                                // plain append.
                                aAdditionalInfo.add(i, additionalInfo);


                            }

                        }


                        contactTaskArray.clear();
                        // Each task object is parsed into its own new bean, so list entries never
                        // share an instance.
                        if (jsonArray.getJSONObject(4).getJSONArray("d").length() > 0) {

                            JSONArray taskjArray = jsonArray.getJSONObject(4).getJSONArray("d");
                            for (int i = 0; i < taskjArray.length(); i++) {
                                TeamTaskBean tabTaskBean = new TeamTaskBean();
                                JSONObject object = taskjArray.getJSONObject(i);

                                contactTaskArray.add((TeamTaskBean) jParser.parseJson(
                                        object, tabTaskBean));

                            }


                        }

                        // Detaching and reattaching the Detail tab's fragment makes it rebuild its
                        // view, so it shows the newly parsed data.
                        Fragment frag = getChildFragmentManager().findFragmentByTag("Detail");
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                        ft.detach(frag);    //remove the fragment
                        ft.attach(frag);    //add the same fragment
                        ft.commit();


                        // The colour is set by hand because the change listener does not run when
                        // tab 0 is already the current tab.
                        mTabHost.setCurrentTab(0);
                        mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundResource(R.color.common_orange); // selected
                        mTabHost.invalidate();

                    } else {
                        // An empty top-level array changes no list and only shows this message.
                        Utils.showToast("Please try after some time.", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                // Runs after both the success and the failure paths, so the dialog is closed in
                // either case.
                Utils.hideProgressDialog();
                break;

        }
    }

}
