/*
 * Fetches and lists the reminders for one client. newInstance stores the client ID, name and
 * isFromDetail in the arguments. onCreateView reads them back and sends a VC_CRD request with the
 * client ID and the current user's company and user IDs from App. onResponceRetrive builds a
 * Reminder from each JSON object field by field, and setListView binds the list to lvReminder
 * through ReminderDetailAdapter.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.contact.adapter.ReminderDetailAdapter;
import com.beldetia.wms.crm.models.Reminder;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;

public class ReminderDetailFragment extends Fragment implements
		SOAPRequestListner {
	/** ----------------- Global Declaration -----------------* */
	ListView lvReminder;
	/**
	 * Set to this in onCreateView, then used as the register key, the request listener and the
	 * source of the activity.
	 */
	ReminderDetailFragment instance;
	App app;
	ArrayList<Reminder> aReminder;
	ReminderDetailAdapter adapter;
	String clientId = "", clientName = "";
	boolean isFromDetail = false;

	public static ReminderDetailFragment newInstance(String clientId,
			String clientName, boolean isFromDetail) {
		ReminderDetailFragment fragment = new ReminderDetailFragment();
		Bundle args = new Bundle();
		args.putString("clientName", clientName);
		args.putBoolean("isFromDetail", isFromDetail);
		args.putString("clientId", clientId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		app = App.getInstance();
		View rootView = inflater.inflate(R.layout.fragment_reminder_detail,
				container, false);
		lvReminder = (ListView) rootView.findViewById(R.id.lvReminder);
		App.fragmentRegister.register(instance, "ReminderDetailFragment");
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Reminder Details</font>"));

		// Without arguments, clientId stays empty and the request is still sent with it.
		if (getArguments() != null) {
			clientName = getArguments().getString("clientName");
			clientId = getArguments().getString("clientId");
			isFromDetail = getArguments().getBoolean("isFromDetail");

		}
		new CRMCallRequests(instance, true).VC_CRD(clientId, app.getMainUser()
				.getCompanyID(), app.getMainUser().getUserID());
		return rootView;
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS requestTag, String res) {
		// The dialog is hidden before the branch on the tag, so the later hide calls repeat it.
		Utils.hideProgressDialog();
		Log.d("Result", res);
		switch (requestTag) {
		case VC_CRD:
			try {
				JSONArray jArray = new JSONArray(res);
				aReminder = new ArrayList<Reminder>();
				aReminder.clear();
				// getString throws if a key is missing, which jumps to the catch. A single bad
				// record therefore skips setListView for the whole response.
				for (int i = 0; i < jArray.length(); i++) {
					Reminder reminder = new Reminder();
					reminder.setReminderID(jArray.getJSONObject(i).getString(
							"ReminderID"));
					reminder.setReminderName(jArray.getJSONObject(i).getString(
							"ReminderName"));
					reminder.setStartDate(jArray.getJSONObject(i).getString(
							"StartDate"));
					reminder.setEndDate(jArray.getJSONObject(i).getString(
							"EndDate"));
					reminder.setInterval(jArray.getJSONObject(i).getString(
							"Interval"));
					reminder.setStatus(jArray.getJSONObject(i).getString(
							"Status"));
					reminder.setCreatedBy(jArray.getJSONObject(i).getString(
							"CreatedBy"));
					reminder.setLastSentDat(jArray.getJSONObject(i).getString(
							"LastSentDate"));
					// Since i always equals the current size, inserting at i simply appends.
					aReminder.add(i, reminder);
				}
				setListView();
			} catch (Exception e) {
				Utils.hideProgressDialog();
				// The toast includes the raw response text.
				Utils.showToast("Bad Response!\n" + res, instance.getActivity());
				e.getMessage();
			}
			break;
		case defult:
			Utils.hideProgressDialog();
			Utils.showToast(res, instance.getActivity());

			break;
		}
	}

	/**
	 * A new adapter is built on every successful response, replacing the old one.
	 */
	void setListView() {
		adapter = new ReminderDetailAdapter(instance.getActivity(), aReminder);
		lvReminder.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Utils.hideProgressDialog();
	}
}
