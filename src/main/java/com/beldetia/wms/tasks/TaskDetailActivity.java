/*
 * Shows one task's details. onCreate takes the task bean from a shared list chosen by the intent's
 * "from" extra and its indices, binds the views and draws the status, and each onResume asks the
 * server for the full details. onResponceRetrive fills the subject, description, timings, notes
 * and files from a four-part JSON reply, storing the rows in App-wide lists that the adapters
 * read. The chosen task and the status and date views are static so that the static showStatus can
 * redraw them. Note and file callbacks are mostly handed to a FloatingForTaskUsingActivity helper,
 * and a deleted note, a notes rebind or a dataset change triggers a new details request.
 */
package com.beldetia.wms.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.RoundImageView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.crm.contact.fragments.CRMContactDetailMain;
import com.beldetia.wms.main.App;
import com.beldetia.wms.projects.project.fragments.ProjectDetailMain;
import com.beldetia.wms.tasks.Utils.NestedListView;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.TaskDetailAdapter;
import com.beldetia.wms.tasks.adapter.TaskDetailFileAdapter;
import com.beldetia.wms.tasks.adapter.TaskDetailNoteAdapter;
import com.beldetia.wms.tasks.beans.TaskDetail;
import com.beldetia.wms.tasks.beans.TaskDetailNotes;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskTiming;
import com.beldetia.wms.tasks.beans.TeamEmployeeBean;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.extras.FloatingForTaskUsingActivity;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.SearchTaskFragment;
import com.beldetia.wms.tasks.fragments.ViewTaskFragment;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;
import com.beldetia.wms.tasks.listners.TaskDetailListner;
import com.beldetia.wms.tasks.listners.TaskDetailNotesListner;
import com.beldetia.wms.tasks.listners.TaskNotBindlistner;
import com.beldetia.wms.tasks.listners.TeamTaskListner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements many listener interfaces so other components can call back into this screen. Five of
 * the callbacks (onTaskClick, isComplete, onMenuClick, onFileImageClick, onNotesImageClick) have
 * empty bodies here.
 */
public class TaskDetailActivity extends AppCompatActivity implements TaskNotBindlistner, FloatingListner, TeamTaskListner, SOAPRequestListner, SwipeIsComplete, NotesActionListner, FileActionListner, TaskDetailListner, TaskDetailNotesListner {

    /**
     * Helper built in onCreate from the content root and taskObj. It receives forwarded activity
     * results, note deletes, file downloads, expanded notes and every server reply other than task
     * details and note deletes.
     */
    FloatingForTaskUsingActivity floatting;
    RobottoTextView emptyView, tvEmptyFile, tvEmptyNote, tvEmptyTaskDetail;
    static RobottoTextView tvDate, tvStatus;
    RobottoTextView tvName, tvDetail, tvDesc, tvClient, tvProject;
    /**
     * isFrom is set only for some sources. For the two team sources it stays "", so
     * notifyDatasetChanged refreshes no source adapter for them.
     */
    String taskId, isFrom = "";
    static ProgressDialog pDialog;
    static final int progress_bar_type = 0;
    JsonParserUniversal parser;
    /**
     * Indices read from the intent: grouPos and childPos address grouped lists, and pos addresses
     * flat lists.
     */
    int childPos = 0, grouPos = 0, pos = 0;
    TaskDetailAdapter tAdapter;
    TaskDetailNoteAdapter tNoteAdapter;
    TaskDetailFileAdapter tFileAdapter;
    NestedListView lstNotes;
    ListView lstFiles;
    LinearLayout lnTaskDetail;
    NestedListView lstdetail;
    RoundImageView ivCreatedBy;
    App app;


    TaskDetail tDetail;

    PopupWindow expandNotePopup;
    /**
     * Static so that the static showStatus can read it. It holds whichever task the last onCreate
     * selected.
     */
    static TeamTaskBean taskObj;
    /**
     * Holds the file name from onDownload until the getNoteFile reply arrives in
     * onResponceRetrive.
     */
    String namefile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated layout.
        setTheme(R.style.AppThemes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_task_detail);
        app = App.getInstance();
        parser = new JsonParserUniversal();
        View viewroot = findViewById(android.R.id.content);
        Bundle extras = getIntent().getExtras();

        // Each "from" value picks the list the task is read from, so the intent must carry a
        // "from" string. Example: "ViewTaskFragment" with group 2 and child 0 gives the first
        // element of getMyViewTaskPriviousPendingTaskArray.
        if (extras.getString("from").equalsIgnoreCase("MyTaskFragment")) {
            grouPos = extras.getInt("group");
            childPos = extras.getInt("child");
            taskObj = getTaskObject(grouPos, childPos);
            isFrom = "MyTaskFragment";
        } else if (extras.getString("from").equalsIgnoreCase("ViewTaskFragment")) {
            grouPos = extras.getInt("group");
            childPos = extras.getInt("child");
            taskObj = getTaskObjectForViewTask(grouPos, childPos);
            isFrom = "ViewTaskFragment";
        } else if (extras.getString("from").equalsIgnoreCase("TeamWorkingTaskFragment")) {
            grouPos = extras.getInt("group");
            childPos = extras.getInt("child");
            // Team sources index an employee by group and then that employee's task by child. The
            // "name" extra then overwrites the task's name.
            taskObj = getTeamTaskObject(grouPos, childPos);
            String name = extras.getString("name");
            taskObj.setName(name);

        } else if (extras.getString("from").equalsIgnoreCase("TeamPendingTaskFragment")) {
            grouPos = extras.getInt("group");
            childPos = extras.getInt("child");
            taskObj = getTeamTaskObject(grouPos, childPos);
            String name = extras.getString("name");
            taskObj.setName(name);

        } else if (extras.getString("from").equalsIgnoreCase("ReviewTaskFragment")) {
            pos = extras.getInt("pos");
            taskObj = app.reviewTaskArray.get(pos);
            isFrom = "ReviewTaskFragment";
        } else if (extras.getString("from").equalsIgnoreCase("ContactTaskFragment")) {
            pos = extras.getInt("position");
            isFrom = "ContactTaskFragment";
            taskObj = CRMContactDetailMain.contactTaskArray.get(pos);
        } else if (extras.getString("from").equalsIgnoreCase("ProjectTaskFragment")) {
            pos = extras.getInt("position");
            isFrom = "ProjectTaskFragment";
            taskObj = ProjectDetailMain.projectTaskArray.get(pos);
        } else if (extras.getString("from").equalsIgnoreCase("SearchTaskFragment")) {
            pos = extras.getInt("position");
            isFrom = "SearchTaskFragment";
            taskObj = SearchTaskFragment.aSearchTask.get(pos);
        }


        // Created only after taskObj is chosen, because the helper is given the task.
        floatting = new FloatingForTaskUsingActivity(this, viewroot, taskObj, true);
        emptyView = (RobottoTextView) findViewById(R.id.emptyElement);
        tvEmptyFile = (RobottoTextView) findViewById(R.id.tvEmptyFile);
        tvEmptyNote = (RobottoTextView) findViewById(R.id.tvEmptyNote);
        tvEmptyTaskDetail = (RobottoTextView) findViewById(R.id.tvEmptyTaskDetail);
        lnTaskDetail = (LinearLayout) findViewById(R.id.lnTaskDetail);
        tvName = (RobottoTextView) findViewById(R.id.tvName);
        tvDetail = (RobottoTextView) findViewById(R.id.tvDetail);
        tvDesc = (RobottoTextView) findViewById(R.id.tvDesc);
        tvDate = (RobottoTextView) findViewById(R.id.date);
        tvStatus = (RobottoTextView) findViewById(R.id.tvStatus);
        tvProject = (RobottoTextView) findViewById(R.id.tvProject);
        tvClient = (RobottoTextView) findViewById(R.id.tvClient);
        lstdetail = (NestedListView) findViewById(R.id.lstdetail);
        lstNotes = (NestedListView) findViewById(R.id.lstNotes);
        lstFiles = (ListView) findViewById(R.id.lstFiles);
        ivCreatedBy = (RoundImageView) findViewById(R.id.ivCreatedBy);
        // A group outside 0 to 2 makes the grouped lookups return null, and taskObj is then
        // dereferenced on this line.
        String taskTime = taskObj.getTaskDateTime();
        tvDate.setText(taskTime);
        try {
            // Loads the creator's picture with R.drawable.task_user as the fallback image. Any
            // exception is caught so that a failed load does not stop onCreate.
            AQuery aQ = new AQuery(this);
            aQ.recycle(ivCreatedBy).id(ivCreatedBy).progress(null).image(taskObj.getCreatedByImageUrl(), true, true, 0, R.drawable.task_user, null, 0, 1.0f);
        } catch (Exception e) {
            e.getMessage();
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        // Must run after tvStatus and tvDate are bound, because showStatus writes to them. At this
        // point the status comes from the list's copy of the task, before any server reply.
        showStatus();
        LinearLayout mMainLayout = new LinearLayout(this);
        mMainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setTitle("Task Details");


    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle("Task Details");
        // Requests the details again on every resume, so returning to this screen reloads the
        // timings, notes and files. onResponceRetrive handles the GetTaskDetails reply.
        new TaskCallRequests(this, true).GetTaskDetails(taskObj.getTaskID(),taskObj.getTaskAllocationID());

    }

    /**
     * Picks the status label and colour from the task's string flags "1" and "0", and colours the
     * date the same way. The order of the checks decides overlapping cases.
     */
    public static void showStatus() {
        // Example: started "1", paused "0" and completed "1" fails the first two checks. With
        // transfer "0" it falls through to COMPLETED.
        if (taskObj.getIsStarted().toString().equalsIgnoreCase("1") && taskObj.getIsPause().toString().equalsIgnoreCase("0") && taskObj.getIsCompleted().toString().equalsIgnoreCase("0")) {
            tvStatus.setText("IN PROCESS");
            tvStatus.setTextColor(Color.parseColor("#d96c34"));
            tvDate.setTextColor(Color.parseColor("#d96c34"));
        } else if (taskObj.getIsStarted().toString().equalsIgnoreCase("1") && taskObj.getIsPause().toString().equalsIgnoreCase("1") && taskObj.getIsCompleted().toString().equalsIgnoreCase("0")) {
            tvStatus.setText("ON HOLD");
            tvStatus.setTextColor(Color.parseColor("#e3051a"));
            tvDate.setTextColor(Color.parseColor("#e3051a"));
        } else if (taskObj.getIsTransfer().toString().equalsIgnoreCase("1")) {
            tvStatus.setText("TRANSFERRED");
            tvStatus.setTextColor(Color.parseColor("#e3051a"));
            tvDate.setTextColor(Color.parseColor("#e3051a"));
        } else if (taskObj.getIsCompleted().toString().equalsIgnoreCase("1")) {
            tvStatus.setText("COMPLETED");
            tvStatus.setTextColor(Color.parseColor("#319c29"));
            tvDate.setTextColor(Color.parseColor("#319c29"));
        } else {
            tvStatus.setText("NOT STARTED");
            tvStatus.setTextColor(Color.parseColor("#000000"));
            tvDate.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public void onTaskClick(int group, int pos, Point p) {

    }

    @Override
    public void isComplete(TeamTaskBean t) {

    }

    @Override
    public void onMenuClick(int group, int pos, Point p) {

    }

    @Override
    public void onNotesBind() {
        // Rebinding notes is done by fetching the whole task detail again, not by updating the
        // notes list alone.
        new TaskCallRequests(this, true).GetTaskDetails(taskObj.getTaskID(),taskObj.getTaskAllocationID());
    }

    /**
     * Group 0, 1 and 2 select the my-task, tomorrow and previous-pending lists. Example: group 1
     * with pos 3 gives the fourth element of getMyTomorrowTaskArray. Any other group returns null.
     */
    TeamTaskBean getTaskObject(int group, int pos) {
        TeamTaskBean t = null;
        switch (group) {
            case 0:
                t = app.getMyTaskArray().get(pos);
                break;
            case 1:
                t = app.getMyTomorrowTaskArray().get(pos);
                break;
            case 2:
                t = app.getMyPriviousPendingTaskArray().get(pos);
                break;
        }
        return t;

    }

    TeamTaskBean getTeamTaskObject(int group, int pos) {
        // Team tasks are nested: the group picks a TeamEmployeeBean and pos picks a task in its
        // task array.
        TeamEmployeeBean em = app.getTeamTaskEmpArray().get(group);
        TeamTaskBean t = em.getTaskArray().get(pos);
        return t;
    }


    /**
     * Same group mapping as getTaskObject, over the view-task lists.
     */
    TeamTaskBean getTaskObjectForViewTask(int group, int pos) {
        TeamTaskBean t = null;
        switch (group) {
            case 0:
                t = app.getMyViewTaskArray().get(pos);
                break;
            case 1:
                t = app.getMyViewTaskTommorowArray().get(pos);
                break;
            case 2:
                t = app.getMyViewTaskPriviousPendingTaskArray().get(pos);
                break;
        }
        return t;
    }


    @Override
    public void onFileImageClick(int pos) {

    }

    @Override
    public void onNotesImageClick(int pos) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees the result first, before the superclass handling runs.
        floatting.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is emptied, but true still lets it be displayed, so the action bar shows only
        // the back arrow.
        menu.clear();
        return true;


    }

    @Override
    public void onDelete(String id) {
        Log.i("Tag", "OnDelte in TaskDetail Activity :  " + id);
        // Logs the id, then leaves the delete to the helper.
        floatting.onDelete(id);
    }

    @Override
    public void onDownload(String nameFile, String fileId) {
        // On API 23 and above, the permission check may open the system prompt before the note
        // file is requested.
        if (checkDirReadWritePermissons(this)) {
            if (!nameFile.equalsIgnoreCase("") || !nameFile.equalsIgnoreCase(null)) {
                Log.i("TaskID", "TaskID :" + taskObj.getTaskID());
                // Stored before the request so that the getNoteFile reply can be combined with
                // this name.
                namefile = nameFile;
                new TaskCallRequests(this, true).getNoteFile(taskObj.getTaskID(), fileId);
            }
        }else{
            if (!nameFile.equalsIgnoreCase("") || !nameFile.equalsIgnoreCase(null)) {
                Log.i("TaskID", "TaskID :" + taskObj.getTaskID());
                namefile = nameFile;
                new TaskCallRequests(this, true).getNoteFile(taskObj.getTaskID(), fileId);
            }
        }

    }

    /**
     * Below API 23 this returns true. On newer versions it returns true only when both read and
     * write storage are granted. Otherwise it requests the missing permissions with request code 1
     * and returns false. The context must be an Activity because of the cast.
     */
    public static boolean checkDirReadWritePermissons(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCheck22 = ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                if (permissionCheck22 == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    // Read is already granted here, so only write is requested.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            } else {
                // Read is missing, so both permissions are requested together.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadFile(String nameFile, String fileId) {
        // The permission check runs first, which may show the prompt, and the download is then
        // handed to the helper.
        if (checkDirReadWritePermissons(this)) {
            floatting.onDownloadFile(nameFile, fileId);
        }else{
            floatting.onDownloadFile(nameFile, fileId);
        }
    }

    @Override
    public void onExpand(String note) {
        // The helper builds the popup. A null popup is not shown. emptyView serves only as the
        // anchor for the centred placement.
        expandNotePopup = floatting.ExpandNote(note);
        if (expandNotePopup != null) {
            expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                // Builds a horizontal 0 to 100 progress dialog, kept in the static pDialog and
                // shown before it is returned. Other ids get no dialog.
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Saving file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS req, String res) {
        // A GetTaskDetails reply is a JSON array whose objects 0 to 3 hold, under "d", the task
        // detail, its timings, its notes and its files. Null or empty replies are ignored, and the
        // progress dialog is left as it is.
        if (req == Constant.REQUESTS.GetTaskDetails) {
            if (res != null && !res.equalsIgnoreCase("")) {
                try {

                    // The status is redrawn from taskObj, not from this reply.
                    showStatus();
                    JSONArray responseArray = new JSONArray(res);

                    if (responseArray.getJSONObject(0).has("d")) {
                        if (responseArray.getJSONObject(0).getJSONArray("d").length() > 0) {
                            tDetail = new TaskDetail();
                            // The list is cleared before the add, so it holds exactly one
                            // TaskDetail after this block.
                            app.gettDetailArray().clear();
                            JSONObject ob = responseArray.getJSONObject(0).getJSONArray("d").getJSONObject(0);
                            tDetail = (TaskDetail) parser.parseJson(ob, new TaskDetail());
                            app.gettDetailArray().add(tDetail);
                            Log.i("Tag", "Size of gettDetailArray is :" + app.gettDetailArray().size());
                            tvDetail.setText(tDetail.getTaskSubject());
                            // The description is parsed as HTML twice, so escaped markup is
                            // rendered. For example, "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>"
                            // after the first pass and a bold "Hi" after the second.
                            Spanned result1 = Html.fromHtml(tDetail.getTaskDetails());
                            String abc = result1 + "";
                            tvDesc.setText(Html.fromHtml(abc));
                            setText(tDetail.getCreatedBy(), tvName);
                            setText(tDetail.getClientName(), tvClient);
                            setText(tDetail.getProjectName(), tvProject);
                            // The id is kept as a string by concatenating it with "".
                            taskId = tDetail.getTaskID() + "";
                        }
                    }

                    // An empty timing section keeps the shared app list as it was and only shows the
                    // empty label. The list is cleared and refilled only when new rows arrive.
                    if (responseArray.getJSONObject(1).has("d") && responseArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                        app.getTaskTimingArray().clear();
                        for (int i = 0; i < responseArray.getJSONObject(1).getJSONArray("d").length(); i++) {
                            TaskTiming taskTime = new TaskTiming();
                            JSONObject objTaskTime = responseArray.getJSONObject(1).getJSONArray("d").getJSONObject(i);
                            taskTime = (TaskTiming) parser.parseJson(objTaskTime, new TaskTiming());
                            app.getTaskTimingArray().add(taskTime);
                        }
                        tAdapter = new TaskDetailAdapter(this, 0, app.getTaskTimingArray());
                        lstdetail.setAdapter(tAdapter);
                        Utils.setDyanamicHight(lstdetail);
                        lnTaskDetail.setVisibility(View.VISIBLE);
                        tvEmptyTaskDetail.setVisibility(View.GONE);
                    } else {
                        lnTaskDetail.setVisibility(View.GONE);
                        tvEmptyTaskDetail.setVisibility(View.VISIBLE);
                    }

                    // Unlike timings, an empty notes section clears the shared list and binds an
                    // adapter over the empty list, so notes from an earlier reply disappear from
                    // the screen.
                    if (responseArray.getJSONObject(2).has("d") && responseArray.getJSONObject(2).getJSONArray("d").length() > 0) {
                        app.getTaskDetailNotesArray().clear();
                        for (int i = 0; i < responseArray.getJSONObject(2).getJSONArray("d").length(); i++) {
                            TaskDetailNotes notes = new TaskDetailNotes();
                            JSONObject obj = responseArray.getJSONObject(2).getJSONArray("d").getJSONObject(i);
                            notes = (TaskDetailNotes) parser.parseJson(obj, new TaskDetailNotes());
                            app.getTaskDetailNotesArray().add(notes);
                        }
                        Log.i("Tag", "Size of TaskDetailNoteArray :" + app.getTaskDetailNotesArray().size());
                        tNoteAdapter = new TaskDetailNoteAdapter(this, 0, app.getTaskDetailNotesArray());
                        lstNotes.setAdapter(tNoteAdapter);
                        // Each list gets an explicit height after binding, so its rows fit inside
                        // the outer scrolling layout.
                        Utils.setDyanamicHight(lstNotes);
                        tvEmptyNote.setVisibility(View.GONE);
                    } else {
                        app.getTaskDetailNotesArray().clear();
                        tNoteAdapter = new TaskDetailNoteAdapter(this, 0, app.getTaskDetailNotesArray());
                        lstNotes.setAdapter(tNoteAdapter);
                        Utils.setDyanamicHight(lstNotes);
                        tvEmptyNote.setVisibility(View.VISIBLE);
                    }

                    // Files follow the same rule as notes: rows are replaced when present, and the
                    // list is cleared and rebound when the section is empty.
                    if (responseArray.getJSONObject(3).has("d") && responseArray.getJSONObject(3).getJSONArray("d").length() > 0) {
                        app.getTaskDetailFileArray().clear();
                        for (int i = 0; i < responseArray.getJSONObject(3).getJSONArray("d").length(); i++) {
                            TaskFile file = new TaskFile();
                            JSONObject obj = responseArray.getJSONObject(3).getJSONArray("d").getJSONObject(i);
                            file = (TaskFile) parser.parseJson(obj, new TaskFile());
                            app.getTaskDetailFileArray().add(file);
                        }
                        tFileAdapter = new TaskDetailFileAdapter(this, 0, app.getTaskDetailFileArray());
                        lstFiles.setAdapter(tFileAdapter);
                        Utils.setDyanamicHight(lstFiles);
                        tvEmptyFile.setVisibility(View.GONE);
                    } else {
                        app.getTaskDetailFileArray().clear();
                        tFileAdapter = new TaskDetailFileAdapter(this, 0, app.getTaskDetailFileArray());
                        lstFiles.setAdapter(tFileAdapter);
                        Utils.setDyanamicHight(lstFiles);
                        tvEmptyFile.setVisibility(View.VISIBLE);
                    }
                    // Reached only when all four sections parse. An exception part-way leaves the
                    // sections already handled updated and the later ones untouched.
                    Utils.hideProgressDialog();
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
            }
        } else if (req == Constant.REQUESTS.DeleteTaskNote) {
            // The dialog is hidden first, even for a null or empty reply, which gets no toast.
            Utils.hideProgressDialog();
            if (res != null && !res.equalsIgnoreCase("")) {
                // Success is any reply containing the character 1. For example, "1" shows the
                // success toast and fetches the details again, and "0" shows the failure toast.
                if (res.contains("1")) {
                    Utils.showToast("Note Deleted Successfully", this);
                    new TaskCallRequests(this, true).GetTaskDetails(taskObj.getTaskID(),taskObj.getTaskAllocationID());
                } else {
                    Utils.showToast("Ooops! Something Wrong !", this);
                }
            }
        } else if (req == Constant.REQUESTS.getNoteFile) {
            // the stored name part is appended as the file extension
            String fNameFull = res + "." + namefile;
            // The helper receives the combined name instead of the raw reply.
            floatting.onResponceRetrive(req, fNameFull);
            Utils.hideProgressDialog();
        } else {
            // Any other request type is handled entirely by the helper.
            floatting.onResponceRetrive(req, res);
            Utils.hideProgressDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the home arrow, leaves the screen.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void notifyDatasetChanged() {
        // The static adapter of the originating fragment is refreshed only for the my-task and
        // view-task sources. The details are then fetched again whatever the source.
        if (isFrom.equalsIgnoreCase("MyTaskFragment")) {
            MyTaskFragment.tAdapter.notifyDataSetChanged();
        } else if (isFrom.equalsIgnoreCase("ViewTaskFragment")) {
            ViewTaskFragment.tAdapter.notifyDataSetChanged();
        }
        new TaskCallRequests(this, true).GetTaskDetails(taskObj.getTaskID(),taskObj.getTaskAllocationID());
    }

    /**
     * An empty string shows "NA". The value must not be null, because isEmpty is called on it
     * directly.
     */
    void setText(String str, TextView tv) {
        if (str.isEmpty()) {
            tv.setText("NA");
        } else {
            tv.setText(str);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
