/*
 * Turns a list of TeamMates into rows showing name, designation, department, contact number, email
 * and an avatar loaded through AQuery. It caches a ViewHolder in each row's tag and writes the
 * position into the child views' tags. Taps on the mobile or email text read that tag and pass the
 * position to the hosting fragment's onCallclick or onMailclick. Unlike the contacts adapter, no
 * view is hidden when a value is empty.
 */
package com.beldetia.wms.crm.contact.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.crm.models.TeamMates;

import java.util.ArrayList;

/** Custom adapter for displaying the client's team mates list view */
public class ContactTeamAdapter extends ArrayAdapter<TeamMates> {

	private Context context;
	private ArrayList<TeamMates> cArray;
	/**
	 * Reassigned on every getView; it only refers to the row being bound.
	 */
	private ViewHolder holder;
	CRMClientListner cListner;
	AQuery aqList;
	private TeamMates crmTeamMate;

	/**
	 * The fragment is cast to CRMClientListner and must be attached; a fragment that doesn't
	 * implement the interface throws ClassCastException here.
	 */
	public ContactTeamAdapter(Fragment context,
			ArrayList<TeamMates> cArray) {
		// Resource id 0 because getView inflates custom_crm_client_teammate_row itself.
		super(context.getActivity(), 0);
		this.context = context.getActivity();
		this.cArray = cArray;
		this.cListner = (CRMClientListner) context;
		aqList = new AQuery(this.context);
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater li = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = li.inflate(R.layout.custom_crm_client_teammate_row, null);
			holder = new ViewHolder();
			
			holder.tvTeamMateName = (RobottoBoldTextView) v
					.findViewById(R.id.tvTeamMateName);
			holder.tvDesignation = (RobottoBoldTextView) v
					.findViewById(R.id.tvDesignation);
			holder.tvDepartment = (RobottoBoldTextView) v
					.findViewById(R.id.tvDepartment);
			holder.tvMobile = (RobottoTextView) v
					.findViewById(R.id.tvMobile);
			holder.tvEmail = (RobottoTextView) v
					.findViewById(R.id.tvEmail);
			
			holder.imgContactBy = (RoundImageView) v
					.findViewById(R.id.imgContactBy);
			holder.imgMail = (ImageView) v
					.findViewById(R.id.imgMail);
			holder.imgCall = (ImageView) v
					.findViewById(R.id.imgCall);
		
			// Position tags are read by the click handlers further down.
			holder.tvTeamMateName.setTag(pos);
			holder.tvDesignation.setTag(pos);
			holder.tvDepartment.setTag(pos);
			holder.tvMobile.setTag(pos);
			holder.tvEmail.setTag(pos);
			holder.imgContactBy.setTag(pos);
			holder.imgMail.setTag(pos);
			holder.imgCall.setTag(pos);
			
			v.setTag(holder);

		} else {
			// Recycled row: the tags are reset so taps report this row's position, not the
			// previous one's.
			holder = (ViewHolder) v.getTag();
			
			holder.tvTeamMateName.setTag(pos);
			holder.tvDesignation.setTag(pos);
			holder.tvDepartment.setTag(pos);
			holder.tvMobile.setTag(pos);
			holder.tvEmail.setTag(pos);
			holder.imgContactBy.setTag(pos);
			holder.imgMail.setTag(pos);
			holder.imgCall.setTag(pos);		
			}

		crmTeamMate = cArray.get(pos);
		
            holder.tvTeamMateName.setText(crmTeamMate.getName());
			holder.tvDesignation.setText(crmTeamMate.getDesignationName());
			holder.tvDepartment.setText(crmTeamMate.getDepartmentName());
			// A null typeface with BOLD gives the platform default bold face, replacing the view's
			// own typeface, unlike the contacts adapter, which keeps the current face.
			holder.tvMobile.setTypeface(null,Typeface.BOLD);
			holder.tvEmail.setTypeface(null,Typeface.BOLD);
			holder.tvMobile.setText(crmTeamMate.getContactNo());
			holder.tvEmail.setText(crmTeamMate.getEmailID());

			
			// recycle(v) ties the image load to this row; assign_user is shown if the URL fails.
			AQuery aq=aqList.recycle(v);
			AQuery aq_img = aq
					.id(holder.imgContactBy)
					.progress(null);
			aq_img.image(crmTeamMate.getImgUrl(), true, true, 0,
					R.drawable.assign_user, null, 0, 1.0f);
		
			// The listener is replaced on every bind and takes the position from the tag, not from
			// the captured pos.
			holder.tvMobile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					cListner.onCallclick(pos);
				}
			});

			holder.tvEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					cListner.onMailclick(pos);
				}
			});

		
		
		return v;

	}

	@Override
	public int getCount() {
		// Row count comes from cArray, not from ArrayAdapter's internal list.
		return cArray.size();
	}

	@Override
	public TeamMates getItem(int position) {
		return cArray.get(position);
	}

	/**
	 * Caches the row's child views; imgMail and imgCall are looked up and tagged but never changed
	 * after binding.
	 */
	public class ViewHolder {

		RobottoBoldTextView tvTeamMateName,tvDesignation,tvDepartment;
				RobottoTextView tvMobile,tvEmail;
		RoundImageView imgContactBy;
	    ImageView imgMail,imgCall;
	}

}
