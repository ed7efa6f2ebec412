/*
 * Drives a floating action menu for one task bean. It sets each button's icon and click handler
 * from the bean's string flags, turns clicks into TaskCallRequests calls, and in onResponceRetrive
 * writes each successful result back onto the bean before repainting the menu through onMenuClick.
 * Popups built inside the host view collect a transfer target, stop or completion remarks, and
 * note text with an attached image, file or voice recording. The host must forward its picker
 * results to onActivityResult. Downloaded files arrive Base64-encoded, are decoded into
 * datadecoded, and are written under a WMS folder by DownloadFileFromURL, which then opens them.
 */
package com.beldetia.wms.tasks.extras;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.FileAdapter;
import com.beldetia.wms.tasks.adapter.MyNotesAdapter;
import com.beldetia.wms.tasks.adapter.TeamMatesAdapter;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.beans.TeamMateBean;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.TaskNotBindlistner;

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

public class FloatingForTaskUsingActivity implements View.OnClickListener, SOAPRequestListner, NotesActionListner, FileActionListner {
    /**
     * Host context. The constructor casts it to FloatingListner and TaskNotBindlistner, and the
     * picker handlers cast it to Activity, so the host has to be an Activity that implements both
     * listener interfaces or a ClassCastException is thrown.
     */
    public Context ft;
    /**
     * Built over app.getTaskNoteArray() in SelectNotes. The getTaskNotes response calls
     * notifyDataSetChanged on it whenever notesPopup is showing, so it must already exist at that
     * point, which holds because notesPopup is only ever assigned from SelectNotes.
     */
    MyNotesAdapter myNoteAdapter;
    /**
     * Set to true in the catch blocks of the teammate, task-file and notes responses when parsing
     * throws; nothing in this class resets it to false.
     */
    boolean isValid = false;
    View v;
    TaskNotBindlistner taskNBindListner;
    String Name;
    /**
     * Several builders share these fields. selectTeamMates, selectFile and SelectNotes all assign
     * popup, and stopRemarks, completeRemarks and ExpandNote all assign Spopup. A listener that
     * calls popup.dismiss() or Spopup.dismiss() reads the field when it runs, so it closes
     * whichever window was assigned last.
     */
    PopupWindow popup, Spopup, stopPopup, Rpopup, notesPopup, expandNotePopup, rsnPopup, CompletePopup, tmPopup, tmsPopup;
    JsonParserUniversal parser;
    TeamTaskBean tBean;
    FloatingListner fListner;
    TeamMateBean teamMate;
    ListView listNotes;
    TextView tvEmptyList;
    /**
     * These notes-popup views are assigned only in SelectNotes. onActivityResult and the
     * InsertTaskNotes response change their icons and text, so those paths rely on SelectNotes
     * having run first on this instance.
     */
    ImageView imgImage, imgMic, imgFile;
    EditText etNotes;
    /**
     * Non-null only while a recording is running: the mic handler creates it on start and releases
     * it and nulls it on stop or on a start failure. isStart mirrors this state and selects which
     * half of the handler runs.
     */
    MediaRecorder myAudioRecorder;
    String outputFile = null;
    /**
     * Request codes passed to startActivityForResult by the image and file pickers.
     * onActivityResult switches on them to decide how to read the returned Intent.
     */
    final int RESULT_LOAD_IMG = 1;
    final int RESULT_LOAD_FILE = 2;
    /**
     * Same value as Activity.RESULT_OK (-1), so onActivityResult can compare resultCode without
     * referring to the Activity class.
     */
    static final int RESULT_OK = -1;
    boolean isStart = false;
    static final String WMS_FOLDER = "WMS";
    static final String IMAGE_FOLDER = "Images";
    static final String VIDEO_FOLDER = "Videos";
    static final String AUDIO_FOLDER = "Audio";
    static final String FILE_FOLDER = "Files";
    /**
     * FileName, FileType and imgDecodableString describe the attachment that the next note save
     * sends: its name with extension, its category string and its local path. Save passes all
     * three to InsertTaskNotes, and Reset or a successful insert clears them.
     */
    String TaskId = "", MasterTaskIdForFiles = "", FileType = "", FileName = "", imgDecodableString;
    /**
     * Absolute path of the current recording, set by getFilename when recording starts and read
     * again when it stops. Because it is static, every instance of this class sees the same path.
     */
    static String file;
    static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";
    static final String AUDIO_RECORDER_FOLDER = "MarkTeQWMS";
    /**
     * Bytes of the latest attachment: the recorded audio file read from disk, or the picked image
     * re-encoded as JPEG. Reset and a successful note insert set it back to null.
     */
    byte[] bytes;
    static final int progress_bar_type = 0;
    /**
     * Name the background download writes under. doInBackground copies namefile into it on each
     * run.
     */
    static String downloadFileName = "";
    /**
     * Progress dialog shared by all instances: showDialog creates it, onProgressUpdate moves it,
     * and dismissDialog closes it. dismissDialog assumes showDialog ran first.
     */
    static ProgressDialog pDialog;
    /**
     * namefile is the file name for the next download. onDownload, onDownloadFile and the
     * getNoteFile response each set it before the file request goes out, and DownloadFileFromURL
     * reads it when it writes to disk.
     */
    String filename, namefile;
    /**
     * Decoded file payload. The getFileForMobile and getNoteFile responses fill it, and
     * DownloadFileFromURL reads this field directly instead of its execute argument, so it must be
     * set before the task starts.
     */
    byte[] datadecoded;
    /**
     * Static, so every instance's onMenuClick and closePopup act on the menu found by the most
     * recently constructed instance.
     */
    static FloatingActionMenu actionMenu;
    FloatingActionButton cbStart, cbPause, cbTransfer, cbFiles, cbRestart, cbStop, cbNotes, cbComplete;
    /**
     * When true, each successful state-changing response also calls TaskDetailActivity.showStatus
     * so the detail screen is refreshed along with the list.
     */
    boolean isFromTaskDetail = false;
    /**
     * External storage root, captured when the file picker opens. The RESULT_LOAD_FILE branch
     * shows it in a toast and briefly stores it in imgDecodableString before the cursor lookup
     * replaces it with the real path.
     */
    String folderPath;

    /**
     * Anchor view that every popup in this class is centred on through showAtLocation.
     */
    RobottoTextView emptyView;

    App app;
    /**
     * Looks up the menu and its eight buttons in v, gives each its default icon, and makes this
     * object the click handler for all of them. It then calls init or init1 depending on the
     * bean's name, and that call may replace the icons and remove handlers. tBean must be non-null
     * and its name must be non-null.
     */
    public FloatingForTaskUsingActivity(Context ft, View v, TeamTaskBean tBean, boolean isFromTaskDetail) {
        app = App.getInstance();
        this.v = v;
        fListner = (FloatingListner) ft;
        this.ft = ft;
        parser = new JsonParserUniversal();
        this.tBean = tBean;
        this.isFromTaskDetail = isFromTaskDetail;
        this.taskNBindListner = (TaskNotBindlistner) ft;
        this.emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);

        // The menu is stored in a static field. The minimum height comes from
        // MyTaskFragment.height1, which is also the height used for the list popups.
        actionMenu = (FloatingActionMenu) v.findViewById(R.id.actionMenu);
        actionMenu.setMenuButtonColorNormal(R.color.action_button_normal);
        actionMenu.setMenuButtonColorPressed(R.color.action_button_normal);
        actionMenu.setMinimumHeight(MyTaskFragment.height1);

        cbStart = (FloatingActionButton) v.findViewById(R.id.cbStart);
        cbPause = (FloatingActionButton) v.findViewById(R.id.cbPause);
        cbTransfer = (FloatingActionButton) v.findViewById(R.id.cbTransfer);
        cbFiles = (FloatingActionButton) v.findViewById(R.id.cbFiles);
        cbRestart = (FloatingActionButton) v.findViewById(R.id.cbRestart);
        cbStop = (FloatingActionButton) v.findViewById(R.id.cbStop);
        cbNotes = (FloatingActionButton) v.findViewById(R.id.cbNotes);
        cbComplete = (FloatingActionButton) v.findViewById(R.id.cbComplete);

        cbStart.setImageResource(R.drawable.start);
        cbPause.setImageResource(R.drawable.pause);
        cbTransfer.setImageResource(R.drawable.nxtr);
        cbFiles.setImageResource(R.drawable.doc);
        cbRestart.setImageResource(R.drawable.restart);
        cbStop.setImageResource(R.drawable.stop);
        cbNotes.setImageResource(R.drawable.note);
        cbComplete.setImageResource(R.drawable.cmp);

        cbStart.setOnClickListener(this);
        cbPause.setOnClickListener(this);
        cbTransfer.setOnClickListener(this);
        cbFiles.setOnClickListener(this);
        cbRestart.setOnClickListener(this);
        cbStop.setOnClickListener(this);
        cbNotes.setOnClickListener(this);
        cbComplete.setOnClickListener(this);

        // "Self" and the empty string both select init, which covers all lifecycle actions. Any
        // other name selects init1, which starts with every handler removed and then puts back
        // only notes, files or restart, depending on the flags.
        Name = tBean.getName();

        if (Name.equals("Self"))
            init();
        else if (Name.equals(""))
            init();
        else
            init1();
    }

    /**
     * Sets button icons from the bean's "0"/"1" string flags, compared without regard to case:
     * isCompleted first, then isStarted, isPause, isTransfer and underReview. Apart from the
     * transfer branch, it changes only icons, so the handlers set in the constructor stay
     * attached, and onClick repeats the state checks before it sends any request.
     */
    public void init() {
        if (tBean.getIsCompleted().equalsIgnoreCase("0")) {
            if (tBean.getIsStarted().equalsIgnoreCase("0")) {
                // Not started but already transferred: only complete and restart keep their normal
                // icons, and start, pause, transfer and stop lose their handlers while restart's
                // is put back. Files shows doc or doc_d depending on whether getFileEnable() is
                // "true".
                if (tBean.getIsTransfer().equalsIgnoreCase("1")) {
                    cbPause.setImageResource(R.drawable.pause_d);
                    cbTransfer.setImageResource(R.drawable.nxtr_d);
                    cbStop.setImageResource(R.drawable.stop_d);
                    cbNotes.setImageResource(R.drawable.note_d);
                    cbStart.setImageResource(R.drawable.start_d);
                    cbComplete.setImageResource(R.drawable.cmp);
                    cbRestart.setImageResource(R.drawable.restart);
                    cbStart.setOnClickListener(null);
                    cbPause.setOnClickListener(null);
                    cbTransfer.setOnClickListener(null);
                    cbRestart.setOnClickListener(this);
                    cbStop.setOnClickListener(null);
                    if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                        cbFiles.setImageResource(R.drawable.doc);
                    } else
                        cbFiles.setImageResource(R.drawable.doc_d);
                } else {
                    // Not started and not transferred: start, transfer, complete and restart get
                    // their normal icons, and pause, stop and notes get their _d variants.
                    cbStart.setImageResource(R.drawable.start);
                    cbPause.setImageResource(R.drawable.pause_d);
                    cbStop.setImageResource(R.drawable.stop_d);
                    cbNotes.setImageResource(R.drawable.note_d);
                    cbComplete.setImageResource(R.drawable.cmp);
                    cbRestart.setImageResource(R.drawable.restart);
                    if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                        cbFiles.setImageResource(R.drawable.doc);
                    } else
                        cbFiles.setImageResource(R.drawable.doc_d);
                    cbTransfer.setImageResource(R.drawable.nxtr);

                }
            } else if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean.getIsPause()
                    .equalsIgnoreCase("0")) {
                cbTransfer.setImageResource(R.drawable.nxtr_d);
                cbStart.setImageResource(R.drawable.start_d);
                cbPause.setImageResource(R.drawable.pause);
                cbStop.setImageResource(R.drawable.stop);
                cbNotes.setImageResource(R.drawable.note);
                cbComplete.setImageResource(R.drawable.cmp_d);
                if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                    cbFiles.setImageResource(R.drawable.doc);
                } else
                    cbFiles.setImageResource(R.drawable.doc_d);
            } else if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean
                    .getIsPause().equalsIgnoreCase("0")) {
                cbTransfer.setImageResource(R.drawable.nxtr_d);
                cbStart.setImageResource(R.drawable.start_d);
                cbPause.setImageResource(R.drawable.pause);
                cbStop.setImageResource(R.drawable.stop);
                cbNotes.setImageResource(R.drawable.note);
                cbComplete.setImageResource(R.drawable.cmp_d);
                if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                    cbFiles.setImageResource(R.drawable.doc);
                } else
                    cbFiles.setImageResource(R.drawable.doc_d);
            } else if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean
                    .getIsPause().equalsIgnoreCase("1")) {
                // Started and paused. With underReview "1", every action icon becomes its _d
                // variant except restart and notes; notes is set twice and the second call leaves
                // the normal icon. Otherwise start and stop are normal, so the user can resume or
                // stop.
                if (tBean.getUnderReview().equalsIgnoreCase("1")) {
                    cbStart.setImageResource(R.drawable.start_d);
                    cbPause.setImageResource(R.drawable.pause_d);
                    cbStop.setImageResource(R.drawable.stop_d);
                    cbNotes.setImageResource(R.drawable.note_d);
                    cbComplete.setImageResource(R.drawable.cmp_d);
                    cbRestart.setImageResource(R.drawable.restart);
                    cbFiles.setImageResource(R.drawable.doc_d);
                    cbTransfer.setImageResource(R.drawable.nxtr_d);
                    cbNotes.setImageResource(R.drawable.note);
                } else {
                    cbTransfer.setImageResource(R.drawable.nxtr_d);
                    cbStart.setImageResource(R.drawable.start);
                    cbPause.setImageResource(R.drawable.pause_d);
                    cbStop.setImageResource(R.drawable.stop);
                    cbNotes.setImageResource(R.drawable.note);
                    cbComplete.setImageResource(R.drawable.cmp_d);
                    if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                        cbFiles.setImageResource(R.drawable.doc);
                    } else
                        cbFiles.setImageResource(R.drawable.doc_d);
                }
            }


        } else {
            // Completed task: pause, stop and start get _d icons, and notes and restart stay
            // normal. The complete icon is _d when isStarted is "1" or isCompleted is "1". Inside
            // this branch isCompleted is not "0", so cmp stays normal only for other values such
            // as "2".
            cbPause.setImageResource(R.drawable.pause_d);
            cbStop.setImageResource(R.drawable.stop_d);
            cbNotes.setImageResource(R.drawable.note);
            cbStart.setImageResource(R.drawable.start_d);
            if (tBean.getIsStarted().equalsIgnoreCase("1")) {
                cbComplete.setImageResource(R.drawable.cmp_d);
            } else if (tBean.getIsCompleted().equalsIgnoreCase("1")) {
                cbComplete.setImageResource(R.drawable.cmp_d);
            } else {
                cbComplete.setImageResource(R.drawable.cmp);
            }
            cbRestart.setImageResource(R.drawable.restart);
            if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                cbFiles.setImageResource(R.drawable.doc);
            } else
                cbFiles.setImageResource(R.drawable.doc_d);
            cbTransfer.setImageResource(R.drawable.nxtr_d);

        }
    }

    /**
     * Used for tasks whose name is neither "Self" nor empty. It first gives every button its _d
     * icon and removes every click handler, so any button a branch below does not re-enable can no
     * longer be clicked.
     */
    public void init1() {
        cbPause.setImageResource(R.drawable.pause_d);
        cbStop.setImageResource(R.drawable.stop_d);
        cbStart.setImageResource(R.drawable.start_d);
        cbComplete.setImageResource(R.drawable.cmp_d);
        cbTransfer.setImageResource(R.drawable.nxtr_d);
        cbRestart.setImageResource(R.drawable.restart_d);
        cbNotes.setImageResource(R.drawable.note_d);
        cbFiles.setImageResource(R.drawable.doc_d);
        cbStart.setOnClickListener(null);
        cbPause.setOnClickListener(null);
        cbTransfer.setOnClickListener(null);
        cbFiles.setOnClickListener(null);
        cbRestart.setOnClickListener(null);
        cbStop.setOnClickListener(null);
        cbNotes.setOnClickListener(null);
        cbComplete.setOnClickListener(null);

        // Task not completed: notes stays off, and files becomes clickable only when
        // getFileEnable() is "true".
        if (tBean.getIsCompleted().equalsIgnoreCase("0")) {
            if (tBean.getIsStarted().equalsIgnoreCase("0")) {
                cbNotes.setImageResource(R.drawable.note_d);
                cbNotes.setOnClickListener(null);
            }
            if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                cbFiles.setImageResource(R.drawable.doc);
                cbFiles.setOnClickListener(this);
            } else {
                cbFiles.setImageResource(R.drawable.doc_d);
                cbFiles.setOnClickListener(null);
            }
        } else if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean
                .getIsPause().equalsIgnoreCase("0")) {
            if (tBean.getNotesEnable().equalsIgnoreCase("true")) {
                cbNotes.setImageResource(R.drawable.note);
                cbNotes.setOnClickListener(this);
            } else {
                cbNotes.setImageResource(R.drawable.note_d);
                cbNotes.setOnClickListener(null);
            }
            if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                cbFiles.setImageResource(R.drawable.doc);
                cbFiles.setOnClickListener(this);
            } else {
                cbFiles.setImageResource(R.drawable.doc_d);
                cbFiles.setOnClickListener(null);
            }
        } else if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean
                .getIsPause().equalsIgnoreCase("1")) {
            if (tBean.getNotesEnable().equalsIgnoreCase("true")) {
                cbNotes.setImageResource(R.drawable.note);
                cbNotes.setOnClickListener(this);
            } else {
                cbNotes.setImageResource(R.drawable.note_d);
                cbNotes.setOnClickListener(null);
            }
            if (tBean.getFileEnable().equalsIgnoreCase("true")) {
                cbFiles.setImageResource(R.drawable.doc);
                cbFiles.setOnClickListener(this);
            } else {
                cbFiles.setImageResource(R.drawable.doc_d);
                cbFiles.setOnClickListener(null);
            }
        } else if (tBean.getIsTransfer().equalsIgnoreCase("1")) {
            cbStart.setImageResource(R.drawable.start_d);
            cbPause.setImageResource(R.drawable.pause_d);
            cbStop.setImageResource(R.drawable.stop_d);
            cbNotes.setImageResource(R.drawable.note_d);
            cbComplete.setImageResource(R.drawable.cmp_d);
            cbRestart.setImageResource(R.drawable.restart);
            cbFiles.setImageResource(R.drawable.doc_d);
            cbTransfer.setImageResource(R.drawable.nxtr_d);
        } else {
            cbPause.setImageResource(R.drawable.pause_d);
            cbStop.setImageResource(R.drawable.stop_d);
            cbNotes.setImageResource(R.drawable.note);
            cbStart.setImageResource(R.drawable.start_d);
            cbComplete.setImageResource(R.drawable.cmp_d);
            cbRestart.setImageResource(R.drawable.restart);
            cbFiles.setImageResource(R.drawable.doc_d);
            cbTransfer.setImageResource(R.drawable.nxtr_d);
            cbStart.setOnClickListener(null);
            cbPause.setOnClickListener(null);
            cbTransfer.setOnClickListener(null);
            cbFiles.setOnClickListener(null);
            cbRestart.setOnClickListener(this);
            cbStop.setOnClickListener(null);
            cbNotes.setOnClickListener(this);
            cbComplete.setOnClickListener(null);


        }
    }

    /**
     * Re-entry point after a successful response. It stores the bean that was passed in, shows the
     * menu, and repaints the icons through showPopup and init.
     */
    void onMenuClick(TeamTaskBean bean) {
        this.tBean = bean;
        actionMenu.setVisibility(View.VISIBLE);
        showPopup(bean);
    }

    /**
     * init is always used here, whatever the bean's name, so a repaint after a response applies
     * the owner icon rules rather than the init1 rules.
     */
    void showPopup(TeamTaskBean bean) {
        Log.i("TAG", "isStarted : " + bean.getIsStarted() +
                " Title :" + bean.getDescription());
        init();
        actionMenu.open(true);
    }

    /**
     * Closes the menu only if it is open, so calling this from several paths in a row is harmless.
     */
    void closePopup() {
        if (actionMenu.isOpened())
            actionMenu.close(true);
    }

    /**
     * Runs the action for the clicked button against the current tBean. Each case checks the
     * bean's flags again before sending its request, because some buttons keep their handler even
     * when init has shown their _d icon.
     */
    @Override
    public void onClick(View v) {
        TeamTaskBean bean = tBean;
        switch (v.getId()) {
            case R.id.cbStart:
                /*******************************Start Task************************************/
                if (bean.getIsStarted().equalsIgnoreCase("0") && bean.getIsTransfer()
                        .equalsIgnoreCase("0")) {
                    Log.i("In", "IN ASYNCH start task start");
                    new TaskCallRequests(ft, true).startTask(bean.getTaskAllocationID(),
                            App.LATITUDE, App.LONGITUDE);
                    fListner.notifyDatasetChanged();
                    closePopup();
                }
                // Start on a started and paused task resumes it through RestatTask, which the
                // RestartUserTasks response handles. Both if blocks are evaluated separately, but
                // the two conditions can never both be true.
                if (bean.getIsStarted().equalsIgnoreCase("1") && bean.getIsPause()
                        .equalsIgnoreCase("1")) {
                    new TaskCallRequests(ft, true).RestatTask(bean.getTaskID(),
                            App.LATITUDE, App.LONGITUDE, bean.getTaskType());
                }
                /********************************Start Task Ends*********************************/
                break;
            case R.id.cbPause:
                /*******************************Pause Task***********************************/
                if (bean.getIsStarted().equalsIgnoreCase("1") && bean.getIsPause()
                        .equalsIgnoreCase("0")) {
                    Log.i("TaskId::", bean.getTaskID());
                    new TaskCallRequests(ft, true).pauseTask(bean.getTaskID());
                    fListner.notifyDatasetChanged();
                    closePopup();
                }
                /*************************Pause Task Ends*********************************/
                break;
            case R.id.cbTransfer:
                /*****************************Transfer Task***************************************/
                if (bean.getIsStarted().equalsIgnoreCase("0") && bean.getIsTransfer()
                        .equalsIgnoreCase("0")) {
                    closePopup();
                    if (app.getTeamMateArray().size() == 0) {
                        new TaskCallRequests(ft, true).GetUserTeamMates();
                    } else {
                        tmsPopup = selectTeamMates(bean.getTaskAllocationID());
                        if (tmsPopup != null)
                            tmsPopup.showAtLocation(emptyView,
                                    Gravity.CENTER, 0, 0);
                    }
                }
                /*****************************Transfer Task Ends***************************************/
                break;
            case R.id.cbFiles:
                /*************************View Task File*********************************/
                if (bean.getFileEnable().equalsIgnoreCase("true")) {
                    new TaskCallRequests(ft, true).getTaskFile(bean
                            .getMasterTaskID(), bean.getUserID());
                    closePopup();
                }
                /*************************View Task File Ends*********************************/

                break;
            // Restart has no state check: it always closes the menu and asks for the task to be
            // reassigned. The ReassignTaskByID response adds a returned "NewTask" to my task list.
            case R.id.cbRestart:
                /*************************Reassign Task*********************************/
                closePopup();
                new TaskCallRequests(ft, true).ReassignTaskByID(bean.getTaskAllocationID());
                /*************************Reassign Task Ends*********************************/
                break;
            case R.id.cbStop:
                /*************************Stop Task*********************************/

                if (bean.getIsStarted().equalsIgnoreCase("1") && bean
                        .getIsTransfer().equalsIgnoreCase("0")) {
                    stopPopup = stopRemarks(bean.getTaskID(),
                            app.getMainUser().getCompanyID());
                    if (stopPopup != null)
                        stopPopup.showAtLocation(emptyView,
                                Gravity.CENTER, 0, 0);
                }

                /*************************Stop Task Ends*********************************/
                break;
            case R.id.cbNotes:
                // Notes open for started or completed tasks. The getTaskNotes response builds the
                // notes popup or refreshes the one already showing.
                if (bean.getIsStarted().equalsIgnoreCase("1") || bean
                        .getIsCompleted().equalsIgnoreCase("1")) {
                    new TaskCallRequests(ft, true).getTaskNotes(bean.getTaskID());
                    closePopup();
                }
                break;
            case R.id.cbComplete:
                /*************************Complete Task*********************************/
                if (bean.getIsStarted().equalsIgnoreCase("0") && bean
                        .getIsTransfer().equalsIgnoreCase("0")) {
                    closePopup();
                    CompletePopup = completeRemarks();
                    if (CompletePopup != null)
                        CompletePopup.showAtLocation(emptyView,
                                Gravity.CENTER, 0, 0);
                }
                /*************************Complete Task End*********************************/
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the teammate list into the host's linPopup layout, giving it the shared list
     * height. The adapter is built over App's teammate array, so the list shows whatever the
     * getUserTeamMates response appended. Picking a row opens the transfer-reason popup for that
     * user and the allocation passed in.
     */
    PopupWindow selectTeamMates(final String taskAllocId) {
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);
        LayoutInflater inflater = (LayoutInflater) ft
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_teammates_list_popup,
                layout);
        popup = new PopupWindow(ft);
        popup.setContentView(view);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        int height1 = MyTaskFragment.height1;
        popup.setHeight(height1);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        ListView timelineList = (ListView) view.findViewById(R.id.listTeamMember);
        TeamMatesAdapter adapter = new TeamMatesAdapter(ft, 0,
                app.getTeamMateArray());
        view.findViewById(R.id.prg).setVisibility(View.GONE);
        timelineList.setAdapter(adapter);

        // Notifies the host's list adapter before the popup is shown. Nothing in the task list has
        // changed at this point.
        fListner.notifyDatasetChanged();
        timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter's item is cast to TeamMateBean. Its numeric user ID is turned into a
                // string because TransferTask takes string arguments.
                teamMate = (TeamMateBean) parent.getItemAtPosition(position);
                String UserId = String.valueOf(teamMate.getUserID());
                rsnPopup = reasonOfTransfer(UserId, taskAllocId);
                if (rsnPopup != null)
                    rsnPopup.showAtLocation(emptyView,
                            Gravity.CENTER, 0, 0);
                popup.dismiss();
            }
        });

        return popup;
    }

    /**
     * Builds the task-file list popup over app.getMyTaskFileArray(). The getTaskFile response
     * fills that array just before calling this. The list gets no item click handler here, so any
     * row actions must come from FileAdapter.
     */
    PopupWindow selectFile() {
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);

        LayoutInflater inflater = (LayoutInflater) ft
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_task_file_popup,
                layout);
        popup = new PopupWindow(ft);
        popup.setContentView(view);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        int height1 = MyTaskFragment.height1;
        popup.setHeight(height1);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        ListView timelineList = (ListView) view.findViewById(R.id.listFiles);

        FileAdapter adapter = new FileAdapter(ft, 0,
                app.getMyTaskFileArray());
        view.findViewById(R.id.prg).setVisibility(View.GONE);
        timelineList.setAdapter(adapter);

        fListner.notifyDatasetChanged();

        return popup;
    }

    /**
     * Shows a remarks box. The Transfer button sends TransferTask with the chosen user and
     * allocation. The transferTask response then sets isTransfer to "1" and repaints the menu.
     */
    PopupWindow reasonOfTransfer(final String UserId, final String taskAllocId) {

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);
        LayoutInflater inflater = (LayoutInflater) ft
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_transfer_reason, layout);
        Rpopup = new PopupWindow(ft);
        Rpopup.setContentView(view);
        Rpopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        Rpopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        Rpopup.setFocusable(true);
        Rpopup.setBackgroundDrawable(new BitmapDrawable());
        final RobottoEditText etReason = (RobottoEditText) view.findViewById(R.id.etReason);
        TextView tvTransfer = (TextView) view.findViewById(R.id.tvTransfer);
        tvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason=etReason.getText().toString();
                // Empty remarks only show a toast. The popup is still dismissed below, so the user
                // has to start the transfer again from the menu.
                if(reason.isEmpty() || reason.equalsIgnoreCase("")) {
                    Utils.showToast("Kindly enter remarks",ft);
                }
                else{
                    new TaskCallRequests(ft, true).TransferTask(taskAllocId, UserId,
                            etReason.getText().toString());
                }
                Rpopup.dismiss();
            }
        });

        return Rpopup;

    }

    /**
     * When getReviewOnCompletion() is "0", the task is marked complete straight away and null is
     * returned. Otherwise a remarks popup is returned whose button sends TaskApprovalRequest with
     * the subject and creator of the bean. The TaskApprovalRequest response then sets underReview
     * to "1".
     */
    PopupWindow completeRemarks() {
        closePopup();
        if (tBean.getReviewOnCompletion().equals("0")) {
            new TaskCallRequests(ft, true).MarkAsCompleted(tBean.getTaskAllocationID(),tBean.getTaskID(),tBean.getTaskType());
            return null;
        } else {
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);
            LayoutInflater inflater = (LayoutInflater) ft
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_stop_remarks1, layout);
            Spopup = new PopupWindow(ft);
            Spopup.setContentView(view);
            Spopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            Spopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            Spopup.setFocusable(true);
            Spopup.setBackgroundDrawable(new BitmapDrawable());
            final RobottoEditText etRemarks = (RobottoEditText) view
                    .findViewById(R.id.etRemarks);
            TextView tvTransfer = (TextView) view
                    .findViewById(R.id.tvTransfer);
            tvTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remarks = etRemarks.getText().toString();
                    if (remarks.isEmpty() || remarks.equalsIgnoreCase("")) {
                        Utils.showToast("Kindly enter remarks", ft);
                    } else {
                        new TaskCallRequests(ft, true).TaskApprovalRequest(tBean.getTaskAllocationID(), etRemarks.getText().toString(),
                                tBean.getSubject(),tBean.getCreatedByID());
                    }
                    Spopup.dismiss();
                }
            });


        }
        return Spopup;
    }


    /**
     * Builds the stop popup for the current bean. Without review ("0"), a non-billable task asks
     * for remarks and a billable task asks for item name and quantity; both send stopUserTask.
     * With review, it asks for remarks and sends TaskApprovalRequest. Every path assigns Spopup
     * and returns it.
     */
    PopupWindow stopRemarks(final String taskId, final String companyId) {
        closePopup();
        if (tBean.getReviewOnCompletion().equals("0")) {

            LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);
            LayoutInflater inflater = (LayoutInflater) ft
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = null;
            // getIsBillable() equal to "0" selects the remarks-only layout; any other value
            // selects the billing layout with item and quantity fields.
            if(tBean.getIsBillable().equals("0")) {
                view = inflater.inflate(R.layout.custom_stop_remarks, layout);
                final RobottoEditText etRemarks = (RobottoEditText) view
                        .findViewById(R.id.etRemarks);
                TextView tvTransfer = (TextView) view
                        .findViewById(R.id.tvTransfer);
                tvTransfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String remarks = etRemarks.getText().toString();
                        if (remarks.isEmpty() || remarks.equalsIgnoreCase("")) {
                            Utils.showToast("Kindly enter remarks", ft);
                        } else {
                            new TaskCallRequests(ft, true).stopUserTask(taskId, etRemarks.getText().toString());
                        }
                        Spopup.dismiss();
                    }

                });
            }else{
                view = inflater.inflate(R.layout.custom_stop_billing_task_complete, layout);
                final EditText etItemName=(EditText) view.findViewById(R.id.etItemName);
                final EditText etQuantity=(EditText) view.findViewById(R.id.etQuantity);
                TextView tvStop=(TextView) view.findViewById(R.id.tvStop);

                tvStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read the fields when the button is pressed, after the user has typed them
                        String strItemName=etItemName.getText().toString();
                        String strQuantity=etQuantity.getText().toString();

                        // Both fields must be non-empty. The remark is sent as the literal "-1",
                        // and the company ID from the caller is added. This popup stays open on a
                        // failed check so the user can fill in the fields, unlike the remarks
                        // popups, which close after their toast.
                        if(!strItemName.equalsIgnoreCase("") && !strItemName.isEmpty() && !strQuantity.equalsIgnoreCase("") && !strQuantity.isEmpty()){

                            new TaskCallRequests(ft,true).stopUserTask(taskId,"-1",strItemName,strQuantity,companyId);

                            Spopup.dismiss();

                        }else
                            Utils.showToast("ItemName Field or Quantity Field is empty!",ft.getApplicationContext());

                    }
                });

            }
            // The window is created after the click handlers are attached. This works because the
            // handlers read the Spopup field only when they are clicked, and by then it refers to
            // this window.
            Spopup = new PopupWindow(ft);
            Spopup.setContentView(view);
            Spopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            Spopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            Spopup.setFocusable(true);
            Spopup.setBackgroundDrawable(new BitmapDrawable());

        } else {
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);
            LayoutInflater inflater = (LayoutInflater) ft
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.custom_stop_remarks1, layout);
            Spopup = new PopupWindow(ft);
            Spopup.setContentView(view);
            Spopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            Spopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            Spopup.setFocusable(true);
            Spopup.setBackgroundDrawable(new BitmapDrawable());
            final RobottoEditText etRemarks = (RobottoEditText) view
                    .findViewById(R.id.etRemarks);
            TextView tvTransfer = (TextView) view
                    .findViewById(R.id.tvTransfer);
            tvTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String remarks =etRemarks.getText().toString();
                    if(remarks.isEmpty() || remarks.equalsIgnoreCase("")) {
                        Utils.showToast("Kindly enter remarks", ft);
                    }
                    else{
                        new TaskCallRequests(ft, true).TaskApprovalRequest(tBean.getTaskAllocationID(), etRemarks.getText().toString(),
                                tBean.getSubject(),tBean.getCreatedByID());
                    }
                    Spopup.dismiss();
                }
            });


        }
        return Spopup;

    }

    /**
     * Shows the full text of a note in both the title and the body views. Text given as null is
     * displayed as "null" because it is concatenated with an empty string.
     */
    public PopupWindow ExpandNote(String text) {
        closePopup();
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);
        LayoutInflater inflater = (LayoutInflater) ft
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.custom_expandnote, layout);
        Spopup = new PopupWindow(ft);
        Spopup.setContentView(view);
        Spopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        Spopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        Spopup.setFocusable(true);
        Spopup.setBackgroundDrawable(new BitmapDrawable());

        TextView tvNote = (TextView) view.findViewById(R.id.tvNote);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvNote.setText("" + text);
        tvTitle.setText("" + text);

        return Spopup;

    }

    /**
     * Builds the notes popup. It has a list over app.getTaskNoteArray(), an input area, and image,
     * file and mic buttons that stage one attachment into FileName, FileType and
     * imgDecodableString. Save sends that attachment with the note text. For a completed task,
     * isCompleted "1", the input and attachment rows are hidden, so notes can only be read.
     */
    PopupWindow SelectNotes(final String taskId, final String isCompleted, boolean isNotesList) {


        LinearLayout layout = (LinearLayout) v.findViewById(R.id.linPopup);

        LayoutInflater inflater = (LayoutInflater) ft
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.select_notes_popup,
                layout);
        popup = new PopupWindow(ft);
        popup.setContentView(view);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        int height1 = MyTaskFragment.height1;
        popup.setHeight(height1);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        listNotes = (ListView) view.findViewById(R.id.listNotes);
        tvEmptyList = (TextView) view.findViewById(R.id.tvEmptyList);

        imgImage = (ImageView) view.findViewById(R.id.imgImage);
        imgMic = (ImageView) view.findViewById(R.id.imgMic);
        imgFile = (ImageView) view.findViewById(R.id.imgFile);
        TextView tvSave = (TextView) view.findViewById(R.id.tvSave);
        TextView tvReset = (TextView) view.findViewById(R.id.tvReset);
        etNotes = (EditText) view.findViewById(R.id.etNotes);
        LinearLayout linearSecond = (LinearLayout) view.findViewById(R.id.linearSecond);
        LinearLayout linearBottom = (LinearLayout) view.findViewById(R.id.linearBottom);

        if (isCompleted.equalsIgnoreCase("1")) {
            linearBottom.setVisibility(View.GONE);
            linearSecond.setVisibility(View.GONE);
        } else {
            linearBottom.setVisibility(View.VISIBLE);
            linearSecond.setVisibility(View.VISIBLE);
        }
        // isNotesList is false when the response held no notes. In that case the empty-list label
        // is shown in place of the list, which stays INVISIBLE rather than GONE so the layout does
        // not shift.
        if (!isNotesList) {
            tvEmptyList.setVisibility(View.VISIBLE);
            listNotes.setVisibility(View.INVISIBLE);
        } else {
            tvEmptyList.setVisibility(View.INVISIBLE);
            listNotes.setVisibility(View.VISIBLE);
        }

        myNoteAdapter = new MyNotesAdapter(ft, R.layout.notes_row, app.getTaskNoteArray());
        listNotes.setAdapter(myNoteAdapter);

        fListner.notifyDatasetChanged();
        listNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });
        // Opens a chooser for any content type, starting from the storage root. Its result comes
        // back to onActivityResult with RESULT_LOAD_FILE only if the host activity forwards it.
        imgFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderPath = Environment.getExternalStorageDirectory() + "";
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                Uri myUri = Uri.parse(folderPath); //Path of  file
                intent.setDataAndType(myUri, "*/*");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Intent i = Intent.createChooser(intent, "Choose a file");
                ((Activity) ft).startActivityForResult(i, RESULT_LOAD_FILE);
            }
        });
        // Picks from the external image store. The result reaches onActivityResult with
        // RESULT_LOAD_IMG, which reads the file path through the DATA column.
        imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                ((Activity) ft).startActivityForResult(i, RESULT_LOAD_IMG);
            }
        });
        imgMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle. When a recording is running, it stops it and stages the
                // recording as the note's attachment. Otherwise it starts a new AMR-NB recording
                // in the 3GPP container into the path from getFilename and turns the mic icon red.
                if (isStart) {
                    // If Utils.stopRecording reports failure, the recorder is only dropped, not
                    // released, and the icon goes back to idle. No attachment is staged in that
                    // case.
                    if (!Utils.stopRecording(myAudioRecorder, ft)) {
                        myAudioRecorder = null;
                        isStart = false;
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        return;
                    }
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                    isStart = false;
                    imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
                    Utils.showToast("Audio recorded successfully", ft);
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
                    // The recording's path becomes the attachment path sent on Save, and FileType
                    // becomes "AudioFiles". FileName was already set by getFilename when recording
                    // started.
                    imgDecodableString = file;
                    Log.i("Tag", "Path :" + file);
                    String filePath = file.replace("/storage", "");
                    try {
                        File fl = new File(file);
                        FileInputStream fin = new FileInputStream(fl);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The buffer is sized from fin.available(), which for a local file is
                        // normally the whole size. The loop then copies everything into baos, so
                        // bytes ends up holding the complete recording.
                        byte[] buffer = new byte[fin.available()];
                        int size = 0;
                        while ((size = fin.read(buffer)) != -1)
                            baos.write(buffer, 0, size);
                        fin.close();
                        bytes = baos.toByteArray();
                        System.out.println(" One Recording values is: " + bytes + " \n");
                        FileType = "AudioFiles";
                    } catch (Exception e) {
                        e.getMessage();
                    }

                } else {

                    try {
                        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".3gp";

                        myAudioRecorder = new MediaRecorder();
                        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        // getFilename also sets FileName, so the staged attachment name matches
                        // the file on disk. The error and info listeners are attached only after
                        // start().
                        file = getFilename();
                        myAudioRecorder.setOutputFile(file);
                        myAudioRecorder.prepare();
                        myAudioRecorder.start();
                        myAudioRecorder.setOnErrorListener(errorListener);
                        myAudioRecorder.setOnInfoListener(infoListener);
                        isStart = true;
                    } catch (Exception e) {
                        e.getMessage();
                        if (myAudioRecorder != null) {
                            myAudioRecorder.release();
                            myAudioRecorder = null;
                        }
                        Utils.showToast("Unable to start recording", ft);
                        return;
                    }
                    // Only the mic shows the recording state; image and file go back to their idle
                    // icons because a single attachment is staged at a time.
                    imgMic.setImageResource(R.drawable.task_notes_mic_red_icon);
                    imgImage.setImageResource(R.drawable.task_notes_image_icon);
                    imgFile.setImageResource(R.drawable.task_notes_file_icon);

                }
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A note must have non-blank text even when an attachment is staged.
                // Whitespace-only text is rejected by the trim() check.
                if (etNotes.getText().toString().trim().length() == 0) {
                    Utils.showToast("Enter task note", ft);
                } else {
                    new TaskCallRequests(ft, true).InsertTaskNotes(taskId,
                            etNotes.getText().toString(), FileName, FileType, imgDecodableString);
                }
            }
        });
        // Clears the text and the staged attachment name, type and bytes, and resets all three
        // icons. imgDecodableString is left as it was, so the old path is still sent on the next
        // save unless a new attachment replaces it.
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
     * Makes sure the recorder folder exists under external storage, then builds a name from the
     * current time plus the folder constant. For example, a time of 1700000000000 gives FileName
     * "1700000000000.mp3" and a path ending in "/MarkTeQWMS/1700000000000.mp3".
     */
    private String getFilename() {
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath, AUDIO_RECORDER_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        FileName = System.currentTimeMillis() + AUDIO_RECORDER_FILE_EXT_3GP;
        return (file.getAbsolutePath() + "/" + FileName);
    }

    /**
     * Resolves name under base and throws IOException if the canonical target lies outside base.
     * Adding the separator stops a sibling prefix from matching: with base "/x/Files", the name
     * "../FilesX/a" resolves to "/x/FilesX/a", which does not start with "/x/Files/" and is
     * refused.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * Maps an extension, ignoring case, to the category string sent as a note's FileType. For
     * example, "PDF" gives "PDFFiles", "mp4" gives "VideoFiles", and an empty or unlisted
     * extension gives "Unknown File". This outer version never returns "Files", unlike the inner
     * DownloadFileFromURL.CheckFile.
     */
    String CheckFile(String extension) {
        String fileType = null;
        if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtf")) {
            fileType = "TextFiles";                                } //TextFiles
        else if (extension.equalsIgnoreCase("pdf")) {
            fileType = "PDFFiles";
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dotm") || extension.equalsIgnoreCase("docm")
                || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("dotx")
                || extension.equalsIgnoreCase("xml"))//Word Files
        {
            fileType = "WordFiles";
        } else if (extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptm")
                || extension.equalsIgnoreCase("potx") || extension.equalsIgnoreCase("potm")
                || extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("ppsx")
                || extension.equalsIgnoreCase("ppsm") || extension.equalsIgnoreCase("pps")
        ) //PPT Files
        {
            fileType = "PPTFiles";
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")
                || extension.equalsIgnoreCase("xlsm") || extension.equalsIgnoreCase("xlsb") //Excel Files
        ) {
            fileType = "ExcelFiles";
        } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib")
                || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("tif")
                || extension.equalsIgnoreCase("tiff") //Image Files
        ) {
            fileType = "ImageFiles";
        } else if (extension.equalsIgnoreCase("amr") || extension.equalsIgnoreCase("mp3")
                || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("wav")
                || extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("aac")  //Audio Files
                || extension.equalsIgnoreCase("mid") || extension.equalsIgnoreCase("miti")
                || extension.equalsIgnoreCase("asf") || extension.equalsIgnoreCase("amr")
        ) {
            fileType = "AudioFiles";
        } else if (extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("flv")
                || extension.equalsIgnoreCase("vob") || extension.equalsIgnoreCase("mkv")
                || extension.equalsIgnoreCase("avi") || extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mp4v")
                || extension.equalsIgnoreCase("3gp") || extension.equalsIgnoreCase("3gpp")
                || extension.equalsIgnoreCase("3g2") || extension.equalsIgnoreCase("3gp2")
                || extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mpg")
                || extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("dat")  //Video Files
        ) {
            fileType = "VideoFiles";
        } else if (extension.equalsIgnoreCase("mht") || extension.equalsIgnoreCase("mhtml") || extension.equalsIgnoreCase("htm")
                || extension.equalsIgnoreCase("html") //Web Files
        ) {
            fileType = "WebFiles";
        } else if (extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("sitx") || extension.equalsIgnoreCase("7z")
                || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("iso")
                || extension.equalsIgnoreCase("gz") || extension.equalsIgnoreCase("war")
                || extension.equalsIgnoreCase("zix")
        ) {
            fileType = "CompressedFiles";
        } else {
            fileType = "Unknown File";
        }

        return fileType;
    }

    /*************************************Activity Result****************************/

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached only when the host activity forwards its results, because this class is not an
        // Activity. Both branches turn the picked content URI into a file path by querying the
        // MediaStore DATA column, then set FileName and FileType for the next note save. Any
        // exception shows "Something went wrong".
        Log.i("Data", "Data Result Code :" + requestCode);
        switch (requestCode) {

            case RESULT_LOAD_IMG:
                try {
                    Log.i("Data", "Data :" + data);
                    // resultCode must be RESULT_OK (-1) and data non-null. A cancelled picker
                    // returns a different code and only shows the "haven't picked" toast.
                    if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
                        Log.i("In Image", "In Image");
                        imgImage.setImageResource(R.drawable.task_notes_image_icon_green);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};


                        // Get the cursor
                        Cursor cursor = ft.getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // Move to first row
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imgDecodableString = cursor.getString(columnIndex);
                        cursor.close();
                        // "/storage" is removed from the path before the name and extension are
                        // split. For example, "/storage/emulated/0/DCIM/a.b.jpg" gives the name
                        // "a.b.jpg", the stem "a.b" and the extension "jpg", so FileName becomes
                        // "a.b.jpg".
                        String filePath = imgDecodableString.replace("/storage", "");
                        File file = new File(filePath);
                        String fileNameWithOutExt = "";
                        String fileName = file.getName();
                        int pos = fileName.lastIndexOf(".");
                        if (pos > 0) {
                            fileNameWithOutExt = fileName.substring(0, pos);
                        }
                        String extension = "";
                        int i = filePath.lastIndexOf('.');
                        if (i > 0) {
                            extension = filePath.substring(i + 1);
                        }
                        // FileType is set only for listed image extensions. For any other
                        // extension it keeps the value from an earlier attachment.
                        if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("png")
                                || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib")
                                || extension.equalsIgnoreCase("bmp") || extension.equalsIgnoreCase("tif")
                                || extension.equalsIgnoreCase("tiff") //Image Files
                        ) {
                            FileType = "ImageFiles";
                        }
                        FileName = fileNameWithOutExt + "." + extension;
                        Utils.showToast("File Name :" + FileName, ft);
                        try {
                            Uri imageUri = data.getData();
                            String[] imageFilePathColumn = {MediaStore.Images.Media.DATA};


                            // Get the cursor
                            Cursor cursor1 = ft.getContentResolver().query(imageUri,
                                    imageFilePathColumn, null, null, null);
                            // Move to first row
                            cursor1.moveToFirst();

                            int imageColumnIndex = cursor1.getColumnIndex(imageFilePathColumn[0]);
                            String imageDecodableString = cursor1.getString(imageColumnIndex);
                            cursor1.close();
                            // Decodes the picked image again from its unmodified path and
                            // re-encodes it as JPEG at quality 100 into bytes. The zero-degree
                            // rotation matrix makes createBitmap produce a full-size copy. A
                            // decode failure, where bm is null, is caught by the inner try, so
                            // FileName stays set.
                            Bitmap bm = BitmapFactory.decodeFile(imageDecodableString);
                            int widthh = bm.getWidth();
                            int heightt = bm.getHeight();
                            Matrix mtx = new Matrix();
                            mtx.postRotate(0);
                            Bitmap rotatedBMP = Bitmap.createBitmap(bm, 0, 0, widthh, heightt, mtx, true);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            rotatedBMP.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            bytes = stream.toByteArray();

                            System.out.println(" One Image values is: " + bytes + " \n");
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else
                        Utils.showToast("You haven't picked Image", ft);
                } catch (Exception e) {
                    e.getMessage();
                    Toast.makeText(ft, "Something went wrong", Toast.LENGTH_LONG)
                            .show();
                }
                break;

            case RESULT_LOAD_FILE:
                Log.i("Tag", "In Result_load_file Case");
                try {
                    if (requestCode == RESULT_LOAD_FILE && resultCode == RESULT_OK && null != data) {
                        imgImage.setImageResource(R.drawable.task_notes_image_icon);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon_orange);
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        Utils.showToast("Folder Path :" + folderPath, ft);
                        // folderPath is stored first but then replaced by the DATA path from the
                        // cursor. The path after "/storage" is removed gives the name and
                        // extension.
                        imgDecodableString = folderPath;
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Get the cursor
                        Cursor cursor = ft.getContentResolver().query(selectedImage,
                                filePathColumn, null, null, null);
                        // Move to first row
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        imgDecodableString = cursor.getString(columnIndex);
                        Log.i("Path", "Path of File is" + imgDecodableString);
                        cursor.close();
                        String filePath = imgDecodableString.replace("/storage", "");
                        File file = new File(filePath);
                        String fileNameWithOutExt = "";
                        String fileName = file.getName();
                        int pos = fileName.lastIndexOf(".");

                        if (pos > 0) {
                            fileNameWithOutExt = fileName.substring(0, pos);
                        }
                        String extension = "";
                        int i = filePath.lastIndexOf('.');
                        if (i > 0) {
                            extension = filePath.substring(i + 1);
                        }
                        // Uses the outer CheckFile. For example, "notes.docx" gives FileType
                        // "WordFiles" and FileName "notes.docx".
                        FileType = CheckFile(extension);
                        FileName = fileNameWithOutExt + "." + extension;
                    } else {
                        Toast.makeText(ft, "You haven't picked File", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Toast.makeText(ft, "Something went wrong", Toast.LENGTH_LONG)
                            .show();
                }
                break;

            default:
                break;
        }

    }

    /*******************************Responce Of Web Service**********************************/

    @Override
    public void onResponceRetrive(Constant.REQUESTS requests, String responce) {
        // Handles the result of each request kind. State-changing cases check that the response is
        // non-empty and starts with a positive number, update tBean, notify the host, repaint
        // through onMenuClick and hide the progress dialog. List cases parse JSON into App's
        // arrays and open the matching popup. Any exception is swallowed after the progress dialog
        // is hidden.
        Log.i("Result", "Result in FloatingForTask :" + responce);
        JSONArray jsonArray = null;

        switch (requests) {
            case startTask:
                try {
                    if (responce != null && !responce.equalsIgnoreCase("")) {
                        Log.i("Result", "Result:" + responce);
                        tBean.setIsStarted("1");
                        // The raw response body is taken as the task's new ID. The later pause,
                        // stop and notes calls read that ID through getTaskID().
                        tBean.setTaskID(responce);
                        if (isFromTaskDetail)
                            TaskDetailActivity.showStatus();
                        onMenuClick(tBean);
                        fListner.notifyDatasetChanged();
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case pauseTask:
                try {
                    // Only the first character is parsed, so "1" or "1|ok" succeed while "0…"
                    // fails. A non-digit first character throws NumberFormatException, which the
                    // catch turns into just hiding the progress dialog.
                    if (responce != null && !responce.equalsIgnoreCase("") && Integer.parseInt(responce.substring(0, 1))>0) {
                        tBean.setIsPause("1");
                        if (isFromTaskDetail)
                            TaskDetailActivity.showStatus();
                        fListner.notifyDatasetChanged();
                        onMenuClick(tBean);
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case RestartUserTasks:
                try {
                    // The whole response must parse as a positive integer. For example, "1"
                    // succeeds, while "1 " or "ok" throws and is treated as a failure.
                    if (responce != null && !responce.equalsIgnoreCase("")
                            && Integer.parseInt(responce) > 0) {
                        tBean.setIsStarted("1");
                        tBean.setIsPause("0");
                        if (isFromTaskDetail)
                            TaskDetailActivity.showStatus();
                        fListner.notifyDatasetChanged();
                        onMenuClick(tBean);
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case stopUserTask:
                try {
                    // A successful stop leaves the bean not started, not paused and completed.
                    // This path calls no onMenuClick, so the menu is not reopened.
                    if (responce != null && !responce.equalsIgnoreCase("") && Integer.parseInt(responce.substring(0, 1))>0) {
                        tBean.setIsStarted("0");
                        tBean.setIsPause("0");
                        tBean.setIsCompleted("1");
                        if (isFromTaskDetail)
                            TaskDetailActivity.showStatus();
                        fListner.notifyDatasetChanged();
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case MarkAsCompleted:
                try {
                    // Direct completion, used when no review is needed. Success sets the bean to
                    // completed and not started, repaints, and shows a toast; a non-positive
                    // number shows the failure toast.
                    if (responce != null && !responce.equalsIgnoreCase("") && Integer.parseInt(responce) > 0) {
                        tBean.setIsStarted("0");
                        tBean.setIsCompleted("1");
                        if (isFromTaskDetail)
                            TaskDetailActivity.showStatus();
                        fListner.notifyDatasetChanged();
                        onMenuClick(tBean);
                        Utils.hideProgressDialog();
                        Utils.showToast("Task successfully completed",ft);
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Task could not be completed",ft);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case TaskApprovalRequest:
                try {
                    // Whatever the earlier start state, approval leaves the bean started, paused,
                    // not completed and under review. init then shows this through its paused and
                    // under-review branch, where only restart and notes keep normal icons.
                    if (responce != null && !responce.equalsIgnoreCase("") && Integer.parseInt(responce.substring(0, 1))>0) {

                        if (tBean.getIsStarted()
                                .equalsIgnoreCase("0")) {
                            tBean.setIsStarted("1");
                            tBean.setIsPause("1");
                        } else {
                            tBean.setIsStarted("1");
                            tBean.setIsPause("1");
                        }
                        tBean.setIsCompleted("0");
                        tBean.setUnderReview("1");
                        if (isFromTaskDetail)
                            TaskDetailActivity.showStatus();
                        fListner.notifyDatasetChanged();
                        onMenuClick(tBean);
                        Utils.hideProgressDialog();
                        Utils.showToast("Task successfully sent for Review",ft);
                    } else {
                        Utils.hideProgressDialog();
                        Utils.showToast("Task could not be sent for Review",ft);
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }

                break;
            // Completion from a swipe only refreshes the host list. tBean is not changed here.
            case MarkAsCompletedUsingSwipe:
                try {
                    if (responce != null && !responce.equalsIgnoreCase("") && Integer.parseInt(responce) > 0) {
                        fListner.notifyDatasetChanged();
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case transferTask:
                try {
                    // A successful transfer sets isTransfer to "1". The repaint then goes through
                    // init's transferred branch, which removes the handlers from start, pause,
                    // transfer and stop.
                    if (responce != null && !responce.equalsIgnoreCase("")
                            && Integer.parseInt(responce) > 0) {
                        tBean.setIsTransfer("1");
                        fListner.notifyDatasetChanged();
                        onMenuClick(tBean);
                        Utils.hideProgressDialog();
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            case ReassignTaskByID:
                Utils.hideProgressDialog();
                try {
                    // Expects a JSON array whose first object has Type "NewTask" and a "d" string
                    // that contains a JSON array. The first element of that array is parsed into a
                    // TeamTaskBean and appended to my task list.
                    if (responce != null && !responce.equalsIgnoreCase("")
                            && responce.trim().startsWith("[")) {
                        JSONArray jsonArray1 = null;
                        jsonArray = new JSONArray(responce);
                        if (jsonArray.getJSONObject(0).getString("Type")
                                .equalsIgnoreCase("NewTask")) {
                            jsonArray1 = new JSONArray(jsonArray.getJSONObject(0)
                                    .getString("d"));
                            TeamTaskBean bean = new TeamTaskBean();
                            JSONObject jObject = jsonArray1.getJSONObject(0);
                            app.getMyTaskArray().add(
                                    (TeamTaskBean) parser.parseJson(jObject, bean));
                            fListner.notifyDatasetChanged();
                        }
                    } else {
                        Utils.hideProgressDialog();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }

                break;
            case getEmployeeTask:
                /***********************MY Task various Lists **********************************/
                if (responce != null && !responce.equalsIgnoreCase("")) {

                    // Only today's list is cleared before parsing. Tomorrow's and pending items
                    // are appended to what their arrays already hold. The response has to have
                    // typed objects at indexes 0, 1 and 2, in that order; a shorter array throws,
                    // and the catch then hides the dialog.
                    app.getMyTaskArray().clear();
                    try {
                        if (responce.contains("No task List")) {
                            Utils.hideProgressDialog();


                        } else {
                            jsonArray = new JSONArray(responce);
                            /*********************************Today's Tasks **********************/
                            if (jsonArray.getJSONObject(0).getString("Type")
                                    .equalsIgnoreCase("TodayTasks")) {
                                JSONArray jsonArray1 = new JSONArray(jsonArray
                                        .getJSONObject(0).getString("d"));
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    TeamTaskBean bean = new TeamTaskBean();
                                    JSONObject jObject = jsonArray1.getJSONObject(i);
                                    Log.i("Tag", "Tag Parse :" + i);
                                    app.getMyTaskArray().add(
                                            (TeamTaskBean) parser.parseJson(jObject, bean));
                                }

                            }
                            /*********************************Tomorrow's Tasks **********************/
                            if (jsonArray.getJSONObject(1).getString("Type")
                                    .equalsIgnoreCase("TomorrowTasks")) {
                                JSONArray jsonArray1 = new JSONArray(jsonArray
                                        .getJSONObject(1).getString("d"));
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    TeamTaskBean bean = new TeamTaskBean();
                                    JSONObject jObject = jsonArray1.getJSONObject(i);
                                    app.getMyTomorrowTaskArray().add(
                                            (TeamTaskBean) parser.parseJson(jObject, bean));
                                }
                            }
                            /*********************************Pending Previous**********************/
                            if (jsonArray.getJSONObject(2).getString("Type")
                                    .equalsIgnoreCase("PendingTasks")) {
                                JSONArray jsonArray1 = new JSONArray(jsonArray
                                        .getJSONObject(2).getString("d"));
                                for (int i = 0; i < jsonArray.getJSONObject(2)
                                        .getJSONArray("d").length(); i++) {
                                    TeamTaskBean bean = new TeamTaskBean();
                                    JSONObject jObject = jsonArray1.getJSONObject(i);
                                    app.getMyPriviousPendingTaskArray().add(
                                            (TeamTaskBean) parser.parseJson(jObject, bean));
                                }

                            }
                            fListner.notifyDatasetChanged();
                            Utils.hideProgressDialog();
                        }
                    } catch (Exception e) {
                        e.getMessage();
                        Utils.hideProgressDialog();
                    }
                } else {
                    Utils.hideProgressDialog();
                }
                /***********************MY Task various Lists End************************************/
                break;
            // Clears tomorrow's list, then fills it from element 1's "d" array, unless element 0's
            // first "d" entry has Response "0". Whatever happens, it then requests the previous
            // pending tasks, so the two requests always run one after the other.
            case getTomorrowTask:
                if (responce != null
                        && !responce.equalsIgnoreCase("")) {
                    app.getMyTomorrowTaskArray().clear();
                    try {
                        Log.i("TAG", "Responce :== " + responce);
                        if (responce.contains("No task List")) {
                        } else {
                            jsonArray = new JSONArray(responce);
                            if (!jsonArray.getJSONObject(0).getJSONArray("d").getJSONObject(0)
                                    .getString("Response").equalsIgnoreCase("0")) {
                                if (jsonArray.getJSONObject(1).has("d")) {
                                    if (jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                        for (int i = 0; i < jsonArray.getJSONObject(1)
                                                .getJSONArray("d").length(); i++) {
                                            TeamTaskBean bean = new TeamTaskBean();
                                            JSONObject jObject = jsonArray.getJSONObject(1)
                                                    .getJSONArray("d").getJSONObject(i);
                                            app.getMyTomorrowTaskArray().add((TeamTaskBean) parser
                                                    .parseJson(jObject, bean));
                                        }
                                        fListner.notifyDatasetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    Utils.hideProgressDialog();
                }
                new TaskCallRequests(ft, true).getPrivousPendingTask();
                break;
            case getPriviousPendingTask:
                if (responce != null && !responce.equalsIgnoreCase("")) {
                    Log.i("TAG", "Responce :== " + responce);
                    try {
                        if (responce.contains("No task List")) {
                        } else {
                            jsonArray = new JSONArray(responce);
                            // Unlike the tomorrow case, element 0's "d" is read as an object here.
                            // The pending list is cleared only when the new array has entries, so
                            // an empty result keeps the old items.
                            if (!jsonArray.getJSONObject(0).getJSONObject("d").
                                    getString("Response").equalsIgnoreCase("0")) {
                                if (jsonArray.getJSONObject(1).has("d")) {
                                    if (jsonArray.getJSONObject(1).getJSONArray("d").length() > 0) {
                                        app.getMyPriviousPendingTaskArray().clear();
                                        for (int i = 0; i < jsonArray.getJSONObject(1)
                                                .getJSONArray("d").length(); i++) {
                                            TeamTaskBean bean = new TeamTaskBean();
                                            JSONObject jObject = jsonArray.getJSONObject(1)
                                                    .getJSONArray("d").getJSONObject(i);
                                            app.getMyPriviousPendingTaskArray().add((TeamTaskBean) parser
                                                    .parseJson(jObject, bean));
                                        }
                                        fListner.notifyDatasetChanged();
                                    }
                                }
                            }
                        }
                        Utils.hideProgressDialog();
                    } catch (Exception e) {
                        e.getMessage();
                        Utils.hideProgressDialog();
                    }
                } else {
                    Utils.hideProgressDialog();
                }
                Utils.hideProgressDialog();
                break;
            case getUserTeamMates:
                Utils.hideProgressDialog();
                if (responce != null
                        && !responce.equalsIgnoreCase("")) {
                    Log.i("TAG", "Responce :== " + responce);
                    try {
                        jsonArray = new JSONArray(responce);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TeamMateBean bean = new TeamMateBean();
                                // Appends each parsed teammate to App's cache and opens the picker
                                // for the current allocation. The cache is never cleared here, so
                                // a second response adds to the earlier entries.
                                app.getTeamMateArray().add((TeamMateBean) parser.parseJson(jsonArray.getJSONObject(i), bean));
                            }
                            tmPopup = selectTeamMates(tBean.getTaskAllocationID());
                            if (tmPopup != null)
                                tmPopup.showAtLocation(emptyView,
                                        Gravity.CENTER, 0, 0);
                        } else {
                            Utils.showToast("No teammates found to transfer the task", ft);
                        }
                    } catch (Exception e) {
                        isValid = true;
                        e.getMessage();
                    }
                }
                break;
            // Replaces the task-file cache and shows it in the selectFile popup.
            // MasterTaskIdForFiles is recorded so that later file downloads use the same master
            // task. An empty array only shows a toast.
            case getTaskFile:
                Utils.hideProgressDialog();
                if (responce != null
                        && !responce.equalsIgnoreCase("")) {
                    Log.i("TAG", "Responce :== " + responce);
                    app.getMyTaskFileArray().clear();
                    try {
                        jsonArray = new JSONArray(responce);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TaskFile bean = new TaskFile();
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                app.getMyTaskFileArray().add((TaskFile) parser.parseJson(jsonArray.getJSONObject(i), bean));
                            }
                            MasterTaskIdForFiles = tBean.getMasterTaskID();
                            tmPopup = selectFile();
                            if (tmPopup != null)
                                tmPopup.showAtLocation(emptyView,
                                        Gravity.CENTER, 0, 0);
                            Log.i("TAG", "FileArraySizee :== " + app.getMyTaskFileArray().size());
                            closePopup();
                        } else {
                            Utils.showToast("No task file found", ft);
                        }
                    } catch (Exception e) {
                        isValid = true;
                        e.getMessage();
                    }
                }
                break;
            case getFileForMobile:
                if (responce != null) {
                    Log.i("In getFileForMobile", "In getFileForMobile Fragment");
                    try {
                        JSONObject result = new JSONObject(responce);
                        String getfile = result.getString("filedata");
                        // The "filedata" field is Base64-decoded into datadecoded, and
                        // DownloadFileFromURL writes those bytes under namefile. The string built
                        // from the bytes is passed to execute, but the task reads datadecoded, not
                        // this argument.
                        datadecoded = Base64.decode(getfile, Base64.DEFAULT);
                        String strData = new String(datadecoded);
                        new DownloadFileFromURL(ft).execute(strData);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    Utils.hideProgressDialog();

                }
                break;

            case getNoteFile:
                if (responce != null) {
                    // A response containing "." is split on every dot: piece 0 is parsed as the
                    // JSON body, and pieces 1 and 2 are joined as namefile. For example,
                    // "X.report.pdf" gives the body "X" and namefile "report.pdf".
                    if (responce.contains(".")) {
                        String[] strarrary = responce.split("\\.");
                        responce = strarrary[0];
                        namefile = strarrary[1] + "." + strarrary[2];
                    }
                    Log.i("In getNoteFile", "In getNoteFile Fragment");
                    try {
                        JSONObject result = new JSONObject(responce);
                        String getfile = result.getString("filedata");
                        datadecoded = Base64.decode(getfile, Base64.DEFAULT);
                        String strData = new String(datadecoded);
                        new DownloadFileFromURL(ft).execute(strData);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    Utils.hideProgressDialog();

                }
                break;
            // Parses the "notes" array into App's note list. If the notes popup is already
            // showing, only the list and the empty label are updated; otherwise the popup is
            // built, with isNotesList true when at least one note came back.
            // taskNBindListner.onNotesBind then lets the host react in either case.
            case getTaskNotes:
                Utils.hideProgressDialog();
                if (responce != null
                        && !responce.equalsIgnoreCase("")) {
                    Log.i("TAG", "Response :== " + responce);
                    try {
                        JSONObject jsonObject = new JSONObject(responce);
                        JSONArray jsonArray1 = jsonObject.getJSONArray("notes");
                        if (jsonArray1.length() > 0) {
                            app.getTaskNoteArray().clear();
                            TaskId = "";
                            for (int i = 0; i < jsonArray1
                                    .length(); i++) {
                                TaskNotes bean = new TaskNotes();
                                app.getTaskNoteArray().add(
                                        (TaskNotes) parser.parseJson(jsonArray1
                                                .getJSONObject(i), bean));
                            }
                            TeamTaskBean bean = tBean;
                            TaskId = bean.getTaskID();
                            if (notesPopup != null && notesPopup.isShowing()) {
                                tvEmptyList.setVisibility(View.INVISIBLE);
                                listNotes.setVisibility(View.VISIBLE);
                                myNoteAdapter.notifyDataSetChanged();
                            } else {
                                notesPopup = SelectNotes(bean.getTaskID(),
                                        bean.getIsCompleted(), true);
                                if (notesPopup != null)
                                    notesPopup.showAtLocation(emptyView,
                                            Gravity.CENTER, 0, 0);
                            }
                        } else {
                            app.getTaskNoteArray().clear();
                            TaskId = "";
                            TeamTaskBean bean = tBean;
                            TaskId = bean.getTaskID();
                            if (notesPopup != null && notesPopup
                                    .isShowing()) {
                                tvEmptyList.setVisibility(View.VISIBLE);
                                listNotes.setVisibility(View.INVISIBLE);
                                myNoteAdapter.notifyDataSetChanged();
                            } else {
                                notesPopup = SelectNotes(bean.getTaskID(),
                                        bean.getIsCompleted(), false);
                                if (notesPopup != null)
                                    notesPopup.showAtLocation(emptyView,
                                            Gravity.CENTER, 0, 0);
                            }
                        }
                        taskNBindListner.onNotesBind();
                    } catch (Exception e) {
                        isValid = true;
                        e.getMessage();
                    }
                }
                break;
            case InsertTaskNotes:
                try {
                    if (responce != null && !responce.equalsIgnoreCase(
                            "") && Integer.parseInt(responce) > 0) {
                        Utils.showToast("Note inserted successfully", ft);
                        etNotes.setText("");
                        bytes = null;
                        imgMic.setImageResource(R.drawable.task_notes_mic_icon);
                        imgFile.setImageResource(R.drawable.task_notes_file_icon);
                        imgImage.setImageResource(R.drawable.task_notes_image_icon);
                        FileName = "";
                        FileType = "";
                        imgDecodableString = "";
                        // Success clears the text, the staged attachment and the icons, then
                        // requests the notes again. The getTaskNotes case then sees notesPopup
                        // showing and only refreshes the list.
                        new TaskCallRequests(ft, true).getTaskNotes(tBean.getTaskID());
                    } else {
                        Utils.hideProgressDialog();

                    }
                } catch (Exception e) {
                    e.getMessage();
                    Utils.hideProgressDialog();
                }
                break;
            // defult is an enum constant of Constant.REQUESTS, separate from Java's default label
            // below. Its only job here is to hide the progress dialog.
            case defult:
                Utils.hideProgressDialog();
                break;
            default:
                break;
        }
    }

    /******************************Dialog to Delete of Notes********************************/

    @Override
    public void onDelete(final String id) {
        // Callback from the notes adapter. It asks for confirmation before sending DeleteTaskNote
        // for the given note ID. Neither button refreshes the list.
        Log.i("Tag", "OnDelte in Floatting Activity :  " + id);
        new AlertDialog.Builder(ft)
                .setTitle("Confirmation")
                .setMessage("Are you sure you want to delete ?")
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new TaskCallRequests(ft, true).DeleteTaskNote(id);
                                dialog.dismiss(); // dismiss the dialog
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss(); // dismiss the dialog
                            }
                        })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Callback for a note attachment. With a non-empty id it records the name to save under and
     * requests the note file. The getNoteFile response decodes the file and hands it to
     * DownloadFileFromURL.
     */
    @Override
    public void onDownload(String namefile, String id) {

        if (!id.equalsIgnoreCase("") && !id.equalsIgnoreCase(null)) {
            Log.i("TaskID", "TaskID :" + tBean.getTaskID());
            this.namefile = namefile;
            new TaskCallRequests(ft, true).getNoteFile(tBean.getTaskID(), id);
        }
    }

    /**
     * Shows the full note text popup centred on emptyView. ExpandNote never returns null, so the
     * check always passes.
     */
    @Override
    public void onExpand(String text) {
        expandNotePopup = ExpandNote(text);
        if (expandNotePopup != null)
            expandNotePopup.showAtLocation(emptyView,
                    Gravity.CENTER, 0, 0);

    }

    /**
     * Opens a task file when it already exists under WMS/<category folder> on external storage,
     * using CheckDownloadFileExtension to pick the folder. Otherwise it records namefile and
     * requests the file; the getFileForMobile response decodes it and DownloadFileFromURL writes
     * it to that same folder. An "Unknown File" extension matches no branch, so nothing happens.
     */
    @Override
    public void onDownloadFile(String namefile, String id) {
        Intent intent = null;
        String mime = null;
        String extension = "";
        int i = namefile.lastIndexOf('.');
        if (i > 0) {
            extension = namefile.substring(i + 1);
        }
        // The extension is what follows the last dot of the name. For example, "plan.v2.xlsx"
        // gives "xlsx" and so "Files", while a name with no dot, or with a dot only at index 0,
        // gives "" and so "Unknown File".
        String checkFileType = CheckDownloadFileExtension(extension);
        if (checkFileType.equalsIgnoreCase("Files")) {
            String file_path = Environment.getExternalStorageDirectory().getPath() + "/WMS";
            File folder = new File(file_path, FILE_FOLDER);
            File file = new File(folder, namefile);
            if (file.exists()) {
                intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "*/*");
                try {
                    ft.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.showToast("No supporting application found", ft);
                }
            } else {
                // The name is stored before the request because the download task reads namefile
                // later, when the response arrives, to name the file it writes.
                this.namefile = namefile;
                MasterTaskIdForFiles = tBean.getMasterTaskID();
                new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, id);
            }
        } else if (checkFileType.equalsIgnoreCase("ImageFiles")) {
            String file_path = Environment.getExternalStorageDirectory().getPath() + "/WMS";
            File folder = new File(file_path, IMAGE_FOLDER);
            File file = new File(folder, namefile);
            if (file.exists()) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, mime);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ft.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Utils.showToast("No supporting application found", ft);
                }
            } else {
                this.namefile = namefile;
                MasterTaskIdForFiles = tBean.getMasterTaskID();
                new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, id);
            }
        } else if (checkFileType.equalsIgnoreCase("AudioFiles")) {
            String file_path = Environment.getExternalStorageDirectory().getPath() + "/WMS";
            File folder = new File(file_path, AUDIO_FOLDER);
            File file = new File(folder, namefile);
            if (file.exists()) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, mime);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ft.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Utils.showToast("No supporting application found", ft);
                }
            } else {
                this.namefile = namefile;
                MasterTaskIdForFiles = tBean.getMasterTaskID();
                new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, id);
            }
        } else if (checkFileType.equalsIgnoreCase("VideoFiles")) {
            String file_path = Environment.getExternalStorageDirectory().getPath() + "/WMS";
            File folder = new File(file_path, VIDEO_FOLDER);
            File file = new File(folder, namefile);
            if (file.exists()) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri = Uri.fromFile(file);
                intent.setDataAndType(uri, mime);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ft.startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Utils.showToast("No handler for this type of file.", ft);
                }
            } else {
                this.namefile = namefile;
                MasterTaskIdForFiles = tBean.getMasterTaskID();
                new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, id);
            }
        }

    }

    /**
     * Groups extensions into the folder categories used for downloads: documents, text, web and
     * archive types become "Files", and the others become ImageFiles, AudioFiles, VideoFiles or
     * "Unknown File". "ogg" counts as audio here, while the outer CheckFile returns "Unknown File"
     * for it.
     */
    String CheckDownloadFileExtension(String extension) {
        String fileType = null;
        if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtf")
                || extension.equalsIgnoreCase("doc") ||
                extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dotm")
                || extension.equalsIgnoreCase("docm")
                || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("dotx")
                || extension.equalsIgnoreCase("xml") ||
                extension.equalsIgnoreCase("pdf") ||
                extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppt")
                || extension.equalsIgnoreCase("pptm")
                || extension.equalsIgnoreCase("potx") || extension.equalsIgnoreCase("potm")
                || extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("ppsx")
                || extension.equalsIgnoreCase("ppsm") || extension.equalsIgnoreCase("pps")
                ||
                extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")
                || extension.equalsIgnoreCase("xlsm") || extension.equalsIgnoreCase("xlsb")
                ||
                extension.equalsIgnoreCase("mht") || extension.equalsIgnoreCase("mhtml")
                || extension.equalsIgnoreCase("htm")
                || extension.equalsIgnoreCase("html") ||
                extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("sitx")
                || extension.equalsIgnoreCase("7z")
                || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("iso")
                || extension.equalsIgnoreCase("gz")
                || extension.equalsIgnoreCase("war") || extension.equalsIgnoreCase("zix")
        ) {
            fileType = "Files";                                    //Files
        } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                || extension.equalsIgnoreCase("png")
                || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib")
                || extension.equalsIgnoreCase("bmp") ||
                extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff")
        ) {
            fileType = "ImageFiles";
        } else if (extension.equalsIgnoreCase("amr") || extension.equalsIgnoreCase("mp3")
                || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("wav")
                ||
                extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("aac")
                || extension.equalsIgnoreCase("mid") ||
                extension.equalsIgnoreCase("miti") || extension.equalsIgnoreCase("asf")
                || extension.equalsIgnoreCase("ogg")
        ) {
            fileType = "AudioFiles";
        } else if (extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("flv")
                || extension.equalsIgnoreCase("vob") ||
                extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("avi")
                || extension.equalsIgnoreCase("mp4")
                || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mp4v")
                || extension.equalsIgnoreCase("3gp")
                || extension.equalsIgnoreCase("3gpp") || extension.equalsIgnoreCase("3g2")
                || extension.equalsIgnoreCase("3gp2") ||
                extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mpg") ||
                extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("dat")
        ) {
            fileType = "VideoFiles";
        } else {
            fileType = "Unknown File";
        }
        return fileType;
    }

    /**
     * Creates the static horizontal progress dialog with a 0 to 100 range for id 0
     * (progress_bar_type) and returns null for any other id. Every call makes a new dialog and
     * replaces the reference to the old one.
     */
    Dialog showDialog(int id) {
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(
                        ft);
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
     * Ignores id and dismisses pDialog, so the dialog from showDialog must exist.
     */
    void dismissDialog(int id) {
        pDialog.dismiss();
    }

    /**
     * Background task that writes datadecoded to a file named downloadFileName in a category
     * folder under WMS on external storage. It reports progress to pDialog and then fires a view
     * intent for the file. onPreExecute opens the dialog and onPostExecute closes it, whether or
     * not the write succeeded.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private static final String WMS_FOLDER = "WMS";
        private static final String IMAGE_FOLDER = "Images";
        private static final String VIDEO_FOLDER = "Videos";
        private static final String AUDIO_FOLDER = "Audio";
        private static final String FILE_FOLDER = "Files";
        /**
         * Shadows the outer FileType field, so the category chosen during a download does not
         * affect the attachment staged for the next note.
         */
        public String FileType = "";
        private Context mContext;

        public DownloadFileFromURL(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {

                // Only namefile ends up being used: the second assignment replaces the value
                // copied from filename.
                downloadFileName = filename;
                downloadFileName = namefile;
                // The decoded file content is read from memory
                final InputStream inputStream = new ByteArrayInputStream(datadecoded);

                // For a ByteArrayInputStream, available() is the number of bytes not yet read, so
                // before reading it is the full payload length. It is the total for the
                // percentage.
                int lenghtOfFile = inputStream.available();
                InputStream input = new BufferedInputStream(inputStream, 8192);
                String extension = "";
                int i = downloadFileName.lastIndexOf('.');
                if (i > 0) {
                    extension = downloadFileName.substring(i + 1);
                }
                Log.i("Extension of File is:", "Extension of File is:" + extension);
                // This call resolves to the inner CheckFile, not the outer one, because the inner
                // class's own method shadows it. Documents therefore come back as "Files" and go
                // into the Files folder that onDownloadFile searches.
                FileType = CheckFile(extension);
                Log.i("FileType of File is:", "FileType of File is:" + FileType);
                String file_path = Environment.getExternalStorageDirectory().getPath();
                File folder = new File(file_path, WMS_FOLDER);

                if (!folder.exists()) {
                    folder.mkdirs();
                }
                if (FileType.equalsIgnoreCase("Files")) {
                    File file1 = new File(folder, FILE_FOLDER);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    String filename = downloadFileName;

                    // resolveInside throws IOException for a name that resolves outside the
                    // category folder. The catch below swallows it, so no file is written and no
                    // intent is fired.
                    File file = resolveInside(file1, filename);
                    OutputStream fOutput = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        fOutput.write(data, 0, count);
                    }

                    // closing streams
                    fOutput.flush();
                    fOutput.close();
                    input.close();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, mime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivity is called from the background thread with
                    // FLAG_ACTIVITY_NEW_TASK. When no app can handle the type, a toast is shown
                    // from the same thread.
                    try {
                        mContext.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Utils.showToast("No handler for this type of file.", mContext);
                    }
                } else if (FileType.equalsIgnoreCase("ImageFiles")) {
                    File file1 = new File(folder, IMAGE_FOLDER);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    String filename = downloadFileName;

                    File file = resolveInside(file1, filename);
                    OutputStream fOutput = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        fOutput.write(data, 0, count);
                    }

                    // closing streams
                    fOutput.flush();
                    fOutput.close();
                    input.close();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, mime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Utils.showToast("No handler for this type of file.", mContext);
                    }
                } else if (FileType.equalsIgnoreCase("AudioFiles")) {
                    File file1 = new File(folder, AUDIO_FOLDER);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    String filename = downloadFileName;
                    File file = resolveInside(file1, filename);
                    OutputStream fOutput = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        fOutput.write(data, 0, count);
                    }

                    // closing streams
                    fOutput.flush();
                    fOutput.close();
                    input.close();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, mime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Utils.showToast("No handler for this type of file.", mContext);
                    }
                } else if (FileType.equalsIgnoreCase("VideoFiles")) {
                    File file1 = new File(folder, VIDEO_FOLDER);
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }

                    String filename = downloadFileName;
                    File file = resolveInside(file1, filename);
                    OutputStream fOutput = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        fOutput.write(data, 0, count);
                    }

                    // closing streams
                    fOutput.flush();
                    fOutput.close();
                    input.close();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, mime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Utils.showToast("No handler for this type of file.", mContext);
                    }
                } else {
                    // An "Unknown File" extension is written straight into the WMS folder, not
                    // into a category subfolder, so onDownloadFile, which has no branch for that
                    // category, never finds it locally.
                    String filename = downloadFileName;
                    File file = resolveInside(folder, filename);
                    OutputStream fOutput = new FileOutputStream(file);
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        fOutput.write(data, 0, count);
                    }

                    // closing streams
                    fOutput.flush();
                    fOutput.close();
                    input.close();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(file);
                    intent.setDataAndType(uri, mime);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        mContext.startActivity(intent);

                    } catch (ActivityNotFoundException e) {
                        Utils.showToast("No handler for this type of file.", mContext);
                    }
                }

                // Hides the shared Utils progress dialog, which is separate from pDialog. pDialog
                // is closed in onPostExecute.
                Utils.hideProgressDialog();
            } catch (Exception e) {
                e.getMessage();
            }


            return null;
        }

        /**
         * Runs on the UI thread with each string passed to publishProgress. It parses the
         * percentage and moves pDialog's bar, whose maximum showDialog set to 100.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));

        }

        /**
         * Closes pDialog after both a successful write and a swallowed failure, since
         * doInBackground always returns null.
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after the file was downloaded
            dismissDialog(progress_bar_type);

        }

        /**
         * Same grouping as CheckDownloadFileExtension, so the folder a download is written to
         * matches the folder onDownloadFile later looks in.
         */
        String CheckFile(String extension) {
            String fileType = null;
            if (extension.equalsIgnoreCase("txt") || extension.equalsIgnoreCase("rtf")
                    || extension.equalsIgnoreCase("doc") ||
                    extension.equalsIgnoreCase("docx") || extension.equalsIgnoreCase("dotm")
                    || extension.equalsIgnoreCase("docm")
                    || extension.equalsIgnoreCase("dotx") || extension.equalsIgnoreCase("dotx")
                    || extension.equalsIgnoreCase("xml") ||
                    extension.equalsIgnoreCase("pdf") ||
                    extension.equalsIgnoreCase("pptx") || extension.equalsIgnoreCase("ppt")
                    || extension.equalsIgnoreCase("pptm")
                    || extension.equalsIgnoreCase("potx") || extension.equalsIgnoreCase("potm")
                    || extension.equalsIgnoreCase("pot") || extension.equalsIgnoreCase("ppsx")
                    || extension.equalsIgnoreCase("ppsm") || extension.equalsIgnoreCase("pps")
                    ||
                    extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")
                    || extension.equalsIgnoreCase("xlsm") || extension.equalsIgnoreCase("xlsb")
                    ||
                    extension.equalsIgnoreCase("mht") || extension.equalsIgnoreCase("mhtml")
                    || extension.equalsIgnoreCase("htm")
                    || extension.equalsIgnoreCase("html") ||
                    extension.equalsIgnoreCase("zip") || extension.equalsIgnoreCase("sitx")
                    || extension.equalsIgnoreCase("7z")
                    || extension.equalsIgnoreCase("rar") || extension.equalsIgnoreCase("iso")
                    || extension.equalsIgnoreCase("gz")
                    || extension.equalsIgnoreCase("war") || extension.equalsIgnoreCase("zix")
            ) {
                fileType = "Files";                                    //Files
            } else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                    || extension.equalsIgnoreCase("png")
                    || extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("dib")
                    || extension.equalsIgnoreCase("bmp") ||
                    extension.equalsIgnoreCase("tif") || extension.equalsIgnoreCase("tiff")
            ) {
                fileType = "ImageFiles";
            } else if (extension.equalsIgnoreCase("amr") || extension.equalsIgnoreCase("mp3")
                    || extension.equalsIgnoreCase("m4a") || extension.equalsIgnoreCase("wav")
                    ||
                    extension.equalsIgnoreCase("wma") || extension.equalsIgnoreCase("aac")
                    || extension.equalsIgnoreCase("mid") ||
                    extension.equalsIgnoreCase("miti") || extension.equalsIgnoreCase("asf")
                    || extension.equalsIgnoreCase("ogg")
            ) {
                fileType = "AudioFiles";
            } else if (extension.equalsIgnoreCase("wmv") || extension.equalsIgnoreCase("flv")
                    || extension.equalsIgnoreCase("vob") ||
                    extension.equalsIgnoreCase("mkv") || extension.equalsIgnoreCase("avi")
                    || extension.equalsIgnoreCase("mp4")
                    || extension.equalsIgnoreCase("m4v") || extension.equalsIgnoreCase("mp4v")
                    || extension.equalsIgnoreCase("3gp")
                    || extension.equalsIgnoreCase("3gpp") || extension.equalsIgnoreCase("3g2")
                    || extension.equalsIgnoreCase("3gp2") ||
                    extension.equalsIgnoreCase("mov") || extension.equalsIgnoreCase("mpg") ||
                    extension.equalsIgnoreCase("mpeg") || extension.equalsIgnoreCase("dat")
            ) {
                fileType = "VideoFiles";
            } else {
                fileType = "Unknown File";
            }
            return fileType;
        }


    }

    /**
     * Shows the recorder's error code pair as a toast. It does not stop the recording or reset
     * isStart.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Toast.makeText(ft, "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Shows the recorder's info codes as a toast. Limits reached are reported here, but the
     * recording state is left as it is.
     */
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Toast.makeText(ft, "Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };
}
