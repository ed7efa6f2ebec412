/*
 * Builds a tabbed dashboard inside a fragment and also serves as the reply handler for master-data
 * server requests. Tabs are added only for keys present in the "task_prefrence" store, with My
 * Task as the fallback when none are present. A tab-change listener plays the slide animation and
 * reloads the My Task list when that tab is picked. On creation it also runs a one-time
 * pending-file check and a one-time welcome screen. For department, designation and work type, an
 * insert or delete reply closes the open popup, sets a static flag and re-requests the list; the
 * list reply then refills the shared App lists, reopens the registration screen and shows a toast
 * chosen by that flag.
 */
package com.beldetia.wms.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant.REQUESTS;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.configure_wms.WmsMasters;
import com.beldetia.wms.configure_wms.interfaces.DeleteDepartment;
import com.beldetia.wms.configure_wms.interfaces.DeleteDesignation;
import com.beldetia.wms.configure_wms.interfaces.DeleteWorkType;
import com.beldetia.wms.configure_wms.model.MasterDepartment;
import com.beldetia.wms.configure_wms.model.MasterDepartmentBranch;
import com.beldetia.wms.configure_wms.model.MasterDepartmentManager;
import com.beldetia.wms.configure_wms.model.MasterDesignation;
import com.beldetia.wms.configure_wms.model.MasterWorkType;
import com.beldetia.wms.configure_wms.utils.ConfigureRequest;
import com.beldetia.wms.crm.call.CRMCallMain;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.lead.CRMLeadMain;
import com.beldetia.wms.crm.lead.fragments.CRMLeadSearchFragment;
import com.beldetia.wms.main.App;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;
import com.beldetia.wms.tasks.Utils.Constant.TABS;
import com.beldetia.wms.tasks.fragments.FragmentTab;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.listners.AnimatedTabHostListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every ConfigureRequest here is built with this as its listener, so replies come back through
 * onResponceRetrive. WmsMasters screens also receive this and call the three delete methods at the
 * bottom.
 */
public class TaskDashboardFragment extends Fragment implements
        FragmentManager.OnBackStackChangedListener, SOAPRequestListner,
        DeleteDepartment, DeleteDesignation, DeleteWorkType {
    Context context;
    FragmentTabHost mTabHost;

    App app;
    /**
     * Set to true at the start of initTabs and cleared by any tab it adds; it becomes initTabs'
     * return value.
     */
    boolean isEmpty;
    /**
     * Starts at 0 and is set to 1 only when initTabs adds the My Task tab.
     */
    int position = 0;
    JsonParserUniversal parser;

    /**
     * The "task_prefrence" store. initTabs checks only whether each tab key is present, never its
     * value.
     */
    SharedPreferences shared;

    TaskDashboardActivity instance;

    public TaskDashboardFragment() {
    }

    /**
     * Static, so it is shared by all instances and points at whichever instance last ran
     * onCreateView. Its context is used for the pending-file check and for the
     * InsertTelephonicTask success call.
     */
    public static TaskDashboardFragment fragment;

    /**
     * The local variable hides the static field of the same name, so this factory leaves the
     * static field untouched; only onCreateView assigns it.
     */
    public static TaskDashboardFragment newInstance() {
        TaskDashboardFragment fragment = new TaskDashboardFragment();
        return fragment;
    }

    /**
     * The body is empty, so fragments the tab listener passes in are only built. Each tab's
     * visible content comes from the class given to addTab in initTabs.
     */
    public void addToFragment(Fragment fragment) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {
            // Assigned first so that the pending-file code below and later replies can call
            // fragment.getContext().
            fragment = this;
            parser = new JsonParserUniversal();
        } catch (Exception e) {
            e.getMessage();
        }
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.activity_task_dashboard, null);

        context = getActivity();
        app = App.getInstance();
        setHasOptionsMenu(true);
        mTabHost = (FragmentTabHost) view.findViewById(R.id.tabhost);
        // setup must run before any addTab. Using the child fragment manager nests the tab
        // fragments under this fragment, inside the standard tabcontent frame.
        mTabHost.setup(context, getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Must be assigned before initTabs runs, because initTabs reads it.
        shared = getActivity().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);

        // initTabs returns true only when no tab key was found. For example, a store holding only
        // the CALLS key gives a single Calls tab, and an empty store gives only My Task.
        if (initTabs()) {
            // No tab enabled in the preferences: fall back to My Task
            mTabHost.addTab(mTabHost.newTabSpec(TABS.MY_TASK.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_mytask_selecter)),
                    MyTaskFragment.class, null);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });

        // Built before the real listener so the inner class can capture it; it must be final for
        // that capture.
        final AnimatedTabHostListener animated = new AnimatedTabHostListener(this.instance, mTabHost);

        // TabHost holds a single change listener. This one replaces the one set above and runs
        // the slide animation first; any later call would replace it. Tab ids are the TABS names
        // and are matched ignoring case. MEETING has no branch here.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The animation runs before the per-tab work, whichever tab is picked.
                animated.onTabChanged(tabId);
                if (tabId.equalsIgnoreCase(TABS.TEAM_TASK.toString())) {
                    // A fresh MyTaskFragment is built with a false visibility hint. It is not the
                    // fragment attached to the My Task tab.
                    MyTaskFragment fragment = new MyTaskFragment();
                    Log.i("Tag", "Tag :" + fragment.getClass().getSimpleName());
                    fragment.setUserVisibleHint(false);
                    addToFragment(fragment);
                } else if (tabId.equalsIgnoreCase(TABS.MY_TASK.toString())) {
                    // ****** for my task ***********//
                    getChildFragmentManager().executePendingTransactions();
                    // Flushing pending transactions first ensures the tab host has attached the My
                    // Task fragment, which FragmentTabHost tags with the tab id, so this lookup
                    // can find it. The cast assumes that tag always belongs to a MyTaskFragment,
                    // as initTabs and the fallback guarantee.
                    MyTaskFragment fragment = (MyTaskFragment) getChildFragmentManager().findFragmentByTag(TABS.MY_TASK.toString());
                    // The visible hint is set before startThread(true) so the list reloads each
                    // time the user returns to My Task.
                    fragment.setUserVisibleHint(true);
                    fragment.startThread(true);
                    addToFragment(fragment);
                } else if (tabId.equalsIgnoreCase(TABS.CALLS.toString())) {
                    // The Calls, Review, Leads and Pending Payment branches each build a new
                    // instance on every tab change and pass it on.
                    CRMCallMain fragment = new CRMCallMain();
                    addToFragment(fragment);
                } else if (tabId.equalsIgnoreCase(TABS.REVIEW_TASK.toString())) {
                    ReviewTaskFragment fragment = new ReviewTaskFragment();
                    addToFragment(fragment);
                } else if (tabId.equalsIgnoreCase(TABS.LEADS.toString())) {
                    CRMLeadMain fragment = new CRMLeadMain();
                    addToFragment(fragment);
                } else if (tabId.equalsIgnoreCase(TABS.PENDING_PAYMENT.toString())) {
                    SimsPendingPaymentFragment fragment = new SimsPendingPaymentFragment();
                    addToFragment(fragment);
                }
            }
        });

        // ****************** UPLOAD PENDING FILES ON START************************************************************************************
        try {
            // Utils.getDateTime is called before the static isFirstTime gate is checked.
            Utils.getDateTime(fragment.getContext());
            // isFirstTime is static and flipped after the pending files are shown. If it starts
            // true, the first dashboard shows them and later ones skip until something sets it
            // back. Any exception is swallowed so view creation still returns.
            if (Utils.isFirstTime) {
                Utils.showPendingFiles(fragment.getContext());
                Utils.isFirstTime = !Utils.isFirstTime;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // ***************** WELCOME VIEW IS DISPLAYED ONLY ONCE **********************************************************//
        try {
            // Uses the default preferences file, separate from the "task_prefrence" store used for
            // tabs.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // A missing key counts as a first start, so a fresh install shows the welcome screen.
            boolean firstStart = preferences.getBoolean("SP_WelcomeScreen", true);
            if (firstStart) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("SP_WelcomeScreen", false);
                // The flag is written synchronously before the welcome screen opens, so it stays
                // false even if welcomeScreen throws.
                editor.commit();
                WmsMasters.welcomeScreen(this);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // setHasOptionsMenu(true) in onCreateView is what makes this run. Clearing the menu
        // removes any items added before this point, so the dashboard shows no menu items.
        menu.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Fragment", "Data Result Code 4");
        // The result is forwarded only while the My Task fragment exists and is visible; super is
        // still called afterwards in every case.
        MyTaskFragment fragment = (MyTaskFragment) getChildFragmentManager().findFragmentByTag(TABS.MY_TASK.toString());
        if (fragment != null && fragment.isVisible()) {
            Log.i("Fragment", "Data Result Code 5");
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order of the checks sets the tab order: My Task, Team Task, Calls, Review, Leads,
     * Pending Payment, Meeting. Only key presence counts, so a stored value of false still adds
     * the tab. It needs mTabHost set up and shared assigned first, and it returns true when
     * nothing was added.
     */
    boolean initTabs() {
        isEmpty = true;
        if (shared.contains(TABS.MY_TASK.toString())) {
            // ====Tab 1====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.MY_TASK.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_mytask_selecter)),
                    MyTaskFragment.class, null);
            // Only the My Task branch updates position.
            position = 1;
            isEmpty = false;
        }

        if (shared.contains(TABS.TEAM_TASK.toString())) {
            // ====Tab 2====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.TEAM_TASK.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_teamtask_selecter)),
                    TeamWorkingTaskFragment.class, null);
            isEmpty = false;
        }

        if (shared.contains(TABS.CALLS.toString())) {
            // ====Tab 3====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.CALLS.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_calls_selector)),
                    CRMCallSearchFragment.class, null);
            isEmpty = false;
        }

        if (shared.contains(TABS.REVIEW_TASK.toString())) {
            // ====Tab 4====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.REVIEW_TASK.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_review_task_selector)),
                    ReviewTaskFragment.class, null);
            isEmpty = false;
        }

        if (shared.contains(TABS.LEADS.toString())) {
            // ====Tab 5====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.LEADS.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_leads_selector)),
                    CRMLeadSearchFragment.class, null);
            isEmpty = false;
        }

        if (shared.contains(TABS.PENDING_PAYMENT.toString())) {
            // ====Tab 6====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.PENDING_PAYMENT.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_pending_payment_selector)),
                    SimsPendingPaymentFragment.class, null);
            isEmpty = false;
        }

        if (shared.contains(TABS.MEETING.toString())) {
            // ====Tab 7====
            mTabHost.addTab(mTabHost.newTabSpec(TABS.MEETING.toString())
                            .setIndicator(getTabIndicator(mTabHost.getContext(), R.drawable.tab_meetings_selector)),
                    FragmentTab.class, null);
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * The argument named title is a drawable resource id, applied as the background of the view
     * R.id.tab in tab_layout. The root is inflated without a parent, so it is given WRAP_CONTENT
     * params explicitly.
     */
    private View getTabIndicator(Context context, int title) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        View vv = view.findViewById(R.id.tab);
        vv.setBackgroundResource(title);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * When the back stack changes while the My Task fragment is visible, its popup is closed. If
     * that fragment is absent or hidden, nothing happens.
     */
    @Override
    public void onBackStackChanged() {
        Log.i("Fragment", "Data Result Code 4");
        MyTaskFragment fragment = (MyTaskFragment) getChildFragmentManager().findFragmentByTag(TABS.MY_TASK.toString());
        if (fragment != null && fragment.isVisible()) {
            Log.i("Fragment", "Data Result Code 5");
            fragment.closePopup();
        }
    }

    @Override
    public void onResponceRetrive(REQUESTS request, String response) {
        // Dispatches on the request type. Every named case hides the progress dialog on each of
        // its paths, including the catch blocks, so a failed parse never leaves the dialog
        // spinning.
        switch (request) {
            case InsertTelephonicTask:
                try {
                    // Only the exact string "1" counts as success. A null response throws here and
                    // is caught, producing the "Bad response!" toast.
                    if (response.equals("1")) {
                        Utils.onSuccess(fragment.getContext());
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("File is not uploaded!", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    Utils.showToast("Bad response!\n" + response, getActivity());
                    e.getMessage();
                }
                break;
            case BindDeptDDL:
                // ***************** branch, manager and department masters received ********//
                try {
                    // The expected reply is a JSON array of objects, each with a "Type" string and
                    // a "d" array, such as Branch, Manager and Departments entries. A reply that
                    // is not a JSON array throws, and the catch only hides the dialog.
                    JSONArray array = new JSONArray(response);
                    if (array.length() > 0) {
                        String title;
                        ArrayList<String> listBranch = new ArrayList();
                        ArrayList<String> listManager = new ArrayList();

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // optString yields an empty string when "Type" is missing, so that
                            // object matches no branch. A missing "d" makes getJSONArray throw,
                            // and the catch then leaves the App lists filled only up to that
                            // point.
                            if (object.optString("Type").equalsIgnoreCase("Branch")) {
                                JSONArray branchArray = object.getJSONArray("d");
                                // The App list and the local name list are cleared together before
                                // refilling. That keeps index j the same in both, which get(j)
                                // depends on.
                                app.masterBranch.clear();
                                listBranch.clear();
                                if (branchArray != null && branchArray.length() > 0) {
                                    for (int j = 0; j < branchArray.length(); j++) {
                                        app.masterBranch.add((MasterDepartmentBranch)
                                                parser.parseJson(branchArray.getJSONObject(j), new MasterDepartmentBranch()));
                                        listBranch.add(app.masterBranch.get(j).getBranchName());
                                    }
                                }
                            }
                            if (object.optString("Type").equalsIgnoreCase("Manager")) {
                                JSONArray managerArray = object.getJSONArray("d");
                                app.masterManager.clear();
                                listManager.clear();
                                if (managerArray != null && managerArray.length() > 0) {
                                    for (int j = 0; j < managerArray.length(); j++) {
                                        app.masterManager.add((MasterDepartmentManager)
                                                parser.parseJson(managerArray.getJSONObject(j), new MasterDepartmentManager()));
                                        listManager.add(app.masterManager.get(j).getName());
                                    }
                                }
                            }
                            if (object.optString("Type").equalsIgnoreCase("Departments")) {
                                JSONArray departmentArray = object.getJSONArray("d");
                                app.masterDepartment.clear();
                                if (departmentArray != null && departmentArray.length() > 0) {
                                    for (int j = 0; j < departmentArray.length(); j++) {
                                        app.masterDepartment.add((MasterDepartment)
                                                parser.parseJson(departmentArray.getJSONObject(j), new MasterDepartment()));

                                    }
                                }
                            }
                        }
                        // Runs once the loop ends, even if a Type was absent, in which case that
                        // name list is passed empty. It is skipped entirely for an empty array.
                        WmsMasters.departmentRegistration(this, listBranch, listManager);

                        // Insert is checked before delete, so only one toast shows. Each flag is
                        // reset once used, so the next plain list reply shows no toast.
                        if (isDepartmentInserted) {
                            isDepartmentInserted = false;
                            title = "Department inserted successfully";
                            Utils.showToast(title, getActivity());
                        } else if (isDepartmentDeleted) {
                            isDepartmentDeleted = false;
                            title = "Department deleted successfully";
                            Utils.showToast(title, getActivity());
                        }
                    }
                    // Reached whether or not the array was empty.
                    Utils.hideProgressDialog();
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case DesignationMaster:
                // ***************** designation master received ********//
                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length() > 0) {
                        String title;
                        // Only the first element is read, and its "Type" is ignored.
                        JSONObject object = array.getJSONObject(0);
                        JSONArray designationArray = object.getJSONArray("d");
                        if (designationArray != null && designationArray.length() > 0) {
                            // Clearing happens inside the non-empty check, so an empty "d" keeps
                            // the previous designations and does not reopen the screen.
                            app.masterDesignation.clear();
                            for (int i = 0; i < designationArray.length(); i++) {
                                app.masterDesignation.add((MasterDesignation)
                                        parser.parseJson(designationArray.getJSONObject(i), new MasterDesignation()));

                            }
                            WmsMasters.designationRegistration(this);
                            if (isDesignationInserted) {
                                isDesignationInserted = false;
                                title = "Designation inserted successfully";
                                Utils.showToast(title, getActivity());
                            } else if (isDesignationDeleted) {
                                isDesignationDeleted = false;
                                title = "Designation deleted successfully";
                                Utils.showToast(title, getActivity());
                            }
                            Utils.hideProgressDialog();
                        } else {
                            Utils.hideProgressDialog();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case WorktypeDDL:
                // ***************** work type master received ********//
                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length() > 0) {
                        String title;
                        JSONObject object = array.getJSONObject(0);
                        JSONArray workTypeArray = object.getJSONArray("d");
                        if (workTypeArray != null && workTypeArray.length() > 0) {
                            // Holds work type names in the same order as app.masterWorkType, which
                            // lets get(i) line up with the name added.
                            ArrayList<String> list = new ArrayList();
                            app.masterWorkType.clear();
                            list.clear();
                            for (int i = 0; i < workTypeArray.length(); i++) {
                                app.masterWorkType.add((MasterWorkType)
                                        parser.parseJson(workTypeArray.getJSONObject(i), new MasterWorkType()));
                                list.add(app.masterWorkType.get(i).getWorkType());
                            }
                            WmsMasters.workTypeRegistration(this, list);
                            if (isWorkTypeInserted) {
                                isWorkTypeInserted = false;
                                title = "WorkType inserted successfully";
                                Utils.showToast(title, getActivity());
                            } else if (isWorkTypeDeleted) {
                                isWorkTypeDeleted = false;
                                title = "WorkType deleted successfully";
                                Utils.showToast(title, getActivity());
                            }
                            Utils.hideProgressDialog();
                        } else {
                            Utils.hideProgressDialog();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case InsertDepartment:
                try {
                    // A positive integer means success: "12" closes the popup and refreshes, while
                    // "0" shows the retry toast. A non-numeric reply throws NumberFormatException,
                    // and the catch only hides the dialog.
                    if (Integer.parseInt(response) > 0) {
                        if (WmsMasters.popupDepartment.isShowing()) {
                            WmsMasters.popupDepartment.cancel();
                            WmsMasters.popupDepartment.dismiss();
                        }
                        // The flag is set before the refresh request, so the BindDeptDDL reply
                        // shows "Department inserted successfully".
                        isDepartmentInserted = true;
                        Utils.hideProgressDialog();
                        // The refreshed department list arrives in the BindDeptDDL case, which
                        // reopens the registration screen.
                        new ConfigureRequest(this, true).BindDeptDDL("");
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case InsertDesignation:
                try {
                    if (Integer.parseInt(response) > 0) {
                        if (WmsMasters.popupDesignation.isShowing()) {
                            WmsMasters.popupDesignation.cancel();
                            WmsMasters.popupDesignation.dismiss();
                        }
                        // Set before DesignationMaster is requested, so that reply shows the
                        // insert toast.
                        isDesignationInserted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).DesignationMaster();
                    } else {

                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case InsertWorkType:
                try {
                    if (Integer.parseInt(response) > 0) {
                        if (WmsMasters.popupWorkType.isShowing()) {
                            WmsMasters.popupWorkType.cancel();
                            WmsMasters.popupWorkType.dismiss();
                        }
                        // Set before WorktypeDDL is requested, so that reply shows the insert
                        // toast.
                        isWorkTypeInserted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).WorktypeDDL();
                    } else {

                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case DeleteDepartment:
                try {
                    if (Integer.parseInt(response) > 0) {
                        if (WmsMasters.popupDepartment.isShowing()) {
                            WmsMasters.popupDepartment.cancel();
                            WmsMasters.popupDepartment.dismiss();
                        }
                        // The delete flag is used only when no insert flag is pending, because the
                        // BindDeptDDL case checks insert first.
                        isDepartmentDeleted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).BindDeptDDL("");
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case DeleteDesignation:
                try {
                    if (Integer.parseInt(response) > 0) {
                        if (WmsMasters.popupDesignation.isShowing()) {
                            WmsMasters.popupDesignation.cancel();
                            WmsMasters.popupDesignation.dismiss();
                        }
                        // The DesignationMaster reply reads this flag to show the delete toast.
                        isDesignationDeleted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).DesignationMaster();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            case DeleteWorktype:
                try {
                    if (Integer.parseInt(response) > 0) {
                        if (WmsMasters.popupWorkType.isShowing()) {
                            WmsMasters.popupWorkType.cancel();
                            WmsMasters.popupWorkType.dismiss();
                        }
                        // The WorktypeDDL reply reads this flag to show the delete toast.
                        isWorkTypeDeleted = true;
                        Utils.hideProgressDialog();
                        new ConfigureRequest(this, true).WorktypeDDL();
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Please try after sometimes", getActivity());
                    }
                } catch (Exception e) {
                    Utils.hideProgressDialog();
                    e.getMessage();
                }
                break;
            // Shows the raw response as a toast, then falls through to default, which only breaks.
            case defult:
                Utils.hideProgressDialog();
                Utils.showToast(response, getActivity());
            default:
                break;
        }
    }

    /**
     * True when any of the four App master lists holds at least one entry. For example, one work
     * type and no departments still gives true.
     */
    boolean isWelcomeEnable() {
        if (app.masterDepartment.size() > 0 || app.masterDesignation.size() > 0 || app.masterWorkType.size() > 0 || app.masterGeneralSettings.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static, so the flags are shared across instances. Each is set by an insert or delete reply
     * and cleared by the list reply that shows its toast.
     */
    static boolean isDepartmentInserted;
    static boolean isDesignationInserted;
    static boolean isWorkTypeInserted;
    static boolean isDepartmentDeleted;
    static boolean isDesignationDeleted;
    static boolean isWorkTypeDeleted;

    @Override
    public void onDepartmentDelete(String id) {
        new ConfigureRequest(this, true).DeleteDepartment(id);
    }

    @Override
    public void onWorkTypeDelete(String id) {
        new ConfigureRequest(this, true).DeleteWorktype(id);
    }

    @Override
    public void onDesignationDelete(String id) {
        new ConfigureRequest(this, true).DeleteDesignation(id);
    }
}
