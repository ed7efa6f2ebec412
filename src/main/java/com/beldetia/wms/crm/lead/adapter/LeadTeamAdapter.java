/*
 * Binds a list of TeamMates objects to custom_crm_client_teammate_row rows, showing each team
 * mate's name, designation, department, contact number, email and a round avatar loaded through
 * AQuery. getView reuses recycled rows through a ViewHolder and tags each child view with its
 * position. Taps on the mobile and email texts read that tag and forward the position to the
 * owning fragment's onCallclick or onMailclick. Of the four CRMClientListner callbacks, only those
 * two are raised here.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.content.Context;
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

public class LeadTeamAdapter extends ArrayAdapter<TeamMates> {

	private Context context;
	/**
	 * The holder and crmTeamMate fields are overwritten on every getView call and describe only
	 * the row most recently bound.
	 */
	private ViewHolder holder;
	private TeamMates crmTeamMate;

	private ArrayList<TeamMates> cArray;
	CRMClientListner cListner;
	AQuery aqList;
	
	/**
	 * The fragment must implement CRMClientListner, or this constructor throws ClassCastException.
	 * The layout resource 0 is unused because getView inflates its own layout.
	 */
	public LeadTeamAdapter(Fragment activity, ArrayList<TeamMates> cArray) {
		super(activity.getActivity(), 0);
		context = activity.getActivity();
		this.cArray = cArray;
		cListner = (CRMClientListner) activity;
		aqList = new AQuery(context);

	}

	/**
	 * Count and items are read straight from cArray, so the caller changes that list and then
	 * calls notifyDataSetChanged.
	 */
	@Override
	public int getCount() {

		return cArray.size();
	}

	@Override
	public TeamMates getItem(int position) {

		return cArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated and its children are looked up once; the holder is stored on it
		// for later reuse.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.custom_crm_client_teammate_row, null);

			holder = new ViewHolder();

			holder.tvTeamMateName = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvTeamMateName);
			holder.tvDesignation = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvDesignation);
			holder.tvDepartment = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvDepartment);
			holder.tvMobile = (RobottoTextView) convertView
					.findViewById(R.id.tvMobile);
			holder.tvEmail = (RobottoTextView) convertView
					.findViewById(R.id.tvEmail);
			
			holder.imgContactBy = (RoundImageView) convertView
					.findViewById(R.id.imgContactBy);
			holder.imgMail = (ImageView) convertView
					.findViewById(R.id.imgMail);
			holder.imgCall = (ImageView) convertView
					.findViewById(R.id.imgCall);
			
			holder.tvTeamMateName.setTag(position);
			holder.tvDesignation.setTag(position);
			holder.tvDepartment.setTag(position);
			holder.tvMobile.setTag(position);
			holder.tvEmail.setTag(position);
			holder.imgContactBy.setTag(position);
			holder.imgMail.setTag(position);
			holder.imgCall.setTag(position);
			
			convertView.setTag(holder);

		} else {

			// Tags on a recycled row are reset so that taps report this position and not the one
			// the row showed before.
			holder = (ViewHolder) convertView.getTag();

			holder.tvTeamMateName.setTag(position);
			holder.tvDesignation.setTag(position);
			holder.tvDepartment.setTag(position);
			holder.tvMobile.setTag(position);
			holder.tvEmail.setTag(position);
			holder.imgContactBy.setTag(position);
			holder.imgMail.setTag(position);
			holder.imgCall.setTag(position);
		}

		crmTeamMate = cArray.get(position);

		// Each field is overwritten on every bind, so recycled rows carry no stale text.
		holder.tvTeamMateName.setText(crmTeamMate.getName());
		holder.tvDesignation.setText(crmTeamMate.getDesignationName());
		holder.tvDepartment.setText(crmTeamMate.getDepartmentName());
		holder.tvMobile.setText(crmTeamMate.getContactNo());
		holder.tvEmail.setText(crmTeamMate.getEmailID());

		// recycle points AQuery at this row before the avatar request. The avatar is cached in
		// memory and file and falls back to assign_user.
		aqList.recycle(convertView);
		aqList.id(holder.imgContactBy)
		.progress(null)
		.image(crmTeamMate.getImgUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

		// The position comes from the view tag, which is reset on every bind. For example, a row
		// recycled from position 2 to position 7 reports 7.
		holder.tvMobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				cListner.onCallclick(position);
			}
			
			
			
	});
		
		holder.tvEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				cListner.onMailclick(position);
			}
			
			
			
	});
		
		return convertView;
	}

	/**
	 * Caches a team-mate row's child views across recycling.
	 */
	public class ViewHolder {
		RobottoBoldTextView tvTeamMateName, tvDesignation,tvDepartment;
		
		RobottoTextView tvEmail , tvMobile;
		RoundImageView imgContactBy;
		ImageView imgMail,imgCall;
	}

	
}
