/*
 * Registers an employee with a company. The company id and security code come in as intent extras.
 * The user name is checked with the server when its field loses focus, and the submit view sends
 * the registration only after that check has passed for the exact name now typed. Both calls go
 * through CallRequests with this activity as listener, and replies come back through
 * onResponceRetrive by request type, which updates isValidName, the progress indicators and the
 * submit button. On success the form is cleared and an alert leads to the login screen.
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

public class EmpRegisterActivity extends AppCompatActivity implements SOAPRequestListner
{
	EmpRegisterActivity instance;
	RobottoEditText etName, etEmail, etUserName, etPassword, etMobile;
	ImageView imgIdentified;
	ProgressBar pBar;
	RobottoTextView tvLogin;
	CheckBox cbMale, cbFemale;

	/**
	 * These stay null when the intent has no extras, and the registration then sends whatever
	 * values they hold.
	 */
	String companyCode = null;
	String compSecuCode = null;
	String companyId = null;
	/**
	 * Set true only by the availability response. Submitting is refused until a check of the
	 * current user name has come back without a "1".
	 */
	boolean isValidName = false;
	/**
	 * The name sent in the last availability request. Submit compares it with the current text, so
	 * a name edited after a passing check is refused until it is checked again.
	 */
	String checkedName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_register_2);
		instance = this;
		if (getIntent().getExtras() != null)
		{
			companyId = getIntent().getStringExtra("CompanyId");
			companyCode = getIntent().getStringExtra("CompanyCode");
			compSecuCode = getIntent().getStringExtra("SecurityCmpCode");
		}

		etName = (RobottoEditText) findViewById(R.id.etName);
		etEmail = (RobottoEditText) findViewById(R.id.etEmail);
		etUserName = (RobottoEditText) findViewById(R.id.etUserName);
		etPassword = (RobottoEditText) findViewById(R.id.etPassword);
		etMobile = (RobottoEditText) findViewById(R.id.etMobile);
		cbMale = (CheckBox) findViewById(R.id.cbMale);
		cbFemale = (CheckBox) findViewById(R.id.cbFemale);
		pBar = (ProgressBar) findViewById(R.id.prgbar);
		tvLogin = (RobottoTextView) findViewById(R.id.tvLogin);

		imgIdentified = (ImageView) findViewById(R.id.imgIdentifyTeam);
		imgIdentified.setBackgroundResource(R.drawable.cb_green_focused);


		// Check user name availability once the field loses focus
		etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					// An empty name shows an error and sends no request, so isValidName keeps its
					// earlier value.
					if (etUserName.getText().toString().equalsIgnoreCase(""))
					{
						etUserName.setError("Please provide user name");
					}
					else
					{
						pBar.setVisibility(View.VISIBLE);
						// Reset before the request so that a true left over from an earlier name
						// cannot be used while the new check is pending.
						isValidName = false;
						checkedName = etUserName.getText().toString();
						new CallRequests(instance).getUserAvailalibiltiy(etUserName.getText().toString());
					}
				}
			}
		});

		tvLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Example: the check passes for "ravi", then the user types "ravi2" without
				// leaving the field; the text no longer equals checkedName, so only the toast
				// appears.
				if (isValidName && etUserName.getText().toString().equals(checkedName))
				{
					// Fields are checked in this order and only the first failure gets an error,
					// so the user fixes one field per tap.
					if (etName.getText().toString().equalsIgnoreCase(""))
					{
						etName.setError("enter name");
					}
					else if (etEmail.getText().toString().equalsIgnoreCase(""))
					{
						etEmail.setError("enter email id");
					}
					else if (!Utils.isValidEmail(etEmail.getText().toString()))
					{
						etEmail.setError("enter valid email");
					}
					else if (etMobile.getText().toString().equalsIgnoreCase(""))
					{
						etMobile.setError("enter mobile number");
					}
					else if (etUserName.getText().toString().equalsIgnoreCase(""))
					{
						etUserName.setError("Enter Username ");
					}
					else if (etMobile.getText().length() < 10)
					{
						etMobile.setError("enter 10 digit mobile number");
					}
					else if (etPassword.getText().toString().equalsIgnoreCase(""))
					{
						etPassword.setError("Please provide password");
					}
					else if (etPassword.getText().length() < 5)
					{
						etPassword.setError("minimum 5 character required");
					}
					else
					{
						// The button stays disabled until a getEMPRegister or defult response
						// turns it back on, which blocks duplicate submissions.
						tvLogin.setEnabled(false);
						tvLogin.setClickable(false);
						Utils.showProgressDialog(instance);
						// The gender is "Female" whenever the male box is unchecked, including
						// when neither box is checked.
						new CallRequests(instance)
								.getEmpRegisteration(companyId, "0", etUserName.getText().toString(), etPassword.getText().toString(), etName.getText().toString(),
										etEmail.getText().toString(), etMobile.getText().toString(), Utils.getIMEInumber(instance), compSecuCode,
										(cbMale.isChecked() ? "Male" : "Female"));
					}
				}
				else
				{
					Utils.showToast("Please provide valid user name", instance);
				}
			}
		});


		cbMale.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each click sets the other box to the opposite state, so after any click exactly
				// one box is checked.
				cbFemale.setChecked(!cbMale.isChecked());
			}
		});
		cbFemale.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cbMale.setChecked(!cbFemale.isChecked());
			}
		});
	}

	/**
	 * Returns true without inflating anything, so the menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings)
		{
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS eRequestType, String result)
	{
		switch (eRequestType)
		{
			case getUserAvailablity:
				System.out.println("result :" + result);
				pBar.setVisibility(View.GONE);
				if (result != null && !result.equalsIgnoreCase(""))
				{
					// Any reply that contains the character 1 counts as taken. "1" and "10" mark
					// the name as taken; "0" marks it as available.
					if (result.contains("1"))
					{
						isValidName = false;
						etUserName.setError("Username already registered");
					}
					else
					{
						isValidName = true;
					}
				}
				else
				{
					// An empty or null reply also blocks submission, because isValidName stays
					// false.
					isValidName = false;
					Utils.showToast("Some error occurred. Please try after some time.", instance);
				}

				break;
			case getEMPRegister:
				// The button is re-enabled before the reply is examined, so the user can retry
				// whatever the outcome.
				tvLogin.setEnabled(true);
				tvLogin.setClickable(true);
				System.out.println("result :" + result);
				Utils.hideProgressDialog();
				if (result != null && !result.equalsIgnoreCase(""))
				{
					// Only "0" counts as failure; any other non-empty reply is treated as a
					// successful registration.
					if (result.equals("0"))
					{
						Utils.showToast("Some error occurred. Please try after some time.", instance);
					}
					else
					{
						// Clearing also resets isValidName, so a new registration needs a fresh
						// name check.
						clearall();
						AlertDialog alert = new AlertDialog.Builder(this).create();
						alert.setMessage("Your registration is successful");
						alert.setButton("Ok", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								Intent frgtPass = new Intent(EmpRegisterActivity.this, LoginActivity.class);
								startActivity(frgtPass);
							}
						});
						alert.show();
					}
				}
				else
				{
					Utils.showToast("Some error occurred. Please try after some time.", instance);
				}
				break;
			// defult hides the inline progress bar and the dialog, and enables the button again.
			case defult:
				pBar.setVisibility(View.GONE);
				Utils.hideProgressDialog();
				tvLogin.setEnabled(true);
				tvLogin.setClickable(true);
				break;
			default:
				break;
		}

	}

	/**
	 * Because a click always leaves exactly one box checked, unchecking the one that is checked
	 * leaves both clear; the last branch runs only when neither was checked.
	 */
	private void clearall()
	{
		etName.setText("");
		etMobile.setText("");
		etPassword.setText("");
		etEmail.setText("");
		etUserName.setText("");
		isValidName = false;
		if (cbFemale.isChecked())
		{
			cbFemale.setChecked(false);
		}
		else if (cbMale.isChecked())
		{
			cbMale.setChecked(false);
		}
		else
		{
			cbFemale.setChecked(false);
			cbMale.setChecked(false);
		}
	}
}
