/*
 * Binds a list of ClientProject objects to custom_crm_client_project_row rows for display only.
 * getView reuses recycled rows through a ViewHolder and writes each project's name, description,
 * owner, manager, dates, status and remarks into text views. It then loads the owner and project
 * manager avatars asynchronously through AQuery. The owning fragment supplies the Context; unlike
 * the other lead adapters, this one takes no listener.
 */
package com.beldetia.wms.crm.lead.adapter;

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
import com.beldetia.wms.crm.models.ClientProject;

import java.util.ArrayList;

public class LeadProjectAdapter extends ArrayAdapter<ClientProject> {

	private Context context;
	/**
	 * The holder and crmProject fields are overwritten on every getView call and describe only the
	 * row most recently bound.
	 */
	private ViewHolder holder;
	private ClientProject crmProject;

	private ArrayList<ClientProject> cArray;
	AQuery aqList;
	
	/**
	 * The layout resource 0 is never used because getView inflates the row itself.
	 */
	public LeadProjectAdapter(Fragment activity, ArrayList<ClientProject> cArray) {
		super(activity.getActivity(), 0);
		context = activity.getActivity();
		this.cArray = cArray;
		
		aqList = new AQuery(context);

	}

	/**
	 * Size and items are read straight from cArray, so changes to that list show up after
	 * notifyDataSetChanged.
	 */
	@Override
	public int getCount() {

		return cArray.size();
	}

	@Override
	public ClientProject getItem(int position) {

		return cArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The row is inflated and its holder built only when no recycled view is offered.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.custom_crm_client_project_row, null);

			holder = new ViewHolder();

			// The project name and description are bound to the tvTeamMateName and tvDesignation
			// ids inside the project row layout.
			holder.tvProjectName = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvTeamMateName);
			holder.tvProjectDesc = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvDesignation);
			holder.tvOwner = (RobottoTextView) convertView
					.findViewById(R.id.tvOwner);
			holder.tvProjectManager = (RobottoTextView) convertView
					.findViewById(R.id.tvProjectManager);
			holder.tvStartDate = (RobottoTextView) convertView
					.findViewById(R.id.tvStartDate);
			holder.tvEndDate = (RobottoTextView) convertView
					.findViewById(R.id.tvEndDate);
			holder.tvRemark = (RobottoTextView) convertView
					.findViewById(R.id.tvRemark);
			holder.tvInfo = (RobottoTextView) convertView
					.findViewById(R.id.tvInfo);
			
			holder.imgOwner = (RoundImageView) convertView
					.findViewById(R.id.imgOwner);
			holder.imgProjectManager = (RoundImageView) convertView
					.findViewById(R.id.imgProjectManager);
		
			
			holder.tvProjectName.setTag(position);
			holder.tvProjectDesc.setTag(position);
			holder.tvOwner.setTag(position);
			holder.tvProjectManager.setTag(position);
			holder.tvStartDate.setTag(position);
			holder.tvRemark.setTag(position);
			holder.tvInfo.setTag(position);
			holder.imgOwner.setTag(position);
			holder.imgProjectManager.setTag(position);
			holder.tvEndDate.setTag(position);
			
			convertView.setTag(holder);

		} else {

			// On a recycled row, each child view's tag is reset to the new position.
			holder = (ViewHolder) convertView.getTag();

			holder.tvProjectName.setTag(position);
			holder.tvProjectDesc.setTag(position);
			holder.tvOwner.setTag(position);
			holder.tvProjectManager.setTag(position);
			holder.tvStartDate.setTag(position);
			holder.tvEndDate.setTag(position);
			holder.tvRemark.setTag(position);
			holder.tvInfo.setTag(position);
			holder.imgOwner.setTag(position);
			holder.imgProjectManager.setTag(position);
			
		}

		// Every text field is set on each bind, so a recycled row shows none of the previous
		// project's values.
		crmProject = cArray.get(position);
		holder.tvProjectName.setText(crmProject.getProjectName());
		holder.tvProjectDesc.setText(crmProject.getDescription());
		holder.tvProjectManager.setText(crmProject.getProjectManager());
		holder.tvOwner.setText(crmProject.getOwner());
		holder.tvStartDate.setText(crmProject.getStartDate());
		holder.tvEndDate.setText(crmProject.getEndDate());
		// The info view shows the project's status.
		holder.tvInfo.setText(crmProject.getStatus());
		holder.tvRemark.setText(crmProject.getRemarks());
		

		// recycle retargets AQuery to this row before both image requests. Each avatar loads with
		// memory and file caching and falls back to assign_user.
		aqList.recycle(convertView);
		aqList.id(holder.imgOwner)
		.progress(null)
		.image(crmProject.getOwnerImgUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

		aqList.id(holder.imgProjectManager)
		.progress(null)
		.image(crmProject.getProjectManagerImgUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);

		return convertView;
	}

	/**
	 * Caches a project row's child views across recycling.
	 */
	public class ViewHolder {
		RobottoBoldTextView tvProjectName, tvProjectDesc;
		
		RobottoTextView tvOwner, tvProjectManager, tvEndDate, tvStartDate,
		tvRemark, tvInfo;
		
		RoundImageView imgOwner,imgProjectManager;
	}

	
}
