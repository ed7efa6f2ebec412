/*
 * Shows and records payments against a sale. One MakeSalePayment request loads the payment modes,
 * the sale's totals, its past payments and, when no sale was preselected, the list of sale
 * numbers, and onResponceRetrive unpacks the JSON reply by position. The same request also submits
 * a payment, carrying whatever sale id, amount, mode, cheque or draft number and date the static
 * fields hold at that moment. Those static fields and lists outlive a single fragment instance, so
 * a later onCreateView can rebuild the screen from them without a new request. Listeners wired in
 * init fill the fields, and setPaymentMode, setSaleNumber and setListView bind the parsed lists to
 * the views.
 */
package com.beldetia.wms.sims.Fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.sims.Adapter.SimsSalePaymentAdapter;
import com.beldetia.wms.sims.Request.SimsCallRequest;
import com.beldetia.wms.sims.model.SimsMakePaymentModel;
import com.beldetia.wms.sims.model.SimsSalesPaymentModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

/**
 * Replies come back through onResponceRetrive, because every request started here passes this
 * fragment as its listener.
 */
public class SimsMakePaymentFragment extends Fragment implements SOAPRequestListner
{
    App app;
    /**
     * Set to this in onCreateView so the anonymous listeners and request calls can reach the
     * fragment.
     */
    SimsMakePaymentFragment instance;
    View v;
    Spinner spSaleNumber, spPaymentMode;
    RobottoTextView tvTotalPayment, tvPendingPayment, tvBalance, tvSaleNumber, tvEmptyMakePayment;
    RobottoEditText etPaymentAmount, etPaymentDate, etNumber;
    RobottoBoldTextView btnMakePayment, btnClear, tvNumber;
    ListView lvPaymentDetails;
    SimsSalePaymentAdapter adapter;
    /**
     * Formats the date field as day, abbreviated month name and four-digit year, separated by
     * hyphens; the payment request sends the date in this same text form.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Holds the last date picked in the dialog; it seeds the picker, and only calDateListner
     * changes it after init.
     */
    Calendar calDate;
    LinearLayout llNumber;
    /**
     * Copies of calDate's fields taken just before the dialog is built; the month is zero-based,
     * as both Calendar and DatePickerDialog expect.
     */
    int day, month, year;

    /**
     * Values passed to every MakeSalePayment call. Because they are static, the last sale, mode,
     * number and date carry over between instances; Clear and ClearAll put strPaidAmount back to
     * "0", and strSaleId stays null until the arguments or the sale spinner set it.
     */
    static String SaleNumber = "", strPaymentDate = "", strChequeDDNumber = "", strPaymentMode = "", strPaidAmount = "0", strSaleId;
    /**
     * isCheque and isDD are set by the payment-mode listener and decide whether the payment button
     * sends the text typed in etNumber.
     */
    static boolean isCheque, isDD, isClear, isPayment;

    SimsSalesPaymentModel myModel;
    /**
     * Rows from section 2 of the reply; it is static so that the cache check in onCreateView can
     * see rows loaded by an earlier instance.
     */
    static List<SimsSalesPaymentModel> PaymentList;
    /**
     * Parallel lists from section 3 of the reply: the same index holds a sale's number and its id,
     * so a spinner position maps straight to an id.
     */
    static List<String> spSaleNumList, spSaleIdList;
    /**
     * Names from section 0 of the reply, backing the payment mode spinner.
     */
    static List<String> payModeList;
    /**
     * True when the fragment is opened for one known sale; the sale spinner is then hidden, a
     * fixed number is shown and section 3 of the reply is not read.
     */
    boolean isFromList = false;

    /**
     * Models for each payment mode, filled at the same indexes as payModeList.
     */
    static List<SimsMakePaymentModel> list;
    SimsMakePaymentModel model;

    /**
     * Packs a chosen sale's id and number with the mode flag; onCreateView copies them into the
     * static fields.
     */
    public static SimsMakePaymentFragment newInstance(String SaleId, String SaleNumber, boolean isFromList)
    {
        SimsMakePaymentFragment fragment = new SimsMakePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("saleNumber", SaleNumber);
        bundle.putBoolean("isFromList", isFromList);
        bundle.putString("saleId", SaleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used when no sale is given: it stores the currently held static SaleNumber and the id "-1",
     * so if the cache path is not taken the first request goes out with "-1".
     */
    public static SimsMakePaymentFragment newInstance(boolean SalesList)
    {
        SimsMakePaymentFragment fragment = new SimsMakePaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("saleNumber", SaleNumber);
        bundle.putBoolean("isFromList", SalesList);
        bundle.putString("saleId", "-1");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            setHasOptionsMenu(true);
            app = App.getInstance();

            instance = this;
            v = inflater.inflate(R.layout.fragment_sims_make_payment, container, false);


            // The arguments overwrite the static values left by any earlier instance.
            if (getArguments() != null)
            {
                SaleNumber = getArguments().getString("saleNumber");
                strSaleId = getArguments().getString("saleId");
                isFromList = getArguments().getBoolean("isFromList");
            }

            init(v);
            App.fragmentRegister.register(this, "Sales");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Make Payment</font>"));

            // Reuse the data loaded earlier when it is still cached
            if (PaymentList != null && spSaleIdList != null && spSaleNumList != null && payModeList != null && !isFromList)
            {
                if (isFromList)
                {
                    Clear();
                }
                else
                {
                    // ClearAll rebinds the spinners from the cached lists and zeroes the totals
                    // instead of sending a request.
                    ClearAll();
                }
            }
            else
            {
                // The request is sent with the amount held in strPaidAmount, which the field
                // initializer, Clear and ClearAll set to "0".
                new SimsCallRequest(this, true).MakeSalePayment(strSaleId, strPaidAmount, strPaymentMode, strChequeDDNumber, strPaymentDate);
            }
        }
        catch (Exception ex)
        {
            // Any failure here is swallowed, and the view, possibly only partly set up, is still
            // returned.
            ex.getMessage();
        }
        return v;
    }

    /**
     * Binds the views, shows either the spinner or the fixed sale number according to isFromList,
     * starts the date field at today and the amount at "0", then wires the listeners. onCreateView
     * must read isFromList from the arguments before calling this.
     */
    void init(View v)
    {
        try
        {
            llNumber = (LinearLayout) v.findViewById(R.id.llNumber);
            spSaleNumber = (Spinner) v.findViewById(R.id.spSaleNumber);
            spPaymentMode = (Spinner) v.findViewById(R.id.spPaymentMode);
            tvTotalPayment = (RobottoTextView) v.findViewById(R.id.tvTotalPayment);
            tvPendingPayment = (RobottoTextView) v.findViewById(R.id.tvPendingPayment);
            tvBalance = (RobottoTextView) v.findViewById(R.id.tvBalance);
            etPaymentAmount = (RobottoEditText) v.findViewById(R.id.etPaymentAmount);
            etPaymentDate = (RobottoEditText) v.findViewById(R.id.etPaymentDate);
            // Not focusable, so a tap opens the date picker through the click listener instead of
            // the keyboard.
            etPaymentDate.setFocusable(false);
            tvSaleNumber = (RobottoTextView) v.findViewById(R.id.tvSaleNumber);
            tvEmptyMakePayment = (RobottoTextView) v.findViewById(R.id.tvEmptyMakePayment);

            btnMakePayment = (RobottoBoldTextView) v.findViewById(R.id.btnMakePayment);
            btnClear = (RobottoBoldTextView) v.findViewById(R.id.btnClear);
            lvPaymentDetails = (ListView) v.findViewById(R.id.lvPaymentDetails);

            tvNumber = (RobottoBoldTextView) v.findViewById(R.id.tvNumber);
            etNumber = (RobottoEditText) v.findViewById(R.id.etNumber);

            model = new SimsMakePaymentModel();
            myModel = new SimsSalesPaymentModel();

            if (isFromList)
            {
                spSaleNumber.setVisibility(View.GONE);
                tvSaleNumber.setVisibility(View.VISIBLE);
                tvSaleNumber.setText(SaleNumber);
            }
            else
            {
                spSaleNumber.setVisibility(View.VISIBLE);
                tvSaleNumber.setVisibility(View.GONE);
            }

            // cal supplies today's text for the field; calDate is set to now as well, so the first
            // dialog opens on today.
            Calendar cal = Calendar.getInstance();
            calDate = Calendar.getInstance();
            String date = displayFormat.format(cal.getTime()).toString();
            etPaymentDate.setText(date);
            etPaymentAmount.setText("0");
            getClicks();
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Full reset used by the Clear button and the cached path of onCreateView. In sale-picking
     * mode it rebinds the sale spinner, zeroes the three totals and drops the list rows; in
     * single-sale mode it keeps the fixed number and the totals shown. Both modes then rebind the
     * payment modes and set today's date and an amount of "0".
     */
    void ClearAll()
    {
        try
        {
            if (isFromList)
            {
                spSaleNumber.setVisibility(View.GONE);
                tvSaleNumber.setVisibility(View.VISIBLE);
                tvSaleNumber.setText(SaleNumber);
            }
            else
            {
                spSaleNumber.setVisibility(View.VISIBLE);
                tvSaleNumber.setVisibility(View.GONE);
                setSaleNumber();
                tvTotalPayment.setText("0");
                tvPendingPayment.setText("0");
                tvBalance.setText("0");
                lvPaymentDetails.removeAllViewsInLayout();
            }

            setPaymentMode();

            Calendar cal = Calendar.getInstance();
            String date = displayFormat.format(cal.getTime()).toString();
            etPaymentDate.setText(date);
            strPaidAmount = "0";
            etPaymentAmount.setText(strPaidAmount);
        }
        catch (Exception ex)
        {
            ex.getMessage();
        }
    }

    /**
     * Wires every button, spinner and date listener, so it needs the views that init binds just
     * before calling it.
     */
    void getClicks()
    {
        btnClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    isClear = true;
                    ClearAll();
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
        });

        spSaleNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // In single-sale mode the spinner is hidden and its selections are ignored.
                    if (!isFromList)
                    {
                        // Position 0 only records its id and sends nothing; setSaleNumber selects
                        // position 0 after every load, so rebinding never starts another request.
                        // Any other position, say 2, reads index 2 of both parallel lists and
                        // reloads the screen for that sale.
                        if (position != 0)
                        {
                            strSaleId = spSaleIdList.get(position);
                            SaleNumber = spSaleNumList.get(position);
                            new SimsCallRequest(instance, true).MakeSalePayment(strSaleId, strPaidAmount, strPaymentMode, strChequeDDNumber, strPaymentDate);
                        }
                        else
                        {
                            strSaleId = spSaleIdList.get(position);
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        spPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    // The displayed mode name is matched case-insensitively: "Cheque" or "Demand
                    // Draft" shows the number row with a matching label, and any other mode hides
                    // it. The two flags are never both true.
                    if (spPaymentMode.getSelectedItem().toString().equalsIgnoreCase("Cheque"))
                    {
                        llNumber.setVisibility(View.VISIBLE);
                        tvNumber.setText("Cheque Number");
                        isCheque = true;
                        isDD = false;
                    }
                    else if (spPaymentMode.getSelectedItem().toString().equalsIgnoreCase("Demand Draft"))
                    {
                        llNumber.setVisibility(View.VISIBLE);
                        tvNumber.setText("Demand Draft Number");
                        isDD = true;
                        isCheque = false;
                    }
                    else
                    {
                        llNumber.setVisibility(View.GONE);
                        isCheque = false;
                        isDD = false;
                    }
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        etPaymentDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Hides the keyboard before the dialog opens.
                    InputMethodManager inputManager = (InputMethodManager)
                            instance.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(((RobottoEditText) v).getWindowToken(), 0);

                    // Seeding from calDate makes a reopened dialog show the last picked date, not
                    // today.
                    day = calDate.get(Calendar.DAY_OF_MONTH);
                    month = calDate.get(Calendar.MONTH);
                    year = calDate.get(Calendar.YEAR);
                    final DatePickerDialog dialog = new DatePickerDialog(instance.getContext(), calDateListner, year, month, day);
                    // Cancelling only dismisses the dialog, so the field and calDate stay
                    // unchanged.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                }
            }
        });

        btnMakePayment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isPayment = true;
                strPaidAmount = etPaymentAmount.getText().toString();

                // The amount must parse as a number other than 0, decimals included. An empty field
                // is rejected before parseDouble runs.
                if (!strPaidAmount.equalsIgnoreCase("") && Double.parseDouble(strPaidAmount) != 0)
                {
                    // The mode is sent as its displayed name, not as an id.
                    strPaymentMode = spPaymentMode.getSelectedItem().toString();
                    // Only cheque or draft modes send the typed number; any other mode sends an
                    // empty string, so a number left in the hidden row is not submitted.
                    if (isCheque)
                    {
                        strChequeDDNumber = etNumber.getText().toString();
                    }
                    else if (isDD)
                    {
                        strChequeDDNumber = etNumber.getText().toString();
                    }
                    else
                    {
                        strChequeDDNumber = "";
                    }
                    // The date goes out as the text in the field, in displayFormat's pattern.
                    strPaymentDate = etPaymentDate.getText().toString();

                    new SimsCallRequest(instance, true).MakeSalePayment(strSaleId, strPaidAmount, strPaymentMode, strChequeDDNumber, strPaymentDate);
                    // Clear runs right after sending, without waiting for the reply, and puts
                    // strPaidAmount back to "0", so later loads started by the sale spinner send
                    // "0".
                    Clear();
                }
                else
                {
                    Utils.showToast("Kindly enter valid Paid Amount", instance.getContext());
                }
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs again on return because onPause replaces the title.
        App.fragmentRegister.register(this, "Sales");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Make Payment</font>"));
    }

    /**
     * The reply is a JSON array whose sections are read by fixed positions 0 to 3, each checked by
     * its Type field. A reply with fewer sections makes getJSONObject throw; the catch then hides
     * the progress dialog, and any sections already applied stay on screen.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result)
    {
        Log.i("RESULT", "" + result);

        switch (request)
        {
            case MakeSalePayment:
                try
                {
                    JSONArray jsonArray = new JSONArray(result);

                    if (!result.isEmpty())
                    {
                        // Each reply builds fresh lists that replace the static ones.
                        list = new ArrayList<SimsMakePaymentModel>();
                        payModeList = new ArrayList<String>();
                        payModeList.clear();
                        list.clear();

                        // Section 0 rebinds the mode spinner only when it has at least one entry;
                        // otherwise the spinner keeps its previous adapter.
                        if (jsonArray.getJSONObject(0).getString("Type").equalsIgnoreCase("PaymentModes") && jsonArray.getJSONObject(0).getJSONArray("d").length() > 0)
                        {
                            JSONArray payArray = jsonArray.getJSONObject(0).getJSONArray("d");

                            for (int i = 0; i < payArray.length(); i++)
                            {
                                model = new SimsMakePaymentModel();
                                // setPaymentModeName returns the name it stores, and that name
                                // goes into payModeList at the same index as its model in list.
                                String PaymentModeName = model.setPaymentModeName(payArray.getJSONObject(i).optString("PaymentModeName"));
                                payModeList.add(i, PaymentModeName);
                                list.add(i, model);
                            }
                            setPaymentMode();
                        }

                        if (jsonArray.getJSONObject(1).getString("Type").equalsIgnoreCase("SaleMakePaymentDetails"))
                        {
                            // In section 1, d is an object rather than an array; its three amounts
                            // are shown as the server's strings, unformatted.
                            tvPendingPayment.setText(jsonArray.getJSONObject(1).getJSONObject("d").getString("PendingAmount"));
                            tvBalance.setText(jsonArray.getJSONObject(1).getJSONObject("d").getString("Balance"));
                            tvTotalPayment.setText(jsonArray.getJSONObject(1).getJSONObject("d").getString("TotalPayment"));
                        }

                        if (jsonArray.getJSONObject(2).getString("Type").equalsIgnoreCase("SalePaymentDetails"))
                        {
                            if (jsonArray.getJSONObject(2).getJSONArray("d").length() > 0)
                            {
                                JSONArray saleArray = jsonArray.getJSONObject(2).getJSONArray("d");

                                // A new list replaces PaymentList only when the reply has rows.
                                PaymentList = new ArrayList<SimsSalesPaymentModel>();
                                PaymentList.clear();

                                for (int i = 0; i < saleArray.length(); i++)
                                {
                                    myModel = new SimsSalesPaymentModel();
                                    myModel.setDate(saleArray.getJSONObject(i).optString("Date"));
                                    myModel.setMethod(saleArray.getJSONObject(i).optString("Method"));
                                    myModel.setPayment(saleArray.getJSONObject(i).optString("Payment"));
                                    myModel.setChequeDDNumber(saleArray.getJSONObject(i).optString("ChequeDDNumber"));
                                    PaymentList.add(i, myModel);
                                }
                                setListView();
                            }
                            else
                            {
                                // No payment rows means the list is hidden and the empty-state
                                // text is shown.
                                Utils.hideProgressDialog();
                                lvPaymentDetails.setVisibility(View.GONE);
                                tvEmptyMakePayment.setVisibility(View.VISIBLE);
                            }
                        }

                        // Section 3 is read only in sale-picking mode, so a single-sale reply with
                        // three sections is enough.
                        if (!isFromList)
                        {
                            if (jsonArray.getJSONObject(3).getString("Type").equalsIgnoreCase("SaleNumber") && jsonArray.getJSONObject(3).getJSONArray("d").length() > 0)
                            {
                                JSONArray saleArray = jsonArray.getJSONObject(3).getJSONArray("d");

                                // Both lists are rebuilt index by index from the same rows, which
                                // keeps each number paired with its id.
                                spSaleNumList = new ArrayList<String>();
                                spSaleNumList.clear();
                                spSaleIdList = new ArrayList<String>();
                                spSaleIdList.clear();
                                for (int i = 0; i < saleArray.length(); i++)
                                {
                                    spSaleNumList.add(i, saleArray.getJSONObject(i).optString("SaleNumber"));
                                    spSaleIdList.add(i, saleArray.getJSONObject(i).optString("SaleID"));
                                }
                                setSaleNumber();
                            }
                        }
                    }
                    else
                    {
                        Utils.hideProgressDialog();
                    }
                }
                catch (Exception ex)
                {
                    ex.getMessage();
                    Utils.hideProgressDialog();
                }
                // These run after both success and failure, so a failed parse may hide the
                // progress dialog twice.
                isClear = false;
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Stores the picked date in calDate, so the next dialog opens on it, and writes it to the
     * field; the picker's zero-based month matches Calendar.MONTH.
     */
    DatePickerDialog.OnDateSetListener calDateListner = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int Year, int MonthOfYear, int DayOfMonth)
        {
            calDate.set(Calendar.YEAR, Year);
            calDate.set(Calendar.MONTH, MonthOfYear);
            calDate.set(Calendar.DAY_OF_MONTH, DayOfMonth);
            etPaymentDate.setText(displayFormat.format(calDate.getTime()));
        }
    };

    /**
     * Builds a new adapter over payModeList, which must not be null: a reply or the cached path of
     * onCreateView sets it first. Selecting position 0 makes the mode listener decide again
     * whether the number row shows.
     */
    void setPaymentMode()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (instance.getActivity(), android.R.layout.simple_spinner_dropdown_item, payModeList);
        spPaymentMode.setAdapter(adapter);
        spPaymentMode.setSelection(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds the sale spinner to spSaleNumList; the positions match spSaleIdList because the two
     * lists are filled together.
     */
    void setSaleNumber()
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (instance.getActivity(), android.R.layout.simple_spinner_dropdown_item, spSaleNumList);
        spSaleNumber.setAdapter(adapter);
        spSaleNumber.setSelection(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the list in place of the empty-state text, with a new adapter over PaymentList each
     * time.
     */
    void setListView()
    {
        tvEmptyMakePayment.setVisibility(View.GONE);
        lvPaymentDetails.setVisibility(View.VISIBLE);
        adapter = new SimsSalePaymentAdapter(this, PaymentList, R.layout.row_sims_sale_payment_details);
        lvPaymentDetails.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Lighter reset used after a submit: it keeps the chosen sale and the totals, and only resets
     * the mode, date and amount.
     */
    void Clear()
    {
        setPaymentMode();
        Calendar cal = Calendar.getInstance();
        String date = displayFormat.format(cal.getTime()).toString();
        etPaymentDate.setText(date);
        strPaidAmount = "0";
        etPaymentAmount.setText(strPaidAmount);
    }

    /**
     * menu.clear removes every item, so this screen shows no options; the title is set both before
     * and after the super call.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Make Payment</font>"));
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Make Payment</font>"));
        menu.clear();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">My Task</font>"));
    }
}
