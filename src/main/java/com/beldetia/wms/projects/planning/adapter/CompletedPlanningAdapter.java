/*
 * Lists completed planning entries, each row showing the project, the milestone, the details
 * rendered from HTML and the completed date. Rows come from the list passed in, which the adapter
 * keeps by reference. getCount and getItem read that list rather than ArrayAdapter's own storage.
 * getView reuses recycled rows through a ChildHolder kept in the view tag and stamps the current
 * position onto every text view.
 */
package com.beldetia.wms.projects.planning.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.projects.models.Planning;

import java.util.ArrayList;

public class CompletedPlanningAdapter extends ArrayAdapter<Planning> {

    Context context;
    /**
     * Backing data shared with the caller; its changes appear in the list after
     * notifyDataSetChanged.
     */
    ArrayList<Planning> cArray;
    /**
     * Points at the holder of whichever row was bound last; setPositionToAll writes through it, so
     * it must be set before that call.
     */
    public ChildHolder cHolder;

    Planning opp;


    public CompletedPlanningAdapter(Fragment fragment, ArrayList<Planning> cArray) {
        // Resource id 0 is never inflated, because getView builds every row itself.
        super(fragment.getActivity(), 0);
        this.context = fragment.getActivity();
        this.cArray = cArray;
    }

    @Override
    public int getCount() {
        return cArray.size();
    }

    @Override
    public Planning getItem(int position) {
        return cArray.get(position);
    }


    /**
     * Tags each view with its row position, so code reading a tag gets the position that view was
     * last bound to, even after recycling.
     */
    public void setPositionToAll(int position) {
        cHolder.tvPlanningDetail.setTag(position);
        cHolder.tvProjectName.setTag(position);
        cHolder.tvMileStoneName.setTag(position);
        cHolder.tvCompleted.setTag(position);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Any exception while binding is logged and not rethrown, so a failed row may still show
        // values from a recycled row.
        try {

            if (view == null) {
                cHolder = new ChildHolder();
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.custom_completed_planning_row, null);


                cHolder.tvPlanningDetail = (RobottoTextView) view.findViewById(R.id.tvPlanningDetail);
                cHolder.tvProjectName = (RobottoTextView) view.findViewById(R.id.tvProjectName);
                cHolder.tvMileStoneName = (RobottoTextView) view.findViewById(R.id.tvMileStoneName);
                cHolder.tvCompleted = (RobottoBoldTextView) view.findViewById(R.id.tvCompleted);


                setPositionToAll(position);


                view.setTag(cHolder);
            } else {
                cHolder = (ChildHolder) view.getTag();
                // Example: a row built for position 2 and recycled for position 9 gets tag 9 here,
                // replacing 2.
                setPositionToAll(position);
            }

            opp = getItem(position);


            cHolder.tvProjectName.setText(opp.getProjectName());
            cHolder.tvMileStoneName.setText(opp.getMilestoneName());
            // Null details become an empty string before HTML parsing.
            cHolder.tvPlanningDetail.setText(Html.fromHtml(opp.getDetails() == null ? "" : opp.getDetails()));
            cHolder.tvCompleted.setText("Completed Date : " + opp.getCompletedDate());


        } catch (Exception e) {
            Log.e("CompletedPlanning", "Failed to bind planning row " + position, e);
        }
        return view;
    }// end of getView

    /**
     * Shows "NA" for an empty string and the string otherwise; str must be non-null, and img is
     * not read.
     */
    public void universalSetText(TextView tv, ImageView img, String str) {
        if (str.isEmpty()) {
            tv.setText("NA");
        } else {
            tv.setText(str);
        }

    }

    public class ChildHolder {
        public RobottoTextView tvPlanningDetail, tvProjectName, tvMileStoneName;
        public RobottoBoldTextView tvCompleted;

    }


}// end of adapter
