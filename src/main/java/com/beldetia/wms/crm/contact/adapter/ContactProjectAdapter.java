/*
 * Turns a list of ClientProject items into rows for a list view, showing the project's text fields
 * plus avatars of the owner and project manager loaded through AQuery. It caches a ViewHolder in
 * each row's tag and stores the position on the child views, the same way as the other contact
 * adapters. No click listeners are attached here, though the hosting fragment must still implement
 * CRMClientListner for the cast in the constructor.
 */
package com.beldetia.wms.crm.contact.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.crm.models.ClientProject;

import java.util.ArrayList;

/** Custom adapter for displaying the client's projects list view */
public class ContactProjectAdapter extends ArrayAdapter<ClientProject> {

	private Context context;
	private ArrayList<ClientProject> cArray;
	/**
	 * Reassigned on every getView; it only refers to the row being bound.
	 */
	private ViewHolder holder;
	CRMClientListner cListner;
	AQuery aqList;
	private ClientProject crmProject;

	/**
	 * The fragment must implement CRMClientListner and be attached, or the cast or getActivity
	 * call fails.
	 */
	public ContactProjectAdapter(Fragment context,
			ArrayList<ClientProject> cArray) {
		// Resource id 0 because getView inflates custom_crm_client_project_row itself.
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
			v = li.inflate(R.layout.custom_crm_client_project_row, null);
			holder = new ViewHolder();
			
			holder.tvProjectName = (RobottoBoldTextView) v
					.findViewById(R.id.tvProjectName);
			holder.tvProjectDesc = (RobottoBoldTextView) v
					.findViewById(R.id.tvProjectDesc);
			holder.tvOwner = (RobottoTextView) v
					.findViewById(R.id.tvOwner);
			holder.tvProjectManager = (RobottoTextView) v
					.findViewById(R.id.tvProjectManager);
			holder.tvStartDate = (RobottoTextView) v
					.findViewById(R.id.tvStartDate);
			holder.tvEndDate = (RobottoTextView) v
					.findViewById(R.id.tvEndDate);
			holder.tvRemark = (RobottoTextView) v
					.findViewById(R.id.tvRemark);
			holder.tvInfo = (RobottoTextView) v
					.findViewById(R.id.tvInfo);
			
			holder.imgOwner = (RoundImageView) v
					.findViewById(R.id.imgOwner);
			holder.imgProjectManager = (RoundImageView) v
					.findViewById(R.id.imgProjectManager);
		
			// Stores the current position on each child view.
			holder.tvProjectName.setTag(pos);
			holder.tvProjectDesc.setTag(pos);
			holder.tvOwner.setTag(pos);
			holder.tvProjectManager.setTag(pos);
			holder.tvStartDate.setTag(pos);
			holder.tvRemark.setTag(pos);
			holder.tvInfo.setTag(pos);
			holder.imgOwner.setTag(pos);
			holder.imgProjectManager.setTag(pos);
			holder.tvEndDate.setTag(pos);
			
			v.setTag(holder);

		} else {
			// Recycled row: the position tags are refreshed because the view may last have shown
			// another project.
			holder = (ViewHolder) v.getTag();
			
			holder.tvProjectName.setTag(pos);
			holder.tvProjectDesc.setTag(pos);
			holder.tvOwner.setTag(pos);
			holder.tvProjectManager.setTag(pos);
			holder.tvStartDate.setTag(pos);
			holder.tvEndDate.setTag(pos);
			holder.tvRemark.setTag(pos);
			holder.tvInfo.setTag(pos);
			holder.imgOwner.setTag(pos);
			holder.imgProjectManager.setTag(pos);
		}

		crmProject = cArray.get(pos);

		// Every field is set on each bind with no empty checks, so a recycled row is always fully
		// overwritten; an empty value just shows as blank text.
		holder.tvProjectName.setText(crmProject.getProjectName());
		holder.tvProjectDesc.setText(crmProject.getDescription());
		holder.tvProjectManager.setText(crmProject.getProjectManager());
		holder.tvOwner.setText(crmProject.getOwner());
		holder.tvStartDate.setText(crmProject.getStartDate());
		holder.tvEndDate.setText(crmProject.getEndDate());
		// tvInfo displays the project status.
		holder.tvInfo.setText(crmProject.getStatus());
		holder.tvRemark.setText(crmProject.getRemarks());
		
		// One recycled AQuery serves both images, with id() moving it to each target in turn.
		AQuery aq=aqList.recycle(v);
		AQuery aq_img = aq
				.id(holder.imgOwner)
				.progress(null);
		// Owner avatar, cached in memory and on file, falling back to assign_user.
		aq_img.image(crmProject.getOwnerImgUrl(), true, true, 0,
				R.drawable.assign_user, null, 0, 1.0f);
		
		AQuery aq_img1 = aq
				.id(holder.imgProjectManager)
				.progress(null);
		// Project-manager avatar, loaded the same way as the owner's.
		aq_img1.image(crmProject.getProjectManagerImgUrl(), true, true, 0,
				R.drawable.assign_user, null, 0, 1.0f);
	
		return v;

	}

	@Override
	public int getCount() {
		// Row count comes from cArray, not from ArrayAdapter's internal list.
		return cArray.size();
	}

	@Override
	public ClientProject getItem(int position) {
		return cArray.get(position);
	}

	/**
	 * Holds the row's cached child views between recycles.
	 */
	public class ViewHolder {

		RobottoBoldTextView tvProjectName,tvProjectDesc;
				RobottoTextView tvOwner,tvProjectManager,tvStartDate,tvEndDate,tvRemark,tvInfo;
		RoundImageView imgOwner,imgProjectManager;
	}

}
