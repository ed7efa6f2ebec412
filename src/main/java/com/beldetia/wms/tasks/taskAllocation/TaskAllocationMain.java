/*
 * Builds the "Assign Tasks" screen: a tab strip over a ViewPager whose pages are Team, Task,
 * optional Clients and Projects tabs, and Other. The factory methods store a planning, client or
 * CRM launch in arguments, and onCreateView copies them into public statics that the page
 * fragments can read. onCreateView then starts the dropdown-data request, and onResponceRetrive
 * fills the App lists, picks the tab titles and calls commonPager to attach the adapter.
 * onActivityResult takes image and file picks made from the Other page and writes the chosen
 * file's path, name, type and bytes into TaskAllocationContacts statics. onDetach clears the
 * shared lists and selections for the next launch.
 */
package com.beldetia.wms.tasks.taskAllocation;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.taskAllocation.Fragment.ClientFragment;
import com.beldetia.wms.tasks.taskAllocation.Fragment.ProjectFragment;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TaskAllocationContacts;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TaskAllocationDetail;
import com.beldetia.wms.tasks.taskAllocation.Fragment.TeamMateFragment;
import com.beldetia.wms.tasks.taskAllocation.bean.Contact;
import com.beldetia.wms.tasks.taskAllocation.bean.Employee;
import com.beldetia.wms.tasks.taskAllocation.bean.Project;
import com.beldetia.wms.tasks.taskAllocation.bean.WorkType;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskAllocationMain extends Fragment implements SOAPRequestListner {

    /**
     * Static, so it outlives this instance; onCreateView replaces it with the new view's strip,
     * and commonPager and setUpTabStrip read it.
     */
    static PagerSlidingTabStrip tabs;
    /**
     * Set from the inflated layout in each onCreateView and given its adapter only in commonPager,
     * after the dropdown reply is handled.
     */
    public static ViewPager pager;
    MyPagerAdapter adapter;
    /**
     * Stays null until onResponceRetrive picks a title set; the adapter takes its page count and
     * titles from it, so its order must match the positions handled in getItem.
     */
    String TITLES[] = null;
    /**
     * The strip's row of title views, found in setUpTabStrip and reused by the page-change
     * listener to recolour the titles.
     */
    LinearLayout linearTitle;
    App app;
    /**
     * Holds the last parsed dropdown reply; only onResponceRetrive reads it.
     */
    JSONArray globaljArray;
    JsonParserUniversal jParser;

    //CRM
    public static boolean isCRMLeadSearch;
    /**
     * These statics outlive the fragment. A value set by one launch stays until it is overwritten.
     * onDetach resets only isFromPlanning, planningDesc, projectId, clientID and userID.
     */
    public static String oppID = "";
    public static String oppWorkDetailsID = "";
    public static String workType = "";
    public static String details = "";
    public static String remarks = "";
    public static String amount = "";

    //Planning
    public static boolean isFromPlanning;
    public static String planningDesc = "";
    public static String projectId = "";

    //Client
    public static String clientID = "";

    public static String userID = "";

    public TaskAllocationMain() {
        // Required empty public constructor
    }

    public static TaskAllocationMain newInstance() {
        TaskAllocationMain fragment = new TaskAllocationMain();
        return fragment;
    }

    //Planning
    public static TaskAllocationMain newInstance(boolean isFromPlanning, String planningDesc, String projectId) {
        // Planning launch: onCreateView reads these three keys when "isFromPlanning" is true, and
        // that check comes before the client and CRM checks.
        TaskAllocationMain fragment = new TaskAllocationMain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromPlanning", isFromPlanning);
        bundle.putString("planningDesc", planningDesc);
        bundle.putString("projectId", projectId);
        fragment.setArguments(bundle);
        return fragment;
    }

    //CLIENT
    public static TaskAllocationMain newInstance(Boolean isFrom, String userID, String subject, String clientID, String projectID) {
        // Client launch: the "isFrom" flag is copied into isFromPlanning and "subject" into
        // planningDesc, so the pages treat it like a planning launch. The key here is "projectID",
        // while the planning launch uses "projectId".
        TaskAllocationMain fragment = new TaskAllocationMain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFrom", isFrom);
        bundle.putString("userID", userID);
        bundle.putString("subject", subject);
        bundle.putString("clientID", clientID);
        bundle.putString("projectID", projectID);
        fragment.setArguments(bundle);
        return fragment;
    }


    //CRM
    public static TaskAllocationMain newInstance(boolean isCRMLeadSearch, String oppID, String workType, String details, String remarks, String amount, String oppWorkDetailsID) {
        // CRM launch: the upper-case keys are copied into the CRM statics only when the earlier
        // planning and client flags are both false.
        TaskAllocationMain fragment = new TaskAllocationMain();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCRMLeadSearch", isCRMLeadSearch);
        bundle.putString("OPP_ID", oppID);
        bundle.putString("WORK_TYPE", workType);
        bundle.putString("DETAILS", details);
        bundle.putString("REMARKS", remarks);
        bundle.putString("AMOUNT", amount);
        bundle.putString("OPP_WORK_DETAILS_ID", oppWorkDetailsID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Assign Tasks</font>"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with no parent, so its own layout parameters are not applied
        // against the container.
        View root = inflater.inflate(R.layout.task_allocation_main, null);
        app = App.getInstance();
        jParser = new JsonParserUniversal();

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Assign Tasks</font>"));

        // etDetail is static, so it can still exist from an earlier visit. The CRM values are
        // reset to "-1" and "0" before the arguments are read, so a CRM launch below still
        // overrides them.
        if (TaskAllocationDetail.etDetail != null) {
            TaskAllocationDetail.etDetail.setText("");
            oppID = "-1";
            oppWorkDetailsID = "0";
            isCRMLeadSearch = false;
        }

        // Only one branch runs. A key that is not in the bundle reads as false, so a bundle from
        // one factory never enters another branch.
        if (getArguments() != null) {
            try {
                if (getArguments().getBoolean("isFromPlanning")) {
                    isFromPlanning = getArguments().getBoolean("isFromPlanning");
                    planningDesc = getArguments().getString("planningDesc");
                    projectId = getArguments().getString("projectId");
                } else if (getArguments().getBoolean("isFrom")) {
                    isFromPlanning = getArguments().getBoolean("isFrom");
                    userID = getArguments().getString("userID");
                    planningDesc = getArguments().getString("subject");
                    clientID = getArguments().getString("clientID");
                    projectId = getArguments().getString("projectID");
                } else if (getArguments().getBoolean("isCRMLeadSearch")) {
                    isCRMLeadSearch = getArguments().getBoolean("isCRMLeadSearch");
                    oppID = getArguments().getString("OPP_ID");
                    oppWorkDetailsID = getArguments().getString("OPP_WORK_DETAILS_ID");
                    workType = getArguments().getString("WORK_TYPE");
                    details = getArguments().getString("DETAILS");
                    remarks = getArguments().getString("REMARKS");
                    amount = getArguments().getString("AMOUNT");
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Asks for the employee, contact, project, work-type and SMS data. The tabs are built only
        // when the reply reaches onResponceRetrive.
        new TaskCallRequests(TaskAllocationMain.this, true).GetTaskAllocationDDLData();
        setHasOptionsMenu(true);
        // The strip and pager are taken from the new view here, and commonPager uses them later to
        // show the pages.
        tabs = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
        pager = (ViewPager) root.findViewById(R.id.pager);
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDetach() {
        // Empties the shared employee and project lists and the selections held by the Team,
        // Clients and Projects pages, and resets the planning and client statics. The contact and
        // work-type lists and the CRM statics are left as they are.
        super.onDetach();
        app.empArray.clear();
        app.tempProjectArray.clear();
        app.projectArray.clear();
        TeamMateFragment.selectedEmp.clear();
        ClientFragment.selectedClients.clear();
        ProjectFragment.selectedProjects.clear();
        planningDesc = "";
        projectId = "";
        clientID = "";
        userID = "";
        isFromPlanning = false;
        if (TaskAllocationDetail.etDetail != null) {
            TaskAllocationDetail.etDetail.setText("");
        }

        try {
            // Asks MyTaskFragment's stored instance to reload its task list; any exception here is
            // swallowed so the rest of detach is unaffected.
            new TaskCallRequests(MyTaskFragment.instance, true).getEmployeeTask();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // menu.clear removes every item added so far, so this screen shows no options entries,
        // only the title.
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Assign Tasks</font>"));
        menu.clear();
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS eventName, String eventResult) {
        // Handles only GetTaskAllocationDDLData. A null or empty reply does nothing and does not
        // hide the progress dialog.
        Log.i("RESULT", "" + eventResult);
        // A reply that arrives after this screen was left has no screen to show it on.
        if (getActivity() == null) {
            Utils.hideProgressDialog();
            return;
        }
        JSONArray jArray;
        String requestResult = eventResult;

        if (requestResult != null && !requestResult.equalsIgnoreCase("")) {
            switch (eventName) {
                case GetTaskAllocationDDLData:
                    try {

                        // The reply is a JSON array of groups, each with a "Type" name and its
                        // data under "d". Groups are handled in the order they arrive.
                        globaljArray = new JSONArray(requestResult);
                        for (int i = 0; i < globaljArray.length(); i++) {

                            JSONObject json_data = globaljArray.getJSONObject(i);
                            // An empty Employee group only hides the dialog and keeps the list
                            // already in App; a non-empty one replaces it.
                            if (json_data.optString("Type").equalsIgnoreCase("Employee")) {
                                jArray = json_data.getJSONArray("d");
                                if (jArray != null && jArray.length() > 0) {
                                    app.empArray.clear();
                                    for (int j = 0; j < jArray.length(); j++) {
                                        try {
                                            // Each item has its own try, so one item that fails to
                                            // parse is skipped and the rest are still added.
                                            Employee e = (Employee) jParser.parseJson(jArray.getJSONObject(j), new Employee());
                                            app.empArray.add(e);
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }

                                    }
                                } else {
                                    Utils.hideProgressDialog();
                                }
                            }

                            if (json_data.optString("Type").equalsIgnoreCase("Contact")) {
                                jArray = json_data.getJSONArray("d");
                                if (jArray != null && jArray.length() > 0) {
                                    app.contactArray.clear();
                                    // Here the try wraps the whole loop, so a failing contact
                                    // stops the loop and keeps only the contacts added before it.
                                    try {
                                        for (int j = 0; j < jArray.length(); j++) {
                                            Contact c = (Contact) jParser.parseJson(jArray.getJSONObject(j), new Contact());
                                            app.contactArray.add(c);
                                        }
                                    } catch (Exception e) {
                                        e.getMessage();
                                    }
                                } else {
                                    Utils.hideProgressDialog();
                                }
                            }

                            if (json_data.optString("Type").equalsIgnoreCase("Project")) {
                                jArray = json_data.getJSONArray("d");
                                if (jArray != null && jArray.length() > 0) {
                                    app.projectArray.clear();
                                    for (int j = 0; j < jArray.length(); j++) {
                                        try {
                                            Project p = (Project) jParser.parseJson(jArray.getJSONObject(j), new Project());
                                            app.projectArray.add(p);
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }

                                    }
                                } else {
                                    Utils.hideProgressDialog();
                                }
                            }

                            // The else below belongs to this WorkType check only, so the SMS test
                            // runs for every group that is not WorkType. App.SMS is only ever set
                            // to "true" here, never reset.
                            if (json_data.optString("Type").equalsIgnoreCase("WorkType")) {
                                jArray = json_data.getJSONArray("d");
                                if (jArray != null && jArray.length() > 0) {
                                    app.workTypeArray.clear();
                                    for (int j = 0; j < jArray.length(); j++) {
                                        try {
                                            WorkType workType = (WorkType) jParser.parseJson(jArray.getJSONObject(j), new WorkType());
                                            app.workTypeArray.add(workType);
                                        } catch (Exception e) {
                                            e.getMessage();
                                        }

                                    }
                                } else {
                                    Utils.hideProgressDialog();
                                }
                            } else {
                                if (json_data.optString("Type").equalsIgnoreCase("SMS")) {
                                    String SMS = json_data.optString("d");
                                    if (SMS.equalsIgnoreCase("true")) {
                                        App.SMS = "true";
                                    }
                                }
                            }

                        }//parent loop
                    } catch (Exception e) {
                        // A failure part way through keeps the groups already parsed, and the tabs
                        // are still built below from them.
                        e.getMessage();
                        Utils.hideProgressDialog();
                        Utils.showToast("Some error occurred. Please try after some time.", getActivity());
                    }

                    // The tabs follow the list sizes. Example: 3 contacts and 0 projects give
                    // Team, Task, Clients, Other, which is four pages, with Other at position 3.
                    if (app.contactArray.size() > 0) {
                        if (app.projectArray.size() > 0) {
                            TITLES = new String[]{"Team", "Task", "Clients", "Projects", "Other"};
                        } else {
                            TITLES = new String[]{"Team", "Task", "Clients", "Other"};
                        }
                        commonPager();
                    } else {
                        if (app.projectArray.size() > 0) {
                            TITLES = new String[]{"Team", "Task", "Projects", "Other"};
                            commonPager();
                        } else {
                            TITLES = new String[]{"Team", "Task", "Other"};
                            commonPager();
                        }
                    }
                    // The dialog is hidden once the pages are set up, whatever branch was taken.
                    Utils.hideProgressDialog();
                    break;
                default:
                    break;
            }
        }
    }

    void setUpTabStrip() {
        // The strip's first child is taken as the row of title TextViews. Title 0 starts green
        // because the pager opens on page 0.
        linearTitle = (LinearLayout) tabs.getChildAt(0);
        for (int i = 0; i < linearTitle.getChildCount(); i++) {
            TextView tv = (TextView) linearTitle.getChildAt(i);
            if (i == 0) {
                tv.setTextColor(Color.GREEN);
            } else {
                tv.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Maps pager positions to page fragments. getItem makes the same contact and project size
     * checks as the title choice in onResponceRetrive, so each title sits over its own page.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new TeamMateFragment();
                    break;

                case 1:
                    fragment = new TaskAllocationDetail();
                    break;

                case 2:
                    // Position 2: with contacts it is Clients; with no contacts but some projects
                    // it is Projects; with neither it is the last tab, Other.
                    if (app.contactArray.size() > 0) {
                        fragment = new ClientFragment();
                    } else {
                        if (app.contactArray.size() == 0 && app.projectArray.size() > 0) {
                            fragment = new ProjectFragment();
                        } else {
                            fragment = new TaskAllocationContacts();
                        }
                    }
                    break;
                case 3:
                    // Both halves need projects, so this is true whenever projectArray has items.
                    // Otherwise position 3 is Other, which happens with contacts and no projects.
                    if ((app.contactArray.size() > 0 && app.projectArray.size() > 0)
                            || (app.contactArray.size() == 0 && app.projectArray.size() > 0)) {
                        fragment = new ProjectFragment();
                    } else {
                        fragment = new TaskAllocationContacts();
                    }
                    break;
                case 4:
                    // Position 4 exists only with the five-title set, when there are both contacts
                    // and projects.
                    fragment = new TaskAllocationContacts();
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Handles picks started from TaskAllocationContacts: code 1 is an image, code 2 any file.
        // Results are written through that class's static instance and views.
        Log.i("Data", "Data Result Code :" + requestCode);

        switch (requestCode) {
            case 1:
                try {
                    Log.i("Data", "Data :" + imageReturnedIntent);
                    TaskAllocationContacts task = TaskAllocationContacts.instance;
                    // Both the switch case and the page's own request-code field must match, along
                    // with an OK result and a non-null intent.
                    if (requestCode == task.RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && null != imageReturnedIntent) {
                        Log.i("In Image", "In Image");
                        // The green image icon marks the image as the chosen attachment, and the
                        // file and mic icons go back to their plain look.
                        TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon_green);
                        TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon);
                        TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                        Uri selectedImage = imageReturnedIntent.getData();
                        // MediaStore's DATA column gives the file system path of the picked image,
                        // kept in encFile.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = task.getActivity().getContentResolver().query(
                                selectedImage, filePathColumn, null, null, null);
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            TaskAllocationContacts.encFile = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }

                        // Only trimmedPath loses "/storage"; encFile keeps the full path. Example:
                        // "/storage/emulated/0/DCIM/a.b.jpg" gives fileName "a.b.jpg", fName
                        // "a.b", extension "jpg", and FileName "a.b.jpg".
                        String trimmedPath = TaskAllocationContacts.encFile.replace("/storage", "");
                        File file = new File(trimmedPath);
                        String fileName = file.getName();
                        String fName = "";
                        String extension = "";

                        int i = fileName.lastIndexOf(".");
                        // A name with no dot, or one starting with a dot, leaves fName empty.
                        // ".nomedia" gives FileName ".nomedia", and a name with no dot at all
                        // gives ".".
                        if (i > 0)
                            fName = fileName.substring(0, i);

                        // The last dot anywhere in the path is used, not just the last dot in the
                        // file name.
                        int j = trimmedPath.lastIndexOf('.');
                        if (j > 0) {
                            extension = trimmedPath.substring(j + 1);
                        }

                        // FileType is set to "ImageFiles" for these image extensions. For any other
                        // extension CheckFile decides it.
                        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                                extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") ||
                                extension.equalsIgnoreCase("dib") || extension.equalsIgnoreCase("bmp") ||
                                extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff")) {
                            TaskAllocationContacts.FileType = "ImageFiles";
                        } else {
                            TaskAllocationContacts.FileType = TaskAllocationContacts.CheckFile(extension);
                        }
                        TaskAllocationContacts.FileName = fName + "." + extension;
                        Utils.showToast("File Name :" + TaskAllocationContacts.FileName, task.getActivity());

                        // The picked image is decoded at full size, then re-encoded as JPEG at
                        // quality 100 into task.bytes. If decodeFile returns null or anything else
                        // fails, task.bytes is cleared.
                        try {
                            // The path is looked up again from the same Uri for decoding.
                            Uri imageUri = imageReturnedIntent.getData();
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c2 = task.getActivity().getContentResolver().query(
                                    imageUri, filePathColumns, null, null, null);
                            c2.moveToFirst();
                            int columnIndxx = c2.getColumnIndex(filePathColumns[0]);
                            String imagePath2 = c2.getString(columnIndxx);
                            c2.close();
                            String path = imagePath2;
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            Matrix m = new Matrix();
                            // A rotation of 0 leaves the image as it is, so createBitmap returns a
                            // copy of the same size.
                            m.postRotate(0);
                            Bitmap bMapRotate = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bMapRotate.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] bArray = baos.toByteArray();
                            task.bytes = bArray;
                            System.out.println(" One Image values is: " + task.bytes + " \n");
                        } catch (Exception e) {
                            e.getMessage();
                            task.bytes = null;
                        } catch (OutOfMemoryError e) {
                            task.bytes = null;
                        }

                    } else {
                        // On a cancel or an empty result, the attachment statics are cleared and
                        // the icons reset. The icons are changed only when all three views exist.
                        Utils.showToast("You haven't picked Image", task.getActivity());
                        TaskAllocationContacts.FileName = "";
                        TaskAllocationContacts.FileType = "";
                        TaskAllocationContacts.encFile = "";

                        if (TaskAllocationContacts.ivImage != null && TaskAllocationContacts.ivMic != null && TaskAllocationContacts.ivFile != null) {
                            TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon);
                            TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                            TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon);
                        }
                    }
                } catch (Exception e) {
                    // Any other failure, including a missing page instance, shows a generic toast.
                    e.getMessage();
                    Toast.makeText(TaskAllocationContacts.instance.getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;

            case 2:
                Log.i("Tag", "In Result_load_file Case");
                try {
                    // File pick: the path comes from TaskAllocationContacts.getPath rather than
                    // from a MediaStore query.
                    TaskAllocationContacts task2 = TaskAllocationContacts.instance;
                    if (requestCode == task2.RESULT_LOAD_FILE && resultCode == Activity.RESULT_OK && null != imageReturnedIntent) {
                        if (TaskAllocationContacts.ivImage != null && TaskAllocationContacts.ivMic != null) {
                            TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon);
                            TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                        }
                        // The orange file icon marks a file as the chosen attachment, and the
                        // image and mic icons are reset.
                        TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon_orange);

                        Uri selectedFile = imageReturnedIntent.getData();
                        Log.d("", "File Uri: " + selectedFile.toString());

                        String path = TaskAllocationContacts.getPath(task2.getContext(), selectedFile);
                        Log.d("", "File Path: " + path);
                        Utils.showToast("Folder Path :" + path, task2.getActivity());
                        TaskAllocationContacts.encFile = path;

                        // Here "/storage" is replaced with a space, not removed.
                        // "/storage/emulated/0/x.pdf" becomes " /emulated/0/x.pdf", and the name
                        // is still "x.pdf".
                        String trimmedPath = TaskAllocationContacts.encFile.replace("/storage", " ");
                        File file = new File(trimmedPath);
                        String fileName = file.getName();
                        String fName = "";
                        String extension = "";
                        int i = fileName.lastIndexOf(".");
                        if (i > 0)
                            fName = fileName.substring(0, i);

                        int j = trimmedPath.lastIndexOf('.');
                        if (j > 0) {
                            extension = trimmedPath.substring(j + 1);
                        }

                        // Every extension, images included, goes through CheckFile here; there is
                        // no image shortcut as in the image case.
                        TaskAllocationContacts.FileType = TaskAllocationContacts.CheckFile(extension);
                        TaskAllocationContacts.FileName = fName + "." + extension;

                    } else {
                        Toast.makeText(task2.getActivity(), "You haven't picked File", Toast.LENGTH_LONG).show();
                        TaskAllocationContacts.FileName = "";
                        TaskAllocationContacts.FileType = "";
                        TaskAllocationContacts.encFile = "";
                        if (TaskAllocationContacts.ivImage != null && TaskAllocationContacts.ivMic != null && TaskAllocationContacts.ivFile != null) {
                            TaskAllocationContacts.ivImage.setImageResource(R.drawable.task_notes_image_icon);
                            TaskAllocationContacts.ivMic.setImageResource(R.drawable.task_notes_mic_icon);
                            TaskAllocationContacts.ivFile.setImageResource(R.drawable.task_notes_file_icon);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Toast.makeText(TaskAllocationContacts.instance.getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    public void commonPager() {

        // The adapter uses the child fragment manager, so the pages belong to this fragment. It
        // must run after TITLES is set and after onCreateView has found the pager.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // A margin of 0 dp converts to 0 pixels, so pages sit edge to edge.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // The listener goes on the strip, which passes page events on. It colours only the
        // selected title green and reads linearTitle, which setUpTabStrip fills in below.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPage) {
                for (int i = 0; i < linearTitle.getChildCount(); i++) {

                    TextView tv = (TextView) linearTitle.getChildAt(i);

                    if (i == selectedPage) {
                        tv.setTextColor(Color.GREEN);
                    } else {
                        tv.setTextColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setViewPager builds the title views from the adapter, so setUpTabStrip has to run after
        // it to find them.
        tabs.setViewPager(pager);
        setUpTabStrip();

        // Registers this fragment under the "Assign Tasks" label in the app-wide fragment
        // register.
        App.fragmentRegister.register(this, "Assign Tasks");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Assign Tasks</font>"));
    }
}
