/*
 * Supplies opportunity rows to a list view from an ArrayList of OpportunityData, inflating
 * custom_oppprtinty_row and reusing each row's ChildHolder through the view's tag. getView fills
 * the text fields and writes the row position into every holder view's tag via setPositionToAll.
 * Click handlers read that tag back and pass the position to a CRMOpportunityListner, which the
 * constructor casts from the hosting fragment. Tapping the row body marks the item selected and
 * highlights its priority stripe. Won, cancel and delete are wired only when the isShow flag is
 * true; otherwise they are hidden.
 */
package com.beldetia.wms.crm.lead.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

public class WorkTypeLeadOpportunityAdapter extends ArrayAdapter<OpportunityData> {

	/**
	 * The item most recently bound in getView.
	 */
	OpportunityData opp;
	Context context;
	CRMOpportunityListner cListner;
	/**
	 * Holder of the row currently being bound; setPositionToAll reads this field, so getView
	 * assigns it before calling.
	 */
	public ChildHolder cHolder;
	ArrayList<OpportunityData> cArray;
	AQuery aqList;
	/**
	 * Fixed at construction: true wires the won, cancel and delete clicks, false hides those
	 * icons.
	 */
	boolean isShow;

	/**
	 * The fragment must implement CRMOpportunityListner or the cast throws ClassCastException; the
	 * superclass gets resource 0 and no items because getCount and getItem read cArray instead.
	 */
	public WorkTypeLeadOpportunityAdapter(Fragment context, ArrayList<OpportunityData> cArray, boolean iShow) {
		super(context.getActivity(), 0);
		this.context = context.getActivity();
		this.cArray = cArray;
		cListner = (CRMOpportunityListner) context;
		aqList = new AQuery(this.context);
		isShow = iShow;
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
	 * Each tag stores the position as an Integer, which the click handlers recover with parseInt
	 * on toString.
	 */
	public void setPositionToAll(int position) {
		cHolder.tvOpportunityName.setTag(position);
		cHolder.tvDesc.setTag(position);
		cHolder.tvRevenue.setTag(position);
		cHolder.tvMobile.setTag(position);
		cHolder.tvEmail.setTag(position);
		cHolder.tvSource.setTag(position);
		cHolder.imgDelete.setTag(position);
		cHolder.imgCancel.setTag(position);
		cHolder.imgWon.setTag(position);
		cHolder.imgContactBy.setTag(position);
		cHolder.tvContactBy.setTag(position);
		cHolder.tvDayDiffrence.setTag(position);
		cHolder.priorityColor.setTag(position);
		cHolder.linMainView.setTag(position);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		try {
			if (v == null) {
				cHolder = new ChildHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.custom_oppprtinty_row, null);
				cHolder.tvDesc = (RobottoBoldTextView) v.findViewById(R.id.tvDesc);
				cHolder.tvOpportunityName = (RobottoBoldTextView) v.findViewById(R.id.tvOpportunityName);
				cHolder.tvDayDiffrence = (RobottoBoldTextView) v.findViewById(R.id.tvDayDiffrence);
				cHolder.tvRevenue = (RobottoBoldTextView) v.findViewById(R.id.tvRevenue);
				cHolder.tvMobile = (RobottoBoldTextView) v.findViewById(R.id.tvMobile);
				cHolder.tvEmail = (RobottoBoldTextView) v.findViewById(R.id.tvEmail);
				cHolder.tvSource = (RobottoTextView) v.findViewById(R.id.tvSource);
				cHolder.tvContactBy = (RobottoTextView) v.findViewById(R.id.tvContactBy);
				cHolder.linMainView = (LinearLayout) v.findViewById(R.id.linMainView);
				cHolder.priorityColor = (LinearLayout) v.findViewById(R.id.priorityColor);
				cHolder.imgContactBy = (RoundImageView) v.findViewById(R.id.imgContactBy);
				cHolder.imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
				cHolder.imgCancel = (ImageView) v.findViewById(R.id.imgCancel);
				cHolder.imgWon = (ImageView) v.findViewById(R.id.imgWon);
				// Captured from the freshly inflated row before any highlight, so unselected items
				// can restore the original stripe later.
				cHolder.defaultBg = cHolder.priorityColor.getBackground();
				setPositionToAll(position);
				v.setTag(cHolder);

			} else {
				cHolder = (ChildHolder) v.getTag();
				// A reused view may now show a different item, so its tags are rewritten with the
				// new position.
				setPositionToAll(position);
			}

			opp = getItem(position);
			// The stripe comes from the item's select flag on every bind, so a recycled
			// highlighted row returns to the default background for an unselected item.
			if (opp.isSelect()) {
				highlight(cHolder);
			} else {
				cHolder.priorityColor.setBackgroundDrawable(cHolder.defaultBg);
			}
			cHolder.tvOpportunityName.setText(opp.getOppName());
			cHolder.tvRevenue.setText(opp.getOppRevenue());
			cHolder.tvContactBy.setText(opp.getCreatedName());
			// Appending an empty string turns the value into text, so setText receives a
			// CharSequence rather than a number.
			cHolder.tvDayDiffrence.setText(opp.getOpportunityDiff() + "");

			setText(cHolder.tvMobile, opp.getLeadMobileNo());
			setText(cHolder.tvEmail, opp.getLeadEmailID());
			setText(cHolder.tvDesc, opp.getDescription());

			cHolder.tvSource.setText(opp.getLeadName());
			// Reapplies bold on top of whatever typeface the view currently has.
			cHolder.tvMobile.setTypeface(cHolder.tvMobile.getTypeface(), Typeface.BOLD);
			cHolder.tvEmail.setTypeface(cHolder.tvEmail.getTypeface(), Typeface.BOLD);

			// the clicked row's own holder, not whichever row was bound last
			final ChildHolder rowHolder = cHolder;
			cHolder.linMainView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only this item's flag is set; later binds restore the highlight from it
					// through the select check.
					cArray.get(position).setSelect(true);
					highlight(rowHolder);
				}
			});

			cHolder.tvMobile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read from the tag, not the captured parameter, so it matches
					// the latest setPositionToAll for this recycled view.
					int position = Integer.parseInt(v.getTag().toString());
					cListner.onCallclick(position);
				}
			});

			cHolder.tvEmail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = Integer.parseInt(v.getTag().toString());
					cListner.onMailclick(position);
				}
			});

			if (isShow) {
				cHolder.imgWon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						cListner.onWonClick(position);
					}
				});

				cHolder.imgCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						cListner.onCancelClick(position);
					}
				});

				cHolder.imgDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = Integer.parseInt(v.getTag().toString());
						cListner.onDelete(position);
					}
				});
			} else {
				// Because isShow never changes, hidden icons never need to be made visible again.
				cHolder.imgWon.setVisibility(View.GONE);
				cHolder.imgCancel.setVisibility(View.GONE);
				cHolder.imgDelete.setVisibility(View.GONE);
			}

			// The shared AQuery instance is bound to this row view; assign_user is the fallback
			// image and the result is drawn at a 1.0 aspect ratio.
			aqList.recycle(v).id(cHolder.imgContactBy).progress(null)
					.image(opp.getCreatedImgUrl(), true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
		} catch (Exception ex) {
			ex.getMessage();
		}
		return v;
	}

	public class ChildHolder {
		public RobottoBoldTextView tvOpportunityName, tvDayDiffrence,tvDesc, tvRevenue, tvMobile, tvEmail;
		public ImageView imgDelete, imgCancel, imgWon;
		RobottoTextView tvSource, tvContactBy;
		public LinearLayout linMainView, priorityColor;
		RoundImageView imgContactBy;
		Drawable defaultBg;
	}

	private void highlight(ChildHolder h) {
		// Selection is shown by filling the stripe with the taskCompleted color resource.
		h.priorityColor.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.taskCompleted)));
	}

	public void universalSetText(TextView tv, ImageView img, String str) {
		// An empty string hides both the text and its icon; str must be non-null because isEmpty
		// is called on it directly.
		if (str.isEmpty()) {
			tv.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
		} else {
			tv.setText(str);
		}
	}

	/**
	 * Empty or null text hides the view.
	 */
	public void setText(TextView tv, String str) {
		if (str == null || str.isEmpty()) {
			tv.setVisibility(View.GONE);
		} else {
			// recycled rows may have been hidden for an earlier item
			tv.setVisibility(View.VISIBLE);
			tv.setText(str);
		}
	}
}
