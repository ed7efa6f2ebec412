/*
 * Binds a list of OpportunityData to custom_oppprtinty_row rows for a fragment that must also
 * implement CRMOpportunityListner. Each getView reuses or builds a ChildHolder, stamps the row
 * position into every view's tag, fills the texts and the creator image, and wires taps so the
 * listener receives that position. Mobile and email are always wired; won, cancel and delete are
 * wired only when isShow is true, and otherwise those three icons are hidden. Count and items come
 * from the list passed in, not from the ArrayAdapter's own storage.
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

public class OpportunityAdapter extends ArrayAdapter<OpportunityData> {

	/**
	 * Holder of the row being bound in the current getView call. It is overwritten on each call
	 * and read by setPositionToAll, so it must be assigned before that method runs.
	 */
	public ChildHolder cHolder;

	ArrayList<OpportunityData> cArray;
	Context context;
	CRMOpportunityListner cListner;
	OpportunityData opp;
	AQuery aqList;
	/**
	 * Fixed for the adapter's life: true wires the won, cancel and delete icons, false hides them.
	 */
	boolean isShow;

	public OpportunityAdapter(Fragment fragment,
			ArrayList<OpportunityData> cArray, boolean isShow) {
		// Layout id 0 is never used because getView inflates its own layout. The parent's internal
		// list stays empty since getCount and getItem read cArray.
		super(fragment.getActivity(), 0);
		this.context = fragment.getActivity();
		this.cArray = cArray;
		// Throws ClassCastException right here if the fragment does not implement
		// CRMOpportunityListner.
		this.cListner = (CRMOpportunityListner) fragment;
		this.aqList = new AQuery(context);
		this.isShow = isShow;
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
	 * Rows are recycled, so every view's tag is refreshed with the current position, and the click
	 * handlers parse it back. For example, a recycled row bound at position 7 tags each view with
	 * 7, and a tap on its email calls onMailclick(7).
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

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				cHolder = new ChildHolder();
				LayoutInflater mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.custom_oppprtinty_row,
						null);
				cHolder.tvDesc = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvDesc);
				cHolder.tvOpportunityName = (RobottoBoldTextView) convertView
						.findViewById(R.id.tvOpportunityName);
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
				cHolder.imgDelete = (ImageView) convertView
						.findViewById(R.id.imgDelete);
				cHolder.imgCancel = (ImageView) convertView
						.findViewById(R.id.imgCancel);
				cHolder.imgWon = (ImageView) convertView
						.findViewById(R.id.imgWon);

				setPositionToAll(position);
				// The holder is kept on the row so later calls with this convertView skip the
				// findViewById lookups.
				convertView.setTag(cHolder);
			} else {
				cHolder = (ChildHolder) convertView.getTag();
				setPositionToAll(position);
			}

			opp = getItem(position);
			cHolder.tvOpportunityName.setText(opp.getOppName());
			cHolder.tvRevenue.setText(opp.getOppRevenue());
			cHolder.tvContactBy.setText(opp.getCreatedName());
			// Concatenating with an empty string turns the value into its String form before it is
			// shown.
			cHolder.tvDayDiffrence.setText(opp.getOpportunityDiff() + "");
			// Empty or null values hide the view.
			setText(cHolder.tvMobile, opp.getLeadMobileNo());
			setText(cHolder.tvEmail, opp.getLeadEmailID());
			setText(cHolder.tvDesc, opp.getDescription());
			cHolder.tvSource.setText(opp.getLeadName());

			// Keeps the view's current typeface and applies the bold style to it.
			cHolder.tvMobile.setTypeface(cHolder.tvMobile.getTypeface(),
					Typeface.BOLD);
			cHolder.tvEmail.setTypeface(cHolder.tvEmail.getTypeface(),
					Typeface.BOLD);

			// Listeners are set again on every bind, each replacing the one from the row's
			// previous item. The position is read from the tag at tap time, not captured here.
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
			if (isShow) {
				cHolder.imgWon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int posi = Integer.parseInt(v.getTag().toString());
						cListner.onWonClick(posi);
					}
				});

				cHolder.imgCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int posi = Integer.parseInt(v.getTag().toString());
						cListner.onCancelClick(posi);
					}
				});
				cHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int posi = Integer.parseInt(v.getTag().toString());
						cListner.onDelete(posi);
					}
				});
			} else {
				cHolder.imgWon.setVisibility(View.GONE);
				cHolder.imgCancel.setVisibility(View.GONE);
				cHolder.imgDelete.setVisibility(View.GONE);
			}

			// recycle points the shared AQuery at this row before targeting imgContactBy. The two
			// true flags turn on memory and file caching, and assign_user is the fallback image.
			aqList.recycle(convertView).id(cHolder.imgContactBy)
					.progress(null)
					.image(opp.getCreatedImgUrl(), true, true, 0, R.drawable.assign_user, null,
							0, 1.0f);
		} catch (Exception e) {
			// Any exception during binding is caught here, and the row view is returned in
			// whatever state it reached.
			e.getMessage();
		}
		return convertView;
	}

	/*
	 * Hides the text view and its icon when the value is empty, otherwise
	 * shows the value.
	 */

	public void universalSetText(TextView tv, ImageView img, String str) {

		if (str.isEmpty()) {
			tv.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			tv.setText(str);
		}
	}


	public void setText(TextView tv, String str) {

		// Null and empty strings both hide the view. Any other value makes it visible again, which
		// restores a recycled row that was hidden for an earlier item.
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
		public RobottoBoldTextView tvDayDiffrence;
		/**
		 * Action icons, wired or hidden depending on isShow.
		 */
		public ImageView imgDelete;
		public ImageView imgCancel;
		public ImageView imgWon;
		RobottoTextView tvSource;
		RobottoTextView tvContactBy;
		RoundImageView imgContactBy;

	}

	public class ViewHolder {
		public LinearLayout priorityColor;

	}

}
