/*
 * Fills custom_project_client_row rows with a client's name, phone number, Skype ID and email from
 * ProjectClientDetail items. It stores a ViewHolder in the row tag and rewrites each child's
 * position tag when a row is reused. Taps on the phone or email text parse that tag and pass the
 * position to the fragment, which must implement CRMClientListner.
 */
package com.beldetia.wms.projects.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.projects.models.ProjectClientDetail;

import java.util.ArrayList;

public class ProjectClientAdapter extends ArrayAdapter<ProjectClientDetail> {
    private Context context;
    private ViewHolder holder;
    private ProjectClientDetail projectMilestone;
    private ArrayList<ProjectClientDetail> cArray;
    /**
     * Set in the constructor by casting the fragment, so a fragment that does not implement
     * CRMClientListner fails there with ClassCastException.
     */
    public CRMClientListner cListner;

    public ProjectClientAdapter(final Fragment activity, ArrayList<ProjectClientDetail> cArray) {
        // The superclass gets no items, and getCount and getItem go straight to cArray, the
        // caller's list.
        super(activity.getActivity(), 0);
        this.context = activity.getActivity();
        this.cArray = cArray;
        this.cListner = (CRMClientListner) activity;
    }

     @Override
    public int getCount() {
        return cArray.size();
    }

    @Override
    public ProjectClientDetail getItem(int pos) {
        return cArray.get(pos);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_project_client_row,
                    null);
            holder = new ViewHolder();

            holder.tvClientName = (RobottoBoldTextView) view
                    .findViewById(R.id.tvClientName);
            holder.tvCall = (RobottoBoldTextView) view.findViewById(R.id.tvCall);
            holder.tvSkypeId = (RobottoTextView) view.findViewById(R.id.tvSkypeId);

            holder.tvEmail = (RobottoTextView) view.findViewById(R.id.tvEmail);

            holder.tvCall.setTag(position);
            holder.tvEmail.setTag(position);
            holder.tvClientName.setTag(position);
            holder.tvSkypeId.setTag(position);

            view.setTag(holder);
        } else {
            // Tags are rewritten because a recycled row may now stand for a different position.
            // tvCall and tvEmail are each set twice to the same value.
            holder = (ViewHolder) view.getTag();
            holder.tvCall.setTag(position);
            holder.tvCall.setTag(position);
            holder.tvEmail.setTag(position);
            holder.tvClientName.setTag(position);
            holder.tvSkypeId.setTag(position);
            holder.tvEmail.setTag(position);

        }

        projectMilestone = cArray.get(position);
        // The leading space is part of the text, and a null name shows as " null".
        holder.tvClientName.setText(" " + projectMilestone.getClientName());

        holder.tvCall.setText(" " + projectMilestone.getContactNo());

        // A missing or empty value is passed as empty so "NA" is shown; otherwise the leading
        // space is kept.
        universalSetText(holder.tvSkypeId, projectMilestone.getSkypeID() == null || projectMilestone.getSkypeID().isEmpty() ? "" : " " + projectMilestone.getSkypeID());
        universalSetText(holder.tvEmail, projectMilestone.getEmailID() == null || projectMilestone.getEmailID().isEmpty() ? "" : " " + projectMilestone.getEmailID());

        // There is no try block, so a tag that fails to parse throws from the click handler.
        holder.tvCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                cListner.onCallclick(pos);
            }
        });

        // The listener is attached even when the email shows "NA", so a tap still reports the
        // position.
        holder.tvEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag().toString());
                cListner.onMailclick(pos);
            }
        });

        return view;
    }

    /**
     * value must be non-null. The callers above turn null into "" first, which then shows "NA".
     */
    public void universalSetText(TextView textview, String value){
        if(value.isEmpty()){
            textview.setText("NA");
        }
        else
        {
            textview.setText(value);
        }
    }

    public class ViewHolder {
        RobottoBoldTextView tvClientName,tvCall;
        RobottoTextView tvSkypeId,tvEmail;

    }
}
