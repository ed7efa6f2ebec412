/*
 * Shows one task under review, picked by index from the App review list, and lets the reviewer
 * read its details, notes and files and approve, reject or reassign it. Each floating button or
 * popup action starts a TaskCallRequests call with this activity as listener, and every reply
 * comes back through onResponceRetrive, which switches on the request kind to fill shared App
 * lists, bind adapters or open a popup. onResume asks for the details again each time the screen
 * returns. Attachment state (FileName, FileType, imgDecodableString, bytes) is shared between the
 * pickers in onActivityResult, the recorder and the note save button. Downloaded Base64 data is
 * decoded into datadecoded and written to external storage by DownloadFileFromURL, which also
 * opens the result.
 */
package com.beldetia.wms.tasks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.Utils.NestedListView;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.FileAdapter;
import com.beldetia.wms.tasks.adapter.MyNotesAdapter;
import com.beldetia.wms.tasks.adapter.TaskDetailAdapter;
import com.beldetia.wms.tasks.adapter.TaskDetailFileAdapter;
import com.beldetia.wms.tasks.adapter.TaskDetailNoteAdapter;
import com.beldetia.wms.tasks.beans.TaskDetail;
import com.beldetia.wms.tasks.beans.TaskDetailNotes;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.beans.TaskRemarks;
import com.beldetia.wms.tasks.beans.TaskTiming;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;
import com.beldetia.wms.tasks.fragments.ViewTaskFragment;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;
import com.beldetia.wms.tasks.listners.TaskDetailListner;
import com.beldetia.wms.tasks.listners.TaskDetailNotesListner;
import com.beldetia.wms.tasks.listners.TaskNotBindlistner;
import com.beldetia.wms.tasks.listners.TeamTaskListner;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback interfaces so that adapters and TaskCallRequests can call back into the
 * one activity instance. Several of those callbacks are left empty below.
 */
public class ReviewTaskDetailActivity extends AppCompatActivity implements View.OnClickListener, TaskNotBindlistner, FloatingListner, TeamTaskListner, SOAPRequestListner, SwipeIsComplete, NotesActionListner, FileActionListner, TaskDetailListner, TaskDetailNotesListner
{

    /**
     * Static so that the static showStatus can read it; onCreate sets it from the App review list
     * before any other method uses it.
     */
    static TeamTaskBean taskObj;
    /**
     * Static for the same reason as taskObj: showStatus writes to it without an instance, so it
     * must be bound in onCreate before showStatus runs.
     */
    static RobottoTextView tvStatus;
    /**
     * Holds -1, the value the platform uses for a successful activity result, and hides the
     * inherited constant of the same name within this class.
     */
    static final int RESULT_OK = -1;
    /**
     * Built by onCreateDialog when showDialog(progress_bar_type) runs, updated from
     * onProgressUpdate and dismissed in onPostExecute of the download task.
     */
    static ProgressDialog pDialog;
    static String downloadFileName = "";
    /**
     * Path of the current audio recording; getFilename sets it when recording starts and the mic
     * handler reads it again when recording stops.
     */
    static String file;
    /**
     * Set to this in onCreate and passed as Context and as the reply listener to every
     * TaskCallRequests call.
     */
    ReviewTaskDetailActivity instance;
    FloatingActionMenu actionMenu;
    FloatingActionButton cbReallocate, cbNotes, cbFiles, cbReview;
    TextView tvEmptyList;
    RobottoTextView tvDate, tvClient, emptyView, tvDetail, tvDesc;
    RobottoTextView tvName, tvProject, tvEmptyNote, tvEmptyFile, tvEmptyTaskDetail;
    LinearLayout lnTaskDetail;
    NestedListView lstdetail, lstNotes;
    ListView listNotes, lstFiles;
    /**
     * notesPopup is kept so that a notes reply can refresh an already open popup instead of
     * building a new one; popup is reused by the three popup builders and always holds the most
     * recently built popup.
     */
    PopupWindow notesPopup, Spopup, tmPopup, expandNotePopup, popup;
    ImageView imgImage, imgMic, imgFile;
    MyNotesAdapter myNoteAdapter;
    EditText etNotes;
    TaskDetailAdapter tAdapter;
    TaskDetailFileAdapter tFileAdapter;
    TaskDetailNoteAdapter tNoteAdapter;
    TaskDetail tDetail;
    EditText etRemarks;
    JsonParserUniversal parser;
    String taskId;
    App app;
    String FileName = "";
    PopupWindow reviewPopup;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell the
     * image picker from the file picker.
     */
    final int RESULT_LOAD_IMG = 1;// passed back to onActivityResult
    final int RESULT_LOAD_FILE = 2;
    MediaRecorder myAudioRecorder;
    /**
     * True while the mic recorder is running; each tap on the mic icon checks it to decide between
     * starting and stopping.
     */
    boolean isStart = false;
    String outputFile = null;
    String FileType = "";
    /**
     * Set from taskObj only when a task file list arrives, and passed with every file download
     * request made from onDownloadFile.
     */
    String MasterTaskIdForFiles = "";
    /**
     * imgDecodableString is the local path of the chosen attachment that the save button sends
     * with the note; namefile is the name given to the next downloaded file.
     */
    String imgDecodableString, filename, namefile;
    /**
     * datadecoded holds the decoded bytes of the last downloaded file, read by
     * DownloadFileFromURL; bytes holds the encoded image or recorded audio of the attachment.
     */
    byte[] datadecoded, bytes;
    //For StoreFolderPath Temporary
    String folderPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before super.onCreate and setContentView so that it is in effect when
        // the layout is inflated.
        setTheme(R.style.AppThemes);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_task_detail);
        app = App.getInstance();
        parser = new JsonParserUniversal();
        instance = this;
        View v = instance.findViewById(android.R.id.content);

        // The caller must pass the list index as the "pos" extra; without any extras, getExtras
        // returns null and this line throws.
        Bundle b = getIntent().getExtras();
        pos = b.getInt("pos");
        // An index outside the review list falls back to its first entry; an empty list makes the
        // fallback get(0) throw as well.
        try
        {
            taskObj = app.getReviewTaskArray().get(pos);
        } catch (Exception e)
        {
            e.getMessage();
            taskObj = app.getReviewTaskArray().get(0);
        }

        // The menu and its buttons are looked up from the content root view; each button gets this
        // activity as its click listener, so onClick routes them by view id.
        actionMenu = (FloatingActionMenu) v.findViewById(R.id.actionMenu);
        actionMenu.setMenuButtonColorNormal(R.color.action_button_normal);
        actionMenu.setMenuButtonColorPressed(R.color.action_button_normal);
        cbReallocate = (FloatingActionButton) v.findViewById(R.id.cbReallocate);
        cbNotes = (FloatingActionButton) v.findViewById(R.id.cbNotes);
        cbFiles = (FloatingActionButton) v.findViewById(R.id.cbFiles);
        cbReview = (FloatingActionButton) v.findViewById(R.id.cbReview);
        cbNotes.setImageResource(R.drawable.note);
        cbFiles.setImageResource(R.drawable.doc);
        cbReallocate.setImageResource(R.drawable.restart);
        cbReview.setImageResource(R.drawable.restart);

        cbReallocate.setOnClickListener(instance);
        cbNotes.setOnClickListener(instance);
        cbFiles.setOnClickListener(instance);
        cbReview.setOnClickListener(instance);

        emptyView = (RobottoTextView) findViewById(R.id.emptyElement);
        tvEmptyFile = (RobottoTextView) findViewById(R.id.tvEmptyFile);
        tvEmptyNote = (RobottoTextView) findViewById(R.id.tvEmptyNote);
        tvEmptyTaskDetail = (RobottoTextView) findViewById(R.id.tvEmptyTaskDetail);
        lnTaskDetail = (LinearLayout) findViewById(R.id.lnTaskDetail);

        tvName = (RobottoTextView) findViewById(R.id.tvName);
        tvDetail = (RobottoTextView) findViewById(R.id.tvDetail);
        tvDesc = (RobottoTextView) findViewById(R.id.tvDesc);
        tvStatus = (RobottoTextView) findViewById(R.id.tvStatus);
        tvProject = (RobottoTextView) findViewById(R.id.tvProject);
        tvDate = (RobottoTextView) findViewById(R.id.date);
        tvClient = (RobottoTextView) findViewById(R.id.tvClient);
        lstdetail = (NestedListView) findViewById(R.id.lstdetail);
        lstNotes = (NestedListView) findViewById(R.id.lstNotes);
        lstFiles = (ListView) findViewById(R.id.lstFiles);

        // The task date comes from the list entry itself, while the other header fields wait for
        // the GetTaskDetails reply.
        String date = taskObj.getTaskDateTime();

        tvDate.setText(date);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_arrow);
        // showStatus must run after tvStatus and taskObj are assigned above, since it writes
        // through both static fields.
        showStatus();
        // init only swaps button icons; the click handlers set above stay active whatever icon is
        // shown.
        init();
        LinearLayout ln = new LinearLayout(instance);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ln.setLayoutParams(params);
        instance.setTitle("Review Task Details");

    }

    /**
     * Dialog id handed to showDialog and dismissDialog; onCreateDialog builds the progress dialog
     * only for this id.
     */
    static final int progress_bar_type = 0;

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Builds a horizontal progress dialog with a 0 to 100 range, which matches the percentages
        // published by the download task; any other id yields null.
        switch (id)
        {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(instance);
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

    void init()
    {
        // Picks button icons from the task flags: a completed task gets the normal note icon and
        // the disabled file icon; an unfinished task gets the disabled note icon only when not
        // started, and the file icon follows FileEnable being "true". Started with any pause flag
        // other than "0" or "1" matches no branch and keeps the icons set in onCreate.
        if (taskObj.getIsCompleted().equalsIgnoreCase("0"))
        {
            if (taskObj.getIsStarted().equalsIgnoreCase("0"))
            {
                cbNotes.setImageResource(R.drawable.note_d);
                if (taskObj.getFileEnable().equalsIgnoreCase("true"))
                    cbFiles.setImageResource(R.drawable.doc);
                else
                    cbFiles.setImageResource(R.drawable.doc_d);
            } else if (taskObj.getIsStarted().equalsIgnoreCase("1") && taskObj.getIsPause().equalsIgnoreCase("0"))
            {
                cbNotes.setImageResource(R.drawable.note);
                if (taskObj.getFileEnable().equalsIgnoreCase("true"))
                    cbFiles.setImageResource(R.drawable.doc);
                else
                    cbFiles.setImageResource(R.drawable.doc_d);
            } else if (taskObj.getIsStarted().equalsIgnoreCase("1") && taskObj.getIsPause().equalsIgnoreCase("1"))
            {
                cbNotes.setImageResource(R.drawable.note);
                if (taskObj.getFileEnable().equalsIgnoreCase("true"))
                    cbFiles.setImageResource(R.drawable.doc);
                else
                    cbFiles.setImageResource(R.drawable.doc_d);
            }
        } else
        {
            cbNotes.setImageResource(R.drawable.note);
            cbFiles.setImageResource(R.drawable.doc_d);
        }
    }

    /**
     * Index of the task in the App review list, read from the intent in onCreate.
     */
    int pos = 0;

    @Override
    public void onClick(View v)
    {
        // Each button only sends a request; the reply arrives in onResponceRetrive, which opens
        // the matching popup or updates the lists. The files button sends nothing unless
        // FileEnable is "true".
        switch (v.getId())
        {
            case R.id.cbNotes:
                new TaskCallRequests(instance, true).getTaskNotes(taskObj.getTaskID());
                break;
            case R.id.cbFiles:
                if (taskObj.getFileEnable().equalsIgnoreCase("true"))
                {
                    Log.i("MasterTask id :", "MasterTask id :" + taskObj.getMasterTaskID());
                    new TaskCallRequests(instance, true).getTaskFile(taskObj.getMasterTaskID(), taskObj.getUserID());
                }
                break;
            case R.id.cbReview:
                new TaskCallRequests(instance, true).GetTaskReviewRemarks(taskObj.getTaskAllocationID(), taskObj.getUserID());
                break;
            case R.id.cbReallocate:
                new TaskCallRequests(instance, true).ReassignTaskByID(taskObj.getTaskAllocationID());
                break;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Details are fetched again every time the activity resumes, including on return from the
        // image or file picker, so the timing, note and file lists stay current.
        new TaskCallRequests(instance, true).GetTaskDetails(taskObj.getTaskID(), taskObj.getTaskAllocationID());

    }

    /**
     * The order of tests decides the label: in-process and on-hold both require completed "0", and
     * transferred is tested before completed, so a task with transfer "1" and completed "1" shows
     * TRANSFERRED. For example started "1", pause "0", completed "0" gives IN PROCESS; started "0"
     * and transfer "0" falls to NOT STARTED.
     */
    public static void showStatus()
    {
        if (taskObj.getIsStarted().toString().equalsIgnoreCase("1") && taskObj.getIsPause().toString().equalsIgnoreCase("0") && taskObj.getIsCompleted().toString().equalsIgnoreCase("0"))
        {
            tvStatus.setText("IN PROCESS");
            tvStatus.setTextColor(Color.parseColor("#d96c34"));
        } else if (taskObj.getIsStarted().toString().equalsIgnoreCase("1") && taskObj.getIsPause().toString().equalsIgnoreCase("1") && taskObj.getIsCompleted().toString().equalsIgnoreCase("0"))
        {
            tvStatus.setText("ON HOLD");
            tvStatus.setTextColor(Color.parseColor("#e3051a"));
        } else if (taskObj.getIsTransfer().toString().equalsIgnoreCase("1"))
        {
            tvStatus.setText("TRANSFERRED");
            tvStatus.setTextColor(Color.parseColor("#e3051a"));
        } else if (taskObj.getIsCompleted().toString().equalsIgnoreCase("1"))
        {
            tvStatus.setText("COMPLETED");
            tvStatus.setTextColor(Color.parseColor("#319c29"));
        } else
        {
            tvStatus.setText("NOT STARTED");
            tvStatus.setTextColor(Color.parseColor("#000000"));
        }
    }

    // Handles the image or file picked for a note
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {//If callback was made to RESULT_LOAD_IMG Gallery
        // Relies on imgImage, imgFile and imgMic, which only SelectNotes binds, so a picker result
        // must follow an opened notes popup; otherwise the null views throw and the catch shows
        // the error toast.
        Log.i("Data", "Data Result Code :" + requestCode);
        switch (requestCode)
        {
            case RESULT_LOAD_IMG://For Image Gallery
                try
                {
                    Log.i("Data", "Data :" + data);

                    if (requestCode == RESULT_LOAD_IMG)
                    {
                        if (resultCode == RESULT_OK && null != data)
                        {
                            Log.i("In Image", "In Image");
                            imgImage.setImageResource(R.drawable.task_notes_image_icon_green);
                            imgFile.setImageResource(R.drawable.task_notes_file_icon);
                            imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                            // Get the Image from the file's Uri
                            Uri selectedImage = data.getData();
                            // The picked content Uri is resolved to a file path through the
                            // MediaStore DATA column, and the path is later sent as the note
                            // attachment.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            // Get the cursor
                            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                            // Move to first row
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            imgDecodableString = cursor.getString(columnIndex);
                            cursor.close();
                            // The path is only used to split out the name and extension. For
                            // example "/storage/emulated/0/DCIM/a.b.jpg" gives name "a.b",
                            // extension "jpg" and FileName "a.b.jpg"; a name without a dot gives
                            // an empty name and extension, so FileName becomes ".".
                            String filePath = imgDecodableString.replace("/storage", "");
                            String fileName1 = "";
                            String name = new File(filePath).getName();
                            int pos = name.lastIndexOf(".");
                            if (pos > 0)
                            {
                                fileName1 = name.substring(0, pos);
                            }
                            String fileExtension = "";
                            int i = filePath.lastIndexOf('.');
                            if (i > 0)
                            {
                                fileExtension = filePath.substring(i + 1);
                            }
                            // FileType is set only for image extensions; any other extension
                            // leaves the value from an earlier pick or recording in place.
                            if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg") || fileExtension.equalsIgnoreCase("png") || fileExtension.equalsIgnoreCase("gif") || fileExtension.equalsIgnoreCase("dib") || fileExtension.equalsIgnoreCase("bmp") || fileExtension.equalsIgnoreCase("tif") || fileExtension.equalsIgnoreCase("tiff"))
                            {
                                FileType = "ImageFiles";
                            }
                            FileName = fileName1 + "." + fileExtension;
                            Utils.showToast("File Name :" + FileName, instance);

                            //To get file as byte
                            try
                            {
                                Uri uri = data.getData();
                                String[] filePathColumn1 = {MediaStore.Images.Media.DATA};

                                // Get the cursor

                                Cursor cursor1 = getContentResolver().query(uri, filePathColumn1, null, null, null);
                                // Move to first row

                                cursor1.moveToFirst();

                                int columnIndex1 = cursor1.getColumnIndex(filePathColumn1[0]);
                                String imgDecodableString1 = cursor1.getString(columnIndex1);
                                cursor1.close();

                                // The image is decoded, passed through a zero-degree rotation,
                                // which leaves it unchanged, and recompressed as JPEG at quality
                                // 100 into bytes; the save button sends the path, not these bytes.
                                Bitmap bitmap = BitmapFactory.decodeFile(imgDecodableString1);
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                int rotationAngle = 0;
                                Matrix matrix = new Matrix();
                                matrix.postRotate(rotationAngle);
                                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                bytes = stream.toByteArray();
                                System.out.println(" One Image values is: " + bytes + " \n");

                            } catch (Exception e)
                            {
                                // A failure while encoding is swallowed, so FileName and the icons
                                // above still show the pick as done.
                                e.getMessage();
                            }
                        }
                        else
                        {
                            Utils.showToast("You haven't picked Image", instance);
                        }
                    }

                } catch (Exception e)
                {
                    e.getMessage();
                    // Duration 1 is the value of Toast.LENGTH_LONG.
                    Toast.makeText(instance, "Something went wrong", 1).show();
                }
                break;
            case RESULT_LOAD_FILE://For File Gallery
                Log.i("Tag", "In Result_load_file Case");
                try {
                    if ((requestCode == RESULT_LOAD_FILE) && (resultCode == RESULT_OK) && (null != data))
                    {
                        imgImage.setImageResource(R.drawable.task_notes_image_icon);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon_orange);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        // folderPath was set by the file button before the picker opened; the
                        // cursor result below replaces it, so only a failed query leaves the
                        // folder path in imgDecodableString.
                        Utils.showToast("Folder Path :" + folderPath, instance);
                        imgDecodableString = folderPath;

                        // Get the file's Uri

                        Uri selectedImage = data.getData();

                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        // Get the cursor

                        Cursor cursor = instance.getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                        // Move to first row

                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                        //To get the File and its extension
                        imgDecodableString = cursor.getString(columnIndex);
                        Log.i("Path", "Path of File is" + imgDecodableString);
                        cursor.close();
                        // Name and extension are split the same way as for images, then CheckFile
                        // maps the extension to a category, so "notes.PDF" gives FileType
                        // "PDFFiles" and FileName "notes.PDF".
                        String filePath = imgDecodableString.replace("/storage", "");
                        String fileName1 = "";
                        String name = new File(filePath).getName();
                        int pos = name.lastIndexOf(".");
                        if (pos > 0) {
                            fileName1 = name.substring(0, pos);
                        }
                        String fileExtension = "";
                        int i = filePath.lastIndexOf('.');
                        if (i > 0) {
                            fileExtension = filePath.substring(i + 1);
                        }

                        FileType = CheckFile(fileExtension);

                        FileName = fileName1 + "." + fileExtension;
                    } else
                    {
                        Toast.makeText(instance, "You haven't picked File", 1).show();
                    }

                } catch (Exception e)
                {
                    e.getMessage();
                    Toast.makeText(instance, "Something went wrong", 1).show();
                }
                break;
        }
        // The superclass is called after local handling so that any fragments of this activity
        // still receive the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps an extension to the category sent with a note; comparisons ignore case and the first
     * matching group wins. "DOCX" gives "WordFiles", "mp4" gives "VideoFiles", and an empty or
     * unlisted extension gives "Unknown File".
     */
    String CheckFile(String extension)
    {
        String result = "";
        if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtf"))
        {
            result = "TextFiles";
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dotm") || extension.equalsIgnoreCase("docm") || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("xml"))
        {
            result = "WordFiles";
        } else if (extension.equalsIgnoreCase("pdf"))
        {
            result = "PDFFiles";
        } else if (extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptm") || extension.equalsIgnoreCase("potx") || extension.equalsIgnoreCase("potm") || extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("ppsm") || extension.equalsIgnoreCase("pps"))
        {
            result = "PPTFiles";
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xlsm") || extension.equalsIgnoreCase("xlsb"))
        {
            result = "ExcelFiles";
        } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff"))
        {
            result = "ImageFiles";
        } else if (extension.equalsIgnoreCase("amr") || extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("aac") || extension.equalsIgnoreCase("mid") || extension.equalsIgnoreCase("miti") || extension.equalsIgnoreCase("asf") || extension.equalsIgnoreCase("amr"))
        {
            result = "AudioFiles";
        } else if (extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mp4v") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("3gpp") || extension.equalsIgnoreCase("3g2") || extension.equalsIgnoreCase("3gp2") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mpg") || extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("dat"))
        {
            result = "VideoFiles";
        } else if (extension.equalsIgnoreCase("mht") || extension.equalsIgnoreCase("mhtml") || extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("html"))
        {
            result = "WebFiles";
        } else
        {
            if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("sitx") || extension.equalsIgnoreCase("7z") || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("iso") || extension.equalsIgnoreCase("gz") || extension.equalsIgnoreCase("war") || extension.equalsIgnoreCase("zix"))
            {
                result = "CompressedFiles";
            } else
                result = "Unknown File";
        }
        return result;
    }

    // Popup showing a single note in full
    PopupWindow ExpandNote(String note)
    {
        // Builds, but does not show, a wrap-content focusable popup with the note in both text
        // views; onExpand shows it centred over the screen.
        PopupWindow changeStatusPopUp = null;
        TextView tvNote, tvTitle;

        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) instance.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_expandnote, viewGroup);
        Spopup = new PopupWindow(instance);
        Spopup.setContentView(layout);
        Spopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        Spopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Spopup.setFocusable(true);
        // A background drawable is set so the focusable popup can be dismissed by a touch outside
        // it.
        Spopup.setBackgroundDrawable(new BitmapDrawable());
        tvNote = (TextView) layout.findViewById(R.id.tvNote);
        tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
        tvNote.setText("" + note);
        tvTitle.setText("" + note);
        changeStatusPopUp = Spopup;
        return changeStatusPopUp;
    }

    @Override
    public void onDelete(String noteID)
    {
        Log.i("Tag", "OnDelte in TaskDetail Activity :  " + noteID);
        new TaskCallRequests(this, true).DeleteTaskNote(noteID);
    }

    @Override
    public void onDownload(String name, String fileID)
    {
        if (!name.equalsIgnoreCase(""))
        {
            namefile = name;
            new TaskCallRequests(this, true).getNoteFile(taskObj.getTaskID(), fileID);
        }
    }

    @Override
    public void onExpand(String note)
    {
        // The popup is anchored on emptyView only to reach a window token; Gravity.CENTER places
        // it in the middle of the screen.
        expandNotePopup = ExpandNote(note);
        if (expandNotePopup != null)
            expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onDownloadFile(String name, String TaskFileID)
    {
        int i = name.lastIndexOf('.');
        String FType = "";
        if (i > 0)
        {
            FType = name.substring(i + 1);
        }
        FType = CheckDownloadFileExtension(FType);
        if (FType.equalsIgnoreCase("Files"))
        {
//Check if the file is available in your folder?
            File dir1 = new File(Environment.getExternalStorageDirectory().getPath() + "/WMS/Files");
            File file1 = new File(dir1, name);
            if (file1.exists())
            {
                Utils.showToast("This file Already available in your Memory", instance);
            } else
            {
                namefile = name;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, TaskFileID);
            }
        } else if (FType.equalsIgnoreCase("ImageFiles"))
        {
//Check if the file is available in your folder?
            File dir1 = new File(Environment.getExternalStorageDirectory().getPath() + "/WMS/Images");
            File file1 = new File(dir1, name);
            if (file1.exists())
            {
                Utils.showToast("This file Already available in your Memory", instance);
            } else
            {
                namefile = name;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, TaskFileID);
            }
        } else if (FType.equalsIgnoreCase("AudioFiles"))
        {
//Check if the file is available in your folder?
            File dir1 = new File(Environment.getExternalStorageDirectory().getPath() + "/WMS/Audio");
            File file1 = new File(dir1, name);
            if (file1.exists())
            {
                Utils.showToast("This file Already available in your Memory", instance);
            } else
            {
                namefile = name;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, TaskFileID);
            }
        } else if (FType.equalsIgnoreCase("VideoFiles"))
        {
//Check if the file is available in your folder?
            File dir1 = new File(Environment.getExternalStorageDirectory().getPath() + "/WMS/Videos");
            File file1 = new File(dir1, name);
            if (file1.exists())
            {
                Utils.showToast("This file Already available in your Memory", instance);
            } else
            {
                namefile = name;
                new TaskCallRequests(instance, true).GetFileForMobile(MasterTaskIdForFiles, TaskFileID);
            }
        }
    }

    /**
     * Groups extensions into the four download folders: documents, sheets, slides, web pages and
     * archives all count as "Files". Unlike CheckFile it lists "ogg" as audio, and anything else
     * gives "Unknown File".
     */
    String CheckDownloadFileExtension(String extension)
    {
        String result = "";
        if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtf") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dotm") || extension.equalsIgnoreCase("docm") || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("xml") || extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptm") || extension.equalsIgnoreCase("potx") || extension.equalsIgnoreCase("potm") || extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("ppsm") || extension.equalsIgnoreCase("pps") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xlsm") || extension.equalsIgnoreCase("xlsb") || extension.equalsIgnoreCase("mht") || extension.equalsIgnoreCase("mhtml") || extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("sitx") || extension.equalsIgnoreCase("7z") || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("iso") || extension.equalsIgnoreCase("gz") || extension.equalsIgnoreCase("war") || extension.equalsIgnoreCase("zix"))
        {
            result = "Files";
        } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff"))
        {
            result = "ImageFiles";
        } else if (extension.equalsIgnoreCase("amr") || extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("aac") || extension.equalsIgnoreCase("mid") || extension.equalsIgnoreCase("miti") || extension.equalsIgnoreCase("asf") || extension.equalsIgnoreCase("ogg"))
        {
            result = "AudioFiles";
        } else if (extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mp4v") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("3gpp") || extension.equalsIgnoreCase("3g2") || extension.equalsIgnoreCase("3gp2") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mpg") || extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("dat"))
        {
            result = "VideoFiles";
        } else
        {
            result = "Unknown File";
        }
        return result;
    }

    /**
     * Writes the bytes in datadecoded to external storage and opens them with a viewer app.
     * onPreExecute shows the progress dialog, doInBackground writes the file and publishes
     * percentages, and onPostExecute dismisses the dialog. The string passed to execute is never
     * read; the data and the name come from the outer fields datadecoded and namefile.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String>
    {
        /**
         * Shadows the outer FileType, so a download never changes the attachment category of a
         * note being written.
         */
        public String FileType = "";
        private Context mContext;
        // File Root
        private static final String WMS_FOLDER = "WMS";

        // Sub Folder
        private static final String IMAGE_FOLDER = "Images";
        private static final String AUDIO_FOLDER = "Audio";
        private static final String VIDEO_FOLDER = "Videos";
        private static final String FILE_FOLDER = "Files";

        public DownloadFileFromURL(Context context)
        {
            mContext = context;
        }

        /**
         * Resolves name inside base and checks the canonical result still starts with base's
         * canonical path plus a separator. "a.pdf" passes, while "../x.pdf" resolves outside base
         * and throws IOException, which the catch in doInBackground swallows, so no file is
         * written.
         */
        private File resolveInside(File base, String name) throws IOException
        {
            File target = new File(base, name);
            String basePath = base.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(basePath))
                throw new IOException("Invalid file name: " + name);
            return target;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The first call builds the dialog through onCreateDialog; later calls reuse the
            // dialog the activity keeps for this id.
            showDialog(progress_bar_type);
        }

        /**
         * Writes the decoded file data to storage in a background thread and opens it
         */
        @Override
        protected String doInBackground(String... arg0)
        {
            try
            {
                // The name written is namefile, set by onDownload or onDownloadFile before the
                // request that led here; the line above is overwritten at once.
                downloadFileName = filename;
                downloadFileName = namefile;
                String FileName = downloadFileName;
                InputStream input = new ByteArrayInputStream(datadecoded);
                // For a ByteArrayInputStream available() returns all unread bytes, so this is the
                // full file length used as the progress total.
                int lengthOfFile = input.available();
                // input stream to read file - with 8k buffer
                InputStream isinput = new BufferedInputStream(input, 8192);
                String extension = "";
                int i = FileName.lastIndexOf('.');
                if (i > 0)
                {
                    extension = FileName.substring(i + 1);
                }
                Log.i("Extension of File is:", "Extension of File is:" + extension);
                // Inside this inner class the call resolves to its own CheckFile below, which
                // returns "Files" for documents and archives, rather than the outer method's finer
                // categories.
                FileType = CheckFile(extension);
                Log.i("FileType of File is:", "FileType of File is:" + FileType);
                File dir = null;
                String root = Environment.getExternalStorageDirectory().getPath();
                // File Parent Folder
                dir = new File(root, WMS_FOLDER);
                if (!dir.exists())
                    dir.mkdirs();
                File file;
                // Each known category gets its own subfolder, created on demand; any other
                // category is written straight into the WMS folder.
                if (FileType.equalsIgnoreCase("Files"))
                {
                    File dir1 = new File(dir.getPath(), FILE_FOLDER);
                    if (!dir1.exists())
                        dir1.mkdirs();
                    int count;
                    file = resolveInside(dir1, FileName);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = isinput.read(data)) != -1)
                    {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    isinput.close();
                } else if (FileType.equalsIgnoreCase("ImageFiles"))
                {
                    File dir1 = new File(dir.getPath(), IMAGE_FOLDER);
                    if (!dir1.exists())
                        dir1.mkdirs();
                    int count;
                    file = resolveInside(dir1, FileName);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = isinput.read(data)) != -1)
                    {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    isinput.close();
                } else if (FileType.equalsIgnoreCase("AudioFiles"))
                {
                    File dir1 = new File(dir.getPath(), AUDIO_FOLDER);
                    if (!dir1.exists())
                        dir1.mkdirs();
                    int count;
                    file = resolveInside(dir1, FileName);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = isinput.read(data)) != -1)
                    {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    isinput.close();
                } else if (FileType.equalsIgnoreCase("VideoFiles"))
                {//Check whether folder exists or not

                    File dir1 = new File(dir.getPath(), VIDEO_FOLDER);
                    if (!dir1.exists())
                        dir1.mkdirs();
                    int count;
                    file = resolveInside(dir1, FileName);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = isinput.read(data)) != -1)
                    {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    isinput.close();
                } else
                {
                    file = resolveInside(dir, FileName);
                    // Output stream to write file
                    OutputStream output = new FileOutputStream(file);
                    int count;
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = isinput.read(data)) != -1)
                    {
                        total += count;
                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // closing streams
                    output.close();
                    isinput.close();
                }
                //Start Opening File in your system
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String mimeType = myMime.getMimeTypeFromExtension(extension);
                Intent newIntent = new Intent();
                newIntent.setAction(android.content.Intent.ACTION_VIEW);
                newIntent.setDataAndType(Uri.fromFile(file), mimeType);
                // FLAG_ACTIVITY_NEW_TASK lets the viewer start from the context held in mContext.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    mContext.startActivity(newIntent);
                } catch (ActivityNotFoundException e)
                {
                    Utils.showToast("No handler for instance type of file.", mContext);
                }
                Utils.hideProgressDialog();
            } catch (Exception e)
            {
                // Any failure, including the name check in resolveInside, is swallowed and the
                // task returns null; onPostExecute still dismisses the dialog.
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
         * After completing background task
         * Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url)
        {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);
        }

        /**
         * Same grouping as CheckDownloadFileExtension, so the folder chosen here matches the
         * folder onDownloadFile checks for an existing copy.
         */
        public String CheckFile(String extension)
        {
            String result = "";
            if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtf") || extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dotm") || extension.equalsIgnoreCase("docm") || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("xml") || extension.equalsIgnoreCase("pdf") || extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptm") || extension.equalsIgnoreCase("potx") || extension.equalsIgnoreCase("potm") || extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("ppsx") || extension.equalsIgnoreCase("ppsm") || extension.equalsIgnoreCase("pps") || extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx") || extension.equalsIgnoreCase("xlsm") || extension.equalsIgnoreCase("xlsb") || extension.equalsIgnoreCase("mht") || extension.equalsIgnoreCase("mhtml") || extension.equalsIgnoreCase("htm") || extension.equalsIgnoreCase("html") || extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("sitx") || extension.equalsIgnoreCase("7z") || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("iso") || extension.equalsIgnoreCase("gz") || extension.equalsIgnoreCase("war") || extension.equalsIgnoreCase("zix"))
            {
                result = "Files";
            } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib") || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff"))
            {
                result = "ImageFiles";
            } else if (extension.equalsIgnoreCase("amr") || extension.equalsIgnoreCase("mp3") || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("wav") || extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("aac") || extension.equalsIgnoreCase("mid") || extension.equalsIgnoreCase("miti") || extension.equalsIgnoreCase("asf") || extension.equalsIgnoreCase("ogg"))
            {
                result = "AudioFiles";
            } else if (extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("flv") || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mp4v") || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("3gpp") || extension.equalsIgnoreCase("3g2") || extension.equalsIgnoreCase("3gp2") || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mpg") || extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("dat"))
            {
                result = "VideoFiles";
            } else
            {
                result = "Unknown File";
            }
            return result;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishes the activity; the approve and reject reply branches also call it to return to
        // the review list.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, in practice the home arrow since onCreateOptionsMenu leaves the menu
        // empty, goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by an implemented listener interface; clicks from that interface are ignored here.
     */
    @Override
    public void onTaskClick(int click, int pos, Point p)
    {
    }

    @Override
    public void onResponceRetrive(Constant.REQUESTS req, String responce)
    {
        Log.i("result", "result :" + responce);
        if (req == Constant.REQUESTS.GetTaskDetails)
        {
            if (responce != null && !responce.equalsIgnoreCase(""))
            {
                try
                {
                    // The GetTaskDetails reply is a JSON array of four objects, each with a "d"
                    // array: index 0 the task detail, 1 the timing rows, 2 the notes and 3 the
                    // files. Fewer than four objects make getJSONObject throw a JSONException,
                    // caught below after the earlier sections are shown.
                    showStatus();
                    JSONArray jArray = new JSONArray(responce);
                    if (jArray.getJSONObject(0).has("d") && jArray.getJSONObject(0).getJSONArray("d").length() > 0)
                    {
                        // The App detail list is cleared and refilled with the single parsed
                        // detail row, and the header views are filled from it.
                        tDetail = new TaskDetail();
                        app.gettDetailArray().clear();
                        JSONObject tObj = jArray.getJSONObject(0).getJSONArray("d").getJSONObject(0);
                        tDetail = (TaskDetail) parser.parseJson(tObj, tDetail);
                        app.gettDetailArray().add(tDetail);
                        Log.i("Tag", "Size of gettDetailArray is :" + app.gettDetailArray().size());
                        tvName.setText(tDetail.getCreatedBy());
                        // The text is parsed as HTML twice, so entity-encoded markup such as
                        // "&lt;b&gt;x&lt;/b&gt;" first becomes the text "<b>x</b>" and then
                        // renders x in bold.
                        Spanned htmlString = Html.fromHtml(tDetail.getTaskDetails());
                        tvDetail.setText(Html.fromHtml("" + htmlString));
                        Spanned Sub = Html.fromHtml(tDetail.getTaskSubject());
                        tvDesc.setText(Html.fromHtml("" + Sub));
                        tvClient.setText(tDetail.getClientName());
                        tvProject.setText(tDetail.getProjectName());

                        taskId = "" + tDetail.getTaskID();
                        Utils.hideProgressDialog();
                    }
                    if (jArray.getJSONObject(1).has("d") && jArray.getJSONObject(1).getJSONArray("d").length() > 0)
                    {
                        // A shared list in App is cleared and refilled only when its section has
                        // rows. An empty timing section leaves the App list unchanged and just switches
                        // to the empty view.
                        app.getTaskTimingArray().clear();
                        for (int i = 0; i < jArray.getJSONObject(1).getJSONArray("d").length(); i++)
                        {
                            TaskTiming tTime = new TaskTiming();
                            JSONObject tObj = jArray.getJSONObject(1).getJSONArray("d").getJSONObject(i);
                            tTime = (TaskTiming) parser.parseJson(tObj, tTime);
                            app.getTaskTimingArray().add(tTime);
                        }
                        // The adapter wraps the shared App timing list, so later clears and
                        // refills of that list change what it shows.
                        tAdapter = new TaskDetailAdapter(instance, 0, app.getTaskTimingArray());
                        lstdetail.setAdapter(tAdapter);
                        Utils.setDyanamicHight(lstdetail);
                        lnTaskDetail.setVisibility(View.VISIBLE);
                        tvEmptyTaskDetail.setVisibility(View.GONE);
                    } else
                    {
                        lnTaskDetail.setVisibility(View.GONE);
                        tvEmptyTaskDetail.setVisibility(View.VISIBLE);
                    }
                    // Unlike the timing section, an empty notes section still clears the App note
                    // list and binds an empty adapter, so notes from an earlier reply do not stay
                    // on screen.
                    if (jArray.getJSONObject(2).has("d") && jArray.getJSONObject(2).getJSONArray("d").length() > 0)
                    {
                        app.getTaskDetailNotesArray().clear();
                        for (int i = 0; i < jArray.getJSONObject(2).getJSONArray("d").length(); i++)
                        {
                            TaskDetailNotes tDetailNotes = new TaskDetailNotes();
                            JSONObject tObj = jArray.getJSONObject(2).getJSONArray("d").getJSONObject(i);
                            tDetailNotes = (TaskDetailNotes) parser.parseJson(tObj, tDetailNotes);
                            app.getTaskDetailNotesArray().add(tDetailNotes);
                        }
                        Log.i("Tag", "Size of TaskDetailNoteArray :" + app.getTaskDetailNotesArray().size());
                        tNoteAdapter = new TaskDetailNoteAdapter(instance, 0, app.getTaskDetailNotesArray());
                        lstNotes.setAdapter(tNoteAdapter);
                        Utils.setDyanamicHight(lstNotes);
                        tvEmptyNote.setVisibility(View.GONE);
                    } else
                    {
                        app.getTaskDetailNotesArray().clear();
                        tNoteAdapter = new TaskDetailNoteAdapter(instance, 0, app.getTaskDetailNotesArray());
                        lstNotes.setAdapter(tNoteAdapter);
                        Utils.setDyanamicHight(lstNotes);
                        tvEmptyNote.setVisibility(View.VISIBLE);
                    }
                    // Files follow the notes rule: with rows the App file list is refilled,
                    // without rows it is cleared and the empty text is shown.
                    if (jArray.getJSONObject(3).has("d") && jArray.getJSONObject(3).getJSONArray("d").length() > 0)
                    {
                        app.getTaskDetailFileArray().clear();
                        for (int i = 0; i < jArray.getJSONObject(3).getJSONArray("d").length(); i++)
                        {
                            TaskFile tNFile = new TaskFile();
                            JSONObject tObj = jArray.getJSONObject(3).getJSONArray("d").getJSONObject(i);
                            tNFile = (TaskFile) parser.parseJson(tObj, tNFile);
                            app.getTaskDetailFileArray().add(tNFile);
                        }
                        tFileAdapter = new TaskDetailFileAdapter(instance, 0, app.getTaskDetailFileArray());
                        lstFiles.setAdapter(tFileAdapter);
                        Utils.setDyanamicHight(lstFiles);
                        tvEmptyFile.setVisibility(View.GONE);
                    } else
                    {
                        app.getTaskDetailFileArray().clear();
                        tFileAdapter = new TaskDetailFileAdapter(instance, 0, app.getTaskDetailFileArray());
                        lstFiles.setAdapter(tFileAdapter);
                        Utils.setDyanamicHight(lstFiles);
                        tvEmptyFile.setVisibility(View.VISIBLE);
                    }
                    Utils.hideProgressDialog();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    Utils.hideProgressDialog();
                }
            }
        } else if (req == Constant.REQUESTS.DeleteTaskNote)
        {
            // The reply counts as success when it contains the character "1" anywhere; success
            // triggers a fresh details request, which rebuilds the note list.
            Utils.hideProgressDialog();
            if (responce != null && !responce.equalsIgnoreCase(""))
            {
                if (responce.contains("1"))
                {
                    Utils.showToast("Note Deleted Successfully", instance);
                    new TaskCallRequests(instance, true).GetTaskDetails(taskObj.getTaskID(), ReviewTaskDetailActivity.taskObj.getTaskAllocationID());
                } else
                {
                    Utils.showToast("Ooops! Something Wrong !", instance);
                }
            }
        } else
        {
            switch (req)
            {
                // The reply is an array whose first object has "Type" and a "d" value that is a
                // string holding a JSON array; only a "NewTask" type adds the first row to the App
                // my-task list. Any parse error is swallowed without a message.
                case ReassignTaskByID:
                    if (responce != null && !responce.equalsIgnoreCase(""))
                    {
                        try
                        {
                            JSONArray ticJArray = new JSONArray(responce);
                            if (ticJArray.getJSONObject(0).getString("Type").equalsIgnoreCase("NewTask"))
                            {
                                JSONArray remarkArray = new JSONArray(ticJArray.getJSONObject(0).getString("d"));
                                TeamTaskBean eTaskBean = new TeamTaskBean();
                                JSONObject remarkObj = remarkArray.getJSONObject(0);
                                eTaskBean = (TeamTaskBean) parser.parseJson(remarkObj, eTaskBean);
                                app.getMyTaskArray().add(eTaskBean);
                            }
                        } catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                    break;
                // The reply is an object whose "notes" array refills the App note list, which is
                // the list the notes popup adapter wraps.
                case getTaskNotes:
                    if (responce != null && !responce.equalsIgnoreCase(""))
                    {
                        Log.i("TAG", "Responce :== " + responce);
                        try
                        {
                            JSONObject obj = new JSONObject(responce);
                            JSONArray arr = obj.getJSONArray("notes");
                            if (arr.length() > 0)
                            {
                                app.getTaskNoteArray().clear();
                                for (int i = 0; i < arr.length(); i++)
                                {
                                    JSONObject objD = arr.getJSONObject(i);
                                    TaskNotes taskNotes = new TaskNotes();
                                    taskNotes = (TaskNotes) parser.parseJson(objD, taskNotes);
                                    app.getTaskNoteArray().add(taskNotes);
                                }
                                final TeamTaskBean task = taskObj;

                                // An already open popup is refreshed in place through its adapter;
                                // otherwise a new popup is built, with lstView true when notes
                                // exist, so the list or the empty text is shown.
                                if (notesPopup != null && notesPopup.isShowing())
                                {
                                    tvEmptyList.setVisibility(View.INVISIBLE);
                                    listNotes.setVisibility(View.VISIBLE);
                                    myNoteAdapter.notifyDataSetChanged();
                                } else
                                {
                                    notesPopup = SelectNotes(task.getTaskID(), task.getIsCompleted(), true);
                                    notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                }
                            } else
                            {
                                // With no notes the shared list is cleared first, so an open popup
                                // refreshed below shows no rows.
                                app.getTaskNoteArray().clear();
                                final TeamTaskBean task = taskObj;

                                if (notesPopup != null && notesPopup.isShowing())
                                {
                                    tvEmptyList.setVisibility(View.INVISIBLE);
                                    listNotes.setVisibility(View.VISIBLE);
                                    myNoteAdapter.notifyDataSetChanged();
                                } else
                                {
                                    notesPopup = SelectNotes(task.getTaskID(), task.getIsCompleted(), false);
                                    notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                }
                            }
                        } catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                    break;
                case InsertTaskNotes:
                    if (responce != null && !responce.equalsIgnoreCase(""))
                    {
                        // Any non-empty reply is taken as success: the composer and attachment
                        // state are reset, and the notes are fetched again, which refreshes the
                        // open popup through the getTaskNotes branch.
                        Utils.showToast("Note inserted successfully", instance);
                        etNotes.setText("");
                        bytes = null;
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon);
                        imgImage.setImageResource(R.drawable.task_notes_image_icon);
                        FileName = "";
                        FileType = "";
                        imgDecodableString = "";
                        new TaskCallRequests(instance, true).getTaskNotes(taskObj.getTaskID());

                    } else
                    {
                        Utils.hideProgressDialog();
                    }
                    break;
                // The reply must be an object with a Base64 "filedata" string; decoding it into
                // datadecoded is what the download task reads. An empty reply fails JSON parsing
                // and is swallowed without a message.
                case getNoteFile:
                    if (responce != null)
                    {
                        Log.i("In getNoteFile", "In getNoteFile Fragment");
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responce);
                            String result = jsonObject.getString("filedata");
                            datadecoded = Base64.decode(result, Base64.DEFAULT);
                            String filename = new String(datadecoded);
                            new DownloadFileFromURL(instance).execute(filename);
                        } catch (Exception e)
                        {
                            e.getMessage();
                        }
                    } else
                    {
                        Utils.hideProgressDialog();
                    }
                    break;
                // The App file list is cleared before parsing, and the popup opens only when the
                // reply array has rows; an empty array shows a toast instead.
                case getTaskFile:
                    if (responce != null && !responce.equalsIgnoreCase(""))
                    {
                        Log.i("TAG", "Responce :== " + responce);
                        app.getMyTaskFileArray().clear();
                        try
                        {
                            JSONArray arr = new JSONArray(responce);
                            if (arr.length() > 0)
                            {
                                for (int i = 0; i < arr.length(); i++)
                                {
                                    TaskFile taskFile = new TaskFile();
                                    JSONObject objD = arr.getJSONObject(i);
                                    taskFile = (TaskFile) parser.parseJson(arr.getJSONObject(i), taskFile);
                                    app.getMyTaskFileArray().add(taskFile);
                                }
                                // Captured here so that downloads started from the popup rows go
                                // to the master task this list belongs to.
                                MasterTaskIdForFiles = taskObj.getMasterTaskID();
                                tmPopup = selectFile();
                                if (tmPopup != null)
                                    tmPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                Log.i("TAG", "FileArraySizee :== " + app.getMyTaskFileArray().size());
                            } else
                            {
                                Utils.showToast("No task files found", instance);
                            }
                        } catch (Exception e)
                        {
                            e.getMessage();
                        }
                    }
                    break;
                // Same handling as getNoteFile: the decoded data goes to datadecoded and the
                // download task writes it under namefile.
                case getFileForMobile:
                    if (responce != null)
                    {
                        Log.i("In getNoteFile", "In getNoteFile Fragment");
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responce);
                            String result = jsonObject.getString("filedata");
                            datadecoded = Base64.decode(result, Base64.DEFAULT);
                            String filename = new String(datadecoded);
                            new DownloadFileFromURL(instance).execute(filename);
                        } catch (Exception e)
                        {
                            e.getMessage();
                        }
                    } else
                    {
                        Utils.hideProgressDialog();
                    }
                    break;
                // Success is recognised only by these exact reply substrings; any other non-empty
                // reply shows the error toast and leaves the task in the review list.
                case TaskApproveRejectByAuthority:
                    if (responce != null && !responce.equalsIgnoreCase(""))
                    {
                        if (responce.contains("1,Task Rejected successfully"))
                        {
                            Utils.hideProgressDialog();
                            etRemarks.setText("");
                            actionMenu.close(true);
                            Utils.showToast("Task rejected successfully", instance);
                            try
                            {//Remove the task from the review list
                                // Removes taskObj from the shared review list by object identity
                                // or equals, then refreshes the review fragment through its static
                                // adapter and views; when the list becomes empty the fragment
                                // switches to its empty view before this screen closes.
                                app.getReviewTaskArray().remove(taskObj);
                                ReviewTaskFragment.rAdapter.notifyDataSetChanged();

                                if (app.getReviewTaskArray().size() == 0)
                                {
                                    ReviewTaskFragment.emptyView.setVisibility(View.VISIBLE);
                                    ReviewTaskFragment.lvReviewTask.setVisibility(View.GONE);
                                }
                                onBackPressed();
                            } catch (Exception e)
                            {
                                e.getMessage();
                            }
                        } else if (responce.contains("1,Task Approved successfully"))
                        {
                            Utils.hideProgressDialog();
                            etRemarks.setText("");
                            actionMenu.close(true);
                            Utils.showToast("Task approved successfully", instance);
                            try
                            {//Remove the task from the review list
                                app.getReviewTaskArray().remove(taskObj);
                                ReviewTaskFragment.rAdapter.notifyDataSetChanged();

                                if (app.getReviewTaskArray().size() == 0)
                                {
                                    ReviewTaskFragment.emptyView.setVisibility(View.VISIBLE);
                                    ReviewTaskFragment.lvReviewTask.setVisibility(View.GONE);
                                }
                                onBackPressed();
                            } catch (Exception e)
                            {
                                e.getMessage();
                            }
                        } else
                        {
                            Utils.hideProgressDialog();
                            Utils.showToast("Oops! Something Wrong!", instance);
                        }
                    } else
                    {
                        Utils.hideProgressDialog();
                    }
                    break;
                case GetTaskReviewRemarks:
                    // The reply is an array whose first object has "Type" "ReviewTask" and a "d"
                    // string holding the remark rows; the App remark list is cleared first. An
                    // empty remark array makes ReviewRemarks throw on get(0), so the catch hides
                    // the dialog and no popup appears.
                    if (responce != null && !responce.equalsIgnoreCase(""))
                    {
                        app.getTaskRemarksArray().clear();
                        parser = new JsonParserUniversal();
                        try
                        {
                            JSONArray ticJArray = new JSONArray(responce);
                            if (ticJArray.getJSONObject(0).getString("Type").equalsIgnoreCase("ReviewTask"))
                            {
                                JSONArray remarkArray = new JSONArray(ticJArray.getJSONObject(0).getString("d"));
                                for (int i = 0; i < remarkArray.length(); i++)
                                {
                                    TaskRemarks eTskRemrks = new TaskRemarks();
                                    JSONObject remarkObj = remarkArray.getJSONObject(i);
                                    Log.i("Tag", "Tag Parse :" + i);
                                    eTskRemrks = (TaskRemarks) parser.parseJson(remarkObj, eTskRemrks);
                                    app.getTaskRemarksArray().add(eTskRemrks);
                                }
                                reviewPopup = ReviewRemarks();
                                if (reviewPopup != null)
                                    reviewPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
                                Utils.hideProgressDialog();
                            }
                        } catch (Exception e)
                        {
                            e.getMessage();
                            Utils.hideProgressDialog();
                        }
                    } else
                    {
                        Utils.hideProgressDialog();
                    }
                    break;
                default:
                    break;
            }
        }
        Utils.hideProgressDialog();
    }

    /**
     * Notifies the task list adapter of whichever fragment isFrom names, then requests the details
     * again so this screen matches.
     */
    @Override
    public void notifyDatasetChanged()
    {

        if (isFrom.equalsIgnoreCase("MyTaskFragment"))
            MyTaskFragment.tAdapter.notifyDataSetChanged();
        else if (isFrom.equalsIgnoreCase("ViewTaskFragment"))
            ViewTaskFragment.tAdapter.notifyDataSetChanged();

        new TaskCallRequests(instance, true).GetTaskDetails(taskObj.getTaskID(), taskObj.getTaskAllocationID());
    }

    /**
     * Compared case-insensitively with fragment names in notifyDatasetChanged; any other value,
     * such as the initial empty string, notifies neither fragment.
     */
    String isFrom = "";

    /**
     * Required by SwipeIsComplete; nothing happens here on completion.
     */
    @Override
    public void isComplete(TeamTaskBean eTskObj)
    {

    }

    /**
     * Required by an implemented listener; menu clicks from it are ignored.
     */
    @Override
    public void onMenuClick(int click, int pos, Point p)
    {

    }

    /**
     * Required by an implemented listener; note image clicks are ignored here.
     */
    @Override
    public void onNotesImageClick(int pos)
    {

    }

    /**
     * Required by an implemented listener; file image clicks are ignored here.
     */
    @Override
    public void onFileImageClick(int pos)
    {

    }

    /**
     * Builds the review popup from the first entry of the App remark list, so that list must hold
     * at least one row. Approve sends status "1" and reject sends "0", both with the typed
     * remarks; a blank remark only shows a toast. The reply is handled in the
     * TaskApproveRejectByAuthority branch.
     */
    public PopupWindow ReviewRemarks()
    {
        PopupWindow changeStatusPopUp = null;
        LinearLayout viewGroup = (LinearLayout) instance.findViewById(R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_review_remark_popup, viewGroup);
        popup = new PopupWindow(instance);
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The popup takes 3.5/4 of the display height.
        int height1 = (int) (getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4);
        popup.setHeight(height1);

        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        RobottoTextView tvDetail = (RobottoTextView) layout.findViewById(R.id.tvDetail);
        RobottoTextView tvDate = (RobottoTextView) layout.findViewById(R.id.tvDate);
        RobottoTextView tvName = (RobottoTextView) layout.findViewById(R.id.tvName);
        RobottoTextView tvComplete = (RobottoTextView) layout.findViewById(R.id.tvComplete);
        RobottoTextView tvReject = (RobottoTextView) layout.findViewById(R.id.tvReject);
        // Stored in a field so the reply branch can clear the remarks after approval or rejection.
        etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);

        tvDate.setText(app.getTaskRemarksArray().get(0).getDate());
        tvDetail.setText(app.getTaskRemarksArray().get(0).getRemarks());
        tvName.setText(app.getTaskRemarksArray().get(0).getRemarkBy());

        tvComplete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (etRemarks.getText().toString().trim().length() == 0)
                {
                    Utils.showToast("Details required", instance);
                } else
                {
                    // The popup is dismissed right after the request is sent, before the reply
                    // arrives.
                    new TaskCallRequests(instance, true).TaskApproveRejectByAuthority(taskObj.getTaskAllocationID(), etRemarks.getText().toString(), "1", taskObj.getUserID());
                    popup.dismiss();
                }
            }
        });
        tvReject.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (etRemarks.getText().toString().trim().length() == 0)
                {
                    Utils.showToast("Details required", instance);
                } else
                {
                    new TaskCallRequests(instance, true).TaskApproveRejectByAuthority(taskObj.getTaskAllocationID(), etRemarks.getText().toString(), "0", taskObj.getUserID());
                    popup.dismiss();
                }
            }
        });
        changeStatusPopUp = popup;
        return changeStatusPopUp;
    }

    @Override
    public void onNotesBind()
    {
        new TaskCallRequests(instance, true).GetTaskDetails(taskObj.getTaskID(), taskObj.getTaskAllocationID());
    }

    //PopUp Windows start from here
    /***************************************************************************************
     * Popup Select Notes
     */
    PopupWindow SelectNotes(String taskID, String isCompleted, boolean lstView)
    {
        // Builds the notes popup and binds the fields that onActivityResult and the notes replies
        // rely on (listNotes, tvEmptyList, etNotes and the three attachment icons). It must run
        // before any picker or recorder is used. The popup takes 3.5/4 of the display height.
        PopupWindow changeStatusPopUp = null;
        LinearLayout viewGroup = (LinearLayout) instance.findViewById(R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) instance.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.select_notes_popup, viewGroup);
        popup = new PopupWindow(instance);
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // On a display 1600 pixels tall the popup is 1600 * 3.5 / 4 = 1400 pixels high.
        int height1 = (int) (getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4);
        popup.setHeight(height1);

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
        LinearLayout linearSecond = (LinearLayout) layout.findViewById(R.id.linearSecond);
        LinearLayout linearBottom = (LinearLayout) layout.findViewById(R.id.linearBottom);

        // For a completed task the input rows are hidden, so its notes are read-only.
        if (isCompleted.equalsIgnoreCase("1"))
        {
            linearBottom.setVisibility(View.GONE);
            linearSecond.setVisibility(View.GONE);
        } else
        {
            linearBottom.setVisibility(View.VISIBLE);
            linearSecond.setVisibility(View.VISIBLE);
        }
        if (!lstView)
        {
            tvEmptyList.setVisibility(View.VISIBLE);
            listNotes.setVisibility(View.GONE);
        } else
        {
            tvEmptyList.setVisibility(View.GONE);
            listNotes.setVisibility(View.VISIBLE);

        }

        // The adapter wraps the shared App note list; the getTaskNotes branch refills that same
        // list and calls notifyDataSetChanged on this adapter.
        myNoteAdapter = new MyNotesAdapter(this, R.layout.notes_row, app.getTaskNoteArray());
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
                // Opens a chooser for any content type starting from the external storage root;
                // the picked file comes back to onActivityResult under RESULT_LOAD_FILE.
                folderPath = Environment.getExternalStorageDirectory() + "";
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri myUri = Uri.parse(folderPath);
                intent.setDataAndType(myUri, "*/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Intent dialogIntent = Intent.createChooser(intent, "Choose a file");
                startActivityForResult(dialogIntent, RESULT_LOAD_FILE);
            }
        });
        imgImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Create intent to Open Image applications like Gallery, Google Photos
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
            }
        });
        imgMic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A second tap stops the running recorder; when Utils.stopRecording reports
                // failure the recorder is dropped, the flag reset and the icon restored without
                // any attachment.
                if (isStart)
                {
                    if (!Utils.stopRecording(myAudioRecorder, instance))
                    {
                        myAudioRecorder = null;
                        isStart = false;
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        return;
                    }
                    // After a good stop the recorder is released, and the recording at file
                    // becomes the attachment: its path goes to imgDecodableString and its content
                    // to bytes.
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                    isStart = false;
                    imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
                    Utils.showToast("Audio recorded successfully", instance);
                    MediaPlayer md = new MediaPlayer();
                    try
                    {
                        md.setDataSource(file);
                    } catch (Exception e)
                    {
                        e.getMessage();
                    }
                    try
                    {
                        md.prepare();
                    } catch (Exception e)
                    {
                        e.getMessage();
                    }
                    imgDecodableString = file;
                    Log.i("Tag", "Path :" + file);
                    String filePath = file.replace("/storage", "");
                    // Converting audio to byte
                    try
                    {
                        File file1 = new File(file);
                        FileInputStream fis = new FileInputStream(file1);
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        // The buffer is sized to the bytes available at open time, and the loop
                        // copies the whole file into bos in chunks of that size.
                        byte[] b = new byte[fis.available()];
                        int count;

                        while ((count = fis.read(b)) != -1)

                        {
                            bos.write(b, 0, count);
                        }
                        fis.close();
                        bytes = bos.toByteArray();
                        System.out.println(" One Recording values is: " + bytes + " \n");
                        // FileType is set only after the file has been read; a read failure leaves
                        // the previous category in place.
                        FileType = "AudioFiles";
                    } catch (Exception e)
                    {
                        e.getMessage();
                    }
                } else
                {
                    try
                    {
                        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording.3gp";

                        myAudioRecorder = new MediaRecorder();

                        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

                        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        // getFilename also sets FileName, the name the save button sends for the
                        // recorded attachment.
                        file = getFilename();
                        myAudioRecorder.setOutputFile(file);

                        myAudioRecorder.prepare();

                        myAudioRecorder.start();

                        // Error and info events from the recorder are only shown as toasts; they
                        // do not stop recording or reset isStart.
                        myAudioRecorder.setOnErrorListener(errorListener);

                        myAudioRecorder.setOnInfoListener(infoListener);

                        // Set only after prepare and start succeed; on failure isStart stays
                        // false, so the next tap tries to start again.
                        isStart = true;


                    } catch (Exception e)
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
                // The note text is required; the attachment name, category and path chosen earlier
                // are sent with it, and the reply is handled in the InsertTaskNotes branch.
                if (etNotes.getText().toString().trim().length() == 0)
                {
                    Utils.showToast("Enter task note", instance);
                } else
                {
                    new TaskCallRequests(instance, true).InsertTaskNotes(taskObj.getTaskID(), etNotes.getText().toString(), FileName, FileType, imgDecodableString);
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the text and attachment name, category and bytes and restores the three
                // icons; the note list is left as it is.
                etNotes.setText("");
                FileName = "";
                FileType = "";
                bytes = null;
                imgImage.setImageResource(R.drawable.task_notes_image_icon);
                imgFile.setImageResource(R.drawable.task_notes_file_icon);
                imgMic.setImageResource(R.drawable.task_notes_mic_icon);
            }
        });
        changeStatusPopUp = popup;
        return changeStatusPopUp;
    }

    MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener()
    {

        @Override
        public void onError(MediaRecorder mr, int what, int extra)
        {
            // Shows the recorder error codes what and extra as given.
            Toast.makeText(instance, "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }

    };

    MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener()
    {

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra)
        {
            // Shows the recorder info codes what and extra as given.
            Toast.makeText(instance, "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Creates the recordings folder under external storage when it is missing and builds a file
     * name from the current time in milliseconds with an ".mp3" suffix.
     */
    String getFilename()
    {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, "ExampleCoWMS");
        if (!file.exists())
        {
            file.mkdirs();
        }
        FileName = System.currentTimeMillis() + ".mp3";
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3");
    }

    /*
    2. Popup Task Files              **************************************************************************************
     */
    PopupWindow selectFile()
    {
        // Builds the file popup over the shared App file list that the getTaskFile branch has just
        // filled; its rows call onDownloadFile through the file listener.
        PopupWindow changeStatusPopUp = null;
        LinearLayout viewGroup = (LinearLayout) instance.findViewById(R.id.linPopup);
        LayoutInflater layoutInflater = (LayoutInflater) instance.getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.custom_task_file_popup, viewGroup);
        popup = new PopupWindow(instance);
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // On a display 1920 pixels tall the popup is 1920 * 3.5 / 4 = 1680 pixels high.
        int height1 = (int) (getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4);
        popup.setHeight(height1);

        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        ListView lvFiles = (ListView) layout.findViewById(R.id.listFiles);
        FileAdapter fAdapter = new FileAdapter(instance, 0, app.getMyTaskFileArray());
        // The list is already filled when this popup is built, so its progress indicator is hidden
        // straight away.
        layout.findViewById(R.id.prg).setVisibility(View.GONE);
        lvFiles.setAdapter(fAdapter);
        changeStatusPopUp = popup;
        return changeStatusPopUp;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Clears the menu and returns true, so the action bar shows no items and only the home
        // arrow reaches onOptionsItemSelected.
        menu.clear();
        return true;
    }
}
