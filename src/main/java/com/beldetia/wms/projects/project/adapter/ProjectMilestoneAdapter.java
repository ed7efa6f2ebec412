/*
 * Shows project milestones in custom_project_milestone_row rows: name, description, start and end
 * dates, and a completed flag. The adapter reads straight from the list it was given and reuses
 * rows through a ViewHolder held in the row tag. It attaches no click listeners, so it needs no
 * listener interface from the fragment.
 */
package com.beldetia.wms.projects.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.projects.models.Milestone;

import java.util.ArrayList;

public class ProjectMilestoneAdapter extends ArrayAdapter<Milestone> {
    Context context;
    ViewHolder holder;
    Milestone projectMilestone;
    ArrayList<Milestone> cArray;

    /**
     * The fragment is used only for its activity context and need not implement any listener.
     */
    public ProjectMilestoneAdapter(Fragment activity, ArrayList<Milestone> cArray) {
        super(activity.getActivity(), 0);
        this.context = activity.getActivity();
        this.cArray = cArray;
    }

    @Override
    public int getCount() {
        return cArray.size();
    }

    @Override
    public Milestone getItem(int pos) {
        return cArray.get(pos);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_project_milestone_row,
                    null);
            holder = new ViewHolder();
            holder.tvMilestoneName = (RobottoBoldTextView) view
                    .findViewById(R.id.tvMileStoneName);
            holder.tvDesc = (RobottoBoldTextView) view.findViewById(R.id.tvDesc);
            holder.tvCompleted = (RobottoBoldTextView) view.findViewById(R.id.tvCompleted);
            holder.tvStartDate = (RobottoTextView) view.findViewById(R.id.tvStartDate);
            holder.tvEndDate = (RobottoTextView) view.findViewById(R.id.tvEndDate);
            // On creation only tvStartDate is tagged, while on reuse both date views are.
            holder.tvStartDate.setTag(position);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.tvStartDate.setTag(position);
            holder.tvEndDate.setTag(position);
        }

        // Every call rewrites all five fields, so nothing from the row's previous position
        // remains.
        projectMilestone = cArray.get(position);
        holder.tvMilestoneName.setText(projectMilestone.getMilestoneName());
        holder.tvDesc.setText(projectMilestone.getMilestoneDescription());
        holder.tvStartDate.setText(projectMilestone.getMilestoneStartDate());
        holder.tvEndDate.setText(projectMilestone.getMilestoneEndDate());
        // Only a value of exactly 1 reads as " Yes " with padding spaces; 0 or any other number
        // reads "No".
        holder.tvCompleted.setText(projectMilestone.getIsCompleted() == 1 ? " Yes " : "No");

        return view;
    }

    /**
     * Cached child views of one row, kept in that row's tag.
     */
    public class ViewHolder {
        RobottoBoldTextView tvMilestoneName, tvDesc, tvCompleted;
        RobottoTextView tvStartDate, tvEndDate;
    }
}
