/*
 * Registers a new team member. The screen collects name, email, mobile, password and gender,
 * checks each field when it loses focus, and asks the server whether the email is free as soon as
 * a valid address is entered. Registration is sent only if that check has succeeded since the last
 * edit to the email, which the isValidName flag records. Both server replies, and the
 * no-connection case, come back through onResponceRetrive, which updates the spinner, the progress
 * dialog, the button and the flag. The two gender boxes are kept so that exactly one of them is
 * checked.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

public class AddTeamMemberActivity extends FragmentActivity implements SOAPRequestListner {

    RobottoEditText etName, etEmail, etPassword, etMobile;
    CheckBox cbMale, cbFemale;
    ProgressBar pBar;
    RobottoTextView tvLogin;

    /**
     * Anonymous listeners use this reference, because inside them this refers to the listener
     * rather than the activity.
     */
    AddTeamMemberActivity instance;
    /**
     * These stay null when the activity starts without extras. companyId and compSecuCode are then
     * sent as null in the registration call.
     */
    String companyCode = null, compSecuCode = null, companyId = null;


    /**
     * Only an availability reply that is non-empty and contains no "1" sets this to true. Every
     * change to the email text clears it, and the register button refuses to submit while it is
     * false.
     */
    boolean isValidName = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_register_from_setttings);

        instance = this;

        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            companyId = intent.getStringExtra("CompanyId");
            companyCode = intent.getStringExtra("CompanyCode");
            compSecuCode = intent.getStringExtra("SecurityCmpCode");
        }

        etName = (RobottoEditText) findViewById(R.id.etName);
        etEmail = (RobottoEditText) findViewById(R.id.etEmail);
        etPassword = (RobottoEditText) findViewById(R.id.etPassword);
        etMobile = (RobottoEditText) findViewById(R.id.etMobile);
        cbMale = (CheckBox) findViewById(R.id.cbMale);
        cbFemale = (CheckBox) findViewById(R.id.cbFemale);
        pBar = (ProgressBar) findViewById(R.id.prgbar);
        tvLogin = (RobottoTextView) findViewById(R.id.tvLogin);

        // Male is preselected so that one box is checked from the start. The gender sent is
        // "Female" only when Male is unchecked.
        cbMale.setChecked(true);

        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // These checks run only when the field loses focus. An empty name gets an error,
                // but nothing else about the name is validated here.
                if (!hasFocus) {
                    if (etName.getText().toString().equalsIgnoreCase(""))
                        etName.setError("Please provide name");

                }
            }
        });

        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (etEmail.getText().toString().equalsIgnoreCase(""))
                        etEmail.setError("Please provide email id");
                    else if (!Utils.isValidEmail(etEmail.getText().toString()))
                        etEmail.setError("Please provide valid email id");
                    else {
                        // The spinner stays visible until a getUserAvailablity or defult reply
                        // hides it.
                        pBar.setVisibility(View.VISIBLE);
                        // The check runs only after the email passes both the empty test and the
                        // format test, so an invalid address never reaches the server.
                        new CallRequests(instance).getUserAvailalibiltiy(etEmail.getText().toString());
                    }

                }
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, even retyping the same address, invalidates the earlier check.
                // Registration stays blocked until focus leaves the email again and a new check
                // succeeds.
                isValidName = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (etMobile.getText().toString().equalsIgnoreCase(""))
                        etMobile.setError("Please provide mobile number");
                    else if (etMobile.getText().length() < 8)
                        etMobile.setError("Minimum 8 digits are required");

                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (etPassword.getText().toString().equalsIgnoreCase(""))
                        etPassword.setError("Please provide password");
                    else if (etPassword.getText().length() < 5)
                        etPassword.setError("Minimum 5 characters required");

                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user types a valid email and presses the button without the email ever
                // losing focus, no check has run and only the toast appears. Otherwise the fields
                // are checked in order and only the first problem found is flagged.
                if (isValidName == true) {
                    if (etName.getText().toString().equalsIgnoreCase(""))
                        etName.setError("Please provide name");
                    else if (etEmail.getText().toString().equalsIgnoreCase(""))
                        etEmail.setError("Please provide email id");
                    else if (!Utils.isValidEmail(etEmail.getText().toString()))
                        etEmail.setError("Please provide valid email");
                    else if (etMobile.getText().toString().equalsIgnoreCase(""))
                        etMobile.setError("Please provide mobile number");
                    else if (etMobile.getText().toString().equalsIgnoreCase(""))
                        etMobile.setError("Please provide mobile number");
                    else if (etMobile.getText().length() < 8)
                        etMobile.setError("Please provide 10 digit mobile number");
                    else if (etPassword.getText().toString().equalsIgnoreCase(""))
                        etPassword.setError("Please provide password");
                    else if (etPassword.getText().length() < 5)
                        etPassword.setError("Minimum 5 characters required");
                    else {

                        // Disabling the button stops a second submission while the request is in
                        // flight. The getEMPRegister and defult branches turn it back on.
                        tvLogin.setEnabled(false);
                        tvLogin.setClickable(false);

                        Utils.showProgressDialog(instance);
                        // The email is passed twice, as the third and the sixth argument. The
                        // gender is sent as the literal text "Male" or "Female".
                        new CallRequests(instance).getEmpRegisteration(companyId, "0", etEmail.getText().toString(), etPassword.getText().toString(), etName.getText().toString(),
                                etEmail.getText().toString(), etMobile.getText().toString(),
                                Utils.getIMEInumber(instance), compSecuCode, cbMale.isChecked() ? "Male" : "Female");
                    }
                } else {
                    Utils.showToast("Please provide valid user name", instance);
                }
            }
        });

        cbMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking one box checks the other, so the pair always has exactly one box
                // checked. For example, tapping a checked Male box unchecks it and checks Female.
                if (cbMale.isChecked())
                    cbFemale.setChecked(false);
                else
                    cbFemale.setChecked(true);
            }
        });
        cbFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbFemale.isChecked())
                    cbMale.setChecked(false);
                else
                    cbMale.setChecked(true);
            }
        });

        // The HTML font tag renders the title text in white.
        getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Registration</font>"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets the same white title again. No menu items are inflated here.
        getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Registration</font>"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result) {
        // The sender chooses the REQUESTS value, which selects the branch. Any value without a
        // case is ignored.
        switch (request) {
            case getUserAvailablity:
                System.out.println("result :" + result);
                pBar.setVisibility(View.GONE);
                if (result == null || result.equalsIgnoreCase(""))
                    Utils.showToast("Some error occurred. Please try after some time.", instance);
                else if (result.contains("1")) {
                    isValidName = false;
                    etEmail.setError("Username already registered");
                } else
                    isValidName = true;
                break;
            case getEMPRegister:
                tvLogin.setEnabled(true);
                tvLogin.setClickable(true);
                Utils.hideProgressDialog();
                System.out.println("result :" + result);
                if (result == null || result.equalsIgnoreCase(""))
                    Utils.showToast("Some error occurred. Please try after some time.", instance);
                else if (result.equals("0"))
                    Utils.showToast("Some error occurred. Please try after some time.", instance);
                else {
                    // Clears the inputs before the confirmation is shown. Clearing the email
                    // resets isValidName.
                    clearall();
                    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setMessage("Your registration is successful");
                    // The Ok button has an empty handler, so it only closes the dialog.
                    alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    alertDialog.show();
                }
                break;

            // Arrives when there is no connection. The spinner and dialog are hidden and the
            // button is re-enabled.
            case defult:
                pBar.setVisibility(View.GONE);
                Utils.hideProgressDialog();
                tvLogin.setEnabled(true);
                tvLogin.setClickable(true);
                break;
        }
    }

    /**
     * Empties all text fields. The gender boxes return to the preselected Male.
     */
    private void clearall() {
        etName.setText("");
        etName.clearFocus();
        etEmail.setText("");
        etEmail.clearFocus();
        etPassword.setText("");
        etPassword.clearFocus();
        etMobile.setText("");
        etMobile.clearFocus();
        // Whichever box is checked gets unchecked. The final line then checks Male whatever the
        // starting state, restoring the state the screen had at start.
        if (cbFemale.isChecked()) {
            cbFemale.setChecked(false);
            cbFemale.clearFocus();
        } else if (cbMale.isChecked()) {
            cbMale.setChecked(false);
            cbMale.clearFocus();
        } else {
            cbMale.setChecked(false);
            cbMale.clearFocus();
            cbFemale.setChecked(false);
            cbFemale.clearFocus();
        }
        cbMale.setChecked(true);
    }

}
