/*
 * Lists planning entries not yet completed and turns taps on each row's execute, completed and
 * delete controls into PlanningListner calls. The fragment passed in supplies the context and must
 * implement PlanningListner, since the constructor casts it. getView binds a new or recycled row
 * through a ChildHolder and tags every control with the row position. It then sets fresh click
 * listeners that read that tag at click time, so each callback gets the position the row is
 * showing now.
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
import com.beldetia.wms.projects.planning.interfaces.PlanningListner;

import java.util.ArrayList;

public class NotCompletedPlanningAdpter extends ArrayAdapter<Planning> {

    Context context;
    ArrayList<Planning> cArray;
    public ChildHolder cHolder;
    /**
     * Receives row actions by position; the fragment decides what execute, complete and delete do.
     */
    PlanningListner cListner;

    Planning opp;


    public NotCompletedPlanningAdpter(Fragment fragment, ArrayList<Planning> cArray) {
        super(fragment.getActivity(), 0);
        this.context = fragment.getActivity();
        this.cArray = cArray;
        // Throws ClassCastException here if the fragment does not implement PlanningListner.
        cListner = (PlanningListner) fragment;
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
     * Must run after cHolder points at the current row's holder. The two bold controls and
     * imgDelete are tagged too, because their click handlers read the position from the tag.
     */
    public void setPositionToAll(int position) {
        cHolder.tvPlanningDetail.setTag(position);
        cHolder.tvProjectName.setTag(position);
        cHolder.tvMileStoneName.setTag(position);
        cHolder.tvExecute.setTag(position);
        cHolder.tvCompleted.setTag(position);
        cHolder.imgDelete.setTag(position);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Any exception while binding is logged and not rethrown, so a failed row may come back with stale text
        // or without listeners.
        try {

            if (view == null) {
                cHolder = new ChildHolder();
                LayoutInflater infalInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.custom_planning_row, null);


                cHolder.tvPlanningDetail = (RobottoTextView) view.findViewById(R.id.tvPlanningDetail);
                cHolder.tvProjectName = (RobottoTextView) view.findViewById(R.id.tvProjectName);
                cHolder.tvMileStoneName = (RobottoTextView) view.findViewById(R.id.tvMileStoneName);
                cHolder.tvExecute = (RobottoBoldTextView) view.findViewById(R.id.tvExecute);
                cHolder.tvCompleted = (RobottoBoldTextView) view.findViewById(R.id.tvCompleted);
                cHolder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);


                setPositionToAll(position);


                view.setTag(cHolder);
            } else {
                cHolder = (ChildHolder) view.getTag();
                // A recycled row still carries its old position, so the tag is rewritten here
                // before the listeners are replaced below.
                setPositionToAll(position);
            }

            opp = getItem(position);


            // Logs the project ID on every bind.
            Log.i("TAG ", "TAG : Project ID : " + opp.getProjectID());

            cHolder.tvProjectName.setText(opp.getProjectName());
            cHolder.tvMileStoneName.setText(opp.getMilestoneName());

            cHolder.tvPlanningDetail.setText(Html.fromHtml(opp.getDetails() == null ? "" : opp.getDetails()));


            // A new listener is created on every bind and replaces the previous one on the same
            // view.
            cHolder.tvExecute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds an Integer; toString and then parseInt turn it back into an
                    // int, so tag 4 passes position 4 to onExecutedClick.
                    int position = Integer.parseInt(view.getTag().toString());

                    cListner.onExecutedClick(position);
                }
            });

            cHolder.tvCompleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());

                    cListner.onCompletedClick(position);

                }
            });


            // Delete only reports the position; this adapter does not remove the entry from cArray
            // itself.
            cHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());

                    cListner.onDelete(position);

                }
            });


        } catch (Exception e) {
            Log.e("NotCompletedPlanning", "Failed to bind planning row " + position, e);

        }
        return view;
    }// end of getView

    /**
     * Writes "NA" for an empty string and the string otherwise; str must not be null, and img is
     * not read.
     */
    public void universalSetText(TextView tv, ImageView img, String str) {
        if (str.isEmpty()) {
            tv.setText("NA");
        } else {
            tv.setText(str);
        }

    }

    /**
     * Caches one row's views so that recycled rows skip findViewById.
     */
    class ChildHolder {
        RobottoTextView tvPlanningDetail, tvProjectName, tvMileStoneName;
        RobottoBoldTextView tvExecute, tvCompleted;
        ImageView imgDelete;

    }


}// end of adapter
