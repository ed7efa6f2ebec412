/*
 * Shows a sliding drawer of filter controls (contact, project, work type and team-mate spinners
 * plus a date field) and fills the spinners from lists held on the App singleton. If the cached
 * employee list is empty, or when search is tapped, it requests the dropdown data from the server.
 * The reply arrives in onResponceRetrive, which parses typed JSON sections into App's lists,
 * rebuilds the project spinner and refreshes the other adapters. Choosing a contact narrows
 * projArray to that client's projects. The four adapters and the selected contact ID are static,
 * so they are shared by every instance of this fragment.
 */
package com.beldetia.wms.tasks.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.taskAllocation.adapter.ContactAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.ProjectAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.TeamMateAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.WorkTypeAdapter;
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;
import com.beldetia.wms.tasks.taskAllocation.bean.Employee;
import com.beldetia.wms.tasks.taskAllocation.bean.Project;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlidingDrawerFragment extends Fragment implements
		SlidingDrawer.OnInteractListener, SOAPRequestListner {

	public static final String TAG = "SlidingDrawerFragment";

	/**
	 * Argument key under which newInstance stores the stickTo value in the fragment's arguments
	 * bundle.
	 */
	static public final String ARG_STICK_TO = "stickTo";

	SlidingDrawer mSlidingDrawer;
	ImageView mSlidingImage;
	/**
	 * Client ID of the most recently selected contact; static, so it is shared across instances.
	 */
	static String contact;
	EditText etDate;
	Spinner spContactName, spProjectName, spWorkType, spTeamMate;
	RobottoTextView tvSearch;
	/**
	 * Created only in setProjectSpinner, so it stays null until at least one project has been
	 * loaded; the selection listener checks for that.
	 */
	static ProjectAdapter proAdapter;
	static ContactAdapter conAdapter;
	static WorkTypeAdapter workAdapter;
	static TeamMateAdapter empAdapter;
	/**
	 * Puts stickTo in the arguments bundle rather than a field, because the framework restores
	 * arguments when it recreates the fragment.
	 */
	public static SlidingDrawerFragment newInstance(int stickTo) {
		SlidingDrawerFragment f = new SlidingDrawerFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt(ARG_STICK_TO, stickTo);
		f.setArguments(args);

		return f;
	}

	public SlidingDrawerFragment() {
	}

	App app;
	JSONArray globaljArray;
	JsonParserUniversal jParser;
	/**
	 * Filtered list behind proAdapter; the contact listener clears and refills it in place so the
	 * existing adapter sees the change.
	 */
	ArrayList<Project> projArray = new ArrayList<>();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Removes every item from the menu it is given, so no menu items show while this fragment
		// is active.
		menu.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.fragment_sliding_drawer_top, null);

		Log.d(TAG, "onCreateView()");
		setHasOptionsMenu(true);
		app = App.getInstance();
		jParser = new JsonParserUniversal();
		mSlidingImage = (ImageView) v.findViewById(R.id.slidingImage);

		mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
		mSlidingDrawer.setOnInteractListener(this);

		etDate = (EditText) v.findViewById(R.id.etFromDate);
		spContactName = (Spinner) v.findViewById(R.id.spContactName);
		spProjectName = (Spinner) v.findViewById(R.id.spProjectName);
		spWorkType = (Spinner) v.findViewById(R.id.spWorkType);
		spTeamMate = (Spinner) v.findViewById(R.id.spTeamMate);
		tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);

		// An empty employee list is taken to mean the dropdown data has not been loaded yet; in
		// that case the project spinner is built later, once the server reply has filled
		// app.projectArray.
		if (app.empArray.size() == 0) {

			new TaskCallRequests(this, true).GetTaskAllocationDDLData();

		} else {
			setProjectSpinner();
		}

		// These adapters wrap App's own lists, so when onResponceRetrive refills those lists,
		// notifyDataSetChanged updates the spinners without new adapters.
		conAdapter = new ContactAdapter(getActivity(), app.contactArray);
		spContactName.setAdapter(conAdapter);

		workAdapter = new WorkTypeAdapter(getActivity(), app.workTypeArray);
		spWorkType.setAdapter(workAdapter);

		empAdapter = new TeamMateAdapter(getActivity(), app.empArray);
		spTeamMate.setAdapter(empAdapter);

		// Search sends the same dropdown-data request again, which reloads every list.
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TaskCallRequests(SlidingDrawerFragment.this, true)
						.GetTaskAllocationDDLData();
			}
		});

		spContactName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes app.contactArray directly, so the spinner's order must match
				// that list.
				contact = app.contactArray.get(position).getClientID();

				projArray.clear();

				// For All case
				if (position == 0) {

					for (int i = 0; i < app.projectArray.size(); i++) {
						projArray.add(app.projectArray.get(i));
					}
				} else {

					for (int i = 0; i < app.projectArray.size(); i++) {
						if (app.projectArray.get(i).getClientID()
								.equalsIgnoreCase(contact)) {
							projArray.add(app.projectArray.get(i));
						}
					}
				}

				// proAdapter wraps projArray, so after the in-place clear and add this call is
				// enough to refresh the project spinner.
				if (proAdapter != null) {
					proAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSlidingDrawer.invalidate();
		return v;
	}

	/**
	 * Copies App's projects into a new list and makes a new adapter for it; with no projects it
	 * does nothing, leaving any earlier adapter in place.
	 */
	void setProjectSpinner() {

		if (app.projectArray.size() > 0) {

			projArray = new ArrayList<Project>(app.projectArray);

			proAdapter = new ProjectAdapter(getActivity(), projArray);
			spProjectName.setAdapter(proAdapter);
		}
	}

	@Override
	public void onOpened() {
		// Arrow points down while the drawer is open and up while it is closed.
		mSlidingImage.setImageResource(R.drawable.ic_arrow_down);
	}

	@Override
	public void onClosed() {
		mSlidingImage.setImageResource(R.drawable.ic_arrow_up);
	}

	public SlidingDrawer getSlidingDrawer() {
		return mSlidingDrawer;
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS method, String result) {

		Log.i("RESULT", "" + result);

		if (result != null && !result.equalsIgnoreCase("")) {
			switch (method) {
			case GetTaskAllocationDDLData:

				try {
					// Expects an array of objects, each with a "Type" name, compared ignoring
					// case, and its data under "d".
					globaljArray = new JSONArray(result);

					for (int i = 0; i < globaljArray.length(); i++) {

						JSONObject obj = globaljArray.getJSONObject(i);

						if (obj.optString("Type").equalsIgnoreCase("Employee")) {

							JSONArray dValue_emp = obj.getJSONArray("d");

							// A section with data replaces the whole App list; an empty one keeps
							// the old list and shows a toast. An entry that fails to parse is
							// skipped and the rest still load.
							if (dValue_emp != null && dValue_emp.length() > 0) {

								app.empArray.clear();
								for (int iii = 0; iii < dValue_emp.length(); iii++) {

									try {

										Employee emp = (Employee) jParser
												.parseJson(
														dValue_emp
																.getJSONObject(iii),
														new Employee());
										app.empArray.add(emp);

									} catch (Exception e) {
										e.getMessage();
									}
								}

							} else {
								Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							}
						} else if (obj.optString("Type").equalsIgnoreCase(
								"Contact")) {

							JSONArray dValue_contact = obj.getJSONArray("d");

							if (dValue_contact != null
									&& dValue_contact.length() > 0) {

								app.contactArray.clear();
								for (int iii = 0; iii < dValue_contact.length(); iii++) {

									try {

										Contact contact = (Contact) jParser
												.parseJson(
														dValue_contact
																.getJSONObject(iii),
														new Contact());
										app.contactArray.add(contact);

									} catch (Exception e) {
										e.getMessage();
									}
								}

							} else {
								Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							}
						} else if (obj.optString("Type").equalsIgnoreCase(
								"Project")) {

							JSONArray dValue_project = obj.getJSONArray("d");

							if (dValue_project != null
									&& dValue_project.length() > 0) {

								app.projectArray.clear();
								for (int iii = 0; iii < dValue_project.length(); iii++) {

									try {

										Project project = (Project) jParser
												.parseJson(
														dValue_project
																.getJSONObject(iii),
														new Project());
										app.projectArray.add(project);

									} catch (Exception e) {
										e.getMessage();
									}
								}

								// The project spinner is rebuilt here because proAdapter may not
								// exist until projects have arrived.
								setProjectSpinner();

							} else {
								Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							}
						} else if (obj.optString("Type").equalsIgnoreCase(
								"CRMWorkType")) {

							JSONArray dValue_wType = obj.getJSONArray("d");

							if (dValue_wType != null && dValue_wType.length() > 0) {

								app.workTypeArray.clear();
								for (int iii = 0; iii < dValue_wType.length(); iii++) {

									try {

										WorkType wType = (WorkType) jParser
												.parseJson(
														dValue_wType
																.getJSONObject(iii),
														new WorkType());
										app.workTypeArray.add(wType);

									} catch (Exception e) {
										e.getMessage();
									}
								}

							} else {
								Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							}
						} else if (obj.optString("Type").equalsIgnoreCase(
								"SMS")) {

							// For the SMS section, "d" is read as a string; only "true" sets
							// App.SMS, and any other value leaves it unchanged.
							String dValue_wType = obj.optString("d");

							if (dValue_wType != null) {

								if (dValue_wType
										.equalsIgnoreCase("true")) {
									App.SMS = "true";
								}

							}
						}

					}

				} catch (Exception e) {
					// A JSON error stops all remaining sections, but lists filled by earlier
					// sections stay in App.
					e.getMessage();
					Utils.showToast(
							"Some error occurred. Please try after some time.",
							getActivity());
				}

				// Runs even after a parse error; the adapters are static, so they must have been
				// created by onCreateView first.
				conAdapter.notifyDataSetChanged();
				workAdapter.notifyDataSetChanged();
				empAdapter.notifyDataSetChanged();

				// Closes the progress dialog after the reply has been handled, whether or not
				// parsing succeeded.
				Utils.hideProgressDialog();

				break;

			default:
				break;
			}

		}

	}
}
