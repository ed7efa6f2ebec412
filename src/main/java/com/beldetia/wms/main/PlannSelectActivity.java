/*
 * Shows a company's subscription packages, lets the user pick a package and a duration, and then
 * drives the payment request. onCreate asks CallRequests for the plans. Every reply comes back
 * through onResponceRetrive, keyed by request type, which fills pArray or duArray and starts the
 * next step. The flow runs: plan list, tap on a plan, duration request, duration dialog, payment
 * request, then either a free confirmation call or a hand-off to NewPayPalActivity. The listeners
 * set the selectedPlan and selDuration indexes, and later replies read them again, so they must
 * still point at the rows the user chose.
 */
package com.beldetia.wms.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.adapter.PlanAdapter;
import com.beldetia.wms.models.Duration;
import com.beldetia.wms.models.Packages;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlannSelectActivity extends FragmentActivity
        implements SOAPRequestListner, PullToRefreshListView.OnRefreshListener {

    App app;
    PlanAdapter planAdapter;
    PlannSelectActivity instance;
    String countryCode, companyId;

    PullToRefreshListView lstPlan;
    JsonParserUniversal jParser;
    TextView tvEmpty;
    ProgressBar pBar;
    HashMap<String, String> map;
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_selection);
        this.instance = this;
        jParser = new JsonParserUniversal();
        this.app = App.getInstance();
        map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // SettingsFragment's upgrade row sets countryCode and companyId from App.mainUser, and
        // both go into every plan, duration and payment request below.
        countryCode = getIntent().getStringExtra("countryCode");
        companyId = getIntent().getStringExtra("companyId");
        lstPlan = (PullToRefreshListView) findViewById(R.id.lvPlans);
        tvEmpty = (TextView) findViewById(R.id.emptyElement);
        // The progress dialog shown here is hidden at the end of onResponceRetrive, whatever the
        // reply or request type.
        Utils.showProgressDialog(this);
        new CallRequests(this).getSubscriptionPlan(countryCode, companyId);

        lstPlan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                           @Override
                                           public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                               // The clicked position is shifted down by one before
                                               // indexing pArray, so position 1 selects pArray
                                               // index 0. The result stays in selectedPlan for the
                                               // payment steps that follow.
                                               selectedPlan = i - 1;

                                               Utils.showProgressDialog(instance);
                                               new CallRequests(instance).getSubScriptionDuration(pArray.get(selectedPlan).PackageID, countryCode);
                                           }
                                       }
        );
        lstPlan.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh reloads the durations of the last chosen plan, not the plan
                // list. Before any tap, selectedPlan is still 0, so the first package is used. The
                // reply reopens the duration dialog.
                flag = 10;
                new CallRequests(instance).getSubScriptionDuration(pArray.get(selectedPlan).PackageID, countryCode);
                getActionBar().setTitle(Html
                        .fromHtml("<font color=\"#FFFFFF\">BELDETIA WMS</font>"));

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">BELDETIA WMS</font>"));
    }

    /**
     * The activity's own refresh callback only resets the white action-bar title; the list uses
     * the anonymous listener set in onCreate.
     */
    @Override
    public void onRefresh() {
        getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">BELDETIA WMS</font>"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getActionBar().setTitle(Html
                .fromHtml("<font color=\"#FFFFFF\">BELDETIA WMS</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Packages parsed from the last getSubscriptionPlan reply, in reply order; this list backs the
     * adapter and is indexed by selectedPlan.
     */
    ArrayList<Packages> pArray = new ArrayList<>();

    /**
     * Index into pArray of the plan last tapped. The item click listener sets it; the refresh
     * listener, the dialog's assign button and the getPaymentRequest reply read it.
     */
    int selectedPlan = 0;

    /**
     * Receives each CallRequests reply, and the request type picks the branch. After the switch,
     * the pull-to-refresh state and the progress dialog are always closed, so branches that hide
     * the dialog early just repeat it. An empty reply skips parsing in every branch except
     * getPaymentSuccess, which shows a failure toast.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String responce) {

        switch (requests) {

            case getSubscriptionPlan:
                try {
                    if (!responce.isEmpty()) {
                        // The reply must be a JSON array, and jParser maps each object onto a new
                        // Packages. The list is cleared first, so a refetch replaces the rows
                        // instead of appending.
                        JSONArray jArray = new JSONArray(responce);
                        Log.i("Result", "Result : " + responce);
                        pArray.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
                            Packages packages = (Packages) jParser.parseJson(jObj, new Packages());
                            pArray.add(packages);
                        }
                        // The adapter gets both the parsed list and the raw reply string, and
                        // tvEmpty shows when the list has no rows.
                        planAdapter = new PlanAdapter(this, pArray, responce);
                        lstPlan.setAdapter(planAdapter);
                        lstPlan.setEmptyView(tvEmpty);

                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    String localizedMessage = e.getMessage();
                    // Parse failures go to CallRequests.setExceptionLog with the stack trace; the
                    // user only sees the progress dialog close.
                    new CallRequests(this).setExceptionLog(e.getMessage(), Log.getStackTraceString(e));
                }
                break;

            case getSubScriptionDuration:
                try {
                    if (!responce.isEmpty()) {
                        Log.i("Result", "Result : " + responce);
                        JSONArray jArray = new JSONArray(responce);
                        // Clearing before refilling keeps the spinner limited to the durations of
                        // the plan just requested.
                        duArray.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObj = jArray.getJSONObject(i);
                            Duration duration = (Duration) jParser.parseJson(jObj, new Duration());
                            duArray.add(duration);
                        }
                        // The dialog opens only after duArray is full, because it builds its
                        // spinner from that list once.
                        openAssingDailog();
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    String localizedMessage = e.getMessage();
                    new CallRequests(this).setExceptionLog(e.getMessage(), Log.getStackTraceString(e));
                }
                break;
            case getPaymentRequest:
                try {
                    if (!responce.isEmpty()) {
                        Log.i("Result", "Result : " + responce);
                        JSONArray jArray = new JSONArray(responce);
                        // Only the first object of the reply is read. Its SubscriptionID and
                        // PaymentID tie the later success call or PayPal payment to this request.
                        JSONObject jObj = jArray.getJSONObject(0);
                        String SubscriptionID = jObj.getString("SubscriptionID");
                        String PaymentID = jObj.getString("PaymentID");
                        int isfree = pArray.get(selectedPlan).getIsFreePackage();
                        String amtPlan = duArray.get(selDuration).getAmountPG();
                        // A package whose IsFreePackage is 1 skips PayPal: the success call goes
                        // out at once with an empty first argument, the text "Free" and the chosen
                        // duration's AmountPG. Any other value opens NewPayPalActivity with that
                        // amount, the duration's text as the plan name, and both ids.
                        if (isfree == 1) {
                            Utils.showProgressDialog(instance);
                            new CallRequests(this).getPaymentSuccess("", PaymentID, SubscriptionID,
                                    companyId, "Free", amtPlan);


                        } else {
                            String planAmount = duArray.get(selDuration).getAmountPG();
                            try {
                                String PlanAmount = planAmount;
                                String PlanName = duArray.get(selDuration).getText();
                                startActivity(new Intent(this, NewPayPalActivity.class)
                                        .putExtra("planAmount", PlanAmount)
                                        .putExtra("planName", PlanName)
                                        .putExtra("countryCode", countryCode)
                                        .putExtra("companyId", companyId)
                                        .putExtra("PaymentID", PaymentID)
                                        .putExtra("SubscriptionID", SubscriptionID));
                            } catch (Exception e) {
                                String msg = e.getMessage();
                            }
                        }


                    }
                } catch (Exception e) {
                    e.getMessage();
                    new CallRequests(this).setExceptionLog(e.getMessage(), Log.getStackTraceString(e));
                }
                break;
            case getPaymentSuccess:
                Log.i("Result", "Result : " + responce);
                if (!responce.isEmpty()) {
                    // A reply that parses to a number above zero counts as success. The stored
                    // login is cleared in the task_prefrence file that SplashActivity checks, so
                    // the next start goes to the login screen. Then App state is cleared and
                    // LoginActivity opens now. Zero or a negative number only closes the progress
                    // dialog.
                    if (Integer.parseInt(responce) > 0) {
                        Utils.hideProgressDialog();
                        SharedPreferences preferences = getSharedPreferences("task_prefrence",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isLogin", false);
                        editor.putString("user", "");
                        editor.commit();
                        finish();
                        app.clearAll();
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                    Utils.hideProgressDialog();
                } else {
                    Utils.hideProgressDialog();
                    Utils.showToast("Payment failed", instance);
                }
                break;
            case defult:
                pBar.setVisibility(View.GONE);
                break;

        }
        lstPlan.onRefreshComplete();
        Utils.hideProgressDialog();
    }

    /**
     * Builds and shows a full-width, non-cancelable duration picker from duArray; only the close
     * icon dismisses it. Choosing a spinner row stores its index in selDuration. The assign text
     * sends getPaymentRequest with the selected plan's free flag and PackageID and the chosen
     * duration's Months and Amount; onResponceRetrive handles the reply.
     */
    public void openAssingDailog() {
        final Dialog assignDailog = new Dialog(instance);

        // requestFeature has to run before setContentView, so the window is configured before the
        // layout is set.
        assignDailog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        assignDailog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assignDailog.setContentView(R.layout.custom_plan_duration_pupup);
        assignDailog.setCancelable(false);
        assignDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        assignDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView imgClose = (ImageView) assignDailog.findViewById(R.id.imgClose);
        TextView tvAssign = (TextView) assignDailog.findViewById(R.id.tvAssign);
        Spinner spDuration = (Spinner) assignDailog.findViewById(R.id.spDuration);
        try {
            ArrayList<String> assignList = new ArrayList<>();
            for (Duration d : duArray) {
                assignList.add(d.getText());
            }
            ArrayAdapter adapter = new ArrayAdapter(instance, android.R.layout.simple_spinner_dropdown_item, assignList);
            spDuration.setAdapter(adapter);
            spDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selDuration = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.getMessage();
        }
        tvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallRequests(instance).getPaymentRequest(pArray.get(selectedPlan).getIsFreePackage() + "",
                        companyId, pArray.get(selectedPlan).getPackageID() + "", duArray.get(selDuration).getMonths(),
                        duArray.get(selDuration).getAmount() + "", "");

            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assignDailog.dismiss();
            }
        });
        assignDailog.show();
    }

    /**
     * Index into duArray of the duration picked in the spinner. Both the assign button and the
     * getPaymentRequest reply read it, so the list must not change between them.
     */
    int selDuration = 0;
    /**
     * Durations parsed from the last getSubScriptionDuration reply; the spinner rows follow this
     * list's order.
     */
    ArrayList<Duration> duArray = new ArrayList<>();

}
