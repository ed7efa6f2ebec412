/*
 * Binds a list of Account records to rows that show the name, employee count and revenue plus
 * optional contact fields, and sends row taps back to the owning fragment. The list lives in
 * cArray and is served through the getCount and getItem overrides, because the superclass is built
 * with no items. getView reuses rows through a ViewHolder and re-tags every clickable view with
 * the current position on each bind. The delete, call and mail listeners read that tag and report
 * the position to the fragment's CRMAccountListner.
 */
package com.beldetia.wms.crm.account.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.account.interfaces.CRMAccountListner;
import com.beldetia.wms.crm.models.Account;

import java.util.ArrayList;

public class CRMAccountsAdapter extends ArrayAdapter<Account> {

	Context context;
	Account crmContact;
	ViewHolder holder;
	ArrayList<Account> cArray;
	CRMAccountListner cListner;

	/**
	 * ctx must be a Fragment that implements CRMAccountListner; resource 0 is passed because
	 * getView inflates the rows itself.
	 */
	public CRMAccountsAdapter(Fragment ctx, ArrayList<Account> myResultArray) {
		super(ctx.getActivity(), 0);
		this.context = ctx.getActivity();
		this.cArray = myResultArray;
		cListner = (CRMAccountListner) ctx;

	}

	@Override
	public int getCount() {
		return cArray.size();
	}

	@Override
	public Account getItem(int pos) {
		return cArray.get(pos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// reuse views
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.custom_crm_account_row, null);

			holder = new ViewHolder();
			holder.tvAccountName = (RobottoBoldTextView) vi
					.findViewById(R.id.tvAccountName);
			holder.tvMembers = (RobottoBoldTextView) vi
					.findViewById(R.id.tvMembers);
			holder.tvRevnue = (RobottoBoldTextView) vi
					.findViewById(R.id.tvRevnue);
			holder.tvFax = (RobottoTextView) vi.findViewById(R.id.tvFax);
			holder.tvWeb = (RobottoTextView) vi.findViewById(R.id.tvWeb);
			holder.tvMobile = (RobottoTextView) vi.findViewById(R.id.tvMobile);
			holder.tvEmail = (RobottoTextView) vi.findViewById(R.id.tvEmail);
			holder.imgDelete = (ImageView)vi.findViewById(R.id.imgDelete);

			// Tags are set in both branches because a recycled row may have been bound to another
			// position, and the click handlers depend on the tag being current.
			holder.tvAccountName.setTag(position);
			holder.tvMembers.setTag(position);
			holder.tvRevnue.setTag(position);
			holder.tvFax.setTag(position);
			holder.tvWeb.setTag(position);
			holder.tvMobile.setTag(position);
			holder.tvEmail.setTag(position);
			holder.imgDelete.setTag(position);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();

			holder.tvAccountName.setTag(position);
			holder.tvMembers.setTag(position);
			holder.tvRevnue.setTag(position);
			holder.tvFax.setTag(position);
			holder.tvWeb.setTag(position);
			holder.tvMobile.setTag(position);
			holder.tvEmail.setTag(position);
			holder.imgDelete.setTag(position);

		}
		crmContact = cArray.get(position);

		// setText hides any of these four fields whose value is empty, so missing contact details
		// take no space in the row.
		setText(holder.tvMobile, crmContact.getMobileNo());
		setText(holder.tvEmail, crmContact.getEmail());
		setText(holder.tvWeb, crmContact.getWebsite());
		setText(holder.tvFax, crmContact.getFax());

		// These three are always shown, even when their value is empty.
		holder.tvAccountName.setText(crmContact.getAcctName());
		holder.tvRevnue.setText(crmContact.getRevenue());
		holder.tvMembers.setText(crmContact.getNoOfEmployees());

		holder.tvMobile.setTypeface(holder.tvMobile.getTypeface(),Typeface.BOLD);
		holder.tvEmail.setTypeface(holder.tvMobile.getTypeface(),Typeface.BOLD);
		holder.imgDelete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Reads back the position stored as the tag; for example, a row bound at position
				// 3 has tag 3, so onDelete(3) is called.
				int p=Integer.parseInt(v.getTag().toString());
				cListner.onDelete(p);

			}

		});
		holder.tvMobile.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				int p=Integer.parseInt(v.getTag().toString());
				cListner.onCallclick(p);

			}

		});
		holder.tvEmail.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				int p=Integer.parseInt(v.getTag().toString());
				cListner.onMailclick(p);

			}

		});
		return vi;
	}

	/**
	 * Shows "NA" when action is empty and action itself otherwise; action must be non-null.
	 */
	public void universalSetText(TextView textView, ImageView imageView,
			String action) {

		if (action.isEmpty()) {
			textView.setText("NA");

		} else {
			textView.setText(action);
		}
	}
	/**
	 * Precondition: text is non-null, since isEmpty is called on it directly. An empty value hides
	 * the view with GONE, which also frees its space in the layout.
	 */
	public void setText(TextView textView,String text) {

		if (text.isEmpty()) {
			textView.setVisibility(View.GONE);

		} else {
			// recycled rows may have been hidden before
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		RobottoBoldTextView tvAccountName, tvMembers, tvRevnue;
		RobottoTextView tvFax, tvWeb, tvMobile, tvEmail;
		ImageView imgDelete;

	}

}
