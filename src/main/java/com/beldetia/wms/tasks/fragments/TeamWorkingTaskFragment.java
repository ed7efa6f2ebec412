/*
 * Shows the team's current working tasks, grouped by employee, in an expandable list, and lets the
 * user open each task's files and notes in popup windows. Every server call goes through
 * TaskCallRequests with this fragment as the listener, and onResponceRetrive dispatches each reply
 * by its request type. Because of that, the row callbacks onFile, onNote, onDownload and
 * onDownloadFile must set tBean or namefile before their reply arrives. A note can carry an
 * attachment from the gallery, a file picker or a microphone recording; its path, name and type
 * wait in shared fields until Save sends them or Reset clears them. Downloaded attachments arrive
 * as Base64, are decoded into datadecoded, and DownloadFileFromURL writes them under a WMS folder
 * on external storage and opens them in a viewer app.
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
import android.view.WindowManager;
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
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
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
 * The fragment listens for network replies and for row actions. TeamTaskAdapter, FileAdapter and
 * MyNotesAdapter are all built with this fragment, which implements the listener interfaces whose
 * callbacks are onTaskClick, onFile, onNote, onDownloadFile, onDownload, onExpand and the empty
 * onMenuClick and onDelete.
 */
public class TeamWorkingTaskFragment extends Fragment implements SOAPRequestListner, TeamTaskFragListner, FileActionListner, NotesActionListner
{
    ExpandableListView expTeamTask;
    App app;
    /**
     * popup is reassigned by both selectFile and SelectNotes, so it refers to whichever of those
     * two windows was built last. Spopup holds the window from ExpandNote.
     */
    PopupWindow popup, Spopup, expandNotePopup;
    PopupWindow notesPopup, tmPopup;

    /**
     * Replaced with a new adapter each time a team task list arrives; it reads its groups from
     * app.getTeamTaskEmpArray().
     */
    TeamTaskAdapter tAdapter;
    JsonParserUniversal parser;
    /**
     * Task row last acted on, set by onNote and onFile. The notes, file and insert-note reply
     * handlers, Save and onDownload read its task ID or master task ID, so it must be set before
     * those run.
     */
    public TeamTaskBean tBean;
    /**
     * Master task ID copied from tBean when a file list arrives. onDownloadFile sends it with the
     * file ID, so downloads refer to the task whose file popup was opened last.
     */
    String MasterTaskIdForFiles = "";
    RobottoTextView emptyView;
    TeamWorkingTaskFragment instance;
    /**
     * Task ID of the notes currently loaded, rewritten from tBean each time a notes reply is
     * handled.
     */
    String TaskId = "";
    int childPos;

    MyNotesAdapter myNoteAdapter;
    ListView listNotes;
    TextView tvEmptyList;
    ImageView imgImage, imgMic, imgFile;
    EditText etNotes;
    /**
     * Pending note attachment. imgDecodableString is its local path, FileName is the name sent to
     * the server and FileType is a category label; Save sends all three and InsertTaskNotes
     * success or Reset clears the name and type.
     */
    String imgDecodableString, FileType = "", FileName = "";
    /**
     * Raw bytes of the pending attachment, filled from a JPEG re-encode of a picked image or from
     * the recorded audio file, and cleared on Reset or after a successful insert.
     */
    byte[] bytes;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. RESULT_OK
     * mirrors the platform value -1 for a successful pick.
     */
    final int RESULT_LOAD_IMG = 1, RESULT_LOAD_FILE = 2;
    static final int RESULT_OK = -1;
    /**
     * namefile is the name a downloaded file is saved under; onDownloadFile and onDownload set it
     * before requesting the data. folderPath is the external storage root shown when a file is
     * picked.
     */
    String filename, folderPath, namefile;
    /**
     * Decoded bytes of the last downloaded file. DownloadFileFromURL reads this field directly, so
     * it must be assigned before the task executes.
     */
    byte[] datadecoded;
    /**
     * These static fields are shared by every instance of this fragment. pDialog is the progress
     * dialog created in showDialog and updated by the download task, and file is the path of the
     * recording in progress.
     */
    static String downloadFileName = "";
    static ProgressDialog pDialog;
    static final int progress_bar_type = 0;
    static String file;
    /**
     * Folder under external storage for recordings, and the suffix given to each recording's name.
     */
    static final String AUDIO_RECORDER_FOLDER = "ExampleCoAudio";
    static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";
    MediaRecorder myAudioRecorder;
    String outputFile = null;
    /**
     * True between a successful recorder start and the next mic tap; the mic listener uses it to
     * choose between starting and stopping.
     */
    boolean isStart = false;
    public TeamWorkingTaskFragment()
    {
    }

    /**
     * Creates a fragment with no arguments; all state is built in onCreateView.
     */
    public static TeamWorkingTaskFragment newInstance()
    {
        return new TeamWorkingTaskFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sets the action bar title as white HTML text. The same title is applied again in
        // onCreateView, onResume and setUserVisibleHint so it reappears whenever the page returns.
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Current Working Tasks</font>"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_team_task, container, false);
        // Enables onCreateOptionsMenu, which clears this fragment's menu and retitles the bar.
        setHasOptionsMenu(true);

        app = App.getInstance();
        parser = new JsonParserUniversal();
        // Kept so that the anonymous listeners and the request callbacks can refer to the
        // fragment.
        instance = this;
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Current Working Tasks</font>"));
        expTeamTask = (ExpandableListView) rootView.findViewById(R.id.evTeamTask);
        expTeamTask.setDividerHeight(2);
        // setDivider resets the divider height from the drawable, which is zero for null, so the
        // 2-pixel height is set again afterwards to keep the gap between groups.
        expTeamTask.setDivider(null);
        expTeamTask.setDividerHeight(2);

        emptyView = (RobottoTextView) rootView.findViewById(R.id.emptyElement);

        // Loads the team task list as soon as the view exists; the reply is handled under
        // getTeamTaskByDate in onResponceRetrive.
        new TaskCallRequests(instance, true).getTeamTaskByDate();

        App.fragmentRegister.register(this, "Team Current Working Tasks");
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Current Working Tasks</font>"));
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        instance.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Current Working Tasks</font>"));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // While paused the bar reads My Task; onResume puts this fragment's title back.
        instance.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">My Task</font>"));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Current Working Tasks</font>"));

    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String responce)
    {
        // A null or empty reply for any request skips all parsing and goes to the final else,
        // which hides progress and shows the empty view.
        if (responce != null && !responce.equalsIgnoreCase(""))
        {
            switch (requests)
            {
                case getTeamTaskByDate:
                {
                    Log.i("TAG", "Responce :== " + responce);
                    try
                    {
                        // The reply is a JSON array with two objects: element 0 holds the
                        // employees under "d" and element 1 holds every task under "d". Each task
                        // is linked to an employee by matching its UserID to the employee's ID.
                        JSONArray jArray = new JSONArray(responce);
                        TeamEmployeeBean eBean;
                        // This local variable shadows the field, so building the list never
                        // changes the tBean that the notes and file callbacks depend on.
                        TeamTaskBean tBean = this.tBean;

                        if (jArray.getJSONObject(0).has("d") && jArray.getJSONObject(0).getJSONArray("d").length() > 0)
                        {
                            // The shared employee list is cleared only after the reply shows at
                            // least one employee, so an empty "d" keeps the old list and shows a
                            // toast instead.
                            app.getTeamTaskEmpArray().clear();
                            for (int j = 0; j < jArray.getJSONObject(0).getJSONArray("d").length(); j++)
                            {
                                eBean = new TeamEmployeeBean();
                                JSONObject jObj = jArray.getJSONObject(0).getJSONArray("d").getJSONObject(j);
                                eBean = (TeamEmployeeBean) parser.parseJson(jObj, eBean);

                                // Every task is scanned once for every employee. For example,
                                // employee ID "7" with tasks whose UserIDs are "7" and "9"
                                // receives one task; the comparison ignores case.
                                if (jArray.getJSONObject(1).has("d") && jArray.getJSONObject(1).getJSONArray("d").length() > 0)
                                {
                                    // The employee's task list is emptied before matching, so each
                                    // employee ends up with exactly the tasks from this reply.
                                    eBean.getTaskArray().clear();

                                    for (int k = 0; k < jArray.getJSONObject(1).getJSONArray("d").length(); k++)
                                    {
                                        tBean = new TeamTaskBean();
                                        JSONObject temp = jArray.getJSONObject(1).getJSONArray("d").getJSONObject(k);

                                        if (eBean.getID().equalsIgnoreCase(temp.getString("UserID")))
                                        {
                                            tBean = (TeamTaskBean) parser.parseJson(temp, tBean);
                                            eBean.getTaskArray().add(tBean);
                                        }
                                    }
                                }
                                app.getTeamTaskEmpArray().add(eBean);
                            }

                            // A new adapter is attached for each reply so the list rebuilds from
                            // the refilled employee array.
                            tAdapter = new TeamTaskAdapter(this);
                            expTeamTask.setAdapter(tAdapter);
                            Utils.hideProgressDialog();
                            tAdapter.notifyDataSetChanged();

                        }
                        else
                        {
                            Utils.hideProgressDialog();
                            Utils.showToast("No team task found", getActivity());
                        }

                    }
                    catch (Exception e)
                    {
                        Utils.hideProgressDialog();
                        e.getMessage();
                    }
                }
                break;

                case getTaskFile:
                {
                    Utils.hideProgressDialog();
                    if(responce != null && !responce.equalsIgnoreCase(""))
                    {
                        Log.i("TAG", "Responce :== " + responce);
                        // The shared file list is cleared before parsing, so a failed or empty
                        // reply leaves it empty.
                        app.getMyTaskFileArray().clear();
                        try
                        {
                            JSONArray array = new JSONArray(responce);
                            if (array.length() > 0)
                            {
                                TaskFile file;
                                for (int i = 0; i < array.length(); i++)
                                {
                                    file = new TaskFile();
                                    JSONObject obj = array.getJSONObject(i);
                                    file = (TaskFile) parser.parseJson(array.getJSONObject(i), file);
                                    app.getMyTaskFileArray().add(file);
                                }

                                // tBean was set by onFile just before this request, so the master
                                // task ID recorded here belongs to the row whose files are now
                                // listed.
                                MasterTaskIdForFiles = tBean.getMasterTaskID();
                                // The popup is anchored on emptyView only to get a window token;
                                // Gravity.CENTER with zero offsets centres it on screen.
                                tmPopup = selectFile();
                                if (tmPopup != null)
                                {
                                    tmPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                }
                                Log.i("TAG", "FileArraySizee :== " + app.getMyTaskFileArray().size());
                            }
                            else
                            {
                                Utils.showToast("No task file found", getActivity());
                            }
                        } catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                }
                break;

                case getFileForMobile:
                {
                    if(responce != null)
                    {
                        Log.i("In getNoteFile", "In getNoteFile Fragment");
                        try
                        {
                            JSONObject obj = new JSONObject(responce);
                            // filedata is Base64 text; the decoded bytes are kept in datadecoded
                            // for DownloadFileFromURL, which saves them under namefile.
                            datadecoded = Base64.decode(obj.getString("filedata"), Base64.DEFAULT); // decoded the binary data
                            String decoded = new String(datadecoded);

                            // The background task takes its bytes from datadecoded and its name
                            // from namefile, not from the string passed here.
                            new DownloadFileFromURL(getActivity()).execute(decoded);
                        } catch (Exception e) {
                            Utils.hideProgressDialog();
                            e.getMessage();
                        }
                    }
                    else
                    {
                        Utils.hideProgressDialog();
                    }
                    Utils.hideProgressDialog();
                }
                break;
                // Note attachments follow the same decode-and-save path as task files; only the
                // request that produced the reply differs.
                case getNoteFile:
                {
                    if (responce != null)
                    {
                        Log.i("In getNoteFile", "In getNoteFile Fragment");
                        try
                        {
                            JSONObject obj = new JSONObject(responce);

                            datadecoded = Base64.decode(obj.getString("filedata"), Base64.DEFAULT); // decoded the binary data
                            String decoded = new String(datadecoded);
                            new DownloadFileFromURL(getActivity()).execute(decoded);
                        } catch (Exception e) {
                            Utils.hideProgressDialog();
                            e.getMessage();
                        }
                    }
                    else
                    {
                        Utils.hideProgressDialog();
                    }
                    Utils.hideProgressDialog();
                }
                break;
                case getTaskNotes:
                {
                    Utils.hideProgressDialog();
                    if(responce != null && !responce.equalsIgnoreCase(""))
                    {
                        Log.i("TAG", "Responce :== " + responce);
                        try
                        {
                            // Here the reply is an object whose "notes" array holds the task's
                            // notes.
                            JSONArray jArray = new JSONObject(responce).getJSONArray("notes");

                            if (jArray.length() > 0)
                            {
                                TaskNotes nBean;
                                // The shared note array is cleared and refilled in place.
                                // MyNotesAdapter holds this same array, so notifyDataSetChanged on
                                // an open popup shows the new notes.
                                app.getTaskNoteArray().clear();
                                TaskId = "";
                                for (int i = 0; i < jArray.length(); i++)
                                {
                                    nBean = new TaskNotes();
                                    JSONObject obj = jArray.getJSONObject(i);
                                    nBean = (TaskNotes) parser.parseJson(jArray.getJSONObject(i), nBean);
                                    app.getTaskNoteArray().add(nBean);
                                }
                                // tBean was set by onNote, or kept from the row used for the
                                // preceding insert.
                                TeamTaskBean tb = tBean;
                                TaskId = tb.getTaskID();

                                // If the notes popup is still open, its list is refreshed in
                                // place; otherwise a new popup is built and shown.
                                if (notesPopup != null && notesPopup.isShowing())
                                {
                                    tvEmptyList.setVisibility(View.INVISIBLE);
                                    listNotes.setVisibility(View.VISIBLE);

                                    myNoteAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    // Passing true makes the list visible and hides the empty
                                    // message; the branch below passes false when the task has no
                                    // notes.
                                    notesPopup = SelectNotes(tb.getTaskID(), tb.getIsCompleted(), true);
                                    notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                }
                            }
                            else
                            {
                                app.getTaskNoteArray().clear();
                                TaskId = "";
                                TeamTaskBean tb = tBean;
                                TaskId = tb.getTaskID();

                                if (notesPopup != null && notesPopup.isShowing())
                                {
                                    tvEmptyList.setVisibility(View.INVISIBLE);
                                    listNotes.setVisibility(View.VISIBLE);
                                    myNoteAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    notesPopup = SelectNotes(tb.getTaskID(), tb.getIsCompleted(), false);
                                    notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                }
                            }

                        }
                        catch (Exception e)
                        {
                            Utils.hideProgressDialog();
                            e.getMessage();
                        }
                    }
                }
                break;
                case InsertTaskNotes:
                {
                    // A non-empty reply counts as success. The pending attachment is cleared so
                    // the next note starts without one, and the notes are reloaded.
                    if(responce != null && !responce.equalsIgnoreCase(""))
                    {
                         bytes = null;
                         FileName = "";
                         FileType = "";
                        imgDecodableString = "";
                        Utils.showToast("Note inserted successfully", getActivity());
                        // Save dismissed the notes popup before sending, so this reload normally
                        // reaches the branch that builds a fresh popup.
                        new TaskCallRequests(instance, true).getTaskNotes(tBean.getTaskID());
                    }
                    else
                    {
                        Utils.hideProgressDialog();
                    }
                }
                break;
            }
        }
        else
        {
            Utils.hideProgressDialog();
            expTeamTask.setEmptyView(emptyView);
        }
    }


    /**
     * Builds, but does not show, a popup listing app.getMyTaskFileArray() through a FileAdapter,
     * which reports downloads back through onDownloadFile.
     */
    PopupWindow selectFile()
    {
        LinearLayout l1 = (LinearLayout) getActivity().findViewById(R.id.linPopup);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into the activity's linPopup container when one is found in the
        // current activity.
        View layout = inflater.inflate(R.layout.custom_task_file_popup, l1);
        popup = new PopupWindow(getActivity());
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // The height is 3.5/4 of the display height; for example, a 1920-pixel display gives 1680
        // pixels.
        popup.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        ListView listFiles = (ListView) layout.findViewById(R.id.listFiles);
        FileAdapter adapter = new FileAdapter(this, 0, app.getMyTaskFileArray());
        // The file list is already loaded, so the progress indicator in the layout is hidden.
        layout.findViewById(R.id.prg).setVisibility(View.GONE);
        listFiles.setAdapter(adapter);
        return popup;
    }

    /**
     * Builds, but does not show, a popup that displays msg as both title and body; onExpand shows
     * it.
     */
    PopupWindow ExpandNote(String msg)
    {
        LinearLayout l1 = (LinearLayout) getActivity().findViewById(R.id.linPopup);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_expandnote, l1);
        Spopup = new PopupWindow(getActivity());
        Spopup.setContentView(layout);
        Spopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        Spopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        Spopup.setFocusable(true);
        Spopup.setBackgroundDrawable(new BitmapDrawable());

        RobottoEditText etRemark = (RobottoEditText) layout.findViewById(R.id.etRemarks);
        TextView tvNote = (TextView) layout.findViewById(R.id.tvNote);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);

        // Concatenating with an empty string turns a null msg into the text "null" instead of
        // failing.
        tvNote.setText(""+msg);
        tvTitle.setText(""+msg);

        return Spopup;
    }

    /**
     * Builds the notes popup for one task. isComplete "1" hides the entry controls, isFile chooses
     * between the list and the empty message, and the attachment buttons and Save/Reset all write
     * the shared attachment fields.
     */
    PopupWindow SelectNotes(String id, String isComplete, boolean isFile)
    {

        LinearLayout l1 = (LinearLayout) getActivity().findViewById(R.id.linPopup);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.select_notes_popup, l1);
        popup = new PopupWindow(getActivity());
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4));
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        LinearLayout linearSecond = (LinearLayout) layout.findViewById(R.id.linearSecond);
        LinearLayout linearBottom = (LinearLayout) layout.findViewById(R.id.linearBottom);

        listNotes = (ListView) layout.findViewById(R.id.listNotes);
        tvEmptyList = (TextView) layout.findViewById(R.id.tvEmptyList);
        imgImage = (ImageView) layout.findViewById(R.id.imgImage);
        imgMic = (ImageView) layout.findViewById(R.id.imgMic);
        imgFile = (ImageView) layout.findViewById(R.id.imgFile);
        TextView tvSave = (TextView) layout.findViewById(R.id.tvSave);
        TextView tvReset = (TextView) layout.findViewById(R.id.tvReset);

        etNotes = (EditText) layout.findViewById(R.id.etNotes);

        // A completed task, marked by "1" ignoring case, can only be read, so both input rows are
        // hidden.
        if (isComplete.equalsIgnoreCase("1"))
        {
            linearBottom.setVisibility(View.GONE);
            linearSecond.setVisibility(View.GONE);
        }
        else
        {
            linearSecond.setVisibility(View.VISIBLE);
            linearBottom.setVisibility(View.VISIBLE);
        }
        if(!isFile)
        {
            tvEmptyList.setVisibility(View.VISIBLE);
            listNotes.setVisibility(View.INVISIBLE);
        }
        else
        {
            tvEmptyList.setVisibility(View.INVISIBLE);
            listNotes.setVisibility(View.VISIBLE);
        }

        // The adapter wraps the shared note array itself rather than a copy, which is what lets
        // later replies refresh it in place.
        myNoteAdapter = new MyNotesAdapter(instance, R.layout.notes_row, app.getTaskNoteArray());
        listNotes.setAdapter(myNoteAdapter);
        listNotes.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

            }
        });

        imgFile.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Opens a chooser for any content type; the result arrives in onActivityResult
                // under RESULT_LOAD_FILE. The storage root path is only a hint and is later shown
                // in a toast.
                folderPath = "" + Environment.getExternalStorageDirectory();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri mydir = Uri.parse(folderPath);
                intent.setDataAndType(mydir, "*/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Intent intentdicho = Intent.createChooser(intent, "Choose a file");
                startActivityForResult(intentdicho, RESULT_LOAD_FILE);

            }
        });

        imgImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Picks from the external image store; the result arrives under RESULT_LOAD_IMG.
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMG);
            }
        });


        imgMic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The second tap stops the recording and attaches it, and the first tap starts it;
                // isStart decides which.
                if(isStart)
                {
                    // If stopping fails, the recorder is dropped, the mic icon goes back to
                    // neutral and nothing is attached.
                    if (!Utils.stopRecording(myAudioRecorder, getActivity())) {
                        myAudioRecorder = null;
                        isStart = false;
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        return;
                    }
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                    isStart = false;
                    // The green icon marks a recording as the pending attachment. The player below
                    // is only prepared on the file, and any errors are swallowed.
                    imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
                    MediaPlayer m = new MediaPlayer();
                    try {
                        m.setDataSource(file);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    try {
                        m.prepare();
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // The recording's full path becomes the attachment path that Save sends;
                    // FileName was already set by getFilename when recording started.
                    imgDecodableString = file;
                    Log.i("Tag", "Path :" + file);
                    String filPath = file;
                    filPath = file.replace("/storage", "");

                    try
                    {
                        File audioFile = new File(file);
                        FileInputStream fileInputStream = new FileInputStream(audioFile);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The first buffer is sized by available(), and the loop copies until read
                        // returns -1, so the whole file ends up in bytes.
                        byte[] buf = new byte[fileInputStream.available()];
                        for (int readNum; (readNum = fileInputStream.read(buf)) != -1; )
                        {
                            bos.write(buf, 0, readNum);
                        }
                        fileInputStream.close();
                         bytes = bos.toByteArray();
                        System.out.println(" One Recording values is: " + bytes + " \n");

                        FileType = "AudioFiles";

                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }



                }

                else
                {
                    try
                    {
                        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording.3gp";

                        // MediaRecorder needs this order: source, output format, encoder and
                        // output file, then prepare, then start; moving a step breaks the state
                        // sequence and raises an exception.
                        myAudioRecorder = new MediaRecorder();
                        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        file = getFilename();
                        myAudioRecorder.setOutputFile(file);

                        myAudioRecorder.prepare();
                        myAudioRecorder.start();

                        myAudioRecorder.setOnErrorListener(errorListener);
                        myAudioRecorder.setOnInfoListener(infoListener);
                        // isStart becomes true only if start succeeded. The icons below change
                        // either way, and picking a recording clears the other two attachment
                        // icons.
                        isStart = true;

                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                    imgMic.setImageResource(R.drawable.task_notes_mic_red_icon);
                    imgImage.setImageResource(R.drawable.task_notes_image_icon);
                    imgFile.setImageResource(R.drawable.task_notes_file_icon);
                }

            }
        });

        tvSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Whitespace-only text counts as empty, so no request is sent.
                if (etNotes.getText().toString().trim().length() == 0)
                {
                    Utils.showToast("Enter task note", getActivity());
                }
                else
                {

                    String note = "";
                    try
                    {
                        note = etNotes.getText().toString();
                        etNotes.setText("");
                        // This dismisses the window held in popup, which SelectNotes set when it
                        // built this one; a later selectFile call would replace that reference.
                        popup.dismiss();
                        // The note goes out with the pending attachment name, type and local path;
                        // the reply is handled under InsertTaskNotes.
                        new TaskCallRequests(instance, true).InsertTaskNotes(tBean.getTaskID(), note, FileName, FileType, imgDecodableString);
                    }
                    catch (Exception e)
                    {
                        e.getMessage();
                    }
                }
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the text, the attachment name, type and bytes, and restores the neutral
                // icons.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.i("Data", "Data Result Code :" + requestCode);
        // The switch routes by request code. Results for other codes, such as the task detail
        // screen's code 0, fall to default and reach only the superclass.
        switch (requestCode)
        {
            case RESULT_LOAD_IMG:
            {
                try
                {
                    Log.i("Data", "Data :" + data);
                    // When an Image is picked
                    if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data)
                    {
                        Log.i("In Image", "In Image");
                        imgImage.setImageResource(R.drawable.task_notes_image_icon_green);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        // Get the Image from data

                        Uri selectedImage = data.getData();
                        // The file path is read from the MediaStore DATA column of the first row
                        // the content resolver returns for the picked URI.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Get the cursor
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imgDecodableString = cursor.getString(columnIndex);
                        cursor.close();

                        String filPath = imgDecodableString;
                        // filPath drops the "/storage" text, while imgDecodableString keeps the
                        // full path that Save sends.
                        filPath = imgDecodableString.replace("/storage", "");

                        File file = new File(filPath);
                        String fileName = file.getName();

                        // Split the file name into base name and extension
                        String ext = "";
                        // The base name and the extension are split at the last dot. For
                        // "/storage/emulated/0/DCIM/a.b.jpg" the base is "a.b" and the extension
                        // is "jpg", giving FileName "a.b.jpg". A name without a dot leaves both
                        // parts empty, giving ".".
                        int index = fileName.lastIndexOf(".");
                        if (index > 0) {
                            ext = fileName.substring(0, index);
                        }
                        String extension = "";
                        int i = filPath.lastIndexOf('.');
                        if (i > 0) {
                            extension = filPath.substring(i + 1);
                        }

                        // Only these image extensions set FileType; any other extension leaves the
                        // previous FileType unchanged.
                        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") ||
                                extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") ||
                                extension.equalsIgnoreCase("dib") || extension.equalsIgnoreCase("bmp") ||
                                extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff")
                                ) {
                            FileType =  "ImageFiles";
                        }

                        FileName = ext+"."+extension;

                        Utils.showToast("File Name :" + FileName, getActivity());


                        try {

                            Uri _uri = data.getData();

                            String[] fp = {MediaStore.Images.Media.DATA};
                            Cursor c = getActivity().getContentResolver().query(_uri, fp, null, null, null);
                            c.moveToFirst();
                            String imagePath = c.getString(c.getColumnIndex(fp[0]));
                            c.close();
                            // The image is decoded at full size, copied through an identity matrix
                            // (a 0-degree rotation) and re-encoded as JPEG at quality 100 into
                            // bytes.
                            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            Matrix matrix = new Matrix();
                            matrix.postRotate(0);
                            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                             bytes = stream.toByteArray();
                            System.out.println(" One Image values is: " + bytes + " \n");
                        }
                        catch (Exception e)
                        {
                            e.getMessage();
                        }


                    }
                    else
                    {
                        Utils.showToast("You haven't picked Image", getActivity());
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case RESULT_LOAD_FILE:
            {
                Log.i("Tag", "In Result_load_file Case");
                try
                {
                    if (requestCode == RESULT_LOAD_FILE && resultCode == RESULT_OK && null != data)
                    {
                        // The orange file icon marks a picked document as the pending attachment
                        // and resets the other two icons.
                        imgImage.setImageResource(R.drawable.task_notes_image_icon);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon_orange);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        Utils.showToast("Folder Path :" + folderPath, getActivity());
                        // folderPath is only a placeholder; the query below replaces it with the
                        // picked file's own path.
                        imgDecodableString = folderPath;

                        Uri filePath = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        //  Get the cursor
                        Cursor cursor = getActivity().getContentResolver().query(filePath, filePathColumn, null, null, null);
                        //Move to first row
                        cursor.moveToFirst();

                        int fileIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imgDecodableString = cursor.getString(fileIndex);

                        Log.i("Path", "Path of File is" + imgDecodableString);
                        cursor.close();

                        String filPath = imgDecodableString;
                        filPath = imgDecodableString.replace("/storage", "");

                        File file = new File(filPath);
                        String fileName = file.getName();

                        // Split the file name into base name and extension
                        String ext = "";
                        int index = fileName.lastIndexOf(".");
                        if (index > 0) {
                            ext = fileName.substring(0, index);
                        }
                        String extension = "";
                        int i = filPath.lastIndexOf('.');
                        if (i > 0) {
                            extension = filPath.substring(i + 1);
                        }

                        // CheckFile turns the extension into a category label; extensions it does
                        // not list give "Unknown File".
                        FileType = CheckFile(extension);
                        FileName = ext+"."+extension;
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "You haven't picked File", Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e)
                {
                    e.getMessage();
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }

            }
            break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNote(TeamTaskBean b)
    {
        // Records the row before requesting its notes, because the getTaskNotes reply reads tBean.
        tBean = b;
        new TaskCallRequests(instance, true).getTaskNotes(tBean.getTaskID());
    }

    @Override
    public void onTaskClick(int pos, int child, Point point)
    {
        // Group and child indexes go to TaskDetailActivity as extras together with the employee
        // name and the source screen name.
        childPos = child;
        String name = app.getTeamTaskEmpArray().get(pos).getName();
        Log.i("Pos", "POS : " + pos + " : " +child +name);
        Intent in = new Intent(getActivity(), TaskDetailActivity.class);
        in.putExtra("child", childPos);
        in.putExtra("group", pos);
        in.putExtra("from", "TeamWorkingTaskFragment");
        in.putExtra("name", name);
        // Request code 0 has no case in onActivityResult.
        startActivityForResult(in, 0);

    }


    @Override
    public void onMenuClick(int pos, int child, Point point)
    {

    }

    @Override
    public void onFile(TeamTaskBean b)
    {
        // Records the row before requesting its files, because the getTaskFile reply reads its
        // master task ID.
        tBean = b;
        Log.i("MasterTask Id :", "MasterTask Id :" + tBean.getMasterTaskID());
        new TaskCallRequests(instance, true).getTaskFile(tBean.getMasterTaskID(), tBean.getUserID());
    }
    /**
     * Decides the local folder from the extension and requests the file data only if it is not
     * already saved. For example, "plan.pdf" maps to "Files", so WMS/Files/plan.pdf is checked
     * first. Extensions that map to "Unknown File" do nothing.
     */
    @Override
    public void onDownloadFile(String file, String fileId)
    {
        int i = file.lastIndexOf('.');
        String extension = "";
        if (i > 0)
        {
            extension = file.substring(i + 1);
        }

        String fileType = CheckDownloadFileExtension(extension);

        // Each branch's folder must match the one DownloadFileFromURL saves into, or the existence
        // check would look in the wrong place.
        if (fileType.equalsIgnoreCase("Files"))
        {
            String FILE_FOLDER = "Files";
            String WMS_FOLDER = "WMS";
            String path_root1 = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
            File direct1 = new File(path_root1, FILE_FOLDER);
            File folderName1 = new File(direct1, file);
            if (folderName1.exists())
            {
                Utils.showToast("This file Already available in your Memory", getActivity());
            }
            else
            {
                // namefile must be set before the request, because the reply's save step names the
                // file from it.
                namefile = file;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, fileId);
            }

        }
        else if (fileType.equalsIgnoreCase("ImageFiles"))
        {
            String IMAGE_FOLDER = "Images";
            String WMS_FOLDER = "WMS";
            String path_root = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
            File direct = new File(path_root, IMAGE_FOLDER);
            File folderName = new File(direct, file);
            if (folderName.exists())
            {
                Utils.showToast("This file Already available in your Memory", getActivity());
            }
            else
            {
                namefile = file;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, fileId);
            }
        }
        else if (fileType.equalsIgnoreCase("AudioFiles"))
        {
            String AUDIO_FOLDER = "Audio";
            String WMS_FOLDER = "WMS";
            String path_root2 = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
            File direct2 = new File(path_root2, AUDIO_FOLDER);
            File folderName2 = new File(direct2, file);
            if (folderName2.exists())
            {
                Utils.showToast("This file Already available in your Memory", getActivity());
            }
            else
            {
                namefile = file;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, fileId);
            }
        }
        else if (fileType.equalsIgnoreCase("VideoFiles"))
        {
            String VIDEO_FOLDER = "Videos";
            String WMS_FOLDER = "WMS";
            String path_root2 = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
            File direct2 = new File(path_root2, VIDEO_FOLDER);
            File folderName2 = new File(direct2, file);
            if (folderName2.exists())
            {
                Utils.showToast("This file Already available in your Memory", getActivity());
            }
            else
            {
                namefile = file;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, fileId);
            }
        }
    }
    /**
     * Maps an upload's extension, compared without its dot and ignoring case, to a category label
     * sent with a note. Unlisted extensions, including ogg, give "Unknown File", although
     * CheckDownloadFileExtension counts ogg as audio.
     */
    String CheckFile(String ext)
    {
        String FileType = "";
        if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("rtf"))
        {
            FileType = "TextFiles";
        }
        else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("dotm") || ext.equalsIgnoreCase("docm") || ext.equalsIgnoreCase("dotx") || ext.equalsIgnoreCase("dotx") || ext.equalsIgnoreCase("xml"))
        {
            FileType = "WordFiles";
        }
        else if (ext.equalsIgnoreCase("pdf"))
        {
            FileType = "PDFFiles";
        }
        else if (ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptm") || ext.equalsIgnoreCase("potx") || ext.equalsIgnoreCase("potm") || ext.equalsIgnoreCase("pot") || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("ppsm") || ext.equalsIgnoreCase("pps"))
        {
            FileType = "PPTFiles";
        }
        else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xlsm") || ext.equalsIgnoreCase("xlsb"))
        {
            FileType = "ExcelFiles";
        }
        else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("dib") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff"))
        {
            FileType = "ImageFiles";
        }
        else if (ext.equalsIgnoreCase("amr") || ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("wma") || ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("mid") || ext.equalsIgnoreCase("miti") || ext.equalsIgnoreCase("asf") || ext.equalsIgnoreCase("amr"))
        {
            FileType = "AudioFiles";
        }
        else if (ext.equalsIgnoreCase("wmv") || ext.equalsIgnoreCase("flv") || ext.equalsIgnoreCase("vob") || ext.equalsIgnoreCase("mkv") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("m4v") || ext.equalsIgnoreCase("mp4v") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("3gpp") || ext.equalsIgnoreCase("3g2") || ext.equalsIgnoreCase("3gp2") || ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("mpg") || ext.equalsIgnoreCase("mpeg") || ext.equalsIgnoreCase("dat"))
        {
            FileType = "VideoFiles";
        }
        else if (ext.equalsIgnoreCase("mht") || ext.equalsIgnoreCase("mhtml") || ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("html"))
        {
            FileType = "WebFiles";
        }
        else if (ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("sitx") || ext.equalsIgnoreCase("7z") || ext.equalsIgnoreCase("rar") || ext.equalsIgnoreCase("iso") || ext.equalsIgnoreCase("gz") || ext.equalsIgnoreCase("war") || ext.equalsIgnoreCase("zix"))
        {
            FileType = "CompressedFiles";
        }
        else
        {
            FileType = "Unknown File";
        }
        return FileType;
    }

    /**
     * Maps a download's extension to one of four folder keys. Documents, web pages and archives
     * share "Files"; media keep their own keys; anything else is "Unknown File".
     */
    String CheckDownloadFileExtension(String ext)
    {
        String FileType = "";
        if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("rtf") || ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("dotm") || ext.equalsIgnoreCase("docm") || ext.equalsIgnoreCase("dotx") || ext.equalsIgnoreCase("dotx") || ext.equalsIgnoreCase("xml") || ext.equalsIgnoreCase("pdf") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptm") || ext.equalsIgnoreCase("potx") || ext.equalsIgnoreCase("potm") || ext.equalsIgnoreCase("pot") || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("ppsm") || ext.equalsIgnoreCase("pps") || ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xlsm") || ext.equalsIgnoreCase("xlsb") || ext.equalsIgnoreCase("mht") || ext.equalsIgnoreCase("mhtml") || ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("html") || ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("sitx") || ext.equalsIgnoreCase("7z") || ext.equalsIgnoreCase("rar") || ext.equalsIgnoreCase("iso") || ext.equalsIgnoreCase("gz") || ext.equalsIgnoreCase("war") || ext.equalsIgnoreCase("zix"))
        {
            FileType = "Files";
        }
        else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("dib") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff"))
        {
            FileType = "ImageFiles";
        }
        else if (ext.equalsIgnoreCase("amr") || ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("wma") || ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("mid") || ext.equalsIgnoreCase("miti") || ext.equalsIgnoreCase("asf") || ext.equalsIgnoreCase("ogg"))
        {
            FileType = "AudioFiles";
        }
        else if (ext.equalsIgnoreCase("wmv") || ext.equalsIgnoreCase("flv") || ext.equalsIgnoreCase("vob") || ext.equalsIgnoreCase("mkv") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("m4v") || ext.equalsIgnoreCase("mp4v") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("3gpp") || ext.equalsIgnoreCase("3g2") || ext.equalsIgnoreCase("3gp2") || ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("mpg") || ext.equalsIgnoreCase("mpeg") || ext.equalsIgnoreCase("dat"))
        {
            FileType = "VideoFiles";
        }
        else
        {
            FileType = "Unknown File";
        }
        return FileType;
    }

    @Override
    public void onDownload(String file, String fileId)
    {
        // An empty name means the note has no attachment, so nothing is requested.
        if (file.equalsIgnoreCase("") || file.equalsIgnoreCase(null))
        {
        }
        else
        {
            Log.i("TaskID", "TaskID :" + tBean.getTaskID());
            namefile = file;
            // The note attachment is fetched by the current tBean's task ID and the file ID; the
            // reply is handled under getNoteFile.
            new TaskCallRequests(instance, true).getNoteFile(tBean.getTaskID(), fileId);
        }
    }

    @Override
    public void onDelete(String file)
    {

    }

    @Override
    public void onExpand(String msg)
    {
        // Shows the full text of a note in a centred popup.
        expandNotePopup = ExpandNote(msg);
        if (expandNotePopup != null)
        {
            expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Creates the recordings folder if it is missing and returns a timestamp-based path inside it.
     */
    private String getFilename()
    {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);

        if (!file.exists())
        {
            file.mkdirs();
        }
        // Also sets FileName, which Save sends with the note, to the millisecond time plus .mp3,
        // for example 1500000000000.mp3.
        FileName = System.currentTimeMillis() + AUDIO_RECORDER_FILE_EXT_3GP;
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + AUDIO_RECORDER_FILE_EXT_3GP);
    }

    /**
     * Reports recorder errors as a toast with the two numeric codes; recording state is not reset
     * here.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener()
    {
        @Override
        public void onError(MediaRecorder mr, int what, int extra)
        {
            Toast.makeText(getActivity(), "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Reports recorder info events as a warning toast with their two codes.
     */
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
    {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra)
        {
            Toast.makeText(getActivity(), "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Creates and shows the horizontal 0–100 progress dialog and stores it in the static pDialog;
     * any other id returns null without showing anything.
     */
    Dialog showDialog(int id)
    {
        switch (id)
        {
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
     * The id is ignored; the dialog dismissed is whatever pDialog holds.
     */
    private void dismissDialog(int id)
    {
        pDialog.dismiss();
    }

    /**
     * Background task that saves the received file data and opens it
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String>
    {

        /**
         * Subfolders of WMS on external storage, keyed by the labels that this class's CheckFile
         * returns.
         */
        private static final String FILE_FOLDER = "Files";
        private static final String IMAGE_FOLDER = "Images";
        private static final String AUDIO_FOLDER = "Audio";
        private static final String VIDEO_FOLDER = "Videos";
        private static final String WMS_FOLDER = "WMS";
        /**
         * This field shadows the fragment's FileType, so the save step never touches the pending
         * note attachment.
         */
        String FileType = "";
        private Context mContext;

        public DownloadFileFromURL(Context mContext)
        {
            // The context is used to start the viewer and to show the no-handler toast.
            this.mContext = mContext;
        }

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute()
        {
            // Shows the progress dialog before the save begins; later progress updates and the
            // final dismiss use the static pDialog it stores.
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        /**
         * Saving the decoded file data in background thread
         */
        @Override
        protected String doInBackground(String... f_url)
        {
            try
            {
                downloadFileName = filename;
                // The saved file takes the name set by onDownloadFile or onDownload.
                downloadFileName = namefile;
                InputStream in_s = null;

                // The bytes come from datadecoded, set by the reply handler just before execute.
                byte[] b = datadecoded;
                in_s = new ByteArrayInputStream(b);

                // For a byte-array stream, available() equals the full length, which serves as the
                // total for the percentages.
                int lenghtOfFile = in_s.available();

                InputStream input = new BufferedInputStream(in_s, 8192);
                String ext = "";
                int ix = downloadFileName.lastIndexOf('.');
                if (ix > 0) {
                    ext = downloadFileName.substring(ix + 1);
                }

                Log.i("Extension of File is:", "Extension of File is:" + ext);
                // This resolves to the inner CheckFile, which groups documents under "Files" so
                // they match the folders used by onDownloadFile.
                FileType = CheckFile(ext);

                Log.i("FileType of File is:", "FileType of File is:" + FileType);
                // Output stream to write file
                String path_root = Environment.getExternalStorageDirectory().getPath();

                // The WMS root and each subfolder are created on demand.
                File path = new File(path_root, WMS_FOLDER);
                if (!path.exists()) {
                    path.mkdirs();
                }
                File folderName;
                int count;
                if (FileType.equalsIgnoreCase("Files")) {
                    File direct = new File(path, FILE_FOLDER);
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                    // The target is checked to stay inside the subfolder before anything is
                    // written.
                    folderName = resolveInside(direct, downloadFileName);
                    OutputStream output = new FileOutputStream(folderName);

                    byte data[] = new byte[1024];

                    long total = 0;

                    // Progress is total*100/length in integer arithmetic. For 2500 bytes, the
                    // 1024-byte chunks publish 40, 81 and then 100.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else if (FileType.equalsIgnoreCase("ImageFiles")) {
                    File direct = new File(path, IMAGE_FOLDER);
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                    folderName = resolveInside(direct, downloadFileName);
                    OutputStream output = new FileOutputStream(folderName);

                    byte data[] = new byte[1024];

                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else if (FileType.equalsIgnoreCase("AudioFiles")) {
                    File direct = new File(path, AUDIO_FOLDER);
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                    folderName = resolveInside(direct, downloadFileName);
                    OutputStream output = new FileOutputStream(folderName);

                    byte data[] = new byte[1024];

                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else if (FileType.equalsIgnoreCase("VideoFiles")) {
                    File direct = new File(path, VIDEO_FOLDER);
                    if (!direct.exists()) {
                        direct.mkdirs();
                    }
                    folderName = resolveInside(direct, downloadFileName);
                    OutputStream output = new FileOutputStream(folderName);

                    byte data[] = new byte[1024];

                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else {
                    // Unrecognised types are saved directly in the WMS root.
                    folderName = resolveInside(path, downloadFileName);
                    OutputStream output = new FileOutputStream(folderName);

                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                }
                // The MIME type comes from the extension only; an unknown extension gives null.
                String mimestring = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                Uri filename = Uri.fromFile(folderName);
                intent.setDataAndType(filename, mimestring);
                // The viewer is started from a background thread through mContext, so it is
                // launched with the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // If no app handles the type, the file stays saved and a toast reports it.
                try {
                    mContext.startActivity(intent);
                }
                catch(Exception e)
                {
                    e.getMessage();
                    Utils.showToast("No handler for this type of file.", mContext);
                }
                Utils.hideProgressDialog();

            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress)
        {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * Runs on the UI thread after the save finishes or fails, and closes the progress dialog.
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was saved
            dismissDialog(progress_bar_type);
        }

        /**
         * Folder-key version of the fragment's CheckFile. Every document, web and archive
         * extension gives "Files", so only four keys and "Unknown File" can come out.
         */
        String CheckFile(String ext)
        {
            String FileType = "";
            if (ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("rtf")) {
                FileType = "Files";
            } else if (ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx") || ext.equalsIgnoreCase("dotm") || ext.equalsIgnoreCase("docm") || ext.equalsIgnoreCase("dotx") || ext.equalsIgnoreCase("dotx") || ext.equalsIgnoreCase("xml")) {
                FileType = "Files";
            } else if (ext.equalsIgnoreCase("pdf")) {
                FileType = "Files";
            } else if (ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptm") || ext.equalsIgnoreCase("potx") || ext.equalsIgnoreCase("potm") || ext.equalsIgnoreCase("pot") || ext.equalsIgnoreCase("ppsx") || ext.equalsIgnoreCase("ppsm") || ext.equalsIgnoreCase("pps")) {
                FileType = "Files";
            } else if (ext.equalsIgnoreCase("xls") || ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("xlsm") || ext.equalsIgnoreCase("xlsb")) {
                FileType = "Files";
            } else if (ext.equalsIgnoreCase("mht") || ext.equalsIgnoreCase("mhtml") || ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("html") || ext.equalsIgnoreCase("zip") || ext.equalsIgnoreCase("sitx") || ext.equalsIgnoreCase("7z") || ext.equalsIgnoreCase("rar") || ext.equalsIgnoreCase("iso") || ext.equalsIgnoreCase("gz") || ext.equalsIgnoreCase("war") || ext.equalsIgnoreCase("zix")) {
                FileType = "Files";
            } else if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("dib") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("tif") || ext.equalsIgnoreCase("tiff")) {
                FileType = "ImageFiles";
            } else if (ext.equalsIgnoreCase("amr") || ext.equalsIgnoreCase("mp3") || ext.equalsIgnoreCase("m4a") || ext.equalsIgnoreCase("wav") || ext.equalsIgnoreCase("wma") || ext.equalsIgnoreCase("aac") || ext.equalsIgnoreCase("mid") || ext.equalsIgnoreCase("miti") || ext.equalsIgnoreCase("asf") || ext.equalsIgnoreCase("ogg")) {
                FileType = "AudioFiles";
            } else if (ext.equalsIgnoreCase("wmv") || ext.equalsIgnoreCase("flv") || ext.equalsIgnoreCase("vob") || ext.equalsIgnoreCase("mkv") || ext.equalsIgnoreCase("avi") || ext.equalsIgnoreCase("mp4") || ext.equalsIgnoreCase("m4v") || ext.equalsIgnoreCase("mp4v") || ext.equalsIgnoreCase("3gp") || ext.equalsIgnoreCase("3gpp") || ext.equalsIgnoreCase("3g2") || ext.equalsIgnoreCase("3gp2") || ext.equalsIgnoreCase("mov") || ext.equalsIgnoreCase("mpg") || ext.equalsIgnoreCase("mpeg") || ext.equalsIgnoreCase("dat")) {
                FileType = "VideoFiles";
            } else {
                FileType = "Unknown File";
            }
            return FileType;
        }

        /**
         * Rejects names that would resolve outside dir. For example, "../../a.txt" under WMS/Files
         * resolves above it, and an empty name resolves to dir itself; both throw IOException.
         */
        private File resolveInside(File dir, String name) throws IOException
        {
            File target = new File(dir, name);
            String base = dir.getCanonicalPath();
            // Comparing against the base plus a separator means a sibling folder whose name merely
            // starts with the same text does not pass.
            if (!target.getCanonicalPath().startsWith(base + File.separator)) {
                throw new IOException("Invalid file name: " + name);
            }
            return target;
        }
    }


    /**
     * Clears the menu, so this page contributes no options items, and titles the bar Team Tasks.
     */
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Tasks</font>"));
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">Team Tasks</font>"));
		// The menu is cleared after the superclass call, so nothing added before this point stays
		// visible.
		menu.clear();
	}
}
