/*
 * Binds a caller-owned list of department follow-up call records to list rows, one row per record,
 * and reports taps on a row's assign and cancel areas to the hosting fragment. The constructor
 * casts that fragment to CRMCallListner, and the click handlers pass it the row position. getView
 * reuses row views through a ViewHolder kept in each row's tag. Because a recycled row may have
 * shown another record, every text, tag and visibility is rewritten on each bind. Assignee avatars
 * are loaded through AQuery.
 */
package com.beldetia.wms.crm.call.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.call.interfaces.CRMCallListner;
import com.beldetia.wms.crm.models.DepartmentFollowCalll;

import java.util.ArrayList;

public class DepartmentFolCallAdapter  extends ArrayAdapter<DepartmentFollowCalll>{


    /**
     * Holds the hosting fragment, cast at construction, so every row click is routed to it.
     */
    public CRMCallListner cListner;
    private Context context;
    private ArrayList<DepartmentFollowCalll> cArray;
    AQuery aqList;

    private DepartmentFollowCalll crmCall;

    /**
     * Overwritten on every getView call, so it only ever refers to the row currently being bound.
     */
    private ViewHolder holder;
    @Override
    public int getCount() {
        // Counts and items come from cArray rather than ArrayAdapter's own storage, which stays
        // empty because the constructor passes no items. The list is kept by reference, not
        // copied, so changes the caller makes to it show up once the list view refreshes.
        return cArray.size();
    }
    @Override
    public DepartmentFollowCalll getItem(int position) {
        return cArray.get(position);
    }
    public DepartmentFolCallAdapter(Fragment fragment, ArrayList<DepartmentFollowCalll> array)
    {
        // Resource id 0 is passed because getView inflates its own row layout and never relies on
        // the superclass to do it.
        super(fragment.getActivity(), 0);
        this.context = fragment.getActivity();
        cArray = array;
        // Throws ClassCastException unless the fragment implements CRMCallListner.
        cListner = (CRMCallListner) fragment;
        aqList = new AQuery(context);
    }


    public class ViewHolder {
        RobottoTextView tvDesc,tvSubject,tvContactBy,tvContactBy2;
        RobottoBoldTextView tvClientName,tvLastCallDate,tvCallDate,tvCallType,tvCallType2;
        LinearLayout linCancelCall,linAssingCall;
        RoundImageView imgContactBy,imgContactBy2;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_crm_department_followup_row, null);
            holder = new ViewHolder();
            holder.tvDesc = (RobottoTextView) convertView.findViewById(R.id.tvDesc);
            holder.tvSubject = (RobottoTextView) convertView.findViewById(R.id.tvDesc2);
            holder.tvClientName = (RobottoBoldTextView) convertView.findViewById(R.id.tvClientName);
            holder.tvContactBy = (RobottoTextView) convertView.findViewById(R.id.tvContactBy);
            holder.tvContactBy2 = (RobottoTextView) convertView.findViewById(R.id.tvContactBy2);
            holder.tvLastCallDate = (RobottoBoldTextView) convertView.findViewById(R.id.tvLastCallDate);
            holder.tvCallDate = (RobottoBoldTextView) convertView.findViewById(R.id.tvCallDate);
            holder.tvCallType = (RobottoBoldTextView) convertView.findViewById(R.id.tvCallType);
            holder.tvCallType2 = (RobottoBoldTextView) convertView.findViewById(R.id.tvCallType2);
            holder.linCancelCall = (LinearLayout) convertView.findViewById(R.id.linCancelCall);
            holder.linAssingCall = (LinearLayout) convertView.findViewById(R.id.linAssingCall);
            holder.imgContactBy = (RoundImageView) convertView.findViewById(R.id.imgContactBy);
            holder.imgContactBy2 = (RoundImageView) convertView.findViewById(R.id.imgContactBy2);
            // Each view's tag stores the row position. The else branch rewrites these tags because
            // a recycled view may now stand for a different position.
            holder.tvClientName.setTag(position);
            holder.tvCallType2.setTag(position);
            holder.tvCallType.setTag(position);
            holder.tvDesc.setTag(position);
            holder.tvSubject.setTag(position);
            holder.tvContactBy.setTag(position);
            holder.tvLastCallDate.setTag(position);
            holder.tvCallDate.setTag(position);
            holder.linCancelCall.setTag(position);
            holder.linAssingCall.setTag(position);
            holder.imgContactBy.setTag(position);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            holder.tvCallType2.setTag(position);
            holder.tvCallType.setTag(position);
            holder.tvClientName.setTag(position);
            holder.tvDesc.setTag(position);
            holder.tvSubject.setTag(position);
            holder.tvContactBy.setTag(position);
            holder.tvLastCallDate.setTag(position);
            holder.tvCallDate.setTag(position);
            holder.linCancelCall.setTag(position);
            holder.linAssingCall.setTag(position);
            holder.imgContactBy.setTag(position);
        }
        // The record is looked up by position on every bind, so the values shown always match the
        // current position rather than the row's earlier use.
        crmCall = cArray.get(position);
        holder.tvSubject.setText(crmCall.getCallSubject());
        holder.tvDesc.setText(crmCall.getCallDescription());
        holder.tvCallDate.setText(crmCall.getCallDateTime());
        holder.tvLastCallDate.setText(crmCall.getDeptCallFollowDateTime());
        holder.tvCallType.setText(crmCall.getDeptCallFollowTypeName());
        holder.tvCallType2.setText(crmCall.getDeptCallFollowTypeName());
        holder.tvClientName.setText(crmCall.getClientName());


        // The assigned name must not be null. An empty name hides both avatar and name pairs, and
        // the else branch makes them visible again.
        if(crmCall.getDeptCallFollowAssignedName().isEmpty())
        {
            holder.imgContactBy.setVisibility(View.GONE);
            holder.tvContactBy.setVisibility(View.GONE);
            holder.imgContactBy2.setVisibility(View.GONE);
            holder.tvContactBy2.setVisibility(View.GONE);
        }
        else
        {
            // a recycled row may have had these hidden
            holder.imgContactBy.setVisibility(View.VISIBLE);
            holder.tvContactBy.setVisibility(View.VISIBLE);
            holder.imgContactBy2.setVisibility(View.VISIBLE);
            holder.tvContactBy2.setVisibility(View.VISIBLE);
            // The name and department are joined with a slash, so name X and department Y display
            // as "X / Y". Both name views get the same text.
            holder.tvContactBy.setText(crmCall.getDeptCallFollowAssignedName()+" / "+crmCall.getDeptCallFollowAssignedDeptName());
            holder.tvContactBy2.setText(crmCall.getDeptCallFollowAssignedName()+" / "+crmCall.getDeptCallFollowAssignedDeptName());
            // Rebinds the shared AQuery to this row's view before loading images into it.
            AQuery aq = aqList.recycle(convertView);
            // Arguments: cache in memory and on file, target width 0, fall back to the assign_user
            // drawable, no preset bitmap, animation id 0, aspect ratio 1.0. Both avatars load the
            // same URL.
            aq.id(holder.imgContactBy).progress(null).image(crmCall.getPreviousCallUserImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
            aq.id(holder.imgContactBy2).progress(null).image(crmCall.getPreviousCallUserImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
        }

        // A new listener is set on every bind. It reads the position from the view's tag at click
        // time; the tag is an Integer, so toString and parseInt turn it back into an int.
        holder.linAssingCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = v.getTag().toString();
                int pos = Integer.parseInt(str);

                cListner.onDepartmentCallAsign(pos);
            }
        });
        holder.linCancelCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = v.getTag().toString();
                int pos = Integer.parseInt(str);
                cListner.onFollowupCanecl(pos);

            }
        });



    return convertView;
    }
    /**
     * Shows "NA" for an empty value and the value itself otherwise. A null value throws on
     * isEmpty.
     */
    public void universalSetText(TextView tv,ImageView img,String value)
    {
        if(value.isEmpty())
        {
            tv.setText("NA");
        }
        else
        {
            tv.setText(value);
        }
    }

}
