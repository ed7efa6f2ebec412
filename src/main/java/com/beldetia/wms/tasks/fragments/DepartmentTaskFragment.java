/*
 * Lists department tasks and lets the user transfer one to a teammate, with each server reply
 * routed through onResponceRetrive by request type. onCreateView and pull-to-refresh ask for
 * getDepartmentTask. The reply refills departmentTaskArray, which backs DepartmentTaskAdapter. The
 * adapter's onMenuClick stores the chosen task in tBean and opens the floating menu, and its
 * Transfer button asks for that task's department employees. That reply fills teamMaterArray and
 * shows a popup where a review mode and a teammate are picked, which sends AllocateDepartmentTask.
 * A positive reply removes tBean from the list. Because tBean and review are shared fields, the
 * steps must run in this order.
 */
package com.beldetia.wms.tasks.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.DepartmentTaskDetailActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.DepartmentTaskAdapter;
import com.beldetia.wms.tasks.adapter.TeamMatesAdapter;
import com.beldetia.wms.tasks.beans.DepartmentTask;
import com.beldetia.wms.tasks.beans.TeamMateBean;
import com.beldetia.wms.tasks.listners.DepartmentTaskListner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DepartmentTaskFragment extends Fragment implements
		SOAPRequestListner, DepartmentTaskListner, View.OnClickListener {

	DepartmentTaskAdapter dAdapter;
	RobottoTextView emptyView;
	PopupWindow popup;
	int pos;
	PullToRefreshListView lvDepartmentTask;
	ArrayList<TeamMateBean> teamMaterArray = new ArrayList<TeamMateBean>();
	FloatingActionMenu actionMenu;
	FloatingActionButton cbTransfer;
	PopupWindow tmPopup;
	/**
	 * This is the task last chosen via onMenuClick. The employee request, the allocation call and
	 * the removal on success all read it.
	 */
	DepartmentTask tBean;
	/**
	 * This is the review mode picked in the popup. It stays 0 until a radio button changes, and
	 * because it is a field it keeps its last value when a later popup opens.
	 */
	int review;
	JsonParserUniversal parser;
	TeamMateBean teamMate;
	/**
	 * The same list object backs the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	ArrayList<DepartmentTask> departmentTaskArray = new ArrayList<DepartmentTask>();

	public static DepartmentTaskFragment newInstance() {
		DepartmentTaskFragment fragment = new DepartmentTaskFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_department_task,
				container, false);
		parser = new JsonParserUniversal();
		Utils.setupUI(view, getActivity());

		setHasOptionsMenu(true);

		lvDepartmentTask = (PullToRefreshListView) view
				.findViewById(R.id.lvReviewTask);

		actionMenu = (FloatingActionMenu) view.findViewById(R.id.actionMenu);
		cbTransfer = (FloatingActionButton) view.findViewById(R.id.cbTransfer);

		emptyView = (RobottoTextView) view.findViewById(R.id.emptyElement);
		dAdapter = new DepartmentTaskAdapter(this, 0, departmentTaskArray);

		lvDepartmentTask.setAdapter(dAdapter);

		// The list loads at once, and the reply is handled under the getDepartmentTask case.
		new TaskCallRequests(this, true).getDepartmentTask();

		// The button is hidden whenever the menu closes, so it is visible only after onMenuClick
		// shows it.
		actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {

			@Override
			public void onMenuToggle(boolean opened) {

				if (!opened)
					actionMenu.hideMenuButton(true);

			}
		});

		cbTransfer.setOnClickListener(this);

		App.fragmentRegister.register(this, "Department Tasks");
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Tasks"
						+ "</font>"));

		lvDepartmentTask
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						new TaskCallRequests(DepartmentTaskFragment.this, true)
								.getDepartmentTask();

					}
				});

		return view;
	}

	/**
	 * Despite its name, this closes and hides only the floating action menu, and only if it is
	 * open. The teammate PopupWindow is dismissed elsewhere.
	 */
	void closePopup() {
		if (actionMenu.isOpened()) {
			actionMenu.close(true);
			actionMenu.hideMenuButton(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The employees of the selected task's department are requested, and the reply is handled
		// under GetAllEmployeeByDepartmentID.
		if (v.getId() == R.id.cbTransfer) {
			closePopup();

			new TaskCallRequests(DepartmentTaskFragment.this, true)
					.GetAllEmployeeByDepartmentID(tBean.getDepartmentID());
		}
	}

	@Override
	public void onTaskClick(int pos) {
		this.pos = pos;
		Intent intent = new Intent(getActivity(),
				DepartmentTaskDetailActivity.class);
		intent.putExtra("dep", departmentTaskArray.get(pos));
		// The activity's startActivityForResult is called, so the result is delivered to the
		// activity's onActivityResult, not this fragment's.
		getActivity().startActivityForResult(intent, 0);
	}

	@Override
	public void onMenuClick(DepartmentTask dep) {
		cbTransfer.setImageResource(R.drawable.nxtr);
		tBean = dep;
		actionMenu.setVisibility(View.VISIBLE);

		actionMenu.open(true);
		actionMenu.showMenuButton(true);
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS requests, String response) {

		Log.i("Result :", "Result :" + response);

		switch (requests) {
		case GetAllEmployeeByDepartmentID:
			try {
				Utils.hideProgressDialog();

				if (response != null) {

					JSONArray array = new JSONArray(response);

					// A non-empty reply replaces the previous teammates, each parsed into a
					// TeamMateBean. emptyView serves only as the anchor for centring the popup.
					if (array.length() > 0) {
						teamMaterArray.clear();

						for (int i = 0; i < array.length(); i++) {
							teamMaterArray
									.add((TeamMateBean) parser.parseJson(
											array.getJSONObject(i),
											new TeamMateBean()));

						}

						tmPopup = selectTeamMates(tBean.getTaskAllocationID());
						if (tmPopup != null)
							tmPopup.showAtLocation(emptyView, Gravity.CENTER, 0,
									0);
						Utils.hideProgressDialog();

					} else {
						Utils.hideProgressDialog();
						Utils.showToast("No teammate found to transfer the task",
								getActivity());

					}
				} else {
					Utils.hideProgressDialog();
					Utils.showToast("Please try after sometimes", getContext());
				}

			} catch (Exception e) {
				Utils.hideProgressDialog();
				e.getMessage();
				Utils.showToast("Please try after sometimes", getActivity());

			}
			break;
		case getDepartmentTask:

			Log.i("TAG", "Responce :== " + response);
			try {

				if (response != null) {
					JSONArray array = new JSONArray(response);
					// The expected shape is an array whose first object holds a "d" array of
					// tasks. For example, [{"d":[{...},{...}]}] yields two tasks. An empty outer
					// array makes getJSONObject(0) throw, which ends in the retry toast.
					if (array.getJSONObject(0).has("d")
							&& array.getJSONObject(0).getJSONArray("d")
									.length() > 0) {

						departmentTaskArray.clear();
						emptyView.setVisibility(View.GONE);

						for (int i = 0; i < array.getJSONObject(0)
								.getJSONArray("d").length(); i++) {
							DepartmentTask tBean1 = new DepartmentTask();
							JSONObject jsonObject = array.getJSONObject(0)
									.getJSONArray("d").getJSONObject(i);
							tBean1 = (DepartmentTask) parser.parseJson(
									jsonObject, tBean1);
							departmentTaskArray.add(tBean1);

							dAdapter.notifyDataSetChanged();
						}

						Utils.hideProgressDialog();

					} else {
						emptyView.setVisibility(View.VISIBLE);

						Utils.hideProgressDialog();
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					Utils.hideProgressDialog();
					Utils.showToast("No department task found", getActivity());
				}

			} catch (Exception e) {
				Utils.hideProgressDialog();
				e.getMessage();
				Utils.showToast("Please try after sometimes", getActivity());

			}
			break;
		case AllocateDepartmentTask:
			try {
				// Success means the reply parses to a positive integer. A non-numeric reply throws
				// inside parseInt and is caught, so the list is left as it was.
				if (response != null && !response.equalsIgnoreCase("")
						&& Integer.parseInt(response) > 0) {
					// The transferred task is dropped locally instead of being reloaded, and a new
					// adapter is set over the same list.
					departmentTaskArray.remove(tBean);

					dAdapter = new DepartmentTaskAdapter(this, 0,
							departmentTaskArray);
					lvDepartmentTask.setAdapter(dAdapter);
					dAdapter.notifyDataSetChanged();

					Utils.hideProgressDialog();
				} else
					Utils.hideProgressDialog();

				closePopup();

			} catch (Exception e) {
				e.getMessage();
				Utils.hideProgressDialog();
			}

			Utils.hideProgressDialog();
			break;
		case defult:

			Utils.hideProgressDialog();

			break;

		}

		// The refresh indicator is stopped after every reply, whichever request it answers.
		lvDepartmentTask.onRefreshComplete();
	}

	/**
	 * Builds a focusable, wrap-content popup that lists teamMaterArray. The progress view is
	 * hidden because the list is already filled. The popup is also kept in the popup field so the
	 * item listener can dismiss it.
	 */
	PopupWindow selectTeamMates(String taskAllocationID) {

		LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(
				R.id.linPopup);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.custom_teammates_list_popup,
				viewGroup);

		popup = new PopupWindow(getActivity());
		popup.setContentView(layout);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				R.color.blur)));

		RadioGroup reviewGroup = (RadioGroup) layout.findViewById(R.id.rgReview);
		RadioButton rdAutoReview = (RadioButton) layout
				.findViewById(R.id.rdAutoReview);
		RadioButton rdReviewMe = (RadioButton) layout
				.findViewById(R.id.rdReviewMe);
		RadioButton rdReviewManager = (RadioButton) layout
				.findViewById(R.id.rdReviewManager);

		ListView lvTeammates = (ListView) layout
				.findViewById(R.id.listTeamMember);

		// review mode: 1 = auto review, 2 = review by me, 3 = review by manager
		reviewGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {

						case R.id.rdAutoReview:
							review = 1;
							break;

						case R.id.rdReviewMe:
							review = 2;
							break;

						case R.id.rdReviewManager:
							review = 3;
							break;

						}
					}
				});

		TeamMatesAdapter adapter = new TeamMatesAdapter(getActivity(), 0,
				teamMaterArray);
		layout.findViewById(R.id.prg).setVisibility(View.GONE);
		lvTeammates.setAdapter(adapter);

		lvTeammates.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {

				// The task's master ID, the chosen teammate's user ID, the subject and the current
				// review value are sent. The reply comes back under AllocateDepartmentTask.
				new TaskCallRequests(DepartmentTaskFragment.this, true)
						.AllocateDepartmentTask(tBean.getMasterTaskID(),
								teamMaterArray.get(position).getUserID(),
								tBean.getSubject(), review);

				popup.dismiss();
			}
		});

		return popup;
	}

	@Override
	public void onResume() {
		super.onResume();

		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Tasks"
						+ "</font>"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The title is set both before and after super. The menu is then cleared, so this screen
		// shows no options.
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Tasks"
						+ "</font>"));

		super.onCreateOptionsMenu(menu, inflater);

		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "Department Tasks"
						+ "</font>"));
		menu.clear();
	}
}
