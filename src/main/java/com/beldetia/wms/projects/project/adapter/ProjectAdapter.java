/*
 * Binds a list of Project models to custom_project_row rows in a list view. getView reuses a
 * ViewHolder stored in the row's tag and writes the current position into every child's tag. It
 * then fills the texts and attaches listeners that read that tag back and report the position to
 * the owning fragment through ProjectListner. Owner and manager avatars load from URLs through
 * AQuery bound to the recycled row.
 */
package com.beldetia.wms.projects.project.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.projects.models.Project;
import com.beldetia.wms.projects.project.interfaces.ProjectListner;

import java.util.ArrayList;

public class ProjectAdapter extends ArrayAdapter<Project> {
	/**
	 * Shared across calls and holding whichever row getView handled last, so it is valid only
	 * inside a single getView call.
	 */
	ViewHolder holder;
	Context context;
	Project project;
	ArrayList<Project> cArray;

	/**
	 * The fragment passed in must implement ProjectListner, or the constructor throws
	 * ClassCastException.
	 */
	ProjectListner cListner;
	AQuery aqList;

	public ProjectAdapter(Fragment activity, ArrayList<Project> cArray) {
		// No items go to the superclass, so getCount and getItem read cArray instead. cArray is
		// the caller's own list, so changing it and calling notifyDataSetChanged changes the rows.
		super(activity.getActivity(), 0);
		context = activity.getActivity();
		this.cArray = cArray;
		this.cListner = (ProjectListner) activity;
		aqList = new AQuery(context);
	}

	@Override
	public int getCount() {
		return cArray.size();
	}

	@Override
	public Project getItem(int pos) {
		return cArray.get(pos);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.custom_project_row, null);
			holder = new ViewHolder();
			holder.tvProjectName = (RobottoBoldTextView) view
					.findViewById(R.id.tvProjectName);
			holder.tvProjectDesc = (RobottoBoldTextView) view
					.findViewById(R.id.tvProjectDesc);
			holder.tvProjectType = (RobottoTextView) view
					.findViewById(R.id.tvProjectType);
			holder.tvOwner = (RobottoTextView) view
					.findViewById(R.id.tvOwner);
			holder.tvProjectManager = (RobottoTextView) view
					.findViewById(R.id.tvProjectManager);
			holder.tvEndDate = (RobottoTextView) view
					.findViewById(R.id.tvEndDate);
			holder.tvRemark = (RobottoTextView) view.findViewById(R.id.tvRemark);
			holder.tvInfo = (RobottoTextView) view.findViewById(R.id.tvInfo);

			holder.imgOwner = (RoundImageView) view
					.findViewById(R.id.imgOwner);
			holder.imgProjectManager = (RoundImageView) view
					.findViewById(R.id.imgProjectManager);
			holder.imgProjectType = (ImageView) view.findViewById(R.id.imgProjectType);
			holder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);

			// Tags carry the row position for the click listeners
			holder.tvProjectName.setTag("" + position);
			holder.tvProjectDesc.setTag("" + position);
			holder.tvOwner.setTag(position);
			holder.tvProjectManager.setTag(position);
			holder.tvProjectType.setTag(position);
			holder.tvRemark.setTag(position);
			holder.tvInfo.setTag(position);
			holder.imgDelete.setTag(position);
			holder.imgOwner.setTag(position);
			holder.imgProjectManager.setTag(position);
			holder.imgProjectType.setTag(position);
			holder.tvEndDate.setTag(position);

			view.setTag(holder);
		} else {

			// A recycled row may come back for another position, so every tag is rewritten. A view
			// built for row 0 and reused for row 7 then reports 7 on click.
			holder = (ViewHolder) view.getTag();
			holder.tvProjectType.setTag(position);
			holder.tvProjectName.setTag(position);
			holder.tvProjectDesc.setTag(position);
			holder.tvOwner.setTag(position);
			holder.tvProjectManager.setTag(position);
			holder.tvEndDate.setTag(position);
			holder.tvRemark.setTag(position);
			holder.tvInfo.setTag(position);
			holder.imgDelete.setTag(position);
			holder.imgOwner.setTag(position);
			holder.imgProjectType.setTag(position);
			holder.imgProjectManager.setTag(position);
		}

		project = cArray.get(position);

		holder.tvProjectName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A tag holds either a String such as "7" or an Integer 7, and toString gives
					// "7" in both cases. Any exception from parsing or from the callback is
					// caught, so the click then does nothing.
					int pos = Integer.parseInt(v.getTag().toString());
					cListner.onDetailDescription(pos);
				} catch (Exception e) {
					e.getMessage();
				}
			}

		});
		holder.tvProjectName.setText(project.getProjectName());


		Html.fromHtml("" + project.getDescription());

		holder.tvProjectDesc.setText(Html
				.fromHtml("" + project.getDescription()));

		universalSetText(holder.tvProjectManager, holder.imgProjectManager, project.getProjectManager());
		universalSetText(holder.tvProjectType, holder.imgProjectType, project.getProjectType());
		// tvInfo and tvRemark also pass imgProjectType, but universalSetText never touches the
		// image. Each value must be non-null because isEmpty is called on it, and an empty value
		// shows "NA".
		universalSetText(holder.tvInfo, holder.imgProjectType, project.getStatus());
		universalSetText(holder.tvRemark, holder.imgProjectType, project.getRemarks());

		holder.tvOwner.setText(project.getOwner());
		// Start and end are joined with a spaced dash, so "A" and "B" show as "A - B".
		holder.tvEndDate.setText(project.getStartDate() + " - " + project.getEndDate());

		// Only the text "true", in any case such as "TRUE", shows the delete icon. Any other value
		// hides it and removes the listener, so a recycled row does not keep the delete handler
		// from an editable project.
		if (project.getEditEnable().equalsIgnoreCase("true")) {
			holder.imgDelete.setVisibility(View.VISIBLE);
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						int pos = Integer.parseInt(v.getTag()
								.toString());
						cListner.onDelete(pos);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			holder.imgDelete.setVisibility(View.GONE);
			holder.imgDelete.setOnClickListener(null);
		}

		// recycle binds the shared AQuery to this row, so image requests target the reused views.
		// Each load passes the task_user drawable as its fallback.
		AQuery aq  = aqList.recycle(view);
		aq.id(holder.imgOwner).progress(null).image(project.getOwnerImgUrl(), true, true, 0,R.drawable.task_user, null, 0,
				1.0f);
		aq.id(holder.imgProjectManager).progress(null).image(project.getProjectManagerImgUrl(), true, true, 0,R.drawable.task_user, null, 0,
				1.0f);

		return view;
	}

	/**
	 * Writes "NA" for an empty value and the value itself otherwise; the image argument is not
	 * used.
	 */
	public void universalSetText(TextView textview, ImageView imgview, String value){
		if(value.isEmpty()){
			textview.setText("NA");
		}
		else
		{
			textview.setText(value);
		}
	}
	/**
	 * Hides the view on an empty value. A non-empty value sets the text but leaves the visibility
	 * as it was.
	 */
	public void setText(TextView textview, String value){
		if(value.isEmpty()){
			textview.setVisibility(View.GONE);
		}
		else
		{
			textview.setText(value);
		}
	}

	public class ViewHolder {

		RoundImageView imgOwner,imgProjectManager;
		ImageView imgProjectType, imgDelete;
		RobottoBoldTextView tvProjectName, tvProjectDesc;
		RobottoTextView tvProjectType, tvOwner, tvProjectManager, tvRemark, tvInfo, tvEndDate;
	}

}
