/*
 * Shows a filterable list of projects in a pull-to-refresh list, with the search filters inside a
 * sliding drawer. On view creation the list is bound to the shared app.projectsArray and a
 * dropdown-data request (PS_DDL) is sent. Its response fills four shared App lists and then wires
 * the drawer, whose spinner setup ends by sending a search (SP_Search). Search results replace
 * app.projectsArray in place, and a delete (SP_DP) removes the row saved in selectedPos. The
 * chosen filter IDs live in static strings that start at "-1" and are shared by every instance.
 */
package com.beldetia.wms.projects.project.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.projects.Utils.ProjectCallRequest;
import com.beldetia.wms.projects.models.Project;
import com.beldetia.wms.projects.models.ProjectEmployee;
import com.beldetia.wms.projects.models.ProjectGroup;
import com.beldetia.wms.projects.models.ProjectLead;
import com.beldetia.wms.projects.models.ProjectType;
import com.beldetia.wms.projects.project.adapter.ProjectAdapter;
import com.beldetia.wms.projects.project.interfaces.ProjectListner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server results from ProjectCallRequest come back through onResponceRetrive, keyed by request
 * type. Row actions arrive through the ProjectListner methods, since the adapter is built with
 * this fragment.
 */
public class ProjectSearchFragment extends Fragment implements
		SOAPRequestListner, SlidingDrawer.OnInteractListener, ProjectListner {

	App app;
	View v;
	/**
	 * Mirrors the last value passed to setUserVisibleHint.
	 */
	boolean isVisible = false;
	SlidingDrawer mSlidingDrawer;
	EditText etSearchText;
	Spinner spEmployee, spResponsible, spCompanyType, spGroup;
	RadioGroup rdStatus;
	/**
	 * Static, so these selections outlive a single fragment instance and are shared by all of
	 * them. Each holds the ID sent to SearchProject for its filter.
	 */
	static String selResponsielbe = "-1";
	static String selStatus = "-1";
	static String selCompanyType = "-1";
	static String selGroup = "-1";
	static String selEmployee = "-1";
	RobottoTextView tvSearch;
	JsonParserUniversal jParser;
	PullToRefreshListView lvContacts;
	RobottoTextView emptyView;
	ProjectAdapter cAdapter;
	/**
	 * Row index saved by onDelete. Both the Delete button and the later SP_DP response read it to
	 * pick the project to delete and then remove.
	 */
	int selectedPos;
	Handler mHandler;

	public static ProjectSearchFragment newInstance() {
		ProjectSearchFragment fragment = new ProjectSearchFragment();
		return fragment;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing removes every menu item while this fragment shows, including items added by the
		// activity.
		menu.clear();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		v = inflater.inflate(R.layout.fragment_project_search, container, false);
		// Without this call onCreateOptionsMenu is never invoked for this fragment, so the menu
		// would not be cleared.
		setHasOptionsMenu(true);
		app = App.getInstance();
		app.globalData.GetAllInfo();
		jParser = new JsonParserUniversal();

		lvContacts = (PullToRefreshListView) v.findViewById(R.id.lvContacts);
		emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
		// The adapter wraps the App-wide projectsArray itself. Results must therefore be written
		// into that same list, then notifyDataSetChanged called, rather than replacing the list.
		cAdapter = new ProjectAdapter(this, app.projectsArray);
		lvContacts.setAdapter(cAdapter);

		// The drawer controls are looked up only when this request's PS_DDL response arrives.
		// Until then etSearchText and the spinners are null.
		new ProjectCallRequest(this, true).getProjectSearchDDLData();

		// Set a listener to be invoked when the list should be refreshed.
		lvContacts
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// The null check covers a pull before the drawer is wired; an empty text
						// is sent with the current static filters.
						new ProjectCallRequest(ProjectSearchFragment.this, true)
								.SearchProject(etSearchText == null ? "" : etSearchText.getText()
										.toString(), selEmployee,
										selResponsielbe, selGroup, selCompanyType,
										selStatus);
					}
				});

		App.fragmentRegister.register(this, "Projects");
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Projects</font>"));
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		isVisible = isVisibleToUser;
		// getView() is null before onCreateView has run. If the drawer is not wired yet, the
		// spinner fields are null and each setter's try/catch absorbs the exception. When it
		// succeeds, the selections reset to each list's first entry and a new search is sent.
		if (isVisible && getView() != null) {
			setAllSpinner();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">Projects</font>"));
	
	}

	/**
	 * Called from the PS_DDL response with the root view, after the four dropdown lists are
	 * filled.
	 */
	public void intiDrawerView(View view) {
		jParser = new JsonParserUniversal();
		mSlidingDrawer = (SlidingDrawer) view
				.findViewById(R.id.slidingDrawer);
		mSlidingDrawer.setOnInteractListener(this);

		etSearchText = (EditText) view.findViewById(R.id.etSearchText);
		spEmployee = (Spinner) view.findViewById(R.id.spEmployee);
		spResponsible = (Spinner) view.findViewById(R.id.spResponsible);
		spGroup = (Spinner) view.findViewById(R.id.spGroup);
		spCompanyType = (Spinner) view.findViewById(R.id.spCompanyType);
		rdStatus = (RadioGroup) view.findViewById(R.id.rdGroup);
		tvSearch = (RobottoTextView) view.findViewById(R.id.tvSearch);

		// Checking "All" first is matched by resetting selStatus to "-1", since selStatus only
		// changes on a later check change.
		selStatus = "-1";
		rdStatus.check(R.id.rdAll);
		rdStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the radio choice to the status filter: All is "-1", not completed is "0",
				// completed is "1".
				if (checkedId == R.id.rdAll) {
					selStatus = "-1";
				} else if (checkedId == R.id.rdNotComp) {
					selStatus = "0";
				} else if (checkedId == R.id.rdCompleted) {
					selStatus = "1";
				}
			}
		});
		// Runs after the radio setup so that the search it ends with carries the reset status
		// "-1".
		setAllSpinner();
		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mSlidingDrawer.closeDrawer();
				// Closes the drawer before the search request is sent.
				mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);

				String sText = etSearchText.getText().toString();
				new ProjectCallRequest(ProjectSearchFragment.this, true)
						.SearchProject(sText, selEmployee, selResponsielbe,
								selGroup, selCompanyType, selStatus);
			}
		});
	}

	/**
	 * Names are added in the same order as app.projSearchEmpArray, so a spinner position indexes
	 * straight into that list. With an empty list the spinner is empty and selEmployee keeps its
	 * previous value.
	 */
	public void setProjectEmpArray() {

		try {
			Log.i("TAG", "TAG : First Account Spinner");
			List<String> listCat = new ArrayList<String>();

			for (ProjectEmployee emp : app.projSearchEmpArray) {
				listCat.add(emp.getName());
			}

			ArrayAdapter<String> adp4 = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
							listCat);
			spEmployee.setAdapter(adp4);

			if (app.projSearchEmpArray.size() > 0) {
				// Assigned here rather than left to the listener, so a search sent right away
				// already carries the first entry's ID.
				selEmployee = app.projSearchEmpArray.get(0).getID();
			}
			Log.i("TAG", "TAG : First Account Spinner set Data");
			spEmployee
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// For example, position 2 picks the ID of the third ProjectEmployee.
							selEmployee = app.projSearchEmpArray.get(position)
									.getID();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} catch (Exception e) {
			// Any failure here is swallowed, leaving the spinner and selEmployee partly or not
			// set.
			e.getMessage();
		}
	}

	/**
	 * Same pattern as the employee spinner, for project types, writing selCompanyType.
	 */
	public void setProjectTypeArray() {

		try {
			Log.i("TAG", "TAG : First Account Spinner");
			List<String> listCat = new ArrayList<String>();

			for (ProjectType ct : app.projSearchTypeArray) {
				listCat.add(ct.getName());
			}

			ArrayAdapter<String> adp4 = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
							listCat);
			spCompanyType.setAdapter(adp4);

			if (app.projSearchTypeArray.size() > 0) {
				selCompanyType = app.projSearchTypeArray.get(0)
						.getProjectTypeID();
			}
			Log.i("TAG", "TAG : First Account Spinner set Data");
			spCompanyType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							selCompanyType = app.projSearchTypeArray.get(
									position).getProjectTypeID();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Same pattern for leads, writing selResponsielbe from getLeadID.
	 */
	public void setProjectLeadSpinner() {

		try {
			Log.i("TAG", "TAG : First Account Spinner");
			List<String> listCat = new ArrayList<String>();

			for (ProjectLead projLead : app.projSearchLeadArray) {
				listCat.add(projLead.getName());
			}

			ArrayAdapter<String> adp4 = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
							listCat);
			spResponsible.setAdapter(adp4);

			if (app.projSearchLeadArray.size() > 0) {
				selResponsielbe = app.projSearchLeadArray.get(0).getLeadID();
			}
			Log.i("TAG", "TAG : First Account Spinner set Data");
			spResponsible
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							selResponsielbe = app.projSearchLeadArray.get(
									position).getLeadID();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Same pattern for groups, but it also sends the initial search once the group default is set.
	 */
	public void setGroupSpinner() {

		try {
			Log.i("TAG", "TAG : First Account Spinner");
			List<String> listCat = new ArrayList<String>();

			for (ProjectGroup group : app.projSearchGroupArray) {
				listCat.add(group.getGroupName());
			}

			ArrayAdapter<String> adp4 = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item,
							listCat);
			spGroup.setAdapter(adp4);

			if (app.projSearchGroupArray.size() > 0) {
				selGroup = app.projSearchGroupArray.get(0).getGroupID();
			}
			Log.i("TAG", "TAG : First Account Spinner set Data");
			spGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					selGroup = app.projSearchGroupArray.get(position)
							.getGroupID();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// onLoad call for default data
			new ProjectCallRequest(this, true).SearchProject("",
					selEmployee, selResponsielbe, selGroup, selCompanyType,
					selStatus);

		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The group spinner must come last because it sends the search, which should only go out after
	 * the type, lead and employee defaults are set.
	 */
	public void setAllSpinner() {
		setProjectTypeArray();
		setProjectLeadSpinner();
		setProjectEmpArray();
		setGroupSpinner();
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS reqType, String message) {

		Log.i("RESULT", "" + message);
		// The request type chooses the parser. Progress dialogs are hidden here on the result and
		// error paths.
		switch (reqType) {

		case PS_DDL:

			try {
				// The array is read by fixed position: 0 Type, 1 Client (leads), 2 Employee, 3
				// Group, each with a "d" array. A block whose Type does not match, or whose "d" is
				// empty, leaves the previous list untouched. Fewer than four entries throws, and
				// the catch skips intiDrawerView.
				JSONArray projDDL = new JSONArray(message);
				JSONArray d;

				Log.i("TAG", "TAG : First Start");
				if (projDDL.getJSONObject(0).getString("Type")
						.equalsIgnoreCase("Type")
						&& projDDL.getJSONObject(0).getJSONArray("d").length() > 0) {
					d = projDDL.getJSONObject(0).getJSONArray("d");
					// Cleared only once the block is known to be non-empty, so an empty block
					// keeps the old entries.
					app.projSearchTypeArray.clear();
					for (int i = 0; i < d.length(); i++) {
						ProjectType projectType = (ProjectType) jParser
								.parseJson(
										d
												.getJSONObject(i),
										new ProjectType());
						app.projSearchTypeArray.add(projectType);
					}
				}
				Log.i("TAG", "TAG : After Account");
				if (projDDL.getJSONObject(1).getString("Type")
						.equalsIgnoreCase("Client")
						&& projDDL.getJSONObject(1).getJSONArray("d").length() > 0) {
					d = projDDL.getJSONObject(1).getJSONArray("d");
					app.projSearchLeadArray.clear();
					for (int i = 0; i < d.length(); i++) {

						ProjectLead projectLead = (ProjectLead) jParser
								.parseJson(d
										.getJSONObject(i), new ProjectLead());
						app.projSearchLeadArray.add(projectLead);
					}
				}
				Log.i("TAG", "TAG : After ClientIndustry");
				if (projDDL.getJSONObject(2).getString("Type")
						.equalsIgnoreCase("Employee")
						&& projDDL.getJSONObject(2).getJSONArray("d").length() > 0) {
					d = projDDL.getJSONObject(2).getJSONArray("d");
					app.projSearchEmpArray.clear();
					for (int i = 0; i < d.length(); i++) {

						ProjectEmployee projectEmployee = (ProjectEmployee) jParser
								.parseJson(d
										.getJSONObject(i), new ProjectEmployee());
						app.projSearchEmpArray.add(projectEmployee);
					}
				}
				Log.i("TAG", "TAG : After ClientSource");
				if (projDDL.getJSONObject(3).getString("Type")
						.equalsIgnoreCase("Group")
						&& projDDL.getJSONObject(3).getJSONArray("d").length() > 0) {
					d = projDDL.getJSONObject(3).getJSONArray("d");
					app.projSearchGroupArray.clear();
					for (int i = 0; i < d.length(); i++) {

						ProjectGroup projectGroup = (ProjectGroup) jParser
								.parseJson(d
										.getJSONObject(i), new ProjectGroup());
						app.projSearchGroupArray.add(projectGroup);
					}
				}
				Log.i("TAG", "TAG : After Branch");
				// Reached only when all four blocks were read without an exception.
				intiDrawerView(v);
			} catch (Exception e) {
				e.getMessage();
				Utils.hideProgressDialog();
			}

			break;

		case SP_Search:

			try {
				JSONArray projSearch = new JSONArray(message);

				if (projSearch.length() > 0) {

					// Rows are parsed into a temporary list first, so a parse failure partway
					// leaves the shown projects unchanged. For example, three JSON objects become
					// three Projects, and only then replace the old list.
					List<Project> parsed = new ArrayList<Project>();
					for (int i = 0; i < projSearch.length(); i++) {

						Project proj = (Project) jParser
								.parseJson(
										projSearch
												.getJSONObject(i),
										new Project());
						parsed.add(proj);
					}
					app.projectsArray.clear();
					app.projectsArray.addAll(parsed);
					cAdapter.notifyDataSetChanged();
					lvContacts.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					// With an empty array the list is hidden, the empty-state view is shown, and
					// the shared list is cleared.
					lvContacts.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					app.projectsArray.clear();
					cAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.getMessage();
			}
			// Runs after success, the empty branch and a caught exception, so the refresh spinner
			// and progress dialog always stop.
			lvContacts.onRefreshComplete();
			Utils.hideProgressDialog();
			break;

		case SP_DP:
			try {
				// The message is read as a count. "1" removes the row at selectedPos, "0" shows
				// the error toast, and non-numeric text goes to the catch.
				if (Integer.parseInt(message) > 0) {
					Utils.showToast("Successfully deleted", getActivity());
					app.projectsArray.remove(selectedPos);
					cAdapter.notifyDataSetChanged();
				} else {
					Utils.showToast(
							"Some error occurred. Please try after some time.",
							getActivity());
				}
				Utils.hideProgressDialog();
			} catch (Exception xs) {
				xs.getMessage();
				Utils.hideProgressDialog();
			}

			break;

		default:
			break;

		}
	}

	@Override
	public void onOpened() {

	}

	@Override
	public void onClosed() {

	}

	@Override
	public void onDetailDescription(int position) {

		((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(
				ProjectDetailMain.newInstance(app.projectsArray.get(position)),
				R.id.container);
	}

	@Override
	public void onDelete(int position) {

		// Saved in a field because the dialog button and the later SP_DP response both need it
		// after this method returns.
		selectedPos = position;

		AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setMessage("Are you sure you want to delete?");

		alertDialog.setButton("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The project ID is read when the button is pressed, using the saved position.
				new ProjectCallRequest(ProjectSearchFragment.this, true)
						.DeleteProject(app.projectsArray.get(selectedPos)
								.getProjectID());
			}
		});

		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();

	}

	@Override
	public void onMailclick(int position) {

	}

	@Override
	public void onCallclick(int position) {
	}

	public void doPhoneCall(final String phNumber) {
		// Any number containing "NA" anywhere is skipped with no dialog.
		if (!phNumber.contains("NA")) {

			// A Handler created with no arguments is tied to the calling thread's looper, so run()
			// executes later on that same thread.
			mHandler = new Handler();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Devices without telephony get a notice with only a Cancel button.
					if (getActivity().getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_TELEPHONY)) {

						AlertDialog alertDialog = new AlertDialog.Builder(
								getActivity()).create();
						alertDialog.setMessage("Are you sure you want to call "
								+ phNumber + " ?");

						alertDialog.setButton("Call",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

										// ACTION_DIAL opens the dialer prefilled with the number;
										// the user still places the call there.
										Intent callIntent = new Intent(
												Intent.ACTION_DIAL);
										callIntent.setData(Uri.parse("tel:"
												+ phNumber));
										startActivity(callIntent);
									}
								});

						alertDialog.setButton2("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
					} else {
						AlertDialog alertDialog = new AlertDialog.Builder(
								getActivity()).create();
						alertDialog.setMessage("Device Does Not Support To Call");
						alertDialog.setButton2("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						alertDialog.show();
					}
				}
			});
		}
	}
}
