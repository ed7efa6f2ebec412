/*
 * Fetches CRM contacts with a VC_Search request, lists them, and lets the user pick one client by
 * typing part of its name. onCreateView inflates the views, registers the fragment and sends the
 * request. The reply arrives in onResponceRetrive, which parses each JSON object into a
 * CRMContacts and calls setListView to bind the full list. Typing two or more characters rebuilds
 * aTempClientDetails with the contacts whose names contain the text, and the suggestion list reads
 * from it. Tapping a suggestion stores its ID and name, and the search icon then opens
 * DocumentDetailFragment for that client. The text and click listeners rely on setListView having
 * created aTempClientDetails and adapter, so they need a non-empty response first.
 */
package com.beldetia.wms.crm.contact.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.Utils.CRMCallRequests;
import com.beldetia.wms.crm.contact.adapter.DocumentsAdapter;
import com.beldetia.wms.crm.models.CRMContacts;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public class DocumentFragment extends Fragment implements SOAPRequestListner {
	ListView lvSearch, lvDocuments;
	EditText etSearch;
	TextView tvEmptyView;
	ImageView ivSearch, ivClearText;
	/**
	 * Both stay empty until a suggestion row is tapped; the search icon acts only when both are
	 * non-empty.
	 */
	String clientID = "", clientName = "";
	JsonParserUniversal jParser;
	/**
	 * aClientDetails holds the whole parsed response; aTempClientDetails holds the current
	 * suggestions and is rebuilt on every qualifying edit.
	 */
	ArrayList<CRMContacts> aClientDetails, aTempClientDetails;
	DocumentsAdapter adapter;
	View rootView;
	/**
	 * Static, so these values are shared by every instance; the code here only reads them and
	 * passes them as VC_Search filter arguments.
	 */
	static String searchText = "";
	static String selAccount = "-1", selSource = "-1", selStatus = "-1",
			selEmployee = "-1", selIndustry = "-1";
	
	public static DocumentFragment newInstance() {
		DocumentFragment fragment = new DocumentFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		jParser = new JsonParserUniversal();
		rootView = inflater.inflate(R.layout.fragment_documents, container,
				false);
		etSearch = (EditText) rootView.findViewById(R.id.etSearch);
		ivSearch = (ImageView) rootView.findViewById(R.id.ivSearch);
		ivClearText = (ImageView) rootView.findViewById(R.id.ivClearText);
		lvSearch = (ListView) rootView.findViewById(R.id.lvSearch);
		lvDocuments = (ListView) rootView.findViewById(R.id.lvDocuments);

		App.fragmentRegister.register(DocumentFragment.this, "Documents");
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Documents</font>"));

		// The result comes back through onResponceRetrive under the VC_Search tag, not as a return
		// value.
		new CRMCallRequests(DocumentFragment.this, true).VC_Search(searchText,
				selAccount, selSource, selStatus, selIndustry, selEmployee);
		getClick();
		return rootView;
	}

	void getClick() {

		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

				// Matching ignores case on both sides, so "ab" matches a client named "Zabel". A
				// single character satisfies neither branch, so the earlier suggestions stay as
				// they were.
				if (!arg0.toString().equalsIgnoreCase("") && arg0.length() >= 2) {
					aTempClientDetails.clear();
					for (int i = 0; i < aClientDetails.size(); i++) {
						if (aClientDetails
								.get(i)
								.getClientName()
								.toLowerCase()
								.contains(arg0.toString().toLowerCase())) {
							aTempClientDetails.add(aClientDetails.get(i));
							adapter.notifyDataSetChanged();
						}
					}
				} else if (arg0.length() == 0
						|| arg0.toString().equalsIgnoreCase("")) {
					aTempClientDetails.clear();
					adapter.notifyDataSetChanged();
					Utils.setupUI(rootView, getActivity());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// A fresh SearchAdapter is set on lvSearch before every edit, so the suggestion
				// list reads aTempClientDetails as it stands at that moment.
				SearchAdapter adapter = new SearchAdapter();
				lvSearch.setAdapter(adapter);
			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		ivClearText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text also fires the watcher's empty branch, so the clear and
				// refresh below run a second time.
				etSearch.setText("");
				aTempClientDetails.clear();
				adapter.notifyDataSetChanged();
				Utils.setupUI(v, getActivity());
			}
		});

		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// clientID and clientName are set only when a suggestion is tapped. Search opens
				// that client only while the text still matches its name.
				if (!clientID.equalsIgnoreCase("")
						&& !clientName.equalsIgnoreCase("")
						&& etSearch.getText().toString().equals(clientName)) {
					((DrawerActivity) getActivity())
							.transactionFragmentsWithoutToogle(
									DocumentDetailFragment.newInstance(
											clientID, clientName, false),
									R.id.container);

				}
			}
		});
	}

	/**
	 * Shows aTempClientDetails by client name; every row reports item ID 0.
	 */
	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return aTempClientDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return aTempClientDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Row views are reused through a MyViewHolder kept in the view's tag. Any exception is
		 * swallowed and the view is returned as it stands.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			MyViewHolder myViewHolder;
			try {
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(parent
							.getContext());
					convertView = inflater.inflate(
							R.layout.row_client_task_allocation_fragment,
							parent, false);
					myViewHolder = new MyViewHolder(convertView);
					convertView.setTag(myViewHolder);
				} else {
					myViewHolder = (MyViewHolder) convertView.getTag();
				}

				myViewHolder.tvName.setText(aTempClientDetails.get(position)
						.getClientName());
				// The listener keeps the row's position. A tap stores the client's ID and name,
				// then writes the name into etSearch. That edit re-runs the filter, for example
				// filling in matches for "Zabel", and the clear that follows empties the list
				// again.
				myViewHolder.llRowClientTaskAllocation
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clientID = aTempClientDetails.get(position)
										.getID();
								clientName = aTempClientDetails.get(position)
										.getClientName();
								etSearch.setText(clientName);
								aTempClientDetails.clear();
								adapter.notifyDataSetChanged();
							}
						});

			} catch (Exception ex) {

				CharSequence s = ex.getMessage();
			}
			return convertView;
		}

		class MyViewHolder {
			TextView tvName;
			LinearLayout llRowClientTaskAllocation;

			MyViewHolder(View v) {
				try {
					llRowClientTaskAllocation = (LinearLayout) v
							.findViewById(R.id.llRowClientTaskAllocation);
					tvName = (TextView) v.findViewById(R.id.tvName);

				} catch (Exception ex) {

					CharSequence s = ex.getMessage();
				}
			}
		}
	}

	/**
	 * aTempClientDetails is first created here, so the search listeners need a successful response
	 * before they run. The full list goes to lvDocuments, and the progress dialog is then hidden.
	 */
	void setListView() {
		aTempClientDetails = new ArrayList<CRMContacts>();
		adapter = new DocumentsAdapter(getActivity(), aClientDetails);
		lvDocuments.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		Utils.hideProgressDialog();
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS requestTag, String res) {
		switch (requestTag) {
		case VC_Search:

			try {
				JSONArray jsonArray = new JSONArray(res);
				// A non-empty array replaces aClientDetails. An empty one hides the search
				// controls and shows tvEmptyView, leaving the previous list untouched.
				if (jsonArray.length() > 0) {
					aClientDetails = new ArrayList<CRMContacts>();
					aClientDetails.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						aClientDetails.add((CRMContacts) jParser.parseJson(
								jsonArray.getJSONObject(i), new CRMContacts()));
					}
					setListView();
				} else {
					etSearch.setVisibility(View.GONE);
					ivSearch.setVisibility(View.GONE);
					ivClearText.setVisibility(View.GONE);
					Utils.hideProgressDialog();
					tvEmptyView = (TextView) rootView
							.findViewById(R.id.tvEmptyView);
					tvEmptyView.setVisibility(View.VISIBLE);

				}
			} catch (Exception ex) {
				Utils.hideProgressDialog();
				Utils.showToast("Bad Response!\n" + res, getContext());
				String s = ex.getMessage();
			}
			break;
		// For this tag, res is shown directly as the toast message.
		case defult:
			Utils.hideProgressDialog();
			Utils.showToast(res, getActivity());
			break;
		}

	}

	@Override
	public void onPause() {
		// The title is switched to "My Task" whenever the fragment pauses.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">My Task</font>"));
		super.onPause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Documents</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Documents</font>"));
		// Clearing after super leaves the menu empty while this fragment is shown, even though
		// setHasOptionsMenu(true) was called.
		menu.clear();
	}
}
