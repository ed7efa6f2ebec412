/*
 * Sends a forgotten-password request for the typed user name and handles the reply. The button
 * checks the field, shows the progress bar and calls CallRequests with this activity as listener.
 * onResponceRetrive parses the reply as an integer: a positive value clears the stored login and
 * shows an alert that opens the login screen in a fresh task. Empty replies and non-positive
 * values end in a toast.
 */
package com.beldetia.wms.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

public class ForgotPasswordActivity extends FragmentActivity implements SOAPRequestListner
{

	public RobottoEditText etUserName;
	public ProgressBar pBar;
	public RobottoTextView tvUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_forgot_pass);
		pBar = (ProgressBar) findViewById(R.id.prgbar);
		etUserName = (RobottoEditText) findViewById(R.id.etUserName);
		tvUpdate = (RobottoTextView) findViewById(R.id.tvUpdate);

		tvUpdate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (etUserName.getText().toString().isEmpty())
				{
					etUserName.setError("Please provide username");
				}
				else
				{
					pBar.setVisibility(View.VISIBLE);
					new CallRequests(ForgotPasswordActivity.this).forgotPassword(etUserName.getText().toString());
				}
			}
		});

		// Html.fromHtml is used only to draw the title in white.
		getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Forgot Password</font>"));
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS eRequestType, String result)
	{
		// Null and empty replies are caught before the switch, so any request type ends in the
		// generic toast and the hidden progress bar.
		if (result != null && !result.equalsIgnoreCase(""))
		{
			Log.i("RESULT", result);
			switch (eRequestType)
			{
				case forgotPassword:
					pBar.setVisibility(View.GONE);
					// A positive number means success. For example, "3" clears the login and shows
					// the alert, while "0" or "-1" only shows a toast.
					if (Integer.parseInt(result) > 0)
					{
						// Log the user out before sending them back to the login screen
						SharedPreferences preferences = getSharedPreferences("task_prefrence", MODE_PRIVATE);
						// The login state lives in task_prefrence. commit() writes synchronously,
						// so the cleared login is stored before the dialog appears.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("isLogin", false);
						editor.putString("user", "");
						editor.commit();

						AlertDialog alert = new AlertDialog.Builder(this).create();
						alert.setMessage("Please check your mail to recover the password");
						alert.setButton("Ok", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// The clear-task flags drop this activity and its task, so
								// pressing back on the login screen does not return here. The
								// "frm" extra is passed to LoginActivity with the value 1.
								Intent frgtPass = new Intent(ForgotPasswordActivity.this, LoginActivity.class)
										.putExtra("frm", 1).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(frgtPass);
							}
						});
						alert.show();
					}
					else
						Utils.showToast("Please provide valid details", this);
					break;
				case defult:
					pBar.setVisibility(View.GONE);
					// The defult case shows the raw reply text to the user.
					Utils.showToast(result, this);
					break;
				default:
					break;
			}
		}
		else
		{
			pBar.setVisibility(View.GONE);
			Utils.showToast("Some error occurred. Please try after some time.", ForgotPasswordActivity.this);
		}
	}
}
