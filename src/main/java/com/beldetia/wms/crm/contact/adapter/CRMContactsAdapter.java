/*
 * Turns a list of CRMContacts into rows for a list view, keeping one ViewHolder in each row's tag
 * so recycled rows skip the view lookups. The hosting fragment must implement CRMClientListner.
 * Taps on the delete icon, mobile, name and email are turned back into a list position through
 * view tags and passed to that fragment. Empty optional fields hide their views, the creator's
 * avatar loads through AQuery, and a strip is coloured by priority.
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
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.interfaces.CRMClientListner;
import com.beldetia.wms.crm.models.CRMContacts;

import java.util.ArrayList;

/** Custom adapter for displaying the contacts list view */
public class CRMContactsAdapter extends ArrayAdapter<CRMContacts> {

	private Context context;
	/**
	 * Rows are read from this list, not from ArrayAdapter's own storage (super gets no items),
	 * which is why getCount and getItem are overridden; a caller that changes it must call
	 * notifyDataSetChanged to redraw.
	 */
	private ArrayList<CRMContacts> cArray;
	/**
	 * Shared by every getView call and reassigned on each one, so it only ever refers to the row
	 * being bound.
	 */
	private ViewHolder holder;
	CRMClientListner cListner;
	AQuery aqList;
	private CRMContacts crmContact;

	/**
	 * The fragment is cast to CRMClientListner, so passing one that doesn't implement it throws
	 * ClassCastException; it must also be attached, since getActivity supplies the context.
	 */
	public CRMContactsAdapter(Fragment context,
			ArrayList<CRMContacts> cArray) {
		// Resource id 0 is passed because getView inflates its own row layout.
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
			v = li.inflate(R.layout.custom_crm_contact_row, null);
			holder = new ViewHolder();
			holder.tvContactName = (RobottoBoldTextView) v
					.findViewById(R.id.tvContactName);
			holder.tvDesc = (RobottoTextView) v
					.findViewById(R.id.tvDesc);
			holder.tvIndustry = (RobottoTextView) v
					.findViewById(R.id.tvIndustry);
			holder.tvStatus = (RobottoTextView) v
					.findViewById(R.id.tvStatus);
			holder.tvSource = (RobottoTextView) v
					.findViewById(R.id.tvSource);
			holder.tvMobile = (RobottoTextView) v
					.findViewById(R.id.tvMobile);
			holder.tvEmail = (RobottoTextView) v
					.findViewById(R.id.tvEmail);
			holder.tvContactBy = (RobottoTextView) v
					.findViewById(R.id.tvContactBy);
			holder.priorityColor = (LinearLayout) v
					.findViewById(R.id.priorityColor);
			holder.imgContactBy = (ImageView) v
					.findViewById(R.id.imgContactBy);
			holder.imgMail = (ImageView) v
					.findViewById(R.id.imgMail);
			holder.imgCall = (ImageView) v
					.findViewById(R.id.imgCall);
			holder.imgDelete = (ImageView) v
					.findViewById(R.id.imgDelete);

			// Each view stores its row position in its tag, and the click handlers below read the
			// tag instead of capturing pos.
			holder.tvContactName.setTag(pos);
			holder.tvDesc.setTag(pos);
			holder.tvIndustry.setTag(pos);
			holder.tvStatus.setTag(pos);
			holder.tvSource.setTag(pos);
			holder.tvMobile.setTag(pos);
			holder.tvEmail.setTag(pos);
			holder.imgDelete.setTag(pos);

			v.setTag(holder);

		} else {
			// A recycled row may have shown another position, so the tags are reset; otherwise a
			// tap would report the old position.
			holder = (ViewHolder) v.getTag();
			holder.tvContactName.setTag(pos);
			holder.tvDesc.setTag(pos);
			holder.tvIndustry.setTag(pos);
			holder.tvStatus.setTag(pos);
			holder.tvSource.setTag(pos);
			holder.tvMobile.setTag(pos);
			holder.tvEmail.setTag(pos);
			holder.imgDelete.setTag(pos);
		}

		crmContact = cArray.get(pos);

		// Appends the company in parentheses when present, e.g. "Name (Company)". Getters are
		// expected to return non-null strings, since isEmpty is called on them.
		if (crmContact.getCompanyName().isEmpty()) {
			holder.tvContactName.setText(crmContact
					.getClientName());
		} else {
			holder.tvContactName.setText(crmContact.getClientName() + " ("
					+ crmContact.getCompanyName() + ")");
		}

		// Each optional field sets visibility in both branches because a recycled row keeps
		// whatever state the previous contact left.
		if (crmContact.getDescription().isEmpty()) {
			holder.tvDesc.setVisibility(View.GONE);
		} else {
			holder.tvDesc.setVisibility(View.VISIBLE);
			holder.tvDesc.setText(crmContact.getDescription());
		}

		holder.tvIndustry.setText(crmContact.getIndustry());
		holder.tvStatus.setText(crmContact.getStatus());
		holder.tvSource.setText(crmContact.getSource());

		if (crmContact.getMobileNo().isEmpty()) {
			holder.imgCall.setVisibility(View.GONE);
			holder.tvMobile.setVisibility(View.GONE);
		} else {
			holder.imgCall.setVisibility(View.VISIBLE);
			holder.tvMobile.setVisibility(View.VISIBLE);
			holder.tvMobile.setText(crmContact.getMobileNo());
		}

		if (crmContact.getEmail().isEmpty()) {
			holder.imgMail.setVisibility(View.GONE);
			holder.tvEmail.setVisibility(View.GONE);
		} else {
			holder.imgMail.setVisibility(View.VISIBLE);
			holder.tvEmail.setVisibility(View.VISIBLE);
			holder.tvEmail.setText(crmContact.getEmail());
		}
		
		// Reapplies bold on top of the view's current typeface on every bind.
		holder.tvMobile.setTypeface(holder.tvMobile.getTypeface(),Typeface.BOLD);
		holder.tvEmail.setTypeface(holder.tvEmail.getTypeface(),Typeface.BOLD);
		
		

		if (crmContact.getCreatedBy().isEmpty()) {
			holder.imgContactBy.setVisibility(View.GONE);
			holder.tvContactBy.setVisibility(View.GONE);
		} else {
			holder.imgContactBy.setVisibility(View.VISIBLE);
			holder.tvContactBy.setVisibility(View.VISIBLE);
			holder.tvContactBy.setText(crmContact.getCreatedBy());
			// recycle(v) ties the load to this row. Memory and file caching are on, and
			// assign_user is the fallback drawable.
			AQuery aq_img = aqList.recycle(v).id(holder.imgContactBy).progress(null);
			aq_img.image(crmContact.getCreatedByImageUrl(), true, true, 0,
					R.drawable.assign_user, null, 0, 1.0f);
		}
		
		// The delete flag is text: only "true" in any case shows the icon, and any other value
		// hides it.
		if (cArray.get(pos).getDeleteEnable().equalsIgnoreCase("true")) {
			holder.imgDelete.setVisibility(View.VISIBLE);
		}else{
			holder.imgDelete.setVisibility(View.GONE);
		}

		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the position back out of the tag set earlier in this method.
				int pos = Integer.parseInt(v.getTag().toString());
				cListner.onDelete(pos);
			}
		});
		
		holder.tvMobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				cListner.onCallclick(pos);
			}
		});

		holder.tvContactName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				cListner.onDetailDescription(pos);
			}
		});
		
		holder.tvEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = Integer.parseInt(v.getTag().toString());
				cListner.onMailclick(pos);
			}
		});

		// Priority matching ignores case. The three known values map to colours; other values clear
		// the background.
		if (crmContact.getPriority().equalsIgnoreCase("high")) {
			holder.priorityColor.setBackgroundResource(R.color.in_process);
		} else if (crmContact.getPriority().equalsIgnoreCase("medium")) {
			holder.priorityColor.setBackgroundResource(R.color.in_pause);
		} else if (crmContact.getPriority().equalsIgnoreCase("low")) {
			holder.priorityColor.setBackgroundResource(R.color.completed);
		} else {
			// Resource 0 removes the background, so a recycled row doesn't keep the previous
			// contact's colour.
			holder.priorityColor.setBackgroundResource(0);
		}

		return v;
	}

	@Override
	public int getCount() {
		return cArray.size();
	}

	@Override
	public CRMContacts getItem(int position) {
		return cArray.get(position);
	}

	/**
	 * Inner, non-static holder that caches the row's child views.
	 */
	public class ViewHolder {
		public LinearLayout priorityColor;
		RobottoTextView tvDesc, tvIndustry, tvStatus, tvSource, tvMobile,
				tvEmail, tvContactBy;
		RobottoBoldTextView tvContactName;
		ImageView imgMail, imgCall, imgContactBy, imgDelete;
	}

}
