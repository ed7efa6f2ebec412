/*
 * Shows a screen where the user filters tasks by date range, team mate, contact, project and
 * status, and lists the tasks that match. On view creation it sets a default range and sends an
 * ST_DDL request. Its reply fills the lists held on App and the static status list, sets up the
 * four spinners, and then sends an ST search with the current filters. ST replies fill the static
 * aSearchTask list and rebuild the list view. Any other reply goes to FloattingForTask, which gets
 * the task last tapped in the list, and the search is then run again so the list shows the change.
 * The filter values sit in static fields that onDetach resets.
 */
package com.beldetia.wms.tasks.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.github.ali.android.client.customview.view.SlidingDrawer;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.SearchTaskAdapter;
import com.beldetia.wms.tasks.adapter.SearchTaskSpinnerAdapter;
import com.beldetia.wms.tasks.beans.TaskStatus;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.extras.FloattingForTask;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.SearchTaskListener;
import com.beldetia.wms.tasks.taskAllocation.adapter.ContactAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.ProjectAdapter;
import com.beldetia.wms.tasks.taskAllocation.adapter.TeamMateAdapter;
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;
import com.beldetia.wms.tasks.taskAllocation.bean.Employee;
import com.beldetia.wms.tasks.taskAllocation.bean.Project;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTaskFragment extends Fragment implements SOAPRequestListner, DatePickerDialog.OnDateSetListener, SlidingDrawer.OnInteractListener, SearchTaskListener, FloatingListner, NotesActionListner, FileActionListner {

    /**
     * Static lists shared by every instance and open to other classes: aStatus holds the status
     * choices from ST_DDL, and aSearchTask holds the rows of the last non-empty ST reply. onDetach
     * clears both.
     */
    public static ArrayList<TaskStatus> aStatus = new ArrayList<TaskStatus>();
    public static ArrayList<TeamTaskBean> aSearchTask = new ArrayList<TeamTaskBean>();
    /**
     * Root view inflated in onCreateView. The same object is returned from it and handed to
     * FloattingForTask.
     */
    View v;
    SlidingDrawer mSlidingDrawer;
    Spinner spContactName, spProjectName, spTeamMate, spStatus;
    RobottoTextView tvSearch, emptyView;
    EditText etDate;
    App app;
    /**
     * The chosen date range. The picker opens on these values, and onDateSet overwrites them.
     */
    Calendar from, to;

    /**
     * Both ends of the range are formatted with this pattern and joined by one space in etDate,
     * and that whole string is what ST receives. MMM takes its month names from the device's
     * default locale.
     */
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Current filter values, static so they outlive one instance. The spinner setup methods and
     * their listeners set them, every ST request reads them, and onDetach sets them to "". Before
     * the first ST_DDL reply they are still null.
     */
    static String teamMateId, contact, projectId, status;
    ListView lvSearchTask;
    JSONArray globaljArray;
    JsonParserUniversal parser;
    TeamMateAdapter empAdapter;
    ContactAdapter conAdapter;
    ProjectAdapter proAdapter;
    /**
     * Projects offered by the project spinner. setProjectSpinner makes this a copy of
     * app.projectArray, and the contact listener refills it in place so that proAdapter, which was
     * built on this list, sees the new contents.
     */
    ArrayList<Project> projArray = new ArrayList<Project>();
    FloattingForTask floatting;
    /**
     * Task whose menu was opened last, set in onMenuClick and passed to floatting when a
     * non-search reply arrives.
     */
    TeamTaskBean teamTaskBean;
    int position;

    /**
     * Takes no arguments; all state is built in onCreateView.
     */
    public static SearchTaskFragment newInstance() {
        return new SearchTaskFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every exception while building the view is caught here. A failure part-way leaves the
        // later listeners and the ST_DDL request unset, and v is returned as it stands.
        try {
            v = inflater.inflate(R.layout.fragment_search_task, container, false);

            setHasOptionsMenu(true);
            App.fragmentRegister.register(this, "SearchTask");
            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Search Task</font>"));

            app = App.getInstance();

            from = Calendar.getInstance();
            to = Calendar.getInstance();

            // Handles the task menu, note and file actions that the listener methods at the end of
            // this class pass on.
            floatting = new FloattingForTask(this, v);

            mSlidingDrawer = (SlidingDrawer) v.findViewById(R.id.slidingDrawer);
            mSlidingDrawer.setOnInteractListener(this);


            spContactName = (Spinner) v.findViewById(R.id.spContactName);
            spProjectName = (Spinner) v.findViewById(R.id.spProjectName);
            spTeamMate = (Spinner) v.findViewById(R.id.spTeamMate);
            spStatus = (Spinner) v.findViewById(R.id.spStatus);
            tvSearch = (RobottoTextView) v.findViewById(R.id.tvSearch);
            emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
            lvSearchTask = (ListView) v.findViewById(R.id.lvSearchTask);
            etDate = (EditText) v.findViewById(R.id.etFromDate);
            // Not focusable, so a tap does not raise the keyboard for typing; the range changes
            // only through the picker.
            etDate.setFocusable(false);

            // Default range: yesterday to today
            from.add(Calendar.DAY_OF_YEAR, -1);
            // from has already moved back one day, so the field reads the day before today, then a
            // space, then today.
            String fromDate = displayFormat.format(from.getTime());
            String toDate = displayFormat.format(to.getTime());
            etDate.setText(fromDate + " " + toDate);

            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The drawer holding the filters closes before the search is sent.
                    mSlidingDrawer.closeDrawer();
                    mSlidingDrawer.notifyActionFinished(SlidingDrawer.PanelState.OPEN);

                    // Sends the date text as displayed together with the static filters, whatever
                    // the spinners last set.
                    new TaskCallRequests(SearchTaskFragment.this, true).ST(etDate.getText().toString(), teamMateId, contact, projectId, status);
                }
            });

            etDate.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              // Only ACTION_DOWN opens the picker, so one touch
                                              // gives one dialog. Returning false leaves the event
                                              // to the EditText's own handling.
                                              if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                                  // Hides any open keyboard before the dialog appears.
                                                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                  imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                                                  // The picker starts on the current from and to
                                                  // values, so it reopens on the last chosen range.
                                                  com.borax12.materialdaterangepicker.date.DatePickerDialog dpd = com.borax12.materialdaterangepicker.date.DatePickerDialog.newInstance(
                                                          SearchTaskFragment.this,
                                                          from.get(Calendar.YEAR),
                                                          from.get(Calendar.MONTH),
                                                          from.get(Calendar.DAY_OF_MONTH),
                                                          to.get(Calendar.YEAR),
                                                          to.get(Calendar.MONTH),
                                                          to.get(Calendar.DAY_OF_MONTH), false, 0);
                                                  dpd.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                                              }
                                              return false;
                                          }
                                      }

            );

            // Loads the dropdown data. Its reply in onResponceRetrive sends the first search, so
            // the list fills without a tap on Search.
            new TaskCallRequests(this, true).ST_DDL();
        } catch (Exception e) {
            e.getMessage();
        }
        return v;
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String result) {
        // A reply that arrives after this screen was left has no screen to show it on.
        if (getActivity() == null) {
            Utils.hideProgressDialog();
            return;
        }

        try {
            // A new parser is made for each reply.
            parser = new JsonParserUniversal();
            Log.i("Result", "Result in MyTaskFragment :" + result);

            switch (requests) {
                case ST: {

                    // A reply that is not a JSON array throws here and ends in the catch below
                    // with the "Bad Response!" toast. Once built, the array is never null, so only
                    // its length decides the branch.
                    globaljArray = new JSONArray(result);
                    if (globaljArray != null && globaljArray.length() > 0) {
                        // The old rows are cleared only when the new reply has rows. An empty
                        // reply keeps the old contents of aSearchTask and only swaps the list for
                        // the empty view.
                        aSearchTask.clear();
                        emptyView.setVisibility(View.GONE);
                        lvSearchTask.setVisibility(View.VISIBLE);
                        for (int i = 0; i < globaljArray.length(); i++) {
                            TeamTaskBean teamTaskBean = (TeamTaskBean) parser.parseJson(
                                    globaljArray.getJSONObject(i), new TeamTaskBean());

                            // After the clear, index i equals the list size, so rows are appended
                            // in reply order.
                            aSearchTask.add(i, teamTaskBean);
                        }
                        // setListView also hides the progress dialog, as the empty branch does
                        // directly.
                        setListView();

                    } else {
                        Utils.hideProgressDialog();
                        emptyView.setVisibility(View.VISIBLE);
                        lvSearchTask.setVisibility(View.GONE);
                    }
                    break;
                }

                case ST_DDL: {

                    // The reply is parsed before the check below, so text that is not a JSON array
                    // already goes to the catch.
                    globaljArray = new JSONArray(result);
                    if (result != null && !result.equalsIgnoreCase("")) {

                        // Each element is an object named by its "Type" field, with its items
                        // under "d". optString gives "" when "Type" is missing, so such elements
                        // and unknown types match no branch and are skipped.
                        for (int i = 0; i < globaljArray.length(); i++) {
                            JSONObject jsonObject = globaljArray.getJSONObject(i);
                            if (jsonObject.optString("Type").equalsIgnoreCase("Employee")) {

                                JSONArray empArray = jsonObject.getJSONArray("d");

                                if (empArray != null && empArray.length() > 0) {

                                    // The App list is replaced only when "d" has items. An empty
                                    // "d" keeps the old list and leaves its spinner unchanged.
                                    app.empArray.clear();

                                    for (int j = 0; j < empArray.length(); j++) {
                                        Employee emp = null;
                                        // Each item is parsed in its own try, so a bad item is
                                        // skipped and the rest are still added.
                                        try {
                                            emp = (Employee) parser.parseJson(
                                                    empArray.getJSONObject(j), new Employee());
                                            app.empArray.add(emp);
                                        } catch (Exception e1) {
                                            Utils.hideProgressDialog();
                                            e1.getMessage();
                                        }
                                    }
                                    // Fills the spinner and picks a default teamMateId from the
                                    // new list.
                                    setTeamMateSpinner();
                                }

                            } else if (jsonObject.optString("Type").equalsIgnoreCase("Contact")) {

                                JSONArray conArray = jsonObject.getJSONArray("d");

                                if (conArray != null && conArray.length() > 0) {

                                    app.contactArray.clear();

                                    for (int j = 0; j < conArray.length(); j++) {
                                        Contact contact = null;
                                        try {
                                            contact = (Contact) parser.parseJson(
                                                    conArray.getJSONObject(j), new Contact());
                                            app.contactArray.add(contact);
                                        } catch (Exception e1) {
                                            Utils.hideProgressDialog();
                                            e1.getMessage();
                                        }
                                    }
                                    setContactSpinner();
                                }

                            } else if (jsonObject.optString("Type").equalsIgnoreCase("Project")) {

                                // This local list hides the projArray field. The field is only
                                // replaced inside setProjectSpinner.
                                JSONArray projArray = jsonObject.getJSONArray("d");

                                if (projArray != null && projArray.length() > 0) {

                                    app.projectArray.clear();

                                    for (int j = 0; j < projArray.length(); j++) {
                                        Project project = null;
                                        try {
                                            project = (Project) parser.parseJson(
                                                    projArray.getJSONObject(j), new Project());
                                            app.projectArray.add(project);
                                        } catch (Exception e1) {
                                            Utils.hideProgressDialog();
                                            e1.getMessage();
                                        }
                                    }
                                    setProjectSpinner();
                                }

                            } else if (jsonObject.optString("Type").equalsIgnoreCase("Status")) {

                                JSONArray statArray = jsonObject.getJSONArray("d");

                                if (statArray != null && statArray.length() > 0) {

                                    // aStatus is static, so it is refilled here and not kept per
                                    // instance.
                                    aStatus.clear();

                                    for (int j = 0; j < statArray.length(); j++) {
                                        TaskStatus stat = null;
                                        try {
                                            JSONObject projectJSON = statArray.getJSONObject(j);
                                            stat = (TaskStatus) parser.parseJson(
                                                    projectJSON, new TaskStatus());
                                            aStatus.add(stat);
                                        } catch (Exception e1) {
                                            Utils.hideProgressDialog();
                                            e1.getMessage();
                                        }
                                    }
                                    setStatusSpinner();
                                }

                            }
                        }

                        // Runs once after all elements are handled, using the defaults the setup
                        // methods just chose. A type missing from the reply leaves its filter at
                        // its earlier value.
                        new TaskCallRequests(SearchTaskFragment.this, true).ST(etDate.getText().toString(), teamMateId, contact, projectId, status);

                    }

                    break;
                }

                default: {

                    // Action replies, such as those to notes and files, are handled by floatting
                    // with the task from the last onMenuClick. The search then runs again to
                    // refresh the list.
                    floatting.onResponceRetrive(requests, result, teamTaskBean);
                    new TaskCallRequests(SearchTaskFragment.this, true).ST(etDate.getText().toString(), teamMateId, contact, projectId, status);
                    break;

                }
            }


        } catch (Exception e) {
            // Any parse or view error hides the progress dialog and shows a toast; the list keeps
            // its last state.
            Utils.hideProgressDialog();
            e.getMessage();
            Utils.showToast("Bad Response!", getActivity());
        }
    }

    /**
     * The default teamMateId is the first employee's ID unless the loop below finds a match. The
     * listener is attached even when the list is empty.
     */
    void setTeamMateSpinner() {
        if (app.empArray.size() > 0) {

            empAdapter = new TeamMateAdapter(getActivity(), app.empArray);
            spTeamMate.setAdapter(empAdapter);
            teamMateId = app.empArray.get(0).getID();

            for (int i = 0; i < app.empArray.size(); i++) {
                // Preselects an employee whose ID is the signed-in user's ID, a "-" and "0" or
                // "1". The loop does not break, so the last match wins. With no match the first
                // entry stays selected.
                if (app.empArray.get(i).getID().startsWith(app.getMainUser().getUserID() + "-") && (app.empArray.get(i).getID().endsWith("0") || app.empArray.get(i).getID().endsWith("1"))) {
                    spTeamMate.setSelection(i);
                    teamMateId = app.empArray.get(i).getID();
                }
            }

        }

        // A Spinner also reports its first selection once laid out, so this sets the same ID
        // again. Positions index app.empArray, the list given to the adapter.
        spTeamMate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spTeamMate.setSelection(position);
                teamMateId = app.empArray.get(position).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Selects the first contact by default. Picking a contact narrows the project spinner to that
     * contact's projects.
     */
    void setContactSpinner() {
        if (app.contactArray.size() > 0) {
            conAdapter = new ContactAdapter(getActivity(), app.contactArray);
            spContactName.setAdapter(conAdapter);
            spContactName.setSelection(0);
            contact = app.contactArray.get(0).getClientID();
        }
        spContactName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                contact = app.contactArray.get(position).getClientID();

                // Cleared in place, not replaced, because proAdapter keeps a reference to this
                // exact list.
                projArray.clear();

                // Position 0 keeps every project. Any other position keeps only projects whose
                // client ID equals the chosen contact's, ignoring case: choosing a contact with ID
                // "C7" keeps just the projects with client ID "C7" or "c7".
                if (position == 0) {
                    for (int i = 0; i < app.projectArray.size(); i++) {
                        projArray.add(app.projectArray.get(i));
                    }
                } else {
                    for (int i = 0; i < app.projectArray.size(); i++) {
                        if (app.projectArray.get(i).getClientID().equalsIgnoreCase(contact)) {
                            projArray.add(app.projectArray.get(i));
                        }
                    }
                }
                // proAdapter exists only once setProjectSpinner has run with a non-empty list.
                // The first remaining project becomes the selected one.
                if (proAdapter != null) {
                    proAdapter.notifyDataSetChanged();
                    spProjectName.setSelection(0);
                    projectId = projArray.size() > 0 ? projArray.get(0).getProjectID() : "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Copies app.projectArray, so later filtering by contact never changes the shared App list.
     */
    void setProjectSpinner() {
        if (app.projectArray.size() > 0) {
            projArray = new ArrayList<Project>(app.projectArray);
            proAdapter = new ProjectAdapter(getActivity(), projArray);
            spProjectName.setAdapter(proAdapter);
            spProjectName.setSelection(0);
            projectId = projArray.get(0).getProjectID();
        }
        spProjectName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes projArray, the possibly filtered list, not app.projectArray.
                projectId = projArray.get(position).getProjectID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The adapter is given only a context and a layout. The listener reads aStatus at the same
     * index, so both lists must keep the same order.
     */
    void setStatusSpinner() {
        if (aStatus.size() > 0) {
            SearchTaskSpinnerAdapter searchAdapter = new SearchTaskSpinnerAdapter(getContext(), R.layout.spinner_item);
            spStatus.setAdapter(searchAdapter);
            spStatus.setSelection(0);
            status = aStatus.get(0).getID();
        }

        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                status = aStatus.get(i).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * A new adapter, given the fragment itself, is built for each search. Hiding the progress
     * dialog here ends the loading state that the ST request started.
     */
    void setListView() {
        SearchTaskAdapter adapter = new SearchTaskAdapter(this);
        lvSearchTask.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Utils.hideProgressDialog();
    }

    /**
     * Sets the title text again and clears the menu after super adds to it, so this screen shows
     * no items from this menu.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Search Tasks</font>"));
        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();

    }

    /**
     * monthOfYear follows Calendar's zero-based months, so it is stored as is. Only the field text
     * changes here; the new range is sent when Search is tapped or another request reruns the
     * search.
     */
    @Override
    public void onDateSet(com.borax12.materialdaterangepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth, int yearEnd, int monthOfYearEnd, int dayOfMonthEnd, int version) {
        from.set(Calendar.YEAR, year);
        from.set(Calendar.MONTH, monthOfYear);
        from.set(Calendar.DATE, dayOfMonth);


        to.set(Calendar.YEAR, yearEnd);
        to.set(Calendar.MONTH, monthOfYearEnd);
        to.set(Calendar.DATE, dayOfMonthEnd);

        String fromDate = displayFormat.format(from.getTime());
        String toDate = displayFormat.format(to.getTime());
        etDate.setText(fromDate + " " + toDate);
    }

    @Override
    public void onDetach() {
        // Statics outlive this instance, so the filters and shared lists are reset here to keep a
        // later instance from starting with stale values.
        super.onDetach();
        aSearchTask.clear();
        aStatus.clear();
        projArray.clear();
        contact = "";
        projectId = "";
        teamMateId = "";
        status = "";
        // Spinner positions go back to their first entries to match the cleared filters.
        spContactName.setSelection(0);
        spProjectName.setSelection(0);
        spTeamMate.setSelection(0);
        spStatus.setSelection(0);
        try {
            // After leaving, the employee task list is reloaded through MyTaskFragment.instance.
            // Any failure is swallowed.
            new TaskCallRequests(MyTaskFragment.instance, true).getEmployeeTask();
        } catch (Exception e) {
            // The exception is read and dropped, so detaching continues whatever the reload does.
            e.getMessage();
        }
    }


    @Override
    public void onOpened() {

    }

    @Override
    public void onClosed() {

    }

    /**
     * The task is kept so that the reply to the chosen action, handled in the default branch
     * above, reaches floatting with this task.
     */
    @Override
    public void onMenuClick(final TeamTaskBean task) {
        teamTaskBean = task;

        floatting.onMenuClick(task);
    }

    /**
     * Empty: the list is rebuilt through setListView when replies arrive, not through this
     * callback.
     */
    @Override
    public void notifyDatasetChanged() {
    }

    /**
     * This and the three methods below pass note and file actions straight to floatting.
     */
    @Override
    public void onExpand(String note) {
        floatting.onExpand(note);
    }

    @Override
    public void onDelete(String id) {
        floatting.onDelete(id);
    }

    @Override
    public void onDownload(String fileName, String id) {
        floatting.onDownload(fileName, id);
    }

    @Override
    public void onDownloadFile(String fileName, String id) {
        floatting.onDownloadFile(fileName, id);
    }

    /**
     * floatting handles the result first and any exception it throws is dropped; super is always
     * called afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            floatting.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.getMessage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
