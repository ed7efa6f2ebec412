/*
 * Binds a list of CRMLead objects to custom_crm_lead_row rows and forwards row taps to the
 * fragment that owns the adapter. getView reuses recycled rows through a ViewHolder and stores the
 * current position as the tag of each tappable child view. Each click listener reads that tag
 * back, so a tap always reports the row's current position rather than the one the view was first
 * created for. Empty text fields either hide their view or show "NA". The lead-by avatar is loaded
 * asynchronously with AQuery.
 */
package com.beldetia.wms.crm.lead.adapter;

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
import com.beldetia.wms.crm.lead.interfaces.CRMLeadListner;
import com.beldetia.wms.crm.models.CRMLead;

import java.util.ArrayList;

public class CRMLeadAdapter extends ArrayAdapter<CRMLead> {

	/**
	 * The holder and crmLead fields are shared scratch state that each getView call overwrites;
	 * they hold only the row most recently bound.
	 */
	private Context context;
	private ViewHolder holder;
	private CRMLead crmLead;

	private ArrayList<CRMLead> cArray;
	CRMLeadListner cListner;
	AQuery aqList;
	
	/**
	 * Passing 0 as the layout resource works because getView inflates its own layout. The fragment
	 * must implement CRMLeadListner, or the cast below throws ClassCastException.
	 */
	public CRMLeadAdapter(Fragment activity, ArrayList<CRMLead> cArray) {
		super(activity.getActivity(), 0);
		context = activity.getActivity();
		this.cArray = cArray;
		cListner = (CRMLeadListner) activity;
		aqList = new AQuery(context);

	}

	/**
	 * The count and items come from cArray, not from ArrayAdapter's internal list, so the caller
	 * changes cArray and then calls notifyDataSetChanged.
	 */
	@Override
	public int getCount() {

		return cArray.size();
	}

	@Override
	public CRMLead getItem(int position) {

		return cArray.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null convertView means a fresh row: it is inflated once, its children are looked up
		// once, and the holder is stored on it for reuse.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.custom_crm_lead_row, null);

			holder = new ViewHolder();

			holder.tvContactName = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvContactName);
			holder.tvDesc = (RobottoTextView) convertView
					.findViewById(R.id.tvDesc);
			holder.tvStatus = (RobottoTextView) convertView
					.findViewById(R.id.tvStatus);
			holder.tvSource = (RobottoTextView) convertView
					.findViewById(R.id.tvSource);
			holder.tvMobile = (RobottoTextView) convertView
					.findViewById(R.id.tvMobile);
			holder.tvEmail = (RobottoTextView) convertView
					.findViewById(R.id.tvEmail);
			holder.tvContactBy = (RobottoTextView) convertView
					.findViewById(R.id.tvContactBy);
			holder.tvDate = (RobottoTextView) convertView
					.findViewById(R.id.tvDate);
			holder.tvWeb = (RobottoTextView) convertView
					.findViewById(R.id.tvWeb);
			holder.tvConvertToContact = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvConvertToContact);
			holder.tvNewTask = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvNewTask);
			holder.tvWorksDetails = (RobottoBoldTextView) convertView
					.findViewById(R.id.tvWorksDetails);

			holder.imgContactBy = (ImageView) convertView
					.findViewById(R.id.imgContactBy);
			holder.imgMail = (ImageView) convertView
					.findViewById(R.id.imgMail);
			holder.imgCall = (ImageView) convertView
					.findViewById(R.id.imgCall);
			holder.imgDelete = (ImageView) convertView
					.findViewById(R.id.imgDelete);
			holder.imgWeb = (ImageView) convertView
					.findViewById(R.id.imgWeb);
			holder.imgDate = (ImageView) convertView
					.findViewById(R.id.imgDate);
			
			holder.tvContactName.setTag(position);
			holder.tvDesc.setTag(position);
			holder.tvStatus.setTag(position);
			holder.tvSource.setTag(position);
			holder.tvMobile.setTag(position);
			holder.tvEmail.setTag(position);
			holder.tvDate.setTag(position);
			holder.tvWeb.setTag(position);
			holder.tvConvertToContact.setTag(position);
			holder.tvNewTask.setTag(position);
			holder.tvWorksDetails.setTag(position);
			holder.imgDelete.setTag(position);
			holder.imgWeb.setTag(position);
			holder.imgDate.setTag(position);

			convertView.setTag(holder);

		} else {

			// A recycled row may still carry the tags of the position it last showed. Every tag is
			// reset here so click listeners report this position.
			holder = (ViewHolder) convertView.getTag();
			holder.tvContactName.setTag(position);
			holder.tvDesc.setTag(position);
			holder.tvStatus.setTag(position);
			holder.tvSource.setTag(position);
			holder.tvMobile.setTag(position);
			holder.tvEmail.setTag(position);
			holder.tvDate.setTag(position);
			holder.tvWeb.setTag(position);
			holder.tvNewTask.setTag(position);
			holder.tvWorksDetails.setTag(position);
			holder.imgDelete.setTag(position);
			holder.imgWeb.setTag(position);
			holder.imgDate.setTag(position);
			holder.tvConvertToContact.setTag(position);
		}

		crmLead = cArray.get(position);
		
		// Both branches set the lead name unchanged; an empty name leaves the title blank.
		if(crmLead.getLeadName().isEmpty())
		{
			holder.tvContactName.setText(crmLead.getLeadName());
		}
		else
		{
			holder.tvContactName.setText(crmLead.getLeadName());
		}
		holder.tvContactName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				cListner.onDetailDescription(pos);
				
			}
		});
		
		
		// Visibility is set in both branches because a recycled row may have hidden the
		// description for an earlier lead.
		if(crmLead.getDescription().isEmpty())
		{
			holder.tvDesc.setVisibility(View.GONE);
		}
		else
		{
			holder.tvDesc.setVisibility(View.VISIBLE);
			holder.tvDesc.setText(crmLead.getDescription());
		}
		holder.tvStatus.setText(crmLead.getStatus());
		holder.tvSource.setText(crmLead.getSource());
		
		// This keeps the view's current typeface family and only applies the bold style.
		holder.tvMobile.setTypeface(holder.tvMobile.getTypeface(), Typeface.BOLD);
		holder.tvEmail.setTypeface(holder.tvEmail.getTypeface(), Typeface.BOLD);
		
		// Empty values show "NA" instead of a blank; for example, a lead with no website shows
		// "NA" in tvWeb.
		universalSetText(holder.tvMobile,holder.imgCall,crmLead.getMobileNo());
		universalSetText(holder.tvEmail,holder.imgMail,crmLead.getEmail());
		universalSetText(holder.tvWeb,holder.imgWeb,crmLead.getWebsite());
		universalSetText(holder.tvDate,holder.imgDate,crmLead.getCreatedDate());
		
		// Both the avatar and the lead-by name are hidden when nobody is recorded. They are shown
		// again explicitly in the else branch because rows are recycled.
		if(crmLead.getLeadBy().isEmpty())
		{
			holder.imgContactBy.setVisibility(View.GONE);
			holder.tvContactBy.setVisibility(View.GONE);
		}
		else
		{
			holder.imgContactBy.setVisibility(View.VISIBLE);
			holder.tvContactBy.setVisibility(View.VISIBLE);
			holder.tvContactBy.setText(crmLead.getLeadBy());
			// recycle points AQuery at this row's view before the image request is bound to
			// imgContactBy.
			aqList.recycle(convertView);
			// The image is cached in both memory and file. Target width 0 means no downsampling,
			// and assign_user is shown if the load fails.
			aqList.id(holder.imgContactBy)
					.progress(null)
					.image(crmLead.getLeadByImageUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
		}
		
		// Only the string "true", in any letter case, shows the delete icon; every other value
		// hides it.
		if(crmLead.getDeleteEnable().equalsIgnoreCase("true")){
			holder.imgDelete.setVisibility(View.VISIBLE);
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					cListner.onDelete(pos);
					
				}
			});
		}
		else
		{
			holder.imgDelete.setVisibility(View.GONE);
		}
		
		
		// New listeners are attached on every bind. They take the position from the view tag, not
		// from the enclosing method's parameter.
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
		
		
		// The callbacks convertToClient and onAssignTask belong to CRMLeadListner, so they are not
		// limited to the contact callback set.
		holder.tvConvertToContact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				cListner.convertToClient(position);
			}
		});
		
		// Tapping the works-details text raises onAssignTask.
		holder.tvWorksDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position = Integer.parseInt(v.getTag().toString());
				cListner.onAssignTask(position);
			}
		});
		
		return convertView;
	}
	
	

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	public class ViewHolder {
		RobottoBoldTextView tvContactName, tvConvertToContact, tvNewTask, tvWorksDetails;
		
		RobottoTextView tvDesc, tvStatus, tvSource, tvMobile, tvEmail, tvDate,
		tvContactBy, tvWeb;
		
		ImageView imgContactBy, imgMail, imgCall, imgDelete, imgWeb, imgDate;
	}

	/**
	 * Shows text, or "NA" when text is empty. A null text throws NullPointerException at isEmpty.
	 */
	public void universalSetText(TextView tvName,ImageView img, String text) {

		if(text.isEmpty())
		{
			tvName.setText("NA");
		}
		else
		{
			tvName.setText(text);
		}
	}
}
