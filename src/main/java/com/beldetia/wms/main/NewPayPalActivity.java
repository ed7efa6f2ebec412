/*
 * Shows the plan name and amount passed in the starting intent and lets the user pay them with a
 * tap on tvPay through PaymentGateway.pay. A payment that goes through is reported to the server
 * with CallRequests.getPaymentSuccess, tagged "PayPal". The reply comes back to onResponceRetrive,
 * since this activity is the request listener. A positive count in that reply logs the user out
 * and opens LoginActivity; any other outcome shows a "Payment failed" toast.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoBoldTextView;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

import payment.standin.PaymentGateway;

/**
 * Pays for the plan chosen in PlannSelectActivity. A completed payment is confirmed to the server
 * with PaymentResponse, after which the user logs in again.
 */
public class NewPayPalActivity extends AppCompatActivity implements SOAPRequestListner {

    RobottoBoldTextView tvPlanName;
    RobottoTextView tvAmount, tvPay;
    /**
     * All five are read from the starting intent's extras under the same names, and planAmount,
     * companyId, PaymentID and SubscriptionID are sent back unchanged in the confirmation call.
     */
    String planAmount, planName, companyId, PaymentID, SubscriptionID;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pay_pal);
        app = App.getInstance();
        Bundle extras = getIntent().getExtras();
        planAmount = extras.getString("planAmount");
        planName = extras.getString("planName");
        companyId = extras.getString("companyId");
        PaymentID = extras.getString("PaymentID");
        SubscriptionID = extras.getString("SubscriptionID");
        tvPlanName = (RobottoBoldTextView) findViewById(R.id.tvPlanName);
        tvAmount = (RobottoTextView) findViewById(R.id.tvAmount);
        tvPay = (RobottoTextView) findViewById(R.id.tvPay);
        tvPlanName.setText(planName);
        tvAmount.setText(planAmount);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent to the server unless the gateway reports a completed payment.
                if (PaymentGateway.pay(NewPayPalActivity.this, planAmount, planName)) {
                    new CallRequests(NewPayPalActivity.this).getPaymentSuccess("", PaymentID, SubscriptionID,
                            companyId, "PayPal", planAmount);
                } else {
                    Utils.showToast("Payment failed", NewPayPalActivity.this);
                }
            }
        });
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String responce) {
        Utils.hideProgressDialog();
        // The empty check runs before parseInt, so an empty reply gets the toast instead of being
        // parsed; a reply of "0" also gets the toast, while "3" goes on to the logout.
        if (request == Constant.REQUESTS.getPaymentSuccess && !responce.isEmpty()
                && Integer.parseInt(responce) > 0) {
            SharedPreferences.Editor editor = getSharedPreferences("task_prefrence", MODE_PRIVATE).edit();
            editor.putBoolean("isLogin", false);
            editor.putString("user", "");
            // commit writes synchronously, so the cleared login is stored before LoginActivity
            // starts.
            editor.commit();
            app.clearAll();
            finish();
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Utils.showToast("Payment failed", this);
        }
    }
}
