/*
 * Shows a grid of team members for one client document and records where the document goes next:
 * to a chosen member or to a typed rack number. onCreateView reads the ids from the arguments,
 * copies the document's rack, previous rack and owner from DocumentDetailFragment's loaded list,
 * wires the handlers and requests the members with DD_TL. Save sends DD_IDL, and a successful
 * reply leaves the screen and asks DocumentDetailFragment to reload with VD_DD. Rack, owner and
 * selection state live in static fields shared by every instance.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.contact.adapter.ClientDocumentLogAdapter;
import com.beldetia.wms.crm.models.ClientDocumentLog;
import com.beldetia.wms.main.App;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ClientDocumentLogFragment extends Fragment implements SOAPRequestListner {
	ClientDocumentLogFragment instance;
	View v;
	/**
	 * Replaced by a fresh list on each non-empty DD_TL reply; its indices equal grid positions, so
	 * saveData reads the chosen member with get(pos).
	 */
	ArrayList<ClientDocumentLog> aClientDocLog = new ArrayList<>();
	ClientDocumentLogAdapter adapter;
	GridView gvTeamMembers;
	EditText etRackNo;
	String clientID = "", clientDocumentID = "";
	TextView tvSave, tvEmptyView;
	CheckBox cbLost, cbHandoverToClient;
	/**
	 * These are static, so their values carry over between instances of this fragment. The grid
	 * selection state below is reset for each new view.
	 */
	static String rackNo = "", prevRackNo = "", handover = "", lost = "", remarks = "", givenTo = "",
			currentOwnerID = "";
	JsonParserUniversal jParser;
	/**
	 * isFirst is true while a cell is highlighted and isPosition while that cell is the chosen
	 * recipient; the click handler sets and clears them together, and pos holds the highlighted
	 * cell's grid position.
	 */
	static boolean isFirst, isPosition;
	static int pos;
	boolean isFromList = false;

	/**
	 * The arguments bundle keeps these values if the fragment is recreated, under the keys
	 * onCreateView reads back.
	 */
	public static ClientDocumentLogFragment newInstance(String clientID, String clientDocumentID, boolean isFromList) {
		ClientDocumentLogFragment fragment = new ClientDocumentLogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("clientDocumentID", clientDocumentID);
		bundle.putBoolean("isFromList", isFromList);
		bundle.putString("clientId", clientID);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		jParser = new JsonParserUniversal();
		v = inflater.inflate(R.layout.fragment_client_document_log, container, false);
		gvTeamMembers = (GridView) v.findViewById(R.id.gvTeamMembers);
		etRackNo = (EditText) v.findViewById(R.id.etRackNo);
		cbLost = (CheckBox) v.findViewById(R.id.cbLost);
		cbHandoverToClient = (CheckBox) v.findViewById(R.id.cbHandoverToClient);
		tvSave = (TextView) v.findViewById(R.id.tvSave);
		tvEmptyView = (TextView) v.findViewById(R.id.tvEmptyView);
		App.fragmentRegister.register(instance, "Client Document Log");
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Client Document Log" + "</font>"));

		if (getArguments() != null) {
			clientDocumentID = getArguments().getString("clientDocumentID");
			clientID = getArguments().getString("clientId");
			isFromList = getArguments().getBoolean("isFromList");
		}
		// A new grid starts with no cell chosen.
		isFirst = false;
		isPosition = false;
		// The views must be found before getClick wires them and setValues writes into etRackNo;
		// the reply to the member request arrives in onResponceRetrive.
		getClick();
		setValues();
		new CRMCallRequests(instance, true).DD_TL(clientID, clientDocumentID);

		return v;
	}

	void getClick() {
		gvTeamMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Three cases: with no cell chosen this one is chosen; tapping the chosen cell
				// again clears it and gives back the stored rackNo; tapping another cell moves the
				// highlight. Choosing a cell empties and locks etRackNo.
				if (!isFirst) {
					isFirst = true;
					pos = position;
					view.setBackgroundColor(Color.rgb(244, 164, 96));// set
																									// current
																									// cell
																									// color
					etRackNo.setText("");
					etRackNo.setFocusable(false);
					etRackNo.setClickable(false);
					isPosition = true;
				} else {
					if (pos == position) {
						isFirst = false;
						isPosition = false;
						view.setBackgroundColor(Color.rgb(255, 255, 255));
						etRackNo.setText(rackNo);
						etRackNo.setFocusable(true);
						etRackNo.setClickable(true);
					} else {
						// The grid's children are only its visible views, so the index is offset
						// by the first visible position: with pos 10 and first visible 8 the old
						// cell is child 2. A cell scrolled off screen gives null and is skipped.
						View oldCell = gvTeamMembers.getChildAt(pos - gvTeamMembers.getFirstVisiblePosition());
						if (oldCell != null) {
							oldCell.setBackgroundColor(Color.rgb(255, 255, 255));
						}
						isFirst = true;
						isPosition = false;
						view.setBackgroundColor(Color.rgb(244, 164, 96));
						pos = position;
						isPosition = true;
						etRackNo.setText("");
						etRackNo.setFocusable(false);
						etRackNo.setClickable(false);
					}
				}
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				saveData();
			}
		});
	}

	/**
	 * This reads DocumentDetailFragment.instance, so that fragment must already exist. Only the
	 * opened document's row is used. Without it the previous static values stay.
	 */
	void setValues() {
		for (int i = 0; i < DocumentDetailFragment.instance.aDocumentDetails.size(); i++) {
			if (!DocumentDetailFragment.instance.aDocumentDetails.get(i).getDocDetailId().equals(clientDocumentID)) {
				continue;
			}
			// If more than one row matched, the last one's values are kept.
			rackNo = DocumentDetailFragment.instance.aDocumentDetails.get(i).getRackNo();
			prevRackNo = DocumentDetailFragment.instance.aDocumentDetails.get(i).getLastRackNo();
			currentOwnerID = DocumentDetailFragment.instance.aDocumentDetails.get(i).getCurrentOwnerId();
		}
		etRackNo.setText(rackNo);
		if (cbLost.isChecked()) {
			lost = "1";
		} else {
			lost = "0";
		}
		if (cbHandoverToClient.isChecked()) {
			handover = "1";
		} else {
			handover = "0";
		}
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS from, String json) {
		JSONArray jaClientData;
		String status = "", message = "";
		switch (from) {
		case DD_TL:

			try {
				// Each object must carry UserID, Name, EmailID, ContactNo, DesignationName and
				// ImgUrl; a missing key or malformed text throws JSONException, which shows the
				// empty view and a toast.
				jaClientData = new JSONArray(json);
				if (jaClientData.length() > 0) {
					aClientDocLog = new ArrayList<ClientDocumentLog>();
					aClientDocLog.clear();

					for (int i = 0; i < jaClientData.length(); i++) {
						ClientDocumentLog mClientDocumentLog = new ClientDocumentLog();

						mClientDocumentLog.setUserID(jaClientData.getJSONObject(i).getString("UserID"));
						mClientDocumentLog.setName(jaClientData.getJSONObject(i).getString("Name"));
						mClientDocumentLog.setEmailID(jaClientData.getJSONObject(i).getString("EmailID"));
						mClientDocumentLog.setContactNo(jaClientData.getJSONObject(i).getString("ContactNo"));
						mClientDocumentLog.setDesignationName(jaClientData.getJSONObject(i).getString("DesignationName"));
						mClientDocumentLog.setImgUrl(jaClientData.getJSONObject(i).getString("ImgUrl"));
						aClientDocLog.add(i, mClientDocumentLog);

					}
					setListView();
				} else {
					Utils.hideProgressDialog();
					tvEmptyView.setVisibility(View.VISIBLE);
					gvTeamMembers.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				Utils.hideProgressDialog();
				e.getMessage();
				tvEmptyView.setVisibility(View.VISIBLE);
				gvTeamMembers.setVisibility(View.GONE);
				Utils.showToast("Bad Response!", instance.getActivity());
			}
			break;
		case DD_IDL:
			if (json != null && !json.equalsIgnoreCase("")) {
				try {
					// The reply is "status,message": "1,Saved" gives status "1" and message
					// "Saved". Text with no comma makes splitStatus[1] throw, and the catch shows
					// Bad Response; a message holding commas keeps only its part before the next
					// comma.
					String[] splitStatus= json.split(",");
					status=splitStatus[0];
					message= splitStatus[1];
					if (status.equalsIgnoreCase("1")) {
						Utils.hideProgressDialog();
						Utils.showToast(message, instance.getActivity());
						instance.getActivity().onBackPressed();
						// The list screen's fragment is the listener here, so its own callback
						// handles the VD_DD reply for clientID.
						new CRMCallRequests(DocumentDetailFragment.instance, true).VD_DD(clientID);
					} else {
						Utils.hideProgressDialog();
						Utils.showToast(message, instance.getActivity());
					}
				} catch (Exception ex) {
					ex.getMessage();
					Utils.hideProgressDialog();
					Utils.showToast("Bad Response!", instance.getActivity());
				}
			} else {
				Utils.hideProgressDialog();
				Utils.showToast("Bad Response!", instance.getActivity());
			}

			break;
		case defult:

			Utils.hideProgressDialog();
			Utils.showToast(json, getActivity());

			break;
		default:
			break;
		}
	}

	void setListView() {
		// A new adapter is built over the freshly filled list; this is where the successful DD_TL
		// path hides the progress dialog.
		adapter = new ClientDocumentLogAdapter(instance.getActivity(), aClientDocLog);
		gvTeamMembers.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Utils.hideProgressDialog();
	}

	void saveData() {
		// read the current checkbox state before sending
		lost = cbLost.isChecked() ? "1" : "0";
		handover = cbHandoverToClient.isChecked() ? "1" : "0";
		// With E meaning the rack field is empty and P meaning a cell is chosen, the nested tests
		// send only when exactly one choice is made: P with E sends to the member, neither P nor E
		// sends the typed rack. A chosen cell with typed text gets the one-choice toast; no choice
		// at all gets the select-or-enter toast.
		if (!etRackNo.getText().toString().isEmpty() && !etRackNo.getText().toString().equalsIgnoreCase("")
				|| isPosition) {
			if (etRackNo.getText().toString().isEmpty() && etRackNo.getText().toString().equalsIgnoreCase("")
					|| !isPosition) {
				if (isPosition && (etRackNo.getText().toString().isEmpty()
						|| etRackNo.getText().toString().equalsIgnoreCase(""))) {
					// pos indexes aClientDocLog directly, so givenTo is the tapped member's UserID
					// and the rack is sent empty.
					givenTo = aClientDocLog.get(pos).getUserID();
					rackNo = "";
					etRackNo.setText(rackNo);
					etRackNo.setFocusable(false);
					etRackNo.setClickable(false);
					new CRMCallRequests(instance, true).DD_IDL(clientDocumentID, currentOwnerID, rackNo, handover, lost,
							remarks, givenTo, prevRackNo);
				} else if (!isPosition) {
					if (!etRackNo.getText().toString().isEmpty() || !etRackNo.getText().toString().equalsIgnoreCase("")) {
						// No member is chosen, so givenTo goes as -1 alongside the typed rack.
						givenTo = "-1";
						rackNo = etRackNo.getText().toString();
						etRackNo.setFocusable(true);
						etRackNo.setClickable(true);
						new CRMCallRequests(instance, true).DD_IDL(clientDocumentID, currentOwnerID, rackNo, handover,
								lost, remarks, givenTo, prevRackNo);
					} else {
						Utils.showToast("Kindly make only one choice.", instance.getActivity());
					}
				} else {
					Utils.showToast("Kindly make only one choice.", instance.getActivity());
				}
			} else {
				Utils.showToast("Kindly make only one choice.", instance.getActivity());
			}
		} else {
			Utils.showToast("Kindly select TeamMember OR enter Rack Number", instance.getActivity());
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Client Document Details" + "</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Client Document Details" + "</font>"));
		// Clearing the menu removes every item already added, so this screen shows none.
		menu.clear();
	}

	@Override
	public void onPause() {
		// The title set in onCreateView is replaced with the details title when this fragment
		// pauses.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Client Document Details" + "</font>"));
		super.onPause();
	}
}
