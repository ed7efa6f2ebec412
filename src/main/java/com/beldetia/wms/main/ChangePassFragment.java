/*
 * Lets a signed-in user change their password. The current-password field is checked on focus loss
 * against the password stored in the "task_prefrence" shared preferences. The update button
 * validates all three fields and sends the new and current passwords to the server. A positive
 * numeric reply signs the user out: it clears the login flags and app state, closes the host
 * activity and opens the login screen in a fresh task. The action bar title is set to Change
 * Password on creation, resume and menu creation, and back to Settings on pause.
 */
package com.beldetia.wms.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;

public class ChangePassFragment extends Fragment implements
		SOAPRequestListner {

	RobottoTextView tvUpdate;
	RobottoEditText  etCurrentPass, etChangePass, etChangeConfPass;
	SharedPreferences shared;
	ProgressBar pBar;
	App app;
	String strPass;


	public static ChangePassFragment newInstance() {
		ChangePassFragment fragment = new ChangePassFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_pass, null);	
		setHasOptionsMenu(true);
		app=App.getInstance();
		shared = getActivity().getSharedPreferences("task_prefrence", 0);
		pBar = (ProgressBar) view.findViewById(R.id.prgbar);
		etCurrentPass=(RobottoEditText) view.findViewById(R.id.etCurrentPass);
		etChangePass=(RobottoEditText) view.findViewById(R.id.etChangePass);
		etChangeConfPass=(RobottoEditText) view.findViewById(R.id.etChangeConfPass);
		tvUpdate = (RobottoTextView) view.findViewById(R.id.tvUpdate);
 
		// Read once when the view is created; the comparison against it is case-sensitive and
		// happens only on focus loss, not at submit.
		strPass = shared.getString("pass","");
		etCurrentPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1==false){
					if(etCurrentPass.getText().toString().equalsIgnoreCase("")){
						etCurrentPass.setError("Please provide current password");
					}else if(etCurrentPass.getText().length()<5){
						etCurrentPass.setError("Minimum 5 characters required");
					}else if (!etCurrentPass.getText().toString().equals(strPass)) {
						etCurrentPass.setError("Entered password is incorrect");
					}
				}
			}
		});
		
		etChangePass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1==false){
					if(etChangePass.getText().toString().equalsIgnoreCase("")){
						etChangePass.setError("Please provide new password");
					}else if(etChangePass.getText().length()<5){
						etChangePass.setError("Minimum 5 characters required");
					}
				}
			}
		});
		
		etChangeConfPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if(arg1==false){
					if(etChangeConfPass.getText().toString().equalsIgnoreCase("")){
						etChangeConfPass.setError("Please confirm new password");
					} else if(!etChangePass.getText().toString().equals(etChangeConfPass.getText().toString())){
						etChangeConfPass.setError("Password doesn't match");
					}
				
				}
				
			}
		});
		
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Fields are checked in order and the first failure shows its error and stops; the
				// new and confirm passwords must match exactly.
				if(etCurrentPass.getText().toString().isEmpty()){
					etCurrentPass.setError("Please provide current password");
				}else if(etCurrentPass.getText().length()<5){
					etCurrentPass.setError("Please provide minimum 5 character");
				}else if(etChangePass.getText().toString().isEmpty()){
					etChangePass.setError("Please provide new password");
				}else if(etChangePass.getText().length()<5){
					etChangePass.setError("Please provide minimum 5 character");
				}else if(etChangeConfPass.getText().toString().isEmpty()){
					etChangeConfPass.setError("Please provide confirm password");
				}else if(!etChangePass.getText().toString().equals(etChangeConfPass.getText().toString())){
					etChangeConfPass.setError("Password doesn't match");
				}else{
					pBar.setVisibility(View.VISIBLE);
					// The new password is passed first, then the current one; the reply comes back
					// as changePassword.
					new CallRequests(ChangePassFragment.this).changePassword(etChangePass.getText().toString(), etCurrentPass.getText().toString());
				}
			}
		});
		App.fragmentRegister.register(this, "Change Password");
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Change Password</font>"));
		return view;

	}

	@Override 
	public void onResume() {
		super.onResume();
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Change Password</font>"));
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS reqCode, String result) {
		// A null or empty reply is treated as a failure whatever the request code.
		if(result!=null && !result.equalsIgnoreCase("")){
			Log.i("RESULT", result);
			switch (reqCode) {
			case changePassword:
				pBar.setVisibility(View.GONE);
				// The reply is read as a number: "1" counts as success, while "0" shows the
				// invalid-details toast.
				if(Integer.parseInt(result)>0){
					// Log the user out so they sign in again with the new password
					SharedPreferences.Editor editor =shared.edit();
					editor.putBoolean("isLogin",false);
					editor.putString("user","");
					editor.commit();
					app.clearAll();
					getActivity().finish();
					// These flags start the login screen in a new task and clear the existing back
					// stack, so Back cannot return to the signed-in screens.
					startActivity(new Intent(getActivity(),LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}else{
					Utils.showToast("Please provide valid details", getActivity());
				}
				break;
			case defult:
				pBar.setVisibility(View.GONE);
				Utils.showToast(result, getActivity());
				break;
			default:
				break;
			}
		}else{
			Utils.showToast("Some error occurred. Please try after some time.", getActivity());
			pBar.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores the host screen's Settings title when this fragment is paused.
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Settings</font>"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Change Password</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Change Password</font>"));
		// Removes any items already in the menu, so this screen shows no options menu.
		menu.clear();
		
	}
}
