/*
 * Registers a new team member for the company whose id and security code arrive in the launching
 * intent, using a form of name, user name, email, mobile, password and gender. When the name field
 * loses focus, the name is sent for an availability check. The reply arrives in onResponceRetrive
 * and sets isValidName, which the submit button requires before it validates the other fields in a
 * fixed order and sends the registration. A non-"0" registration reply clears the form and shows a
 * dialog whose Ok button opens LoginActivity; a shared progress bar is shown before each request
 * and hidden when any reply arrives.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

public class TeamAddActivity extends AppCompatActivity implements SOAPRequestListner {

    RobottoEditText etName, etUserName, etEmail, etPassword, etMobile;
    RobottoTextView tvLogin;
    TeamAddActivity instance;
    CheckBox cbMale, cbFemale;
    String companyCode = null;
    String compSecuCode = null;
    String companyId = null;
    ImageView imgIdentified;
    /**
     * Changed only by the getUserAvailablity reply: true when the name is free, false when it is
     * taken. An empty or null reply leaves it as it was, so a name approved earlier stays
     * approved.
     */
    boolean isValidName = false;
    ProgressBar pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_register_2);
        instance = TeamAddActivity.this;
        // Each value is null unless the launching intent carries the matching extra; companyId and
        // compSecuCode are later passed to the registration request.
        if (getIntent().getExtras() != null) {
            companyId = getIntent().getStringExtra("CompanyId");
            companyCode = getIntent().getStringExtra("CompanyCode");
            compSecuCode = getIntent().getStringExtra("SecurityCmpCode");
        }
        etName = (RobottoEditText) findViewById(R.id.etName);
        etUserName = (RobottoEditText) findViewById(R.id.etUserName);
        etEmail = (RobottoEditText) findViewById(R.id.etEmail);
        etPassword = (RobottoEditText) findViewById(R.id.etPassword);
        etMobile = (RobottoEditText) findViewById(R.id.etMobile);
        cbMale = (CheckBox) findViewById(R.id.cbMale);
        cbFemale = (CheckBox) findViewById(R.id.cbFemale);
        pBar = (ProgressBar) findViewById(R.id.prgbar);
        tvLogin = (RobottoTextView) findViewById(R.id.tvLogin);
        imgIdentified = (ImageView) findViewById(R.id.imgIdentifyTeam);
        imgIdentified.setBackgroundResource(R.drawable.cb_green_focused);

        // The check runs only when focus leaves the field. An empty name gets an inline error and
        // sends no request; otherwise the progress bar stays visible until onResponceRetrive hides
        // it.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (etName.getText().toString().equalsIgnoreCase("")) {
                        etName.setError("Please Provide User name");
                    } else {
                        pBar.setVisibility(View.VISIBLE);
                        new CallRequests(instance).getUserAvailalibiltiy(etName.getText().toString());
                    }
                }
            }
        });
        // Checks run in order: approved name, then email present and well formed, then mobile,
        // then password. Only the first failing field gets an error, and the request is sent only
        // when every check passes.
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidName) {
                    if (!etEmail.getText().toString().equalsIgnoreCase("")) {
                        if (Utils.isValidEmail(etEmail.getText().toString()) == false) {
                            etEmail.setError("enter valid email");
                        } else if (!etMobile.getText().toString().equalsIgnoreCase("")) {
                            if (!etMobile.getText().toString().equalsIgnoreCase("")) {
                                // Only a minimum length is enforced: 9 characters are rejected,
                                // while 10 or more are accepted.
                                if (etMobile.getText().length() < 10) {
                                    etMobile.setError("enter 10 digit mobile number");
                                } else {
                                    if (!etPassword.getText().toString().equalsIgnoreCase("")) {
                                        // A 4-character password is rejected and a 5-character one
                                        // is accepted.
                                        if (etPassword.getText().length() < 5) {
                                            etPassword.setError("minimum 5 character required");
                                        } else {

                                            pBar.setVisibility(View.VISIBLE);
                                            // Sends the literal "0" as the second argument and the
                                            // device IMEI from Utils. Gender is "Male" only when
                                            // cbMale is checked, so it is "Female" if neither box
                                            // is checked.
                                            new CallRequests(instance).getEmpRegisteration(companyId, "0", etUserName.getText().toString(), etPassword.getText().toString(), etName.getText().toString(), etEmail.getText().toString(),
                                                    etMobile.getText().toString(), Utils.getIMEInumber(instance), compSecuCode, cbMale.isChecked() ? "Male" : "Female");
                                        }
                                    } else {
                                        etPassword.setError("Please Provide Password");
                                    }
                                }
                            } else {
                                etMobile.setError("enter mobile number");
                            }
                        } else {
                            etMobile.setError("enter mobile number");
                        }
                    } else {
                        etEmail.setError("enter email id");
                    }
                } else {
                    Utils.showToast("Please Provide Valid User Name", instance);
                }
            }
        });
        // Each box sets the other to the opposite state when clicked, so after a user click
        // exactly one box is checked.
        cbMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbFemale.setChecked(!cbMale.isChecked());
            }
        });
        cbFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cbMale.setChecked(!cbFemale.isChecked());
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu has no entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Consumes the settings item without taking any action; every other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        switch (requests) {
            case getUserAvailablity:
                System.out.println("result :" + result);
                pBar.setVisibility(View.GONE);
                if (result != null && !result.equalsIgnoreCase("")) {
                    // Any reply containing the character 1 counts as a taken name, for example "1"
                    // or "10". Any other non-empty reply approves it.
                    if (result.contains("1")) {
                        isValidName = false;
                        etName.setError("Username already registered");
                    } else {
                        isValidName = true;
                    }
                } else {
                    // A null or empty reply shows only a toast, and isValidName keeps its earlier
                    // value.
                    Utils.showToast("Some error occurred. Please try after some time.", instance);
                }
                break;
            case getEMPRegister:
                System.out.println("result :" + result);
                pBar.setVisibility(View.GONE);
                if (result != null && !result.equalsIgnoreCase("")) {
                    // Only the exact reply "0" counts as failure; any other non-empty text is
                    // treated as success.
                    if (result.equals("0")) {
                        Utils.showToast("Some error occurred. Please try after some time.", instance);
                    } else {
                        // Clears the form before the dialog is shown, so the entered values are
                        // gone even if the user never taps Ok.
                        clearall();
                        AlertDialog dialog = new AlertDialog.Builder(this).create();
                        dialog.setMessage("Your registration is successful");
                        dialog.setButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Starts LoginActivity on top of this screen without finishing it.
                                Intent intent = new Intent(TeamAddActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                        dialog.show();
                    }
                } else {
                    Utils.showToast("Some error occurred. Please try after some time.", instance);
                }
                break;
            case defult:
                pBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Empties every text field and leaves both gender boxes unchecked. setChecked does not fire
     * the click listeners, so the two boxes are not re-synced here.
     */
    private void clearall() {
        etName.setText("");
        etMobile.setText("");
        etPassword.setText("");
        etEmail.setText("");
        etUserName.setText("");
        if (cbFemale.isChecked()) {
            cbFemale.setChecked(false);
        } else if (cbMale.isChecked()) {
            cbMale.setChecked(false);
        } else {
            cbFemale.setChecked(false);
            cbMale.setChecked(false);
        }
    }
}
