/*
 * Backs a list of FollowupCall rows. getView inflates a row or reuses one, retags its views with
 * the current position, and shows the follow-up date, the previous call date, the remark, the
 * client, the description and the subject, hiding any that are empty. It shows the assignee as
 * "name / department" beside two images loaded through AQuery. The Complete and Cancel sections
 * forward the row position to the owning fragment's CRMCallListner, and the constructor casts the
 * fragment to that interface.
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
import com.beldetia.wms.crm.models.FollowupCall;

import java.util.ArrayList;

public class CRMFollowUpCallAdapter extends ArrayAdapter<FollowupCall> {

    /**
     * This list is kept as passed and read directly by getCount and getItem. super receives no
     * items, so ArrayAdapter's own storage stays empty.
     */
    private ArrayList<FollowupCall> cArray;
    private Context context;
    private ViewHolder holder;
    CRMCallListner cListner;
    private FollowupCall crmCall;
    AQuery aqList;

    public CRMFollowUpCallAdapter(Fragment context, ArrayList<FollowupCall> cArray) {

        // A resource id of 0 is passed because getView inflates custom_crm_call_followup_row
        // itself.
        super(context.getActivity(), 0);
        this.context = context.getActivity();
        this.cArray = cArray;
        cListner = (CRMCallListner) context;
        aqList = new AQuery(this.context);

    }

    @Override
    public int getCount() {

        return this.cArray.size();
    }

    @Override
    public FollowupCall getItem(int position) {

        return this.cArray.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_crm_call_followup_row, null);

            holder = new ViewHolder();

            holder.tvDesc = (RobottoTextView) convertView.findViewById(R.id.tvDesc);
            // The subject text is held by the view with id tvDesc2.
            holder.tvSubject = (RobottoTextView) convertView.findViewById(R.id.tvDesc2);
            holder.tvClientName = (RobottoBoldTextView) convertView.findViewById(R.id.tvClientName);
            holder.tvContactBy = (RobottoTextView) convertView.findViewById(R.id.tvContactBy);
            holder.tvContactBy2 = (RobottoTextView) convertView.findViewById(R.id.tvContactBy2);
            holder.tvLastCallDate = (RobottoBoldTextView) convertView.findViewById(R.id.tvLastCallDate);
            holder.tvCallDate = (RobottoBoldTextView) convertView.findViewById(R.id.tvCallDate);
            holder.tvRemark = (RobottoBoldTextView) convertView.findViewById(R.id.tvRemark);
            holder.linCancelCall = (LinearLayout) convertView.findViewById(R.id.linCancelCall);
            holder.linCompleteCall = (LinearLayout) convertView.findViewById(R.id.linCompleteCall);
            holder.imgContactBy = (RoundImageView) convertView.findViewById(R.id.imgContactBy);
            holder.imgContactBy2 = (RoundImageView) convertView.findViewById(R.id.imgContactBy2);
            // Only the views with click handlers or per-item text are tagged; the second image and
            // text pair never read their tag.
            holder.tvClientName.setTag(position);
            holder.tvRemark.setTag(position);
            holder.tvDesc.setTag(position);
            holder.tvSubject.setTag(position);
            holder.tvContactBy.setTag(position);
            holder.tvLastCallDate.setTag(position);
            holder.tvCallDate.setTag(position);
            holder.linCancelCall.setTag(position);
            holder.linCompleteCall.setTag(position);
            holder.imgContactBy.setTag(position);
            convertView.setTag(holder);

        } else {

            // A reused row is retagged so the Complete and Cancel clicks report this item's
            // position rather than the previous one's.
            holder = (ViewHolder) convertView.getTag();
            holder.tvClientName.setTag(position);
            holder.tvDesc.setTag(position);
            holder.tvRemark.setTag(position);
            holder.tvSubject.setTag(position);
            holder.tvContactBy.setTag(position);
            holder.tvLastCallDate.setTag(position);
            holder.tvCallDate.setTag(position);
            holder.linCancelCall.setTag(position);
            holder.linCompleteCall.setTag(position);
            holder.imgContactBy.setTag(position);
        }
        crmCall = this.cArray.get(position);

        // The follow-up date and the date of the previous call are written without any empty-value
        // handling.
        holder.tvCallDate.setText(crmCall.getCallFollowDateTime());

        holder.tvLastCallDate.setText(crmCall.getCallDateTime());
        // Empty remark, client, description or subject values hide their view instead of showing
        // blank text.
        setTextView(crmCall.getCallFollowRemark(), holder.tvRemark);
        setTextView(crmCall.getClientName(), holder.tvClientName);
        setTextView(crmCall.getCallDescription(), holder.tvDesc);
        setTextView(crmCall.getCallSubject(), holder.tvSubject);

        // Both image and text pairs are hidden or shown together, depending only on whether the
        // assignee name is empty.
        if (crmCall.getCallFollowAssignedName().isEmpty()) {
            holder.imgContactBy.setVisibility(View.GONE);
            holder.tvContactBy.setVisibility(View.GONE);
            holder.imgContactBy2.setVisibility(View.GONE);
            holder.tvContactBy2.setVisibility(View.GONE);
        } else {
            holder.imgContactBy.setVisibility(View.VISIBLE);
            holder.tvContactBy.setVisibility(View.VISIBLE);
            holder.imgContactBy2.setVisibility(View.VISIBLE);
            holder.tvContactBy2.setVisibility(View.VISIBLE);
            // Shows "Name / Dept", built from the assignee name and department. The same text goes
            // into both pairs.
            holder.tvContactBy.setText(crmCall.getCallFollowAssignedName() + " / " + crmCall.getCallFollowAssignedDeptName());
            holder.tvContactBy2.setText(crmCall.getCallFollowAssignedName() + " / " + crmCall.getCallFollowAssignedDeptName());

            // Both images load the previous call user's image URL, cached in memory and on file,
            // and fall back to R.drawable.assign_user when loading fails.
            aqList.recycle(convertView).id(holder.imgContactBy).progress(null).image(crmCall.getPreviousCallUserImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
            aqList.recycle(convertView).id(holder.imgContactBy2).progress(null).image(crmCall.getPreviousCallUserImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

        }


        // Tapping Complete passes the tagged row position to onFollowupComplete.
        holder.linCompleteCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onFollowupComplete(position);

            }
        });


        // Tapping Cancel passes the tagged row position to onFollowupCanecl.
        holder.linCancelCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onFollowupCanecl(position);

            }
        });


        return convertView;
    }

    /**
     * Hides the view for an empty string; otherwise it makes the view visible again, since a
     * reused row may have hidden it, and sets the text. A null string throws.
     */
    public void setTextView(String stringtoBeSet, TextView universalSetTextview) {
        if (stringtoBeSet.isEmpty()) {
            universalSetTextview.setVisibility(View.GONE);
        } else {
            universalSetTextview.setVisibility(View.VISIBLE);
            universalSetTextview.setText(stringtoBeSet);
        }

    }

    /**
     * Writes "NA" for an empty string and the string itself otherwise.
     */
    public void universalSetText(TextView universalSetTextView, ImageView universalSetImageView, String stringtoBeSet) {
        if (stringtoBeSet.isEmpty()) {
            universalSetTextView.setText("NA");
        } else {
            universalSetTextView.setText(stringtoBeSet);
        }
    }


    /**
     * Stored as the row's tag so a reused row can skip the view lookups.
     */
    public class ViewHolder {

        RoundImageView imgContactBy, imgContactBy2;
        RobottoBoldTextView tvClientName, tvCallDate, tvLastCallDate, tvRemark;
        RobottoTextView tvDesc, tvSubject, tvContactBy, tvContactBy2;
        LinearLayout linCancelCall, linCompleteCall;
    }

}
