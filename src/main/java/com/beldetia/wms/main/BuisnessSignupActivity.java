/*
 * Runs the business sign-up screen: it loads country and time-zone lists from the server,
 * validates the form and submits a company registration. onCreate shows a progress dialog and
 * requests countries; that reply fills app.countryArray and its spinner, then requests time zones,
 * whose reply fills app.timeZoneArray and closes the dialog. A valid submit sends the form with
 * the spinner positions selCountry and selTimeZone. A successful reply stores App.mainCompany and
 * opens a dialog that leads to plan selection or login. Every server reply, including the email
 * availability check fired when the email field loses focus, arrives through onResponceRetrive and
 * is dispatched by request code.
 */
package com.beldetia.wms.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.models.Company;
import com.beldetia.wms.models.Country;
import com.beldetia.wms.models.TimeZone;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Each CallRequests is built with this activity as its listener, so the result of every request
 * comes back through onResponceRetrive tagged with the request code.
 */
public class BuisnessSignupActivity extends AppCompatActivity implements
		SOAPRequestListner {

	RobottoTextView tvLogin;
	RobottoEditText etEmail, etUserName, etName, etPassword, etMobile;
	JsonParserUniversal jParser;
	App app;
	BuisnessSignupActivity instance;
	Spinner spCountry, spTimeZone;
	/**
	 * Positions in the country and time-zone spinners; the spinners list app.countryArray and
	 * app.timeZoneArray in order, so each position is also an index into those arrays, and both
	 * values are sent with the registration.
	 */
	public int selCountry,selTimeZone;
	ProgressBar pBar;
	CheckBox cbMale,cbFemale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buisness_signup);
		instance = this;
		jParser = new JsonParserUniversal();
		app = App.getInstance();
		pBar=(ProgressBar) findViewById(R.id.prgbar);
		tvLogin = (RobottoTextView) findViewById(R.id.tvLogin);
		tvLogin.setEnabled(true);
		tvLogin.setClickable(true);
		// This dialog stays open across the chained countries and time-zone requests; it is closed
		// when the time-zone reply arrives, or earlier if the countries reply is empty or fails.
		Utils.showProgressDialog(instance);
		new CallRequests(this).getCountries();
		cbMale=(CheckBox) findViewById(R.id.cbMale);
		cbFemale=(CheckBox) findViewById(R.id.cbFemale);
		etEmail = (RobottoEditText) findViewById(R.id.etEmail);
		etUserName = (RobottoEditText) findViewById(R.id.etUserName);
		etName = (RobottoEditText) findViewById(R.id.etBuisness);
		etPassword = (RobottoEditText) findViewById(R.id.etPassword);
		etMobile = (RobottoEditText) findViewById(R.id.etMobile);
		spCountry = (Spinner) findViewById(R.id.spCountry);
		spTimeZone = (Spinner) findViewById(R.id.spTimeZone);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(etEmail.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		// Shrinks the selected row's text to 10sp; setCountrySpinner later replaces this listener
		// with one that also records selCountry.
		spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {
				TextView tv = ((TextView) arg0.getChildAt(postion));
				tv.setTextSize(10f);
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		spTimeZone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int postion, long arg3) {
				TextView tv = ((TextView) arg0.getChildAt(postion));
				tv.setTextSize(10f);
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		
		tvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run top to bottom and stop at the first failure, so one tap shows one
				// error; for example a 4-character password gets the length error even when the
				// mobile field is also blank.
				if (etName.getText().toString().equalsIgnoreCase("")) {
					etName.setError("Please enter business name");
				} else if(etUserName.getText().toString().equalsIgnoreCase("")){
					etUserName.setError("Please enter your name");
				} else if (etEmail.getText().toString().equalsIgnoreCase("")) {
					etEmail.setError("Please enter email id");
				} else if (!Utils.isValidEmail(etEmail.getText().toString())) {
					etEmail.setError("Please enter valid email id");
				} else if (etPassword.getText().toString().equalsIgnoreCase("")) {
					etPassword.setError("Please enter password");
				} else if(etPassword.getText().length()<5){
					etPassword.setError("Please enter minimum 5 character password");
				} else if (etMobile.getText().toString().equalsIgnoreCase("")) {
					etMobile.setError("Please enter mobile number");
				} else if (etMobile.getText().length()<8 ||  etMobile.getText().length()>15) {
					etMobile.setError("Please enter valid mobile number");
				}  
				else {
					// The button is disabled so repeated taps cannot send duplicate registrations.
					// It is re-enabled when registration fails or by the Upgrade Plan button.
					tvLogin.setEnabled(false);
					tvLogin.setClickable(false);
					Utils.showProgressDialog(instance);
					
					// Arguments in order: business name, password, email, mobile, an empty string,
					// the device IMEI, gender text, the two spinner positions and the person's
					// name; the reply arrives as getCompanyRegistration.
					new CallRequests(instance).getCompanyRegistration(
							etName.getText().toString(), etPassword.getText()
									.toString(), etEmail.getText()
									.toString(), etMobile.getText()
									.toString(), "",Utils.getIMEInumber(instance),
									cbMale.isChecked()?"Male":"Female", selCountry,selTimeZone,etUserName.getText().toString());
				}
			}
		});
		// These focus-loss checks only set an error for early feedback; they do not block
		// submission, and the click handler validates again.
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override  
			public void onFocusChange(View arg0, boolean arg1) {
				
				if(!arg1){
					if(etPassword.getText().length()<5){
						etPassword.setError("Please enter minimum 5 character password");
					}
				}
			}
		});
		etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
				if(!arg1){
					// Only the lower bound is checked on blur; the 15-character upper bound is
					// checked at submit.
					if(etMobile.getText().length()<8){
						etMobile.setError("Please enter minimum 8 digit ");
					}
				}
			}
		});
		
		etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
				if(!arg1){
				
					if (etEmail.getText().toString().equalsIgnoreCase("")) {
						etEmail.setError("Please provide username");
					} else if (!Utils.isValidEmail(etEmail.getText().toString())) {
						etEmail.setError("Please enter valid email id");
					} else{
					
					// A well-formed email triggers a server lookup as soon as the field loses
					// focus; the reply comes back as getUserAvailablity.
					Utils.showProgressDialog(instance);
					new CallRequests(instance).getUserAvailalibiltiy(etEmail.getText().toString());
				}
				}
			}
		});
		
		// Male is the default, and the two click handlers keep the boxes exclusive by setting the
		// other box to the opposite of the clicked one, so unticking Male ticks Female.
		cbMale.setChecked(true);
		
		cbMale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cbFemale.setChecked(!cbMale.isChecked());
				
			}
		});
		cbFemale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				cbMale.setChecked(!cbFemale.isChecked());
				
			}
		});
	}
	
	/**
	 * Returns the ISO country code of the current mobile network, or "Unknown" when the network
	 * reports an empty code.
	 */
	public static String getCountryCode(Context c) {
		TelephonyManager telephonyManager = ((TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE));
		String countryCodeValue = telephonyManager.getNetworkCountryIso();
		if (countryCodeValue.equals("")) {
			countryCodeValue = "Unknown";
		}
		return countryCodeValue;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS reqCode, String result) {
		JSONArray array;
		switch (reqCode) {
		case getCompanyRegistration: {
			System.out.println("result :"+result);
			pBar.setVisibility(View.GONE);
			try {
				// An empty reply counts as a failed registration: the dialog is hidden and the
				// submit button re-enabled so the user can retry.
				if (!result.isEmpty()) {
				      array = new JSONArray(result);
					// Only the first object of the returned array is used; it is stored in
					// App.mainCompany, which the Upgrade Plan button later reads for the company
					// id.
					App.mainCompany = (Company) jParser.parseJson(
							array.getJSONObject(0), new Company());
					
					etName.setText("");
					etUserName.setText("");
					etEmail.setText("");
					etPassword.setText("");
					etMobile.setText("");
					regAlert();
				
					Utils.hideProgressDialog();

				} else {
					Utils.hideProgressDialog();
					tvLogin.setEnabled(true);
					tvLogin.setClickable(true);
				}
			} catch (Exception e) {
				Utils.showToast(
						"Some error occurred. Please try after some time.",
						instance);
				Utils.hideProgressDialog();
				tvLogin.setEnabled(true);
				tvLogin.setClickable(true);
				new CallRequests(this).setExceptionLog(e.getMessage(),
						Log.getStackTraceString(e));
			}
			break;
		}
		case getCountries: {
			try {
				if (!result.isEmpty()) {
					array = new JSONArray(result);

					// Cleared first so a repeated request replaces the list instead of appending
					// duplicates.
					app.countryArray.clear();
					for (int i = 0; i < array.length(); i++)
						app.countryArray.add((Country) jParser.parseJson(
								array.getJSONObject(i), new Country()));
					setCountrySpinner();
					// Time zones are requested only after countries succeed, so the progress
					// dialog stays open until this second reply.
					new CallRequests(instance).getTimeZone();
				
				} else {
					Utils.hideProgressDialog();
				}
			} catch (Exception e) {
				Utils.showToast(
						"Some error occurred. Please try after some time.",
						instance);
				Utils.hideProgressDialog();
				new CallRequests(this).setExceptionLog(e.getMessage(),
						Log.getStackTraceString(e));
			}

			break;
		}
		case BindTimeZone: {
			try {
				if (!result.isEmpty()) {
					array = new JSONArray(result);

					app.timeZoneArray.clear();
					for (int i = 0; i < array.length(); i++)
						app.timeZoneArray.add((TimeZone) jParser.parseJson(
								array.getJSONObject(i), new TimeZone()));
					setTimeZoneSpinner();
				
				}
			} catch (Exception e) {
				Utils.showToast("Some error occurred. Please try after some time.",
						instance);
				new CallRequests(this).setExceptionLog(e.getMessage(),
						Log.getStackTraceString(e));
			}
			// Runs after success, an empty reply or an exception alike, closing the dialog opened
			// in onCreate.
			Utils.hideProgressDialog();
			break;
		}
		// The defult code resets both progress indicators and re-enables submission, whichever
		// request was pending.
		case defult:
			pBar.setVisibility(View.GONE);
			Utils.hideProgressDialog();
			tvLogin.setEnabled(true);
			tvLogin.setClickable(true);
			break;
		case getUserAvailablity:
			System.out.println("result :"+result);
			Utils.hideProgressDialog();
			if (result != null && !result.equalsIgnoreCase("") ) {
				// Any reply containing the character 1 is read as taken: "1" marks the email as
				// registered, while "0" leaves it unmarked.
				if(result.contains("1")){
					etEmail.setError("EmailId"+" already registered");
				}
			}
			else{
				Utils.showToast("Some error occurred. Please try after some time.",
						instance);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Names are added in app.countryArray order, so spinner position i corresponds to
	 * countryArray.get(i).
	 */
	public void setCountrySpinner() {

		try {
			Log.i("TAG", "TAG : First Account Spinner");
			ArrayList<String> list = new ArrayList<String>();
			for (Country acc : app.countryArray)
				list.add(acc.getCountryName());
			ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, list);

			spCountry.setAdapter(adp);
			Log.i("TAG", "TAG : First Account Spinner set Data");

			spCountry
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							// Kept in sync with the spinner so the registration and the Upgrade
							// Plan button use the chosen country.
							selCountry = position;

							String selection = (String) arg0.getItemAtPosition(position);

							CheckedTextView ctv = (CheckedTextView) arg0
									.getChildAt(0);
							ctv.setTextColor(Color.parseColor("#ffffff"));
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			// Starts at the first country before trying to preselect the network's country.
			if(app.countryArray.size()>0)
				selCountry=0;
			// Preselect the country reported by the mobile network
			String Country=new Locale("", getCountryCode(this)).getDisplayCountry();
			Log.i("TAG", "TAG Country : "+Country);
			// Compares the country's display name (for example code "de" gives "Germany" in an
			// English locale) with each entry, ignoring case; with no match the spinner stays at
			// position 0.
			for(int i=0;i<list.size();i++){
				if(Country.equalsIgnoreCase(list.get(i)))
					spCountry.setSelection(i);
			}
		

		} catch (Exception ex) {
			ex.getMessage();
		}
	}
	
	/**
	 * Mirrors setCountrySpinner for time zones, without any network-based preselection.
	 */
	public void setTimeZoneSpinner() {

		try {
			Log.i("TAG", "TAG : First Account Spinner");
			ArrayList<String> list = new ArrayList<String>();
			for (TimeZone acc : app.timeZoneArray)
				list.add(acc.getTimeZoneName());
			ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, list);

			spTimeZone.setAdapter(adp);
			Log.i("TAG", "TAG : First Account Spinner set Data");

			spTimeZone
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int position, long arg3) {

							selTimeZone = position;

							String selection = (String) arg0.getItemAtPosition(position);

							CheckedTextView ctv = (CheckedTextView) arg0
									.getChildAt(0);
							ctv.setTextColor(Color.parseColor("#ffffff"));
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			if(app.countryArray.size()>0)
				selTimeZone=0;
		
		} catch (Exception ex) {
			ex.getMessage();
		}
	}

	/**
	 * Shows the registration success dialog.
	 */
	void regAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(instance);

		builder.setMessage("Your company is registered successfully."
				+ "\nWe have activated free package."
				+ "\nPlease press Upgrade Plan for the higher plan selection."
				+ "\nPlease verify email address to activate login."
				);
		builder.setCancelable(false);
		builder.setPositiveButton("Upgrade Plan",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
						// Passes the country code of the entry at selCountry and the company id
						// from the company stored on successful registration.
						startActivity(new Intent(instance,PlannSelectActivity.class).putExtra("countryCode", app.countryArray.get(selCountry).getCountryCode()).putExtra("companyId",App.mainCompany.getCompanyID()));
						tvLogin.setEnabled(true);
						tvLogin.setClickable(true);
					}
				});
		
		builder.setNegativeButton("Login",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
						// Login does not leave this screen directly; it first shows the email
						// verification reminder.
						verifyAlert();
					}
				});

		AlertDialog alert11 = builder.create();
		alert11.show();

	}

	
	void verifyAlert() {

		AlertDialog.Builder builder = new AlertDialog.Builder(instance);

		builder.setMessage("Please verify email address to activate login.");

		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {

				dialog.cancel();
				// Clears the shared app state before opening the login screen.
				app.clearAll();
				startActivity(new Intent(instance, LoginActivity.class));

			}
		});

		AlertDialog alert11 = builder.create();
		alert11.show();

	}

}
