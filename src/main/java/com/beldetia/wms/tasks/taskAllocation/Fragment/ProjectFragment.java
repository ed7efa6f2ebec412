/*
 * Lists projects for one page of the task-allocation pager, lets the user filter them by name and
 * pick several, and on Assign checks the inputs held in sibling fragments' static fields before
 * sending one allocation request. Visibility changes drive setUserVisibleHint, which picks the
 * list source: the temporary project array when clients are chosen, the full project array
 * otherwise. commonTaskAllocation builds comma-joined ID strings and fills the deadline statics,
 * then TaskCallRequests calls back onResponceRetrive with this fragment as listener. On success it
 * clears the shared employee, client and project selections and resets the contact-form widgets,
 * then navigates or asks whether to continue.
 */
package com.beldetia.wms.tasks.taskAllocation.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;
import com.beldetia.wms.tasks.taskAllocation.bean.Project;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectFragment extends Fragment implements SOAPRequestListner
{
	/**
	 * Static so the adapter's selectView can reach the live row views by list position.
	 */
	public static ListView lvProjects;
	/**
	 * Replaced with a new instance whenever the list source changes; the later
	 * notifyDataSetChanged calls need it to exist already.
	 */
	static ProjectAdapter adapter;
	/**
	 * Static root view that onCreateView returns; init reuses getView() when the fragment has one,
	 * else inflates a fresh copy.
	 */
	static View v;
	EditText etSearch;
	ImageView ivClearText;
	/**
	 * Filter results, cleared and rebuilt from the full project array on every qualifying
	 * keystroke.
	 */
	ArrayList<Project> aSearch = new ArrayList<Project>();
	/**
	 * Set to this in both onCreateView and init; the adapter and the request object reach the
	 * fragment through it.
	 */
	public ProjectFragment instance;
	/**
	 * Static and shared across instances. Row taps fill it, so does binding a row whose ID matches
	 * TaskAllocationMain.projectId, and a successful allocation clears it.
	 */
	public static ArrayList<Project> selectedProjects = new ArrayList<Project>();
	TextView tvEmpty, tvNext, tvAssign;
	App app;
	/**
	 * Static gate: the first setUserVisibleHint(false) sets it, and the list is built only once it
	 * is true.
	 */
	static boolean onCreate = false;

	/**
	 * Holds the last visibility hint passed to setUserVisibleHint.
	 */
	boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		try
		{
			// Inflated without a parent, so the container does not shape the root's layout params.
			v = inflater.inflate(R.layout.fragment_project_task_allocation, null);
			instance = this;
			app = App.getInstance();

			Utils.setupUI(v, getActivity());

			etSearch = (EditText) v.findViewById(R.id.etSearch);
			ivClearText = (ImageView) v.findViewById(R.id.ivClearText);
			lvProjects = (ListView) v.findViewById(R.id.lvProjects);
			tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
			tvNext = (TextView) v.findViewById(R.id.tvNext);
			// Kept hidden until at least one project is selected.
			tvNext.setVisibility(View.INVISIBLE);
			tvAssign = (TextView) v.findViewById(R.id.tvAssign);
			lvProjects.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			// After the view is recreated, rerun the visibility logic so the list fills at once
			// instead of waiting for the next hint.
			if (onCreate && app.getProjectArray().size() != 0)
			{
				setUserVisibleHint(true);
			}

			etSearch.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Filtering starts at two characters and is a case-insensitive substring
					// match, so "ab" matches "Lab Setup". A single character fits neither branch
					// and leaves the current list as it is.
					if (!s.toString().equalsIgnoreCase("") && s.length() >= 2)
					{
						aSearch.clear();
						for (int i = 0; i < app.getProjectArray().size(); i++)
						{
							if (app.getProjectArray().get(i).getProjectName().toLowerCase().contains(s.toString().toLowerCase()))
							{
								aSearch.add(app.getProjectArray()
										.get(i));
							}
						}
						lvProjects.setVisibility(View.VISIBLE);
						tvEmpty.setVisibility(View.GONE);
						// A new adapter over aSearch; rows still read and write the shared
						// selectedProjects, so selections made while filtering persist.
						adapter = null;
						adapter = new ProjectAdapter(instance.getActivity(), aSearch);
						lvProjects.setAdapter(adapter);
					}
					else if (s.length() == 0 || s.toString().equalsIgnoreCase(""))
					{
						// Clearing the box rebuilds the unfiltered list through the same rules as
						// a visibility change.
						aSearch.clear();
						setUserVisibleHint(true);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{

				}

				@Override
				public void afterTextChanged(Editable s)
				{

				}
			});

			ivClearText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// setText("") fires onTextChanged with empty text, which already clears and
					// rebuilds the list; the notify then refreshes whichever adapter is current.
					etSearch.setText("");
					aSearch.clear();
					adapter.notifyDataSetChanged();
					Utils.setupUI(v, getActivity());
				}
			});

			tvNext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Moves the pager one page forward with a smooth scroll.
					TaskAllocationMain.pager.setCurrentItem(TaskAllocationMain.pager.getCurrentItem() + 1, true);
				}
			});

			tvAssign.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Checks run in order: employees, task detail, assign date, then clients when
					// the task is billed. Each failure shows a toast and sends nothing.
					if (TeamMateFragment.selectedEmp.size() == 0)
					{
						Utils.showToast("Please Select Any Employee", getActivity());
					}
					else
					{
						if (TaskAllocationDetail.etDetail.getText().toString().trim().length() == 0)
						{
							Utils.showToast("Please Provide Task Detail", getActivity());
							return;
						}
						else if (TaskAllocationDetail.etDate.getText().toString().trim().length() == 0)
						{
							Utils.showToast("Please Enter Task Assign Date", getActivity());
							return;
						}
						// If the contacts page has not created its billing checkbox yet, the
						// billing rule is skipped and allocation goes ahead.
						if (TaskAllocationContacts.cbBillingTask != null)
						{
							if (TaskAllocationContacts.cbBillingTask.isChecked())
							{
								if (ClientFragment.selectedClients.size() == 0)
								{
									Utils.showToast("Kindly Select Client(s)", getActivity());
									return;
								}
								else
								{
									commonTaskAllocation();
								}
							}
							else
							{
								commonTaskAllocation();
							}
						}
						else
						{
							commonTaskAllocation();
						}
					}
				}
			});
		}
		catch (Exception exe)
		{
			// Any setup failure is swallowed and the possibly half-wired root view is still
			// returned.
			exe.getMessage();
		}
		return v;
	}

	/**
	 * The pager calls this, and so do this class's own code paths. Before onCreate is set, a
	 * visible hint builds nothing. While visible with no selection, it shows the temporary project
	 * array when clients are chosen, or the empty text if that array is empty, and the full array
	 * otherwise. With a selection, it shows the full array only when no clients are chosen, the
	 * temporary array is empty and the full array is not; otherwise it shows the temporary array.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// The progress dialog is hidden on every visibility change, shown or hidden.
		Utils.hideProgressDialog();
		this.isVisible = isVisibleToUser;
		try
		{
			if (!onCreate && !this.isVisible)
			{
				onCreate = true;
			}
			else if (onCreate && this.isVisible)
			{
				if (this.isVisible && selectedProjects.size() == 0)
				{
					if (ClientFragment.selectedClients.size() != 0)
					{
						if (app.getTempProjectArray().size() != 0)
						{
							lvProjects.setVisibility(View.VISIBLE);
							tvEmpty.setVisibility(View.GONE);
							adapter = null;
							adapter = new ProjectAdapter(instance.getActivity(), app.getTempProjectArray());
							lvProjects.setAdapter(adapter);
						}
						else
						{
							lvProjects.setVisibility(View.GONE);
							tvEmpty.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						lvProjects.setVisibility(View.VISIBLE);
						tvEmpty.setVisibility(View.GONE);
						adapter = null;
						adapter = new ProjectAdapter(instance.getActivity(), app.getProjectArray());
						lvProjects.setAdapter(adapter);
					}
				}
				else if (this.isVisible && ClientFragment.selectedClients.size() == 0 && selectedProjects.size() != 0 && app.getTempProjectArray().size() == 0 && app.getProjectArray().size() != 0)
				{
					lvProjects.setVisibility(View.VISIBLE);
					tvEmpty.setVisibility(View.GONE);
					adapter = new ProjectAdapter(instance.getActivity(), app.getProjectArray());
					lvProjects.setAdapter(adapter);
				}
				else if (this.isVisible && selectedProjects.size() != 0)
				{
					lvProjects.setVisibility(View.VISIBLE);
					tvEmpty.setVisibility(View.GONE);
					adapter = new ProjectAdapter(instance.getActivity(), app.getTempProjectArray());
					lvProjects.setAdapter(adapter);
				}
				else if (this.isVisible && selectedProjects.size() == 0 && app.getProjectArray().size() != 0)
				{
					lvProjects.setVisibility(View.VISIBLE);
					tvEmpty.setVisibility(View.GONE);
					adapter = null;
					adapter = new ProjectAdapter(instance.getActivity(), app.getProjectArray());
					lvProjects.setAdapter(adapter);
				}
				// The shared-task option is hidden and unchecked whenever
				// Utils.isDepartmentSelect() is true, so a stale check cannot reach the request.
				if (TaskAllocationContacts.cbSharedTask != null)
				{
					if (Utils.isDepartmentSelect())
					{
						TaskAllocationContacts.cbSharedTask.setVisibility(View.GONE);
						TaskAllocationContacts.cbSharedTask.setChecked(false);
					}
					else
					{
						TaskAllocationContacts.cbSharedTask.setVisibility(View.VISIBLE);
					}
				}
			}
			else if (onCreate && !this.isVisible)
			{
				// While the page is hidden, both the list and the empty-state text are removed.
				lvProjects.setVisibility(View.GONE);
				tvEmpty.setVisibility(View.GONE);
			}
			// Both branches behave the same: when visible, tvNext appears and rows are refreshed
			// if projects are selected, else it becomes INVISIBLE (constant value 4).
			if (getView() == null)
			{
				if (this.isVisible)
				{
					if (selectedProjects.size() != 0)
					{
						tvNext.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					else
					{
						tvNext.setVisibility(4);
					}
				}
			}

			else
			{
				if (this.isVisible)
				{
					if (selectedProjects.size() != 0)
					{
						tvNext.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
					else
					{
						tvNext.setVisibility(4);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure here, such as views not yet bound when a hint comes in before
			// onCreateView, falls back to init. init rebinds the views and calls back in with
			// true.
			e.getMessage();
			init();
		}
	}

	/**
	 * Rebinds the static views and click handlers outside onCreateView to the current view,
	 * inflating the layout only when none exists, then shows the list for the current state.
	 */
	void init()
	{
		try
		{
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reuses the attached view so the listeners land on what is on screen; a fresh
			// inflation is used only when the fragment has no view.
			v = getView() != null ? getView() : inflater.inflate(R.layout.fragment_project_task_allocation, null);
			instance = this;
			app = App.getInstance();

			lvProjects = (ListView) v.findViewById(R.id.lvProjects);
			tvEmpty = (TextView) v.findViewById(R.id.tvEmpty);
			tvNext = (TextView) v.findViewById(R.id.tvNext);
			// Hidden again because the rebuilt state is applied only by the setUserVisibleHint
			// call at the end.
			tvNext.setVisibility(View.INVISIBLE);
			tvAssign = (TextView) v.findViewById(R.id.tvAssign);
			lvProjects.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			tvNext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					TaskAllocationMain.pager.setCurrentItem(TaskAllocationMain.pager.getCurrentItem() + 1, true);
				}
			});

			tvAssign.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (TeamMateFragment.selectedEmp.size() == 0)
					{
						Utils.showToast("Please Select Any Employee", getActivity());
					}
					else
					{
						if (TaskAllocationDetail.etDetail.getText().toString().trim().length() == 0)
						{
							Utils.showToast("Please Provide Task Detail", getActivity());
							return;
						}
						else if (TaskAllocationDetail.etDate.getText().toString().trim().length() == 0)
						{
							Utils.showToast("Please Enter Task Assign Date", getActivity());
							return;
						}
						if (TaskAllocationContacts.cbBillingTask != null)
						{
							if (TaskAllocationContacts.cbBillingTask.isChecked())
							{
								if (ClientFragment.selectedClients.size() == 0)
								{
									Utils.showToast("Kindly Select Client(s)", getActivity());
									return;
								}
								else
								{
									commonTaskAllocation();
								}
							}
							else
							{
								commonTaskAllocation();
							}
						}
						else
						{
							commonTaskAllocation();
						}

					}
				}
			});

			// Shows the list for the current selection state now that the views are bound.
			setUserVisibleHint(true);
		}
		catch (Exception e)
		{
			e.getMessage();
		}
	}

	/**
	 * Gathers selections from the sibling pages' statics, settles the deadline, and sends one
	 * allocation request. The result arrives later in onResponceRetrive.
	 */
	void commonTaskAllocation()
	{
		// Get Selected Employees
		String empID = TextUtils.join(",", TeamMateFragment.selectedEmp);
		// Set before the request goes out; it is not reset anywhere in this class.
		Utils.taskAssignFlag = true;

		// Get Selected Client
		ArrayList<String> clientList = new ArrayList<String>();
		clientList.clear();
		String clientID = "";
		if (ClientFragment.selectedClients.size() != 0)
		{
			for (int i = 0; i < ClientFragment.selectedClients.size(); i++)
			{
				clientList.add(ClientFragment.selectedClients.get(i).getClientID());
				// The string is rebuilt on each pass, so after the loop it holds every client ID,
				// for example "A,B" for two clients.
				clientID = TextUtils.join(",", clientList);
			}
		}

		// Get Selected Project
		String selectedProjectArray = "";
		if (selectedProjects.size() != 0)
		{
			StringBuilder selectedProjectsArray2 = new StringBuilder();
			for (int i = 0; i < selectedProjects.size(); i++)
			{
				// Each project becomes "projectID-clientID," with a trailing comma, so projects
				// (7,3) and (9,3) give "7-3,9-3,".
				selectedProjectsArray2.append(selectedProjects.get(i).getProjectID() + "-" + selectedProjects.get(i).getClientID() + ",");
			}
			selectedProjectArray = selectedProjectsArray2.toString();
		}
		String date = "";
		String time = "";
		
		// An empty deadline date or time falls back to the task's service date or entered time. If
		// either static is null, both are taken from the detail page. The request reads the
		// statics, not the local date and time.
		if(TaskAllocationContacts.deadLineDate!=null && TaskAllocationContacts.deadLineTime!=null)
		{
			if (TaskAllocationContacts.deadLineDate.equalsIgnoreCase(""))
			{
				date = TaskAllocationDetail.serviceDate;
				if (TaskAllocationContacts.deadLineTime.equalsIgnoreCase(""))
				{
					time = TaskAllocationDetail.etTime.getText().toString();
					TaskAllocationContacts.deadLineDate = date;
					TaskAllocationContacts.deadLineTime = time;
				}
				else
				{
					// Time was given but date was not, so only the date is defaulted; the static
					// time already holds the user's value.
					TaskAllocationContacts.deadLineDate = date;
				}
	
			}
			else
			{
				date = TaskAllocationContacts.deadLineDate;
				if (TaskAllocationContacts.deadLineTime.equalsIgnoreCase(""))
				{
					time = TaskAllocationDetail.etTime.getText().toString();
					TaskAllocationContacts.deadLineTime = time;
				}
				else
				{
					time = TaskAllocationContacts.deadLineTime;
					TaskAllocationContacts.deadLineTime = time;
				}
			}
		}
		else
		{
			TaskAllocationContacts.deadLineDate = TaskAllocationDetail.serviceDate;
			TaskAllocationContacts.deadLineTime = TaskAllocationDetail.etTime.getText().toString();
		}
		

		try
		{
			// This fragment is the listener, so the server's reply is delivered to
			// onResponceRetrive.
			TaskCallRequests request = new TaskCallRequests(instance, true);
			// An empty opportunity work-detail ID is sent as "0" and an empty opportunity ID as
			// "-1".
			request.AllocateLeadTask(empID, // UserIDList
					TaskAllocationDetail.etDetail.getText().toString(), // Details
					TaskAllocationDetail.serviceDate, // WrkDate
					TaskAllocationDetail.etTime.getText().toString(), // WrkTime
					clientID, // ClientIDList
					selectedProjectArray, // ProjectIDList
					TaskAllocationContacts.cbRepeatTask.isChecked() ? 1 : 0, // IsRepeatWrk
					TaskAllocationDetail.serviceDate, // RepStartDate
					TaskAllocationContacts.repeatType, // RepTill
					TaskAllocationContacts.wrkType, // WrkTypeID
					TaskAllocationContacts.priority, // Importance
					TaskAllocationContacts.cbSharedTask.isChecked() ? 1 : 0, // IsShared
					TaskAllocationContacts.review, // Isreviewworkrequired
					TaskAllocationContacts.cbSendSMS.isChecked() ? 1 : 0, // IsSms
					TaskAllocationContacts.cbBillingTask.isChecked() ? 1 : 0, // IsBilling
					TaskAllocationContacts.FileName, // FileName
					TaskAllocationContacts.FileType, // FileType
					TaskAllocationContacts.encFile, // File
					TaskAllocationContacts.deadLineDate, // DeadlineDate
					TaskAllocationContacts.deadLineTime, // DeadLineTime
					TaskAllocationContacts.isHavingDeadLine,
					TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID,
					TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID);
		}
		catch (Exception e)
		{
			e.getMessage();
			// If the first call failed, for example because the contacts page never built its
			// checkboxes, the dialog is closed. When all three checkboxes are null, the call is
			// retried with every flag set to 0 and the first loaded work type.
			Utils.hideProgressDialog();
			if (TaskAllocationContacts.cbRepeatTask == null && TaskAllocationContacts.cbSharedTask == null && TaskAllocationContacts.cbBillingTask == null)
			{
				TaskCallRequests request = new TaskCallRequests(instance, true);
				request.AllocateLeadTask(empID, // UserIDList
						TaskAllocationDetail.etDetail.getText().toString(), // Details
						TaskAllocationDetail.serviceDate, // WrkDate
						TaskAllocationDetail.etTime.getText().toString(), // WrkTime
						clientID, // ClientIDList
						selectedProjectArray, // ProjectIDList
						0, // IsRepeatWrk
						TaskAllocationDetail.serviceDate, // RepStartDate
						TaskAllocationContacts.repeatType, // RepTill
						app.workTypeArray.get(0).getWorkTypeID(), // WrkTypeID
						TaskAllocationContacts.priority, // Importance
						0, // IsShared
						TaskAllocationContacts.review, // Isreviewworkrequired
						0, // IsSms
						0, // IsBilling
						TaskAllocationContacts.FileName, // FileName
						TaskAllocationContacts.FileType, // FileType
						TaskAllocationContacts.encFile, // File
						TaskAllocationContacts.deadLineDate, // DeadlineDate
						TaskAllocationContacts.deadLineTime, // DeadLineTime
						TaskAllocationContacts.isHavingDeadLine,
						TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID,
						TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID);

			}
		}
	}

	/**
	 * Only AllocateLeadTask replies are handled. The reply is parsed as a JSON array, and each
	 * object whose "Type" is "Success" runs the full reset and navigation; any other object shows
	 * a failure toast.
	 */
	@Override
	public void onResponceRetrive(Constant.REQUESTS requestType, String result)
	{
		// Logs the raw response body under the "RESULT" tag.
		Log.i("RESULT", "" + result);
		switch (requestType)
		{
			case AllocateLeadTask:
			{
				try
				{
					JSONArray ja = new JSONArray(result);
					for (int i = 0; i < ja.length(); i++)
					{
						JSONObject jo = ja.getJSONObject(i);
						if (jo.optString("Type").equalsIgnoreCase("Success"))
						{
							Utils.hideProgressDialog();
							Utils.isFileClicked=false;
							// Captured before the planning statics are cleared in the next block,
							// so the navigation choice at the end still sees the original value.
							boolean fromPlanning = TaskAllocationMain.isFromPlanning;
							try
							{
								// Each reset step has its own try so that one missing view or list
								// does not stop the ones after it.
								TaskAllocationMain.isFromPlanning = false;
								TaskAllocationMain.planningDesc = "";
								TaskAllocationMain.projectId = "";
								TaskAllocationMain.userID="";
								TaskAllocationMain.clientID="";
							}
							catch (Exception e)
							{
								e.getMessage();
							}

							try
							{
								TeamMateFragment.lvTeammates.clearChoices();
								TeamMateFragment.selectedEmp.clear();
								// Unmarks every employee in the app-wide array so the teammate
								// page redraws with nothing chosen.
								for (int j = 0; j < app.empArray.size(); j++)
									app.empArray.get(j).setIsSelected(false);
							}
							catch (Exception e)
							{
								e.getMessage();
							}

							try
							{
								if (ClientFragment.instance.lvClients != null)
								{
									ClientFragment.instance.lvClients.clearChoices();
								}
								ClientFragment.selectedClients.clear();
							}
							catch (Exception e)
							{
								e.getMessage();
							}

							try
							{
								selectedProjects.clear();
								// The temporary project array is emptied too, so a later visible
								// hint with clients chosen shows the empty text until it is
								// refilled.
								app.tempProjectArray.clear();
								if (lvProjects != null)
								{
									lvProjects.clearChoices();
								}
								adapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								e.getMessage();

							}
							
							try
							{

								TaskAllocationContacts.refreshAll();
								// The checkboxes are unchecked only when all five exist.
								if (TaskAllocationContacts.cbIsHavingDeadLine != null && TaskAllocationContacts.cbRepeatTask != null && TaskAllocationContacts.cbBillingTask != null
										&& TaskAllocationContacts.cbSendSMS != null && TaskAllocationContacts.cbSharedTask != null)
								{
									TaskAllocationContacts.cbIsHavingDeadLine.setChecked(false);
									TaskAllocationContacts.cbRepeatTask.setChecked(false);
									TaskAllocationContacts.cbBillingTask.setChecked(false);
									TaskAllocationContacts.cbSendSMS.setChecked(false);
									TaskAllocationContacts.cbSharedTask.setChecked(false);
								}
	
								if (TaskAllocationContacts.ivImage != null && TaskAllocationContacts.ivFile != null && TaskAllocationContacts.ivMic != null)
								{
									TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
									TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon);
									TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon);
								}
	
								if (TaskAllocationContacts.rdLow != null && TaskAllocationContacts.rdAutoReview != null)
								{
									// Restores the default priority and review choices.
									TaskAllocationContacts.rdLow.setChecked(true);
									TaskAllocationContacts.rdAutoReview.setChecked(true);
								}
	
								if (TaskAllocationContacts.repeatTillAdapter != null)
								{
									if (TaskAllocationContacts.repeatTillAdapter != null)
									{
										TaskAllocationContacts.repeatTillAdapter.notifyDataSetChanged();
										TaskAllocationContacts.workAdapter.notifyDataSetChanged();
									}
								}
	
								if (TaskAllocationContacts.spWorkType != null && TaskAllocationContacts.spRepeatInterval != null)
								{
									
									// Spinners go back to their first entry to match the refreshed
									// adapters.
									TaskAllocationContacts.spWorkType.setSelection(0);
									TaskAllocationContacts.spRepeatInterval.setSelection(0);
								}
	
								if (TaskAllocationContacts.instance.etRepeatTill != null)
								{
									if (TaskAllocationContacts.rdLow != null && TaskAllocationContacts.cbRepeatTask != null)
									{
										TaskAllocationContacts.instance.refreshDateTime();
									}
								}
							}
							catch (Exception e)
							{
								e.getMessage();
							}

							// Allocation started from planning returns straight to the lead search
							// screen in the main container. Otherwise the user confirms the
							// success and is then asked whether to continue.
							if (fromPlanning)
							{
								CRMLeadSearchFragment fragment = new CRMLeadSearchFragment();
								getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
								TaskAllocationMain.isFromPlanning = false;
							}
							else
							{
								AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
								alertDialog.setMessage("Task allocated successfully");
								alertDialog.setButton("Ok", new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										/* Task Allocate Successfully */
										toContinue();
									}
								});
								alertDialog.show();
							}
						}
						else
						{
							// A non-success entry leaves every selection in place so the user can
							// retry.
							Utils.hideProgressDialog();
							Utils.isFileClicked=false;
							Utils.showToast("Task Not Allocated", getActivity());
						}
					}
				}
				catch (Exception e)
				{
					e.getMessage();
					// A malformed reply or any failure in the success path ends here with a
					// generic error toast.
					Utils.hideProgressDialog();
					Utils.isFileClicked=false;
					Utils.showToast("Some error occurred. Please try after some time.", getActivity());
				}
			}
				break;

			default:
				break;
		}
	}

	/**
	 * Yes unwinds the back stack toward its base, retitling the action bar from fragmentRegister
	 * on each pop, then opens a fresh TaskAllocationMain. No simply goes back.
	 */
	void toContinue()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert.setMessage("Do you want to allocate new task?");
		// Not cancelable, so the user must choose Yes or No.
		alert.setCancelable(false);
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.cancel();
				MyTaskFragment fragment = null;
				TeamWorkingTaskFragment teamFragment = null;
				FragmentManager fm = getActivity().getSupportFragmentManager();
				try
				{
					// The bound is re-read on each pass, so it tracks the back-stack count as
					// entries are popped.
					for (int j = 0; j < fm.getBackStackEntryCount() - 1; j++)
					{
						Fragment frag = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
						fragment = (MyTaskFragment) frag.getChildFragmentManager().findFragmentByTag("0");
						teamFragment = (TeamWorkingTaskFragment) frag.getChildFragmentManager().findFragmentByTag("1");

						if (fm.getBackStackEntryCount() != 1)
						{
							fm.popBackStack();
							Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
							// The fragment at the index equal to the current back-stack count
							// supplies the new title. The title is wrapped in white font markup. A
							// null entry triggers a back press instead.
							Fragment f = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
							if (f != null)
							{
								String tag = App.fragmentRegister.getTitle(f);
								getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + tag + "</font>"));
							}
							else
							{
								Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
								getActivity().onBackPressed();
							}
						}
					}
					((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(TaskAllocationMain.newInstance(), R.id.container);
				}
				catch (Exception e)
				{
					e.getMessage();
				}
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				try
				{
					dialog.cancel();
					// Leaves the allocation screen.
					getActivity().onBackPressed();
				}
				catch (Exception e)
				{
					e.getMessage();
				}
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Binds Project objects to rows. A row's highlight follows Project.isSelected, which each bind
	 * sets from membership in the shared selectedProjects.
	 */
	class ProjectAdapter extends BaseAdapter
	{
		Context context;
		ArrayList<Project> list;

		ProjectAdapter(Context context, ArrayList<Project> list)
		{
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int pos)
		{
			return list.get(pos);
		}

		@Override
		public long getItemId(int pos)
		{
			// Every row reports the same ID.
			return 0;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent)
		{
			try
			{
				// View-holder pattern: recycled rows reuse the TextView found when the row was
				// first inflated.
				MyViewHolder holder = null;
				if (v == null)
				{
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.row_client_task_allocation_fragment, null);
					holder = new MyViewHolder(v);
					holder.tvName.setTag(pos);
					v.setTag(holder);
				}
				else
				{
					holder = (MyViewHolder) v.getTag();
				}

				final Project project = list.get(pos);

				holder.tvName.setText(project.getProjectName());

				// A project preset through TaskAllocationMain.projectId is added to the selection
				// once, when its row is bound, so it appears chosen on arrival.
				if (!TaskAllocationMain.projectId.equalsIgnoreCase("") && TaskAllocationMain.projectId.equalsIgnoreCase(list.get(pos).getProjectID()))
				{
					list.get(pos).isSelected = true;
					if (!selectedProjects.contains(list.get(pos)))
						selectedProjects.add(list.get(pos));
				}
				else
				{
					list.get(pos).isSelected = false;
				}
				// Membership in selectedProjects overrides the preset check above, so isSelected
				// ends up equal to membership.
				if (selectedProjects.contains(list.get(pos)))
				{
					list.get(pos).isSelected = true;
				}
				else
				{
					list.get(pos).isSelected = false;
				}

				// With nothing selected anywhere, every row is drawn unselected whatever its flag
				// says.
				if (selectedProjects.size() != 0)
				{
					if (list.get(pos).isSelected)
					{
						v.setBackgroundColor(Color.parseColor("#5c8345"));
						changeTextColor(v, true);
					}
					else
					{
						v.setBackgroundColor(Color.parseColor("#ffffff"));
						changeTextColor(v, false);
					}
				}
				else
				{
					list.get(pos).isSelected = false;
					v.setBackgroundColor(Color.parseColor("#ffffff"));
					changeTextColor(v, false);
				}

				v.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Tapping the preset project clears the preset, so later rebinds do not
						// select it again after the user deselects it.
						if (!TaskAllocationMain.projectId.equalsIgnoreCase("") && TaskAllocationMain.projectId.equalsIgnoreCase(list.get(pos).getProjectID()))
						{
							TaskAllocationMain.projectId = "";
						}
						// Toggles the row against its current flag.
						selectView(pos, !list.get(pos).isSelected);
					}
				});

			}
			catch (Exception e)
			{
				e.getMessage();
			}

			return v;
		}

		/**
		 * Updates the row on screen directly instead of rebinding the list. The child index is the
		 * position minus the first visible position: pos 12 with first visible 10 gives child 2.
		 */
		void selectView(int pos, boolean flag)
		{
			if (flag)
			{
				list.get(pos).isSelected = flag;
				int origin = pos - lvProjects.getFirstVisiblePosition();
				lvProjects.getChildAt(origin).setBackgroundColor(Color.parseColor("#5c8345"));
				changeTextColor(lvProjects.getChildAt(origin), flag);
				// No duplicate check here: flag is true only when the row was unselected, and each
				// bind keeps that flag in step with selectedProjects.
				selectedProjects.add(list.get(pos));

				instance.tvNext.setVisibility(View.VISIBLE);
			}
			else
			{
				list.get(pos).isSelected = flag;
				int origin = pos - lvProjects.getFirstVisiblePosition();
				lvProjects.getChildAt(origin).setBackgroundColor(Color.parseColor("#ffffff"));
				changeTextColor(lvProjects.getChildAt(origin), flag);

				selectedProjects.remove(list.get(pos));

				if (selectedProjects.size() != 0)
				{
					instance.tvNext.setVisibility(View.VISIBLE);
				}
				else
				{
					// When the last project is deselected, tvNext is hidden with GONE;
					// setUserVisibleHint uses INVISIBLE instead.
					instance.tvNext.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Requires the row root to be a LinearLayout whose first child is a LinearLayout holding
		 * the name TextView first. The text is white on a selected row and black otherwise.
		 */
		void changeTextColor(View v, boolean selected)
		{

			if (selected)
			{
				LinearLayout llName = (LinearLayout) ((LinearLayout) v).getChildAt(0);
				((TextView) llName.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				LinearLayout llName = (LinearLayout) ((LinearLayout) v).getChildAt(0);
				((TextView) llName.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
			}
		}

		/**
		 * Caches the name view so recycled rows skip the lookup.
		 */
		class MyViewHolder
		{
			TextView tvName;

			MyViewHolder(View v)
			{
				try
				{
					tvName = (TextView) v.findViewById(R.id.tvName);
				}
				catch (Exception e)
				{
					e.getMessage();
				}
			}
		}
	}
}
