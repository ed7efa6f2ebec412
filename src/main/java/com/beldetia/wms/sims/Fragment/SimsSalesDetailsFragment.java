/*
 * Shows the details of one sale: header fields from the first entry of a static details list, and
 * two lists for the sale's items and its payments. The data comes from static lists on either
 * SimsSalesSearchFragment or SimsPendingPaymentFragment, chosen by the isFromSales argument, so
 * those lists must be filled before this fragment is shown. onCreateView registers the fragment,
 * sets the action bar title, inflates the layout, binds views in init, reads the flag and then
 * calls setValues. onPause puts back the title of the screen the flag points to.
 */
package com.beldetia.wms.sims.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.sims.Adapter.SimsItemDetailsAdapter;
import com.beldetia.wms.sims.Adapter.SimsSalePaymentAdapter;

public class SimsSalesDetailsFragment extends Fragment {
	View rootView;

	RobottoTextView tvName, tvSaleNumber, tvPhone, tvEmail, tvTotal,
			tvAddress, tvPendingPayment, tvDate, tvTax, tvEmptyItemDetails,
			tvEmptyMakePayment;

	ListView lvItemDetails, lvSalePaymentDetails;

	SimsItemDetailsAdapter itemDetailsAdapter;

	SimsSalePaymentAdapter paymentAdapter;

	PopupWindow popup;

	/**
	 * Selects whose static lists setValues reads and which title onPause restores; it stays false
	 * when no arguments were set.
	 */
	boolean isFromSales;

	public SimsSalesDetailsFragment() {

	}

	/**
	 * Stores the flag in the arguments bundle under "isFromSales", the same key onCreateView reads
	 * back.
	 */
	public static SimsSalesDetailsFragment newInstance(boolean isFromSales) {
		SimsSalesDetailsFragment fragment = new SimsSalesDetailsFragment();
		Bundle args = new Bundle();
		args.putBoolean("isFromSales", isFromSales);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Any exception here is caught and dropped, so a failure part way through leaves later
		// steps undone and still returns whatever rootView holds.
		try {

			App.fragmentRegister.register(this, "Sales");
			getActivity().getActionBar().setTitle(
					Html.fromHtml("<font color=\"#FFFFFF\">Sales Details</font>"));
			rootView = inflater.inflate(R.layout.fragment_sims_sales_details,
					container, false);

			// Must run before setValues, which writes into the view fields bound here.
			init(rootView);

			// A fragment made with the public constructor has no arguments, so the flag stays
			// false and the pending-payment lists are used.
			if (getArguments() != null) {
				isFromSales = getArguments().getBoolean("isFromSales");
			}
			setValues();

		} catch (Exception e) {
			e.getMessage();
		}

		return rootView;
	}

	void init(View rootView) {
		tvName = (RobottoTextView) rootView.findViewById(R.id.tvName);
		tvSaleNumber = (RobottoTextView) rootView.findViewById(R.id.tvSaleNumber);
		tvPhone = (RobottoTextView) rootView.findViewById(R.id.tvPhone);
		tvEmail = (RobottoTextView) rootView.findViewById(R.id.tvEmail);
		tvTotal = (RobottoTextView) rootView.findViewById(R.id.tvTotal);
		tvAddress = (RobottoTextView) rootView.findViewById(R.id.tvAddress);
		tvPendingPayment = (RobottoTextView) rootView.findViewById(R.id.tvPendingPayment);
		tvDate = (RobottoTextView) rootView.findViewById(R.id.tvDate);
		tvTax = (RobottoTextView) rootView.findViewById(R.id.tvTax);
		tvEmptyItemDetails = (RobottoTextView) rootView.findViewById(R.id.tvEmptyItemDetails);
		tvEmptyMakePayment = (RobottoTextView) rootView.findViewById(R.id.tvEmptyMakePayment);
		lvItemDetails = (ListView) rootView.findViewById(R.id.lvItemDetails);
		lvSalePaymentDetails = (ListView) rootView.findViewById(R.id.lvSalePaymentDetails);
	}

	/**
	 * Every header field comes from element 0 of detailsModelList, while the item and payment
	 * lists are handed whole to their adapters. For each list, only one of the ListView or its
	 * empty-message view is made VISIBLE here; the other keeps the visibility set in the layout.
	 * If detailsModelList is empty, get(0) throws, the catch below stops the rest, and no list is
	 * filled.
	 */
	void setValues() {
		try {

			if (isFromSales) {
				tvName.setText(SimsSalesSearchFragment.detailsModelList.get(0).getCustomerName());
				tvAddress.setText(SimsSalesSearchFragment.detailsModelList.get(0).getCustomerAddress());
				tvPhone.setText(SimsSalesSearchFragment.detailsModelList.get(0).getCustomerContactNo());
				tvEmail.setText(SimsSalesSearchFragment.detailsModelList.get(0).getCustomerEmail());
				tvSaleNumber.setText(SimsSalesSearchFragment.detailsModelList.get(0).getSaleNumber());
				tvDate.setText(SimsSalesSearchFragment.detailsModelList.get(0).getDate());
				tvPendingPayment.setText(SimsSalesSearchFragment.detailsModelList
						.get(0).getPendingPayment());
				tvTotal.setText(SimsSalesSearchFragment.detailsModelList.get(0).getTotal());
				tvTax.setText(SimsSalesSearchFragment.detailsModelList.get(0).getTotalTax());

				// An empty item list shows the empty-items message instead of creating an adapter.
				if (SimsSalesSearchFragment.itemDetailsModelList.isEmpty()
						|| (SimsSalesSearchFragment.itemDetailsModelList.size() < 0)) {
					tvEmptyItemDetails.setVisibility(View.VISIBLE);
				} else {
					lvItemDetails.setVisibility(View.VISIBLE);
					// The item adapter takes the fragment's Context, whereas the payment adapter
					// below takes the fragment itself.
					itemDetailsAdapter = new SimsItemDetailsAdapter(
							this.getContext(),
							SimsSalesSearchFragment.itemDetailsModelList,
							R.layout.row_sims_item_details);
					lvItemDetails.setAdapter(itemDetailsAdapter);
					itemDetailsAdapter.notifyDataSetChanged();
				}

				// With no payments recorded, the empty-payment message is shown and no payment
				// adapter is made.
				if (SimsSalesSearchFragment.sspModelList.isEmpty()
						|| (SimsSalesSearchFragment.sspModelList.size() < 0)) {
					tvEmptyMakePayment.setVisibility(View.VISIBLE);
				} else {
					lvSalePaymentDetails.setVisibility(View.VISIBLE);
					paymentAdapter = new SimsSalePaymentAdapter(
							SimsSalesDetailsFragment.this,
							SimsSalesSearchFragment.sspModelList,
							R.layout.row_sims_sale_payment_details);
					lvSalePaymentDetails.setAdapter(paymentAdapter);
					paymentAdapter.notifyDataSetChanged();
				}

			} else {

				// Same steps as the sales branch, but every value is read from
				// SimsPendingPaymentFragment's static lists.
				tvName.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getCustomerName());
				tvAddress.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getCustomerAddress());
				tvPhone.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getCustomerContactNo());
				tvEmail.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getCustomerEmail());
				tvSaleNumber.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getSaleNumber());
				tvDate.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getDate());
				tvPendingPayment.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getPendingPayment());
				tvTotal.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getTotal());
				tvTax.setText(SimsPendingPaymentFragment.detailsModelList
						.get(0).getTotalTax());

				if (SimsPendingPaymentFragment.itemDetailsModelList.isEmpty()
						|| (SimsPendingPaymentFragment.itemDetailsModelList
								.size() < 0)) {
					tvEmptyItemDetails.setVisibility(View.VISIBLE);
				} else {
					lvItemDetails.setVisibility(View.VISIBLE);
					itemDetailsAdapter = new SimsItemDetailsAdapter(
							this.getContext(),
							SimsPendingPaymentFragment.itemDetailsModelList,
							R.layout.row_sims_item_details);
					lvItemDetails.setAdapter(itemDetailsAdapter);
					itemDetailsAdapter.notifyDataSetChanged();
				}

				if (SimsPendingPaymentFragment.sspModelList.isEmpty()
						|| (SimsPendingPaymentFragment.sspModelList.size() < 0)) {
					tvEmptyMakePayment.setVisibility(View.VISIBLE);
				} else {
					lvSalePaymentDetails.setVisibility(View.VISIBLE);
					paymentAdapter = new SimsSalePaymentAdapter(
							SimsSalesDetailsFragment.this,
							SimsPendingPaymentFragment.sspModelList,
							R.layout.row_sims_sale_payment_details);
					lvSalePaymentDetails.setAdapter(paymentAdapter);
					paymentAdapter.notifyDataSetChanged();
				}
			}

		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Resets the action bar title to the parent screen, "Sales" when opened from sales and
	 * "Pending Payment" otherwise.
	 */
	@Override
	public void onPause() {
		super.onPause();

		if (isFromSales) {
			getActivity().getActionBar().setTitle(
					Html.fromHtml("<font color=\"#FFFFFF\">Sales</font>"));
		} else {
			getActivity().getActionBar().setTitle(
					Html.fromHtml("<font color=\"#FFFFFF\">Pending Payment</font>"));
		}

	}
}
