/*
 * Shows the app-wide contact list as a searchable list of clients, lets the user pick several, and
 * sends the task allocation request for the whole allocation screen. Picked clients go into the
 * static selectedClients list, which the other pager pages read. Picking a client also copies its
 * projects into the app's temp project array; dropping one removes them and prunes selected
 * projects whose client is no longer picked. The Assign button checks state held in static fields
 * of TeamMateFragment, TaskAllocationDetail and TaskAllocationContacts, then commonTaskAllocation
 * builds comma-joined ID strings and sends the request. onResponceRetrive handles the reply: on
 * success it resets the shared state, then either opens lead search or offers to start a new
 * allocation.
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
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SOAPRequestListner so that TaskCallRequests, built with this fragment as listener,
 * reports the allocation reply back through onResponceRetrive.
 */
public class ClientFragment extends Fragment implements SOAPRequestListner {

    /**
     * Set in onCreateView and used by the adapter and as the request listener, so it points at the
     * fragment whose view was created most recently.
     */
    static ClientFragment instance;
    ClientAdapter adapter;
    EditText etSearch;
    public ListView lvClients;
    /**
     * Static so the selection outlives this fragment's view and can be read by other pages. It is
     * emptied only after a successful allocation, or entry by entry when a client is deselected.
     * Membership tests use contains, so they depend on Contact's equals.
     */
    public static ArrayList<Contact> selectedClients = new ArrayList<Contact>();
    TextView tvAssign, tvNext;
    App app;
    /**
     * Reused buffer for filter results; cleared before each new filter and when the search is
     * reset.
     */
    ArrayList<Contact> aSearch = new ArrayList<Contact>();
    ImageView ivClearText;
    /**
     * Last value passed to setUserVisibleHint, whether it came from the pager or from the
     * adapter's own refresh calls.
     */
    boolean isVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_client_task_allocation, null);
        instance = this;
        app = App.getInstance();
        Utils.setupUI(v, getActivity());
        etSearch = (EditText) v.findViewById(R.id.etSearch);
        ivClearText = (ImageView) v.findViewById(R.id.ivClearText);
        lvClients = (ListView) v.findViewById(R.id.lvClients);
        tvNext = (TextView) v.findViewById(R.id.tvNext);
        tvAssign = (TextView) v.findViewById(R.id.tvAssign);

        // Next stays hidden until at least one client is selected; setUserVisibleHint shows it
        // once selectedClients is non-empty.
        tvNext.setVisibility(View.INVISIBLE);

        // With an empty contact array no adapter is set here, and the list stays empty until the
        // search text changes.
        if (app.getContactArray().size() > 0) {
            adapter = new ClientAdapter(instance.getActivity(), app.getContactArray());
            lvClients.setAdapter(adapter);
        }
        // Which clients are picked is tracked by selectedClients and each Contact's isSelected
        // field, set in the row click listener, not by the ListView's checked state.
        lvClients.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves the pager to the next page with a smooth scroll.
                TaskAllocationMain.pager.setCurrentItem(TaskAllocationMain.pager.getCurrentItem() + 1, true);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single character leaves the list as it is. Empty text restores the full
                // contact list. Two or more characters filter by case-insensitive substring, so
                // "ab" matches "Crab Ltd". Text with no match shows an empty list.
                if (s.toString().equalsIgnoreCase("") || s.length() < 2) {
                    if (s.length() == 0 || s.toString().equalsIgnoreCase("")) {
                        aSearch.clear();
                        adapter = null;
                        adapter = new ClientAdapter(instance.getActivity(), app.getContactArray());
                        lvClients.setAdapter(adapter);
                    }
                } else {
                    aSearch.clear();
                    // Scans the full contact array on every qualifying keystroke and keeps the
                    // original order of the matches.
                    for (int i = 0; i < app.getContactArray().size(); i++) {
                        if (app.getContactArray().get(i).getClientName().toLowerCase().contains(s.toString().toLowerCase())) {
                            aSearch.add(app.getContactArray().get(i));
                        }
                    }
                    adapter = null;
                    // A new adapter is built for each filter. Rows keep their highlight because
                    // getView recomputes it from selectedClients, not from the adapter.
                    adapter = new ClientAdapter(instance.getActivity(), aSearch);
                    lvClients.setAdapter(adapter);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting empty text fires onTextChanged with length 0, which already rebuilds the
                // adapter on the full contact list before the lines below run.
                etSearch.setText("");
                aSearch.clear();
                adapter.notifyDataSetChanged();
                Utils.setupUI(v, getActivity());
            }
        });

        tvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: employee, task detail, date, then clients. Clients are
                // required only when the billing checkbox exists and is checked. For example, with
                // billing unchecked and no clients picked, allocation still goes ahead with an
                // empty client ID string.
                if (TeamMateFragment.selectedEmp.size() == 0) {
                    Utils.showToast("Please Select Any Employee", getActivity());
                } else {
                    if (TaskAllocationDetail.etDetail.getText().toString().trim().length() == 0) {
                        Utils.showToast("Please Provide Task Detail", getActivity());
                    } else {
                        if (TaskAllocationDetail.etDate.getText().toString().trim().length() == 0) {
                            Utils.showToast("Please Enter Task Assign Date", getActivity());
                        } else {
                            // A null billing checkbox means the options page has no views yet, so
                            // the client check is skipped.
                            if (TaskAllocationContacts.cbBillingTask != null) {
                                if (TaskAllocationContacts.cbBillingTask.isChecked()) {
                                    if (ClientFragment.selectedClients.size() == 0) {
                                        Utils.showToast("Kindly Select Client(s)", getActivity());
                                    } else {
                                        commonTaskAllocation();
                                    }
                                } else {
                                    commonTaskAllocation();
                                }
                            } else {
                                commonTaskAllocation();
                            }

                        }
                    }
                }
            }
        });
        return v;
    }

    /**
     * Gathers the IDs and options from the shared static fields of the allocation pages, fills in
     * deadline defaults, and sends one AllocateLeadTask request. The reply arrives later in
     * onResponceRetrive.
     */
    void commonTaskAllocation() {

        // Joins the element strings with commas, e.g. employees "3" and "7" become "3,7".
        String empID = TextUtils.join(",", TeamMateFragment.selectedEmp);
        Utils.taskAssignFlag = true;
        ArrayList<String> clientArr = new ArrayList<>();
        String clientID = "";
        clientArr.clear();
        // clientID is rejoined on each pass, so after the loop it holds every ID. For example,
        // clients 12 and 15 give "12,15", and an empty selection leaves "".
        if (selectedClients.size() != 0) {
            for (int i = 0; i < selectedClients.size(); i++) {
                clientArr.add(selectedClients.get(i).getClientID());
                clientID = TextUtils.join(",", clientArr);
            }
        }
        String projectID = "";
        // Each project is written as "projectID-clientID," with a trailing comma. For example,
        // project 4 of client 12 and project 9 of client 15 give "4-12,9-15,". With no projects,
        // projectID stays "".
        StringBuilder sbProject = new StringBuilder();
        if (ProjectFragment.selectedProjects.size() != 0) {
            for (int j = 0; j < ProjectFragment.selectedProjects.size(); j++) {
                sbProject.append(ProjectFragment.selectedProjects.get(j).getProjectID() + "-" + ProjectFragment.selectedProjects.get(j).getClientID() + ",");
            }
            projectID = sbProject.toString();
        }
        // If either deadline field is null, both are taken from the service date and the time
        // field. Otherwise each empty one is filled on its own. For example, date "" with time
        // "10:30" becomes serviceDate with "10:30", and date kept with time "" takes the time
        // field.
        if (TaskAllocationContacts.deadLineDate != null && TaskAllocationContacts.deadLineTime != null) {

            if (TaskAllocationContacts.deadLineDate.equalsIgnoreCase("")) {
                TaskAllocationContacts.deadLineDate = TaskAllocationDetail.serviceDate;
                if (TaskAllocationContacts.deadLineTime.equalsIgnoreCase("")) {
                    TaskAllocationContacts.deadLineTime = TaskAllocationDetail.etTime.getText().toString();
                }
            } else {
                if (TaskAllocationContacts.deadLineTime.equalsIgnoreCase("")) {
                    TaskAllocationContacts.deadLineTime = TaskAllocationDetail.etTime.getText().toString();
                }
            }
        } else {
            TaskAllocationContacts.deadLineDate = TaskAllocationDetail.serviceDate;
            TaskAllocationContacts.deadLineTime = TaskAllocationDetail.etTime.getText().toString();
        }
        // Reads the option checkboxes directly, so this call throws if the options page views do
        // not exist. The catch below then retries with defaults, but only when all three
        // checkboxes are null.
        try {
            final TaskCallRequests taskCallRequests = new TaskCallRequests(instance, true);
            // Checkbox states are sent as 1 or 0, and the service date is passed twice. An empty
            // oppWorkDetailsID is sent as "0" and an empty oppID as "-1".
            taskCallRequests.AllocateLeadTask(empID, TaskAllocationDetail.etDetail.getText().toString(),
                    TaskAllocationDetail.serviceDate, TaskAllocationDetail.etTime.getText().toString(),
                    clientID, projectID, TaskAllocationContacts.cbRepeatTask.isChecked() ? 1 : 0
                    , TaskAllocationDetail.serviceDate,
                    TaskAllocationContacts.repeatType, TaskAllocationContacts.wrkType, TaskAllocationContacts.priority
                    , TaskAllocationContacts.cbSharedTask.isChecked() ? 1 : 0,
                    TaskAllocationContacts.review, TaskAllocationContacts.cbSendSMS.isChecked() ? 1 : 0,
                    TaskAllocationContacts.cbBillingTask.isChecked() ? 1 : 0,
                    TaskAllocationContacts.FileName, TaskAllocationContacts.FileType, TaskAllocationContacts.encFile
                    , TaskAllocationContacts.deadLineDate, TaskAllocationContacts.deadLineTime
                    , TaskAllocationContacts.isHavingDeadLine, TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID
                    , TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID
            );
        } catch (Exception e) {
            e.getMessage();
            // Clears any progress dialog left showing by the failed attempt before the retry.
            Utils.hideProgressDialog();
            // Options screen not created yet: allocate with default options
            if (TaskAllocationContacts.cbRepeatTask == null && TaskAllocationContacts.cbSharedTask == null
                    && TaskAllocationContacts.cbBillingTask == null) {
                // Default allocation: repeat, shared, SMS and billing are sent as 0, and the work
                // type is the first entry of app.workTypeArray.
                final TaskCallRequests taskCallRequests = new TaskCallRequests(instance, true);
                taskCallRequests.AllocateLeadTask(empID, TaskAllocationDetail.etDetail.getText().toString(),
                        TaskAllocationDetail.serviceDate, TaskAllocationDetail.etTime.getText().toString(),
                        clientID, projectID, 0,
                        TaskAllocationDetail.serviceDate,
                        TaskAllocationContacts.repeatType, app.workTypeArray.get(0).getWorkTypeID(), TaskAllocationContacts.priority
                        , 0,
                        TaskAllocationContacts.review, 0, 0,
                        TaskAllocationContacts.FileName, TaskAllocationContacts.FileType, TaskAllocationContacts.encFile
                        , TaskAllocationContacts.deadLineDate, TaskAllocationContacts.deadLineTime
                        , TaskAllocationContacts.isHavingDeadLine, TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID
                        , TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID);
            }
        }
    }

    /**
     * Called by the pager and also by the adapter with true after each bind or selection change,
     * to keep Next and the shared-task checkbox in step with selectedClients. Until the view
     * exists, it only stores the flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Utils.hideProgressDialog();

        isVisible = isVisibleToUser;
        if(isVisible && getView()!=null) {
            // With clients picked, Next is shown. The shared-task checkbox is hidden and unchecked
            // when Utils.isDepartmentSelect() is true, and shown otherwise.
            if (selectedClients.size() != 0) {
                tvNext.setVisibility(View.VISIBLE);
                if (TaskAllocationContacts.cbSharedTask != null) {
                    if (Utils.isDepartmentSelect()) {
                        TaskAllocationContacts.cbSharedTask.setVisibility(View.GONE);
                        TaskAllocationContacts.cbSharedTask.setChecked(false);
                    } else {
                        TaskAllocationContacts.cbSharedTask.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no client picked, the temp project array is emptied, so the project page
                // has nothing left to offer.
                app.getTempProjectArray().clear();
                tvNext.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Expects a JSON array of objects, each with a "Type" field, and handles each element in turn.
     * A "Success" element resets every page and moves on, and any other value shows a failure
     * toast.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String response) {
        Log.i("RESULT", "" + response);
        switch (requests) {
            case AllocateLeadTask:
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.optString("Type").equalsIgnoreCase("Success")) {
                            Utils.hideProgressDialog();
                            Utils.isFileClicked = false;

                            // The flag is captured before it is cleared on the next line, because
                            // it decides the navigation after the reset.
                            boolean wasFromPlanning = TaskAllocationMain.isFromPlanning;
                            TaskAllocationMain.isFromPlanning=false;
                            TaskAllocationMain.planningDesc="";
                            TaskAllocationMain.projectId="";
                            TaskAllocationMain.userID="";
                            TaskAllocationMain.clientID="";
                            // Resets teammate selection in all three places it lives: the list's
                            // checked state, selectedEmp, and each employee's isSelected flag.
                            TeamMateFragment.lvTeammates.clearChoices();
                            TeamMateFragment.selectedEmp.clear();
                            for (int j = 0; j < app.empArray.size(); j++) {
                                app.empArray.get(j).setIsSelected(false);
                            }
                            // Empties the task detail and resets the date and time fields for the
                            // next allocation.
                            TaskAllocationDetail.etDetail.setText("");
                            TaskAllocationDetail.refreshDateTime();
                            lvClients.clearChoices();
                            selectedClients.clear();

                            ProjectFragment.selectedProjects.clear();
                            app.tempProjectArray.clear();
                            // The project page may not have views or an adapter yet; an exception
                            // here only skips the project list refresh.
                            try {
                                if (ProjectFragment.lvProjects != null) {
                                    ProjectFragment.lvProjects.clearChoices();
                                }
                                ProjectFragment.adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            // Resets the options page to its defaults. Each group of views is
                            // null-checked on its own, and any exception stops the remaining
                            // resets without affecting navigation.
                            try {
                                TaskAllocationContacts.refreshAll();
                                if (TaskAllocationContacts.cbIsHavingDeadLine != null && TaskAllocationContacts.cbRepeatTask != null &&
                                        TaskAllocationContacts.cbBillingTask != null && TaskAllocationContacts.cbSendSMS != null &&
                                        TaskAllocationContacts.cbSharedTask != null) {
                                    TaskAllocationContacts.cbIsHavingDeadLine.setChecked(false);

                                    TaskAllocationContacts.cbRepeatTask.setChecked(false);
                                    TaskAllocationContacts.cbBillingTask.setChecked(false);
                                    TaskAllocationContacts.cbSendSMS.setChecked(false);
                                    TaskAllocationContacts.cbSharedTask.setChecked(false);

                                }
                                if (TaskAllocationContacts.ivImage != null && TaskAllocationContacts.ivFile != null && TaskAllocationContacts.ivMic != null) {
                                    TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                                    TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon);
                                    TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon);
                                }
                                if (TaskAllocationContacts.rdLow != null && TaskAllocationContacts.rdAutoReview != null) {
                                    // Low priority and auto review are the defaults restored after
                                    // a successful allocation.
                                    TaskAllocationContacts.rdLow.setChecked(true);
                                    TaskAllocationContacts.rdAutoReview.setChecked(true);
                                }


                                if (TaskAllocationContacts.repeatTillAdapter != null && TaskAllocationContacts.repeatTillAdapter != null) {
                                    TaskAllocationContacts.repeatTillAdapter.notifyDataSetChanged();
                                    TaskAllocationContacts.workAdapter.notifyDataSetChanged();
                                }
                                if (TaskAllocationContacts.spWorkType != null && TaskAllocationContacts.spRepeatInterval != null) {
                                    TaskAllocationContacts.spWorkType.setSelection(0);
                                    TaskAllocationContacts.spRepeatInterval.setSelection(0);
                                }
                                // refreshDateTime runs only when the options page instance and
                                // these views exist.
                                if (TaskAllocationContacts.instance.etRepeatTill != null &&
                                        TaskAllocationContacts.rdLow != null &&
                                        TaskAllocationContacts.cbRepeatTask != null) {
                                    TaskAllocationContacts.instance.refreshDateTime();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }

                            // Allocations started from planning go back to lead search by
                            // replacing the container, with no back stack entry. Others show a
                            // success dialog whose Ok button leads to toContinue.
                            if (wasFromPlanning) {
                                CRMLeadSearchFragment fragment = new CRMLeadSearchFragment();
                                getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
                                TaskAllocationMain.isFromPlanning = false;
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setMessage("Task allocated successfully");
                                alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        toContinue();
                                    }
                                });
                                alertDialog.show();
                            }
                        } else {
                            // A non-Success element clears the progress and file state and shows a
                            // failure toast.
                            Utils.hideProgressDialog();
                            Utils.isFileClicked = false;
                            Utils.showToast("Task Not Allocated", getActivity());
                        }
                    }

                } catch (Exception e1) {
                    // A parse failure, or an exception during the reset before the navigation
                    // step, ends with a generic error toast.
                    e1.getMessage();
                    Utils.hideProgressDialog();
                    Utils.isFileClicked = false;
                    Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks whether to allocate another task. Yes unwinds the back stack and opens a fresh
     * TaskAllocationMain in the container. No leaves the screen through onBackPressed.
     */
    void toContinue() {
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
                getActivity());
        alertDialog2.setMessage("Do you want to allocate new task?");
        alertDialog2.setCancelable(false);
        alertDialog2.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        try {

                            // While the back stack has more than one entry, each pass pops one. It
                            // then titles the action bar from the fragment found at the index
                            // equal to the back stack count, using App.fragmentRegister. If no
                            // fragment is there, it falls back to onBackPressed.
                            for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
                                Fragment tempFragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                                MyTaskFragment fragz = (MyTaskFragment) tempFragment.getChildFragmentManager().findFragmentByTag("0");
                                TeamWorkingTaskFragment fW = (TeamWorkingTaskFragment) tempFragment.getChildFragmentManager().findFragmentByTag("1");
                                if (fm.getBackStackEntryCount() != 1) {
                                    fm.popBackStack();
                                    Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                                    Fragment fragment1 = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());

                                    if (fragment1 != null) {
                                        String screenTitle = App.fragmentRegister.getTitle(fragment1);
                                        // The title is wrapped in a font tag and rendered with
                                        // Html.fromHtml so that it shows in white.
                                        String colored = "<font color=\"#FFFFFF\">" + screenTitle + "</font>";
                                        getActivity().getActionBar().setTitle(Html.fromHtml(colored));
                                    } else {
                                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                            ((DrawerActivity) getActivity()).transactionFragmentsWithoutToogle(TaskAllocationMain.newInstance(), R.id.container);

                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                });
        alertDialog2.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.cancel();
                            // Leaves the allocation screen; the try keeps a missing activity from
                            // crashing the click.
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                });
        AlertDialog alert = alertDialog2.create();
        alert.show();
    }

    /**
     * Binds a list of Contacts, either the full array or the filtered results, to rows. Each row's
     * highlight comes from selectedClients, and a tap on a row toggles the client through
     * selectView.
     */
    class ClientAdapter extends BaseAdapter {

        Context context;
        ArrayList<Contact> list;

        public ClientAdapter(Context context, ArrayList<Contact> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyViewHolder holder;
            try {
                // Rows are recycled. The holder is created with a new row and stored in its tag,
                // and later binds read it back.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.row_client_task_allocation_fragment, null);
                    holder = new MyViewHolder(convertView);

                    holder.tvName.setTag(position);
                    convertView.setTag(holder);
                } else {
                    holder = (MyViewHolder) convertView.getTag();
                }
                final Contact selectedContact = list.get(position);
                holder.tvName.setText(selectedContact.getClientName());

                // A client preset through TaskAllocationMain.clientID is marked, and added to
                // selectedClients once, when its row is bound. The membership check below then
                // decides the final isSelected value for every row.
                if (!TaskAllocationMain.clientID.equalsIgnoreCase("") && TaskAllocationMain.clientID.equalsIgnoreCase(list.get(position).getClientID())) {
                    list.get(position).isSelected = true;
                    if (!selectedClients.contains(list.get(position))) {
                        selectedClients.add(list.get(position));
                    }
                } else {
                    list.get(position).isSelected = false;
                }
                if (selectedClients.contains(list.get(position))) {
                    list.get(position).isSelected = true;
                } else {
                    list.get(position).isSelected = false;
                }
                // With nothing selected, every row is drawn unselected. Each bind calls
                // setUserVisibleHint(true) so the Next button follows the current selection.
                if (selectedClients.size() != 0) {
                    if (list.get(position).isSelected) {
                        convertView.setBackgroundColor(Color.parseColor("#5c8345"));
                        instance.setUserVisibleHint(true);
                        changeTextColor(convertView, true);
                    } else {
                        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                        instance.setUserVisibleHint(true);
                        changeTextColor(convertView, false);
                    }
                } else {
                    list.get(position).isSelected = false;
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                    instance.setUserVisibleHint(true);
                    changeTextColor(convertView, false);
                }
                // The listener captures this bind's position, and every bind replaces it, so a
                // recycled row always toggles its current contact.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clearing the preset IDs stops the next getView from re-adding the preset
                        // client right after the user deselects it.
                        if (!TaskAllocationMain.clientID.equalsIgnoreCase("") && TaskAllocationMain.clientID.equalsIgnoreCase(list.get(position).getClientID())) {
                            TaskAllocationMain.clientID = "";
                            TaskAllocationMain.projectId = "";
                        }

                        selectView(position, !list.get(position).isSelected);
                    }
                });
            } catch (Exception e) {
                e.getMessage();
            }
            return convertView;
        }

        /**
         * Removes from ProjectFragment.selectedProjects every project whose client ID matches no
         * selected client, and unmarks it. For example, with selected projects for clients 12 and
         * 15 and only 12 still picked, the project for 15 is dropped. p-- makes up for the shift
         * after each removal.
         */
        void checkAndClearProject() {
            // if client is removed then auto remove its related project
            for (int p = 0; p < ProjectFragment.selectedProjects.size(); p++) {
                boolean clientSelected = false;
                for (int c = 0; c < selectedClients.size(); c++) {
                    if (TextUtils.equals(selectedClients.get(c).getClientID(), ProjectFragment.selectedProjects.get(p).getClientID())) {
                        clientSelected = true;
                        break;
                    }
                }
                if (!clientSelected) {
                    ProjectFragment.selectedProjects.get(p).isSelected = false;
                    ProjectFragment.selectedProjects.remove(p);
                    p--;
                }
            }


        }

        /**
         * Toggles one client. Selecting marks it, recolors its visible row, adds it to
         * selectedClients and copies its projects into the temp project array. Deselecting removes
         * its projects from that array and its entries from selectedClients. Both paths then prune
         * selected projects and refresh the Next button.
         */
        void selectView(int position, boolean isSelected) {
            try {
                if (isSelected) {
                    list.get(position).isSelected = isSelected;
                    // Converts the adapter position to the visible child index, e.g. position 12
                    // with first visible position 10 gives child 2.
                    int child = position - lvClients.getFirstVisiblePosition();
                    lvClients.getChildAt(child).setBackgroundColor(Color.parseColor("#5c8345"));
                    changeTextColor(lvClients.getChildAt(child), isSelected);
                    // Added without a contains check. Deselecting removes every entry with the
                    // same client ID, so any repeats go together.
                    selectedClients.add(list.get(position));
                    checkAndClearProject();
                    // Client IDs are compared case-insensitively to choose which of the app's
                    // projects to offer for this client.
                    for (int p = 0; p < app.getProjectArray().size(); p++) {
                        if (list.get(position).getClientID().equalsIgnoreCase(app.getProjectArray().get(p).getClientID())) {
                            app.getTempProjectArray().add(app.getProjectArray().get(p));
                        }
                    }
                    instance.setUserVisibleHint(true);
                } else {
                    list.get(position).isSelected = isSelected;
                    int child = position - lvClients.getFirstVisiblePosition();
                    lvClients.getChildAt(child).setBackgroundColor(Color.parseColor("#ffffff"));
                    changeTextColor(lvClients.getChildAt(child), isSelected);
                    if (app.getTempProjectArray().size() != 0) {
                        for (int k = 0; k < app.getTempProjectArray().size(); k++) {
                            // k-- makes up for the shift after each removal, so neighbouring
                            // projects of the same client are not skipped.
                            if (list.get(position).getClientID().equalsIgnoreCase(app.getTempProjectArray().get(k).getClientID())) {
                                app.getTempProjectArray().remove(k);
                                k--;
                            }
                        }
                    }
                    if (selectedClients.size() != 0) {
                        for (int j = 0; j < selectedClients.size(); j++) {
                            // Matches by client ID, case-insensitively, not by object, so a copy
                            // of the same client is removed as well.
                            if (list.get(position).getClientID().equalsIgnoreCase(selectedClients.get(j).getClientID())) {
                                selectedClients.remove(j);
                                j--;
                            }
                        }
                    }
                    checkAndClearProject();
                    instance.setUserVisibleHint(true);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        /**
         * Relies on the row layout: the root is a LinearLayout whose first child is a LinearLayout
         * holding the name TextView first. Any other structure makes these casts throw
         * ClassCastException.
         */
        void changeTextColor(View convertView, boolean isSelected) {
            if (isSelected) {
                ((TextView) ((LinearLayout) ((LinearLayout) convertView).getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            } else {
                ((TextView) ((LinearLayout) ((LinearLayout) convertView).getChildAt(0)).getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            }
        }

        /**
         * Caches the row's view lookups so recycled rows skip findViewById; it is stored in the
         * row's tag.
         */
        class MyViewHolder {
            LinearLayout llRowClientTaskAllocation;
            TextView tvName;

            MyViewHolder(View view) {
                try {
                    llRowClientTaskAllocation = (LinearLayout) view.findViewById(R.id.llRowClientTaskAllocation);
                    tvName = (TextView) view.findViewById(R.id.tvName);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

    }
}
