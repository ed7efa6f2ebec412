/*
 * A form page of the task allocation pager that collects the task detail text and a start date and
 * time, checks the picks made on the sibling pages, and sends one AllocateLeadTask request through
 * TaskCallRequests. The answer comes back through onResponceRetrive, which resets the pickers,
 * lists and options on every page before it moves on to the lead search page or to a "new task?"
 * prompt. State is shared through public static fields here and in TeamMateFragment,
 * ClientFragment, ProjectFragment, TaskAllocationContacts and TaskAllocationMain. onCreateView
 * must run before refreshDateTime or the date listener, because both use the static views and
 * myCalendar that it sets.
 */
package com.beldetia.wms.tasks.taskAllocation.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class TaskAllocationDetail extends Fragment implements SOAPRequestListner {

    public TextView tvNext, tvAssign;
    /**
     * Static so that the static refreshDateTime and the other pages can reach them. They point at
     * the views from the latest onCreateView.
     */
    public static EditText etTime, etDate, etDetail;
    /**
     * year, month and day seed the date picker, with month zero-based as in Calendar.MONTH. hour
     * and minute seed the 24-hour time picker.
     */
    public static int year, month, day, hour, minute;
    /**
     * myCalendar holds the picked start date; its time of day stays as it was when it was created.
     * refreshCalendar is used only by refreshDateTime.
     */
    public static Calendar myCalendar,refreshCalendar;
    /**
     * Milliseconds of the chosen start date, written at view creation, on a date pick and on
     * refresh.
     */
    public static long taskAllocationDate;
    /**
     * Start date as yyyy-MM-dd. It is sent both as the task date and as the repeat start, and it
     * is the fallback deadline date.
     */
    public static String serviceDate = "";
    /**
     * todayDate is set only when the view is first built, so every past-date check compares
     * against that day, not against the current clock.
     */
    static String selectedDate = "",todayDate="";
    /**
     * The format used for request values, e.g. 2025-03-07. displayFormat below gives 07-03-2025
     * for the field text.
     */
    SimpleDateFormat serviceFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
    App app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View objView = inflater.inflate(R.layout.task_allo_detail, null);
        Utils.setupUI(objView, getActivity());
        // Paging away and back rebuilds this view; it then keeps the date and time picked before.
        boolean rebuilt = tvNext != null;
        app = App.getInstance();
        // tvNext is reassigned here, so the rebuilt check above must stay before this line or it
        // would always be true.
        tvNext = (TextView) objView.findViewById(R.id.tvNext);
        tvAssign = (TextView) objView.findViewById(R.id.tvAssign);
        etTime = (EditText) objView.findViewById(R.id.etTime);
        etDate = (EditText) objView.findViewById(R.id.etFromDate);
        etDetail = (EditText) objView.findViewById(R.id.etDetail);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();


        int height = display.getHeight();

        // The detail box gets 2.1/4 of the display height; on a 1920-pixel display that is
        // (int)(4032/4) = 1008 pixels.
        etDetail.setHeight((int)(2.1*height/4));

        // Cleared first, so text from an earlier task does not carry over. When both flags below
        // are set, the CRM lead text overwrites the planning text because it is set later.
        etDetail.setText("");
        if (TaskAllocationMain.isFromPlanning) {
            etDetail.setText(Html.fromHtml(TaskAllocationMain.planningDesc));
        }
        if(TaskAllocationMain.isCRMLeadSearch)
            etDetail.setText("Work Details : " + TaskAllocationMain.details + ", Remarks : " + TaskAllocationMain.remarks + ", Estimated Amount : " + TaskAllocationMain.amount + ", Work Type Name : " + TaskAllocationMain.workType);


        // Not focusable, so a tap goes to the click listener and opens a picker rather than the
        // keyboard.
        etDate.setFocusable(false);

        etTime.setFocusable(false);
        if (!rebuilt) {
            // Runs only on the first build; it seeds the picker fields, all three date strings and
            // both fields with the current moment.
            myCalendar = Calendar.getInstance();
            day = myCalendar.get(Calendar.DAY_OF_MONTH);
            month = myCalendar.get(Calendar.MONTH);
            year = myCalendar.get(Calendar.YEAR);
            hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            minute = myCalendar.get(Calendar.MINUTE);

            taskAllocationDate = myCalendar.getTimeInMillis();
            serviceDate = serviceFormat.format(myCalendar.getTime());
            selectedDate = serviceFormat.format(myCalendar.getTime());
            todayDate = serviceFormat.format(myCalendar.getTime());
            // Calendar.MONTH is zero-based, hence the +1: day 7 of month index 2 in year Y shows
            // as "07-03-Y".
            etDate.setText(addZero(day) + "-" + addZero(month + 1) + "-" + year);

            // Hour and minute are not padded, so 9:05 shows as "9:5". That same text is what gets
            // sent as the task time.
            etTime.setText(hour + ":" + minute);
        }

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the pager one page forward, with a smooth scroll.
                TaskAllocationMain.pager.setCurrentItem(TaskAllocationMain.pager.getCurrentItem() + 1, true);
            }
        });
        // Date Picker Dialog ShowUP
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hides any open keyboard before the date dialog covers the screen.
                inputManager.hideSoftInputFromWindow(((EditText) arg0).getWindowToken(), 0);
                // Opens on the last picked or refreshed date; the choice is handled in
                // dateLisnter.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateLisnter, year, month, day);
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

                datePickerDialog.show();
            }
        });
        etDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors every change of the date text into TaskAllocationContacts.d1. This
                // includes the empty text written when a past date is rejected.
                TaskAllocationContacts.d1 = etDate.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        tvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order and stop at the first failure: employees, detail text,
                // date, then clients when billing is checked.
                if (TeamMateFragment.selectedEmp.size() == 0)
                    Utils.showToast("Please Select Any Employee", getActivity());
                else if (etDetail.getText().toString().trim().length() == 0)
                    Utils.showToast("Please Provide Task Detail", getActivity());
                else if (etDate.getText().toString().trim().length() == 0) {

                    Utils.showToast("Please Enter Task Assign Date", getActivity());

                }
                else if (TaskAllocationContacts.cbBillingTask != null) {

                    // A billing task needs at least one client. When the options page has not
                    // created cbBillingTask, the check is skipped and the task is sent straight
                    // away (the last else).
                    if (TaskAllocationContacts.cbBillingTask.isChecked()) {
                        if (ClientFragment.selectedClients.size() == 0) {
                            Utils.showToast("Kindly Select Client(s)", getActivity());
                        } else {
                            commonTaskAllocation();
                        }
                    }
                    else
                    {
                        commonTaskAllocation();
                    }
                }
                else {

                    commonTaskAllocation();
                }
            }
        });

        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog timePicker = new TimePickerDialog(getActivity(),
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                etTime.setText(selectedHour + ":" + selectedMinute);
                                hour = selectedHour;
                                minute = selectedMinute;
                            }
                        }, hour, minute, true);//Yes 24 hour time
                timePicker.setTitle("Select Time");
                timePicker.show();
            }
        });

        return objView;
    }

    /**
     * Builds the employee, client and project strings, fills in empty deadline values, then sends
     * the request. The reply is handled in onResponceRetrive through this listener.
     */
    void commonTaskAllocation() {
        // Employee IDs are comma-joined, e.g. [12, 15] gives "12,15".
        String taskAssignTo = TextUtils.join(",", TeamMateFragment.selectedEmp);
        Utils.taskAssignFlag = true;
        String Client = "";
        ArrayList<String> arrClient = new ArrayList<>();
        arrClient.clear();
        // The join runs again after each add, so the final value holds all IDs: clients 4 and 9
        // give "4,9". With no clients the value is "".
        if (ClientFragment.selectedClients.size() != 0) {
            for (int i = 0; i < ClientFragment.selectedClients.size(); i++) {
                arrClient.add(ClientFragment.selectedClients.get(i).getClientID());
                Client = TextUtils.join(",", arrClient);
            }
        } else {
            Client = "";

        }
        String Project = "";
        if (ProjectFragment.selectedProjects.size() != 0) {
            StringBuilder st = new StringBuilder();
            for (int i = 0; i < ProjectFragment.selectedProjects.size(); i++) {
                // Each project adds "projectID-clientID,", leaving a trailing comma: projects 5
                // (client 2) and 7 (client 3) give "5-2,7-3,".
                st.append(ProjectFragment.selectedProjects.get(i).getProjectID() + "-" + ProjectFragment.selectedProjects.get(i).getClientID() + ",");
            }

            Project = st.toString();
        } else {
            Project = "";
        }

        // An empty deadline date becomes serviceDate and an empty deadline time becomes the etTime
        // text, in both branches. When either value is null, both are overwritten with those
        // defaults.
        if (TaskAllocationContacts.deadLineDate != null && TaskAllocationContacts.deadLineTime != null) {
            if (TaskAllocationContacts.deadLineDate.equalsIgnoreCase(""))
            {
                TaskAllocationContacts.deadLineDate = serviceDate;
                if (TaskAllocationContacts.deadLineTime.equalsIgnoreCase(""))
                {
                    TaskAllocationContacts.deadLineTime = etTime.getText().toString();
                }
            }
            else {

                if (TaskAllocationContacts.deadLineTime.equalsIgnoreCase(""))
                {
                    TaskAllocationContacts.deadLineTime = etTime.getText().toString();
                }
            }
        } else {
            TaskAllocationContacts.deadLineDate = serviceDate;
            TaskAllocationContacts.deadLineTime = etTime.getText().toString();
        }
        try {
            TaskCallRequests fRequest = new TaskCallRequests(this, true);

            // Each checkbox is sent as 1 or 0, and serviceDate is passed twice. An empty
            // opportunity detail ID is sent as "0" and an empty opportunity ID as "-1".
            fRequest.AllocateLeadTask(taskAssignTo, etDetail.getText().toString(), serviceDate,
                    etTime.getText().toString(), Client, Project, TaskAllocationContacts.cbRepeatTask.isChecked() ? 1 : 0,
                    serviceDate, TaskAllocationContacts.repeatType,
                    TaskAllocationContacts.wrkType, TaskAllocationContacts.priority, TaskAllocationContacts.cbSharedTask.isChecked() ? 1 : 0,
                    TaskAllocationContacts.review, TaskAllocationContacts.cbSendSMS.isChecked() ? 1 : 0,
                    TaskAllocationContacts.cbBillingTask.isChecked() ? 1 : 0, TaskAllocationContacts.FileName,
                    TaskAllocationContacts.FileType, TaskAllocationContacts.encFile,
                    TaskAllocationContacts.deadLineDate, TaskAllocationContacts.deadLineTime, TaskAllocationContacts.isHavingDeadLine,
                    TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID,
                    TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID
            );
            // After a request is sent, the method returns here, so the fallback below runs only
            // after an exception.
            return;
        } catch (Exception e) {
            e.getMessage();
            // Reached on any exception while building or sending the call, such as isChecked() on
            // a checkbox that does not exist yet. The progress dialog is hidden before the
            // fallback is tried.
            Utils.hideProgressDialog();
        }

        // Options fragment not created yet: allocate with default options
        if (TaskAllocationContacts.cbRepeatTask == null && TaskAllocationContacts.cbSharedTask == null && TaskAllocationContacts.cbBillingTask == null) {

            // The fallback sends repeat, shared, SMS and billing as 0 and uses the first entry of
            // app.workTypeArray as the work type, so that list must hold at least one item here.
            TaskCallRequests fRequest = new TaskCallRequests(this, true);
            fRequest.AllocateLeadTask(taskAssignTo, etDetail.getText().toString(), serviceDate,
                    etTime.getText().toString(), Client, Project, 0,
                    serviceDate, TaskAllocationContacts.repeatType,
                    app.workTypeArray.get(0).getWorkTypeID()
                    , TaskAllocationContacts.priority, 0,
                    TaskAllocationContacts.review,
                    0, 0, TaskAllocationContacts.FileName,
                    TaskAllocationContacts.FileType, TaskAllocationContacts.encFile,
                    TaskAllocationContacts.deadLineDate, TaskAllocationContacts.deadLineTime, TaskAllocationContacts.isHavingDeadLine,
                    TaskAllocationMain.oppWorkDetailsID.equalsIgnoreCase("") ? "0" : TaskAllocationMain.oppWorkDetailsID,
                    TaskAllocationMain.oppID.equalsIgnoreCase("") ? "-1" : TaskAllocationMain.oppID
                    );
        }
    }

    /**
     * Runs when the pager shows or hides this page, whatever the flag is. If a department is
     * selected, the shared task checkbox is hidden and unchecked, so it can never be sent as 1;
     * otherwise it is shown again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(TaskAllocationContacts.cbSharedTask != null)
        {
            if(Utils.isDepartmentSelect()) {
                TaskAllocationContacts.cbSharedTask.setVisibility(View.GONE);
                TaskAllocationContacts.cbSharedTask.setChecked(false);
            }
            else
                TaskAllocationContacts.cbSharedTask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pads single-digit values with a leading zero: 7 gives "07" and 12 gives "12".
     */
    static String addZero(int day) {
        return (day >= 10 ? "" : "0") + day;
    }

    /**
     * Resets the shown date and time, the picker start fields day, month and year, serviceDate,
     * selectedDate and taskAllocationDate to now. hour and minute keep their previous values.
     */
    public static void refreshDateTime() {
        // Needs etDate and etTime, so onCreateView must have run first. todayDate and myCalendar
        // are left unchanged.
        refreshCalendar = Calendar.getInstance();
        int dDay = refreshCalendar.get(Calendar.DAY_OF_MONTH);
        int dMonth = refreshCalendar.get(Calendar.MONTH);
        int dYear = refreshCalendar.get(Calendar.YEAR);
        int dHour = refreshCalendar.get(Calendar.HOUR_OF_DAY);
        int dMinute = refreshCalendar.get(Calendar.MINUTE);

        day = refreshCalendar.get(Calendar.DAY_OF_MONTH);
        month = refreshCalendar.get(Calendar.MONTH);
        year = refreshCalendar.get(Calendar.YEAR);
        // A new format is built here because this method is static and cannot use the instance
        // field serviceFormat.
        serviceDate = new SimpleDateFormat("yyyy-MM-dd").format(refreshCalendar.getTime());
        selectedDate = serviceDate;
        taskAllocationDate = refreshCalendar.getTimeInMillis();

        // This setText fires the date watcher, so TaskAllocationContacts.d1 follows the reset
        // date.
        etDate.setText(addZero(dDay) + "-" + addZero(dMonth + 1) + "-" + dYear);
        etTime.setText(dHour + ":" + dMinute);


    }

    /**
     * Stores the picked date everywhere it is kept, then rejects past days or shows the date and
     * copies it to the deadline fields.
     */
    DatePickerDialog.OnDateSetListener dateLisnter = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Only the date fields change, so myCalendar keeps the time of day it had.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            serviceDate = serviceFormat.format(myCalendar.getTime());
            selectedDate = serviceFormat.format(myCalendar.getTime());
            taskAllocationDate = myCalendar.getTimeInMillis();
            // The class name is needed because the listener parameters hide the static fields with
            // the same names.
            TaskAllocationDetail.year = year;
            TaskAllocationDetail.month = monthOfYear;
            TaskAllocationDetail.day = dayOfMonth;


            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                // Both strings are parsed back at day precision (midnight), so picking today
                // passes: after() is false for equal dates.
                Date strDate = sdf.parse(todayDate);

                Date expDate = sdf.parse(selectedDate);


                System.out.println(sdf.format(strDate));
                System.out.println(sdf.format(expDate));

                // Picking yesterday makes todayDate later than the selection, which shows the
                // error and clears the field. The shared date values above were already written by
                // then.
                if (strDate.after(expDate)) {
                    etDate.setError("Don't set the Previous Date");
                    // Clearing the field fires the watcher, so TaskAllocationContacts.d1 becomes
                    // empty as well.
                    etDate.setText("");

                } else {
                    etDate.setError(null);


                    etDate.setText(displayFormat.format(myCalendar.getTime()));


                    // Only when both deadline values are already filled is the contacts page
                    // refreshed and its deadline fields set to the new start date and current
                    // time.
                    if (!TaskAllocationContacts.deadLineDate.equalsIgnoreCase("") && !TaskAllocationContacts.deadLineTime.equalsIgnoreCase("")) {
                        TaskAllocationContacts.instance.setUserVisibleHint(true);


                        if(TaskAllocationContacts.instance.etDeadLineDate != null && TaskAllocationContacts.instance.etDeadLineTime != null)
                        {
                            TaskAllocationContacts.instance.etDeadLineDate.setText(etDate.getText().toString());
                            TaskAllocationContacts.instance.etDeadLineTime.setText(etTime.getText().toString());
                        }
                    }
                }


            } catch (Exception e) {
                // Any exception from parsing or from the contacts page ends the handler without a
                // message.
                e.getMessage();
            }

        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every menu item while this page is shown.
        menu.clear();
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requestType, String response) {
        Log.i("RESULT", "" + response);

        switch (requestType) {
            case AllocateLeadTask:
                try {
                    // The reply is expected to be a JSON array of objects, each with a "Type"
                    // field.
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {

                        // The first element whose Type is "Success" (any case) starts the full
                        // reset and then breaks out of the loop. An empty array matches no case,
                        // so the progress dialog stays as it is.
                        if (jArray.getJSONObject(i).optString("Type").equalsIgnoreCase("Success")) {
                            Utils.hideProgressDialog();
                            Utils.isFileClicked = false;
                            // Saved before the flag is cleared on the next line, because the
                            // choice of where to go after the reset depends on it.
                            boolean fromPlanning = TaskAllocationMain.isFromPlanning;
                            TaskAllocationMain.isFromPlanning = false;
                            TaskAllocationMain.planningDesc = "";
                            TaskAllocationMain.projectId = "";
                            TaskAllocationMain.userID = "";
                            TaskAllocationMain.clientID = "";
                            // Clears the teammate list checks, the chosen IDs and each employee's
                            // selected flag, so the next task starts with nobody picked.
                            TeamMateFragment.lvTeammates.clearChoices();
                            TeamMateFragment.selectedEmp.clear();
                            for (int j = 0; j < app.empArray.size(); j++) {
                                app.empArray.get(j).setIsSelected(false);
                            }
                            etDetail.setText("");
                            // Resets the start date fields to now, for the next task.
                            refreshDateTime();

                            // Each page reset has its own try, so a failure in one (for example a
                            // page that was never built) does not skip the resets after it.
                            try {
                                if (ClientFragment.instance.lvClients != null)
                                    ClientFragment.instance.lvClients.clearChoices();
                                ClientFragment.selectedClients.clear();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            try {
                                ProjectFragment.selectedProjects.clear();
                                // Clears both the chosen projects and the shown project list, then
                                // tells the adapter so the list redraws empty.
                                app.tempProjectArray.clear();
                                ProjectFragment.adapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.getMessage();
                            }
                            try {
                                if (ProjectFragment.lvProjects != null)
                                    ProjectFragment.lvProjects.clearChoices();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            try {
                                // Widgets of the options page are reset only when all the ones a
                                // block touches exist. Priority goes back to low, review back to
                                // auto, and both spinners back to their first entry.
                                TaskAllocationContacts.refreshAll();
                                if (TaskAllocationContacts.cbIsHavingDeadLine != null && TaskAllocationContacts.cbRepeatTask != null
                                        && TaskAllocationContacts.cbBillingTask != null && TaskAllocationContacts.cbSendSMS != null
                                        && TaskAllocationContacts.cbSharedTask != null) {
                                    TaskAllocationContacts.cbIsHavingDeadLine.setChecked(false);
                                    TaskAllocationContacts.cbRepeatTask.setChecked(false);
                                    TaskAllocationContacts.cbBillingTask.setChecked(false);
                                    TaskAllocationContacts.cbSendSMS.setChecked(false);
                                    TaskAllocationContacts.cbSharedTask.setChecked(false);
                                }
                                if (TaskAllocationContacts.ivImage != null && TaskAllocationContacts.ivFile != null
                                        && TaskAllocationContacts.ivMic != null) {
                                    TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                                    TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon);
                                    TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon);
                                }
                                if (TaskAllocationContacts.rdLow != null && TaskAllocationContacts.rdAutoReview != null) {
                                    TaskAllocationContacts.rdLow.setChecked(true);
                                    TaskAllocationContacts.rdAutoReview.setChecked(true);
                                }
                                if (TaskAllocationContacts.repeatTillAdapter != null && TaskAllocationContacts.workAdapter != null) {
                                    TaskAllocationContacts.repeatTillAdapter.notifyDataSetChanged();
                                    TaskAllocationContacts.workAdapter.notifyDataSetChanged();
                                }
                                if (TaskAllocationContacts.spWorkType != null && TaskAllocationContacts.spRepeatInterval != null) {
                                    TaskAllocationContacts.spWorkType.setSelection(0);
                                    TaskAllocationContacts.spRepeatInterval.setSelection(0);
                                }
                                // The repeat-till date is reset only when that field and the
                                // options widgets exist.
                                if (TaskAllocationContacts.instance.etRepeatTill != null && TaskAllocationContacts.rdLow != null && TaskAllocationContacts.cbRepeatTask != null)
                                    TaskAllocationContacts.instance.refreshDateTime();
                            } catch (Exception e) {
                                e.getMessage();
                            }
                            // A task allocated from planning goes to a new CRM lead search page in
                            // the container. Otherwise a success dialog is shown, and its Ok
                            // button leads to toContinue.
                            if (fromPlanning) {
                                CRMLeadSearchFragment crmLeadSearchFragment = new CRMLeadSearchFragment();
                                getFragmentManager().beginTransaction().replace(R.id.container, crmLeadSearchFragment).commit();
                                TaskAllocationMain.isFromPlanning = false;
                            }
                            else {

                                AlertDialog alertDialog2 = new AlertDialog.Builder(
                                        getActivity()).create();
                                alertDialog2.setMessage("Task allocated successfully");
                                alertDialog2.setButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                toContinue();

                                            }
                                        });
                                alertDialog2.show();

                            }
                            // Leaves the loop, so elements after the first success are not read.
                            break;
                        }
                        else {
                            // Runs once for each non-success element before any success, so two
                            // failures show the toast twice.
                            Utils.hideProgressDialog();
                            Utils.isFileClicked = false;
                            Utils.showToast("Task Not Allocated", getActivity());

                        }

                    }

                } catch (Exception e) {
                    // A reply that is not a JSON array, or any error during the reset, ends here
                    // with a generic message.
                    e.getMessage();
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
     * Asks whether to allocate another task. The prompt cannot be cancelled, so the user must
     * choose Yes or No.
     */
    void toContinue() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage("Do you want to allocate new task?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // On Yes, schedules pops down to the bottom back-stack entry, sets the action bar
                // title from the fragment register, and then opens a new TaskAllocationMain in the
                // container. Any exception skips the rest, including that final step.
                final FragmentManager fm = getActivity().getSupportFragmentManager();

                try {
                    // popBackStack only schedules a pop, so the count in the loop condition does
                    // not drop while the loop runs. With 4 entries, 3 pops are scheduled, leaving
                    // the bottom entry.
                    for (int i = 0; i < fm.getBackStackEntryCount() - 1; ++i) {
                        Fragment homeFragment = getActivity().getSupportFragmentManager().getFragments().get((getActivity().getSupportFragmentManager().getBackStackEntryCount()));
                        MyTaskFragment fragmentChild1 = (MyTaskFragment) homeFragment.getChildFragmentManager().findFragmentByTag(0
                        + "");
                        TeamWorkingTaskFragment fragmentChild2 = (TeamWorkingTaskFragment) homeFragment.getChildFragmentManager().findFragmentByTag(1 + "");

                        if (fm.getBackStackEntryCount() != 1) {
                            fm.popBackStack();
                            Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                            Fragment fragment = getActivity().getSupportFragmentManager().getFragments().get((getActivity().getSupportFragmentManager().getBackStackEntryCount()));
                            if (fragment != null) {
                                // The title is shown in white through HTML font markup.
                                String tag = App.fragmentRegister.getTitle(fragment);
                                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + tag + "</font>"));
                            } else {
                                Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                                // When no fragment is found at that index, the activity's back
                                // action is used instead.
                                getActivity().onBackPressed();
                            }
                        }
                    }
                    ((DrawerActivity) (getActivity())).transactionFragmentsWithoutToogle(TaskAllocationMain.newInstance(), R.id.container);
                } catch (Exception e) {
                    e.getMessage();
                }

            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    dialog.cancel();
                    // On No, the dialog closes and the back action leaves the allocation screen.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        android.app.AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
