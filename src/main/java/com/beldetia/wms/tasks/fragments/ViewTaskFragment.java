/*
 * Shows the user's tasks in an expandable list with three groups (today, tomorrow and pending) and
 * a sliding drawer of filters (contact, project, work type, team mate and date) for searching
 * them. On creation it requests the drop-down data. That reply fills the shared App lists, builds
 * the drawer, and through fillAdapter sends the first task-by-date search with default filters.
 * Every reply comes back through onResponceRetrive, which parses the task groups into App's three
 * task lists and rebuilds the list adapter. Replies of other types go to FloattingForTask,
 * together with the task chosen through groupPos and childPos. The filter values live in static
 * fields that the spinner listeners write and each search reads.
 */
package com.beldetia.wms.tasks.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.MyViewTaskAdapter;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.extras.FloattingForTask;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;
import com.beldetia.wms.tasks.listners.TaskDetailListner;
import com.beldetia.wms.tasks.listners.TeamTaskListner;
import com.beldetia.wms.tasks.taskAllocation.adapter.ContactAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.ProjectAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.TeamMateAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.WorkTypeAdapter;
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;
import com.beldetia.wms.tasks.taskAllocation.bean.Employee;
import com.beldetia.wms.tasks.taskAllocation.bean.Project;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewTaskFragment extends Fragment implements FloatingListner, TeamTaskListner, SOAPRequestListner, SwipeIsComplete, NotesActionListner, FileActionListner, TaskDetailListner, SlidingDrawer.OnInteractListener {

    /**
     * Takes no arguments and sets no bundle; all state is built later in onCreateView and in the
     * server replies.
     */
    public static ViewTaskFragment newInstance() {
        ViewTaskFragment fragment = new ViewTaskFragment();
        return fragment;
    }

    ExpandableListView expMyTask;
    /**
     * The filter values are static, so every instance of this fragment shares them. contact and
     * projectId start as null, wrkTypeId as "-1" and teamMateId as "". Each search sends them as
     * they stand until fillAdapter or a spinner listener overwrites them.
     */
    static String contact;
    static String wrkTypeId = "-1", teamMateId = "";
    RobottoTextView emptyView;
    FloattingForTask floatting;
    JsonParserUniversal jParser;
    JSONArray globaljArray;


    static ContactAdapter conAdapter;
    static ProjectAdapter proAdapter;
    static TeamMateAdapter empAdapter;
    static WorkTypeAdapter workAdapter;
    Spinner spContactName, spTeamMate;
    Spinner spProjectName, spWorkType;
    EditText etDate;
    /**
     * A value of -1 means no task is chosen. In getTaskObject, group 0, 1 and 2 index today's,
     * tomorrow's and the pending list, so both values are reset to -1 whenever those lists are
     * reloaded, to keep a stale child index from pointing into a new list.
     */
    int groupPos = -1, childPos = -1;
    RobottoTextView tvSearch;
    SlidingDrawer mSlidingDrawer;
    /**
     * Holds the picked search date. It is only created in intiDrawerView, so the date listener can
     * run only after the drawer has been built.
     */
    static Calendar myCalendar;
    /**
     * These seed the DatePickerDialog. month keeps Calendar's zero-based value, so January is 0,
     * and it is shifted by one only for display.
     */
    public int year;
    public int month;
    public int day;
    static String projectId;
    public static MyViewTaskAdapter tAdapter;
    public View v;
    boolean isVisible = false;
    /**
     * The date sent with every search, in yyyy-MM-dd form. It stays empty until intiDrawerView
     * sets it to today.
     */
    String serviceDate = "";
    /**
     * serviceFormat builds the request date, and displayFormat builds the dd-MM-yyyy text shown in
     * etDate after a pick.
     */
    SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * The project spinner shows this copy of app.projectArray. The contact listener narrows the
     * copy in place, so the adapter built on it sees the change while the shared App list keeps
     * every project.
     */
    ArrayList<Project> projArray = new ArrayList<Project>();
    App app;
    PopupWindow expandNotePopup;
    JsonParserUniversal parser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called, and that is where the activity's menu gets
        // cleared.
        setHasOptionsMenu(true);

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_view_task, container, false);
        app = App.getInstance();
        setHasOptionsMenu(true);
        parser = new JsonParserUniversal();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "View Tasks" + "</font>"));
        expMyTask = (ExpandableListView) v.findViewById(R.id.evTeamTask);
        emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
        // The list starts with an adapter over whatever the App task lists hold. Each task reply
        // replaces it with a new instance.
        tAdapter = new MyViewTaskAdapter(this);
        expMyTask.setAdapter(tAdapter);
        expMyTask.setDivider(null);
        expMyTask.setDividerHeight(2);
        tAdapter.setExpandableListView(expMyTask);
        floatting = new FloattingForTask(this, v);
        // The filter drawer is not built here. It waits for this request's drop-down reply, which
        // onResponceRetrive handles by filling the App lists and then calling intiDrawerView.
        new TaskCallRequests(this, true).GetSearchTaskDDLData();
        App.fragmentRegister.register(ViewTaskFragment.this, "View Tasks");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "View Tasks" + "</font>"));
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // getView() is null before onCreateView, so the refresh runs only once the layout exists
        // and the fragment is visible.
        if (isVisible && getView() != null) {
            try {
                // Fills and searches only while the contact spinner has no adapter yet and
                // contacts exist. If the spinners have not been looked up yet, the exception this
                // raises is swallowed.
                if (spContactName.getAdapter() == null) {
                    if (app.contactArray.size() > 0)
                        fillAdapter();
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Binds each non-empty App list to its spinner and takes the first entry's id as that filter's
     * default, then runs a search with those values. The spinners must already have been found by
     * intiDrawerView.
     */
    void fillAdapter() {
        if (app.contactArray.size() > 0) {
            conAdapter = new ContactAdapter(getActivity(), app.contactArray);
            spContactName.setAdapter(conAdapter);
            contact = app.contactArray.get(0).getClientID();
        }
        if (app.workTypeArray.size() > 0) {
            workAdapter = new WorkTypeAdapter(getActivity(), app.workTypeArray);
            spWorkType.setAdapter(workAdapter);
            wrkTypeId = app.workTypeArray.get(0).getWorkTypeID();
        }
        if (app.empArray.size() > 0) {
            empAdapter = new TeamMateAdapter(getActivity(), app.empArray);
            spTeamMate.setAdapter(empAdapter);
            // The first employee is only a fallback. The loop below moves the selection, and
            // teamMateId with it, to the last entry whose id matches the logged-in user's id,
            // ignoring case.
            teamMateId = app.empArray.get(0).getID();

            for (int i = 0; i < app.empArray.size(); i++) {
                if (app.getMainUser().getUserID().equalsIgnoreCase(app.empArray.get(i).getID())) {
                    spTeamMate.setSelection(i);
                    teamMateId = app.empArray.get(i).getID();
                }
            }

        }
        if (app.projectArray.size() > 0) {
            // A fresh copy is made on each call, and the new ProjectAdapter wraps this same
            // object, which keeps the contact listener's in-place edits visible.
            projArray = new ArrayList<Project>(app.projectArray);
            proAdapter = new ProjectAdapter(getActivity(), projArray);
            spProjectName.setAdapter(proAdapter);
            projectId = projArray.get(0).getProjectID();
        }

        for (int i = 0; i < app.empArray.size(); i++) {
            if (app.getMainUser().getUserID().equalsIgnoreCase(app.empArray.get(i).getID())) {
                spTeamMate.setSelection(i);
            }
        }

        try {
            // Sends the current date and all four filter ids. If a list was empty, its id keeps
            // whatever value it had before, possibly from another instance because the fields are
            // static.
            new TaskCallRequests(ViewTaskFragment.this, true).GetEmployeeTaskByDate(serviceDate, teamMateId, contact, projectId, wrkTypeId);


        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Looks up the drawer widgets, sets the date to today, attaches the listeners and calls
     * fillAdapter last, so the spinner listeners are in place before the adapters are set.
     */
    void intiDrawerView(View v) {
        jParser = new JsonParserUniversal();
        myCalendar = Calendar.getInstance();
        spContactName = (Spinner) v.findViewById(R.id.spContactName);
        spProjectName = (Spinner) v.findViewById(R.id.spProjectName);

        spWorkType = (Spinner) v.findViewById(R.id.spWorkType);
        spTeamMate = (Spinner) v.findViewById(R.id.spTeamMate);
        tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);
        mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
        mSlidingDrawer.setOnInteractListener(this);
        etDate = (EditText) v.findViewById(R.id.etFromDate);
        // Not focusable, so a tap opens the date dialog instead of the keyboard.
        etDate.setFocusable(false);
        day = myCalendar.get(Calendar.DAY_OF_MONTH);
        month = myCalendar.get(Calendar.MONTH);
        year = myCalendar.get(Calendar.YEAR);
        // For a Calendar month of 2 and day 5, this shows "05-03-" followed by the year. addZero
        // pads the day and the month, and the month gets +1 because Calendar counts from 0.
        etDate.setText(addZero(day) + "-" + addZero(month + 1) + "-" + year);
        serviceDate = serviceFormat.format(myCalendar.getTime());

        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes any open soft keyboard before the dialog covers the screen.
                imm.hideSoftInputFromWindow(((EditText) v).getWindowToken(), 0);
                // Opens on the last picked date, because dateLisnter writes the chosen values back
                // into year, month and day.
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity() ,dateLisnter, year, month, day);
                dateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                           @Override
                           public void onCancel(DialogInterface dialog) {
                               dialog.dismiss();
                           }
                       });
                dateDialog.show();

            }
        });


        // Picking a date or a spinner entry only updates fields. A search is sent only from here,
        // or from fillAdapter.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingDrawer.closeDrawer();

                mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);
                // The reply arrives as GetEmployeeTaskByDate and reloads all three groups.
                new TaskCallRequests(ViewTaskFragment.this, true).GetEmployeeTaskByDate(serviceDate, teamMateId, contact, projectId, wrkTypeId);
            }


        });

        spContactName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes app.contactArray directly, because conAdapter was built on that
                // list.
                contact = app.contactArray.get(position).getClientID();
                projArray.clear();
                // The first contact entry shows all projects; others only their own
                if (position == 0) {
                    for (int i = 0; i < app.projectArray.size(); i++) {
                        projArray.add(app.projectArray.get(i));
                    }
                } else {
                    // The match is on client id, ignoring case. Projects of other clients are
                    // dropped from projArray.
                    for (int i = 0; i < app.projectArray.size(); i++) {
                        if (app.projectArray.get(i).getClientID().equalsIgnoreCase(contact)) {
                            projArray.add(app.projectArray.get(i));
                        }
                    }
                }
            // proAdapter wraps projArray, so notifying it is enough to redraw the narrowed list.
            if (proAdapter != null) {
                proAdapter.notifyDataSetChanged();
            }
            // When the chosen contact has no projects, projectId becomes null, and the next search
            // sends null for the project.
            if (projArray.size() > 0) {
                spProjectName.setSelection(0);
                projectId = projArray.get(0).getProjectID();
            } else {
                projectId = null;
            }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spProjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexes projArray, the filtered copy, not app.projectArray. The same position
                // can mean a different project after the contact changes.
                projectId = projArray.get(position).getProjectID();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spWorkType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Work type and team mate positions index the shared App lists directly, since
                // their adapters were built on them.
                wrkTypeId = app.workTypeArray.get(position).getWorkTypeID();


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spTeamMate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                teamMateId = app.empArray.get(position).getID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs last so that adapters and selections set here reach listeners that are already
        // attached.
        fillAdapter();

    }

    /**
     * Updates the calendar, the request date, the shown text and the dialog seed together. It
     * sends no search.
     */
    DatePickerDialog.OnDateSetListener dateLisnter = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // For a pick with monthOfYear 0 and day 9, serviceDate gets month "01" and day "09",
            // while etDate shows "09-01-" followed by the year.
            serviceDate = serviceFormat.format(myCalendar.getTime());
            etDate.setText(displayFormat.format(myCalendar.getTime()));
            ViewTaskFragment.this.year = year;
            ViewTaskFragment.this.month = monthOfYear;
            ViewTaskFragment.this.day = dayOfMonth;
        }
    };


    /**
     * Pads one-digit values to two digits: addZero(7) returns "07" and addZero(12) returns "12".
     * Negative values get a leading "0" in front of the minus sign.
     */
    String addZero(int a) {
        return String.valueOf((a >= 10 ? "" : "0") + a);
    }

    @Override
    public void onMenuClick(int groupPos, int childPos, Point screenSize) {
        Log.i("Group osition", "grp=" + groupPos + ",ch=" + childPos);
        // The positions are stored first because getTaskObject reads them, and so do later replies
        // that are passed to floatting.
        this.groupPos = groupPos;
        this.childPos = childPos;
        floatting.onMenuClick(getTaskObject());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result of TaskDetailActivity, started from onTaskClick, is handled by the floating
        // helper.
        floatting.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Maps the stored positions to a task. Group 0 is today, 1 is tomorrow and 2 is pending, and
     * any other group, including -1, gives null. An out-of-range childPos throws.
     */
    TeamTaskBean getTaskObject() {

        switch (groupPos) {
            case 0:
                return (app.getMyViewTaskArray().get(childPos));

            case 1:
                return (app.getMyViewTaskTommorowArray().get(childPos));

            case 2:
                return (app.getMyViewTaskPriviousPendingTaskArray().get(childPos));
            default:
                return null;

        }
    }


    @Override
    public void onResponceRetrive(Constant.REQUESTS request, String result) {
        // A reply that arrives after this screen was left has no screen to show it on.
        if (getActivity() == null) {
            Utils.hideProgressDialog();
            return;
        }
        // A fresh parser is made for each reply. Task parsing uses parser, and drop-down parsing
        // uses jParser.
        jParser = new JsonParserUniversal();
        Log.i("Result", "Result in MyTaskFragment :" + result);
        // Three request types are handled here: getEmployeeTask, GetTaskAllocationDDLData and
        // GetEmployeeTaskByDate. Every other reply goes to floatting with the task currently
        // chosen.
        if (request == Constant.REQUESTS.getEmployeeTask) {
            if (result != null && !result.equalsIgnoreCase("")) {
                groupPos = -1;
                childPos = -1;
                // All three lists are emptied before parsing, so a failed parse leaves only the
                // groups parsed before the failure.
                app.getMyViewTaskArray().clear();
                app.getMyViewTaskTommorowArray().clear();
                app.getMyViewTaskPriviousPendingTaskArray().clear();

                try {
                    // A reply containing this text means there are no tasks, and the empty view is
                    // shown.
                    if (!result.contains("No task List")) {
                        Log.i("Tag", "Tag :In Task");

                        JSONArray arr = new JSONArray(result);

                    // Expects today, tomorrow and pending at indexes 0, 1 and 2. Here "d" is a
                    // string holding a JSON array, which is then parsed a second time.
                    if (arr.getJSONObject(0).getString("Type")
							.equalsIgnoreCase("TodayTasks")) {

						JSONArray jarr = new JSONArray(arr.getJSONObject(0)
								.getString("d"));

						for (int j = 0; j < jarr.length(); j++) {
							TeamTaskBean bean = new TeamTaskBean();
							JSONObject object = jarr.getJSONObject(j);
                                Log.i("Tag", "Tag Parse :" + j);
							app.getMyViewTaskArray().add(
									(TeamTaskBean) parser.parseJson(object,
											bean));
						}
                            Log.i("Tag", "Tag size of myviewtaskarray is:" + app.getMyViewTaskArray().size());

					}
                        if (arr.getJSONObject(1).getString("Type")
								.equalsIgnoreCase("TomorrowTasks")) {

							JSONArray jarr = new JSONArray(arr.getJSONObject(1)
									.getString("d"));

						for (int j = 0; j < jarr.length(); j++) {
							TeamTaskBean bean = new TeamTaskBean();
							JSONObject object = jarr.getJSONObject(j);
                                app.getMyViewTaskTommorowArray().add(
										(TeamTaskBean) parser.parseJson(object,
												bean));
                            }
                            Log.i("Tag", "Tag size of getMyViewTaskTommorowArray is:" + app.getMyViewTaskTommorowArray().size());

					}

                        if (arr.getJSONObject(2).getString("Type")
								.equalsIgnoreCase("PendingTasks")) {

							JSONArray jarr = new JSONArray(arr.getJSONObject(2)
									.getString("d"));

                            for (int i = 0; i < jarr.length(); i++) {
								TeamTaskBean bean = new TeamTaskBean();
								JSONObject object = jarr.getJSONObject(i);
                                app.getMyViewTaskPriviousPendingTaskArray().add(
                                        (TeamTaskBean) parser.parseJson(
                                                object, bean));
                            }
                            Log.i("Tag", "Tag size of getMyViewTaskPriviousPendingTaskArray is:" + app.getMyViewTaskPriviousPendingTaskArray().size());
						}
                        // A new adapter is built and attached after parsing. Today's group is
                        // expanded only when it has tasks.
                        tAdapter = new MyViewTaskAdapter(this);

                        expMyTask.setAdapter(tAdapter);
                        tAdapter.setExpandableListView(expMyTask);
                        if (app.getMyViewTaskArray().size() > 0) {
                            if (!expMyTask.isGroupExpanded(0)) {
                                expMyTask.expandGroup(0);
                            }
                        }

                    } else {
                        // setEmptyView lets the list show emptyView whenever its adapter has no
                        // items.
                        expMyTask.setEmptyView(emptyView);
                        Utils.hideProgressDialog();
				
				}
			} catch (Exception e) {
					e.getMessage();
					expMyTask.setEmptyView(emptyView);
					 Utils.hideProgressDialog();
                }
                // The progress dialog is hidden on every path of this branch, whether the parse
                // succeeded or failed.
                Utils.hideProgressDialog();
            } else {
                Utils.hideProgressDialog();
                expMyTask.setEmptyView(emptyView);
            }
		}else if(request == Constant.REQUESTS.GetTaskAllocationDDLData){
            try {
				if (result != null && !result.equalsIgnoreCase("")) {
					// Unlike in the task replies, "d" is a real JSON array here and is read with
					// getJSONArray.
					globaljArray = new JSONArray(result);

					for (int i = 0; i < globaljArray.length(); i++) {
							JSONObject object = globaljArray.getJSONObject(i);
							if (object.optString("Type").equalsIgnoreCase("Employee")) {
								JSONArray array = object.getJSONArray("d");
                                // A shared list is cleared only when new entries arrive. An empty
                                // array keeps the old entries and shows the error toast.
                                if (array != null && array.length() > 0) {
									app.empArray.clear();
                                    for (int j = 0; j < array.length(); j++) {
										try {
											// A bad entry is skipped, and the rest of the array is
											// still loaded.
											Employee bean = (Employee) (jParser
												.parseJson(array.getJSONObject(j),
													new Employee()));
											app.empArray.add(bean);
                                        } catch (Exception e) {
											e.getMessage();
                                        }
									}
								} else
									Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());

							} else if (object.optString("Type").equalsIgnoreCase(
								"Contact")) {
								JSONArray array = object.getJSONArray("d");
                                if (array != null && array.length() > 0) {
									app.contactArray.clear();
                                    for (int j = 0; j < array.length(); j++) {
										try {
											Contact bean = (Contact) (jParser
												.parseJson(array.getJSONObject(j),
													new Contact()));
											app.contactArray.add(bean);
                                        } catch (Exception e) {
                                            e.getMessage();

                                        }
									}
								} else

									Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							} else if (object.optString("Type").equalsIgnoreCase(
								"Project")) {
								JSONArray array = object.getJSONArray("d");
                                if (array != null && array.length() > 0) {
									app.projectArray.clear();
                                    for (int j = 0; j < array.length(); j++) {
										try {
											Project bean = (Project) (jParser
												.parseJson(array.getJSONObject(j),
													new Project()));
											app.projectArray.add(bean);
                                        } catch (Exception e) {
                                            e.getMessage();

                                        }
									}
								} else
									Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							} else if (object.optString("Type").equalsIgnoreCase(
								"WorkType")) {
								JSONArray array = object.getJSONArray("d");
                                if (array != null && array.length() > 0) {
									app.workTypeArray.clear();
                                    for (int j = 0; j < array.length(); j++) {
										try {
											WorkType bean = (WorkType) (jParser
												.parseJson(array.getJSONObject(j),
													new WorkType()));
											app.workTypeArray.add(bean);
                                        } catch (Exception e) {
                                            e.getMessage();

                                        }
									}
								} else
									Utils.showToast(
										"Some error occurred. Please try after some time.",
										getActivity());
							}
						else if (object.optString("Type").equalsIgnoreCase("SMS")) {
							// Only ever set to "true" here. A "false" value leaves App.SMS as it
							// was.
							if (object.optString("d").equalsIgnoreCase("true")) {
								App.SMS ="true";
							}
						}
					}

					// Built after all the lists are loaded, because fillAdapter inside reads them
					// and starts the first search.
					intiDrawerView(v);

                }
            } catch (Exception e) {
                Utils.hideProgressDialog();
                e.getMessage();
                Utils.showToast(
                        "Some error occurred. Please try after some time.",
                        getActivity());
            }
			// Runs even after a failure. It fills the spinners only if the contact spinner still
			// has no adapter and contacts exist.
			setUserVisibleHint(true);
		} else if (request == Constant.REQUESTS.GetEmployeeTaskByDate) {

			if (result != null && !result.equalsIgnoreCase("")) {
				groupPos = -1;
				childPos = -1;

				try {
					if (!result.contains("No task List")) {
						Log.i("Tag", "Tag :In Task");

						JSONArray arr = new JSONArray(result);

                        if (arr.getJSONObject(0).getString("Type")
								.equalsIgnoreCase("TodayTasks")) {
                            // Each list is cleared only when its section's Type matches. A section
                            // with another Type leaves that list as it was.
                            app.getMyViewTaskArray().clear();
                            JSONArray jarr = new JSONArray(arr.getJSONObject(0)
									.getString("d"));

							for (int j = 0; j < jarr.length(); j++) {
								TeamTaskBean bean = new TeamTaskBean();
								JSONObject object = jarr.getJSONObject(j);
                                Log.i("Tag", "Tag Parse :" + j);
								app.getMyViewTaskArray().add(
										(TeamTaskBean) parser.parseJson(object,
												bean));
							}
                            Log.i("Tag", "Tag size of myviewtaskarray is:" + app.getMyViewTaskArray().size());

						}
						if (arr.getJSONObject(1).getString("Type")
								.equalsIgnoreCase("TomorrowTasks")) {

							JSONArray jarr = new JSONArray(arr.getJSONObject(1)
									.getString("d"));
							app.getMyViewTaskTommorowArray().clear();

							for (int j = 0; j < jarr.length(); j++) {
								TeamTaskBean bean = new TeamTaskBean();
								JSONObject object = jarr.getJSONObject(j);
								app.getMyViewTaskTommorowArray().add(
										(TeamTaskBean) parser.parseJson(object,
												bean));
							}
                            Log.i("Tag", "Tag size of getMyViewTaskTommorowArray is:" + app.getMyViewTaskTommorowArray().size());

						}

						if (arr.getJSONObject(2).getString("Type")
								.equalsIgnoreCase("PendingTasks")) {

							JSONArray jarr = new JSONArray(arr.getJSONObject(2)
									.getString("d"));
							app.getMyViewTaskPriviousPendingTaskArray().clear();
                            for (int j = 0; j < jarr.length(); j++) {
								TeamTaskBean bean = new TeamTaskBean();
								JSONObject object = jarr.getJSONObject(j);
								app.getMyViewTaskPriviousPendingTaskArray().add(
										(TeamTaskBean) parser.parseJson(object,
												bean));
							}
                            Log.i("Tag", "Tag size of getMyViewTaskPriviousPendingTaskArray is:" + app.getMyViewTaskPriviousPendingTaskArray().size());

						}
						// The adapter is rebuilt and notified here, so the new lists appear even
						// when it was already attached.
						tAdapter = new MyViewTaskAdapter(this);

						expMyTask.setAdapter(tAdapter);

						if (app.getMyViewTaskArray().size() > 0) {
                            if (!expMyTask.isGroupExpanded(0)) {
								expMyTask.expandGroup(0);
							}
						}
						// Today's group is expanded before the adapter is linked back to the list
						// view.
						tAdapter.setExpandableListView(expMyTask);
						tAdapter.notifyDataSetChanged();
                        Utils.hideProgressDialog();
					} else {
						// No task for these filters: the previous search's rows go.
						app.getMyViewTaskArray().clear();
						app.getMyViewTaskTommorowArray().clear();
						app.getMyViewTaskPriviousPendingTaskArray().clear();
						tAdapter.notifyDataSetChanged();
						expMyTask.setEmptyView(emptyView);
						Utils.hideProgressDialog();
					}
				} catch (Exception e) {
					e.getMessage();
					expMyTask.setEmptyView(emptyView);
					 Utils.hideProgressDialog();
				}
				
		
				Utils.hideProgressDialog();
				setUserVisibleHint(true);
			} else {
				Utils.hideProgressDialog();
				expMyTask.setEmptyView(emptyView);
			}
		} else
			floatting.onResponceRetrive(request, result, getTaskObject());

	}

	@Override
	public void isComplete(TeamTaskBean bean) {
		// The positions are cleared, so a reply to this request, if it goes through the fallback
		// branch, reaches floatting with a null task.
		groupPos = -1;
		childPos = -1;
		new TaskCallRequests(this, true)
				.MarkAsCompletedUsingSwipe(bean.getTaskAllocationID(),
						bean.getTaskID(), bean.getTaskType());
	}

	@Override
	public void onDelete(String id) {

	}

	@Override
	public void onFileImageClick(int parentPos) {

	}

	@Override
	public void onDownload(String fileName, String url) {
        // Both outcomes of the permission check pass the same file on, and only file names that
        // are not empty are passed.
        if (Utils.checkDirReadWritePermissons(ViewTaskFragment.this)) {
            if (!fileName.equalsIgnoreCase("") && !fileName.equalsIgnoreCase(null)) {
				floatting.onDownload(fileName, url);
            }
        } else {
            if (!fileName.equalsIgnoreCase("") && !fileName.equalsIgnoreCase(null)) {
				floatting.onDownload(fileName, url);
			}
		}
	}

	@Override
	public void onNotesImageClick(int parentPos) {

	}

	@Override
	public void onExpand(String expandedNote) {

		// floatting may return null, and then nothing is shown.
		expandNotePopup = floatting.ExpandNote(expandedNote);
		if (expandNotePopup != null) {
			// emptyView serves only as the anchor whose window the popup is placed in, centred on
			// the screen.
			expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onDownloadFile(String fileName, String url) {
        if (Utils.checkDirReadWritePermissons(ViewTaskFragment.this)) {
            floatting.onDownloadFile(fileName, url);
        } else {
            floatting.onDownloadFile(fileName, url);
        }
    }

    @Override
    public void onTaskClick(int position, int child, Point screenSize) {
        childPos = child;
        groupPos = position;
        Log.i("Pos", "POS : " + position + " : " + child);
        // The detail screen gets the group and child indexes and a "from" marker. Its result comes
        // back through onActivityResult with request code 0.
        Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
        intent.putExtra("child", childPos);
        intent.putExtra("group", position);
        intent.putExtra("from", "ViewTaskFragment");
        startActivityForResult(intent, 0);
    }

    // Keeps the same task in today's and the pending list in sync
    @Override
    public void notifyDatasetChanged() {
        // A task can appear both in today's list and in the pending list. The changed bean
        // replaces every entry in the other list with the same allocation id, ignoring case. Group
        // 1 is only refreshed.
        if (groupPos == 0 || groupPos == 2) {
            if (groupPos == 0) {
				TeamTaskBean bean = app.myViewTaskArray.get(childPos);
                for (int i = 0; i < app.myViewTaskPriviousPendingTaskArray.size(); i++) {
                    if (app.myViewTaskPriviousPendingTaskArray.get(i).getTaskAllocationID().equalsIgnoreCase(bean.getTaskAllocationID())) {
						app.myViewTaskPriviousPendingTaskArray.set(i, bean);
					}
				}
			} else {
				TeamTaskBean bean = app.myViewTaskPriviousPendingTaskArray
						.get(childPos);
                for (int i = 0; i < app.myViewTaskArray.size(); i++) {
                    if (app.myViewTaskArray.get(i).getTaskAllocationID().equalsIgnoreCase(bean.getTaskAllocationID())) {
						app.myViewTaskArray.set(i, bean);
					}
				}
			}
		}
		// The adapter is refreshed in every case, including when no task is chosen and groupPos is
		// -1.
		tAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClosed() {

	}

	@Override
	public void onOpened() {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "View Tasks"
						+ "</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + "View Tasks"
						+ "</font>"));
		// Removes every item already in the menu, so this screen shows an empty action bar menu.
		menu.clear();

	}

    @Override
    public void onPause() {
        try {
            // Refreshes the other task screen as this one pauses. Any exception from it is
            // swallowed, so pausing always continues.
            MyTaskFragment.instance.onResume();
        } catch (Exception e) {
            e.getMessage();
        }
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the helper only after onCreateView has created the first one. On the first
        // resume this replaces the instance made in onCreateView.
        if (floatting != null) {
            if (v != null) {
                floatting = new FloattingForTask(this, v);
            }
        }
	}
}
