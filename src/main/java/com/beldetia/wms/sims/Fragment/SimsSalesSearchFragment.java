/*
 * Shows a filterable list of sales and opens a sale's details or bill email from it. On view
 * creation it binds the filter drawer, asks the server for account and client lists, fills two
 * spinners from that reply and then runs a first sales search with the date range text, the
 * selected client and account IDs and the typed sale number. The two-argument onResponceRetrive
 * dispatches each reply by request ID; a details reply fills public static lists and swaps in
 * SimsSalesDetailsFragment, while the three-argument callback uses a details reply only to open an
 * email popup. The filter IDs, sale ID, email and result lists are static, so every instance
 * shares them and they outlive one view.
 */
package com.beldetia.wms.sims.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.lead.interfaces.CRMLeadListner;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Adapter.SimsSalesSearchFragmentAdapter;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.Request.SimsRequestListner;
import com.beldetia.wms.sims.model.SimsDetailsModel;
import com.beldetia.wms.sims.model.SimsItemModel;
import com.beldetia.wms.sims.model.SimsModel;
import com.beldetia.wms.sims.model.SimsSalesPaymentModel;
import com.beldetia.wms.sims.model.SimsSearchModel;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Of the interface methods, only the two onResponceRetrive callbacks, onDateSet and onMailclick
 * have bodies; the drawer, refresh, lead and task callbacks are empty.
 */
public class SimsSalesSearchFragment extends Fragment implements
		SOAPRequestListner, com.beldetia.wms.common_utils.PullToRefreshListView.OnRefreshListener,
		SwipeIsComplete,SlidingDrawer.OnInteractListener, CRMLeadListner, DatePickerDialog.OnDateSetListener,
		SimsRequestListner {

	View rootView;

	/**
	 * Static, so the no-argument newInstance passes whatever sale number and flag the most recent
	 * onCreateView stored, or an empty string and false if none has run yet.
	 */
	static String SaleNumber = "";
	static boolean isFromList;

	PopupWindow popup;

	/**
	 * strGetSaleId is copied from the arguments; strSaleId starts at "-1" and is overwritten by
	 * the email flow with the sale whose bill is being sent.
	 */
	static String strGetSaleId = "";
	static String strSaleId = "-1";
	static String strEmail;

	PullToRefreshListView lvContacts;
	RobottoTextView emptyView;

	/**
	 * Set to this fragment in onCreateView and used as the source of the Activity and Context for
	 * toasts, spinner adapters and the popup, so those calls need onCreateView to have run first.
	 */
	SimsSalesSearchFragment instance;

	/**
	 * Copies the current static values into the arguments, so the new fragment restores the sale
	 * number, flag and sale ID that were last read by any instance.
	 */
	public static SimsSalesSearchFragment newInstance() {
		SimsSalesSearchFragment fragment = new SimsSalesSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("SaleNumber", SaleNumber);
		bundle.putBoolean("isFromList", isFromList);
		bundle.putString("SaleID", strGetSaleId);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * onCreateView copies these arguments back into the shared static fields, so this call also
	 * decides what a later no-argument newInstance passes on.
	 */
	public static SimsSalesSearchFragment newInstance(String strSaleID, String SaleNumber, boolean isFromList) {
		SimsSalesSearchFragment fragment = new SimsSalesSearchFragment();
		Bundle bundle = new Bundle();
		bundle.putString("SaleNumber", SaleNumber);
		bundle.putBoolean("isFromList", isFromList);
		bundle.putString("SaleID", strSaleID);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Sales</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}

	/**
	 * date holds the start-and-end range text put into etDate by initDrawerView, singleDate holds
	 * today, and datecount records whether the range picker has been opened before.
	 */
	String date, time;
	String singleDate;
	int datecount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	App app;
	JsonParserUniversal jParser;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		try {
			rootView = inflater.inflate(R.layout.fragment_sims_sales_search,
					container, false);
			App.fragmentRegister.register(this, "Sales");
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Sales</font>"));
			if (getArguments() != null) {
				SaleNumber = getArguments().getString("SaleNumber");
				strGetSaleId = getArguments().getString("SaleID");
				isFromList = getArguments().getBoolean("isFromList");
			}
			setHasOptionsMenu(true);

			/*calendar*/
			Calendar c = Calendar.getInstance();
			// The date text must stay as start date, one space, end date, each in dd-MMM-yyyy
			// form. The touch handler splits it on the space and dashes and maps the
			// short month names back to numbers.
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			// MMM follows the default locale, so the month text may differ from the English short
			// names that the touch handler checks first before falling back to
			// Utils.monthFromName.
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
			singleDate = df.format(c.getTime());
			// Moving back 24 months gives the default range, e.g. day 05 of June in year Y becomes
			// "05-Jun-(Y-2) 05-Jun-Y"; time is read after the shift but a month shift leaves the
			// hour and minute unchanged.
			c.add(Calendar.MONTH, -24);
			date = df.format(c.getTime()) + " " + singleDate;
			time = timeFormat.format(c.getTime());

			app = App.getInstance();
			instance = SimsSalesSearchFragment.this;
			app.globalData.GetAllInfo();
			jParser = new JsonParserUniversal();

			lvContacts = (PullToRefreshListView) rootView.findViewById(R.id.lvContacts);
			emptyView = (RobottoTextView)rootView.findViewById(R.id.emptyElement);

			initDrawerView(rootView);
			// Starts the chain: the dropdown reply fills both spinners and then sends the first
			// search itself, so no search is sent here.
			new SimsCallRequest(SimsSalesSearchFragment.this, true).GetSalesDDLData();

			App.fragmentRegister.register(this, "Sales");
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Sales</font>"));

			// A pull reruns the search with the current date text, the static contact and account
			// IDs and the sale number text; the reply handler ends the refresh indicator.
			lvContacts.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new SimsCallRequest(SimsSalesSearchFragment.this, true).SearchSalesData(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etSaleNumber.getText().toString());
				}
			});
		} catch (Exception e) {
			// Any exception stops the remaining setup silently and rootView is still returned,
			// null only if inflation itself threw.
			e.getMessage();
		}
		return rootView;
	}

	SlidingDrawer mSlidingDrawer;
	RobottoTextView tvSearch;
	EditText etDate, etSaleNumber;
	Spinner spContact, spAccount;

	boolean isVisible = false;
	/**
	 * Each time the page becomes visible with a view, initDrawerView runs again, which resets
	 * etDate to the default range and reattaches every listener, while datecount keeps its value.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible && getView() != null) {
			try {
			initDrawerView(rootView);
			} catch (Exception ex) {
				ex.getMessage();
			}
		}
	}

	@Override
	public void onDateSet(DatePickerDialog view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd, int which) {

		try {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, yearStart);
			cal.set(Calendar.MONTH, monthStart);
			cal.set(Calendar.DAY_OF_MONTH, dayStart);
			Calendar cal1 = Calendar.getInstance();
			cal1.set(Calendar.YEAR, yearEnd);
			cal1.set(Calendar.MONTH, monthEnd);
			cal1.set(Calendar.DAY_OF_MONTH, dayEnd);

			SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
			String StartDate = formatter.format(cal.getTime());
			String EndDate = formatter.format(cal1.getTime());

			// Written in the same start, space, end shape that the touch handler later splits to
			// preset the picker.
			etDate.setText(StartDate + " " + EndDate);
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS requestID, String result) {
		Log.i("RESULT", "" + result);
		switch (requestID) {
			case GetSalesDDLData:
				try {
					// A non-empty reply is read by position: element 0 must have Type "Account"
					// and element 1 Type "Client", each with its rows under "d".
					if (!result.isEmpty()) {
						JSONArray valArray = new JSONArray(result);
						if (valArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Account")) {
							if (valArray.getJSONObject(0).getJSONArray("d").length() > 0) {
								myListAccount = new ArrayList<SimsModel>();
								arrayAccountName = new ArrayList<String>();
								arrayAccountName.clear();
								myListAccount.clear();
								JSONArray array = valArray.getJSONObject(0).getJSONArray("d");
								for (int i = 0; i < array.length(); i++) {

									modelAccount = new SimsModel();
									// The value returned by setName is used as the spinner label,
									// and it is added at the same index as the model so spinner
									// positions map straight onto list entries.
									String name = modelAccount.setName(array.getJSONObject(i).optString("Name"));
									modelAccount.setAccountID(array.getJSONObject(i).optString("AccountID"));

									myListAccount.add(i, modelAccount);
									arrayAccountName.add(i, name);
								}
								// Binding the names to spAccount makes spinner position i refer to
								// myListAccount.get(i), which the selection listeners rely on.
								setAccount();
							}
						}

						// If the Client section is absent or has no rows, no first search is sent
						// and the list stays empty until the user searches.
						if (valArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Client")) {
							if (valArray.getJSONObject(1).getJSONArray("d").length() > 0) {
								myListContact = new ArrayList<SimsModel>();
								arrayContactName = new ArrayList<String>();
								arrayContactName.clear();
								myListContact.clear();
								JSONArray array = valArray.getJSONObject(1).getJSONArray("d");
								for (int i = 0; i < array.length(); i++) {

									modelContact = new SimsModel();
									String name = modelContact.setName(array.getJSONObject(i).optString("Name"));
									modelContact.setLeadID(array.getJSONObject(i).optString("LeadID"));

									myListContact.add(i, modelContact);
									arrayContactName.add(i, name);
								}
								setContact();

								// The first search starts only after the client list is filled,
								// with both filters at position 0. This line also reads the
								// account list built above; without one no account is sent.
								strSelectContactId = myListContact.get(0).getLeadID();
								strSelectAccountId = myListAccount != null ? myListAccount.get(0).getAccountID() : null;
								new SimsCallRequest(SimsSalesSearchFragment.this, true).SearchSalesData(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etSaleNumber.getText().toString());
							}
						}
					}else{
						// An empty reply shows the empty-list text and ends the progress dialog
						// that the request opened.
						emptyView.setVisibility(View.VISIBLE);
						Utils.hideProgressDialog();
					}
				} catch (Exception e) {
					Utils.hideProgressDialog();
					e.getMessage();
				}
				break;

			case SearchSalesData:
				try {
					// The search reply is a flat array of sale objects; optString yields an empty
					// string for any missing key.
					JSONArray valArray = new JSONArray(result);
					Log.i("TAG", "TAG : First Start");
					// Fresh lists are built on every reply, so the static references switch to the
					// new result set rather than growing.
					simsSearchModelList = new ArrayList<SimsSearchModel>();
					saleNumList = new ArrayList<String>();
					simsSearchModelList.clear();
					if (valArray.length()>0) {
						for (int i = 0; i < valArray.length(); i++) {
							searchSalesModel = new SimsSearchModel();
							searchSalesModel.setSaleID(valArray.getJSONObject(i).optString("SaleID"));
							searchSalesModel.setName(valArray.getJSONObject(i).optString("Name"));
							String saleNumber = searchSalesModel.setSaleNumber(valArray.getJSONObject(i).optString("SaleNumber"));
							searchSalesModel.setDate(valArray.getJSONObject(i).optString("Date"));
							searchSalesModel.setTotal(valArray.getJSONObject(i).optString("Total"));
							searchSalesModel.setPendingPayment(valArray.getJSONObject(i).optString("PendingPayment"));
							searchSalesModel.setIsPaymentPending(valArray.getJSONObject(i).optString("IsPaymentPending"));
							searchSalesModel.setTotalPayment(valArray.getJSONObject(i).optString("TotalPayment"));
							simsSearchModelList.add(i, searchSalesModel);
							// saleNumList is filled in parallel, so its index i always holds the
							// sale number of simsSearchModelList entry i.
							saleNumList.add(i, saleNumber);
						}
						setListView();
					}else{
						// No matches clears the list adapter, shows the empty view and stops both
						// the progress dialog and the pull-to-refresh indicator.
						lvContacts.setAdapter(null);
						emptyView.setVisibility(View.VISIBLE);
						Utils.hideProgressDialog();
						lvContacts.onRefreshComplete();
					}
				} catch (Exception e) {
					// A parse failure still stops both indicators so the list does not stay in its
					// refreshing state.
					Utils.hideProgressDialog();
					lvContacts.onRefreshComplete();
					e.getMessage();
				}
				break;

			case SendSaleBillEmail:
				try {
					// The server's text "0" is taken as a failed send and any other text as
					// success.
					if (result.equalsIgnoreCase("0")) {
						Utils.hideProgressDialog();
						Utils.showToast("Please Resend Email", instance.getContext());
					} else {
						Utils.hideProgressDialog();
						Utils.showToast("Email Sent Successfully!", instance.getContext());
					}
				} catch (Exception e) {
					Utils.hideProgressDialog();
					e.getMessage();
				}
				break;

			case GetSalesDetails:
				try {
					JSONArray valArray = new JSONArray(result);
					JSONArray array;
					JSONArray arraySaleItms;
					JSONArray arraySplPayment;
					if (!result.isEmpty()) {
						// Everything depends on element 0 having Type "SaleMaiDetails"; elements 1
						// and 2 are read by position, and the details screen is opened inside this
						// check even when the header section has no rows.
						if (valArray.getJSONObject(0).getString("Type").equalsIgnoreCase("SaleMaiDetails")) {
							if (valArray.getJSONObject(0).getJSONArray("d").length() > 0) {
								array = valArray.getJSONObject(0).getJSONArray("d");
								// The header list is replaced only when its section has rows. The
								// item and payment lists are replaced on every reply.
								detailsModelList = new ArrayList<SimsDetailsModel>();
								detailsModelList.clear();
								for (int i = 0; i < array.length(); i++) {
									detailsModel = new SimsDetailsModel();
									detailsModel.setCustomerName(array.getJSONObject(i).optString("CustomerName"));
									detailsModel.setSaleNumber(array.getJSONObject(i).optString("SaleNumber"));
									detailsModel.setCustomerContactNo(array.getJSONObject(i).optString("CustomerContactNo"));
									detailsModel.setTotal(array.getJSONObject(i).optString("Total"));
									detailsModel.setCustomerAddress(array.getJSONObject(i).optString("CustomerAddress"));
									detailsModel.setCustomerEmail(array.getJSONObject(i).optString("CustomerEmail"));
									detailsModel.setPendingPayment(array.getJSONObject(i).optString("PendingPayment"));
									detailsModel.setDate(array.getJSONObject(i).optString("Date"));
									detailsModel.setTotalTax(array.getJSONObject(i).optString("TotalTax"));

									detailsModelList.add(i, detailsModel);
								}
							}

							if (valArray.getJSONObject(1).getString("Type").equalsIgnoreCase("SaleItems")) {
								// The item list is replaced before its rows are checked, so a sale
								// with no items leaves an empty list rather than the previous
								// sale's items.
								itemDetailsModelList = new ArrayList<SimsItemModel>();
								if (valArray.getJSONObject(1).getJSONArray("d").length() > 0) {
									arraySaleItms = valArray.getJSONObject(1).getJSONArray("d");
									itemDetailsModelList.clear();
									for (int i = 0; i < arraySaleItms.length(); i++) {

										model = new SimsItemModel();
										model.setProductName(arraySaleItms.getJSONObject(i).optString("ProductName"));
										model.setQuantity(arraySaleItms.getJSONObject(i).optString("Quantity"));
										model.setReportDiscount(arraySaleItms.getJSONObject(i).optString("ReportDiscount"));
										model.setDiscount(arraySaleItms.getJSONObject(i).optString("Discount"));
										model.setSalePrice(arraySaleItms.getJSONObject(i).optString("SalePrice"));
										// The item total is taken from the "OriginalTotal" key,
										// not from a "Total" key.
										model.setTotal(arraySaleItms.getJSONObject(i).optString("OriginalTotal"));
										itemDetailsModelList.add(i, model);
									}
								}
							}

							if (valArray.getJSONObject(2).getString("Type").equalsIgnoreCase("SalePayment")) {
								// As with items, a sale with no payments ends up with a fresh
								// empty payment list.
								sspModelList = new ArrayList<SimsSalesPaymentModel>();
								if (valArray.getJSONObject(2).getJSONArray("d").length() > 0) {
									arraySplPayment = valArray.getJSONObject(2).getJSONArray("d");
									sspModelList.clear();
									for (int i = 0; i < arraySplPayment.length(); i++) {

										sspModel = new SimsSalesPaymentModel();
										sspModel.setDate(arraySplPayment.getJSONObject(i).optString("Date"));
										sspModel.setMethod(arraySplPayment.getJSONObject(i).optString("Method"));
										sspModel.setPayment(arraySplPayment.getJSONObject(i).optString("Payment"));
										sspModel.setChequeDDNumber(arraySplPayment.getJSONObject(i).optString("ChequeDDNumber"));

										sspModelList.add(i, sspModel);
									}
								}
							}

							((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(SimsSalesDetailsFragment.newInstance(true), R.id.container);
						}
					} else {
						Utils.hideProgressDialog();
					}
				} catch (Exception e) {
					Utils.hideProgressDialog();
					e.getMessage();
				}
				// Runs after every details reply, including after the screen switch, so the dialog
				// is closed whichever path was taken.
				Utils.hideProgressDialog();
				break;
		}
	}

	/**
	 * Shared filter values sent with every search; the first dropdown reply sets both to position
	 * 0 and the spinner listeners change them later.
	 */
	static String strSelectContactId;
	static String strSelectAccountId;

	/**
	 * Binds the drawer's fields and attaches the search, date and spinner listeners; it is called
	 * from onCreateView and again on each visible hint, so every call resets the date text.
	 */
	void initDrawerView(View view){
		try {
			jParser = new JsonParserUniversal();

			etDate = (EditText)view.findViewById(R.id.etFromDate);
			etDate.setText(date);
			/*SlidingDrawer*/
			mSlidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingDrawer);
			mSlidingDrawer.setOnInteractListener(this);

			etSaleNumber = (EditText)view.findViewById(R.id.etSaleNumber);

			spContact = (Spinner)view.findViewById(R.id.spContact);
			spAccount = (Spinner)view.findViewById(R.id.spAccount);

			tvSearch = (RobottoTextView)view.findViewById(R.id.tvSearch);
		} catch (Exception e) {
			e.getMessage();
		}
		// Runs after the try so the spinner listeners attach once the spinners have been looked
		// up.
		getSpinnerSelection();

		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*manage panel state*/
				mSlidingDrawer.closeDrawer();
				mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);

				new SimsCallRequest(SimsSalesSearchFragment.this, true).SearchSalesData(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etSaleNumber.getText().toString());
			}
		});

		// The date field acts as a trigger for the range picker rather than a typed field.
		etDate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				try {
					// The first touch presets the picker to the last three months up to today, not
					// to the 24-month default text; every later touch presets it from whatever
					// range the field currently shows.
					if (datecount == 0) {

						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							// Hiding the soft keyboard keeps it from covering the picker dialog.
							inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

							Calendar calstart = Calendar.getInstance();
							calstart.add(Calendar.MONTH, -3);
							Calendar calend = Calendar.getInstance();
							DatePickerDialog dpd = DatePickerDialog.newInstance(SimsSalesSearchFragment.this, calstart.get(Calendar.YEAR), calstart.get(Calendar.MONTH), calstart.get(Calendar.DAY_OF_MONTH),
									calend.get(Calendar.YEAR), calend.get(Calendar.MONTH), calend.get(Calendar.DAY_OF_MONTH),
									false, 0);
							dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
							// Any non-zero value sends later touches down the parse branch, so
							// this switch happens once per fragment, not once per view.
							datecount = 1;
						}
					} else {

						if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
							InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
							String dateString = etDate.getText().toString();
							String[] split;
							String start = null, end = null;
							if (dateString.contains("")) {
								split = dateString.split(" ");
								// Index 0 of the space split is the start date and index 1 the end
								// date.
								start = split[0];
								end = split[1];
							}
							int startYear = 0;
							int startMonth = 0;
							int startDate = 0;
							int endYear = 0;
							int endMonth = 0;
							int endDate = 0;
							// "dd-MMM-yyyy" splits on dashes into day, month name and year; the
							// month name maps to 1 to 12, e.g. "07-Sep-Y" gives startDate 7,
							// startMonth 9, startYear Y.
							if (start.contains("-")) {
								split = start.split("-");
								startDate = Integer.parseInt(split[0]);
								switch (split[1]){
									case "Jan":
										startMonth = 1;
										break;
									case "Feb":
										startMonth = 2;
										break;
									case "Mar":
										startMonth = 3;
										break;
									case "Apr":
										startMonth = 4;
										break;
									case "May":
										startMonth = 5;
										break;
									case "Jun":
										startMonth = 6;
										break;
									case "Jul":
										startMonth = 7;
										break;
									case "Aug":
										startMonth = 8;
										break;
									case "Sep":
										startMonth = 9;
										break;
									case "Oct":
										startMonth = 10;
										break;
									case "Nov":
										startMonth = 11;
										break;
									case "Dec":
										startMonth = 12;
										break;
									default:
										startMonth = Utils.monthFromName(split[1]);
										break;
								}
								startYear = Integer.parseInt(split[2]);
							}
							if (end.contains("-")) {
								split = end.split("-");
								endDate = Integer.parseInt(split[0]);
								switch (split[1]){
									case "Jan":
										endMonth = 1;
										break;
									case "Feb":
										endMonth = 2;
										break;
									case "Mar":
										endMonth = 3;
										break;
									case "Apr":
										endMonth = 4;
										break;
									case "May":
										endMonth = 5;
										break;
									case "Jun":
										endMonth = 6;
										break;
									case "Jul":
										endMonth = 7;
										break;
									case "Aug":
										endMonth = 8;
										break;
									case "Sep":
										endMonth = 9;
										break;
									case "Oct":
										endMonth = 10;
										break;
									case "Nov":
										endMonth = 11;
										break;
									case "Dec":
										endMonth = 12;
										break;
									default:
										endMonth = Utils.monthFromName(split[1]);
										break;
								}
								endYear = Integer.parseInt(split[2]);
							}
							// One is subtracted to give the picker zero-based months again, e.g.
							// Sep 9 becomes 8, matching what onDateSet later receives.
							DatePickerDialog dpd = DatePickerDialog.newInstance(SimsSalesSearchFragment.this, startYear, startMonth -1, startDate, endYear, endMonth -1, endDate, false, 0);
							dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");
							// The value 2 behaves the same as 1; the parse branch runs for any
							// non-zero count.
							datecount = 2;
						}
					}
				} catch (Exception e) {
					// A text that does not parse stops here, so no picker opens on that touch.
					e.getMessage();
				}
				// Returning false lets the EditText go on handling the touch itself.
				return false;
			}
		});
	}

	@Override
	public void onOpened() {

	}

	@Override
	public void onClosed() {

	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS requestID, String result,
								  boolean error) {
		switch (requestID) {
			case GetSalesDetails:
				try {
					JSONArray valArray = new JSONArray(result);
					JSONArray array;
					if (!result.isEmpty()) {
						if (valArray.getJSONObject(0).getString("Type").equalsIgnoreCase("SaleMaiDetails")) {

							if (valArray.getJSONObject(0).getJSONArray("d").length() > 0) {
								array = valArray.getJSONObject(0).getJSONArray("d");
								detailsModelList = new ArrayList<SimsDetailsModel>();
								detailsModelList.clear();
								for (int i = 0; i < array.length(); i++) {
									detailsModel = new SimsDetailsModel();

									// The setters' return values go into the static fields, so
									// with several header rows the last row's sale ID and email
									// are the ones used for the popup.
									strSaleId = detailsModel.setSaleId(array.getJSONObject(i).optString("SaleID"));
									strEmail = detailsModel.setCustomerEmail(array.getJSONObject(i).optString("CustomerEmail"));

									detailsModelList.add(i, detailsModel);
								}
								// The popup is centred in the window that holds emptyView, and it
								// is shown only when sendEmail returned a window.
								popup = sendEmail(strSaleId, strEmail);
								if (popup != null)
									popup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
							}
						}
					}
				} catch (Exception e) {
					Utils.hideProgressDialog();
					e.getMessage();
				}
				Utils.hideProgressDialog();
				break;
		}
	}

	PopupWindow sendEmail(final String strSaleID, String strEmail) {
		// Inflates the email layout, prefills it with the given address and builds a focusable
		// popup; it returns the popup field, so if an exception occurs before the new window is
		// built the caller gets the previously stored popup, or null.
		try {
			LinearLayout popupLayout = (LinearLayout) instance.getActivity().findViewById(R.id.llPopupSimsEmail);
			LayoutInflater inflaterPopup = (LayoutInflater) instance.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view1 = inflaterPopup.inflate(R.layout.popup_sims_email, popupLayout);

			final RobottoEditText etEmail = (RobottoEditText)view1.findViewById(R.id.etEmail);
			RobottoTextView btnSend = (RobottoTextView)view1.findViewById(R.id.btnSendEmail);

			// Stores the sale and address in the shared static fields as well, so they stay
			// reachable after this call returns.
			SimsSalesSearchFragment.strSaleId = strSaleID;
			SimsSalesSearchFragment.strEmail = strEmail;

			etEmail.setText(strEmail);

			btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String email = etEmail.getText().toString().trim();
						// An address that fails Utils.isValidEmail sends nothing and only shows a
						// toast.
						if (Utils.isValidEmail(email)) {
							new SimsCallRequest(SimsSalesSearchFragment.this, true).SendSaleBillEmail(strSaleID, email);
						} else {
							Utils.showToast("Invalid Email Address", instance.getContext());
						}
						// The popup closes on both branches; by the time the button can be tapped,
						// the field refers to the window built below.
						popup.dismiss();
					} catch (Exception ex) {
						ex.getMessage();
					}
				}
			});

			popup = new PopupWindow(instance.getActivity());
			popup.setContentView(view1);
			popup.setWidth(RadioGroup.LayoutParams.WRAP_CONTENT);
			popup.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
			// Focusable so the email field can take keyboard input inside the popup.
			popup.setFocusable(true);
		} catch (Exception e) {
			e.getMessage();
		}
		return popup;
	}

	/**
	 * Each model list and its name list are filled at matching indexes, so spinner position i,
	 * name i and model i describe the same entry.
	 */
	List<SimsModel> myListAccount;
	List<SimsModel> myListContact;
	List<String> arrayContactName;
	List<String> arrayAccountName;

	SimsModel modelContact;
	SimsModel modelAccount;

	/**
	 * A new adapter is made on each dropdown reply, replacing the previous account entries.
	 */
	void setAccount(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance.getActivity(),
				android.R.layout.simple_spinner_dropdown_item, arrayAccountName);
		spAccount.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	void setContact(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(instance.getActivity(),
				android.R.layout.simple_spinner_dropdown_item, arrayContactName);
		spContact.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Keeps the two filters exclusive: picking a non-zero entry in one spinner resets the other to
	 * position 0. E.g. choosing client 3 sets strSelectContactId from client 3, strSelectAccountId
	 * from account 0 and moves spAccount to 0; the account listener then sees position 0, which
	 * leaves the client choice alone.
	 */
	void getSpinnerSelection(){

		spContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					// Before the dropdown reply arrives the list is null and a selection changes
					// nothing.
					if (myListContact != null) {
						strSelectContactId = myListContact.get(i).getLeadID();
						if(i!=0){
							strSelectAccountId = myListAccount.get(0).getAccountID();
							spAccount.setSelection(0);
						}
					}
				} catch (Exception ex) {
					ex.getMessage();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// With no selection the filter falls back to the first client entry.
				strSelectContactId = myListContact.get(0).getLeadID();
			}
		});

		spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				try {
					if (myListAccount != null) {
						strSelectAccountId = myListAccount.get(i).getAccountID();
						if(i!=0){
							strSelectContactId = myListContact.get(0).getLeadID();
							spContact.setSelection(0);
						}
					}
				} catch (Exception ex) {
					ex.getMessage();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				// With no selection the filter falls back to the first account entry.
				strSelectAccountId = myListAccount.get(0).getAccountID();
			}
		});
	}

	SimsSearchModel searchSalesModel;
	/**
	 * Static, so the latest result set is reachable from any instance of this class until the next
	 * search reply replaces it.
	 */
	static List<SimsSearchModel> simsSearchModelList;
	SimsSalesSearchFragmentAdapter adapter;

	/**
	 * Parallel to simsSearchModelList, holding each result's sale number at the same index.
	 */
	static List<String> saleNumList;

	void setListView(){
		// Builds a fresh adapter over the current result list with this fragment passed in, then
		// hides the empty view and ends both the progress dialog and the refresh indicator.
		adapter = new SimsSalesSearchFragmentAdapter(this, simsSearchModelList, R.layout.row_sims_sales_search_layout);
		emptyView.setVisibility(View.GONE);
		lvContacts.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Utils.hideProgressDialog();
		lvContacts.onRefreshComplete();
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onDetailDescription(int index) {

	}

	@Override
	public void onCallclick(int index) {
	}

	@Override
	public void onMailclick(int index) {
		// Contacts whose email text is "NA" open no mail chooser.
		if (!app.crmContactArray.get(index).getEmail().equals("NA")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{app.crmContactArray.get(index).getEmail()});

			startActivity(Intent.createChooser(intent, "Send Email to " + app.crmContactArray.get(index).getClientName()));
		}
	}

	@Override
	public void onDelete(int index) {

	}

	@Override
	public void onAssignTask(int index) {

	}

	@Override
	public void convertToClient(int index) {

	}

	@Override
	public void isComplete(TeamTaskBean teamTaskBean) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Public and static, so code outside this class can read the header, payment and item lists of
	 * the last sale loaded by a details reply.
	 */
	public static List<SimsDetailsModel> detailsModelList;

	/**
	 * Scratch reference reused per row; each row still gets its own new object before being added.
	 */
	SimsDetailsModel detailsModel;

	public static List<SimsSalesPaymentModel> sspModelList;

	/**
	 * Scratch reference for payment rows; a new object is made for each row.
	 */
	SimsSalesPaymentModel sspModel;

	public static List<SimsItemModel> itemDetailsModelList;

	/**
	 * Scratch reference for item rows; a new object is made for each row.
	 */
	SimsItemModel model;
}
