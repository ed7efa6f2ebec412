/*
 * Backs a list of CRMCallCall rows. getView inflates a row or reuses one, tags each clickable view
 * with the row's current position, and fills in the texts, showing "NA" or hiding a view when a
 * field is empty. It loads the caller's picture through AQuery and wires click listeners that read
 * the tag back as a position and forward it to the owning fragment's CRMCallListner. The
 * constructor casts the fragment to CRMCallListner, so a fragment that does not implement it
 * causes a ClassCastException. Rows come from the list passed in, which the adapter keeps rather
 * than copies.
 */
package com.beldetia.wms.crm.call.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.call.interfaces.CRMCallListner;
import com.beldetia.wms.crm.models.CRMCallCall;

import java.util.ArrayList;

public class CRMCallAdapter extends ArrayAdapter<CRMCallCall> {

    /**
     * getCount and getItem read this list instead of ArrayAdapter's own storage. That storage
     * stays empty because no items are passed to super.
     */
    private ArrayList<CRMCallCall> cArray;
    private Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound at that moment.
     */
    private ViewHolder holder;
    CRMCallListner cListner;
    /**
     * Holds the item for the row currently being bound and is overwritten on each call.
     */
    private CRMCallCall crmCall;
    /**
     * A single AQuery is shared by all rows; recycle(convertView) points it at the row being bound
     * before each image load.
     */
    AQuery aqList;

    public CRMCallAdapter(Fragment context, ArrayList<CRMCallCall> cArray) {

        // A resource id of 0 is passed because getView inflates its own row layout and never
        // relies on ArrayAdapter's.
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
    public CRMCallCall getItem(int position) {

        return this.cArray.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list has no recycled view to hand over.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_crm_call_row, null);

            holder = new ViewHolder();

            // The subject text goes into the view with id tvContactName.
            holder.tvSubject = (RobottoBoldTextView) convertView.findViewById(R.id.tvContactName);
            holder.tvDesc = (RobottoTextView) convertView.findViewById(R.id.tvDesc);
            holder.tvStatus = (RobottoTextView) convertView.findViewById(R.id.tvStatus);
            holder.tvClient = (RobottoTextView) convertView.findViewById(R.id.tvClient);
            holder.tvOpportunity = (RobottoTextView) convertView.findViewById(R.id.tvOpportunity);
            holder.lblOppName = (RobottoBoldTextView) convertView.findViewById(R.id.lblOppName);
            holder.tvMobile = (RobottoTextView) convertView.findViewById(R.id.tvMobile);
            holder.tvEmail = (RobottoTextView) convertView.findViewById(R.id.tvEmail);
            holder.tvContactBy = (RobottoTextView) convertView.findViewById(R.id.tvContactBy);
            holder.tvDate = (RobottoBoldTextView) convertView.findViewById(R.id.tvDate);
            holder.tvCallDuration = (RobottoTextView) convertView.findViewById(R.id.tvCallDuration);
            holder.tvPurpos = (RobottoTextView) convertView.findViewById(R.id.tvPurpos);
            holder.tvResult = (RobottoTextView) convertView.findViewById(R.id.tvResult);
            holder.tvCallLog = (RobottoBoldTextView) convertView.findViewById(R.id.tvCallLog);
            holder.tvFollowUpCall = (RobottoBoldTextView) convertView.findViewById(R.id.tvFollowUpCall);
            holder.imgContactBy = (ImageView) convertView.findViewById(R.id.imgContactBy);
            holder.imgMail = (ImageView) convertView.findViewById(R.id.imgMail);
            holder.imgCall = (ImageView) convertView.findViewById(R.id.imgCall);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);
            holder.imgCallDuration = (ImageView) convertView.findViewById(R.id.imgCallDuration);
            // Every view whose click handler reports a position is tagged here, including
            // imgDelete, tvCallLog and tvFollowUpCall.
            holder.tvSubject.setTag(position);
            holder.tvDesc.setTag(position);
            holder.tvStatus.setTag(position);
            holder.tvPurpos.setTag(position);
            holder.tvResult.setTag(position);
            holder.tvCallLog.setTag(position);
            holder.tvFollowUpCall.setTag(position);
            holder.tvMobile.setTag(position);
            holder.tvClient.setTag(position);
            holder.tvEmail.setTag(position);
            holder.tvDate.setTag(position);
            holder.tvCallDuration.setTag(position);
            holder.imgDelete.setTag(position);
            // Bold is applied once, at inflation, so it persists when the row is reused. All three
            // lines build on tvMobile's typeface.
            holder.tvMobile.setTypeface(holder.tvMobile.getTypeface(), Typeface.BOLD);
            holder.tvClient.setTypeface(holder.tvMobile.getTypeface(), Typeface.BOLD);
            holder.tvEmail.setTypeface(holder.tvMobile.getTypeface(), Typeface.BOLD);

            convertView.setTag(holder);

        } else {

            // A reused row still carries the tags of the item it last showed. Retagging makes
            // clicks report the new position instead of the old one.
            holder = (ViewHolder) convertView.getTag();
            holder.tvSubject.setTag(position);
            holder.tvDesc.setTag(position);
            holder.tvStatus.setTag(position);
            holder.tvClient.setTag(position);
            holder.tvMobile.setTag(position);
            holder.tvEmail.setTag(position);
            holder.tvDate.setTag(position);
            holder.tvCallDuration.setTag(position);
            holder.tvPurpos.setTag(position);
            holder.tvResult.setTag(position);
            holder.imgDelete.setTag(position);
            holder.tvCallLog.setTag(position);
            holder.tvFollowUpCall.setTag(position);

            convertView.setTag(holder);

        }
        crmCall = this.cArray.get(position);

        holder.tvSubject.setText(crmCall.getCallSubject());
        // Visibility is set in both branches because a reused row may have been hidden earlier.
        // Each string getter used in this method must return non-null, since isEmpty or equals is
        // called on it.
        if (crmCall.getCallDescrption().isEmpty()) {
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.tvDesc.setVisibility(View.VISIBLE);
            holder.tvDesc.setText(crmCall.getCallDescrption());
        }

        holder.tvStatus.setText(crmCall.getStatus());
        holder.tvResult.setText(crmCall.getResult());
        holder.tvPurpos.setText(crmCall.getPurpose());
        ArrayList<String> arr = new ArrayList<>();
        for (CRMCallCall _call : cArray) {
            if (_call.getClientName().equals("")) {
                arr.add("NA");
            } else {
                arr.add(_call.getClientName());
            }

        }

        // Empty client, mobile, email and duration values display as "NA", for example an empty
        // mobile number shows "NA".
        universalSetText(holder.tvClient, holder.imgContactBy, crmCall.getClientName());
        universalSetTextWithLabel(holder.tvOpportunity, holder.lblOppName, crmCall.getOppoName());
        universalSetText(holder.tvMobile, holder.imgCall, crmCall.getMobileNo());
        universalSetText(holder.tvEmail, holder.imgMail, crmCall.getEmailID());
        universalSetText(holder.tvCallDuration, holder.imgCallDuration, crmCall.getCallDuration());
        holder.tvDate.setText(crmCall.getCallDateTime());


        // When there is no caller name, both the caller image and the caller text are hidden.
        if (crmCall.getCallByName().isEmpty()) {
            holder.imgContactBy.setVisibility(View.GONE);
            holder.tvContactBy.setVisibility(View.GONE);
        } else {
            holder.imgContactBy.setVisibility(View.VISIBLE);
            holder.tvContactBy.setVisibility(View.VISIBLE);
            holder.tvContactBy.setText(crmCall.getCallByName());
            // The image is cached in memory and on file, shows no progress view, and falls back to
            // R.drawable.assign_user when loading fails.
            aqList.recycle(convertView).id(holder.imgContactBy).progress(null).image(crmCall.getCallByImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

        }


        // The comparison ignores case, so "TRUE" or "true" shows the delete icon, while any other
        // value, such as "1", hides it.
        if (crmCall.getDeleteEnable().equalsIgnoreCase("true")) {
            holder.imgDelete.setVisibility(View.VISIBLE);

            // The listener is set again on each bind and replaces the one from the row's previous
            // item.
            holder.imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is taken from the view's tag, which was set above for the item
                    // this row currently shows.
                    int position = Integer.parseInt(v.getTag().toString());
                    cListner.onDelete(position);

                }
            });
        } else {
            holder.imgDelete.setVisibility(View.GONE);
        }

        // Tapping the mobile number goes to onCallclick, the client name to onClientNameclick and
        // the email to onMailclick, each with the row position.
        holder.tvMobile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onCallclick(position);

            }
        });
        holder.tvClient.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onClientNameclick(position);

            }
        });
        holder.tvEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onMailclick(position);

            }
        });

        // The follow-up and call-log links pass the row position to onFollowUpCallClick and
        // onCallLogclick.
        holder.tvFollowUpCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onFollowUpCallClick(position);

            }
        });

        holder.tvCallLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position = Integer.parseInt(v.getTag().toString());
                cListner.onCallLogclick(position);

            }
        });


        return convertView;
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
     * Writes "NA" into the value view for an empty string; the label view keeps whatever text it
     * already has.
     */
    public void universalSetTextWithLabel(TextView universalSetTextView, TextView universalSetLableTextView, String stringtoBeSet) {
        if (stringtoBeSet.isEmpty()) {
            universalSetTextView.setText("NA");

        } else {
            universalSetTextView.setText(stringtoBeSet);
        }
    }

    /**
     * Stored as the row's tag so a reused row skips the findViewById lookups.
     */
    public class ViewHolder {
        ImageView imgContactBy, imgCall, imgMail, imgDelete, imgCallDuration;
        RobottoBoldTextView tvSubject, lblOppName, tvDate, tvCallLog, tvFollowUpCall;
        RobottoTextView tvContactBy, tvDesc, tvStatus, tvClient, tvOpportunity, tvMobile, tvEmail, tvCallDuration, tvPurpos, tvResult;
    }

}
