/*
 * Shows the pending tasks of a team as an expandable list grouped by employee, with popups for a
 * task's files and notes and a way to attach an image, a picked file or a voice recording to a new
 * note. onCreateView fires the team-task request through TaskCallRequests with this fragment as
 * listener, and every server reply comes back through onResponceRetrive, which fills the arrays
 * held by the App singleton and opens or refreshes popups. The row callbacks onNote, onFile,
 * onDownload and onDownloadFile store the chosen task in tBean or the chosen name in namefile
 * before sending their requests, because the matching response branches read those fields.
 * Downloaded payloads are Base64-decoded into datadecoded and written by DownloadFileFromURL under
 * a WMS folder picked by file extension, after which a viewer is launched.
 */
package com.beldetia.wms.tasks.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.FileAdapter;
import com.beldetia.wms.tasks.adapter.MyNotesAdapter;
import com.beldetia.wms.tasks.adapter.TeamTaskAdapter;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.beans.TeamEmployeeBean;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.TeamTaskFragListner;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements four listener interfaces so the same object receives server replies, team-list row
 * events, file-row download events and note-row events, and can pass itself as the listener
 * everywhere.
 */
public class TeamPendingTaskFragment extends Fragment
        implements
        SOAPRequestListner, TeamTaskFragListner,
        FileActionListner, NotesActionListner {
    /**
     * App singleton that owns the team-employee, task-file and task-note lists; this fragment
     * clears and refills them, and the adapters read the same list objects.
     */
    App app;
    /**
     * Self reference assigned in onCreateView and passed as listener to TaskCallRequests and
     * adapters; it stays null until onCreateView has run, which happens before onResume uses it.
     */
    TeamPendingTaskFragment instance;
    /**
     * Raw bytes of the attachment picked for the next note, filled from a finished recording or a
     * re-encoded image, and set back to null by Reset and after a note is saved.
     */
    byte[] bytes;
    /**
     * Same value as the platform's Activity.RESULT_OK, compared against resultCode in
     * onActivityResult to accept only completed picks.
     */
    static final int RESULT_OK = -1;
    // Request codes for picking an image or a file
    final int RESULT_LOAD_IMG = 1;
    /**
     * Request codes let onActivityResult tell the image picker from the file chooser; onTaskClick
     * starts its activity with 0, which matches neither case.
     */
    final int RESULT_LOAD_FILE = 2;
    // Variables for Task
    ExpandableListView expTeamTask;
    /**
     * Fills a blank bean from a JSONObject; every caller passes a fresh bean and casts the
     * returned object back to its type.
     */
    JsonParserUniversal parser;

    /**
     * Shown by the list when a reply is empty, and also used as the anchor view that every popup
     * is centred on.
     */
    RobottoTextView emptyView;
    /**
     * Child index of the last tapped task, sent to the detail screen together with its group
     * index.
     */
    int childPos;

    // Variables for Task File
    String MasterTaskIdForFiles = "";

    // Variables for Notes
    String TaskId = "",
            imgDecodableString,
            FileType = "",
            FileName = "";
    /**
     * Views of the notes popup, assigned by SelectNotes; the getTaskNotes branch touches them only
     * while notesPopup is showing, so they are set by then.
     */
    TextView tvEmptyList;
    EditText etNotes;
    /**
     * Attachment buttons whose icon switches to a coloured drawable to mark which kind of
     * attachment is currently selected.
     */
    ImageView imgImage, imgMic, imgFile;
    ListView listNotes;

    // Varibles to Record Audio File
    String outputFile = null;
    /**
     * Recorder that is non-null only between a successful start and the next mic click.
     */
    MediaRecorder myAudioRecorder;
    /**
     * Subfolder of external storage where getFilename puts recordings, created on first use.
     */
    static final String AUDIO_RECORDER_FOLDER = "MarkTeQWMS";
    /**
     * Suffix appended to every recording name built by getFilename.
     */
    static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";
    /**
     * Flips the mic button between start and stop; it becomes true only after the recorder has
     * started without an exception.
     */
    boolean isStart = false;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public TeamPendingTaskFragment() {

    }

    /**
     * Factory with no argument bundle; all state is loaded by the request in onCreateView.
     */
    public static TeamPendingTaskFragment newInstance() {
        return new TeamPendingTaskFragment();
    }

    /**
     * The action bar title is reapplied in several lifecycle callbacks because onPause switches it
     * to another title, and whichever callback runs next puts this screen's title back.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getActionBar().setTitle(
                Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));
    }


    /**
     * Inflates the list, wires shared helpers and immediately requests the team's pending tasks;
     * the list is only filled when that reply reaches onResponceRetrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_team_task,
                container, false);
        // Needed so onCreateOptionsMenu is called for this fragment, where the menu is cleared.
        setHasOptionsMenu(true);
        app = App.getInstance();
        parser = new JsonParserUniversal();
        // Must be assigned before the request below, which passes it as the listener for the
        // reply.
        instance = this;

        getActivity().getActionBar()
                .setTitle(
                        Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));

        expTeamTask = (ExpandableListView) rootView
                .findViewById(R.id.evTeamTask);
        expTeamTask.setDividerHeight(2);
        // setDivider resets the divider height, so the height of 2 is set again after it to keep
        // the gap between rows.
        expTeamTask.setDivider(null);
        expTeamTask.setDividerHeight(2);


        emptyView = ((RobottoTextView) rootView.findViewById(R.id.emptyElement));

        // The reply to this call arrives in onResponceRetrive under the GetPendingTeamTaskByDate
        // type.
        new TaskCallRequests(instance, true)
                .GetPendingTeamTaskByDate();

        // Registers this fragment in the app-wide registry under the key "TeamPendingTasks", so
        // other code can reach it by that key.
        App.fragmentRegister.register(this, "TeamPendingTasks");

        getActivity().getActionBar().setTitle(
                Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));
        return rootView;
    }

    @Override
    public void onResume() {
        // Puts this screen's title back after another screen or onPause changed it.
        instance.getActivity()
                .getActionBar()
                .setTitle(
                        Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        // When the fragment is paused the title changes to "My Task", which onResume and the other
        // callbacks undo.
        instance.getActivity()
                .getActionBar()
                .setTitle(
                        Html.fromHtml("<font color=\"#FFFFFF\">My Task</font>"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reapplies the title on every visibility change, whether the fragment becomes visible or
        // hidden.
        super.setUserVisibleHint(isVisibleToUser);
        getActivity().getActionBar().setTitle(
                Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));
    }

    /**
     * Rebuilt from scratch on each successful team-task reply and bound to the expandable list.
     */
    TeamTaskAdapter tAdapter;
    /**
     * Created in SelectNotes over the shared note list; when the notes popup is already open, a
     * reply only calls notifyDataSetChanged on it.
     */
    MyNotesAdapter myNoteAdapter;

    /**
     * popup is overwritten by both selectFile and SelectNotes, so tmPopup and notesPopup end up
     * referring to whichever popup was built last; the Save button dismisses popup.
     */
    PopupWindow popup, notesPopup, tmPopup, Spopup, expandNotePopup;

    /**
     * Task last chosen through onNote or onFile; the file, notes and insert-note replies and
     * onDownload all read it, so it must be set before those requests are sent.
     */
    TeamTaskBean tBean;


    /**
     * Routes each reply by request type; a null or empty reply skips the switch, hides the
     * progress dialog and lets the list show emptyView.
     */
    @Override
    public void onResponceRetrive(Constant.REQUESTS Type, String jsonResponse) {
        if (jsonResponse != null
                && !jsonResponse.equalsIgnoreCase("")) {
            switch (Type) {
                // The reply is an array whose element 0 holds the employees under "d" and element
                // 1 holds all tasks under "d"; each task goes to the employee whose ID equals its
                // UserID, ignoring case. For example employees [ID "5"] and tasks [UserID "5",
                // UserID "7"] give that employee one task, and the task for "7" is dropped.
                case GetPendingTeamTaskByDate: {
                    Log.i("TAG", "Responce :== " + jsonResponse);
                    try {
                        JSONArray jsonArray = new JSONArray(jsonResponse);
                        // An element 0 without "d", or with an empty "d", takes the else branch,
                        // which only hides progress and shows a toast.
                        if (jsonArray.getJSONObject(0).has("d")
                                && jsonArray.getJSONObject(0).getJSONArray("d")
                                .length() > 0) {
                            // Cleared before refilling so a repeated reply does not add the same
                            // employees twice.
                            app.getTeamTaskEmpArray().clear();
                            for (int i = 0; i < jsonArray.getJSONObject(0).getJSONArray("d").length(); i++) {
                                TeamEmployeeBean templateBean = new TeamEmployeeBean();
                                JSONObject templateJson = jsonArray
                                        .getJSONObject(0).getJSONArray("d")
                                        .getJSONObject(i);
                                TeamEmployeeBean teamEmployee = (TeamEmployeeBean) parser
                                        .parseJson(templateJson, templateBean);

                                if (jsonArray.getJSONObject(1).has("d")) {
                                    if (jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                        teamEmployee.getTaskArray().clear();
                                        for (int j = 0; j < jsonArray.getJSONObject(1).getJSONArray("d").length(); j++) {
                                            TeamTaskBean tBean = new TeamTaskBean();
                                            JSONObject obj = jsonArray
                                                    .getJSONObject(1)
                                                    .getJSONArray("d")
                                                    .getJSONObject(j);

                                            // The tasks array is scanned once for every employee,
                                            // so the work grows with employees times tasks.
                                            if (teamEmployee.getID()
                                                    .equalsIgnoreCase(
                                                            obj.getString("UserID"))) {
                                                TeamTaskBean taskBean = (TeamTaskBean) parser
                                                        .parseJson(obj, tBean);
                                                teamEmployee.getTaskArray()
                                                        .add(taskBean);
                                            }
                                        }
                                    }
                                }

                                app.getTeamTaskEmpArray().add(teamEmployee);
                            }

                            // The adapter receives this fragment so its row taps come back as
                            // onTaskClick, onNote and onFile.
                            tAdapter = new TeamTaskAdapter(instance);
                            expTeamTask.setAdapter(tAdapter);
                            // Progress is hidden before the list refresh so the dialog does not
                            // cover the new rows.
                            Utils.hideProgressDialog();
                            tAdapter.notifyDataSetChanged();

                        } else {
                            Utils.hideProgressDialog();
                            Utils.showToast("No team task found",
                                    getActivity());
                        }
                    } catch (Exception e) {
                        // A parse error only hides progress, and the list keeps whatever adapter
                        // it had before.
                        Utils.hideProgressDialog();
                        String message = e.getMessage();
                    }
                }
                break;

                // The reply is a flat array of file records that refills the shared file list and
                // opens the file popup for the task stored in tBean.
                case getTaskFile: {
                    Utils.hideProgressDialog();
                    if (jsonResponse != null
                            && !jsonResponse.equalsIgnoreCase("")) {
                        Log.i("TAG", "Responce :== " + jsonResponse);
                        // Cleared before parsing, so a parse failure leaves the shared list empty.
                        app.getMyTaskFileArray().clear();
                        try {
                            JSONArray jsonArray = new JSONArray(jsonResponse);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    TaskFile templateBean = new TaskFile();
                                    JSONObject templateJson = jsonArray
                                            .getJSONObject(i);
                                    TaskFile taskFile = (TaskFile) parser
                                            .parseJson(
                                                    jsonArray.getJSONObject(i),
                                                    templateBean);
                                    app.getMyTaskFileArray().add(taskFile);
                                }

                                // Remembers the master task of the files now on screen, because
                                // onDownloadFile sends this ID with every file download.
                                MasterTaskIdForFiles = tBean.getMasterTaskID();
                                tmPopup = selectFile();
                                // The popup is centred on the screen through the emptyView anchor.
                                if (tmPopup != null)
                                    tmPopup.showAtLocation(emptyView,
                                            Gravity.CENTER, 0, 0);

                                Log.i("TAG", "FileArraySizee :== "
                                        + app.getMyTaskFileArray().size());
                            } else {
                                // An empty array opens no popup; the user only sees the toast.
                                Utils.showToast("No task file found",
                                        getActivity());
                            }
                        } catch (Exception e) {
                            Utils.hideProgressDialog();
                            String message = e.getMessage();
                        }
                    }
                }
                break;

                // The reply is a JSON object whose "filedata" field holds the file in Base64; the
                // decoded bytes go into datadecoded, which DownloadFileFromURL writes under the
                // name stored in namefile by onDownloadFile.
                case getFileForMobile: {
                    if (jsonResponse != null) {
                        Log.i("In getNoteFile", "In getNoteFile Fragment");
                        try {
                            JSONObject jsonobj = new JSONObject(jsonResponse);
                            // Base64.DEFAULT also accepts line breaks inside the encoded text.
                            datadecoded = Base64.decode(jsonobj.getString("filedata"), Base64.DEFAULT);
                            String result = new String(datadecoded);
                            new DownloadFileFromURL(getActivity()).execute(result);

                        } catch (Exception e) {
                            Utils.hideProgressDialog();
                            String message = e.getMessage();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                }
                break;

                // Same decoding and saving path as getFileForMobile, but namefile was set by
                // onDownload for a note attachment.
                case getNoteFile: {
                    if (jsonResponse != null) {
                        Log.i("In getNoteFile", "In getNoteFile Fragment");
                        try {
                            JSONObject jsonobj = new JSONObject(jsonResponse);
                            datadecoded = Base64.decode(jsonobj.getString("filedata"), Base64.DEFAULT);
                            String result = new String(datadecoded);
                            new DownloadFileFromURL(getActivity()).execute(result);

                        } catch (Exception e) {
                            Utils.hideProgressDialog();
                            String message = e.getMessage();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                }
                break;

                // The reply is an object with a "notes" array; the shared note list is refilled
                // and the notes popup is either refreshed in place or built and shown for the task
                // in tBean.
                case getTaskNotes: {
                    Utils.hideProgressDialog();
                    if (jsonResponse != null
                            && !jsonResponse.equalsIgnoreCase("")) {
                        Log.i("TAG", "Responce :== " + jsonResponse);
                        try {
                            JSONObject mainObj = new JSONObject(jsonResponse);
                            JSONArray jsonArray = mainObj
                                    .getJSONArray("notes");
                            // A non-empty array builds the popup with hasNotes true, so the list
                            // is visible rather than the empty-list text.
                            if (jsonArray.length() > 0) {
                                app.getTaskNoteArray().clear();
                                TaskId = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    TaskNotes taskNotes = new TaskNotes();
                                    TaskNotes tNote = (TaskNotes) parser
                                            .parseJson(
                                                    jsonArray.getJSONObject(i),
                                                    taskNotes);
                                    app.getTaskNoteArray().add(tNote);
                                }
                                TaskId = tBean.getTaskID();
                                // The open popup's adapter is bound to the same shared list, so
                                // notifyDataSetChanged is enough to show the refilled notes.
                                if (notesPopup != null && notesPopup.isShowing()) {
                                    tvEmptyList.setVisibility(View.INVISIBLE);
                                    listNotes.setVisibility(View.VISIBLE);
                                    myNoteAdapter.notifyDataSetChanged();
                                } else {
                                    // getIsCompleted decides in SelectNotes whether the input rows
                                    // are shown.
                                    notesPopup = SelectNotes(tBean.getTaskID(),
                                            tBean.getIsCompleted(), true);
                                    if (notesPopup != null)
                                        notesPopup.showAtLocation(emptyView,
                                                Gravity.CENTER, 0, 0);

                                }
                            } else {
                                // With no notes the shared list is emptied, and a new popup is
                                // built with hasNotes false so the empty-list text is shown.
                                app.getTaskNoteArray().clear();
                                TaskId = "";
                                TaskId = tBean.getTaskID();
                                if (notesPopup != null && notesPopup.isShowing()) {
                                    tvEmptyList.setVisibility(View.INVISIBLE);
                                    listNotes.setVisibility(View.VISIBLE);
                                    myNoteAdapter.notifyDataSetChanged();
                                } else {

                                    notesPopup = SelectNotes(tBean.getTaskID(),
                                            tBean.getIsCompleted(), false);
                                    if (notesPopup != null)
                                        notesPopup.showAtLocation(emptyView,
                                                Gravity.CENTER, 0, 0);

                                }
                            }
                        } catch (Exception e) {
                            Utils.hideProgressDialog();
                            String message = e.getMessage();
                        }
                    }
                }
                break;

                // Any non-empty reply counts as success: the attachment fields are cleared so the
                // next note starts without one, then the notes are reloaded, and that reply
                // reopens the notes popup.
                case InsertTaskNotes: {
                    if (jsonResponse != null
                            && !jsonResponse.equalsIgnoreCase("")) {
                        bytes = null;
                        FileName = "";
                        FileType = "";
                        imgDecodableString = "";
                        Utils.showToast("Note inserted successfully",
                                getActivity());
                        // Reloads the notes of the same task, and the getTaskNotes branch displays
                        // them.
                        new TaskCallRequests(instance, true)
                                .getTaskNotes(tBean.getTaskID());
                    } else {
                        Utils.hideProgressDialog();
                    }
                }
                break;

                // Other request types are ignored by this fragment.
                default:
                    break;
            }
        } else {
            // A null or empty reply ends up here whatever the request type was, so every request
            // path closes its progress dialog.
            Utils.hideProgressDialog();
            expTeamTask.setEmptyView(emptyView);
        }
    }

    /**
     * Builds the file popup over the shared file list with FileAdapter as the row adapter; the
     * popup is returned unshown and the caller positions it.
     */
    PopupWindow selectFile() {

        LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(
                R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The activity's linPopup view, when it exists, is passed as the parent for the inflated
        // layout.
        View layout = layoutInflater.inflate(R.layout.custom_task_file_popup,
                viewGroup);
        popup = new PopupWindow(getActivity());
        popup.setContentView(layout);
        popup.setWidth(LayoutParams.WRAP_CONTENT);
        // Height is seven eighths of the display height, for example 1920 px gives 1920 * 3.5 / 4
        // = 1680 px.
        popup.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4));
        popup.setFocusable(true);
        // A background drawable is set so that the focusable popup can be closed by touching
        // outside it or pressing back.
        popup.setBackgroundDrawable(new BitmapDrawable());

        ListView listFiles = (ListView) layout.findViewById(R.id.listFiles);
        FileAdapter fAdapter = new FileAdapter(instance, 0, app
                .getMyTaskFileArray());

        // The list is already loaded when this runs, so the progress indicator in the layout is
        // hidden straight away.
        layout.findViewById(R.id.prg).setVisibility(View.GONE);
        listFiles.setAdapter(fAdapter);

        return popup;
    }

    /**
     * Builds a popup that shows the same note text in both its title and its body; the + "" turns
     * a null text into the word "null" instead of failing.
     */
    PopupWindow ExpandNote(String HtmlText) {
        LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(
                R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_expandnote,
                viewGroup);
        Spopup = new PopupWindow(getActivity());
        Spopup.setContentView(layout);
        Spopup.setWidth(LayoutParams.WRAP_CONTENT);
        Spopup.setHeight(LayoutParams.WRAP_CONTENT);
        Spopup.setFocusable(true);
        Spopup.setBackgroundDrawable(new BitmapDrawable());

        TextView tvNote = (TextView) layout.findViewById(R.id.tvNote);

        TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
        tvNote.setText(HtmlText + "");
        tvTitle.setText(HtmlText + "");

        return Spopup;
    }

    /**
     * Builds the notes popup over the shared note list and keeps its views in fields so later
     * replies can toggle them; it also wires the image, file and mic buttons that choose an
     * attachment and the Save and Reset buttons.
     */
    PopupWindow SelectNotes(String TaskId, String isCompletedTask,
                            boolean hasNotes) {

        LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(
                R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.select_notes_popup,
                viewGroup);
        popup = new PopupWindow(getActivity());
        popup.setContentView(layout);
        popup.setWidth(LayoutParams.FILL_PARENT);
        // Full width, and the same seven-eighths height as the file popup.
        popup.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        listNotes = (ListView) layout.findViewById(R.id.listNotes);
        tvEmptyList = (TextView) layout.findViewById(R.id.tvEmptyList);

        imgImage = (ImageView) layout.findViewById(R.id.imgImage);
        imgMic = (ImageView) layout.findViewById(R.id.imgMic);
        imgFile = (ImageView) layout.findViewById(R.id.imgFile);

        TextView tvSave = (TextView) layout.findViewById(R.id.tvSave);
        TextView tvReset = (TextView) layout.findViewById(R.id.tvReset);
        etNotes = (EditText) layout.findViewById(R.id.etNotes);
        LinearLayout templinearSecond = (LinearLayout) layout
                .findViewById(R.id.linearSecond);
        LinearLayout templinearBottom = (LinearLayout) layout
                .findViewById(R.id.linearBottom);

        // Only "1" hides the input rows, which makes a completed task's notes read-only; any other
        // value shows them.
        if (isCompletedTask.equalsIgnoreCase("1")) {
            templinearBottom.setVisibility(View.GONE);
            templinearSecond.setVisibility(View.GONE);
        } else {
            templinearBottom.setVisibility(View.VISIBLE);
            templinearSecond.setVisibility(View.VISIBLE);
        }

        // hasNotes decides whether the list or the empty-list text is visible when the popup
        // opens.
        if (!hasNotes) {
            tvEmptyList.setVisibility(View.VISIBLE);
            listNotes.setVisibility(View.INVISIBLE);
        } else {
            tvEmptyList.setVisibility(View.INVISIBLE);
            listNotes.setVisibility(View.VISIBLE);
        }

        // Bound to the shared note list, so refills done in onResponceRetrive appear after a
        // notifyDataSetChanged call.
        myNoteAdapter = new MyNotesAdapter(instance,
                R.layout.notes_row, app.getTaskNoteArray());
        listNotes.setAdapter(myNoteAdapter);

        listNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
            }
        });

        // Opens a chooser for any MIME type; the pick comes back to onActivityResult under
        // RESULT_LOAD_FILE.
        imgFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The external storage root, kept as a string, is used as the intent data and
                // later shown in a toast.
                folderPath = "" + Environment.getExternalStorageDirectory();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri uri = Uri.parse(folderPath);
                intent.setDataAndType(uri, "*/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Intent newIntent = Intent.createChooser(intent, "Choose a file");
                startActivityForResult(newIntent, RESULT_LOAD_FILE);
            }
        });

        // Picks from the external image store; the result comes back under RESULT_LOAD_IMG.
        imgImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(i, RESULT_LOAD_IMG);
            }
        });
        // Toggles recording: the first click starts recording to a new path from getFilename, and
        // the next click stops it and loads the recording into bytes as the note's audio
        // attachment.
        imgMic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isStart) {
                    // When the stop helper reports failure, the recording state and mic icon are
                    // reset and the method returns without attaching anything.
                    if (!Utils.stopRecording(myAudioRecorder, getActivity())) {
                        myAudioRecorder = null;
                        isStart = false;
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        return;
                    }
                    // Frees the recorder's native resources; the field is cleared so the next
                    // click starts a fresh recorder.
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                    isStart = false;

                    // Green mic icon marks an audio attachment as selected.
                    imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(file);
                    } catch (Exception e1) {
                        String msg = e1.getMessage();
                    }

                    try {
                        mp.prepare();
                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }

                    // The recording path is what InsertTaskNotes receives as the attachment path.
                    imgDecodableString = file;

                    Log.i("Tag", "Path :" + file);

                    file.replace("/storage", "");

                    try {
                        File fil = new File(file);
                        InputStream inputStream = new FileInputStream(fil);
                        // The recording is copied chunk by chunk into an in-memory buffer, so
                        // bytes ends up with the whole file.
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                        byte[] buffer = new byte[inputStream.available()];
                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteBuffer.write(buffer, 0, len);
                        }
                        inputStream.close();
                        bytes = byteBuffer.toByteArray();

                        System.out.println(" One Recording values is: " + bytes
                                + " \n");

                        // FileType becomes "AudioFiles" only after the read succeeds; if the read
                        // fails, the earlier FileType stays.
                        FileType = "AudioFiles";

                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }

                } else {

                    try {
                        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/recording.3gp";

                        // MediaRecorder requires this order (source, format, encoder, output file,
                        // prepare, start); changing it makes the recorder throw
                        // IllegalStateException.
                        myAudioRecorder = new MediaRecorder();
                        myAudioRecorder
                                .setAudioSource(MediaRecorder.AudioSource.MIC);
                        myAudioRecorder
                                .setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        myAudioRecorder
                                .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        // getFilename also sets the FileName field, so the note's attachment name
                        // comes from the recording.
                        file = getFilename();
                        myAudioRecorder.setOutputFile(file);
                        myAudioRecorder.prepare();
                        myAudioRecorder.start();

                        myAudioRecorder.setOnErrorListener(errorListener);
                        myAudioRecorder.setOnInfoListener(infoListener);
                        // Set only after start succeeds; if any step throws, the flag stays false
                        // and the next click tries to start again.
                        isStart = true;
                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }

                    // Red mic icon shows recording is running; the image and file icons go back to
                    // grey because the audio will be the selected attachment.
                    imgMic.setImageResource(R.drawable.task_notes_mic_red_icon);

                    imgImage.setImageResource(R.drawable.task_notes_image_icon);
                    imgFile.setImageResource(R.drawable.task_notes_file_icon);

                }
            }
        });

        // Saves a note: blank or whitespace-only text is refused with a toast, otherwise the text
        // is cleared, the popup closes and the note is sent with the current attachment fields.
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etNotes.getText().toString().trim().length() == 0) {
                    Utils.showToast("Enter task note", getActivity());
                } else {

                    try {

                        // The untrimmed text is sent, so leading and trailing spaces stay in the
                        // note.
                        String NoteDescription = etNotes.getText().toString();
                        etNotes.setText("");
                        popup.dismiss();

                        // The reply is handled by the InsertTaskNotes branch, which clears the
                        // attachment and reloads the notes.
                        new TaskCallRequests(instance, true)
                                .InsertTaskNotes(tBean.getTaskID(),
                                        NoteDescription, FileName, FileType,
                                        imgDecodableString);

                    } catch (Exception e) {
                        String msg = e.getMessage();
                    }

                }
            }
        });

        // Clears the typed text, the attachment name, type and bytes, and sets all three icons
        // back to grey.
        tvReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                etNotes.setText("");
                FileName = "";
                FileType = "";
                bytes = null;
                imgImage.setImageResource(R.drawable.task_notes_image_icon);
                imgFile.setImageResource(R.drawable.task_notes_file_icon);
                imgMic.setImageResource(R.drawable.task_notes_mic_icon);

            }
        });

        return popup;
    }

    /**
     * External storage root stored by the file button and shown after a file is picked.
     */
    String folderPath;
    /**
     * Latest decoded download, written by onResponceRetrive and read by DownloadFileFromURL on its
     * background thread.
     */
    byte[] datadecoded;

    /**
     * Handles the two pickers; each case checks the request code, RESULT_OK and non-null data
     * again, and a cancelled pick only shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("Data", "Data Result Code :" + requestCode);

        switch (requestCode) {

            case RESULT_LOAD_IMG:

                try {

                    Log.i("Data", "Data :" + data);
                    if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK
                            && null != data) {

                        Log.i("In Image", "In Image");
                        // Green image icon marks an image attachment; the other two icons go back
                        // to grey.
                        imgImage.setImageResource(R.drawable.task_notes_image_icon_green);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);

                        // Get the Image from data

                        Uri selectedImage = data.getData();
                        // Queries the DATA column of the returned content Uri to get the image's
                        // file path; a null cursor throws and the outer catch shows "Something
                        // went wrong".
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Get the cursor
                        Cursor cursor = getActivity().getContentResolver()
                                .query(selectedImage, filePathColumn, null,
                                        null, null);
                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor
                                .getColumnIndex(filePathColumn[0]);
                        imgDecodableString = cursor.getString(columnIndex);
                        cursor.close();

                        // The trimmed path is used only to get the name and extension. For example
                        // "/storage/emulated/0/DCIM/a.b.jpg" gives the name "a.b.jpg", the base
                        // "a.b" and the extension "jpg".
                        String path = imgDecodableString.replace(
                                "/storage", "");
                        String name = new File(path).getName();
                        int len = name.lastIndexOf(".");
                        String filename = "";
                        // A dot at index 0, as in ".nomedia", gives an empty base name instead of
                        // an empty-looking file name.
                        if (len > 0) {
                            filename = name.substring(0, len);
                        }
                        String Extension = "";
                        int indexend = path.lastIndexOf('.');
                        if (indexend > 0) {
                            Extension = path
                                    .substring(indexend + 1);
                        }

                        // FileType is set only for these image extensions; any other extension
                        // leaves the previous FileType in place.
                        if (Extension.equalsIgnoreCase("jpg")
                                || Extension.equalsIgnoreCase("jpeg")
                                || Extension.equalsIgnoreCase("png")
                                || Extension.equalsIgnoreCase("gif")
                                || Extension.equalsIgnoreCase("dib")
                                || Extension.equalsIgnoreCase("bmp")
                                || Extension.equalsIgnoreCase("tif")
                                || Extension.equalsIgnoreCase("tiff")) {
                            FileType = "ImageFiles";
                        }

                        // With no dot at all, for example "photo", both parts are empty and
                        // FileName becomes ".".
                        FileName = filename + "." + Extension;
                        Utils.showToast("File Name :" + FileName, getActivity());
                        // Queries the path again, decodes the image, and re-encodes it as JPEG
                        // into bytes; an image that cannot be decoded returns null, and the inner
                        // catch leaves bytes unchanged.
                        try {
                            // Get the Image from data
                            Uri selectedImage1 = data.getData();
                            String[] filePathColumn1 = {MediaStore.Images.Media.DATA};

                            // Get the cursor
                            Cursor cursor1 = getActivity().getContentResolver()
                                    .query(selectedImage1, filePathColumn1, null,
                                            null, null);
                            // Move to first row
                            cursor1.moveToFirst();

                            int columnIndex1 = cursor1
                                    .getColumnIndex(filePathColumn1[0]);
                            String imagePath = cursor1
                                    .getString(columnIndex1);
                            cursor1.close();

                            Bitmap bitmap22 = BitmapFactory
                                    .decodeFile(imagePath);
                            int w = bitmap22.getWidth();
                            int h = bitmap22.getHeight();
                            Matrix mtx = new Matrix();
                            // A rotation of 0 leaves the matrix as identity, so createBitmap gives
                            // an unrotated copy.
                            mtx.postRotate(0);
                            // Rotating Bitmap
                            Bitmap rotatedBMP = Bitmap.createBitmap(bitmap22, 0, 0, w, h, mtx, true);


                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Quality 100 is the highest JPEG setting; PNG or GIF input also ends
                            // up as JPEG bytes, while FileName keeps the original extension.
                            rotatedBMP.compress(
                                    Bitmap.CompressFormat.JPEG,
                                    100, stream);
                            bytes = stream.toByteArray();

                            System.out.println(" One Image values is: " + bytes
                                    + " \n");

                        } catch (Exception e) {
                            String msg = e.getMessage();
                        }

                    } else {
                        Utils.showToast("You haven't picked Image", getActivity());
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    // A duration of 1 is the value of Toast.LENGTH_LONG.
                    Toast.makeText(getActivity(), "Something went wrong", 1).show();

                }

                break;

            // Handles a file from the chooser: only the path, name and type are recorded and bytes
            // is left as it was, and the orange file icon marks the selection.
            case RESULT_LOAD_FILE:

                Log.i("Tag", "In Result_load_file Case");
                try {
                    if (requestCode == RESULT_LOAD_FILE && resultCode == RESULT_OK
                            && null != data) {

                        imgImage.setImageResource(R.drawable.task_notes_image_icon);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon_orange);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        Utils.showToast("Folder Path :" + folderPath, getActivity());
                        // Set to the storage root first, then replaced below by the path read from
                        // the cursor.
                        imgDecodableString = folderPath;

                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Get the cursor
                        Cursor cursor = getActivity().getContentResolver()
                                .query(selectedImage, filePathColumn, null,
                                        null, null);
                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor
                                .getColumnIndex(filePathColumn[0]);
                        imgDecodableString = cursor.getString(columnIndex);
                        Log.i("Path", "Path of File is" + imgDecodableString);
                        cursor.close();

                        String path = imgDecodableString.replace(
                                "/storage", "");
                        String name = new File(path).getName();
                        int len = name.lastIndexOf(".");
                        String filename = "";
                        if (len > 0) {
                            filename = name.substring(0, len);
                        }
                        String Extension = "";
                        int indexend = path.lastIndexOf('.');
                        if (indexend > 0) {
                            Extension = path
                                    .substring(indexend + 1);
                        }
                        // Uses the fragment's own CheckFile, which gives finer categories than the
                        // download one; for example "report.PDF" gives "PDFFiles".
                        FileType = CheckFile(Extension);
                        FileName = filename + "." + Extension;

                    } else {
                        Toast.makeText(getActivity(),
                                "You haven't picked File", 1).show();
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    Toast.makeText(getActivity(), "Something went wrong", 1).show();

                }

                break;
        }

        // The super call runs after either case so the result still reaches the framework's
        // handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Path of the current or last recording, static so every instance of the fragment sees the
     * same value.
     */
    static String file;

    /**
     * Makes sure the recording folder exists, stores a timestamped name in FileName and returns
     * the full path for the recorder.
     */
    private String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);

        if (!file.exists()) {
            file.mkdirs();
        }

        FileName = (System.currentTimeMillis() + AUDIO_RECORDER_FILE_EXT_3GP);
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + AUDIO_RECORDER_FILE_EXT_3GP);
    }

    /**
     * Shows the recorder's error codes what and extra as a short toast.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Toast.makeText(getActivity(),
                    "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the recorder's info codes, such as limit warnings, as a short toast.
     */
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Toast.makeText(getActivity(),
                    "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Stores the tapped task so the getTaskNotes and InsertTaskNotes branches know which task the
     * notes belong to, then requests its notes.
     */
    @Override
    public void onNote(TeamTaskBean tBean) {
        this.tBean = tBean;
        new TaskCallRequests(instance, true)
                .getTaskNotes(this.tBean.getTaskID());

    }

    /**
     * Opens the task detail screen with the group and child indices, the source tag and the
     * employee's name; request code 0 matches no case in onActivityResult, so its result only
     * reaches super.
     */
    @Override
    public void onTaskClick(int groupPosition, int childPosition, Point p) {

        childPos = childPosition;

        TeamEmployeeBean teamBean = app.getTeamTaskEmpArray().get(groupPosition);
        String name = teamBean.getName();

        Log.i("Pos", "POS : " + groupPosition + " : " + childPosition + name);

        Intent intent = new Intent(getActivity(),
                TaskDetailActivity.class);
        intent.putExtra("child", childPos);
        intent.putExtra("group", groupPosition);
        intent.putExtra("from", "TeamPendingTaskFragment");
        intent.putExtra("name", name);
        startActivityForResult(intent, 0);

    }

    /**
     * Stores the task and asks for the files of its master task and user; the getTaskFile branch
     * shows them.
     */
    @Override
    public void onFile(TeamTaskBean tBean) {
        this.tBean = tBean;

        Log.i("MasterTask Id :", "MasterTask Id :" + this.tBean.getMasterTaskID());
        new TaskCallRequests(instance, true)
                .getTaskFile(
                        this.tBean.getMasterTaskID(),
                        this.tBean.getUserID());
    }

    @Override
    public void onMenuClick(int groupPosition, int childPosition, Point p) {

    }

    /**
     * Starts the download of a file from the file popup. The extension chooses the WMS subfolder
     * that is checked first, for example "plan.docx" gives Files and so WMS/Files/plan.docx; a
     * file already there only shows a toast, and an "Unknown File" category does nothing.
     */
    @Override
    public void onDownloadFile(String name, String id) {

        int len = name.lastIndexOf('.');
        String Extension = "";
        if (len > 0)
            Extension = name.substring(len + 1);

        String _str = CheckDownloadFileExtension(Extension);
        if (_str.equalsIgnoreCase("Files")) {
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .getPath() + "/WMS";
            File folder = new File(extStorageDirectory, "Files");
            File file = new File(folder, name);
            if (file.exists()) {
                Utils.showToast("This file Already available in your Memory", getActivity());

            } else {
                // namefile must be set before the request because the background writer reads it
                // when the reply arrives.
                namefile = name;
                new TaskCallRequests(instance, true)
                        .GetFileForMobile(MasterTaskIdForFiles, id); // MasterTaskID,FileID
            }
        } else if (_str.equalsIgnoreCase("ImageFiles")) {
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .getPath() + "/WMS";
            File folder = new File(extStorageDirectory, "Images");
            File file = new File(folder, name);
            if (file.exists()) {
                Utils.showToast("This file Already available in your Memory", getActivity());

            } else {
                namefile = name;
                new TaskCallRequests(instance, true)
                        .GetFileForMobile(MasterTaskIdForFiles, id); // MasterTaskID,FileID
            }
        } else if (_str.equalsIgnoreCase("AudioFiles")) {
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .getPath() + "/WMS";
            File folder = new File(extStorageDirectory, "Audio");
            File file = new File(folder, name);
            if (file.exists()) {
                Utils.showToast("This file Already available in your Memory", getActivity());

            } else {
                namefile = name;
                new TaskCallRequests(instance, true)
                        .GetFileForMobile(MasterTaskIdForFiles, id); // MasterTaskID,FileID
            }
        } else if (_str.equalsIgnoreCase("VideoFiles")) {
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .getPath() + "/WMS";
            File folder = new File(extStorageDirectory, "Videos");
            File file = new File(folder, name);
            if (file.exists()) {
                Utils.showToast("This file Already available in your Memory", getActivity());

            } else {
                namefile = name;
                new TaskCallRequests(instance, true)
                        .GetFileForMobile(MasterTaskIdForFiles, id); // MasterTaskID,FileID
            }
        }

    }

    /**
     * Name under which the next download is saved, set by onDownload or onDownloadFile and read in
     * doInBackground.
     */
    String namefile;

    /**
     * Background task that writes datadecoded to a file under a WMS folder on external storage, in
     * a subfolder chosen by extension, shows progress in pDialog and then asks the system to open
     * the saved file.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * These subfolder names must stay the same as the ones onDownloadFile checks, or the
         * already-downloaded check and the write would point at different folders.
         */
        private static final String WMS_FOLDER = "WMS";
        private static final String FILE_FOLDER = "Files";
        private static final String IMAGE_FOLDER = "Images";
        private static final String AUDIO_FOLDER = "Audio";
        private static final String VIDEO_FOLDER = "Videos";
        private Context mContext;
        /**
         * Holds the category of the current download and hides the fragment field of the same name
         * inside this class.
         */
        String FileType = "";

        DownloadFileFromURL(Context context) {
            mContext = context;
        }

        /**
         * Resolves a name inside dir and throws if its canonical path falls outside dir. For
         * example "../x" is rejected, and the trailing separator means a dir "/a/Files" does not
         * accept "/a/FilesX/y"; the throw is caught in doInBackground, so nothing is written.
         */
        private File fileInFolder(File dir, String name) throws IOException {
            File target = new File(dir, name);
            String base = dir.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(base)) {
                throw new IOException("Invalid file name: " + name);
            }
            return target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread, so the progress dialog is created before the background work
            // starts.
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                downloadFileName = filename;
                downloadFileName = namefile;
                // The saved file always takes the name in namefile.
                String fileName = downloadFileName;

                // For a ByteArrayInputStream, available() is the full payload length, so
                // fileLength is the denominator for the percentage; an empty payload reads -1 at
                // once and never divides by zero.
                InputStream input = new ByteArrayInputStream(datadecoded);

                int fileLength = input.available();

                input = new BufferedInputStream(input, 8192);

                String Extension = "";
                int indexend = fileName.lastIndexOf('.');
                if (indexend > 0) {
                    Extension = fileName.substring(indexend + 1);
                }
                Log.i("Extension of File is:", "Extension of File is:" + Extension);
                // Inside this class the call resolves to the inner CheckFile, which gives the
                // coarse categories Files, ImageFiles, AudioFiles, VideoFiles or Unknown File; for
                // example "song.ogg" gives AudioFiles.
                FileType = CheckFile(Extension);
                Log.i("FileType of File is:", "FileType of File is:" + FileType);

                String extStorageDirectory = Environment.getExternalStorageDirectory()
                        .getPath();
                // Creates the WMS root if it is missing; the subfolders are created in their
                // branches.
                File folder = new File(extStorageDirectory, WMS_FOLDER);
                if (!folder.exists())
                    folder.mkdirs();

                File wallpaperDirectory = null;
                File downloadedFile = null;

                long total = 0;

                // The four category branches run the same 1 KB copy loop into different
                // subfolders, and an unknown category is written straight into WMS.
                if (FileType.equalsIgnoreCase("Files")) {
                    wallpaperDirectory = new File(folder, FILE_FOLDER);
                    // have the object build the directory structure, if needed.
                    if (!wallpaperDirectory.exists())
                        wallpaperDirectory.mkdirs();

                    // create a File object for the output file
                    downloadedFile = fileInFolder(wallpaperDirectory, fileName);
                    OutputStream output = new FileOutputStream(downloadedFile);

                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    while ((len1 = input.read(buffer)) != -1) {
                        total += len1;
                        // publishing the progress....
                        publishProgress("" + (int) (total * 100 / fileLength));
                        output.write(buffer, 0, len1);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();

                } else if (FileType.equalsIgnoreCase("ImageFiles")) {
                    wallpaperDirectory = new File(folder, IMAGE_FOLDER);
                    // have the object build the directory structure, if needed.
                    if (!wallpaperDirectory.exists())
                        wallpaperDirectory.mkdirs();

                    // create a File object for the output file
                    downloadedFile = fileInFolder(wallpaperDirectory, fileName);
                    OutputStream output = new FileOutputStream(downloadedFile);

                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    while ((len1 = input.read(buffer)) != -1) {
                        total += len1;
                        // publishing the progress....
                        publishProgress("" + (int) (total * 100 / fileLength));
                        output.write(buffer, 0, len1);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else if (FileType.equalsIgnoreCase("AudioFiles")) {
                    wallpaperDirectory = new File(folder, AUDIO_FOLDER);
                    // have the object build the directory structure, if needed.
                    if (!wallpaperDirectory.exists())
                        wallpaperDirectory.mkdirs();

                    // create a File object for the output file
                    downloadedFile = fileInFolder(wallpaperDirectory, fileName);
                    OutputStream output = new FileOutputStream(downloadedFile);

                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    while ((len1 = input.read(buffer)) != -1) {
                        total += len1;
                        // publishing the progress....
                        publishProgress("" + (int) (total * 100 / fileLength));
                        output.write(buffer, 0, len1);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else if (FileType.equalsIgnoreCase("VideoFiles")) {
                    wallpaperDirectory = new File(folder, VIDEO_FOLDER);
                    // have the object build the directory structure, if needed.
                    if (!wallpaperDirectory.exists())
                        wallpaperDirectory.mkdirs();

                    // create a File object for the output file
                    downloadedFile = fileInFolder(wallpaperDirectory, fileName);
                    OutputStream output = new FileOutputStream(downloadedFile);

                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    while ((len1 = input.read(buffer)) != -1) {

                        total += len1;
                        // publishing the progress....
                        publishProgress("" + (int) (total * 100 / fileLength));
                        output.write(buffer, 0, len1);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else {
                    // create a File object for the output file
                    downloadedFile = fileInFolder(folder, fileName);
                    OutputStream output = new FileOutputStream(downloadedFile);

                    byte[] buffer = new byte[1024];
                    int len1 = 0;

                    while ((len1 = input.read(buffer)) != -1) {

                        total += len1;
                        // publishing the progress....
                        publishProgress("" + (int) (total * 100 / fileLength));
                        output.write(buffer, 0, len1);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }
                // The MIME type comes from the extension and is null when the map does not know
                // it.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Extension);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(downloadedFile), mimeType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                                                //required because not running from an Activity class
                try {
                    // A file type with no app to open it only shows a toast; the file stays saved.
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.getMessage();
                    Utils.showToast("No handler for this type of file.", mContext);
                }

                Utils.hideProgressDialog();

            } catch (Exception e) {
                String mess = e.getMessage();
            }
            return null;
        }

        /**
         * Runs on the UI thread and turns the published percentage string back into the dialog's
         * progress.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Closes the progress dialog once the background work has finished, whether it succeeded
         * or failed.
         */
        @Override
        protected void onPostExecute(String file_url) {

            dismissDialog(progress_bar_type);
        }

        /**
         * Coarse categories for saving: documents, office files, web pages and archives are all
         * "Files"; its lists are the same as CheckDownloadFileExtension's, so the save folder and
         * the already-downloaded check agree.
         */
        String CheckFile(String Extension) {
            String _str = "";
            if (Extension.equalsIgnoreCase("txt") || Extension.equalsIgnoreCase("rtf")
                    || Extension.equalsIgnoreCase("doc") || Extension.equalsIgnoreCase("docx")
                    || Extension.equalsIgnoreCase("dotm") || Extension.equalsIgnoreCase("docm")
                    || Extension.equalsIgnoreCase("dotx") || Extension.equalsIgnoreCase("dotx")
                    || Extension.equalsIgnoreCase("xml") || Extension.equalsIgnoreCase("pdf")

                    || Extension.equalsIgnoreCase("pptx") || Extension.equalsIgnoreCase("ppt")
                    || Extension.equalsIgnoreCase("pptm") || Extension.equalsIgnoreCase("potx")
                    || Extension.equalsIgnoreCase("potm") || Extension.equalsIgnoreCase("pot")
                    || Extension.equalsIgnoreCase("ppsx") || Extension.equalsIgnoreCase("ppsm")
                    || Extension.equalsIgnoreCase("pps")

                    || Extension.equalsIgnoreCase("xls") || Extension.equalsIgnoreCase("xlsx")
                    || Extension.equalsIgnoreCase("xlsm") || Extension.equalsIgnoreCase("xlsb")

                    || Extension.equalsIgnoreCase("mht") || Extension.equalsIgnoreCase("mhtml")
                    || Extension.equalsIgnoreCase("htm") || Extension.equalsIgnoreCase("html")

                    || Extension.equalsIgnoreCase("zip") || Extension.equalsIgnoreCase("sitx")
                    || Extension.equalsIgnoreCase("7z") || Extension.equalsIgnoreCase("rar")
                    || Extension.equalsIgnoreCase("iso") || Extension.equalsIgnoreCase("gz")
                    || Extension.equalsIgnoreCase("war") || Extension.equalsIgnoreCase("zix")) {

                _str = "Files";
            } else if (Extension.equalsIgnoreCase("jpg") || Extension.equalsIgnoreCase("jpeg")
                    || Extension.equalsIgnoreCase("png") || Extension.equalsIgnoreCase("gif")
                    || Extension.equalsIgnoreCase("dib") || Extension.equalsIgnoreCase("bmp")
                    || Extension.equalsIgnoreCase("tif") || Extension.equalsIgnoreCase("tiff")) {
                _str = "ImageFiles";
            } else if (Extension.equalsIgnoreCase("amr") || Extension.equalsIgnoreCase("mp3")
                    || Extension.equalsIgnoreCase("m4a") || Extension.equalsIgnoreCase("wav")
                    || Extension.equalsIgnoreCase("wma") || Extension.equalsIgnoreCase("aac")
                    || Extension.equalsIgnoreCase("mid") || Extension.equalsIgnoreCase("miti")
                    || Extension.equalsIgnoreCase("asf") || Extension.equalsIgnoreCase("ogg")
                ) {
                _str = "AudioFiles";
            } else if (Extension.equalsIgnoreCase("wmv") || Extension.equalsIgnoreCase("flv")
                    || Extension.equalsIgnoreCase("vob") || Extension.equalsIgnoreCase("mkv")
                    || Extension.equalsIgnoreCase("avi") || Extension.equalsIgnoreCase("mp4")
                    || Extension.equalsIgnoreCase("m4v") || Extension.equalsIgnoreCase("mp4v")
                    || Extension.equalsIgnoreCase("3gp") || Extension.equalsIgnoreCase("3gpp")
                    || Extension.equalsIgnoreCase("3g2") || Extension.equalsIgnoreCase("3gp2")
                    || Extension.equalsIgnoreCase("mov") || Extension.equalsIgnoreCase("mpg")
                    || Extension.equalsIgnoreCase("mpeg") || Extension.equalsIgnoreCase("dat")
                ) {
                _str = "VideoFiles";
            } else {
                _str = "Unknown File";
            }
            return _str;

        }
    }

    /**
     * Finer categories sent as the note's FileType; for example "xlsx" gives "ExcelFiles" and
     * "zip" gives "CompressedFiles", while "ogg" is not in the audio list here and gives "Unknown
     * File".
     */
    String CheckFile(String Extension) {
        String _str = "";
        if (Extension.equalsIgnoreCase("txt") || Extension.equalsIgnoreCase("rtf")) {
            _str = "TextFiles";
        } else if (Extension.equalsIgnoreCase("pdf")) {
            _str = "PDFFiles";
        } else if (Extension.equalsIgnoreCase("doc") || Extension.equalsIgnoreCase("docx")
                || Extension.equalsIgnoreCase("dotm") || Extension.equalsIgnoreCase("docm")
                || Extension.equalsIgnoreCase("dotx") || Extension.equalsIgnoreCase("dotx")
                || Extension.equalsIgnoreCase("xml")) {
            _str = "WordFiles";
        } else if (Extension.equalsIgnoreCase("pptx") || Extension.equalsIgnoreCase("ppt")
                || Extension.equalsIgnoreCase("pptm") || Extension.equalsIgnoreCase("potx")
                || Extension.equalsIgnoreCase("potm") || Extension.equalsIgnoreCase("pot")
                || Extension.equalsIgnoreCase("ppsx") || Extension.equalsIgnoreCase("ppsm")
                || Extension.equalsIgnoreCase("pps")) {
            _str = "PPTFiles";
        } else if (Extension.equalsIgnoreCase("xls") || Extension.equalsIgnoreCase("xlsx")
                || Extension.equalsIgnoreCase("xlsm") || Extension.equalsIgnoreCase("xlsb")) {
            _str = "ExcelFiles";
        } else if (Extension.equalsIgnoreCase("jpg") || Extension.equalsIgnoreCase("jpeg")
                || Extension.equalsIgnoreCase("png") || Extension.equalsIgnoreCase("gif")
                || Extension.equalsIgnoreCase("dib") || Extension.equalsIgnoreCase("bmp")
                || Extension.equalsIgnoreCase("tif") || Extension.equalsIgnoreCase("tiff")) {
            _str = "ImageFiles";
        } else if (Extension.equalsIgnoreCase("amr") || Extension.equalsIgnoreCase("mp3")
                || Extension.equalsIgnoreCase("m4a") || Extension.equalsIgnoreCase("wav")
                || Extension.equalsIgnoreCase("wma") || Extension.equalsIgnoreCase("aac")
                || Extension.equalsIgnoreCase("mid") || Extension.equalsIgnoreCase("miti")
                || Extension.equalsIgnoreCase("asf") || Extension.equalsIgnoreCase("amr")
            ) {
            _str = "AudioFiles";
        } else if (Extension.equalsIgnoreCase("wmv") || Extension.equalsIgnoreCase("flv")
                || Extension.equalsIgnoreCase("vob") || Extension.equalsIgnoreCase("mkv")
                || Extension.equalsIgnoreCase("avi") || Extension.equalsIgnoreCase("mp4")
                || Extension.equalsIgnoreCase("m4v") || Extension.equalsIgnoreCase("mp4v")
                || Extension.equalsIgnoreCase("3gp") || Extension.equalsIgnoreCase("3gpp")
                || Extension.equalsIgnoreCase("3g2") || Extension.equalsIgnoreCase("3gp2")
                || Extension.equalsIgnoreCase("mov") || Extension.equalsIgnoreCase("mpg")
                || Extension.equalsIgnoreCase("mpeg") || Extension.equalsIgnoreCase("dat")
            ) {
            _str = "VideoFiles";
        } else if (Extension.equalsIgnoreCase("mht") || Extension.equalsIgnoreCase("mhtml")
                || Extension.equalsIgnoreCase("htm") || Extension.equalsIgnoreCase("html")) {
            _str = "WebFiles";
        } else if (Extension.equalsIgnoreCase("zip") || Extension.equalsIgnoreCase("sitx")
                || Extension.equalsIgnoreCase("7z") || Extension.equalsIgnoreCase("rar")
                || Extension.equalsIgnoreCase("iso") || Extension.equalsIgnoreCase("gz")
                || Extension.equalsIgnoreCase("war") || Extension.equalsIgnoreCase("zix")
            ) {
            _str = "CompressedFiles";
        } else {
            _str = "Unknown File";
        }
        return _str;
    }

    /**
     * Used by onDownloadFile to find the folder a file would already be in; its lists must match
     * the inner CheckFile, which picks the folder the file is actually written to.
     */
    String CheckDownloadFileExtension(String Extension) {
        String _str = "";
        if (Extension.equalsIgnoreCase("txt") || Extension.equalsIgnoreCase("rtf")
                || Extension.equalsIgnoreCase("doc") || Extension.equalsIgnoreCase("docx")
                || Extension.equalsIgnoreCase("dotm") || Extension.equalsIgnoreCase("docm")
                || Extension.equalsIgnoreCase("dotx") || Extension.equalsIgnoreCase("dotx")
                || Extension.equalsIgnoreCase("xml") || Extension.equalsIgnoreCase("pdf")

                || Extension.equalsIgnoreCase("pptx") || Extension.equalsIgnoreCase("ppt")
                || Extension.equalsIgnoreCase("pptm") || Extension.equalsIgnoreCase("potx")
                || Extension.equalsIgnoreCase("potm") || Extension.equalsIgnoreCase("pot")
                || Extension.equalsIgnoreCase("ppsx") || Extension.equalsIgnoreCase("ppsm")
                || Extension.equalsIgnoreCase("pps")

                || Extension.equalsIgnoreCase("xls") || Extension.equalsIgnoreCase("xlsx")
                || Extension.equalsIgnoreCase("xlsm") || Extension.equalsIgnoreCase("xlsb")

                || Extension.equalsIgnoreCase("mht") || Extension.equalsIgnoreCase("mhtml")
                || Extension.equalsIgnoreCase("htm") || Extension.equalsIgnoreCase("html")

                || Extension.equalsIgnoreCase("zip") || Extension.equalsIgnoreCase("sitx")
                || Extension.equalsIgnoreCase("7z") || Extension.equalsIgnoreCase("rar")
                || Extension.equalsIgnoreCase("iso") || Extension.equalsIgnoreCase("gz")
                || Extension.equalsIgnoreCase("war") || Extension.equalsIgnoreCase("zix")) {

            _str = "Files";
        } else if (Extension.equalsIgnoreCase("jpg") || Extension.equalsIgnoreCase("jpeg")
                || Extension.equalsIgnoreCase("png") || Extension.equalsIgnoreCase("gif")
                || Extension.equalsIgnoreCase("dib") || Extension.equalsIgnoreCase("bmp")
                || Extension.equalsIgnoreCase("tif") || Extension.equalsIgnoreCase("tiff")) {
            _str = "ImageFiles";
        } else if (Extension.equalsIgnoreCase("amr") || Extension.equalsIgnoreCase("mp3")
                || Extension.equalsIgnoreCase("m4a") || Extension.equalsIgnoreCase("wav")
                || Extension.equalsIgnoreCase("wma") || Extension.equalsIgnoreCase("aac")
                || Extension.equalsIgnoreCase("mid") || Extension.equalsIgnoreCase("miti")
                || Extension.equalsIgnoreCase("asf") || Extension.equalsIgnoreCase("ogg")
            ) {
            _str = "AudioFiles";
        } else if (Extension.equalsIgnoreCase("wmv") || Extension.equalsIgnoreCase("flv")
                || Extension.equalsIgnoreCase("vob") || Extension.equalsIgnoreCase("mkv")
                || Extension.equalsIgnoreCase("avi") || Extension.equalsIgnoreCase("mp4")
                || Extension.equalsIgnoreCase("m4v") || Extension.equalsIgnoreCase("mp4v")
                || Extension.equalsIgnoreCase("3gp") || Extension.equalsIgnoreCase("3gpp")
                || Extension.equalsIgnoreCase("3g2") || Extension.equalsIgnoreCase("3gp2")
                || Extension.equalsIgnoreCase("mov") || Extension.equalsIgnoreCase("mpg")
                || Extension.equalsIgnoreCase("mpeg") || Extension.equalsIgnoreCase("dat")
            ) {
            _str = "VideoFiles";
        } else {
            _str = "Unknown File";
        }
        return _str;

    }

    /**
     * Downloads a note attachment for the task in tBean; only a non-empty name sends the request,
     * and the getNoteFile branch saves the reply.
     */
    @Override
    public void onDownload(String filename, String noteFileID) {
        String str_filename = filename;
        if (!str_filename.equalsIgnoreCase("") && !str_filename.equalsIgnoreCase(null)) {

            Log.i("TaskID", "TaskID :" + tBean.getTaskID());
            // Stored before the request so the background writer saves under this name.
            namefile = filename;
            new TaskCallRequests(instance, true)
                    .getNoteFile(tBean.getTaskID(), noteFileID);

        }
    }

    String filename;
    /**
     * Static name of the file being written, assigned in doInBackground.
     */
    static String downloadFileName = "";
    /**
     * Id of the only dialog that showDialog builds.
     */
    static final int progress_bar_type = 0;
    /**
     * Static dialog shared by showDialog, onProgressUpdate and dismissDialog, so it holds
     * whichever download started last.
     */
    static ProgressDialog pDialog;


    /**
     * Builds and shows a horizontal progress dialog running from 0 to 100 that the user can
     * cancel; any id other than progress_bar_type returns null and shows nothing.
     */
    Dialog showDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(getActivity());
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

    /**
     * Ignores the id and dismisses the current pDialog.
     */
    private void dismissDialog(int id) {
        pDialog.dismiss();
    }

    /**
     * Sets the title and clears the menu so no action bar items are shown while this fragment is
     * active.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getActionBar().setTitle(
                Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Pending Tasks</font>"));
        menu.clear();
    }

    /**
     * Called from the notes list to show a note's full text in a popup centred on the screen.
     */
    @Override
    public void onExpand(String HtmlText) {
        expandNotePopup = ExpandNote(HtmlText);
        if (expandNotePopup != null)
            expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onDelete(String NoteID) {

    }

}
