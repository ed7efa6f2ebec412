/*
 * Collects a company code and a security code, asks the server for the matching company through
 * CallRequests.getEmpCompanyDetail, and on success moves to employee registration. The click
 * listener validates the fields and shows the progress bar. onResponceRetrive hides the bar and
 * either shows a toast or starts EmpRegisterActivity with the returned id and both entered codes,
 * then finishes this screen.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

public class EmpCompDetailAcititvy extends AppCompatActivity implements SOAPRequestListner {

    /**
     * Holds this activity so the anonymous click listener and the callback can use it as context.
     */
    EmpCompDetailAcititvy instance;

    RobottoEditText etBuisness, etSecurityCode;
    RobottoTextView tvIdentify;
    ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_register);
        instance = this;

        etBuisness = (RobottoEditText) findViewById(R.id.etBuisness);
        etSecurityCode = (RobottoEditText) findViewById(R.id.etSecurityCode);
        tvIdentify = (RobottoTextView) findViewById(R.id.tvIdentify);
        pBar = (ProgressBar) findViewById(R.id.prgbar);

        tvIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order, so only the first empty one gets an error. The test
                // is an exact empty string, so whitespace passes.
                if (etBuisness.getText().toString().equals("")) {
                    etBuisness.setError("Please Provide Company Code");
                } else if (etSecurityCode.getText().toString().equals("")) {
                    etSecurityCode.setError("Please Provide Security Code");
                } else {
                    // The bar stays visible until onResponceRetrive handles the response.
                    pBar.setVisibility(View.VISIBLE);
                    new CallRequests(instance).getEmpCompanyDetail(etBuisness.getText().toString(), etSecurityCode.getText().toString());
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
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

    @Override
    public void onResponceRetrive(Constant.REQUESTS requestId, String result) {
        switch (requestId) {
            case getEmpCompDetail:
                System.out.println("result :" + result);
                pBar.setVisibility(View.INVISIBLE);
                // A null or empty result is treated as a request failure, separate from the "0"
                // rejection.
                if (result != null && !result.equalsIgnoreCase("")) {
                    // A result of 0 counts as rejected details. Otherwise
                    // the whole result is passed on as CompanyId.
                    if (result.equals("0")) {
                        Utils.showToast("Please Provide Correct Details", instance);
                    } else {
                        Intent intent = new Intent(instance, EmpRegisterActivity.class);
                        intent.putExtra("CompanyId", result);
                        intent.putExtra("CompanyCode", etBuisness.getText().toString());
                        intent.putExtra("SecurityCmpCode", etSecurityCode.getText().toString());
                        startActivity(intent);
                        // Finishing removes this screen, so Back from registration does not return
                        // here.
                        instance.finish();
                    }
                } else {
                    Utils.showToast("Some error occurred. Please try after some time.", instance);
                }
                break;
            // Uses GONE here, which removes the bar from the layout, while the getEmpCompDetail
            // case uses INVISIBLE, which keeps its space.
            case defult:
                pBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
