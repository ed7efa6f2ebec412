/*
 * Shows sales that still have money owed, filtered by date range, contact, account and sale
 * number, in a pull-to-refresh list inside a sliding search drawer. On creation the view is built,
 * the drawer fields are wired and a request for the account and contact lists is sent. The reply
 * to that request fills both spinners, takes the first entry of each and starts the first
 * pending-payment search. Pull to refresh and the drawer's search button send the same search,
 * built from the date text, the two selected ids kept in static fields and the sale-number text.
 * Replies arrive through the two onResponceRetrive callbacks, which build model lists and then
 * fill the list, switch the container to SimsSalesDetailsFragment, or show a popup for emailing a
 * sale bill.
 */
package com.beldetia.wms.sims.Fragment;

import android.content.Context;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.sims.Adapter.SimsSalesPendingPaymentAdapter;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.Request.SimsRequestListner;
import com.beldetia.wms.sims.model.SimsDetailsModel;
import com.beldetia.wms.sims.model.SimsItemModel;
import com.beldetia.wms.sims.model.SimsModel;
import com.beldetia.wms.sims.model.SimsSalesPaymentModel;
import com.beldetia.wms.sims.model.SimsSearchModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the date-range picker callback, the receiver for both request listener types, and the
 * drawer interaction listener, so every reply and picker result comes back to this one object.
 */
public class SimsPendingPaymentFragment extends Fragment implements DatePickerDialog.OnDateSetListener, SOAPRequestListner, SimsRequestListner, SlidingDrawer.OnInteractListener {

    SimsModel modelAccount, modelContact;

    Spinner spAccount, spContact;
    List<String> arrayAccountName, arrayContactName;

    /**
     * Model lists for the two spinners, kept index-aligned with arrayAccountName and
     * arrayContactName so that a spinner position picks the model at the same index.
     */
    List<SimsModel> myListAccount, myListContact;

    /**
     * Payment rows of the last sale details reply; being public static, the list outlives this
     * instance and is reachable from other classes.
     */
    public static List<SimsSalesPaymentModel> sspModelList;

    /**
     * Current filter ids sent with every search. They are static, so all instances of this
     * fragment share and overwrite them; they stay null until the dropdown reply or a spinner pick
     * sets them.
     */
    static String strSelectContactId;
    static String strSelectAccountId;

    EditText etSaleNumber, etDate;

    JsonParserUniversal jParser;
    /**
     * Rows from the latest pending-payment search, replaced on each reply and handed to the list
     * adapter in setListView.
     */
    static List<SimsSearchModel> simsSearchModelList;

    PullToRefreshListView lvContacts;
    SimsSearchModel searchSalesModel;
    SimsItemModel model;

    SimsDetailsModel detailsModel;
    /**
     * Header and item rows of the last sale details reply, public static like sspModelList.
     */
    public static List<SimsDetailsModel> detailsModelList;
    public static List<SimsItemModel> itemDetailsModelList;

    SimsSalesPendingPaymentAdapter adapter;
    SlidingDrawer mSlidingDrawer;

    /**
     * Set to this in onCreateView; listeners and the popup code use it for the context and as the
     * date picker callback.
     */
    SimsPendingPaymentFragment instance;

    View v;

    RobottoTextView tvSearch;

    App app;

    SimsSalesPaymentModel sspModel;
    PopupWindow popup;

    /**
     * Customer email and sale id from the last details reply or sendEmail call; strSaleId holds -1
     * until one of those sets it.
     */
    static String strEmail;

    /**
     * Sale numbers of the latest search, in the same order as simsSearchModelList.
     */
    static List<String> saleNumList;
    static String strSaleId = "-1";

    RobottoTextView emptyView;

    /**
     * Today's date in dd-MMM-yyyy form, used as the end of the default range.
     */
    String singleDate;

    /**
     * date is the default range text: the date 36 months back, one space, then today.
     * initDrawerView writes it into the date field.
     */
    String date, time;

    /**
     * Creates the fragment with no arguments bundle; all setup happens in onCreateView.
     */
    public static SimsPendingPaymentFragment newInstance() {
        SimsPendingPaymentFragment simsSalesFragment = new SimsPendingPaymentFragment();

        return simsSalesFragment;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Pending Payment</font>"));

        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after the super call leaves the menu this fragment receives empty, so the
        // action bar shows only the title.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 0 until the date field has opened the picker once. The first touch opens the default
     * 36-month range; later touches reopen it at the range parsed from the field text.
     */
    int datecount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {

            v = inflater.inflate(R.layout.fragment_sims_sales_search, container, false);

            App.fragmentRegister.register(this, "Pending Payment");

            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Pending Payment</font>"));
            setHasOptionsMenu(true);

            // The default range must be built before initDrawerView, which writes it into the date
            // field.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat stf = new SimpleDateFormat("HH:mm");

            singleDate = sdf.format(c.getTime());

            // Steps back three years; when that day does not exist in the target month,
            // Calendar.add moves it to the last day of that month.
            c.add(Calendar.MONTH, -36);

            date = sdf.format(c.getTime()) + " " + singleDate;
            time = stf.format(c.getTime());

            app = App.getInstance();

            instance = this;

            app.globalData.GetAllInfo();
            jParser = new JsonParserUniversal();

            lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);

            emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
            // initDrawerView must run before the dropdown request, because that reply reads etDate
            // and etSaleNumber and fills spAccount and spContact.
            initDrawerView(v);

            new SimsCallRequest(this, true).GetSalesDDLData();

            App.fragmentRegister.register(this, "Pending Payment");

            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Pending Payment</font>"));

            // Pull to refresh repeats the search with the drawer's current values; its reply ends
            // the refresh through setListView or the empty-result branch.
            lvContacts.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // pendingpayment search
                    new SimsCallRequest(SimsPendingPaymentFragment.this, true).SearchSalesDataPendingPayment(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etSaleNumber.getText().toString());
                }
            });
        } catch (Exception e) {
            // Any exception during setup is swallowed and v is still returned, however far setup
            // got.
            e.getMessage();
        }

        return v;
    }

    boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with a view reruns initDrawerView, which re-finds the drawer views,
        // resets the date field to the default range and re-attaches the listeners.
        isVisible = isVisibleToUser;

        if (isVisible && getView() != null) {
            try {
                initDrawerView(v);
            } catch (Exception e) {
                e.getMessage();

            }

        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day, int yearEnd, int monthEnd, int dayEnd, int extra) {
        try {
            // The picker's month values go straight into Calendar.MONTH, so both are zero-based.
            // Each Calendar keeps the current time of day, but only the date part is formatted.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);

            Calendar cal2 = Calendar.getInstance();
            cal2.set(Calendar.YEAR, yearEnd);
            cal2.set(Calendar.MONTH, monthEnd);
            cal2.set(Calendar.DAY_OF_MONTH, dayEnd);

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

            String fromDate = sdf.format(cal.getTime());
            String toDate = sdf.format(cal2.getTime());

            // The two dates are joined by one space, the same layout the date field's touch
            // handler splits on, so the picker can reopen at this range.
            etDate.setText(fromDate + " " + toDate);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result) {

        Log.i("RESULT", "" + result);
        switch (request) {

            case GetSalesDetails:
                try {
                    // Text that is not a JSON array makes this throw, and the catch then hides the
                    // progress dialog and ends the refresh.
                    JSONArray jArray = new JSONArray(result);
                    if (!result.isEmpty()) {
                        // The response is read by position. Element 0 is the sale header, element
                        // 1 its items and element 2 its payments, and each is checked against its
                        // Type tag. An empty header block leaves the header list as it was after
                        // the previous response; the item and payment lists are always replaced.
                        if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("SaleMaiDetails")) {
                            if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {

                                JSONArray dArray = jArray.getJSONObject(0).getJSONArray("d");
                                // A new list is made for each header reply, and rows are added at
                                // their JSON index so list order matches the reply.
                                detailsModelList = new ArrayList<SimsDetailsModel>();
                                detailsModelList.clear();
                                for (int i = 0; i < dArray.length(); i++) {

                                    detailsModel = new SimsDetailsModel();

                                    detailsModel.setCustomerName(dArray.getJSONObject(i).optString("CustomerName"));
                                    detailsModel.setSaleNumber(dArray.getJSONObject(i).optString("SaleNumber"));
                                    detailsModel.setCustomerContactNo(dArray.getJSONObject(i).optString("CustomerContactNo"));
                                    detailsModel.setTotal(dArray.getJSONObject(i).optString("Total"));
                                    detailsModel.setCustomerAddress(dArray.getJSONObject(i).optString("CustomerAddress"));
                                    detailsModel.setCustomerEmail(dArray.getJSONObject(i).optString("CustomerEmail"));
                                    detailsModel.setPendingPayment(dArray.getJSONObject(i).optString("PendingPayment"));
                                    detailsModel.setDate(dArray.getJSONObject(i).optString("Date"));
                                    detailsModel.setTotalTax(dArray.getJSONObject(i).optString("TotalTax"));

                                    detailsModelList.add(i, detailsModel);
                                }
                            }

                            if (jArray.getJSONObject(1).getString("Type").equalsIgnoreCase("SaleItems")) {
                                // The item list is replaced whenever element 1 carries the
                                // SaleItems tag, even when its d array is empty.
                                itemDetailsModelList = new ArrayList<SimsItemModel>();
                                if (jArray.getJSONObject(1).getJSONArray("d").length() > 0) {

                                    JSONArray dArray2 = jArray.getJSONObject(1).getJSONArray("d");
                                    itemDetailsModelList.clear();
                                    for (int j = 0; j < dArray2.length(); j++) {

                                        model = new SimsItemModel();

                                        model.setProductName(dArray2.getJSONObject(j).optString("ProductName"));
                                        model.setQuantity(dArray2.getJSONObject(j).optString("Quantity"));
                                        model.setReportDiscount(dArray2.getJSONObject(j).optString("ReportDiscount"));
                                        model.setDiscount(dArray2.getJSONObject(j).optString("Discount"));
                                        model.setSalePrice(dArray2.getJSONObject(j).optString("SalePrice"));
                                        // The reply's OriginalTotal is what gets stored as the
                                        // item total.
                                        model.setTotal(dArray2.getJSONObject(j).optString("OriginalTotal"));

                                        itemDetailsModelList.add(j, model);
                                    }
                                }
                            }

                            // The payment list is replaced under the same rule as the item list.
                            // After this block the container is switched to
                            // SimsSalesDetailsFragment, which happens only when element 0 carries
                            // the SaleMaiDetails tag.
                            if (jArray.getJSONObject(2).getString("Type").equalsIgnoreCase("SalePayment")) {
                                sspModelList = new ArrayList<SimsSalesPaymentModel>();
                                if (jArray.getJSONObject(2).getJSONArray("d").length() > 0) {

                                    JSONArray dArray2 = jArray.getJSONObject(2).getJSONArray("d");
                                    sspModelList.clear();
                                    for (int j = 0; j < dArray2.length(); j++) {

                                        sspModel = new SimsSalesPaymentModel();

                                        sspModel.setDate(dArray2.getJSONObject(j).optString("Date"));
                                        sspModel.setMethod(dArray2.getJSONObject(j).optString("Method"));
                                        sspModel.setPayment(dArray2.getJSONObject(j).optString("Payment"));
                                        sspModel.setChequeDDNumber(dArray2.getJSONObject(j).optString("ChequeDDNumber"));

                                        sspModelList.add(j, sspModel);
                                    }
                                }
                            }

                            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(SimsSalesDetailsFragment.newInstance(false), R.id.container);

                        }
                    } else {
                        Utils.hideProgressDialog();
                        lvContacts.onRefreshComplete();
                    }
                } catch (Exception e) {
                    lvContacts.onRefreshComplete();
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                // Ending refresh and progress here covers every path through this case, including
                // the one that switches fragments.
                lvContacts.onRefreshComplete();
                Utils.hideProgressDialog();
                break;

            case GetSalesDDLData:

                try {
                    JSONArray jArray = new JSONArray(result);
                    if (!result.isEmpty()) {
                        // Reset first so that a reply without an account block leaves the account
                        // id null when the first search is sent.
                        myListAccount = null;
                        if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("Account")) {
                            if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {

                                myListAccount = new ArrayList<SimsModel>();
                                arrayAccountName = new ArrayList<String>();

                                arrayAccountName.clear();
                                myListAccount.clear();

                                JSONArray account = jArray.getJSONObject(0).getJSONArray("d");

                                for (int i = 0; i < account.length(); i++) {
                                    modelAccount = new SimsModel();

                                    // The spinner label comes from the value setName returns.
                                    String a_Name = modelAccount.setName(account.getJSONObject(i).optString("Name"));

                                    modelAccount.setAccountID(account.getJSONObject(i).optString("AccountID"));

                                    myListAccount.add(i, modelAccount);
                                    arrayAccountName.add(i, a_Name);
                                }
                                // Fills the account spinner only when element 0 is tagged Account
                                // and has rows.
                                setAccount();
                            }
                        }

                        if (jArray.getJSONObject(1).getString("Type").equalsIgnoreCase("Client")) {
                            if (jArray.getJSONObject(1).getJSONArray("d").length() > 0) {

                                myListContact = new ArrayList<SimsModel>();
                                arrayContactName = new ArrayList<String>();

                                arrayContactName.clear();
                                myListContact.clear();

                                JSONArray contact = jArray.getJSONObject(1).getJSONArray("d");

                                for (int i = 0; i < contact.length(); i++) {
                                    modelContact = new SimsModel();

                                    String c_Name = modelContact.setName(contact.getJSONObject(i).optString("Name"));
                                    modelContact.setLeadID(contact.getJSONObject(i).optString("LeadID"));
                                    myListContact.add(i, modelContact);
                                    arrayContactName.add(i, c_Name);
                                }
                                setContact();

                                // The first search needs a contact list: it runs only when element
                                // 1 is tagged Client and has rows. Example: accounts with ids 7
                                // and 9 and one contact with lead id 3 give contact id 3 and
                                // account id 7, and the search goes out with those plus the
                                // current date and sale-number text.
                                strSelectContactId = myListContact.get(0).getLeadID();
                                strSelectAccountId = myListAccount != null ? myListAccount.get(0).getAccountID() : null;

                                new SimsCallRequest(this, true).SearchSalesDataPendingPayment(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etSaleNumber.getText().toString());

                            }
                        }

                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }

                Utils.hideProgressDialog();

                break;

            case SearchSalesDataPendingPayment:
                try {

                    JSONArray jArray = new JSONArray(result);

                    Log.i("TAG", "TAG : First Start");
                    // Both lists are rebuilt for each reply, and saleNumList stays index-aligned
                    // with simsSearchModelList.
                    simsSearchModelList = new ArrayList<SimsSearchModel>();
                    saleNumList = new ArrayList<String>();

                    simsSearchModelList.clear();

                    // Each element of the top-level array is one sale row; a missing key becomes
                    // an empty string through optString.
                    if (jArray.length() > 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            searchSalesModel = new SimsSearchModel();

                            searchSalesModel.setSaleID(jArray.getJSONObject(i).optString("SaleID"));
                            String saleNum = searchSalesModel.setSaleNumber(jArray.getJSONObject(i).optString("SaleNumber"));
                            searchSalesModel.setName(jArray.getJSONObject(i).optString("Name"));
                            searchSalesModel.setDate(jArray.getJSONObject(i).optString("Date"));
                            searchSalesModel.setTotal(jArray.getJSONObject(i).optString("Total"));
                            searchSalesModel.setPendingPayment(jArray.getJSONObject(i).optString("PendingPayment"));
                            searchSalesModel.setIsPaymentPending(jArray.getJSONObject(i).optString("IsPaymentPending"));
                            searchSalesModel.setTotalPayment(jArray.getJSONObject(i).optString("TotalPayment"));

                            simsSearchModelList.add(i, searchSalesModel);
                            saleNumList.add(i, saleNum);
                        }
                        // Hands the finished list to the adapter and ends the refresh and progress
                        // dialog.
                        setListView();
                    } else {
                        // An empty result clears the list and shows the empty view.
                        lvContacts.setAdapter(null);
                        emptyView.setVisibility(View.VISIBLE);
                        Utils.hideProgressDialog();
                        lvContacts.onRefreshComplete();
                    }

                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    lvContacts.onRefreshComplete();
                    e.getMessage();
                }
                break;

            case SendSaleBillEmail:

                try {
                    // A reply of 0, compared without case, counts as a failed send; any other text
                    // is reported as sent.
                    if (result.toString().equalsIgnoreCase("0")) {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please Resend Email", instance.getContext());
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Email Sent Successfully!", instance.getContext());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    lvContacts.onRefreshComplete();
                    e.getMessage();
                }

                lvContacts.onRefreshComplete();
                Utils.hideProgressDialog();

                break;

            default:
                break;
        }

    }

    /**
     * Finds the drawer's views under the given root, fills the date field with the default range,
     * and wires the spinner, search button and date field listeners. It reruns on each visible
     * hint, and the single-listener setters replace the earlier listeners rather than adding more.
     */
    void initDrawerView(View v) {
        try {
            jParser = new JsonParserUniversal();

            etDate = (EditText) v.findViewById(R.id.etFromDate);
            etDate.setText(date);
            mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);

            mSlidingDrawer.setOnInteractListener(this);
            etSaleNumber = (EditText) v.findViewById(R.id.etSaleNumber);

            spContact = (Spinner) v.findViewById(R.id.spContact);
            spAccount = (Spinner) v.findViewById(R.id.spAccount);
            tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);
        } catch (Exception e) {
            e.getMessage();

        }
        // Runs outside the try, so an exception here reaches the caller, whose own catch swallows
        // it.
        getSpinnerSelection();
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer closes before the search so the result list is in view while the
                // request runs.
                mSlidingDrawer.closeDrawer();
                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);

                new SimsCallRequest(SimsPendingPaymentFragment.this, true).SearchSalesDataPendingPayment(etDate.getText().toString(), strSelectContactId, strSelectAccountId, etSaleNumber.getText().toString());
            }
        });


        etDate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {

                    // The first touch and every later touch take different branches. Only
                    // ACTION_DOWN opens a picker, so a single tap opens one dialog.
                    if (datecount == 0) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hide the soft keyboard
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            // This first opening ignores the field text and offers 36 months back
                            // to today, the same span the field was filled with.
                            Calendar fromDate = Calendar.getInstance();
                            fromDate.add(Calendar.MONTH, -36);

                            Calendar toDate = Calendar.getInstance();

                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(instance,
                                    fromDate.get(Calendar.YEAR),
                                    fromDate.get(Calendar.MONTH),
                                    fromDate.get(Calendar.DAY_OF_MONTH),
                                    toDate.get(Calendar.YEAR), toDate.get(Calendar.MONTH),
                                    toDate.get(Calendar.DAY_OF_MONTH), false, 0);
                            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                            datecount = 1;
                        }
                    } else {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hide the soft keyboard
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            int x = 0, y = 0, z = 0, x2 = 0, y2 = 0, z2 = 0;
                            String day;

                            // The field text is split on its space into start and end dates. Text
                            // without a space makes a[1] throw, and the catch then skips the
                            // picker.
                            String getFullDate = etDate.getText().toString();

                            String fromDate = getFullDate;
                            String toDate = null;

                            if (getFullDate.contains("")) {
                                String[] a = getFullDate.split(" ");
                                fromDate = a[0];
                                toDate = a[1];
                            }

                            // Each date is dd-MMM-yyyy: part 0 is the day (z), part 1 the month
                            // name, part 2 the year (x). A part that is not a number makes
                            // parseInt throw, and no picker is shown.
                            if (fromDate.contains("-")) {
                                String[] value = fromDate.split("-");
                                z = Integer.parseInt(value[0]);
                                day = value[1];
                                x = Integer.parseInt(value[2]);

                                // English three-letter month abbreviations are mapped here, other
                                // names through Utils.monthFromName. Any other text leaves y at 0.
                                switch (day) {
                                    case "Jan":
                                        y = 1;
                                        break;
                                    case "Feb":
                                        y = 2;
                                        break;
                                    case "Mar":
                                        y = 3;
                                        break;
                                    case "Apr":
                                        y = 4;
                                        break;
                                    case "May":
                                        y = 5;
                                        break;
                                    case "Jun":
                                        y = 6;
                                        break;
                                    case "Jul":
                                        y = 7;
                                        break;
                                    case "Aug":
                                        y = 8;
                                        break;
                                    case "Sep":
                                        y = 9;
                                        break;
                                    case "Oct":
                                        y = 10;
                                        break;
                                    case "Nov":
                                        y = 11;
                                        break;
                                    case "Dec":
                                        y = 12;
                                        break;
                                    default:
                                        y = Utils.monthFromName(day);
                                        break;
                                }
                            }

                            // The end date is parsed the same way into z2, y2 and x2.
                            if (toDate.contains("-")) {
                                String[] value = toDate.split("-");
                                z2 = Integer.parseInt(value[0]);
                                day = value[1];
                                x2 = Integer.parseInt(value[2]);

                                switch (day) {
                                    case "Jan":
                                        y2 = 1;
                                        break;
                                    case "Feb":
                                        y2 = 2;
                                        break;
                                    case "Mar":
                                        y2 = 3;
                                        break;
                                    case "Apr":
                                        y2 = 4;
                                        break;
                                    case "May":
                                        y2 = 5;
                                        break;
                                    case "Jun":
                                        y2 = 6;
                                        break;
                                    case "Jul":
                                        y2 = 7;
                                        break;
                                    case "Aug":
                                        y2 = 8;
                                        break;
                                    case "Sep":
                                        y2 = 9;
                                        break;
                                    case "Oct":
                                        y2 = 10;
                                        break;
                                    case "Nov":
                                        y2 = 11;
                                        break;
                                    case "Dec":
                                        y2 = 12;
                                        break;
                                    default:
                                        y2 = Utils.monthFromName(day);
                                        break;
                                }
                            }

                            // Months were mapped 1-based, so y - 1 and y2 - 1 give the picker
                            // zero-based months. Example: a start date with day 05 and month Mar
                            // gives z = 5 and y = 3, and the picker receives month 2.
                            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(instance, x, y - 1, z, x2, y2 - 1, z2, false, 0);

                            datePickerDialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                            // Any non-zero value keeps later touches on the parsing branch.
                            datecount = 2;
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                // Returning false leaves the touch unconsumed, so the EditText still handles it as
                // usual.
                return false;
            }
        });

    }

    /**
     * In this overload a GetSalesDetails reply is used to prepare the bill email, not the details
     * screen. Only SaleID and CustomerEmail are read from the header rows.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result, boolean isSaveDb) {
        switch (request) {

            case GetSalesDetails:
                try {
                    JSONArray jArray = new JSONArray(result);
                    if (!result.isEmpty()) {
                        if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("SaleMaiDetails")) {
                            if (jArray.getJSONObject(0).getJSONArray("d").length() > 0) {

                                JSONArray dArray = jArray.getJSONObject(0).getJSONArray("d");
                                detailsModelList = new ArrayList<SimsDetailsModel>();
                                detailsModelList.clear();
                                for (int i = 0; i < dArray.length(); i++) {

                                    detailsModel = new SimsDetailsModel();

                                    // The setters' return values go into the static strSaleId and
                                    // strEmail. With several rows, the last row's values reach the
                                    // popup.
                                    strSaleId = detailsModel.setSaleId(dArray.getJSONObject(i).optString("SaleID"));
                                    strEmail = detailsModel.setCustomerEmail(dArray.getJSONObject(i).optString("CustomerEmail"));

                                    detailsModelList.add(i, detailsModel);
                                }
                                // The popup is shown only when sendEmail returns a window;
                                // emptyView supplies the window token used to center it on screen.
                                popup = sendEmail(strSaleId, strEmail);
                                if (popup != null) {
                                    popup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                }

                            } else {
                                Utils.hideProgressDialog();
                            }
                        } else {
                            Utils.hideProgressDialog();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Builds a popup with an email field filled with the customer address and a send button. The
     * button sends saleId with the trimmed, possibly edited address when Utils.isValidEmail
     * accepts it, and shows a toast otherwise; the popup closes in both cases. The window is also
     * kept in the popup field, which the click handler dismisses.
     */
    PopupWindow sendEmail(final String saleId, final String customerEmail) {

        try {

            LinearLayout viewGroup = (LinearLayout) instance.getActivity().findViewById(R.id.llPopupSimsEmail);
            LayoutInflater inflater = (LayoutInflater) instance.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_sims_email, viewGroup);

            final RobottoEditText etEmail = (RobottoEditText) popupView.findViewById(R.id.etEmail);
            RobottoTextView btnSendEmail = (RobottoTextView) popupView.findViewById(R.id.btnSendEmail);

            strSaleId = saleId;
            strEmail = customerEmail;
            etEmail.setText(customerEmail);

            btnSendEmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        String emailId = etEmail.getText().toString().trim();

                        if (Utils.isValidEmail(emailId)) {
                            new SimsCallRequest(SimsPendingPaymentFragment.this, true).SendSaleBillEmail(saleId, emailId);
                        } else {
                            Utils.showToast("Invalid Email Address", instance.getContext());
                        }
                        popup.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });

            // Creating the PopupWindow
            popup = new PopupWindow(instance.getActivity());
            popup.setContentView(popupView);
            popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // Focusable so the email field inside the popup can take keyboard input.
            popup.setFocusable(true);

        } catch (Exception e) {
            e.getMessage();
        }

        return popup;
    }


    /**
     * arrayAccountName must be filled before this call. The spinner lists labels in list order, so
     * its positions match myListAccount.
     */
    void setAccount() {

        ArrayAdapter<String> spinnerAccountAdapter = new ArrayAdapter<String>(instance.getActivity(),
                android.R.layout.simple_spinner_dropdown_item, arrayAccountName);

        spAccount.setAdapter(spinnerAccountAdapter);
        spinnerAccountAdapter.notifyDataSetChanged();

    }

    /**
     * Same as setAccount for contacts; positions match myListContact.
     */
    void setContact() {

        ArrayAdapter<String> spinnerContactAdapter = new ArrayAdapter<String>(instance.getActivity(),
                android.R.layout.simple_spinner_dropdown_item, arrayContactName);

        spContact.setAdapter(spinnerContactAdapter);
        spinnerContactAdapter.notifyDataSetChanged();

    }

    /**
     * The two spinners reset each other. Picking any contact other than the first sets the account
     * spinner and id back to the first entry, and the reverse holds for accounts. So at most one
     * spinner holds a choice other than its first entry at any time.
     */
    void getSpinnerSelection() {

        spContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Before the dropdown reply the model list is null and a pick is ignored.
                    if (myListContact != null) {
                        strSelectContactId = myListContact.get(position).getLeadID();

                        if (position != 0) {
                            strSelectAccountId = myListAccount.get(0).getAccountID();
                            spAccount.setSelection(0);
                        }
                    }

                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // With nothing selected, the filter falls back to the first contact.
                strSelectContactId = myListContact.get(0).getLeadID();

            }
        });


        spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (myListAccount != null) {
                        strSelectAccountId = myListAccount.get(position).getAccountID();

                        if (position != 0) {
                            strSelectContactId = myListContact.get(0).getLeadID();
                            spContact.setSelection(0);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // With nothing selected, the filter falls back to the first account.
                strSelectAccountId = myListAccount.get(0).getAccountID();

            }
        });
    }

    /**
     * Required by the drawer's OnInteractListener; opening and closing need no action here.
     */
    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    /**
     * Builds a new adapter over the current search list with this fragment and the row layout,
     * hides the empty view, then ends the progress dialog and the refresh.
     */
    void setListView() {
        adapter = new SimsSalesPendingPaymentAdapter(this, simsSearchModelList, R.layout.row_sims_sales_search_layout);
        emptyView.setVisibility(View.GONE);
        lvContacts.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Utils.hideProgressDialog();
        lvContacts.onRefreshComplete();
    }
}
