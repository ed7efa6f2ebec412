/*
 * Decides after a fixed delay whether to log the stored user back in or send them to the login
 * screen. A Runnable posted for HOLD_TIME milliseconds reads the task_prefrence file. Without an
 * isLogin key, or with it false, it opens LoginActivity as a new task and finishes. With it true,
 * it restores the stored User, sets it on App and repeats the login with the stored email and
 * password, or shows a no-internet alert when neither mobile data nor Wi-Fi is available. The
 * login reply arrives in onResponceRetrive, which opens DrawerActivity on success.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.models.User;

import org.json.JSONArray;

public class SplashActivity extends AppCompatActivity implements SOAPRequestListner {

    Handler mHandler;
    Runnable mRunnable;
    SharedPreferences shared;
    SplashActivity instance;
    public App app;
    /**
     * Delay before the Runnable runs, in milliseconds: 2000 is two seconds.
     */
    final int HOLD_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activity);
        instance = this;
        app = App.getInstance();
        shared = getSharedPreferences("task_prefrence", MODE_PRIVATE);
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (shared.contains("isLogin")) {
                    if (shared.getBoolean("isLogin", false) == true) {
                        if (Utils.isNetAvailable(instance) || Utils.isWiFiAvailable(instance)) {
                            Gson gson = new Gson();
                            String user = shared.getString("user", "");
                            String type = shared.getString("type", "");
                            String rights = shared.getString("rights", "");
                            // The "user" preference holds the User as JSON, which Gson turns back
                            // into an object. This gives App a user before the login reply
                            // arrives.
                            User mainUser = gson.fromJson(user, User.class);
                            String username = shared.getString("email", "");
                            String pass = shared.getString("pass", "");

                            app.setMainUser(mainUser);
                            new CallRequests(instance).getLogin(username, pass);
                        } else {
                            showAlert();
                        }
                    } else {
                        // These flags clear the back stack, so pressing back on the login screen
                        // does not return here.
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class).
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        SplashActivity.this.finish();
                    }
                } else {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class).
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    SplashActivity.this.finish();
                }
            }
        };

        mHandler.postDelayed(mRunnable, HOLD_TIME);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending Runnable keeps it from starting another activity after this one is
        // destroyed, for example when the user leaves during the delay.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }


    /**
     * Only getLogin is handled. A null or empty reply of any type shows an error toast and leaves
     * the user on this screen.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String responce) {
        if (responce != null && !responce.equalsIgnoreCase("")) {
            switch (requests) {

                case getLogin:
                    try {
                        JSONArray jsonArray = new JSONArray(responce);
                        // The reply is a JSON array whose first object carries Result, second Type
                        // and fourth PageRights. Only the text Login Successful, ignoring case,
                        // counts as success.
                        String untFlag = jsonArray.getJSONObject(0).getString("Result");
                        if (untFlag.equalsIgnoreCase("Login Successful")) {
                            String pageRight = String.valueOf(jsonArray.getJSONObject(3).
                                    getString("PageRights"));
                            String type = String.valueOf(jsonArray.getJSONObject(1).
                                    getString("Type"));
                            app.setType(type);
                            // SettingsFragment searches the page rights stored here to pick its
                            // layout.
                            app.setpageRights(pageRight);
                            // This activity's own intent extras are forwarded to DrawerActivity.
                            startActivity(new Intent(instance, DrawerActivity.class).putExtras(getIntent()));
                            finish();
                        } else {
                            // On a failed login the dialog shows the server's Result text. Ok
                            // opens LoginActivity with frm set to 1; Cancel ends the process with
                            // System.exit(0).
                            AlertDialog builder = new AlertDialog.Builder(this).create();
                            builder.setMessage(jsonArray.getJSONObject(0).getString("Result"));
                            String positiveText = "Ok";
                            builder.setButton(positiveText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(SplashActivity.this, LoginActivity.class).putExtra("frm", 1));
                                        }
                                    });
                            String negativeText = "Cancel";
                            builder.setButton2(negativeText,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            System.exit(0);
                                        }
                                    });

                            builder.show();
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a missing array element, is logged through
                        // CallRequests. The user then gets a toast and is sent to LoginActivity
                        // with frm 1.
                        e.getMessage();
                        new CallRequests(this).setExceptionLog(e.getMessage(), Log.getStackTraceString(e));
                        Utils.showToast("Some error occurred. Please try " +
                                "after some time.", instance);
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class).putExtra("frm", 1));
                    }
                    break;

                default:
                    break;


            }

        } else {
            Utils.showToast("Some error occurred. Please try " +
                    "after some time.", instance);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
     * Non-cancelable alert shown when the stored login cannot be checked for lack of network. OK
     * closes the dialog and calls onBackPressed, which leaves the splash screen without retrying.
     */
    void showAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        builder.setTitle("NO INTERNET ACCESS");
        builder.setMessage("Kindly connect with Internet and then restart this application!")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        dialog.dismiss();
                        SplashActivity.this.onBackPressed();
                    }
                })
                .setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
