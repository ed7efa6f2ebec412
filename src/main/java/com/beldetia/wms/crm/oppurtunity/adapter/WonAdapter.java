/*
 * Binds won opportunities to custom_won_oppprtinty_row rows for a fragment that must implement
 * CRMOpportunityListner. Each getView reuses or builds a ChildHolder, writes the row position into
 * every view's tag, and fills the texts and the creator image. Only the mobile and email texts are
 * wired, so the listener gets onCallclick or onMailclick with that position. When empty, mobile
 * and email hide together with their call and mail icons, while the source and description hide on
 * their own.
 */
package com.beldetia.wms.crm.oppurtunity.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.beldetia.wms.crm.models.OpportunityData;
import com.beldetia.wms.crm.oppurtunity.interfaces.CRMOpportunityListner;

import java.util.ArrayList;

public class WonAdapter extends ArrayAdapter<OpportunityData> {

	/**
	 * Holder for the row in the current getView call. setPositionToAll reads it, so both branches
	 * assign it before that call.
	 */
	public ChildHolder cHolder;

	private ArrayList<OpportunityData> cArray;
	private Context context;
	CRMOpportunityListner cListner;
	OpportunityData opp;
	AQuery aqList;

	public WonAdapter(Fragment fragment, ArrayList<OpportunityData> cArray) {
		// Layout id 0 is not used. getCount and getItem serve cArray, which is kept by reference
		// rather than copied into the parent adapter.
		super(fragment.getActivity(), 0);
		this.context = fragment.getActivity();
		this.cArray = cArray;
		this.cListner = (CRMOpportunityListner) fragment;
		this.aqList = new AQuery(context);
	}

	@Override
	public int getCount() {
		return cArray.size();
	}

	@Override
	public OpportunityData getItem(int position) {
		return cArray.get(position);
	}

	/**
	 * Rows are recycled, so the tags are rewritten on each bind. A row reused for position 3 gets
	 * tag 3 on every view, so a tap on its mobile text calls onCallclick(3).
	 */
	public void setPositionToAll(int position) {
		cHolder.tvOpportunityName.setTag(position);
		cHolder.tvDesc.setTag(position);
		cHolder.tvRevenue.setTag(position);
		cHolder.tvMobile.setTag(position);
		cHolder.tvEmail.setTag(position);
		cHolder.tvSource.setTag(position);
		cHolder.imgMail.setTag(position);
		cHolder.imgCall.setTag(position);
		cHolder.imgContactBy.setTag(position);
		cHolder.tvContactBy.setTag(position);
		cHolder.tvDayDiffrence.setTag(position);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				cHolder = new ChildHolder();
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(
						R.layout.custom_won_oppprtinty_row, null);
				cHolder.tvOpportunityName = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvOpportunityName);
				cHolder.tvDesc = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvDesc);
				cHolder.tvDayDiffrence = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvDayDiffrence);
				cHolder.tvRevenue = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvRevenue);
				cHolder.tvMobile = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvMobile);
				cHolder.tvEmail = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvEmail);
				cHolder.tvSource = (RobottoTextView) convertView
						.findViewById(R.id.tvSource);
				cHolder.tvContactBy = (RobottoTextView) convertView
						.findViewById(R.id.tvContactBy);
				cHolder.imgContactBy = (RoundImageView) convertView
						.findViewById(R.id.imgContactBy);
				cHolder.imgMail = (ImageView) convertView
						.findViewById(R.id.imgMail);
				cHolder.imgCall = (ImageView) convertView
						.findViewById(R.id.imgCall);

				setPositionToAll(position);
				// Stored so that a recycled convertView yields its holder without new lookups.
				convertView.setTag(cHolder);
			} else {
				cHolder = (ChildHolder) convertView.getTag();
				setPositionToAll(position);
			}

			opp = getItem(position);
			cHolder.tvOpportunityName.setText(opp.getOppName());
			cHolder.tvRevenue.setText(opp.getOppRevenue());
			cHolder.tvContactBy.setText(opp.getCreatedName());
			// The empty-string concatenation gives the String form of the value for display.
			cHolder.tvDayDiffrence.setText(opp.getOpportunityDiff() + "");
			// A null value is treated as empty and hides the view.
			universalSetText(cHolder.tvMobile, cHolder.imgCall, opp.getLeadMobileNo());
			universalSetText(cHolder.tvEmail, cHolder.imgMail, opp.getLeadEmailID());
			// Unlike mobile and email, the source name hides without a paired icon.
			setText(cHolder.tvSource, opp.getLeadName());
			setText(cHolder.tvDesc, opp.getDescription());
			cHolder.tvMobile.setTypeface(cHolder.tvMobile.getTypeface(),
					Typeface.BOLD);
			cHolder.tvEmail.setTypeface(cHolder.tvEmail.getTypeface(),
					Typeface.BOLD);

			// The handler reads the position from the tag when tapped, so a reused row reports the
			// item it currently shows.
			cHolder.tvMobile.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int posi = Integer.parseInt(v.getTag().toString());
					cListner.onCallclick(posi);
				}
			});
			cHolder.tvEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int posi = Integer.parseInt(v.getTag().toString());
					cListner.onMailclick(posi);
				}
			});

			// The shared AQuery is re-rooted on this row, then loads the creator image with memory
			// and file caching, falling back to assign_user.
			aqList.recycle(convertView)
					.id(cHolder.imgContactBy)
					.progress(null)
					.image(opp.getCreatedImgUrl(), true, true, 0, R.drawable.assign_user, null,
							0, 1.0f);

		} catch (Exception e) {
			// Any exception during binding is caught here, and the row view is returned as far as
			// it was filled.
			e.getMessage();
		}
		return convertView;
	}

	/*
	 * Hides the text view and its icon when the value is empty, otherwise
	 * shows the value.
	 */

	public void universalSetText(TextView tv, ImageView img, String str) {

		// Text and icon switch together. Setting them VISIBLE for a non-empty value restores a
		// pair hidden while the row showed an earlier item.
		if (str == null || str.isEmpty()) {
			tv.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			tv.setText(str);
		}
	}

	public void setText(TextView tv, String str) {

		// Null and empty both hide the view; a value shows it again on recycled rows.
		if (str == null || str.isEmpty()) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(str);
		}
	}

	// Views of one row.
	public class ChildHolder {
		public RobottoBoldTextView tvOpportunityName;
		public RobottoBoldTextView tvDesc;
		public RobottoBoldTextView tvRevenue;
		public RobottoBoldTextView tvMobile;
		public RobottoBoldTextView tvEmail;
		/**
		 * Icons paired with the email and mobile texts, shown or hidden with them by
		 * universalSetText.
		 */
		public ImageView imgMail;
		public ImageView imgCall;
		public RobottoBoldTextView tvDayDiffrence;
		RobottoTextView tvSource;
		RobottoTextView tvContactBy;
		RoundImageView imgContactBy;

	}

	public class ViewHolder {
		public LinearLayout priorityColor;

	}

}
