/*
 * Drives a floating menu of eight task action buttons in a fragment: it sets their icons from the
 * selected task's string flags, turns button taps into server requests, and builds the popups for
 * transfer, stop, completion remarks, notes and task files. Server replies come back through
 * onResponceRetrive by request type. It parses JSON into beans held by App, updates the current
 * task bean's flags, refreshes the host through FloatingListner and reopens the menu. State is
 * shared across calls in fields. tBean is the task every popup and reply acts on. FileName,
 * FileType, imgDecodableString and bytes carry a pending note attachment until Save. The billable
 * stop form keeps its rows in myList and its comma lists in static strings. onMenuClick has to run
 * before any button tap, because onClick and the popups read tBean.
 */
package com.beldetia.wms.tasks.extras;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.clans.fab.FloatingActionMenu.OnMenuToggleListener;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.main.DrawerActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.FileAdapter;
import com.beldetia.wms.tasks.adapter.MyNotesAdapter;
import com.beldetia.wms.tasks.adapter.SearchFilterAdapter;
import com.beldetia.wms.tasks.adapter.TeamMatesAdapter;
import com.beldetia.wms.tasks.adapter.WordSuggestionAdapter;
import com.beldetia.wms.tasks.beans.SearchModel;
import com.beldetia.wms.tasks.beans.TaskBillableModel;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.beans.TeamMateBean;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.taskAllocation.TaskAllocationMain;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the fragment's click handling plus the note callbacks (onDelete, onDownload,
 * onExpand) and the file callback (onDownloadFile). A single instance keeps all popup, attachment
 * and reply state, so callbacks and server replies must reach the same instance that opened the
 * popups.
 */
public class FloattingForTask implements OnClickListener, NotesActionListner, FileActionListner {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. The requests
     * are started on the host activity, so onActivityResult here only runs if the host passes its
     * results on.
     */
    final int RESULT_LOAD_IMG = 1;
    final int RESULT_LOAD_FILE = 2;
    /**
     * Same value as Activity.RESULT_OK, so resultCode can be compared without referring to
     * Activity.
     */
    static final int RESULT_OK = -1;
    /**
     * Static, so the last constructed instance's menu is the one every instance opens, closes and
     * hides.
     */
    static FloatingActionMenu actionMenu;
    /**
     * Mirrors the menu's open state from the toggle listener, so other code can read it without a
     * reference to this object.
     */
    public static boolean isOpen;
    FloatingActionButton cbStart, cbPause, cbTransfer, cbFiles, cbRestart, cbStop, cbNotes, cbComplete;
    /**
     * The popup field is reused by the teammate, file and notes lists, and Spopup by the stop,
     * completion-remarks and expanded-note popups. Building a new popup of either group replaces
     * the reference, so dismiss calls made through the field reach the most recent one.
     */
    PopupWindow popup, Spopup, tmPopup, rsnPopup, CompletePopup, stopPopup, Rpopup, notesPopup, expandNotePopup;
    JsonParserUniversal parser;
    public Fragment ft;
    RobottoTextView emptyView;
    public TeamTaskBean tBean;
    TeamMateBean teamMate;
    /**
     * isStart is true only between a successful recorder start and the next stop, and the mic
     * button and Save both branch on it.
     */
    boolean isValid = false, isStart = false;
    MediaRecorder myAudioRecorder;
    String outputFile = null;
    FloatingListner fListner;
    /**
     * Filled by the getUserTeamMates reply and handed unchanged to the adapter in selectTeamMates,
     * so the reply has to arrive before that popup is built.
     */
    ArrayList<TeamMateBean> teamMaterArray = new ArrayList<TeamMateBean>();
    ExpandableListView expMyTask;
    //===============For Notes=============
    String FileName = "", TaskId = "", MasterTaskIdForFiles = "", FileType = "", namefile;
    static String downloadFileName = "";
    ListView listNotes;
    TextView tvEmptyList;
    EditText etNotes;
    ImageView imgImage, imgMic, imgFile;
    /**
     * bytes holds the attachment's raw bytes (JPEG output or recording contents). datadecoded
     * holds the Base64-decoded file from a server reply, and DownloadFileFromURL reads it directly
     * rather than through its execute argument.
     */
    byte[] bytes, datadecoded;
    /**
     * Full local path of the pending attachment, which Save passes to InsertTaskNotes.
     */
    String imgDecodableString, filename;
    MyNotesAdapter myNoteAdapter;
    /**
     * Folder names under external storage. Downloads go to WMS/Files, WMS/Images, WMS/Audio or
     * WMS/Videos by extension, and onDownloadFile uses the same layout to check whether a file is
     * already saved.
     */
    static final String FILE_FOLDER = "Files";
    static final String AUDIO_FOLDER = "Audio";
    static final String IMAGE_FOLDER = "Images";
    static final String WMS_FOLDER = "WMS";
    static final String VIDEO_FOLDER = "Videos";
    
    App app;

    /**
     * The fragment must implement FloatingListner, because the cast fails with ClassCastException
     * otherwise. The view must contain emptyElement, actionMenu and the eight button IDs. The menu
     * button starts hidden and stays hidden until onMenuClick shows it for a chosen task.
     */
    public FloattingForTask(Fragment ft, View v) {
	app = App.getInstance();
	fListner = (FloatingListner) ft;
	this.ft = ft;
	parser = new JsonParserUniversal();
	emptyView = (RobottoTextView) v.findViewById(R.id.emptyElement);
	actionMenu = (FloatingActionMenu) v.findViewById(R.id.actionMenu);
	actionMenu.setMenuButtonColorNormal(R.color.action_button_normal);
	actionMenu.setMenuButtonColorPressed(R.color.action_button_normal);
	actionMenu.hideMenuButton(true);
	cbStart = (FloatingActionButton) v.findViewById(R.id.cbStart);
	cbPause = (FloatingActionButton) v.findViewById(R.id.cbPause);
	cbTransfer = (FloatingActionButton) v.findViewById(R.id.cbTransfer);
	cbFiles = (FloatingActionButton) v.findViewById(R.id.cbFiles);
	cbRestart = (FloatingActionButton) v.findViewById(R.id.cbRestart);
	cbStop = (FloatingActionButton) v.findViewById(R.id.cbStop);
	cbNotes = (FloatingActionButton) v.findViewById(R.id.cbNotes);
	cbComplete = (FloatingActionButton) v.findViewById(R.id.cbComplete);
	//----------------Set Images-------------------
	cbStart.setImageResource(R.drawable.start);
	cbPause.setImageResource(R.drawable.pause);
	cbTransfer.setImageResource(R.drawable.nxtr);
	cbFiles.setImageResource(R.drawable.doc);
	cbRestart.setImageResource(R.drawable.restart);
	cbStop.setImageResource(R.drawable.stop);
	cbNotes.setImageResource(R.drawable.note);
	cbComplete.setImageResource(R.drawable.cmp);
	//------------------Call OnClick Event------------------------
	cbStart.setOnClickListener(this);
	cbPause.setOnClickListener(this);
	cbTransfer.setOnClickListener(this);
	cbFiles.setOnClickListener(this);
	cbRestart.setOnClickListener(this);
	cbStop.setOnClickListener(this);
	cbNotes.setOnClickListener(this);
	cbComplete.setOnClickListener(this);
	// Closing the menu also hides its button again, so the menu only appears after a task is
	// picked and disappears when dismissed.
	actionMenu.setOnMenuToggleListener(new OnMenuToggleListener() {
	    @Override
	    public void onMenuToggle(boolean opened) {
		if (opened) {
		    isOpen = true;
		} else {
		    actionMenu.hideMenuButton(true);
		    isOpen = false;
		}
	    }
	});

    }

    /**
     * Stores the task that later taps, popups and replies act on, makes the menu visible and opens
     * it with icons for this task's state.
     */
    public void onMenuClick(TeamTaskBean tBean) {
	this.tBean = tBean;
	actionMenu.setVisibility(View.VISIBLE);
	showPopup(tBean);
    }

    /**
     * Picks each button's icon from the flags IsCompleted, IsStarted, IsPause, IsTransfer,
     * UnderReview and FileEnable, compared case-insensitively as strings. The _d drawables are
     * alternate images only, and taps are still allowed or refused in onClick from the same flags.
     * Example: IsCompleted "0", IsStarted "1", IsPause "0" gives normal pause, stop and notes
     * icons and _d start, transfer and complete icons, with files following FileEnable.
     */
    void showPopup(TeamTaskBean tBean) {
	if (tBean.getIsCompleted().equalsIgnoreCase("0")) {
	    if (tBean.getIsStarted().equalsIgnoreCase("0")) {
		if (tBean.getIsTransfer().equalsIgnoreCase("0")) {
		    //-------For not started task-----------
		    cbPause.setImageResource(R.drawable.pause_d);
		    cbStop.setImageResource(R.drawable.stop_d);
		    cbNotes.setImageResource(R.drawable.note_d);
		    cbStart.setImageResource(R.drawable.start);
		    cbComplete.setImageResource(R.drawable.cmp);
		    cbRestart.setImageResource(R.drawable.restart);
		    if (tBean.getFileEnable().equalsIgnoreCase("true")) {
			cbFiles.setImageResource(R.drawable.doc);
		    } else {
			cbFiles.setImageResource(R.drawable.doc_d);
		    }
		    cbTransfer.setImageResource(R.drawable.nxtr);
		} else {
		    //-------For not started transferred task-----------
		    cbPause.setImageResource(R.drawable.pause_d);
		    cbStop.setImageResource(R.drawable.stop_d);
		    cbNotes.setImageResource(R.drawable.note_d);
		    cbStart.setImageResource(R.drawable.start_d);
		    cbComplete.setImageResource(R.drawable.cmp_d);
		    cbRestart.setImageResource(R.drawable.restart);
		    cbFiles.setImageResource(R.drawable.doc_d);
		    cbTransfer.setImageResource(R.drawable.nxtr_d);
		}
	    } else {
		//-------For Start Task And Pause Task-----------
		if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean.getIsPause().equalsIgnoreCase("0")) {
		    //	-------For not Pause task-----------
		    cbTransfer.setImageResource(R.drawable.nxtr_d);
		    cbStart.setImageResource(R.drawable.start_d);
		    cbPause.setImageResource(R.drawable.pause);
		    cbStop.setImageResource(R.drawable.stop);
		    cbNotes.setImageResource(R.drawable.note);
		    cbComplete.setImageResource(R.drawable.cmp_d);
		    if (tBean.getFileEnable().equalsIgnoreCase("true")) {
			cbFiles.setImageResource(R.drawable.doc);
		    } else {
			cbFiles.setImageResource(R.drawable.doc_d);
		    }
		} else if (tBean.getIsStarted().equalsIgnoreCase("1") && tBean.getIsPause().equalsIgnoreCase("1")) {
		    //	-------For Pause task-----------
		    if (tBean.getUnderReview().equalsIgnoreCase("1")) {
			//-------For under review Task-----------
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
			} else {
			    cbFiles.setImageResource(R.drawable.doc_d);
			}
		    }
		} else if (tBean.getIsTransfer().equalsIgnoreCase("1")) {
		    //-------For transferred task-----------
		    cbStart.setImageResource(R.drawable.start_d);
		    cbPause.setImageResource(R.drawable.pause_d);
		    cbStop.setImageResource(R.drawable.stop_d);
		    cbNotes.setImageResource(R.drawable.note_d);
		    cbComplete.setImageResource(R.drawable.cmp_d);
		    cbRestart.setImageResource(R.drawable.restart);
		    cbFiles.setImageResource(R.drawable.doc_d);
		    cbTransfer.setImageResource(R.drawable.nxtr_d);
		}

	    }
	} else {
	    //-------For completed Task-----------
	    cbPause.setImageResource(R.drawable.pause_d);
	    cbStop.setImageResource(R.drawable.stop_d);
	    cbNotes.setImageResource(R.drawable.note);
	    cbStart.setImageResource(R.drawable.start_d);
	    cbComplete.setImageResource(R.drawable.cmp_d);
	    cbRestart.setImageResource(R.drawable.restart);
	    cbFiles.setImageResource(R.drawable.doc_d);
	    cbTransfer.setImageResource(R.drawable.nxtr_d);
	}

	// Opened and shown only after every icon is set, so the menu never animates in with the
	// previous task's images.
	actionMenu.open(true);
	actionMenu.showMenuButton(true);
    }

    /**
     * Closing popup
     */
    public void closePopup() {
	// Acts only when the menu is open. Closing it fires the toggle listener, which hides the
	// button a second time harmlessly.
	if (actionMenu.isOpened()) {
	    actionMenu.close(true);
	    actionMenu.hideMenuButton(true);
	}
    }

    @Override
    public void onClick(View v) {
	// All cases read tBean, so a tap before onMenuClick throws a NullPointerException. The catch
	// below swallows it and any other exception, so the tap then does nothing.
	TeamTaskBean t = tBean;
	try {
	    switch (v.getId()) {
		//======================Start Task=========================
		case R.id.cbStart:
		    // A task not yet started sends startTask with the device position in App.LATITUDE and
		    // App.LONGITUDE. The startTask reply later sets IsStarted and the new task ID. A
		    // started and paused task instead sends a restart keyed by TaskID, and the
		    // RestartUserTasks reply handles that.
		    if (t.getIsStarted().equalsIgnoreCase("0")) {
			new TaskCallRequests(ft, true).startTask(t.getTaskAllocationID(), App.LATITUDE, App.LONGITUDE);
			// Refreshes the host list straight away, before the server replies. The reply
			// refreshes it again with the updated flags.
			fListner.notifyDatasetChanged();
			closePopup();
		    } else if (t.getIsStarted().equalsIgnoreCase("1") && t.getIsPause().equalsIgnoreCase("1")) {
			new TaskCallRequests(ft, true).RestatTask(t.getTaskID(), App.LATITUDE, App.LONGITUDE, t.getTaskType());
		    }
		    break;
		//====================Transfer Task========================
		case R.id.cbTransfer:
		    // Transfer is allowed only before starting. This only asks for teammates, and the
		    // getUserTeamMates reply builds and shows the list popup.
		    if (t.getIsStarted().equalsIgnoreCase("0")) {
			closePopup();
			new TaskCallRequests(ft, true).GetUserTeamMates();
		    }
		    break;
		//====================Stop Billable Task========================
		case R.id.cbStop:
		    // Stop is allowed only on a started task. The popup type depends on ReviewOnCompletion
		    // and IsBillable, and the company ID is passed through for the billable stop request.
		    if (t.getIsStarted().equalsIgnoreCase("1")) {
			stopPopup = stopBillableTask(t.getTaskID(), app.getMainUser().getCompanyID());
			if (stopPopup != null) {
			    stopPopup.showAtLocation(emptyView, Gravity.TOP, 0, 0);
			}
		    }
		    break;
		//====================Complete Task========================
		case R.id.cbComplete:
		    // Complete is allowed only on a not-started task. completeRemarks may send
		    // MarkAsCompleted straight away and return null, which is why the result is
		    // null-checked before showing.
		    if (t.getIsStarted().equalsIgnoreCase("0")) {
			closePopup();
			CompletePopup = completeRemarks();
			if (CompletePopup != null) {
			    CompletePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
			}
		    }
		    break;
		//====================OpenDialogForNotes========================
		case R.id.cbNotes:
		    // Notes open only when IsStarted is not "0"; the getTaskNotes reply builds or
		    // refreshes the notes popup.
		    if (!t.getIsStarted().equalsIgnoreCase("0")) {
			new TaskCallRequests(ft, true).getTaskNotes(t.getTaskID());
			closePopup();
		    }
		    break;
		//====================Restart Task========================
		case R.id.cbRestart:
		    closePopup();
		    // The title falls back from subject to description to empty. Example: subject "" and
		    // description "Fix pump" gives "Fix pump", and a subject "Audit" wins over any
		    // description.
		    String title = "";
		    if (t.getSubject().equalsIgnoreCase("")) {
			if (!t.getDescription().equalsIgnoreCase("")) {
			    title = t.getDescription();
			}
		    } else {
			title = t.getSubject();
		    }
		    ((DrawerActivity) ft.getActivity()).transactionFragmentsWithoutToogle(TaskAllocationMain.newInstance(true,
			    t.getUserID(), title, t.getClientID(), t.getProjectID()), R.id.container);

		    break;
		case R.id.cbFiles:
		    // t and tBean refer to the same bean here, so this needs FileEnable "true"
		    // (case-insensitive). The file list arrives in the getTaskFile reply.
		    if (tBean.getFileEnable().equalsIgnoreCase("true") && t.getFileEnable().equalsIgnoreCase("true")) {
			Log.i("MasterTask id :", "MasterTask id :" + t.getMasterTaskID());
			new TaskCallRequests(ft, true).getTaskFile(t.getMasterTaskID(), t.getUserID());
			closePopup();
		    }
		    break;
		//====================Pause the Task========================
		case R.id.cbPause:
		    // Pause is allowed only on a started, unpaused task. The pauseTask reply sets IsPause
		    // and reopens the menu.
		    if (t.getIsStarted().equalsIgnoreCase("1") && t.getIsPause().equalsIgnoreCase("0")) {
			Log.i("TaskId::", t.getTaskID());
			new TaskCallRequests(ft, true).pauseTask(t.getTaskID());
			fListner.notifyDatasetChanged();
			closePopup();
		    }
		    break;
		default:
		    break;
	    }
	} catch (Exception e) {
	    e.getMessage();
	}

    }

    /***
     * For Transfer the Task to teammates
     */
    PopupWindow selectTeamMates(String taskAllocId) {
	ListView teamList;
	LinearLayout linOuter;
	linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(ft.getActivity().LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(com.beldetia.wms.R.layout.custom_teammates_list_popup, linOuter);
	popup = new PopupWindow(ft.getActivity());
	popup.setContentView(layout);
	popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	popup.setFocusable(true);
	popup.setBackgroundDrawable(new BitmapDrawable());
	teamList = (ListView) layout.findViewById(R.id.listTeamMember);
	// The adapter reads the live teamMaterArray, so the list must not be cleared while the popup
	// is showing.
	TeamMatesAdapter adapter = new TeamMatesAdapter(ft.getActivity(), 0, teamMaterArray);
	layout.findViewById(R.id.prg).setVisibility(View.GONE);
	teamList.setAdapter(adapter);

	fListner.notifyDatasetChanged();
	/**
	 * For team mate click
	 */
	teamList.setOnItemClickListener(new OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The picked teammate is kept in a field, but only its user ID, as a string, is passed on.
		teamMate = (TeamMateBean) parent.getItemAtPosition(position);
		String ReportedToId = String.valueOf(teamMate.getUserID());
		rsnPopup = reasonOfTransfer(ReportedToId, taskAllocId);
		if (rsnPopup != null) {
		    rsnPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
		}
		popup.dismiss();
	    }
	});
	return popup;
    }

    /**
     * To dispaly file of task
     *
     * @return PopupWindow
     */
    PopupWindow selectFile() {
	ListView lvFile;
	LinearLayout linOuter;
	linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(ft.getActivity().LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(com.beldetia.wms.R.layout.custom_task_file_popup, linOuter);
	popup = new PopupWindow(ft.getActivity());
	popup.setContentView(layout);
	popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	popup.setFocusable(true);
	popup.setBackgroundDrawable(new BitmapDrawable());
	lvFile = (ListView) layout.findViewById(R.id.listFiles);
	FileAdapter adapter = new FileAdapter(ft, 0, app.getMyTaskFileArray());
	layout.findViewById(R.id.prg).setVisibility(View.GONE);
	lvFile.setAdapter(adapter);

	fListner.notifyDatasetChanged();
	return popup;

    }

    /***
     * Asks for the reason of transferring the task
     */
    PopupWindow reasonOfTransfer(final String ReportedToId, final String taskAllocId) {
	LinearLayout linOuter;
	linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(ft.getActivity().LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(com.beldetia.wms.R.layout.custom_transfer_reason, linOuter);
	Rpopup = new PopupWindow(ft.getActivity());
	Rpopup.setContentView(layout);
	Rpopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	Rpopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	Rpopup.setFocusable(true);
	Rpopup.setBackgroundDrawable(new BitmapDrawable());
	final EditText etReason = (RobottoEditText) layout.findViewById(R.id.etReason);
	TextView tvTransfer = (TextView) layout.findViewById(R.id.tvTransfer);
	tvTransfer.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		String rsn = etReason.getText().toString();
		// Both checks test for an empty string, so a reason of only spaces counts as filled in and
		// is sent.
		if (!rsn.isEmpty() && !rsn.equalsIgnoreCase("")) {
		    new TaskCallRequests(ft, true).TransferTask(taskAllocId, ReportedToId, etReason.getText().toString());
		} else {
		    Utils.showToast("Kindly enter remarks", ft.getContext());
		}
		Rpopup.dismiss();

	    }
	});
	return Rpopup;
    }

    /***for Compelte Task
     */
    PopupWindow completeRemarks() {
	closePopup();
	//==========For Review on Task completion========
	if (tBean.getReviewOnCompletion().equals("0")) {
	    new TaskCallRequests(ft, true).MarkAsCompleted(tBean.getTaskAllocationID(), tBean.getTaskID(), tBean.getTaskType());
	    return null;
	} else {
	    LinearLayout linOuter;
	    linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	    LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(ft.getActivity().LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(com.beldetia.wms.R.layout.custom_stop_remarks1, linOuter);
	    Spopup = new PopupWindow(ft.getActivity());
	    Spopup.setContentView(layout);
	    Spopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	    Spopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	    Spopup.setFocusable(true);
	    Spopup.setBackgroundDrawable(new BitmapDrawable());
	    final EditText etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);
	    TextView tvTransfer = (TextView) layout.findViewById(R.id.tvTransfer);
	    tvTransfer.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    String rem = etRemarks.getText().toString();
		    if (!rem.isEmpty() && !rem.equalsIgnoreCase("")) {
			new TaskCallRequests(ft, true).TaskApprovalRequest(tBean.getTaskAllocationID(),
				etRemarks.getText().toString(), tBean.getSubject(), tBean.getCreatedByID());
		    } else {
			Utils.showToast("Kindly enter remarks", ft.getContext());
		    }
		    // Dismisses through the Spopup field, which is assigned before any tap can occur. A
		    // later popup stored in the same field would be the one closed instead.
		    Spopup.dismiss();

		}
	    });
	}
	return Spopup;
    }

    /**
     * Static state for the billable stop form. It outlives each popup and is shared by all
     * instances, so rows and accumulated values persist until the stopUserTask success reply
     * clears them.
     */
    static CharSequence cs;
    WordSuggestionAdapter wordSuggestionAdapter;
    static ProgressDialog pDialog;
    static final int progress_bar_type = 0;
    /**
     * Counts accepted + taps. Each validation failure decrements it again to undo the increment
     * made at the start of the tap.
     */
    static int addNewRow;
    static boolean isAdd, isDeleteRow;
    /**
     * strTempProductId, itemName and quantity are comma-joined accumulators built by the stop
     * button and sent together. strProductId is the ID of the suggestion picked last, or empty
     * once the name text drops below three characters.
     */
    static String strItemName, strProductId, strQuantity, strTempProductId = "", itemName = "";

    static String quantity = "";
    TaskBillableModel myModel;
    static int j;
    static ListView lvNewRow, lvItemName;
    /**
     * isTextSelect marks that the item name text was set by picking a suggestion. The next
     * onTextChanged then hides the list instead of starting another search.
     */
    static boolean isEtItemName, isTextSelect;
    List<SearchModel> searchList = new ArrayList<SearchModel>();
    List<TaskBillableModel> myList = new ArrayList<TaskBillableModel>();
    SearchFilterAdapter searchFilterAdapter;

    /**
     * Parallel lists: index i in listItemName and listProductId comes from the same product in the
     * GetProductListingData reply, and the suggestion tap relies on that.
     */
    List<String> listItemName = new ArrayList<String>();
    List<String> listProductId = new ArrayList<String>();
    SearchModel model;
    /**
     * Static references to the billable form's views. The GetProductListingData reply shows and
     * hides them, so they belong to the last form built.
     */
    static RelativeLayout rlCh3, rlCh4;
    static LayoutParams params;

    /***
     * For stop task therefore we asked the remakes
     */
    PopupWindow stopBillableTask(final String taskId, final String companyId) {
	closePopup();
	//===========if task is normal type then it is call for this view.
	if (tBean.getReviewOnCompletion().equals("0")) {
	    LinearLayout linOuter;
	    linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	    @SuppressWarnings("static-access")
	    LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(
		    ft.getActivity().LAYOUT_INFLATER_SERVICE);
	    View layout;

	    if (tBean.getIsBillable().equals("0")) {
		layout = inflater.inflate(com.beldetia.wms.R.layout.custom_stop_remarks, linOuter);
		final EditText etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);
		TextView tvTransfer = (TextView) layout.findViewById(R.id.tvTransfer);
		tvTransfer.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			String rem = etRemarks.getText().toString();
			if (!rem.isEmpty() && !rem.equalsIgnoreCase("")) {
			    new TaskCallRequests(ft, true).stopUserTask(taskId, etRemarks.getText().toString());
			} else {
			    Utils.showToast("Kindly enter remarks", ft.getContext());
			}
			Spopup.dismiss();

		    }
		});

	    } else {
		layout = inflater.inflate(com.beldetia.wms.R.layout.row_layout_word_suggestions, linOuter);
		final EditText etItemName = (EditText) layout.findViewById(R.id.etItemName);
		final EditText etQuantity = (EditText) layout.findViewById(R.id.etQuantity);
		TextView tvStop = (TextView) layout.findViewById(R.id.tvStop);
		rlCh3 = (RelativeLayout) layout.findViewById(R.id.rlCh3);
		params = (LayoutParams) rlCh3.getLayoutParams();
		rlCh4 = (RelativeLayout) layout.findViewById(R.id.rlCh4);
		lvItemName = (ListView) layout.findViewById(R.id.lvItemName);
		lvNewRow = (ListView) layout.findViewById(R.id.lvNewRow);
		final InputMethodManager imgr = (InputMethodManager) ft.getContext().getSystemService(
			Context.INPUT_METHOD_SERVICE);
		ImageButton imgbtnAddnewRow = (ImageButton) layout.findViewById(R.id.imgbtnAddnewRow);
		// Sizes the row area from the row count, in pixels: one row gives 124, no rows gives 0,
		// and two or more give 255.
		if (isDeleteRow) {
		    if (lvNewRow.getAdapter().getCount() < 2 && lvNewRow.getAdapter().getCount() != 0) {
			params.height = 124;
			rlCh3.setLayoutParams(params);
		    } else if (lvNewRow.getAdapter().getCount() < 2 && lvNewRow.getAdapter().getCount() == 0) {
			params.height = 0;
			rlCh3.setLayoutParams(params);
		    } else {
			params.height = 255;
			rlCh3.setLayoutParams(params);
		    }
		}
		/**
		 * Shows the keyboard when the item name field is tapped
		 */
		etItemName.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			try {
			    if (etItemName.requestFocus()) {
				showSoftKeyboard(etItemName);
			    } else {

				imgr.hideSoftInputFromWindow(etItemName.getWindowToken(), 0);
				rlCh4.setVisibility(View.GONE);
				lvItemName.setVisibility(View.GONE);
			    }
			} catch (Exception e) {
			    e.getMessage();
			}
		    }
		});

		etItemName.addTextChangedListener(new TextWatcher() {

		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
			// From three characters on, each change sends a product search with the current text,
			// so typing "bolt" sends two requests, for "bol" and "bolt". Below three characters
			// the picked product ID is dropped and the suggestions hidden, so editing a picked
			// name back under three letters loses its ID.
			if(s.length() >= 3) {
			    // setText after a suggestion pick fires this once with the picked name. The flag
			    // absorbs that call so it does not start another search.
			    if (isTextSelect) {
				isTextSelect = false;
				rlCh4.setVisibility(View.GONE);
				lvItemName.setVisibility(View.GONE);
			    } else {
				cs = s;

				new TaskCallRequests(ft, true).getProductListingData(cs);
			    }
			}else{
			    strProductId="";
			    rlCh4.setVisibility(View.GONE);
			    lvItemName.setVisibility(View.GONE);
			}
		    }

		    @Override
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Records whether at least one row was added before this edit, based on addNewRow.
			if (addNewRow > 0) {
			    isEtItemName = true;
			} else {
			    isEtItemName = false;
			}
		    }

		    @Override
		    public void afterTextChanged(Editable s) {

		    }
		});

		lvItemName.setOnItemClickListener(new OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Takes the name and product ID at the tapped position from the parallel lists, which
			// assumes the suggestion rows are in the same order as those lists. Setting
			// isTextSelect before setText keeps the resulting text change from searching again.
			try {
			    imgr.hideSoftInputFromWindow(etItemName.getWindowToken(), 0);
			    isTextSelect = true;
			    strItemName = listItemName.get(position);
			    strProductId = listProductId.get(position);
			    rlCh4.setVisibility(View.GONE);
			    lvItemName.setVisibility(View.GONE);
			    etItemName.setText(strItemName);
			} catch (Exception e) {
			    e.getMessage();
			}

		    }
		});
		imgbtnAddnewRow.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			try {
			    isAdd = true;
			    addNewRow++;
			    myModel = new TaskBillableModel();
			    // Validation requires a name and a quantity that are neither empty nor the literal
			    // "null". Each failure shows a toast naming the empty field and undoes the
			    // addNewRow increment.
			    strItemName = etItemName.getText().toString();
			    strQuantity = etQuantity.getText().toString();
			    if ((!strItemName.equals("") && !strItemName.isEmpty() && !strItemName.equalsIgnoreCase("null"))
				    || (!strQuantity.equals("") && !strQuantity.isEmpty() && !strQuantity
				    .equalsIgnoreCase("null"))) {
				if (!strItemName.equals("") && !strItemName.isEmpty() && !strItemName.equalsIgnoreCase("null")) {
				    if (!strQuantity.equals("") && !strQuantity.isEmpty()
					    && !strQuantity.equalsIgnoreCase("null")) {

					// A name that is not among the current suggestions becomes a new row with
					// product ID "-1". Example: typing "Spare hose" without picking adds ("Spare
					// hose", qty, "-1").
					if (!listItemName.contains(strItemName) && !listItemName.equals(strItemName)) {

					    //---------Set Value in Model---------
					    myModel.setProductId("-1");
					    myModel.setItemName(strItemName);
					    myModel.setQuantity(strQuantity);
					    //---------Set the Model...!---------
					    myList.add(myModel);
					    setRowInList();
					    etItemName.setText("");
					    etQuantity.setText("");
					} else {
					    // For a suggested name already in the rows, quantities are summed as
					    // integers, so "2" then "3" give "5". A non-numeric quantity throws and is
					    // caught below, leaving the rows unchanged. Any other item adds one row.
					    if (myList.size() > 0) {

						// The loop does not break, so j ends as the last row whose name matches
						// case-insensitively, or -1 when none does.
						j = -1;
						for (int i = 0; i < myList.size(); i++) {
						    if (myList.get(i).getItemName().equalsIgnoreCase(strItemName)) {
							j = i;
						    }
						}
						    if (j >= 0) {
							String strq = myList.get(j).getQuantity();
							Log.d("q", "onClick: " + strq);
							int qt1 = Integer.parseInt(strq);
							int qt2 = Integer.parseInt(strQuantity);
							int finalQuantity = qt1 + qt2;
							strQuantity = String.valueOf(finalQuantity);
							myList.get(j).setQuantity(strQuantity);
							setRowInList();
							etItemName.setText("");
							etQuantity.setText("");
						    } else {

							//---------Set Value in Model---------
							myModel.setItemName(strItemName);
							myModel.setQuantity(strQuantity);
							myModel.setProductId(strProductId);
							//---------Set the Model...!---------
							myList.add(myModel);
							setRowInList();
							etItemName.setText("");
							etQuantity.setText("");
						    }

					    } else {

						//---------Set Value in Model---------
						myModel.setItemName(strItemName);
						myModel.setQuantity(strQuantity);
						myModel.setProductId(strProductId);
						//---------Set the Model...!---------
						myList.add(myModel);
						setRowInList();
						etItemName.setText("");
						etQuantity.setText("");
					    }

					}
				    } else {
					addNewRow--;
					Utils.showToast("Quantity Field Is Empty!", ft.getActivity());
				    }
				} else {
				    addNewRow--;
				    Utils.showToast("Item Name Field Is Empty!", ft.getActivity());
				}
			    } else {
				addNewRow--;
				Utils.showToast("Item Name & Quantity Fields Are Empty!", ft.getActivity());
			    }
			} catch (Exception e) {
			    e.getMessage();
			}
		    }
		});
		/***
		 * Stop the billable task
		 */
		tvStop.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
			try {
			    if (myList.size() > 0) {
				// With rows present, stop is refused while either field still holds text, because
				// the pending entry would be lost; the user must press + first. Only when both
				// fields are empty are the rows joined and sent.
				strItemName = etItemName.getText().toString();
				strQuantity = etQuantity.getText().toString();
				if (!strItemName.equalsIgnoreCase("") && strQuantity.equalsIgnoreCase("")) {
				    Utils.showToast("Quantity Field Is Empty!", ft.getActivity());
				} else if (strItemName.equalsIgnoreCase("") && !strQuantity.equalsIgnoreCase("")) {
				    Utils.showToast("Item Name Field Is Empty!", ft.getActivity());
				} else if (!strItemName.equalsIgnoreCase("") && !strQuantity.equalsIgnoreCase("")) {
				    Utils.showToast("Kindly first click on add '+' button and then press stop button",
					    ft.getActivity());
				} else {
				    // Joins the rows into comma lists with a trailing comma. Example: rows
				    // ("Bolt","2","5") and ("Nut","1","-1") give itemName "Bolt,Nut,", quantity
				    // "2,1,", strTempProductId "5,-1,". These strings are static and are reset
				    // only by the stopUserTask success reply, so a second tap appends to what
				    // earlier taps built.
				    for (int i = 0; i < myList.size(); i++) {
					strItemName = myList.get(i).getItemName();
					strQuantity = myList.get(i).getQuantity();
					strProductId = myList.get(i).getProductId();

					if (!strItemName.equalsIgnoreCase("") || !itemName.isEmpty()) {
					    itemName = itemName + strItemName + ",";
					}
					if (!strQuantity.equalsIgnoreCase("") || !quantity.isEmpty()) {
					    quantity = quantity + strQuantity + ",";
					}
					if (!strProductId.equalsIgnoreCase("") || strTempProductId.isEmpty()) {
					    strTempProductId = strTempProductId + strProductId + ",";
					}
				    }
				    new TaskCallRequests(ft, true).stopUserTask(taskId, strTempProductId, itemName,
					    quantity, companyId);
				}
			    } else {
				// With no rows added, stop only ever shows a toast: which field is empty, or a
				// prompt to press + when both are filled.
				if ((!etItemName.getText().toString().isEmpty() && !etItemName.getText().toString()
					.equalsIgnoreCase(""))
					|| (!etQuantity.getText().toString().isEmpty() && !etQuantity.getText()
					.toString().equalsIgnoreCase(""))) {

				    if (!etItemName.getText().toString().equalsIgnoreCase("")
					    && etQuantity.getText().toString().equalsIgnoreCase("")) {
					Utils.showToast("Quantity Field Is Empty!", ft.getActivity());
				    } else if (etItemName.getText().toString().equalsIgnoreCase("")
					    && !etQuantity.getText().toString().equalsIgnoreCase("")) {
					Utils.showToast("ItemName Field Is Empty!", ft.getActivity());
				    } else {
					Utils.showToast("Kindly first click on add '+' button and then press stop button",
						ft.getActivity());
				    }
				} else {
				    Utils.showToast("Item Name & Quantity should not be empty", ft.getActivity());
				}
			    }
			} catch (Exception e) {
			    e.getMessage();
			}

		    }
		});
	    }
	    // The same popup setup serves the plain-remarks and billable layouts. Their listeners call
	    // Spopup.dismiss, which relies on this assignment.
	    Spopup = new PopupWindow(ft.getActivity());
	    Spopup.setContentView(layout);
	    Spopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	    Spopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	    Spopup.setFocusable(true);
	    Spopup.setBackgroundDrawable(new BitmapDrawable());

	} else {//======For review on task
	    LinearLayout linOuter;
	    linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	    LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(
		    ft.getActivity().LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(com.beldetia.wms.R.layout.custom_stop_remarks1, linOuter);
	    Spopup = new PopupWindow(ft.getActivity());
	    Spopup.setContentView(layout);
	    Spopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	    Spopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	    Spopup.setFocusable(true);
	    Spopup.setBackgroundDrawable(new BitmapDrawable());
	    final EditText etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);
	    TextView tvTransfer = (TextView) layout.findViewById(R.id.tvTransfer);
	    tvTransfer.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    String rem = etRemarks.getText().toString();
		    if (!rem.isEmpty() && !rem.equalsIgnoreCase("")) {
			new TaskCallRequests(ft, true).TaskApprovalRequest(tBean.getTaskAllocationID(),
				etRemarks.getText().toString(), tBean.getSubject(), tBean.getCreatedByID());
		    } else {
			Utils.showToast("Kindly enter remarks", ft.getContext());
		    }
		    Spopup.dismiss();
		}
	    });
	}
	return Spopup;
    }

    /**
     * Adding row to the list of stop task
     */
    private void setRowInList() {
	wordSuggestionAdapter = new WordSuggestionAdapter(ft.getActivity(),
		R.layout.row_layout_custom_billable_task_add_new_rows, myList, listItemName, isDeleteRow);
	lvNewRow.setAdapter(wordSuggestionAdapter);
	wordSuggestionAdapter.notifyDataSetChanged();
	fListner.notifyDatasetChanged();
    }

    public void showSoftKeyboard(View view) {
	InputMethodManager inputMethodManager = (InputMethodManager) ft.getActivity().getSystemService(
		Context.INPUT_METHOD_SERVICE);
	view.requestFocus();
	// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which the focus-refused
	// path in the item name listener does.
	inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Closes the menu and shows the note's text in both the title and body views of a popup stored
     * in Spopup. That replaces any stop popup still referenced by the field.
     */
    public PopupWindow ExpandNote(String Note) {
	closePopup();
	LinearLayout linOuter;
	linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(ft.getActivity().LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(com.beldetia.wms.R.layout.custom_expandnote, linOuter);
	Spopup = new PopupWindow(ft.getActivity());
	Spopup.setContentView(layout);
	Spopup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
	Spopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	Spopup.setFocusable(true);
	Spopup.setBackgroundDrawable(new BitmapDrawable());
	EditText etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);
	TextView tvNote = (TextView) layout.findViewById(R.id.tvNote);
	TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
	tvNote.setText("" + Note);
	tvTitle.setText("" + Note);
	return Spopup;
    }

    /**
     * To display notes of task
     */
    PopupWindow SelectNotes(final String taskId, String isCompleted, boolean isFromBack) {
	LinearLayout linOuter;
	linOuter = (LinearLayout) ft.getActivity().findViewById(R.id.linPopup);
	LayoutInflater inflater = (LayoutInflater) ft.getActivity().getSystemService(ft.getActivity().LAYOUT_INFLATER_SERVICE);
	View layout = inflater.inflate(com.beldetia.wms.R.layout.select_notes_popup, linOuter);
	popup = new PopupWindow(ft.getActivity());
	popup.setContentView(layout);
	popup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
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

	if (isCompleted.equalsIgnoreCase("1")) {
	    linearBottom.setVisibility(View.GONE);
	    linearSecond.setVisibility(View.GONE);
	} else {
	    linearBottom.setVisibility(View.VISIBLE);
	    linearSecond.setVisibility(View.VISIBLE);
	}
	if (!isFromBack) {
	    tvEmptyList.setVisibility(View.VISIBLE);
	    listNotes.setVisibility(View.GONE);
	} else {
	    tvEmptyList.setVisibility(View.GONE);
	    listNotes.setVisibility(View.VISIBLE);
	}
	myNoteAdapter = new MyNotesAdapter(ft, R.layout.notes_row, app.getTaskNoteArray());
	listNotes.setAdapter(myNoteAdapter);
	fListner.notifyDatasetChanged();

	listNotes.setOnItemClickListener(new OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	    }
	});
	imgFile.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		try {
		    // Both outcomes of the permission check start the same any-type file chooser. The
		    // result comes back under RESULT_LOAD_FILE through onActivityResult.
		    if (Utils.checkDirReadWritePermissons(ft)) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			ft.getActivity().startActivityForResult(Intent.createChooser(intent, "Choose a file"), RESULT_LOAD_FILE);
		    } else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			ft.getActivity().startActivityForResult(Intent.createChooser(intent, "Choose a file"), RESULT_LOAD_FILE);
		    }
		} catch (Exception e) {
		    e.getMessage();
		}
	    }
	});
	imgImage.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Both outcomes start the gallery picker. The pick is handled under RESULT_LOAD_IMG, which
		// records the path, name and JPEG bytes.
		if (Utils.checkDirReadWritePermissons(ft)) {
		    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    // Start the Intent
		    ft.getActivity().startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
		} else {
		    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		    // Start the Intent
		    ft.getActivity().startActivityForResult(galleryIntent, RESULT_LOAD_IMG);
		}
	    }
	});

	imgMic.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Both outcomes toggle recording through commonAudioPermission.
		if (Utils.checkRecordsDir(ft)) {
		    commonAudioPermission();
		} else {
		    commonAudioPermission();
		}

	    }
	});

	tvSave.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// A note of only spaces is rejected. An attachment alone cannot be saved without note
		// text.
		if (etNotes.getText().toString().trim().length() == 0) {
		    Utils.showToast("Enter task note", ft.getActivity());
		} else {
		    // A recording still running is stopped first, so its file becomes the note's
		    // attachment. This repeats the stop branch of commonAudioPermission.
		    if (isStart) {
			// If stopping fails, the recorder is dropped, the mic icon reset and Save returns
			// without sending the note, so the text stays in the field.
			if (!Utils.stopRecording(myAudioRecorder, ft.getActivity())) {
			    myAudioRecorder = null;
			    isStart = false;
			    imgMic.setImageResource(R.drawable.task_notes_mic_icon);
			    return;
			}
			myAudioRecorder.release();
			myAudioRecorder = null;
			isStart = false;
			imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
			Utils.showToast("Audio recorded successfully", ft.getActivity());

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

			imgDecodableString = file;
			Log.i("Tag", "Path :" + file);
			String s = file.replace("/storage", "");
			//Recording as a file
			File imagefile;
			FileInputStream fis = null;
			try {
			    imagefile = new File(file);
			    fis = new FileInputStream(imagefile);
			    // Create a ByteArrayOutputStream
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();

			    byte[] buf = new byte[fis.available()];
			    int n;
			    while ((n = fis.read(buf)) != -1)
				baos.write(buf, 0, n);
			    fis.close();

			    bytes = baos.toByteArray();
			    System.out.println(" One Recording values is: " + bytes + " \n");
			    FileType = "Audio File";
			} catch (Exception e) {
			    e.getMessage();
			}
		    }
		    try {
			// The text is cleared before the request. The attachment fields stay set until the
			// InsertTaskNotes success reply clears them, so a failed insert keeps the attachment.
			String Notes = etNotes.getText().toString();
			etNotes.setText("");

			new TaskCallRequests(ft, true).InsertTaskNotes(tBean.getTaskID(), Notes, FileName, FileType,
				imgDecodableString);

		    } catch (Exception e) {
			e.getMessage();
		    }
		}

	    }
	});

	tvReset.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Clears the text, attachment name, type and bytes, and resets all three icons.
		// imgDecodableString is not touched here.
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

    /***
     * Starts or stops voice recording
     */
    void commonAudioPermission() {
	if (isStart) {
	    // If the utility reports a failed stop, the recorder is dropped unreleased and the mic
	    // icon returns to neutral, so no audio attachment is set.
	    if (!Utils.stopRecording(myAudioRecorder, ft.getActivity())) {
		myAudioRecorder = null;
		isStart = false;
		imgMic.setImageResource(R.drawable.task_notes_mic_icon);
		return;
	    }
	    myAudioRecorder.release();
	    myAudioRecorder = null;
	    isStart = false;
	    imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
	    Utils.showToast("Audio recorded successfully", ft.getActivity());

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

	    // The recording's path becomes the attachment path that Save sends.
	    imgDecodableString = file;
	    Log.i("Tag", "Path :" + file);
	    String s = file.replace("/storage", "");
	    //Recording as a file
	    File imagefile;
	    FileInputStream fis = null;
	    try {
		imagefile = new File(file);
		fis = new FileInputStream(imagefile);
		// Create a ByteArrayOutputStream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] buf = new byte[fis.available()];
		int n;
		while ((n = fis.read(buf)) != -1)
		    baos.write(buf, 0, n);
		fis.close();

		bytes = baos.toByteArray();
		System.out.println(" One Recording values is: " + bytes + " \n");
		FileType = "Audio File";
	    } catch (Exception e) {
		e.getMessage();
	    }
	} else {
	    try {
		outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording.3gp";
		myAudioRecorder = new MediaRecorder();
		myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// getFilename also sets FileName to the recording's bare name, and the static file keeps
		// the full path that the stop branch reads.
		file = getFilename();
		myAudioRecorder.setOutputFile(file);
		myAudioRecorder.prepare();
		myAudioRecorder.start();
		// The listeners are attached after start; a start failure throws first and is caught,
		// leaving isStart false and the icons unchanged.
		myAudioRecorder.setOnErrorListener(errorListener);
		myAudioRecorder.setOnInfoListener(infoListener);

		isStart = true;
		imgMic.setImageResource(R.drawable.task_notes_mic_red_icon);
		imgImage.setImageResource(R.drawable.task_notes_image_icon);
		imgFile.setImageResource(R.drawable.task_notes_file_icon);
	    } catch (Exception e) {
		e.getMessage();
	    }
	}

    }

    /**
     * Suffix given to every recording file name that getFilename builds.
     */
    static final String AUDIO_RECORDER_FILE_EXT_3GP = ".mp3";
    static final String AUDIO_RECORDER_FOLDER = "MarkTeQWMS";
    /**
     * Static path of the current or last recording, read when recording stops.
     */
    static String file;

    /**
     * Creates the recording folder under external storage if missing and names the file after the
     * current time in milliseconds. Example: at 123456789 ms FileName becomes "123456789.mp3" and
     * the path ends in "/MarkTeQWMS/123456789.mp3".
     */
    String getFilename() {
	String filepath = Environment.getExternalStorageDirectory().getPath();
	File file = new File(filepath, AUDIO_RECORDER_FOLDER);
	if (!file.exists()) {
	    file.mkdirs();
	}
	long time = System.currentTimeMillis();
	FileName = time + AUDIO_RECORDER_FILE_EXT_3GP;
	return (file.getAbsolutePath() + "/" + time + AUDIO_RECORDER_FILE_EXT_3GP);
    }

    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
	    // Shows the recorder's raw what and extra codes in a toast.
	    Toast.makeText(ft.getActivity(), "Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
	}
    };
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
	}
    };

    /**
     * Maps an extension without its dot, case-insensitively, to the label sent as a note's
     * FileType. Example: "PDF" gives "Pdf Document", "xml" gives "Word Document" and "" gives
     * "Unknown File". DownloadFileFromURL has its own CheckFile with folder-category labels, which
     * hides this one inside that class.
     */
    String CheckFile(String extsn) {

	String fileType = "";
	if (extsn.equalsIgnoreCase("txt") || extsn.equalsIgnoreCase("rtf")) {
	    fileType = "Text File";
	} else if (extsn.equalsIgnoreCase("pdf")) {
	    fileType = "Pdf Document";
	} else if (extsn.equalsIgnoreCase("doc") || extsn.equalsIgnoreCase("docx") || extsn.equalsIgnoreCase("dotm")
		|| extsn.equalsIgnoreCase("docm") || extsn.equalsIgnoreCase("dotx") || extsn.equalsIgnoreCase("dotx")
		|| extsn.equalsIgnoreCase("xml")) {
	    fileType = "Word Document";
	} else if (extsn.equalsIgnoreCase("pptx") || extsn.equalsIgnoreCase("ppt") || extsn.equalsIgnoreCase("pptm")
		|| extsn.equalsIgnoreCase("potx") || extsn.equalsIgnoreCase("potm") || extsn.equalsIgnoreCase("pot")
		|| extsn.equalsIgnoreCase("ppsx") || extsn.equalsIgnoreCase("ppsm") || extsn.equalsIgnoreCase("pps")) {
	    fileType = "PowerPoint Document";
	} else if (extsn.equalsIgnoreCase("xls") || extsn.equalsIgnoreCase("xlsx") || extsn.equalsIgnoreCase("xlsm")
		|| extsn.equalsIgnoreCase("xlsb")) {
	    fileType = "Excel Document";
	} else if (extsn.equalsIgnoreCase("jpg") || extsn.equalsIgnoreCase("jpeg") || extsn.equalsIgnoreCase("png")
		|| extsn.equalsIgnoreCase("gif") || extsn.equalsIgnoreCase("dib") || extsn.equalsIgnoreCase("bmp")
		|| extsn.equalsIgnoreCase("tif") || extsn.equalsIgnoreCase("tiff")) {
	    fileType = "Image File";
	} else if (extsn.equalsIgnoreCase("amr") || extsn.equalsIgnoreCase("mp3") || extsn.equalsIgnoreCase("m4a")
		|| extsn.equalsIgnoreCase("wav") || extsn.equalsIgnoreCase("wma") || extsn.equalsIgnoreCase("aac")
		|| extsn.equalsIgnoreCase("mid") || extsn.equalsIgnoreCase("miti") || extsn.equalsIgnoreCase("asf")
		|| extsn.equalsIgnoreCase("amr")) {
	    fileType = "Audio File";
	} else if (extsn.equalsIgnoreCase("wmv") || extsn.equalsIgnoreCase("flv") || extsn.equalsIgnoreCase("vob")
		|| extsn.equalsIgnoreCase("mkv") || extsn.equalsIgnoreCase("avi") || extsn.equalsIgnoreCase("mp4")
		|| extsn.equalsIgnoreCase("m4v") || extsn.equalsIgnoreCase("mp4v") || extsn.equalsIgnoreCase("3gp")
		|| extsn.equalsIgnoreCase("3gpp") || extsn.equalsIgnoreCase("3g2") || extsn.equalsIgnoreCase("3gp2")
		|| extsn.equalsIgnoreCase("mov") || extsn.equalsIgnoreCase("mpg") || extsn.equalsIgnoreCase("mpeg")
		|| extsn.equalsIgnoreCase("dat")) {
	    fileType = "Video File";
	} else if (extsn.equalsIgnoreCase("mht") || extsn.equalsIgnoreCase("mhtml") || extsn.equalsIgnoreCase("htm")
		|| extsn.equalsIgnoreCase("html")) {
	    fileType = "Web File";
	} else if (extsn.equalsIgnoreCase("zip") || extsn.equalsIgnoreCase("sitx") || extsn.equalsIgnoreCase("7z")
		|| extsn.equalsIgnoreCase("rar") || extsn.equalsIgnoreCase("iso") || extsn.equalsIgnoreCase("gz")
		|| extsn.equalsIgnoreCase("war") || extsn.equalsIgnoreCase("zix")) {
	    fileType = "Compressed Files";
	} else {
	    fileType = "Unknown File";
	}
	return fileType;
    }

    /**
     * Records the attachment picked in the notes popup. An image sets FileType "Image File",
     * FileName, the full path and JPEG bytes. A file sets the path, FileName and a FileType from
     * CheckFile. Cancel or no data only shows a toast and leaves the previous attachment in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	Log.i("Data", "Data Result Code :" + requestCode);
	switch (requestCode) {
	    case RESULT_LOAD_IMG:
		try {
		    Log.i("Data", "Data :" + data);
		    // When an Image is picked
		    if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != data) {
			Log.i("In Image", "In Image");
			// Image icon green and the others neutral, since a new pick replaces any earlier
			// attachment.
			imgImage.setImageResource(R.drawable.task_notes_image_icon_green);
			imgFile.setImageResource(R.drawable.task_notes_file_icon);
			imgMic.setImageResource(R.drawable.task_notes_mic_icon);
			// Get the Image from data

			Uri selectedImage = data.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			// Get the cursor
			Cursor cursor = ft.getActivity().getContentResolver()
				.query(selectedImage, filePathColumn, null, null, null);
			// Move to first row
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// Reads the file path from the MediaStore DATA column. A null cursor or path throws
			// into the outer catch, which shows "Something went wrong".
			imgDecodableString = cursor.getString(columnIndex);
			cursor.close();

			// The stripped copy is used only to split the name. Example:
			// "/storage/emulated/0/DCIM/a.b.jpg" gives name "a.b.jpg", filename "a.b", extension
			// "jpg", FileName "a.b.jpg". A name with no dot gives FileName ".".
			String s = imgDecodableString.replace("/storage", "");

			String name = new File(s).getName();
			String filename = "";
			String s1 = "";
			int i = s.lastIndexOf('.');
			if (i > 0) {
			    s1 = s.substring(i + 1);
			}
			int pos = name.lastIndexOf(".");
			if (pos > 0) {
			    filename = name.substring(0, pos);
			}

			// FileType is set only for these image extensions. Any other extension keeps the
			// FileType left by the previous attachment.
			if (s1.equalsIgnoreCase("jpg") || s1.equalsIgnoreCase("jpeg") || s1.equalsIgnoreCase("png")
				|| s1.equalsIgnoreCase("gif") || s1.equalsIgnoreCase("dib") || s1.equalsIgnoreCase("bmp")
				|| s1.equalsIgnoreCase("tif") || s1.equalsIgnoreCase("tiff")) {
			    FileType = "Image File";
			}

			FileName = filename + "." + s1;
			Utils.showToast("File Name :" + FileName, ft.getActivity());
			//=============Converting the image to bytes=====================
			try {
			    selectedImage = data.getData();
			    filePathColumn = new String[]{MediaStore.Images.Media.DATA};

			    // Get the cursor
			    cursor = ft.getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null,
				    null);
			    // Move to first row
			    cursor.moveToFirst();

			    columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			    String imgPath = cursor.getString(columnIndex);
			    cursor.close();

			    // Decodes the full image and recompresses it as JPEG at quality 100 into bytes. A
			    // decode failure is swallowed and leaves bytes as before.
			    Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
			    int width = bitmap.getWidth();
			    int height = bitmap.getHeight();

			    Matrix matrix = new Matrix();
			    // A rotation of 0 keeps the image's orientation.
			    matrix.postRotate(0);
			    Bitmap scaledBitmap = Bitmap
				    .createBitmap(bitmap, 0, 0, width, height, matrix, true);
			    ByteArrayOutputStream bao = new ByteArrayOutputStream();
			    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);

			    bytes = bao.toByteArray();
			    System.out.println(" One Image values is: " + bytes + " \n");
			} catch (Exception e) {
			    e.getMessage();
			}
		    } else {
			Utils.showToast("You haven't picked Image", ft.getActivity());
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Toast.makeText(ft.getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
		}
		break;
	    case RESULT_LOAD_FILE:
		Log.i("Tag", "In Result_load_file Case");
		try {
		    if (requestCode == RESULT_LOAD_FILE && resultCode == RESULT_OK && null != data) {
			if (imgImage != null && imgMic != null) {
			    imgImage.setImageResource(R.drawable.task_notes_image_icon);
			    imgMic.setImageResource(R.drawable.task_notes_mic_icon);
			}

			// File icon orange, image and mic icons neutral. imgImage and imgMic are null-checked
			// but imgFile is not, so this needs the notes popup to have been built.
			imgFile.setImageResource(R.drawable.task_notes_file_icon_orange);
			// Get the Uri of the selected file
			Uri uri = data.getData();
			Log.d("", "File Uri: " + uri.toString());
			// Get the path
			String path = getPath(ft.getContext(), uri);
			Log.d("", "File Path: " + path);

			Utils.showToast("Folder Path :" + path, ft.getActivity());
			imgDecodableString = path;

			// Here "/storage" is replaced by a space, which only affects name parsing. Example:
			// "/storage/emulated/0/Docs/report.PDF" gives filename "report", extension "PDF",
			// FileType "Pdf Document", FileName "report.PDF".
			String s = imgDecodableString.replace("/storage", " ");

			String filename = "", extsn = "";
			String name = new File(s).getName();
			int pos = name.lastIndexOf(".");
			if (pos > 0) {
			    filename = name.substring(0, pos);
			}

			int i = s.lastIndexOf('.');
			if (i > 0) {
			    extsn = s.substring(i + 1);
			}
			FileType = CheckFile(extsn);
			FileName = filename + "." + extsn;
		    } else {
			Toast.makeText(ft.getActivity(), "You haven't picked File", Toast.LENGTH_LONG).show();
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Toast.makeText(ft.getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
		}
		break;
	}
    }

    /**
     * Resolves a content URI through the _data column and a file URI through its path. Any other
     * scheme, a missing column or a failed query returns "", because exceptions are caught here
     * and URISyntaxException is never thrown.
     */
    @SuppressLint("NewApi")
    static String getPath(Context context, Uri uri) throws URISyntaxException {
	String path = "";
	try {
	    if ("content".equalsIgnoreCase(uri.getScheme())) {
		String[] projection = {"_data"};
		Cursor cursor = null;

		cursor = context.getContentResolver().query(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow("_data");
		if (cursor.moveToFirst()) {
		    path = cursor.getString(column_index);
		}
	    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
		path = uri.getPath();
	    }
	} catch (Exception e) {
	    e.getMessage();
	}
	return path;
    }

    /**
     * Handles every server reply by request type. The passed bean replaces tBean first, so every
     * case and every later tap work on the bean that came with the reply. Most cases end by hiding
     * the shared progress dialog.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onResponceRetrive(Constant.REQUESTS type, String result, TeamTaskBean tBean) {
	this.tBean = tBean;
	Log.i("Result", "Result in FloatingForTask :" + result);
	switch (type) {

	    //============================Result of get employee tasks ==============
	    case getEmployeeTask:
		if (result != null && !result.equalsIgnoreCase("")) {
		    // The three task lists are cleared before parsing, so a reply that fails to parse
		    // leaves them empty and the empty view shown.
		    app.getMyTaskArray().clear();
		    app.getMyTomorrowTaskArray().clear();
		    app.getMyPriviousPendingTaskArray().clear();
		    try {
			// A reply containing "No task List" anywhere is treated as having no tasks.
			if (!result.contains("No task List")) {
			    JSONArray jArray = new JSONArray(result);
			    // Expects an array with objects at indexes 0, 1 and 2, typed TodayTasks,
			    // TomorrowTasks and PendingTasks, each with a "d" value read as a JSON array.
			    // Fewer than three elements throws into the catch, which shows the empty view.
			    if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("TodayTasks")) {
				JSONArray jArr = new JSONArray(jArray.getJSONObject(0).getString("d"));
				for (int i = 0; i < jArr.length(); i++) {
				    TeamTaskBean bean = new TeamTaskBean();
				    JSONObject jObj = jArr.getJSONObject(i);
				    Log.i("Tag", "Tag Parse :" + i);
				    bean = (TeamTaskBean) parser.parseJson(jObj, bean);
				    app.getMyTaskArray().add(bean);

				}
			    }

			    if (jArray.getJSONObject(1).getString("Type").equalsIgnoreCase("TomorrowTasks")) {
				JSONArray jArr = new JSONArray(jArray.getJSONObject(1).getString("d"));
				for (int i = 0; i < jArr.length(); i++) {
				    TeamTaskBean bean = new TeamTaskBean();
				    JSONObject jObj = jArr.getJSONObject(i);
				    bean = (TeamTaskBean) parser.parseJson(jObj, bean);
				    app.getMyTomorrowTaskArray().add(bean);

				}
			    }

			    if (jArray.getJSONObject(2).getString("Type").equalsIgnoreCase("PendingTasks")) {
				JSONArray jArr = new JSONArray(jArray.getJSONObject(2).getString("d"));
				for (int i = 0; i < jArr.length(); i++) {
				    TeamTaskBean bean = new TeamTaskBean();
				    JSONObject jObj = jArr.getJSONObject(i);
				    bean = (TeamTaskBean) parser.parseJson(jObj, bean);
				    app.getMyPriviousPendingTaskArray().add(bean);
				}
			    }
			    fListner.notifyDatasetChanged();
			    Utils.hideProgressDialog();
			} else {
			    expMyTask.setEmptyView(emptyView);
			    Utils.hideProgressDialog();
			}
		    } catch (Exception e) {
			e.getMessage();
			expMyTask.setEmptyView(emptyView);
			Utils.hideProgressDialog();
		    }
		} else {
		    Utils.hideProgressDialog();
		    expMyTask.setEmptyView(emptyView);
		}
		break;
	    //============================Result of get tomorrow tasks ==============
	    case getTomorrowTask:
		if (result != null && !result.equalsIgnoreCase("")) {
		    app.getMyTomorrowTaskArray().clear();
		    try {
			Log.i("TAG", "Responce :== " + result);
			if (!result.contains("No task List")) {
			    JSONArray jArray = new JSONArray(result);
			    if (!jArray.getJSONObject(0).getJSONArray("d").getJSONObject(0).getString("Response").equalsIgnoreCase("0")) {

				if (jArray.getJSONObject(1).has("d") && jArray.getJSONObject(1).getJSONArray("d").length() > 0) {

				    for (int i = 0; i < jArray.getJSONObject(1).getJSONArray("d").length(); i++) {

					TeamTaskBean bean = new TeamTaskBean();
					JSONObject jObj = jArray.getJSONObject(1).getJSONArray("d").getJSONObject(i);
					bean = (TeamTaskBean) parser.parseJson(jObj, bean);
					app.getMyTomorrowTaskArray().add(bean);
				    }
				    fListner.notifyDatasetChanged();
				}
			    }
			}
		    } catch (Exception e) {
			e.getMessage();
		    }
		} else {
		    Utils.hideProgressDialog();
		}
		// Runs for every reply, even failed or empty ones, so tomorrow's tasks are always followed
		// by a pending-tasks request. Its reply hides the progress dialog left open by the
		// non-empty path here.
		new TaskCallRequests(ft, true).getPrivousPendingTask();
		break;
	    case getPriviousPendingTask:
		if (result != null && !result.equalsIgnoreCase("")) {
		    Log.i("TAG", "Responce :== " + result);
		    try {
			if (!result.contains("No task List")) {
			    JSONArray jArray = new JSONArray(result);
			    // Unlike tomorrow's reply, d in the first element is an object. The pending list
			    // is cleared only when new items arrive, so an empty d keeps the previous list.
			    if (!jArray.getJSONObject(0).getJSONObject("d").getString("Response").equalsIgnoreCase("0")) {
				if (jArray.getJSONObject(1).has("d") && jArray.getJSONObject(1).getJSONArray("d").length() > 0) {
				    app.getMyPriviousPendingTaskArray().clear();

				    for (int i = 0; i < jArray.getJSONObject(1).getJSONArray("d").length(); i++) {
					TeamTaskBean bean = new TeamTaskBean();
					JSONObject jObj = jArray.getJSONObject(1).getJSONArray("d").getJSONObject(i);
					bean = (TeamTaskBean) parser.parseJson(jObj, bean);
					app.getMyPriviousPendingTaskArray().add(bean);
				    }
				    fListner.notifyDatasetChanged();
				}
			    } else {

				expMyTask.setEmptyView(emptyView);
			    }
			}
			Utils.hideProgressDialog();
		    } catch (Exception e) {
			e.getMessage();
			Utils.hideProgressDialog();
			expMyTask.setEmptyView(emptyView);
		    }
		} else {
		    Utils.hideProgressDialog();
		    expMyTask.setEmptyView(emptyView);
		}
		Utils.hideProgressDialog();
		break;
	    //============================Result of Team mates ==============
	    case getUserTeamMates:
		// A non-empty array replaces the teammates and opens the selection popup for tBean's
		// allocation. An empty array only shows a toast, and a parse error shows nothing.
		Utils.hideProgressDialog();
		if (result != null && !result.equalsIgnoreCase("")) {
		    Log.i("TAG", "Responce :== " + result);
		    try {
			JSONArray jArray = new JSONArray(result);
			if (jArray.length() > 0) {
			    teamMaterArray.clear();
			    for (int i = 0; i < jArray.length(); i++) {
				TeamMateBean bean = new TeamMateBean();
				JSONObject jObj = jArray.getJSONObject(i);
				bean = (TeamMateBean) parser.parseJson(jObj, bean);
				teamMaterArray.add(bean);
			    }
			    tmPopup = selectTeamMates(tBean.getTaskAllocationID());
			    if (tmPopup != null) {
				tmPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
			    }
			} else {
			    Utils.showToast("No teammate found to transfer the task", ft.getActivity());
			}
		    } catch (Exception e) {
			isValid = true;
			e.getMessage();

		    }
		}

		break;
	    case getTaskNotes:
		Utils.hideProgressDialog();
		if (result != null && !result.equalsIgnoreCase("")) {
		    Log.i("TAG", "Responce :== " + result);
		    try {
			// Expects an object whose notes array replaces app's note list. If the notes popup is
			// showing, its list is swapped in place. Otherwise a new popup opens with isFromBack
			// true only when notes exist, so an empty reply shows the empty text.
			JSONObject jobj1 = new JSONObject(result);
			JSONArray jArray = jobj1.getJSONArray("notes");
			if (jArray.length() > 0) {
			    app.getTaskNoteArray().clear();
			    TaskId = "";
			    for (int i = 0; i < jArray.length(); i++) {
				TaskNotes bean = new TaskNotes();
				JSONObject jObj = jArray.getJSONObject(i);

				bean = (TaskNotes) parser.parseJson(jObj, bean);

				app.getTaskNoteArray().add(bean);
			    }

			    TaskId = tBean.getTaskID();

			    if (notesPopup != null && notesPopup.isShowing()) {

				tvEmptyList.setVisibility(View.INVISIBLE);
				listNotes.setVisibility(View.VISIBLE);
				myNoteAdapter = new MyNotesAdapter(ft, R.layout.notes_row, app.getTaskNoteArray());
				listNotes.setAdapter(myNoteAdapter);
				myNoteAdapter.notifyDataSetChanged();
			    } else {
				notesPopup = SelectNotes(tBean.getTaskID(), tBean.getIsCompleted(), true);
				notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
			    }
			} else {
			    app.getTaskNoteArray().clear();
			    TaskId = "";
			    TaskId = tBean.getTaskID();
			    if (notesPopup != null && notesPopup.isShowing()) {
				tvEmptyList.setVisibility(View.VISIBLE);
				listNotes.setVisibility(View.INVISIBLE);
				myNoteAdapter = new MyNotesAdapter(ft, R.layout.notes_row, app.getTaskNoteArray());
				listNotes.setAdapter(myNoteAdapter);
				myNoteAdapter.notifyDataSetChanged();
			    } else {
				notesPopup = SelectNotes(tBean.getTaskID(), tBean.getIsCompleted(), false);
				notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
			    }
			}
		    } catch (Exception e) {
			isValid = true;
			e.getMessage();
		    }

		}

		break;

	    //============================Result of start task ==============
	    case startTask:
		try {
		    if (result != null && !result.equalsIgnoreCase("")) {
			Log.i("Result", "Result:" + result);
			// The reply text is stored as the task ID, so later pause, notes and stop requests use
			// the ID the server returned. Reopening the menu shows the started-state icons.
			tBean.setIsStarted("1");
			tBean.setTaskID(result);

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

	    //============================Result of pause task ==============
	    case pauseTask:
		try {
		    if (result != null && !result.equalsIgnoreCase("")) {
			// Only the first character is read as the status. Example: "1" or "12" counts as
			// success and "0" as failure, while a non-digit first character throws and the catch
			// only hides the dialog.
			int success = Integer.parseInt(result.substring(0, 1));
			if (success > 0) {
			    tBean.setIsPause("1");
			    fListner.notifyDatasetChanged();
			    onMenuClick(tBean);
			    Utils.hideProgressDialog();
			} else {
			    Utils.hideProgressDialog();
			}
		    } else {
			Utils.hideProgressDialog();
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Utils.hideProgressDialog();
		}
		break;

	    case getTaskFile:
		Utils.hideProgressDialog();
		if (result != null && !result.equalsIgnoreCase("")) {
		    Log.i("TAG", "Responce :== " + result);
		    // Cleared before parsing, so a malformed reply leaves the file list empty.
		    app.getMyTaskFileArray().clear();
		    try {
			JSONArray jArray = new JSONArray(result);
			if (jArray.length() > 0) {
			    for (int i = 0; i < jArray.length(); i++) {
				TaskFile bean = new TaskFile();
				JSONObject jObj = jArray.getJSONObject(i);
				bean = (TaskFile) parser.parseJson(jObj, bean);
				app.getMyTaskFileArray().add(bean);
			    }
			    // Saved here because the file rows' download requests in onDownloadFile send this
			    // master task ID.
			    MasterTaskIdForFiles = tBean.getMasterTaskID();
			    tmPopup = selectFile();
			    if (tmPopup != null) {
				tmPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
			    }
			    Log.i("TAG", "FileArraySizee :== " + app.getMyTaskFileArray().size());
			    closePopup();
			} else {
			    Utils.showToast("No task files found", ft.getActivity());
			}
		    } catch (Exception e) {
			isValid = true;
			e.getMessage();

		    }
		}

		break;
	    case getFileForMobile:
		if (result != null) {
		    Log.i("In getNoteFile", "In getNoteFile Fragment");
		    try {
			JSONObject jObj = new JSONObject(result);
			// The reply carries the file as Base64 in filedata. The decoded bytes stay in
			// datadecoded for the download task, and the string passed to execute is not read by
			// doInBackground.
			datadecoded = Base64.decode(jObj.getString("filedata"), Base64.DEFAULT);
			String base64 = new String(datadecoded);
			new DownloadFileFromURL(ft.getActivity()).execute(base64);
		    } catch (Exception e) {
			Utils.hideProgressDialog();
			e.getMessage();

		    }
		} else {
		    Utils.hideProgressDialog();
		}
		break;
	    case TaskApprovalRequest:
		try {
		    if (result != null && !result.equalsIgnoreCase("")) {
			int success = Integer.parseInt(result.substring(0, 1));
			if (success > 0) {
			    // Both branches give the same result: started and paused with IsCompleted "0" and
			    // UnderReview "1". showPopup then uses its under-review icons.
			    if (this.tBean.getIsStarted().equalsIgnoreCase("0")) {
				tBean.setIsStarted("1");
				tBean.setIsPause("1");
			    } else {
				tBean.setIsStarted("1");
				tBean.setIsPause("1");
			    }
			    tBean.setIsCompleted("0");
			    tBean.setUnderReview("1");
			    fListner.notifyDatasetChanged();
			    onMenuClick(tBean);
			    Utils.hideProgressDialog();
			    Utils.showToast("Task successfully sent for review", ft.getActivity());
			} else {
			    Utils.hideProgressDialog();
			    Utils.showToast("Task could not be sent for review", ft.getActivity());
			}
		    } else {
			Utils.hideProgressDialog();
			Utils.showToast("Task could not be sent for review", ft.getActivity());
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Utils.hideProgressDialog();
		}
		break;
	    //============================Result of stop task ==============
	    case stopUserTask:
		try {
		    if (result != null && !result.equalsIgnoreCase("")) {
			int success = Integer.parseInt(result.substring(0, 1));
			if (success > 0) {
			    // On success the task is marked completed and all billable form state is cleared:
			    // the rows, the picked values and the comma accumulators. The next stop form then
			    // starts empty.
			    tBean.setIsStarted("0");
			    tBean.setIsPause("0");
			    tBean.setIsCompleted("1");
			    fListner.notifyDatasetChanged();
			    Spopup.dismiss();
			    myList.clear();
			    strItemName = "";
			    strProductId = "";
			    strQuantity = "";
			    strTempProductId = "";
			    itemName = "";
			    quantity = "";
			    Spopup.dismiss();
			    Utils.hideProgressDialog();
			    Toast.makeText(ft.getActivity(), "Task has been stopped successfully!", Toast.LENGTH_LONG).show();
			} else {
			    Utils.hideProgressDialog();
			}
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
		    if (result != null && !result.equalsIgnoreCase("")) {
			// Here the whole reply must be an integer. "1" succeeds, and "1 ok" throws and only
			// hides the dialog; the transfer and completion cases parse the same way.
			int success = Integer.parseInt(result);
			if (success > 0) {
			    tBean.setIsStarted("1");
			    tBean.setIsPause("0");
			    fListner.notifyDatasetChanged();
			    onMenuClick(tBean);
			    Utils.hideProgressDialog();
			} else {
			    Utils.hideProgressDialog();
			}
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
		    if (result != null && !result.equalsIgnoreCase("")) {
			int success = Integer.parseInt(result);
			if (success > 0) {
			    fListner.notifyDatasetChanged();
			    // With IsStarted "0", IsTransfer "1" sends showPopup to its
			    // not-started-transferred branch on reopening.
			    tBean.setIsTransfer("1");
			    onMenuClick(tBean);
			    Utils.hideProgressDialog();
			} else {
			    Utils.hideProgressDialog();
			}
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
		    if (result != null && !result.equalsIgnoreCase("")) {
			int success = Integer.parseInt(result);
			if (success > 0) {
			    // The menu is not reopened here; only the bean and the host list change.
			    tBean.setIsStarted("0");
			    tBean.setIsCompleted("1");
			    fListner.notifyDatasetChanged();
			    Utils.hideProgressDialog();
			} else {
			    Utils.hideProgressDialog();
			}
		    } else {
			Utils.hideProgressDialog();
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Utils.hideProgressDialog();
		}
		break;
	    case MarkAsCompletedUsingSwipe:
		if (result != null && !result.equalsIgnoreCase("")) {
		    fListner.notifyDatasetChanged();
		    Utils.hideProgressDialog();
		} else {
		    Utils.hideProgressDialog();
		}
		break;
	    case InsertTaskNotes:
		try {
		    if (result != null && !result.equalsIgnoreCase("")) {
			int success = Integer.parseInt(result);
			if (success > 0) {
			    Utils.showToast("Note inserted successfully", ft.getActivity());
			    // On success the pending attachment is cleared and the notes are fetched again.
			    // That reply refreshes the open popup and hides the progress dialog, which this
			    // branch leaves showing.
			    bytes = null;
			    FileName = "";
			    FileType = "";
			    imgDecodableString = "";
			    new TaskCallRequests(ft, true).getTaskNotes(tBean.getTaskID());
			} else {
			    Utils.hideProgressDialog();
			}
		    } else {
			Utils.hideProgressDialog();
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Utils.hideProgressDialog();
		}
		break;

	    case getNoteFile:
		if (result != null) {
		    Log.i("In getNoteFile", "In getNoteFile Fragment");
		    try {
			// Same decoding as getFileForMobile. The download task writes to namefile, which
			// onDownload set before sending the request.
			JSONObject jObj = new JSONObject(result);
			datadecoded = Base64.decode(jObj.getString("filedata"), Base64.DEFAULT);
			String base64 = new String(datadecoded);
			new DownloadFileFromURL(ft.getActivity()).execute(base64);
		    } catch (Exception e) {
			e.getMessage();

		    }
		} else {
		    Utils.hideProgressDialog();
		}
		break;
	    case ReassignTaskByID:
		Utils.hideProgressDialog();
		try {
		    if (result != null && !result.equalsIgnoreCase("")) {
			// Expects an array whose first element has Type "NewTask" and a d string holding an
			// array of tasks. Only its first task is appended before a full getEmployeeTask reload
			// rebuilds all three lists.
			if (result.trim().startsWith("[")) {

			    try {
				JSONArray jArray = new JSONArray(result);
				if (jArray.getJSONObject(0).getString("Type").equalsIgnoreCase("NewTask")) {

				    JSONArray jArr = new JSONArray(jArray.getJSONObject(0).getString("d"));
				    TeamTaskBean bean = new TeamTaskBean();
				    JSONObject jObj = jArr.getJSONObject(0);
				    bean = (TeamTaskBean) parser.parseJson(jObj, bean);
				    app.getMyTaskArray().add(bean);
				    fListner.notifyDatasetChanged();
				    new TaskCallRequests(ft, true).getEmployeeTask();
				}
			    } catch (Exception e) {
				e.getMessage();

			    }

			} else {
			    Utils.hideProgressDialog();
			}
		    } else {
			Utils.hideProgressDialog();
		    }
		} catch (Exception e) {
		    e.getMessage();
		    Utils.hideProgressDialog();
		}
		break;
	    case DeleteTaskNote:
		Utils.hideProgressDialog();
		if (result != null && !result.equalsIgnoreCase("")) {
		    // Any reply containing the character "1" counts as success, for example "1" or "21".
		    // The notes are then reloaded for tBean's task.
		    if (result.contains("1")) {
			Utils.showToast("Note Deleted Successfully", ft.getActivity());
			new TaskCallRequests(ft, true).getTaskNotes(tBean.getTaskID());
		    } else {
			Utils.showToast("Ooops! Something Wrong !", ft.getActivity());
		    }
		}
		break;
	    case GetProductListingData:
		Utils.hideProgressDialog();
		try {
		    Log.d("result", " >GetProductListingData> " + result);
		    // Parsed before the checks, so a null or non-JSON reply throws and leaves the
		    // suggestion list as it was. "[]" hides the suggestions.
		    JSONArray jArray = new JSONArray(result);
		    if (!result.equals(null) && !result.equalsIgnoreCase("[]")) {
			Log.d("Successful", " >GetProductListingData> " + result);
			if (!jArray.getJSONObject(0).getString("ProductName").equals(null)
				|| !jArray.getJSONObject(0).getString("ProductName").equalsIgnoreCase("[]")) {

			    // The three lists are rebuilt together so a suggestion's position matches its name
			    // and product ID.
			    listItemName.clear();
			    listProductId.clear();
			    searchList.clear();
			    for (int i = 0; i < jArray.length(); i++) {
				model = new SearchModel();
				JSONObject jsonObject = jArray.getJSONObject(i);

				Log.d("jsonObject", " >SearchListing> " + jsonObject);

				String ProductName = jsonObject.getString("ProductName");
				// The values stored in the lists are what SearchModel's setters return, not the
				// raw JSON strings.
				ProductName = model.setProductName(ProductName);

				String ProductId = jsonObject.getString("ProductID");
				ProductId = model.setProductID(ProductId);

				searchList.add(model);
				Log.d("searchListSize", " >searchList> " + searchList.size());

				listItemName.add(i, ProductName);
				listProductId.add(i, ProductId);
			    }
			    rlCh4.setVisibility(View.VISIBLE);
			    lvItemName.setVisibility(View.VISIBLE);
			    searchFilterAdapter = new SearchFilterAdapter(searchList,
				    R.layout.row_stop_billable_task_complet_word_suggestion, ft.getActivity());
			    lvItemName.setAdapter(searchFilterAdapter);
			    searchFilterAdapter.notifyDataSetChanged();
			    fListner.notifyDatasetChanged();

			} else {
			    rlCh4.setVisibility(View.GONE);
			    lvItemName.setVisibility(View.GONE);
			}
		    } else {
			rlCh4.setVisibility(View.GONE);
			lvItemName.setVisibility(View.GONE);
		    }

		} catch (Exception e) {
		    e.getMessage();

		}
		Utils.hideProgressDialog();
		break;
	    case defult:
		Utils.hideProgressDialog();
		break;
	}

    }

    @Override
    public void onDelete(String Id) {

	// Asks for confirmation first. Yes sends DeleteTaskNote with the note's ID, and that reply
	// reloads the notes.
	new AlertDialog.Builder(ft.getActivity()).setTitle("Confirmation")
		.setMessage("Are you sure you want to delete ?")
		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			new TaskCallRequests(ft, true).DeleteTaskNote(Id);
			dialog.dismiss();
		    }
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	    }
	}).setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    @Override
    public void onDownload(String fileName, String Id) {
	// Both outcomes of the permission check do the same thing. An empty name is ignored. Otherwise
	// the name is stored for the download task and the file is requested by tBean's task ID and
	// the note's ID.
	if (Utils.checkDirReadWritePermissons(ft)) {
	    if (!fileName.equalsIgnoreCase("") && !fileName.equalsIgnoreCase(null)) {
		Log.i("TaskID", "TaskID :" + tBean.getTaskID());
		downloadFileName = fileName;
		namefile = fileName;
		new TaskCallRequests(ft, true).getNoteFile(tBean.getTaskID(), Id);
	    }
	} else {
	    if (!fileName.equalsIgnoreCase("") && !fileName.equalsIgnoreCase(null)) {
		Log.i("TaskID", "TaskID :" + tBean.getTaskID());
		downloadFileName = fileName;
		namefile = fileName;
		new TaskCallRequests(ft, true).getNoteFile(tBean.getTaskID(), Id);
	    }

	}
    }

    @SuppressLint("NewApi")
    @Override
    public void onExpand(String Note) {
	expandNotePopup = ExpandNote(Note);
	if (expandNotePopup != null) {
	    expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
	}
    }

    /**
     * Skips the request when WMS/<category>/<fileName> already exists, where the category comes
     * from the extension. Otherwise it stores the name and requests the file by
     * MasterTaskIdForFiles. Example: "photo.PNG" checks WMS/Images/photo.PNG. A name with no dot,
     * or a dot only at index 0, gives "Unknown File", and nothing happens.
     */
    @Override
    public void onDownloadFile(String fileName, String Id) {
	if (Utils.checkDirReadWritePermissons(ft)) {
	    String s = "";
	    int i = fileName.lastIndexOf('.');
	    if (i > 0) {
		s = fileName.substring(i + 1);
	    }
	    String extsn = "";
	    extsn = CheckDownloadFileExtension(s);
	    if (extsn.equalsIgnoreCase("Files")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, FILE_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    } else if (extsn.equalsIgnoreCase("ImageFiles")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, IMAGE_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    } else if (extsn.equalsIgnoreCase("AudioFiles")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, AUDIO_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    } else if (extsn.equalsIgnoreCase("VideoFiles")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, VIDEO_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    }
	} else {
	    String s = "";
	    int i = fileName.lastIndexOf('.');
	    if (i > 0) {
		s = fileName.substring(i + 1);
	    }
	    String extsn = "";
	    extsn = CheckDownloadFileExtension(s);
	    if (extsn.equalsIgnoreCase("Files")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, FILE_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    } else if (extsn.equalsIgnoreCase("ImageFiles")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, IMAGE_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    } else if (extsn.equalsIgnoreCase("AudioFiles")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, AUDIO_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    } else if (extsn.equalsIgnoreCase("VideoFiles")) {
		String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + WMS_FOLDER;
		File folder = new File(folderPath, VIDEO_FOLDER);
		if (new File(folder, fileName).exists()) {
		    Utils.showToast("This file Already available in your Memory", ft.getActivity());
		} else {
		    this.namefile = fileName;
		    new TaskCallRequests(ft, true).GetFileForMobile(MasterTaskIdForFiles, Id);
		}
	    }

	}

    }

    /**
     * Groups an extension into one of four folder categories. Documents, web pages and archives
     * all map to "Files", and "ogg" is audio here. Example: "DOCX" gives "Files", and an unknown
     * extension gives "Unknown File". It matches DownloadFileFromURL's own CheckFile, so the
     * existence check and the save use the same folder.
     */
    String CheckDownloadFileExtension(String extsn) {

	String fileType = "";
	if (extsn.equalsIgnoreCase("txt") || extsn.equalsIgnoreCase("rtf") || extsn.equalsIgnoreCase("doc")
		|| extsn.equalsIgnoreCase("docx") || extsn.equalsIgnoreCase("dotm") || extsn.equalsIgnoreCase("docm")
		|| extsn.equalsIgnoreCase("dotx") || extsn.equalsIgnoreCase("dotx") || extsn.equalsIgnoreCase("xml")
		|| extsn.equalsIgnoreCase("pdf") || extsn.equalsIgnoreCase("pptx") || extsn.equalsIgnoreCase("ppt")
		|| extsn.equalsIgnoreCase("pptm") || extsn.equalsIgnoreCase("potx") || extsn.equalsIgnoreCase("potm")
		|| extsn.equalsIgnoreCase("pot") || extsn.equalsIgnoreCase("ppsx") || extsn.equalsIgnoreCase("ppsm")
		|| extsn.equalsIgnoreCase("pps") || extsn.equalsIgnoreCase("xls") || extsn.equalsIgnoreCase("xlsx")
		|| extsn.equalsIgnoreCase("xlsm") || extsn.equalsIgnoreCase("xlsb") || extsn.equalsIgnoreCase("mht")
		|| extsn.equalsIgnoreCase("mhtml") || extsn.equalsIgnoreCase("htm") || extsn.equalsIgnoreCase("html")
		|| extsn.equalsIgnoreCase("zip") || extsn.equalsIgnoreCase("sitx") || extsn.equalsIgnoreCase("7z")
		|| extsn.equalsIgnoreCase("rar") || extsn.equalsIgnoreCase("iso") || extsn.equalsIgnoreCase("gz")
		|| extsn.equalsIgnoreCase("war") || extsn.equalsIgnoreCase("zix")) {
	    fileType = "Files";
	} else if (extsn.equalsIgnoreCase("jpg") || extsn.equalsIgnoreCase("jpeg") || extsn.equalsIgnoreCase("png")
		|| extsn.equalsIgnoreCase("gif") || extsn.equalsIgnoreCase("dib") || extsn.equalsIgnoreCase("bmp")
		|| extsn.equalsIgnoreCase("tif") || extsn.equalsIgnoreCase("tiff")) {
	    fileType = "ImageFiles";
	} else if (extsn.equalsIgnoreCase("amr") || extsn.equalsIgnoreCase("mp3") || extsn.equalsIgnoreCase("m4a")
		|| extsn.equalsIgnoreCase("wav") || extsn.equalsIgnoreCase("wma") || extsn.equalsIgnoreCase("aac")
		|| extsn.equalsIgnoreCase("mid") || extsn.equalsIgnoreCase("miti") || extsn.equalsIgnoreCase("asf")
		|| extsn.equalsIgnoreCase("ogg")) {
	    fileType = "AudioFiles";
	} else if (extsn.equalsIgnoreCase("wmv") || extsn.equalsIgnoreCase("flv") || extsn.equalsIgnoreCase("vob")
		|| extsn.equalsIgnoreCase("mkv") || extsn.equalsIgnoreCase("avi") || extsn.equalsIgnoreCase("mp4")
		|| extsn.equalsIgnoreCase("m4v") || extsn.equalsIgnoreCase("mp4v") || extsn.equalsIgnoreCase("3gp")
		|| extsn.equalsIgnoreCase("3gpp") || extsn.equalsIgnoreCase("3g2") || extsn.equalsIgnoreCase("3gp2")
		|| extsn.equalsIgnoreCase("mov") || extsn.equalsIgnoreCase("mpg") || extsn.equalsIgnoreCase("mpeg")
		|| extsn.equalsIgnoreCase("dat")) {
	    fileType = "VideoFiles";
	} else {
	    fileType = "Unknown File";
	}
	return fileType;
    }

    /**
     * Only id 0 creates a dialog: a horizontal 0 to 100 progress bar kept in the static pDialog,
     * which onProgressUpdate and dismissDialog use. Any other id returns null and shows nothing.
     */
    Dialog showDialog(int id) {
	switch (id) {
	    case progress_bar_type: // we set this to 0
		pDialog = new ProgressDialog(ft.getActivity());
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
     * Ignores id and dismisses the static pDialog, so showDialog must have run first.
     */
    void dismissDialog(int id) {
	pDialog.dismiss();
    }

    /**
     * Writes the decoded bytes in datadecoded to external storage under WMS, in a subfolder chosen
     * by the extension of namefile, publishing percent progress. It then asks the system to open
     * the saved file. Both datadecoded and namefile must be set before execute, and the reply
     * handlers do this.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
	private static final String FILE_FOLDER = "Files";
	private static final String AUDIO_FOLDER = "Audio";
	private static final String IMAGE_FOLDER = "Images";
	private static final String WMS_FOLDER = "WMS";
	private static final String VIDEO_FOLDER = "Videos";
	/**
	 * Shadows the outer FileType, so the notes attachment type is not changed by a download.
	 */
	private String FileType = "";
	private Context mContext;

	public DownloadFileFromURL(Context context) {
	    mContext = context;
	}

	@Override
	protected void onPreExecute() {
	    super.onPreExecute();
	    // Runs on the UI thread before the background work, so pDialog exists before any progress
	    // update uses it.
	    showDialog(progress_bar_type);
	}

	@Override
	protected String doInBackground(String... f_url) {
	    int count;
	    try {
		downloadFileName = filename;
		// The second assignment wins, so the saved name is namefile.
		downloadFileName = namefile;
		InputStream input = null;

		InputStream is = new ByteArrayInputStream(datadecoded);
		// For a ByteArrayInputStream this is the full byte count. Example: 2048 bytes read in
		// 1024-byte chunks publish 50 then 100. An empty array never enters the loop, so the
		// division by zero is never reached.
		int fileLength = is.available();

		input = new BufferedInputStream(is, 8192);
		String s = "";

		// The extension is taken after the last dot. "report.tar.gz" gives "gz" and goes to Files,
		// while a name with no dot gives "", and the file is written straight into WMS.
		int i = downloadFileName.lastIndexOf('.');
		if (i > 0) {
		    s = downloadFileName.substring(i + 1);
		}
		Log.i("Extension of File is:", "Extension of File is:" + s);

		// Calls this class's own CheckFile, whose labels are folder categories, not the note
		// labels of the outer method.
		FileType = CheckFile(s);
		Log.i("FileType of File is:", "FileType of File is:" + FileType);

		String folderPath = Environment.getExternalStorageDirectory().getPath();
		File Folder = new File(folderPath, WMS_FOLDER);

		if (!Folder.exists()) {
		    Folder.mkdirs();
		}
		long total = 0;
		File taskUploadFIle;
		if (FileType.equalsIgnoreCase("Files")) {
		    File Folder2 = new File(Folder, FILE_FOLDER);
		    if (!Folder2.exists()) {
			Folder2.mkdirs();
		    }
		    // Rejects names that resolve outside the folder, such as "../x.pdf". The IOException
		    // is caught below, so nothing is written and no viewer opens, but onPostExecute still
		    // closes the dialog.
		    taskUploadFIle = resolveInFolder(Folder2, downloadFileName);
		    OutputStream output = new FileOutputStream(taskUploadFIle);

		    byte data[] = new byte[1024];
		    while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress("" + (int) ((total * 100) / fileLength));

			output.write(data, 0, count);
		    }
		    // flushing output
		    output.flush();

		    // closing streams
		    output.close();
		    input.close();

		} else if (FileType.equalsIgnoreCase("ImageFiles")) {
		    File Folder2 = new File(Folder, IMAGE_FOLDER);
		    if (!Folder2.exists()) {
			Folder2.mkdirs();
		    }
		    taskUploadFIle = resolveInFolder(Folder2, downloadFileName);
		    OutputStream output = new FileOutputStream(taskUploadFIle);

		    byte data[] = new byte[1024];
		    while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress("" + (int) ((total * 100) / fileLength));

			output.write(data, 0, count);
		    }
		    // flushing output
		    output.flush();

		    // closing streams
		    output.close();
		    input.close();

		} else if (FileType.equalsIgnoreCase("AudioFiles")) {
		    File Folder2 = new File(Folder, AUDIO_FOLDER);
		    if (!Folder2.exists()) {
			Folder2.mkdirs();
		    }
		    taskUploadFIle = resolveInFolder(Folder2, downloadFileName);
		    OutputStream output = new FileOutputStream(taskUploadFIle);

		    byte data[] = new byte[1024];
		    while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress("" + (int) ((total * 100) / fileLength));

			output.write(data, 0, count);
		    }
		    // flushing output
		    output.flush();

		    // closing streams
		    output.close();
		    input.close();

		} else if (FileType.equalsIgnoreCase("VideoFiles")) {
		    File Folder2 = new File(Folder, VIDEO_FOLDER);
		    if (!Folder2.exists()) {
			Folder2.mkdirs();
		    }
		    taskUploadFIle = resolveInFolder(Folder2, downloadFileName);
		    OutputStream output = new FileOutputStream(taskUploadFIle);

		    byte data[] = new byte[1024];
		    while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress("" + (int) ((total * 100) / fileLength));

			output.write(data, 0, count);
		    }
		    // flushing output
		    output.flush();

		    // closing streams
		    output.close();
		    input.close();

		} else {
		    taskUploadFIle = resolveInFolder(Folder, downloadFileName);
		    OutputStream output = new FileOutputStream(taskUploadFIle);

		    byte data[] = new byte[1024];
		    while ((count = input.read(data)) != -1) {
			total += count;
			// publishing the progress....
			publishProgress("" + (int) ((total * 100) / fileLength));

			output.write(data, 0, count);
		    }
		    // flushing output
		    output.flush();

		    // closing streams
		    output.close();
		    input.close();
		}

		// A null MIME type, for example for an extension the map does not know, still sets the
		// data URI, leaving the choice of viewer to the system.
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(s);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(taskUploadFIle), mimeType);
		// NEW_TASK lets startActivity run from a Context that is not an activity's own task stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
		    mContext.startActivity(intent);
		} catch (Exception e) {
		    e.getMessage();
		    Utils.showToast("No handler for this type of file.", mContext);
		}
		// Hides the shared request progress dialog, which is separate from the download's pDialog.
		Utils.hideProgressDialog();
	    } catch (Exception e) {
		e.getMessage();
	    }
	    return null;
	}

	/**
	 * Each progress string holds a whole percent from doInBackground, parsed back into the
	 * dialog's 0 to 100 bar.
	 */
	@Override
	protected void onProgressUpdate(String... progress) {
	    // setting progress percentage
	    pDialog.setProgress(Integer.parseInt(progress[0]));
	}

	/**
	 * Runs even after a failed write, because doInBackground catches everything and returns null.
	 */
	@Override
	protected void onPostExecute(String file_url) {
	    dismissDialog(progress_bar_type);
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The base ends with a
	 * separator, so a sibling such as WMS/Files2 cannot pass a prefix test meant for WMS/Files.
	 * Example: folder WMS/Files with name "a.pdf" passes, while "../../a.pdf" throws.
	 */
	private File resolveInFolder(File folder, String name) throws IOException {
	    File target = new File(folder, name);
	    String base = folder.getCanonicalPath() + File.separator;
	    if (!target.getCanonicalPath().startsWith(base)) {
		throw new IOException("Invalid file name: " + name);
	    }
	    return target;
	}

	/**
	 * Same categories as CheckDownloadFileExtension. Its result picks the subfolder in
	 * doInBackground, and "Unknown File" sends the file to the WMS folder itself.
	 */
	String CheckFile(String extsn) {

	    String fileType = "";
	    if (extsn.equalsIgnoreCase("txt") || extsn.equalsIgnoreCase("rtf") || extsn.equalsIgnoreCase("doc")
		    || extsn.equalsIgnoreCase("docx") || extsn.equalsIgnoreCase("dotm") || extsn.equalsIgnoreCase("docm")
		    || extsn.equalsIgnoreCase("dotx") || extsn.equalsIgnoreCase("dotx") || extsn.equalsIgnoreCase("xml")
		    || extsn.equalsIgnoreCase("pdf") || extsn.equalsIgnoreCase("pptx") || extsn.equalsIgnoreCase("ppt")
		    || extsn.equalsIgnoreCase("pptm") || extsn.equalsIgnoreCase("potx") || extsn.equalsIgnoreCase("potm")
		    || extsn.equalsIgnoreCase("pot") || extsn.equalsIgnoreCase("ppsx") || extsn.equalsIgnoreCase("ppsm")
		    || extsn.equalsIgnoreCase("pps") || extsn.equalsIgnoreCase("xls") || extsn.equalsIgnoreCase("xlsx")
		    || extsn.equalsIgnoreCase("xlsm") || extsn.equalsIgnoreCase("xlsb") || extsn.equalsIgnoreCase("mht")
		    || extsn.equalsIgnoreCase("mhtml") || extsn.equalsIgnoreCase("htm") || extsn.equalsIgnoreCase("html")
		    || extsn.equalsIgnoreCase("zip") || extsn.equalsIgnoreCase("sitx") || extsn.equalsIgnoreCase("7z")
		    || extsn.equalsIgnoreCase("rar") || extsn.equalsIgnoreCase("iso") || extsn.equalsIgnoreCase("gz")
		    || extsn.equalsIgnoreCase("war") || extsn.equalsIgnoreCase("zix")) {
		fileType = "Files";
	    } else if (extsn.equalsIgnoreCase("jpg") || extsn.equalsIgnoreCase("jpeg") || extsn.equalsIgnoreCase("png")
		    || extsn.equalsIgnoreCase("gif") || extsn.equalsIgnoreCase("dib") || extsn.equalsIgnoreCase("bmp")
		    || extsn.equalsIgnoreCase("tif") || extsn.equalsIgnoreCase("tiff")) {
		fileType = "ImageFiles";
	    } else if (extsn.equalsIgnoreCase("amr") || extsn.equalsIgnoreCase("mp3") || extsn.equalsIgnoreCase("m4a")
		    || extsn.equalsIgnoreCase("wav") || extsn.equalsIgnoreCase("wma") || extsn.equalsIgnoreCase("aac")
		    || extsn.equalsIgnoreCase("mid") || extsn.equalsIgnoreCase("miti") || extsn.equalsIgnoreCase("asf")
		    || extsn.equalsIgnoreCase("ogg")) {
		fileType = "AudioFiles";
	    } else if (extsn.equalsIgnoreCase("wmv") || extsn.equalsIgnoreCase("flv") || extsn.equalsIgnoreCase("vob")
		    || extsn.equalsIgnoreCase("mkv") || extsn.equalsIgnoreCase("avi") || extsn.equalsIgnoreCase("mp4")
		    || extsn.equalsIgnoreCase("m4v") || extsn.equalsIgnoreCase("mp4v") || extsn.equalsIgnoreCase("3gp")
		    || extsn.equalsIgnoreCase("3gpp") || extsn.equalsIgnoreCase("3g2") || extsn.equalsIgnoreCase("3gp2")
		    || extsn.equalsIgnoreCase("mov") || extsn.equalsIgnoreCase("mpg") || extsn.equalsIgnoreCase("mpeg")
		    || extsn.equalsIgnoreCase("dat")) {
		fileType = "VideoFiles";
	    } else {
		fileType = "Unknown File";
	    }
	    return fileType;
	}

    }
}
