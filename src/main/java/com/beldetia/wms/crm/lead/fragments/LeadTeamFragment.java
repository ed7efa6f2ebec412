package com.beldetia.wms.crm.lead.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.crm.lead.adapter.LeadTeamAdapter;

/**
 * Lists the lead's team members on the Team tab from LeadDetailMainFragment.teamArray, which the
 * parent fills from its detail response. onCreateView binds that static list to a LeadTeamAdapter
 * and swaps in the empty-state label when the list has no entries. When the parent's clientDetail
 * exists, it also sets the action bar title to the client name followed by "Team Members".
 */
public class LeadTeamFragment extends Fragment implements CRMClientListner {

    ListView lvTeamMates;

    public static LeadTeamFragment newInstance() {
        return new LeadTeamFragment();
    }

    RobottoTextView emptyView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_client_detail_team,
                null);
        lvTeamMates = (ListView) rootView.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView) rootView.findViewById(R.id.emptyElement);
        // The adapter holds the same list object the parent clears and refills, not a copy made
        // here.
        cAdapter = new LeadTeamAdapter(this, LeadDetailMainFragment.teamArray);
        lvTeamMates.setAdapter(cAdapter);
        // The list is checked once per view creation. Members parsed after this point appear in
        // the hidden list, but the empty label stays until the view is rebuilt.
        if (LeadDetailMainFragment.teamArray.size()==0)
        {
            lvTeamMates.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // The title is set only when LeadDetailMainFragment.clientDetail is available.
        if (LeadDetailMainFragment.clientDetail != null)
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"+LeadDetailMainFragment.clientDetail.getName()+" Team Members"+"</font>"));
        return rootView;
    }


    @Override
    public void onCallclick(int position) {

    }

    @Override
    public void onDetailDescription(int position) {

    }

    @Override
    public void onDelete(int position) {

    }

    @Override
    public void onMailclick(int position) {

    }
    LeadTeamAdapter cAdapter;
}
