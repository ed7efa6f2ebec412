/*
 * Lists the project's milestones from the static ProjectDetailMain.milestoneArray, reusing the
 * team layout and its lvTeammates list id.
 */
package com.beldetia.wms.projects.project.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.projects.project.adapter.ProjectMilestoneAdapter;

public class ProjectMilestoneFragment extends Fragment {

    ListView lvProjects;
    RobottoTextView emptyView;
    ProjectMilestoneAdapter cAdapter;
    public static ProjectMilestoneFragment newInstance()
    {
        return new ProjectMilestoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_detail_team, null);
        lvProjects = (ListView)v.findViewById(R.id.lvTeammates);
        emptyView = (RobottoTextView)v.findViewById(R.id.emptyElement);
        // The adapter is attached even when the list is empty. An empty milestoneArray then hides
        // the list and shows emptyElement instead.
        cAdapter = new ProjectMilestoneAdapter(this, ProjectDetailMain.milestoneArray);
        lvProjects.setAdapter(cAdapter);
        if(ProjectDetailMain.milestoneArray.size() == 0)
        {
            lvProjects.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }
        // The title is reset to Milestone each time this view is built.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Milestone"+"</font>"));

        return v;
    }
}
