/*
 * Builds and hosts the app's sliding navigation menu. onCreate turns the user type and the
 * page-rights string from App into a list of groups, each holding rows of child entries.
 * onCreateView binds the header widgets and the "task_prefrence" preferences, and
 * onActivityCreated hands the groups to a DrawerAdapter. Child entries reach onDrawerClick as
 * display titles, and header icons reach onClick. Nearly every action first unwinds the back stack
 * with clearFragmnetStack and then asks the hosting DrawerActivity to show a new fragment in
 * R.id.container, so the host must be a DrawerActivity for those casts to succeed.
 */
package com.beldetia.wms.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.crm.account.CRMAccountMain;
import com.beldetia.wms.crm.call.CRMCallMain;
import com.beldetia.wms.crm.contact.CRMContactMain;
import com.beldetia.wms.crm.contact.fragments.DocumentFragment;
import com.beldetia.wms.crm.lead.CRMLeadMain;
import com.beldetia.wms.crm.oppurtunity.CRMOpportunityMain;
import com.beldetia.wms.file_repository.Fragments.FileRepositoryFragment;
import com.beldetia.wms.main.adapter.DrawerAdapter;
import com.beldetia.wms.main.listners.ClickListner;
import com.beldetia.wms.main.models.DrawerChildItem;
import com.beldetia.wms.main.models.DrawerGroupItem;
import com.beldetia.wms.projects.planning.PlanningMain;
import com.beldetia.wms.projects.project.ProjectMain;
import com.beldetia.wms.sims.Fragment.SimsMakePaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsPendingPaymentFragment;
import com.beldetia.wms.sims.Fragment.SimsQuotationFragment;
import com.beldetia.wms.sims.Fragment.SimsSalesSearchFragment;
import com.beldetia.wms.tasks.TaskDashboardFragment;
import com.beldetia.wms.tasks.Utils.Constant;
import com.beldetia.wms.tasks.fragments.DashSelectionFragment;
import com.beldetia.wms.tasks.fragments.DepartmentTaskFragment;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;
import com.beldetia.wms.tasks.fragments.SearchTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamTaskMainFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.fragments.ViewTaskFragment;
import com.beldetia.wms.tasks.fragments.WorkflowFragment;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;

import java.util.ArrayList;

/**
 * Fragment for sliding menu.
 * 
 * @see Fragment
 * @see ClickListner
 * @see View.OnClickListener
 * 
 */
public class MenuFragment extends Fragment implements ClickListner, View.OnClickListener {

    boolean isFromNavigation = false;//To check whether come from the navigation or not

    //Widgets
    ExpandableListView expDrawer;
    /**
     * Header icons; each one is wired to onClick in onCreateView, which switches on the view id.
     */
    ImageView ivHelp;
    ImageView ivHome;
    ImageView ivSetting;
    ImageView ivLogout;
    /**
     * Although named like a text view, this is the ImageView with id ivDashSelection, and a tap on
     * it opens DashSelectionFragment.
     */
    ImageView tvDashSelection;

    /**
     * Shows App.UserProfilePic, loaded through aqList, with assign_user as the fallback image.
     */
    RoundImageView rivProfilePic;

    TextView tvName;
    TextView tvDesignation;

    //Variables
    App app;
    /**
     * AQuery bound to the activity, created in onCreateView only to load the profile picture.
     */
    AQuery aqList;
    View rootView;
    /**
     * The "task_prefrence" preferences, read by getAnySelected and written on logout. It is null
     * until onCreateView assigns it, so getAnySelected must not run before that.
     */
    SharedPreferences shared;

    /**
     * This function is intended for create instance of this fragment
     *
     * @param isFromNavigation To check whether come from the navigation or not.
     * @return Fragment This will return the fragment
     */
    public static Fragment newInstance(boolean isFromNavigation) {
        // The flag travels in the arguments Bundle rather than through a constructor, so it is
        // still there when the framework recreates the fragment; onCreateView reads it back under
        // the same key.
        MenuFragment fragment = new MenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromNavigation", isFromNavigation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Created in setListViewAdapter from menuArray, with this fragment passed in as the
     * ClickListner.
     */
    DrawerAdapter dAdapter;
    /**
     * Groups in display order, filled once in onCreate; the adapter receives this same list, so
     * the order here is the order the menu shows.
     */
    public ArrayList<DrawerGroupItem> menuArray = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // App singleton supplying the page-rights string and the user type, which together decide
        // which groups and entries appear.
        app = App.getInstance();
        // Each group is created up front, but it is added to menuArray only when a branch below
        // gives it children.
        final DrawerGroupItem groupTask = new DrawerGroupItem(0, "Task", 0, 7);
        final DrawerGroupItem groupProject = new DrawerGroupItem(1, "Project", 0, 2);
        final DrawerGroupItem groupCRM = new DrawerGroupItem(2, "CRM", 0, 6);
        final DrawerGroupItem groupSims = new DrawerGroupItem(3, "SIMS", 0, 4);
        final DrawerGroupItem groupSims1 = new DrawerGroupItem(4, "File Repository", 0, 1);


        ArrayList<DrawerChildItem> arrayTask = new ArrayList<>();
        ArrayList<DrawerChildItem> arrayProject = new ArrayList<>();
        ArrayList<DrawerChildItem> arrayCrm = new ArrayList<>();
        ArrayList<DrawerChildItem> arraySims = new ArrayList<>();
        ArrayList<DrawerChildItem> arraySims1 = new ArrayList<>();

        ArrayList<String> arrListTitleCRM = new ArrayList<String>() {
        };
        ArrayList<String> arrListTitleProject = new ArrayList<String>() {
        };

        // Icons for the rights-filtered titles, stored at the same index as the title they belong
        // to, so the pairing loops below can read title i and icon i together.
        int[] iconsCRM = new int[5];
        int[] iconsProject = new int[3];
        int countCRM = 0;
        int countProject = 0;
        // Rights are tested with String.contains, so each check matches the word anywhere inside
        // the rights string, not only as a whole token.
        String strRights = app.getpageRights();
        if (strRights.contains("Account")) {
            arrListTitleCRM.add("Account");
            iconsCRM[countCRM] = R.drawable.icon_account;
            countCRM++;
        }

        if (strRights.contains("Lead")) {
            arrListTitleCRM.add("Lead");
            iconsCRM[countCRM] = R.drawable.d_lead_icon;
            countCRM++;
        }

        // Either client right is enough for Contacts, and the entry is added only once even when
        // both rights are present.
        if (strRights.contains("NewClient") || strRights.contains("ViewClient")) {
            arrListTitleCRM.add("Contacts");
            iconsCRM[countCRM] = R.drawable.d_meeting_icon;
            countCRM++;
        }

        if (strRights.contains("Oppotunity")) {
            arrListTitleCRM.add("Opportunity");
            iconsCRM[countCRM] = R.drawable.d_opportunity_icon;
            countCRM++;
        }

        if (strRights.contains("Call")) {
            arrListTitleCRM.add("Call");
            iconsCRM[countCRM] = R.drawable.d_call_icon;
        }

        if (strRights.contains("ProjectManagement")) {
            arrListTitleProject.add("Projects");
            iconsProject[countProject] = R.drawable.d_project_icon;
            countProject++;
        }
        if (strRights.contains("ProjectPlanning")) {
            arrListTitleProject.add("Planning");
            iconsProject[countProject] = R.drawable.d_task_allocation_icon;
        }

        // Admins get every group and entry regardless of rights, with child positions numbered
        // consecutively from 0 to 21 across the whole menu.
        if (app.getType().equals("Admin")) {

            // Each DrawerChildItem carries up to two entries in one row, each with its own
            // position, title and icon. When a row has only one entry, an empty title and icon 0
            // are passed for the second half.
            arrayTask.add(new DrawerChildItem(2, 0, "Task Allocation", R.drawable.d_task_allocation_icon, 1, "Workflow", R.drawable.d_workflow_icon));
            arrayTask.add(new DrawerChildItem(2, 2, "View Tasks", R.drawable.d_view_task_icon, 3, "Department task", R.drawable.d_manage_task_icon));
            arrayTask.add(new DrawerChildItem(2, 4, "Review Task", R.drawable.d_common_task_icon, 5, "Team Task", R.drawable.d_meeting_icon));
            arrayTask.add(new DrawerChildItem(2, 6, "Search Task", R.drawable.d_menu_search, 7, "", 0));
            groupTask.childArray = arrayTask;
            menuArray.add(groupTask);

            arrayProject.add(new DrawerChildItem(2, 8, "Projects", R.drawable.d_project_icon, 9, "Planning", R.drawable.d_task_allocation_icon));
            groupProject.childArray = arrayProject;
            menuArray.add(groupProject);

            arrayCrm.add(new DrawerChildItem(2, 10, "Account", R.drawable.icon_account, 11, "Lead", R.drawable.d_lead_icon));
            arrayCrm.add(new DrawerChildItem(2, 12, "Contacts", R.drawable.d_meeting_icon, 13, "Opportunity", R.drawable.d_opportunity_icon));
            arrayCrm.add(new DrawerChildItem(2, 14, "Call", R.drawable.d_call_icon, 15, "Documents", R.drawable.ic_documnets));
            groupCRM.childArray = arrayCrm;
            menuArray.add(groupCRM);

            arraySims.add(new DrawerChildItem(2, 16, "Quotations", R.drawable.ic_sims_quotations, 17, "Sales", R.drawable.ic_sims_sales));
            arraySims.add(new DrawerChildItem(2, 18, "Pending Payments", R.drawable.ic_sims_pending_payment, 19, "Make Payments", R.drawable.ic_mk_payment));
            groupSims.childArray = arraySims;
            menuArray.add(groupSims);


            arraySims1.add(new DrawerChildItem(2, 20, "Files", R.drawable.d_project_icon, 21, "", 0));
            //Setting the child array in the fifth group element
            groupSims1.childArray = arraySims1;
            menuArray.add(groupSims1);

        } else {

            // Starting position for the SIMS entries: 0 when the Task right is missing, and 6 once
            // the task block below has run.
            int iSimsMenuPosition = 0;

            // Without a Task right, the Task, Project and CRM groups are all left out, even when
            // Project or CRM rights are present.
            if (strRights.contains("Task")) {

                arrayTask.add(new DrawerChildItem(2, 0, "Task Allocation", R.drawable.d_task_allocation_icon, 1, "Workflow", R.drawable.d_workflow_icon));
                arrayTask.add(new DrawerChildItem(2, 2, "View Tasks", R.drawable.d_view_task_icon, 3, "Department task", R.drawable.d_manage_task_icon));
                arrayTask.add(new DrawerChildItem(2, 4, "Review Task", R.drawable.d_common_task_icon, 5, "Team Task", R.drawable.d_meeting_icon));
                arrayTask.add(new DrawerChildItem(2, 6, "Search Task", R.drawable.d_menu_search, 7, "", 0));
                //Setting the child array in the first group element
                groupTask.childArray = arrayTask;
                menuArray.add(groupTask);


                // Titles are paired two per row. With both Projects and Planning present, i = 0
                // makes one row with positions 0 and 1. With only one title, the single-entry
                // constructor is used.
                for (int i = 0; i < arrListTitleProject.size(); i = i + 2) {

                    if (i + 1 < arrListTitleProject.size())
                        arrayProject.add(new DrawerChildItem(2, i, "" + arrListTitleProject.get(i), iconsProject[i], i + 1, "" + arrListTitleProject.get(i + 1), iconsProject[i + 1]));
                    else
                        arrayProject.add(new DrawerChildItem(2, i, "" + arrListTitleProject.get(i), iconsProject[i]));

                }

                //Setting the child array in the second group element
                groupProject.childArray = arrayProject;
                menuArray.add(groupProject);

                // Same pairing for CRM. With Account, Lead and Contacts, i = 0 builds the row
                // Account/Lead and i = 2 builds a single Contacts row, with icons taken from the
                // same indexes.
                for (int i = 0; i < arrListTitleCRM.size(); i = i + 2) {

                    if (i + 1 < arrListTitleCRM.size())
                        arrayCrm.add(new DrawerChildItem(2, i, "" + arrListTitleCRM.get(i), iconsCRM[i], i + 1, "" + arrListTitleCRM.get(i + 1), iconsCRM[i + 1]));
                    else
                        arrayCrm.add(new DrawerChildItem(2, i, "" + arrListTitleCRM.get(i), iconsCRM[i]));

                }

                //Setting the child array in the third group element
                groupCRM.childArray = arrayCrm;
                menuArray.add(groupCRM);

                iSimsMenuPosition = 6;

            }

            try {
                // Quotation with Sales gives two rows: Quotations/Sales, then Pending
                // Payments/Make Payments. Quotation alone gives one Quotations row. Sales alone
                // gives Sales/Pending Payments plus a Make Payments row. With neither right, the
                // SIMS group is not added.
                if (strRights.contains("Quotation")) {

                    if (strRights.contains("Sales")) {

                        arraySims.add(new DrawerChildItem(2, iSimsMenuPosition, "Quotations", R.drawable.ic_sims_quotations, iSimsMenuPosition + 1, "Sales", R.drawable.ic_sims_sales));
                        // The position advances by two for each full row. Starting at 6, this
                        // gives 6/7 for the first row and 8/9 for the second, and leaves 8 for the
                        // Files entry below.
                        iSimsMenuPosition = iSimsMenuPosition + 2;
                        arraySims.add(new DrawerChildItem(2, iSimsMenuPosition, "Pending Payments", R.drawable.ic_sims_pending_payment, iSimsMenuPosition + 1, "Make Payments", R.drawable.ic_mk_payment));

                    } else {
                        arraySims.add(new DrawerChildItem(2, iSimsMenuPosition, "Quotations", R.drawable.ic_sims_quotations, 0, "", 0));
                    }

                    //Setting the child array in the fourth group element
                    groupSims.childArray = arraySims;
                    menuArray.add(groupSims);

                } else if (strRights.contains("Sales")) {
                    arraySims.add(new DrawerChildItem(2, iSimsMenuPosition, "Sales", R.drawable.ic_sims_sales, iSimsMenuPosition + 1, "Pending Payments", R.drawable.ic_sims_pending_payment));
                    iSimsMenuPosition = iSimsMenuPosition + 2;
                    arraySims.add(new DrawerChildItem(2, iSimsMenuPosition, "Make Payments", R.drawable.ic_mk_payment, 0, "", 0));
                    //Setting the child array in the fourth group element
                    groupSims.childArray = arraySims;
                    menuArray.add(groupSims);
                }
            } catch (Exception e) {
                // Exceptions while building the SIMS rows are caught and dropped, so the Files
                // group below is still appended.
                e.getMessage();
            }

            // Files is added for every non-admin user, at whatever position the SIMS block left.
            // That is 0 with no Task right and no SIMS rows, 6 with Task and no SIMS rows or a
            // single Quotations row, and 8 after two rows starting from 6.
            arraySims1.add(new DrawerChildItem(2, iSimsMenuPosition, "Files", R.drawable.d_project_icon, 0, "", 0));
            //Setting the child array in the last group element
            groupSims1.childArray = arraySims1;
            menuArray.add(groupSims1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        expDrawer = (ExpandableListView) rootView.findViewById(R.id.expDrawer);
        // Opened here rather than in onCreate because it needs the activity; getAnySelected reads
        // from it.
        shared = getActivity().getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);

        ivHelp = (ImageView) rootView.findViewById(R.id.ivHelp);
        ivHome = (ImageView) rootView.findViewById(R.id.ivHome);
        ivSetting = (ImageView) rootView.findViewById(R.id.ivSetting);
        ivLogout = (ImageView) rootView.findViewById(R.id.ivLogout);
        tvDashSelection = (ImageView) rootView.findViewById(R.id.ivDashSelection);

        rivProfilePic = (RoundImageView) rootView.findViewById(R.id.rivProfilePic);
        tvName = (TextView) rootView.findViewById(R.id.tvName);
        tvDesignation = (TextView) rootView.findViewById(R.id.tvDesignation);

        ivHelp.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        tvDashSelection.setOnClickListener(this);

        // Header text and picture come from static App fields; any failure is caught so the rest
        // of the view setup still runs.
        try {
            tvName.setText(App.Name);
            tvDesignation.setText(App.DesignationName);

            aqList = new AQuery(getActivity());
            // Finds rivProfilePic inside rootView and loads the picture URL with memory and file
            // caching, no target width, and assign_user as the fallback.
            aqList.recycle(rootView).id(rivProfilePic).progress(null).image(App.UserProfilePic, true, true, 0, R.drawable.assign_user, null, 0, 1.0f);
        } catch (Exception e) {
            e.getMessage();
        }

        // Missing arguments leave isFromNavigation false, so a plain instance opens a starting
        // screen.
        if (getArguments() != null) {
            if (getArguments().containsKey("isFromNavigation"))
                isFromNavigation = getArguments().getBoolean("isFromNavigation");
        }

        // When not opened from navigation, the start screen depends on the stored tabs:
        // TaskDashboardFragment if any tab key exists in the preferences, otherwise
        // DashSelectionFragment.
        if (!isFromNavigation)
            if (getAnySelected()) {
                ((DrawerActivity) getActivity()).transactionFragments(TaskDashboardFragment.newInstance(), R.id.container);
            } else {
                ((DrawerActivity) getActivity()).transactionFragments(DashSelectionFragment.newInstance(), R.id.container);
            }


        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is set here because this runs after onCreateView has found expDrawer and
        // after onCreate has filled menuArray.
        setListViewAdapter();
    }

    private void setListViewAdapter() {
        dAdapter = new DrawerAdapter(this, menuArray);
        expDrawer.setAdapter(dAdapter);
    }

    /**
     * True when at least one of the seven tab keys exists in the preferences. Only the key's
     * presence counts, not its stored value, so a key saved with any value still counts.
     */
    public boolean getAnySelected() {
        return shared.contains(Constant.TABS.MY_TASK.toString()) || shared.contains(Constant.TABS.TEAM_TASK.toString()) || shared.contains(Constant.TABS.CALLS.toString()) || shared.contains(Constant.TABS.REVIEW_TASK.toString()) || shared.contains(Constant.TABS.LEADS.toString()) || shared.contains(Constant.TABS.PENDING_PAYMENT.toString()) || shared.contains(Constant.TABS.MEETING.toString());
    }

    @Override
    public void onDrawerClick(String itemName) {
        // Switches on the visible title, so each title used when building the rows must match a
        // case here exactly; a title with no matching case does nothing.
        switch (itemName) {
            case "Task Allocation":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(TaskAllocationMain.newInstance(), R.id.container);
                break;
            case "Workflow":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(WorkflowFragment.newInstance(), R.id.container);
                break;
            case "View Tasks":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(ViewTaskFragment.newInstance(), R.id.container);
                break;
            case "Department task":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(DepartmentTaskFragment.newInstance(), R.id.container);
                break;
            case "Review Task":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(ReviewTaskFragment.newInstance(), R.id.container);
                break;
            case "Team Task":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(TeamTaskMainFragment.newInstance(), R.id.container);
                break;
            case "Search Task":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(SearchTaskFragment.newInstance(), R.id.container);
                break;

            //Project
            case "Projects":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(ProjectMain.newInstance(), R.id.container);
                break;
            case "Planning":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(PlanningMain.newInstance(), R.id.container);
                break;


            //CRM
            case "Account":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(CRMAccountMain.newInstance(), R.id.container);
                break;
            case "Lead":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(CRMLeadMain.newInstance(), R.id.container);
                break;
            case "Contacts":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(CRMContactMain.newInstance(), R.id.container);
                break;
            case "Opportunity":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(CRMOpportunityMain.newInstance(), R.id.container);
                break;
            case "Call":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(CRMCallMain.newInstance(), R.id.container);
                break;

            // Documents opens DocumentFragment and appears only in the admin CRM group, because
            // the rights-based CRM titles never include it.
            case "Documents":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(DocumentFragment.newInstance(), R.id.container);
                break;
            case "Quotations":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(SimsQuotationFragment.newInstance(), R.id.container);
                break;
            case "Sales":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(SimsSalesSearchFragment.newInstance(), R.id.container);
                break;
            case "Pending Payments":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(SimsPendingPaymentFragment.newInstance(), R.id.container);
                break;
            case "Make Payments":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(SimsMakePaymentFragment.newInstance(false), R.id.container);
                break;
            case "Files":
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(FileRepositoryFragment.newInstance(), R.id.container);
                break;

        }
    }


    // Pops the back stack down to its first entry and resets the action bar title
    void clearFragmnetStack() {
        try {

            FragmentManager fm = getActivity().getSupportFragmentManager();

            // With zero or one entry, nothing is popped and the action bar title is left
            // unchanged.
            if (fm.getBackStackEntryCount() > 1) {
                // Runs once for each entry above the first. With 4 entries, i goes 3, 2, 1 and
                // pops three times, leaving one entry.
                for (int i = fm.getBackStackEntryCount() - 1; i > 0; --i) {
                    // If the child fragment tagged "0" or "1" is not of the cast type, the cast
                    // throws here and control moves to the catch block's fallback pop.
                    Fragment taskFragment = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());
                    MyTaskFragment fragment = (MyTaskFragment) taskFragment.getChildFragmentManager().findFragmentByTag("0");
                    TeamWorkingTaskFragment fragment1 = (TeamWorkingTaskFragment) taskFragment.getChildFragmentManager().findFragmentByTag("1");

                    if (fm.getBackStackEntryCount() != 1) {
                        // Popped immediately, so the count and the fragment list read next already
                        // reflect the removal.
                        fm.popBackStackImmediate();

                        Log.i("Backstackentry", "" + fm.getBackStackEntryCount());

                        // The fragment now at the index equal to the back stack count supplies the
                        // title registered for it in App.fragmentRegister.
                        Fragment prvFragments = getActivity().getSupportFragmentManager().getFragments().get(getActivity().getSupportFragmentManager().getBackStackEntryCount());

                        if (prvFragments != null) {
                            String strFragTg = App.fragmentRegister.getTitle(prvFragments);

                            // Set the title for the action bar
                            getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + strFragTg + "</font>"));
                        } else {
                            Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
                            // When no fragment is found at that index, a back press is sent to the
                            // activity instead of setting a title.
                            getActivity().onBackPressed();
                        }
                    }


                }

                // After unwinding, this fragment is registered under the title "Accounts", and the
                // bar shows that title in white.
                App.fragmentRegister.register(this, "Accounts");
                // Set the title for the action bar
                getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Accounts" + "</font>"));
            }

        } catch (Exception e) {
            e.getMessage();
            // Fallback when anything above throws: a single popBackStack call removes everything
            // above the first entry, and flag 0 keeps entry 0 itself.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 1)
                fm.popBackStack(fm.getBackStackEntryAt(0).getId(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Every header icon except logout first unwinds the back stack and then shows its own
        // screen in R.id.container.
        switch (v.getId()) {
            case R.id.ivDashSelection:
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(DashSelectionFragment.newInstance(), R.id.container);
                break;
            case R.id.ivHelp:
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(HelpFragment.newInstance(), R.id.container);
                break;
            case R.id.ivHome:
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(TaskDashboardFragment.newInstance(), R.id.container);
                break;
            case R.id.ivLogout:
                // Logout sets isLogin to false and empties user in the preferences. commit writes
                // synchronously, so the values are stored before the activity finishes.
                SharedPreferences.Editor editor = shared.edit();
                editor.putBoolean("isLogin", false);
                editor.putString("user", "");
                editor.commit();

                // Finishes the current activity, clears App state, then starts LoginActivity from
                // this fragment.
                getActivity().finish();
                app.clearAll();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.ivSetting:
                clearFragmnetStack();
                ((DrawerActivity) getActivity()).transactionFragments(SettingsFragment.newInstance(), R.id.container);
                break;
        }
    }
}
