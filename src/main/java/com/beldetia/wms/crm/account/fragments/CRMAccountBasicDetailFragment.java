/*
 * First page of the create-account form: it collects account and contact fields, a rating and a
 * group. Once the input passes validation, it moves the pager to the billing page. Field views and
 * entered values are static, so clearAll and other classes can reach them without an instance. On
 * creation it requests the account groups, and onResponceRetrive parses the JSON reply into the
 * shared app.crmGroupArray and rebuilds the group spinner, whose selection sets selGroup.
 */
package com.beldetia.wms.crm.account.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.Utils.crmUtils;
import com.beldetia.wms.crm.models.Group;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;

public class CRMAccountBasicDetailFragment extends Fragment implements View.OnClickListener,SOAPRequestListner {
	
	/**
	 * Static, so they refer to the views of the most recently created instance.
	 */
	static EditText etEmail,etMobile,etAccountName,etRevunue,etNoOfEmp,etWebSite,etPhone,etFax,etDesc;
	static String selGroup="";
	static RadioGroup radioGroup;
	static String ratting="1";
	static String email="",mobile="",account="",revanue="",noOfEmp="",website="",phone="",fax="",desc="";
	static App app;
	TextView tvAssign;
	JsonParserUniversal jParser;
	
	static Spinner spGroup;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v=inflater.inflate(R.layout.crm_account_basic_detail, null);
		Utils.setupUI(v, getActivity());
		app=App.getInstance();
		jParser=new JsonParserUniversal();
		etMobile=(EditText)v.findViewById(R.id.etMobile);
		etEmail=(EditText)v.findViewById(R.id.etEmail);
		etDesc=(EditText)v.findViewById(R.id.etDesc);
		
		etAccountName=(EditText)v.findViewById(R.id.etAccountName);
		etRevunue=(EditText)v.findViewById(R.id.etExptRevenue);
		etNoOfEmp=(EditText)v.findViewById(R.id.etNoOfEmployee);
		etWebSite=(EditText)v.findViewById(R.id.etWebsite);
		etPhone=(EditText)v.findViewById(R.id.etPhone);
		etFax=(EditText)v.findViewById(R.id.etFax);
		
		spGroup=(Spinner)v.findViewById(R.id.spGroup);
		
		// Passes this fragment as the listener; onResponceRetrive handles the Groups reply.
		new CRMCallRequests(this, true).getAccountGroups();
		
		etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks only when the field loses focus: an empty value gets one error, and a
				// value not matching crmUtils.emailPattern gets another.
				if (!hasFocus){

	            if(etEmail.getText().toString().equalsIgnoreCase(""))
				{
					etEmail.setError("Please enter email");
				}
				else
				{
					if(!etEmail.getText().toString().matches(crmUtils.emailPattern))
					{
                       etEmail.setError("Please provide valid email");
					}
				}
				}
			}
		});
		
		etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus){
				// Counts characters, not digits; for example, "98765" (5 characters) is flagged,
				// while any 10-character text passes.
				if(etMobile.getText().length()<10)
				{
					etMobile.setError("Please digit mobile number minimum 10 digit ");
				}
			}
			}
		});
		tvAssign=(TextView)v.findViewById(R.id.tvAssign);
		radioGroup=(RadioGroup)v.findViewById(R.id.rdGroup);
		// Reset on each view creation to match the rd1 default, because the static keeps the
		// previous value otherwise.
		ratting="1";
		RadioButton r1=(RadioButton)radioGroup.findViewById(R.id.rd1);
		r1.setActivated(true);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        	
        	@Override
        	public void onCheckedChanged(RadioGroup group, int checkedId) {
        		// Radio buttons rd1 to rd5 map to ratings "1" to "5"; any other id leaves ratting
        		// unchanged.
        		if(checkedId==R.id.rd1)
				{
					ratting="1";
				}
				else if(checkedId==R.id.rd2)
				{
					ratting="2";
				}
				else if(checkedId==R.id.rd3)
				{
					ratting="3";
				}
				else if(checkedId==R.id.rd4)
				{
					ratting="4";
				}
				else if(checkedId==R.id.rd5)
				{
					ratting="5";
				}
        		
        	}
        });
		
		tvAssign.setOnClickListener(this);
		return v;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAssign:
			
			
				// Values are copied into the statics before validation, so they hold the latest
				// input even when a check fails.
				email=etEmail.getText().toString();
				mobile=etMobile.getText().toString();
				account=etAccountName.getText().toString();
				revanue=etRevunue.getText().toString();
				noOfEmp=etNoOfEmp.getText().toString();
				website=etWebSite.getText().toString();
				phone=etPhone.getText().toString();
				fax=etFax.getText().toString();
				desc=etDesc.getText().toString(); 
				
				// Checks run in this order and stop at the first failure, which gets a toast and a
				// field error; for example, a valid name and email with mobile "12345" fails only
				// the 10-character check.
				if(account.equalsIgnoreCase("")){
					Utils.showToast("Please provide account name", getActivity());
					etAccountName.setError("Please provide account name");
				}
				else if(email.equalsIgnoreCase("")){
					Utils.showToast("Please enter email", getActivity());
					etEmail.setError("Please enter email");
				}
				
				else if(!email.matches(crmUtils.emailPattern)){
					Utils.showToast("Please provide valid email", getActivity());
				etEmail.setError("Please provide valid email");
				}
				
				else if(mobile.equalsIgnoreCase("")){
					Utils.showToast("Please provide mobile number", getActivity());
					etMobile.setError("Please provide mobile number");
				}
				
				else if(mobile.length()<10){
					Utils.showToast("Please provide 10 digit mobile number", getActivity());
					etMobile.setError("Please provide 10 digit mobile number");
				}
				
				else{
					// Every check passed, so the form advances to page 1 (billing) through the
					// static pager in CRMAccountAddMain, which must be non-null here.
					CRMAccountAddMain.pager.setCurrentItem(1);
				}
			
			
			break;
		default:
			break;
		}
	}


	/**
	 * Precondition: onCreateView has run and app.crmGroupArray holds at least one group, since
	 * get(0) is read at the end. Resets every field and value, checks rd1, and sets selGroup to
	 * the first group's id so it matches spinner position 0.
	 */
	public static void clearAll(){

		etEmail.setText("");
		etMobile.setText("");
		etAccountName.setText("");
		etRevunue.setText("");
		etNoOfEmp.setText("");
		etWebSite.setText("");
		etPhone.setText("");
		etFax.setText("");
		etDesc.setText("");
		RadioButton r=(RadioButton) radioGroup.findViewById(R.id.rd1);
		r.setChecked(true);
		
		r=(RadioButton) radioGroup.findViewById(R.id.rd2);
		r.setActivated(false);
		
		r=(RadioButton) radioGroup.findViewById(R.id.rd3);
		r.setActivated(false);
		
		r=(RadioButton) radioGroup.findViewById(R.id.rd4);
		r.setActivated(false);
		
		r=(RadioButton) radioGroup.findViewById(R.id.rd5);
		r.setActivated(false);
		
		
		email=mobile=account=revanue=noOfEmp=website=phone=fax=desc="";
		ratting="1";
		selGroup="";
		spGroup.setSelection(0);
		selGroup=app.crmGroupArray.get(0).getGroupID();
		
	}
	@Override
	public void onResponceRetrive(Constant.REQUESTS request, final String res) {
		Log.i("RESULT",""+res);
		switch (request) {
		case Groups:

			try{
				JSONArray array=new JSONArray(res);
				// An empty array leaves the existing groups and spinner untouched; otherwise the
				// shared list is replaced in reply order.
				if(array.length()>0){
					app.crmGroupArray.clear();
					for(int i=0;i<array.length();i++)
					{
						app.crmGroupArray.add((Group)jParser.parseJson(array.getJSONObject(i), new Group()));
					}
					fillAdapter();
				}
			}
			catch(Exception e){
				// A parse error is dropped and fillAdapter does not run, so the spinner is not
				// rebuilt.
				e.getMessage();
			}
			
			break;

		default:
			break;
		}
		// Runs for every request type, after the switch.
		Utils.hideProgressDialog();

	}
	public void fillAdapter(){
		setGroupSpinner();
	}
	public void setGroupSpinner(){
		try {
			Log.i("TAG", "TAG : First Gropup Spinner");

			ArrayList<String> nameList = new ArrayList<>();

			// Names are added in list order, so spinner position i maps to
			// app.crmGroupArray.get(i) in the listener below.
			for (Group gl : app.crmGroupArray) {
				nameList.add(gl.getGroupName());
			}

			ArrayAdapter<String> arrAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
					nameList);
			spGroup.setAdapter(arrAdapter);
			Log.i("TAG", "TAG : First Group Spinner set Data");
			spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					selGroup = app.crmGroupArray.get(position).getGroupID();

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
}
