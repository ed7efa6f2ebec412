/*
 * Shows a login screen whose credentials go out through CallRequests.getLogin, with the reply
 * coming back to onResponceRetrive because this activity is the SOAPRequestListner. At start, a
 * stored "isLogin" of true in the "task_prefrence" preferences restores the saved user and
 * credentials and logs in again automatically, unless the launching intent's "frm" extra is 1. A
 * successful reply fills the App singleton with the parsed user, type and page rights, writes them
 * back to preferences and opens DrawerActivity in a fresh task. Sign-up and forgotten-password
 * links start other activities.
 */
package com.beldetia.wms.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.models.User;

import org.json.JSONArray;

public class LoginActivity extends AppCompatActivity implements SOAPRequestListner {
	
	//UI items
	RobottoTextView tvSignUp, tvLogin,tvForgotPass;
	RobottoEditText etPass;
	CheckBox cbRemember;
	RobottoEditText etUser;
	ProgressBar pBar;


	// Variables
	JsonParserUniversal parser;
	LoginActivity instance;
	/**
	 * Copied from the checkbox at each login attempt; the reply handler stores it as "isLogin"
	 * only when the checkbox is ticked at reply time.
	 */
	boolean isStaySignin = false;
	SharedPreferences shared;
	/**
	 * Hold the credentials of the latest request, so the reply handler saves what was actually
	 * sent under "email" and "pass".
	 */
	String strUser ="", strPass ="";
	App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		instance = LoginActivity.this;

		app = App.getInstance();
		shared = getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);
		parser = new JsonParserUniversal();


		// Defaults to 0 when the extra is absent, so only a caller that passes 1 skips the
		// automatic login below.
		int frm = getIntent().getIntExtra("frm",0);

		tvSignUp =  findViewById(R.id.tvSignUp);
		tvLogin = findViewById(R.id.tvLogin);
		tvForgotPass = findViewById(R.id.tvForgotPass);
		etPass =  findViewById(R.id.etPassword);
		pBar =  findViewById(R.id.prgbar);
		cbRemember =  findViewById(R.id.cbRemember);
		etUser =  findViewById(R.id.etUser);

		((InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etUser.getWindowToken(), 0);

		// Auto-login path: the saved user is put into App before the request, and a successful
		// reply later replaces it with the freshly parsed one.
		if (frm != 1 && shared.contains("isLogin") && shared.getBoolean("isLogin", false)) {
			Gson gson = new Gson();
			String jsonText = shared.getString("user", "");
			strUser = shared.getString("email", "");
			strPass = shared.getString("pass", "");
			User mainUser = gson.fromJson(jsonText, User.class);
			app.setMainUser(mainUser);

			pBar.setVisibility(View.VISIBLE);
			isStaySignin = true;
			// Ticking the box makes the success branch write "isLogin" as true again, so
			// auto-login stays on for the next launch.
			cbRemember.setChecked(true);
			etUser.setText(strUser);
			new CallRequests(instance).getLogin(strUser, strPass);

		}


		tvLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (cbRemember.isChecked()) isStaySignin=true;
				else isStaySignin=false;

				// Checks run in order, so an empty user name is reported first and the password is
				// only checked once a name is present; one error is shown per tap.
				if(etUser.getText().toString().equals("")){
					etUser.setError("Please Fill User Name");
				}else if(etPass.getText().toString().equals("")){
					etPass.setError("Please Fill Password");
				}else{
					strUser = etUser.getText().toString();
					strPass = etPass.getText().toString();
					pBar.setVisibility(View.VISIBLE);

                    // Written before the request, so "username" is kept even when the login fails;
                    // it is a different key from "user_name", which is saved only on success.
                    SharedPreferences.Editor editor = shared.edit();
					editor.putString("username", strUser);
					editor.commit();

                    new CallRequests(instance).getLogin(strUser, strPass);
				}	
			}
		});

		etPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {          
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the keyboard's send action triggers a login, with the same validation as
		        // the login button; any other action returns false so default handling goes on.
		        if (actionId == EditorInfo.IME_ACTION_SEND) {
		        	if (cbRemember.isChecked()) isStaySignin=true;
					else isStaySignin=false;

					if(etUser.getText().toString().equals("")){
						etUser.setError("Please Fill User Name");
					}else if(etPass.getText().toString().equals("")){
						etPass.setError("Please Fill Password");
					}else{
						strUser = etUser.getText().toString();
						strPass = etPass.getText().toString();
						pBar.setVisibility(View.VISIBLE);

						SharedPreferences.Editor editor = shared.edit();
						editor.putString("username", strUser);
						editor.commit();

						new CallRequests(instance).getLogin(strUser, strPass);
					}
		            // Returns true even when validation fails, so the send action is consumed
		            // either way.
		            return true;
		        }
		        return false;
		    }
		});
		
		tvSignUp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                openUserSelector();
			}
		});



        tvForgotPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(instance,ForgotPasswordActivity.class));
			}
		});

		
	}


	/**
	 * Lets the user choose company or team-member sign-up in a dialog built from a custom layout;
	 * the two images are looked up after show(), once the dialog's content view exists.
	 */
	public void openUserSelector(){

		AlertDialog.Builder builder = new AlertDialog.Builder(instance);
		View view = instance.getLayoutInflater().inflate(R.layout.custom_singup_chooser,null);
		builder.setView(view);
	final	Dialog dialog = builder.create();
		dialog.show();

		ImageView imgCompany = dialog.findViewById(R.id.imgCompany);
		ImageView imgTeamMember = dialog.findViewById(R.id.imgTeamMember);

		imgCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the next activity starts, so it does not stay on
				// screen behind it.
				dialog.dismiss();
				startActivity(new Intent(instance, BuisnessSignupActivity.class));
			}
		});

		imgTeamMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(instance, EmpCompDetailAcititvy.class));

			}
		});


	}






	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items come from this method.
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
	public void onResponceRetrive(Constant.REQUESTS method, String response) {
		if(response!=null){
			if(!response.equalsIgnoreCase("")){
				switch (method) {
					case getLogin:
						pBar.setVisibility(View.GONE);
						JSONArray json;
						try {
							json = new JSONArray(response);
							// Expects an array whose object 0 carries "Result", object 1 the user
							// fields and object 3 "PageRights"; a missing index or key throws and
							// lands in the catch below.
							if (json.getJSONObject(0).getString("Result").equalsIgnoreCase("Login Successful")) {
								User user = new User();
								app.setMainUser((User) parser.parseJson(json.getJSONObject(1), user));

									String pagerigts = String.valueOf(json.getJSONObject(3).getString("PageRights"));
									String type = String.valueOf(json.getJSONObject(1).getString("Type"));

                                app.Name=json.getJSONObject(1).getString("Name");
                                app.DesignationName=json.getJSONObject(1).getString("DesignationName");
                                app.UserProfilePic=json.getJSONObject(1).getString("UserProfilePic");

									app.setType(type);
									app.setpageRights(pagerigts);








								Utils.showToast("Login Succeed with " + user.getName() +" and company : "+user.getCompanyName(), instance);
               
                                // Both branches save the user JSON, user name, user id and
                                // credentials; only the ticked branch also saves type and rights
                                // and stores "isLogin" from isStaySignin, while the unticked
                                // branch forces it false so the next launch shows the form.
                                if (cbRemember.isChecked()) {
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("user", new Gson().toJson(app.getMainUser()));
                                    editor.putString("user_name",etUser.getText().toString());
                                    editor.putString("user_id",app.getMainUser().getUserID());
                                    editor.putString("email", strUser);
                                    editor.putString("pass", strPass);
									editor.putString("type", type);
									editor.putString("rights", pagerigts);
                                    editor.putBoolean("isLogin", isStaySignin);
                                    editor.commit();
                                }else {
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("user", new Gson().toJson(app.getMainUser()));
                                    editor.putString("user_name", etUser.getText().toString());
                                    editor.putString("user_id", app.getMainUser().getUserID());
                                    editor.putString("email", strUser);
                                    editor.putString("pass", strPass);
                                    editor.putBoolean("isLogin", false);
                                    editor.commit();
                                }

														// Clearing the task means Back from the drawer
														// cannot return here; finish() also ends this
														// activity.
														startActivity(new Intent(this, DrawerActivity.class)
																.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
																		| Intent.FLAG_ACTIVITY_CLEAR_TOP));
														finish();


								} else {
								pBar.setVisibility(View.GONE);
								Utils.showToast(json.getJSONObject(0).getString("Result"), instance);
							}
						} catch (Exception e) {
                            e.getMessage();
							pBar.setVisibility(View.GONE);
							Utils.showToast(e.getMessage(), instance);
						}

						break;
					// For this request type the raw response text is shown as the toast as-is.
					case defult:
						pBar.setVisibility(View.GONE);
						Utils.showToast(response, instance);


						break;
					default:
						break;
				}
			}else{
				pBar.setVisibility(View.GONE);
				Utils.showToast("Some error occurred. Please try after some time.", instance);
			}
		}else {
			pBar.setVisibility(View.GONE);
		}
	}
}
