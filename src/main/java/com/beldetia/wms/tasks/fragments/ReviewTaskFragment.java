/*
 * Shows the list of tasks awaiting review and lets the user act on one chosen task through a
 * floating action menu: reassign it, read and add notes, browse its files, or approve or reject it
 * with remarks. Each action starts a TaskCallRequests call with this fragment as listener, and
 * onResponceRetrive switches on the request kind to parse the JSON reply into lists held by App
 * and to open or refresh popups. onMenuClick stores the chosen task in tBean, which every menu
 * action and most reply handlers read, so a row's menu must be tapped before any action runs. Note
 * attachments come from the gallery, a file picker or the microphone and are kept in shared fields
 * until the note is saved. Downloaded file content arrives Base64-encoded and is written by
 * DownloadFileFromURL into a category folder under external storage, then opened with a view
 * intent.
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
import android.view.Display;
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
import com.beldetia.wms.common_utils.PullToRefreshListView;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoEditText;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.ReviewTaskDetailActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.FileAdapter;
import com.beldetia.wms.tasks.adapter.MyNotesAdapter;
import com.beldetia.wms.tasks.adapter.ReviewTaskAdapter;
import com.beldetia.wms.tasks.beans.TaskFile;
import com.beldetia.wms.tasks.beans.TaskNotes;
import com.beldetia.wms.tasks.beans.TaskRemarks;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.ReviewTaskListner;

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

public class ReviewTaskFragment extends Fragment implements SOAPRequestListner,
		PullToRefreshListView.OnRefreshListener, ReviewTaskListner, View.OnClickListener, NotesActionListner, FileActionListner {
	
		/**
		 * Id passed to showDialog and dismissDialog; showDialog builds a dialog only for this
		 * value.
		 */
		static final int progress_bar_type = 0;
	 	/**
	 	 * Same value as Activity.RESULT_OK; onActivityResult compares resultCode against it.
	 	 */
	 	static final int RESULT_OK = -1;
	 	
	 	/**
	 	 * Hidden when it closes and shown again by onMenuClick, so it only appears once a task has
	 	 * been chosen.
	 	 */
	 	FloatingActionMenu actionMenu;
	 	
		/**
		 * Set in onCreateView; anonymous listeners and popup adapters use it as the listener and
		 * owner in place of this.
		 */
		ReviewTaskFragment instance;
		App app;
		boolean isVisible;
			
		/**
		 * Static and shared: rebuilt on every review list load, and notified after an approve or
		 * reject removes a task.
		 */
		public static ReviewTaskAdapter rAdapter;
		/**
		 * file holds the path of the recording in progress: set when recording starts, read when
		 * it stops. downloadFileName ends up equal to namefile inside the download task.
		 */
		static String file, downloadFileName = "";
		/**
		 * popup is reassigned by SelectNotes, selectFile and ReviewRemarks, and the remark buttons
		 * dismiss whatever it holds when they are tapped; notesPopup, tmPopup, reviewPopup and
		 * expandNotePopup keep the shown instances.
		 */
		PopupWindow popup, Spopup, expandNotePopup, reviewPopup, notesPopup, tmPopup;
		/**
		 * The task chosen through onMenuClick; it stays null until a row's menu has been tapped,
		 * and the reply handlers act on whatever it holds when the reply arrives.
		 */
		public TeamTaskBean tBean;
		ListView listNotes;
		FloatingActionButton cbNotes, cbFiles, cbReallocate, cbReview;
		TextView tvEmptyList;
		/**
		 * Toggles the microphone button between starting and stopping a recording.
		 */
		boolean isStart = false;
		/**
		 * FileType and FileName describe the pending note attachment and are sent with the note;
		 * reset and a successful insert clear them.
		 */
		String outputFile = null, FileType = "", FileName = "";
		MediaRecorder myAudioRecorder;
		ImageView imgImage, imgFile, imgMic;
		/**
		 * imgDecodableString is the path of the pending attachment (image, picked file or
		 * recording) sent with the note; namefile is the name the next download is saved under;
		 * MasterTaskIdForFiles is captured when the file list loads and used for later per-file
		 * downloads.
		 */
		String imgDecodableString, folderPath, namefile, filename, MasterTaskIdForFiles="";
		/**
		 * bytes holds the raw content of a picked image or finished recording; datadecoded holds
		 * decoded download content, which DownloadFileFromURL reads directly.
		 */
		byte[] bytes, datadecoded;
		/**
		 * Horizontal progress dialog built by showDialog and updated by the download task.
		 */
		static ProgressDialog pDialog;
		
		/**
		 * Request codes for startActivityForResult, told apart in onActivityResult.
		 */
		final int RESULT_LOAD_IMG = 1;
		final int RESULT_LOAD_FILE = 2;
		
		EditText etNotes;
		MyNotesAdapter myNoteAdapter;
		RobottoEditText etRemarks;

		/**
		 * Static so reply handlers and the visibility hint can switch between the list and the
		 * empty message.
		 */
		public static PullToRefreshListView lvReviewTask;
		public static RobottoTextView emptyView;
		JsonParserUniversal parser;
			
		public static ReviewTaskFragment newInstance() {
			return new ReviewTaskFragment();
		}
			
		public ReviewTaskFragment() {
		}
			
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflates the layout, wires the action buttons, and starts the first load of review
			// tasks.
			View view = inflater
				.inflate(R.layout.fragment_review_task, container, false);
		
			app = App.getInstance();
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Review Tasks" + "</font>"));
			instance = this;
			
			// Needed for onCreateOptionsMenu to be called, where the menu is cleared.
			setHasOptionsMenu(true);

			lvReviewTask = (PullToRefreshListView) view.findViewById(R.id.lvReviewTask);

			actionMenu = (FloatingActionMenu) view.findViewById(R.id.actionMenu);

			cbReallocate = (FloatingActionButton) view.findViewById(R.id.cbReallocate);
			cbNotes = (FloatingActionButton) view.findViewById(R.id.cbNotes);
			cbFiles = (FloatingActionButton) view.findViewById(R.id.cbFiles);
			cbReview = (FloatingActionButton) view.findViewById(R.id.cbReview);

			emptyView = (RobottoTextView) view.findViewById(R.id.emptyElement);
			
			// The reallocate and review buttons share the same icon.
			cbNotes.setImageResource(R.drawable.note);
			cbFiles.setImageResource(R.drawable.doc);
			cbReallocate.setImageResource(R.drawable.restart);
			cbReview.setImageResource(R.drawable.restart);

			// The reply is handled in the GetReviewTask case of onResponceRetrive, which fills the
			// list.
			new TaskCallRequests(ReviewTaskFragment.this, true).GetReviewTask();

			// Closing the menu also hides its main button; onMenuClick shows it again for the next
			// chosen task.
			actionMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
				@Override
				public void onMenuToggle(boolean opened) {
					if (!opened) {
						actionMenu.hideMenuButton(true);
					}
				}
			});
			
			cbReallocate.setOnClickListener(this);
			cbNotes.setOnClickListener(this);
			cbFiles.setOnClickListener(this);
			cbReview.setOnClickListener(this);
			
			// Registers this fragment with the app-wide register under its title.
			App.fragmentRegister.register(this, "Review Tasks");
			getActivity().getActionBar().setTitle(
    				Html.fromHtml("<font color=\"#FFFFFF\">" + "Review Tasks" + "</font>"));
			
			// Pull-to-refresh repeats the load; the call to onRefreshComplete at the end of
			// onResponceRetrive stops the refresh indicator.
			lvReviewTask.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new TaskCallRequests(ReviewTaskFragment.this, true).GetReviewTask();
				}
			});
						
			return view;
		}

		@Override
		public void onRefresh() {
			new TaskCallRequests(ReviewTaskFragment.this, true).GetReviewTask();
		}

		@Override
	    public void setUserVisibleHint(boolean isFragmentVisible) {
	        super.setUserVisibleHint(isFragmentVisible);
	        this.isVisible = isFragmentVisible;
	                
	        if (this.isVisible) {
	        	
	            // load data here
				if (getView() != null) {
					try {

						if (app.getReviewTaskArray().size() > 0) {
							rAdapter = new ReviewTaskAdapter(ReviewTaskFragment.this,0, app.getReviewTaskArray());
							lvReviewTask.setAdapter(rAdapter);
							emptyView.setVisibility(View.GONE);

						} else {
							new TaskCallRequests(ReviewTaskFragment.this, true).GetReviewTask();
				}
			} catch (Exception e) {
					e.getMessage();
				}
			}
	    }
	}
	
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.cbReallocate:
				// Reassigns by allocation id; a reply of type NewTask adds the new task to the
				// user's own task list.
				new TaskCallRequests(ReviewTaskFragment.this, true).ReassignTaskByID(tBean.getTaskAllocationID());
				
				break;

			case R.id.cbNotes:

				// The reply either refreshes an open notes popup or builds and shows a new one.
				new TaskCallRequests(ReviewTaskFragment.this, true)
				.getTaskNotes(tBean.getTaskID());

				break;
				
			case R.id.cbFiles:
				
				// Files are requested only when the task's file flag equals "true" ignoring case;
				// otherwise the tap does nothing.
				if(tBean.getFileEnable().equalsIgnoreCase("true")){
					
					Log.i("MasterTask id :", "MasterTask id :" + tBean.getMasterTaskID());
					new TaskCallRequests(ReviewTaskFragment.this, true).getTaskFile(tBean.getMasterTaskID(), tBean.getUserID());
				}
				break;
				
			case R.id.cbReview:

				// The approve or reject popup is built only after these remarks arrive, since it
				// shows the first remark.
				new TaskCallRequests(ReviewTaskFragment.this, true).GetTaskReviewRemarks(tBean.getTaskAllocationID(), tBean.getUserID());

				break;
						
			}

		}

		/**
		 * Builds the notes popup: isNote picks between the note list and the empty message, and
		 * iscomplete equal to "1" hides both input rows so a completed task's notes can only be
		 * read.
		 */
		PopupWindow SelectNotes(String taskID, String iscomplete, boolean isNote) {

			LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.linPopup);

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.select_notes_popup, viewGroup);

			popup = new PopupWindow(getActivity());
			popup.setContentView(layout);

			popup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

			WindowManager wm2 = (WindowManager) getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display d2 = wm2.getDefaultDisplay();
			// Popup height is 3.5/4 of the display height; for a 1920-pixel display that is 1680.
			double height22 = d2.getHeight();

			double d = height22 * 3.5 / 4;
			int height11 = (int) d;

			popup.setHeight(height11);
			popup.setFocusable(true);
			// A background drawable together with focusable lets the popup close on an outside
			// touch or Back.
			popup.setBackgroundDrawable(new BitmapDrawable());

			listNotes = (ListView) layout.findViewById(R.id.listNotes);
			tvEmptyList = (TextView) layout.findViewById(R.id.tvEmptyList);
			imgImage = (ImageView) layout.findViewById(R.id.imgImage);
			imgMic = (ImageView) layout.findViewById(R.id.imgMic);
			imgFile = (ImageView) layout.findViewById(R.id.imgFile);

			TextView tvSave = (TextView) layout.findViewById(R.id.tvSave);
			TextView tvReset = (TextView) layout.findViewById(R.id.tvReset);
			etNotes = (EditText) layout.findViewById(R.id.etNotes);
				
			LinearLayout ll2 = (LinearLayout) layout.findViewById(R.id.linearSecond);
			LinearLayout ll3 = (LinearLayout) layout.findViewById(R.id.linearBottom);
			
			if (iscomplete.equalsIgnoreCase("1")) {
				ll3.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
			} else {
				ll3.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.VISIBLE);
			}
			
			if (!isNote) {
				tvEmptyList.setVisibility(View.VISIBLE);
				listNotes.setVisibility(View.GONE);
			} else {
				tvEmptyList.setVisibility(View.GONE);
				listNotes.setVisibility(View.VISIBLE);
			}
				
			// The adapter wraps the shared note list in App; the getTaskNotes reply refills that
			// list and notifies this adapter.
			myNoteAdapter = new MyNotesAdapter(instance, R.layout.notes_row, app.getTaskNoteArray());
			listNotes.setAdapter(myNoteAdapter);

			listNotes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				}
			});
				
			// Opens a chooser for any MIME type; the result arrives in onActivityResult under
			// RESULT_LOAD_FILE, where folderPath is first taken as the attachment path.
			imgFile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					folderPath = Environment.getExternalStorageDirectory() + "";
					Intent intent = new Intent(
							Intent.ACTION_GET_CONTENT);
					Uri startDir = Uri.parse(folderPath);
					intent.setDataAndType(startDir, "*/*");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					Intent intent2 = Intent.createChooser(intent,
							"Choose a file");
					startActivityForResult(intent2,
							RESULT_LOAD_FILE);

				}
			});
			
			// Picks from the gallery; the result arrives under RESULT_LOAD_IMG.
			imgImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent imageintent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(imageintent, RESULT_LOAD_IMG);

				}
				
			});

			// First tap starts a recording into a new file; second tap stops it and turns the
			// recording into the note attachment.
			imgMic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isStart) {
						// If stopping fails, the recorder is dropped and the icon reset to plain,
						// so no audio attachment is marked; success turns the icon green.
						if (!Utils.stopRecording(myAudioRecorder, getActivity())) {
							myAudioRecorder = null;
							isStart = false;
							imgMic.setImageResource(R.drawable.task_notes_mic_icon);
							return;
						}
						myAudioRecorder.release();
						myAudioRecorder = null;
						isStart = false;
						imgMic.setImageResource(R.drawable.task_notes_mic_icon_green);
						
						// Prepares a player on the recorded file; failures at either step are
						// ignored.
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
						
						// The recording path becomes the attachment path sent by the save button.
						imgDecodableString = file;
						Log.i("Tag", "Path :" + file);
						file.replace("/storage", "");
						
						// Reads the recording into bytes through a ByteArrayOutputStream and marks
						// the attachment as audio.
						byte[] byteArray = null;
						try {
							File dataOutFile = new File(file);
							InputStream in = new FileInputStream(dataOutFile);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] buffer = new byte[in.available()];
							int len = 0;
							
							while ((len = in.read(buffer)) != -1)
							bos.write(buffer, 0, len);
							in.close();
							byteArray = bos.toByteArray();
							bytes = byteArray;
							
							System.out.println(" One Recording values is: " + bytes + " \n");
							FileType = "AudioFiles";
						
						} catch (Exception e) {
								e.getMessage();
						}
					
					} else {
						try {
							outputFile = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/recording.3gp";
							// MediaRecorder needs this order: audio source, output format,
							// encoder, output file, prepare, then start. The recording uses the
							// microphone, a 3GPP container and AMR narrowband.
							myAudioRecorder = new MediaRecorder();
							myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
							myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
							myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
							
							// getFilename also sets FileName as a side effect.
							file = getFilename();
							myAudioRecorder.setOutputFile(file);
							myAudioRecorder.prepare();
							myAudioRecorder.start();
							myAudioRecorder.setOnErrorListener(errorListener);
   				 			myAudioRecorder.setOnInfoListener(infoListener);
   				 			isStart = true;
						
						} catch (Exception e) {
							e.getMessage();
						}
							
						// Red marks an active recording; the image and file icons go back to plain
						// so only one attachment kind shows as active.
						imgMic.setImageResource(R.drawable.task_notes_mic_red_icon);
						imgImage.setImageResource(R.drawable.task_notes_image_icon);
						imgFile.setImageResource(R.drawable.task_notes_file_icon);
				
						Utils.showToast("Recording Started", getActivity());
					}
				}
			});

			// A note needs non-blank text; it is sent with the current attachment name, type and
			// path, and the InsertTaskNotes reply clears the form and reloads the notes.
			tvSave.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (etNotes.getText().toString().trim().length() == 0) {
						Utils.showToast("Enter task note", getActivity());
					} else {
								
						new TaskCallRequests(ReviewTaskFragment.this, true)
							.InsertTaskNotes(tBean.getTaskID(), etNotes.getText()
							.toString(), FileName, FileType, imgDecodableString);
					}
				}
			});

			// Clears the note text, attachment name, type and bytes, and returns all three
			// attachment icons to plain.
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
		 * Builds the file list popup over the files already loaded into App; the progress view is
		 * hidden because the list is ready.
		 */
		PopupWindow selectFile() {

			LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.linPopup);

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.custom_task_file_popup, viewGroup);

			popup = new PopupWindow(getActivity());
			popup.setContentView(layout);

			popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			popup.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4));
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new BitmapDrawable());

			ListView listFiles = (ListView) layout.findViewById(R.id.listFiles);

			FileAdapter myfileAdapter = new FileAdapter(instance, 0, app.getMyTaskFileArray());
			View prg = layout.findViewById(R.id.prg);
			prg.setVisibility(View.GONE);
			listFiles.setAdapter(myfileAdapter);

			return popup;
		}
			
		/**
		 * Builds the approve or reject popup. It shows the first entry of the remarks list, so
		 * that list must hold at least one remark when this is called.
		 */
		PopupWindow ReviewRemarks() {
			LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.linPopup);
			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
			View layout = layoutInflater.inflate(R.layout.custom_review_remark_popup,viewGroup);
			popup = new PopupWindow(getActivity());
			popup.setContentView(layout);
				
			popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			popup.setHeight((int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3.5 / 4));
			popup.setFocusable(true);
			popup.setBackgroundDrawable(new BitmapDrawable());
				
			RobottoTextView tvDetail = (RobottoTextView) layout.findViewById(R.id.tvDetail);
			RobottoTextView tvDate = (RobottoTextView) layout.findViewById(R.id.tvDate);
			RobottoTextView tvName = (RobottoTextView) layout.findViewById(R.id.tvName);
			RobottoTextView tvComplete = (RobottoTextView) layout.findViewById(R.id.tvComplete);
			RobottoTextView tvReject = (RobottoTextView) layout.findViewById(R.id.tvReject);
			etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);
			
			tvDate.setText(app.getTaskRemarksArray().get(0).getDate());
			tvDetail.setText(app.getTaskRemarksArray().get(0).getRemarks());
			tvName.setText(app.getTaskRemarksArray().get(0).getRemarkBy());
			
			// Complete sends "1" and reject sends "0", each needing non-blank remarks; the popup
			// closes at once and the reply is handled in the TaskApproveRejectByAuthority case.
			tvComplete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(etRemarks.getText().toString().trim().length() == 0){
						Utils.showToast("Details required", getActivity());
					}else{
						
						new TaskCallRequests(instance, true).TaskApproveRejectByAuthority(
								tBean.getTaskAllocationID(),
								etRemarks.getText().toString(),
								"1",
								tBean.getUserID());
						
						popup.dismiss();
					}
				}
			});	
			
			tvReject.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(etRemarks.getText().toString().trim().length() == 0){
						Utils.showToast("Details required", getActivity());
					}else{

						new TaskCallRequests(instance, true).TaskApproveRejectByAuthority(
								tBean.getTaskAllocationID(),
								etRemarks.getText().toString(),
								"0",
								tBean.getUserID());
						
						popup.dismiss();
					}
				}
			});	
		
			return popup;
		}
			
		/**
		 * Creates a fixed app folder under external storage if needed, sets FileName to a
		 * millisecond timestamp plus ".mp3", and returns a timestamped path in that folder.
		 */
		private String getFilename() {
			String filepath = Environment.getExternalStorageDirectory().getPath();
			File file = new File(filepath, "AcmeWMS");
			if (!file.exists()) {
				file.mkdirs();
			}
			long name = System.currentTimeMillis();
			FileName = "" + name + ".mp3";
			
			return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp3");
		}
			
		/**
		 * Shows the recorder's error codes (what, extra) in a toast.
		 */
		private MediaRecorder.OnErrorListener errorListener=new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				Toast.makeText(getActivity(),"Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
			}
		};
				
		/**
		 * Shows the recorder's info codes (what, extra) in a toast.
		 */
		private MediaRecorder.OnInfoListener infoListener=new MediaRecorder.OnInfoListener() {
			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				Toast.makeText(getActivity(),"Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
			}
		};
		
		@Override
		public void onTaskClick(int pos) {

			Intent intent = new Intent(getActivity(), ReviewTaskDetailActivity.class);
			intent.putExtra("pos", pos);
			intent.putExtra("from", "ReviewTaskFragment");
			getActivity().startActivityForResult(intent, 0);

		}

		@Override
		public void onResume() {
			super.onResume();
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Review Tasks"+ "</font>"));
		}
			
		/**
		 * Handles both attachment pickers: the content resolver's DATA column gives the file path,
		 * from which the name, extension and attachment type are derived.
		 */
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

			Log.i("Data", "Data Result Code :" + requestCode);
				
			switch (requestCode) {
				case RESULT_LOAD_IMG:

					try {
						Log.i("Data", "Data :" + data);
						// Only a successful pick with data goes on; a cancelled pick shows a
						// toast.
						if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && data != null) {

							Log.i("In Image", "In Image");
							imgImage.setImageResource(R.drawable.task_notes_image_icon_green);
							imgFile.setImageResource(R.drawable.task_notes_file_icon);
							imgMic.setImageResource(R.drawable.task_notes_mic_icon);

							Uri selectedImage = data.getData();
							String[] filePathColumn = { MediaStore.Images.Media.DATA };

							// Get the cursor
							Cursor cursor = getActivity().getContentResolver().query(selectedImage,
									filePathColumn, null, null, null);
							// Move to first row
							cursor.moveToFirst();

							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							imgDecodableString = cursor.getString(columnIndex);
							cursor.close();
							
							// Only the stripped copy is used to split name and extension;
							// imgDecodableString keeps the full path. Example:
							// "/storage/emulated/0/DCIM/a.b.png" gives Name "a.b.png", name "a.b",
							// extension "png" and FileName "a.b.png".
							String picPath1 = imgDecodableString.replace("/storage", "");

							File f = new File(picPath1);
							String Name = f.getName();

							String name = "";
							int pos2 = Name.lastIndexOf(".");
							if (pos2 > 0) {
								name = Name.substring(0, pos2);

							}
							
							String extension = "";
							int i = picPath1.lastIndexOf('.');

							if (i > 0) {
								extension = picPath1.substring(i + 1);
							}
								
							// FileType is set only for known image extensions; any other extension
							// leaves the previous FileType in place.
							if (extension.equalsIgnoreCase("jpg")
									|| extension.equalsIgnoreCase("jpeg")
									|| extension.equalsIgnoreCase("png")
									|| extension.equalsIgnoreCase("gif")
									|| extension.equalsIgnoreCase("dib")
									|| extension.equalsIgnoreCase("bmp")
									|| extension.equalsIgnoreCase("tif")
									|| extension.equalsIgnoreCase("tiff")) {
								FileType = "ImageFiles";
							}
							
							FileName = name + "." + extension;
							
							Utils.showToast("File Name :" + FileName, getActivity());
							
							// Queries the path again, decodes the image and stores it as bytes.
							try {
								
								Uri chosenImageUri = data.getData();
	
								String filePath = "";
								filePathColumn = new String[] { MediaStore.Images.Media.DATA };
	
								cursor = getActivity().getContentResolver().query(
										chosenImageUri, filePathColumn, null, null, null);
								cursor.moveToFirst();
								columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								filePath = cursor.getString(columnIndex);
								cursor.close();
								
								Bitmap yourSelectedImage = BitmapFactory.decodeFile(filePath);
								
								int w=yourSelectedImage.getWidth();
								int h=yourSelectedImage.getHeight();
	
								Matrix mtx = new Matrix();
								// A rotation of zero degrees leaves the copy with the same size
								// and orientation as the decoded image.
								mtx.postRotate(0);
								// Rotating Bitmap
								Bitmap rotatedBMP = Bitmap.createBitmap(yourSelectedImage, 0, 0, w, h, mtx, true);
								
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								// bytes are always JPEG at quality 100 whatever the source format,
								// while FileName keeps the original extension.
								rotatedBMP.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								byte[] byte_arr = stream.toByteArray();
								bytes = byte_arr;
	
								System.out.println(" One Image values is: " + bytes + " \n");
								
							} catch (Exception e) {
								e.getMessage();
							}
						
						} else {
							Utils.showToast("You haven't picked Image", getActivity());
						}
						
					} catch (Exception e) {
						e.getMessage();
						Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
					}
					
					break;
				case RESULT_LOAD_FILE:

					Log.i("Tag", "In Result_load_file Case");

					try {
						if (requestCode == RESULT_LOAD_FILE && resultCode == RESULT_OK && data != null) {

							imgImage.setImageResource(R.drawable.task_notes_image_icon);
							imgFile.setImageResource(R.drawable.task_notes_file_icon_orange);
							imgMic.setImageResource(R.drawable.task_notes_mic_icon);

							Utils.showToast("Folder Path :" + folderPath, getActivity());
							// folderPath is the first value, then replaced by the path read from
							// the picked item.
							imgDecodableString = folderPath;
							
							Uri selectedImage = data.getData();
							String[] filePathColumn = { MediaStore.Images.Media.DATA };

							// Get the cursor
							Cursor cursor = getActivity().getContentResolver().query(selectedImage,
									filePathColumn, null, null, null);
							// Move to first row
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							imgDecodableString = cursor.getString(columnIndex);
							Log.i("Path", "Path of File is" + imgDecodableString);

							cursor.close();
							
							String picPath1 = imgDecodableString.replace("/storage", "");

							File f = new File(picPath1);
							String Name = f.getName();

							String name = "";
							int pos2 = Name.lastIndexOf(".");
							if (pos2 > 0) {
								name = Name.substring(0, pos2);

							}
							
							String extension = "";
							int i = picPath1.lastIndexOf('.');

							if (i > 0) {
								extension = picPath1.substring(i + 1);
							}
								
							// The type comes from CheckFile, so any extension maps to a category,
							// with "Unknown File" as the fallback.
							FileType = CheckFile(extension);
							FileName = name + "." + extension;
						
						} else {
							Toast.makeText(getActivity(), "You haven't picked File",Toast.LENGTH_LONG).show();
						}
						
					} catch (Exception e) {
						e.getMessage();
						Toast.makeText(getActivity(), "Something went wrong",Toast.LENGTH_LONG).show();
					}
					
					break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
			
		/**
		 * Maps an extension to the category string sent with a note, ignoring case; branches are
		 * tried in order and the first match wins, so "DOCX" gives "WordFiles" and an empty
		 * extension falls through to "Unknown File".
		 */
		String CheckFile(String extension){
			
			String filetype = "";
			
			if(extension.equalsIgnoreCase( "txt")
				|| extension.equalsIgnoreCase("rtf")){	
				filetype = "TextFiles";
		
			} else if(		extension.equalsIgnoreCase("doc")
						||	extension.equalsIgnoreCase("docx")
						||	extension.equalsIgnoreCase("dotm")
						||	extension.equalsIgnoreCase("docm")
						||	extension.equalsIgnoreCase("dotx")
						||	extension.equalsIgnoreCase("dotx")
						|| 	extension.equalsIgnoreCase("xml")){
					
				filetype = "WordFiles";
				
			} else if(extension.equalsIgnoreCase("pdf")){
				
				filetype = "PDFFiles";

			} else if(		extension.equalsIgnoreCase("pptx")
						||	extension.equalsIgnoreCase("ppt")
						||	extension.equalsIgnoreCase("pptm")
						|| 	extension.equalsIgnoreCase("potx")
						|| 	extension.equalsIgnoreCase("potm")
			    		|| 	extension.equalsIgnoreCase("pot")
			    		|| 	extension.equalsIgnoreCase("ppsx")
			    		|| 	extension.equalsIgnoreCase("ppsm")
			    		|| 	extension.equalsIgnoreCase("pps")){

				filetype = "PPTFiles";
			
			} else if(		extension.equalsIgnoreCase("xls")
						||	extension.equalsIgnoreCase("xlsx")
						||	extension.equalsIgnoreCase("xlsm")
						|| 	extension.equalsIgnoreCase("xlsb")){

				filetype = "ExcelFiles";
				
			} else if(extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("gif")
					|| extension.equalsIgnoreCase("dib")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("tif")
					|| extension.equalsIgnoreCase("tiff")){

				filetype = "ImageFiles";
				
			} else if(extension.equalsIgnoreCase("amr")
					||extension.equalsIgnoreCase("mp3")
					|| extension.equalsIgnoreCase("m4a")
					|| extension.equalsIgnoreCase("wav")
					|| extension.equalsIgnoreCase("wma")
					|| extension.equalsIgnoreCase("aac")
					|| extension.equalsIgnoreCase("mid")
					|| extension.equalsIgnoreCase("miti")
					|| extension.equalsIgnoreCase("asf")
					|| extension.equalsIgnoreCase("amr")){

				filetype = "AudioFiles";
				
			} else if(extension.equalsIgnoreCase("wmv")
					|| extension.equalsIgnoreCase("flv")
					|| extension.equalsIgnoreCase("vob")
					|| extension.equalsIgnoreCase("mkv")
					|| extension.equalsIgnoreCase("avi")
					|| extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("m4v")
					|| extension.equalsIgnoreCase("mp4v")
					|| extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("3gpp")
					|| extension.equalsIgnoreCase("3g2")
					|| extension.equalsIgnoreCase("3gp2")
					|| extension.equalsIgnoreCase("mov")
					|| extension.equalsIgnoreCase("mpg")
					|| extension.equalsIgnoreCase("mpeg")
					|| extension.equalsIgnoreCase("dat")){

				filetype = "VideoFiles";
				
			} else if(extension.equalsIgnoreCase("mht")
					|| extension.equalsIgnoreCase("mhtml")
					|| extension.equalsIgnoreCase("htm")
					|| extension.equalsIgnoreCase("html")){

				filetype = "WebFiles";
				
			} else if(extension.equalsIgnoreCase("zip")
					|| extension.equalsIgnoreCase("sitx")
					|| extension.equalsIgnoreCase("7z")
					|| extension.equalsIgnoreCase("rar")
					|| extension.equalsIgnoreCase("iso")
					|| extension.equalsIgnoreCase("gz")
					|| extension.equalsIgnoreCase("war")
					|| extension.equalsIgnoreCase("zix")){
						filetype = "CompressedFiles";

			} else {
				filetype = "Unknown File";
			}

			return filetype;
		}
			
		@Override
		public void onMenuClick(TeamTaskBean t) {
			tBean = t;
			actionMenu.setVisibility(View.VISIBLE);

			actionMenu.open(true);
			actionMenu.showMenuButton(true);
		}

		@Override
		public void onResponceRetrive(Constant.REQUESTS request, String result) {
			Log.i("Result :", "Result :" + result);

			switch (request) {

			// Expects a top-level array whose first object holds an array "d" of tasks; for
			// example [{"d":[{...},{...}]}] yields two beans. The cached list is cleared first so
			// a refresh replaces it.
			case GetReviewTask:
				if (result != null && !result.equalsIgnoreCase("")) {
	
					emptyView.setVisibility(View.GONE);
					app.getReviewTaskArray().clear();
					parser = new JsonParserUniversal();
							
					try {
						JSONArray jArr = new JSONArray(result);
						// An empty "d" shows the empty message and hides the list.
						if (jArr.getJSONObject(0).getJSONArray("d").length() > 0) {
							JSONArray jArr2 = jArr.getJSONObject(0).getJSONArray("d");
							
							for (int i = 0; i < jArr2.length(); i++) {
								TeamTaskBean acatc = new TeamTaskBean();
								JSONObject jsonObj = jArr2.getJSONObject(i);
										
								Log.i("Tag", "Tag Parse :" + i);
								app.getReviewTaskArray().add((TeamTaskBean) parser.parseJson(jsonObj, acatc));
							
							}
							
							rAdapter = new ReviewTaskAdapter(ReviewTaskFragment.this,0, app.getReviewTaskArray());
							lvReviewTask.setAdapter(rAdapter);
							Utils.hideProgressDialog();
						
						} else {
							Utils.hideProgressDialog();
							emptyView.setVisibility(View.VISIBLE);
							lvReviewTask.setVisibility(View.GONE);
						}
			
					} catch (Exception e) {
							e.getMessage();
							Utils.hideProgressDialog();
					}
					
				} else {
					Utils.hideProgressDialog();
					emptyView.setVisibility(View.VISIBLE);
					lvReviewTask.setVisibility(View.GONE);
				}
				
				break;
				
			// A reply of type "NewTask" carries its task array as a JSON string in "d"; only its
			// first element is parsed and added to the user's own task list.
			case ReassignTaskByID:
				Utils.hideProgressDialog();
				if (result != null && !result.equalsIgnoreCase("")) {
					
					try {
						JSONArray jArr = new JSONArray(result);
						if(jArr.getJSONObject(0).getString("Type").equalsIgnoreCase("NewTask")){
						
							JSONArray jArr2 = new JSONArray(jArr.getJSONObject(0).getString("d"));
							TeamTaskBean acatc = new TeamTaskBean();
							JSONObject jsonObj = jArr2.getJSONObject(0);
	
							app.getMyTaskArray().add((TeamTaskBean) parser.parseJson(jsonObj, acatc));
							
						}
						
					} catch (Exception e) {
						e.getMessage();
					}
				}	
					
				break;
				
			// Expects an object with a "notes" array; the shared note list is refilled, then an
			// open notes popup is refreshed in place or a new one is built.
			case getTaskNotes:
				Utils.hideProgressDialog();
				if (result != null && !result.equalsIgnoreCase("")) {
					Log.i("TAG", "Responce :== " + result);
					try {

						JSONObject jobj = new JSONObject(result);
						JSONArray jArr = jobj.getJSONArray("notes");

						if (jArr.length() > 0) {

							app.getTaskNoteArray().clear();
							for (int i = 0; i < jArr.length(); i++) {
								TaskNotes acatc = new TaskNotes();
								JSONObject jsonObj = jArr.getJSONObject(i);

								app.getTaskNoteArray().add(	(TaskNotes) parser.parseJson(jsonObj, acatc));
							}

							TeamTaskBean t = tBean;

							if (notesPopup != null && notesPopup.isShowing()) {
	
								tvEmptyList.setVisibility(View.INVISIBLE);
								listNotes.setVisibility(View.VISIBLE);
								myNoteAdapter.notifyDataSetChanged();

							} else {
													
								// isNote true shows the list; the empty branch below passes false
								// so the empty message shows instead.
								notesPopup = SelectNotes(t.getTaskID(), t.getIsCompleted(), true);
								notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
							}
								
						} else {
									
							app.getTaskNoteArray().clear();
							TeamTaskBean t = tBean;
									
							if (notesPopup != null	&& notesPopup.isShowing()) {
										
								tvEmptyList.setVisibility(View.INVISIBLE);
								listNotes.setVisibility(View.VISIBLE);
								myNoteAdapter.notifyDataSetChanged();
							
							} else {
										
								notesPopup = SelectNotes(t.getTaskID(), t.getIsCompleted(), false);
								notesPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
							}
						}
						
					} catch (Exception e) {
							e.getMessage();
					}

				}

				break;

			// Any non-empty reply counts as success: the form is cleared and notes are fetched
			// again, and that reply refreshes the open popup and hides the progress dialog.
			case InsertTaskNotes:
				if (result != null && !result.equalsIgnoreCase("")) {
					Utils.showToast("Note inserted successfully", getActivity());
					etNotes.setText("");
					bytes = null;
					imgMic.setImageResource(R.drawable.task_notes_mic_icon);
					imgFile.setImageResource(R.drawable.task_notes_file_icon);
					imgImage.setImageResource(R.drawable.task_notes_image_icon);
								
					FileName = "";
					FileType = "";
					imgDecodableString = "";
								
					new TaskCallRequests(instance, true).getTaskNotes(tBean.getTaskID());
				} else {
							
					Utils.hideProgressDialog();
				}
					
				break;

			// The reply's "filedata" is Base64; the decoded bytes go into datadecoded, which the
			// download task writes, and its string argument is not what gets written.
			case getNoteFile:
				if (result != null) {
					Log.i("In getNoteFile", "In getNoteFile Fragment");
							
					try {
						JSONObject jobj = new JSONObject(result);
						String fileData = jobj.getString("filedata");
						datadecoded = Base64.decode(fileData.getBytes(),Base64.DEFAULT);
						String str = new String(datadecoded);
							
						DownloadFileFromURL task = new DownloadFileFromURL(getActivity());
						task.execute(str);	
								
					} catch (Exception e) {
						e.getMessage();
					}

				} else {
					Utils.hideProgressDialog();
				}
				break;
				
			case getTaskFile:
				Utils.hideProgressDialog();
				if (result != null && !result.equalsIgnoreCase("")) {
					Log.i("TAG", "Responce :== " + result);
					app.getMyTaskFileArray().clear();
					try {

						JSONArray jArr = new JSONArray(result);

						if (jArr.length() > 0) {
									
							for (int i = 0; i < jArr.length(); i++) {
								TaskFile acatc = new TaskFile();
								JSONObject jsonObj = jArr.getJSONObject(i);

								app.getMyTaskFileArray().add((TaskFile) parser.parseJson(jsonObj, acatc));
							}
							
							MasterTaskIdForFiles = tBean.getMasterTaskID();
									
							tmPopup = selectFile();
							if (tmPopup != null) {
										tmPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
							}
									
							Log.i("TAG", "FileArraySizee :== " + app.getMyTaskFileArray().size());

						} else {
							Utils.showToast("No task file found", getActivity());
						}
						
					} catch (Exception e) {
						e.getMessage();
					}

				}

				break;
				
			// Same handling as getNoteFile, for files fetched from the file list popup.
			case getFileForMobile:
				if (result != null) {
					Log.i("In getNoteFile", "In getNoteFile Fragment");
							
					try {
						JSONObject jobj = new JSONObject(result);
						String fileData = jobj.getString("filedata");
						datadecoded = Base64.decode(fileData.getBytes(),Base64.DEFAULT);
						String str = new String(datadecoded);
							
						DownloadFileFromURL task = new DownloadFileFromURL(getActivity());
						task.execute(str);	
							
					} catch (Exception e) {
						e.getMessage();
					}
					
				} else {
					Utils.hideProgressDialog();
				}
						
				break;
					
			// Success is recognised by these exact substrings; either one removes the current task
			// from the list, refreshes the adapter and shows the empty message once no tasks
			// remain. Any other reply shows a generic error toast.
			case TaskApproveRejectByAuthority:
				
				if (result != null && !result.equalsIgnoreCase("")) {
				
					if(result.contains("1,Task Rejected successfully")){
						
						Utils.hideProgressDialog();
						etRemarks.setText("");
						actionMenu.close(true);
						
						Utils.showToast("Task rejected successfully", getActivity());
						
						app.getReviewTaskArray().remove(tBean);
						rAdapter.notifyDataSetChanged();
						
						if(app.getReviewTaskArray().size() == 0){
							emptyView.setVisibility(View.VISIBLE);
							lvReviewTask.setVisibility(View.GONE);
						}
						
					}else if(result.contains("1,Task Approved successfully")){
						

						Utils.hideProgressDialog();
						etRemarks.setText("");
						actionMenu.close(true);
						
						Utils.showToast("Task approved successfully", getActivity());
						
						app.getReviewTaskArray().remove(tBean);
						rAdapter.notifyDataSetChanged();
						
						if(app.getReviewTaskArray().size() == 0){
							emptyView.setVisibility(View.VISIBLE);
							lvReviewTask.setVisibility(View.GONE);
						}
					
					} else{

						Utils.hideProgressDialog();
						Utils.showToast("Oops! Something Wrong!", getActivity());
					}

				}else{
					Utils.hideProgressDialog();
				}
					
					break;
					
			// A reply of type "ReviewTask" carries its remarks array as a JSON string in "d";
			// after parsing, the remarks popup is built, and it reads the first remark.
			case GetTaskReviewRemarks:
				if (result != null && !result.equalsIgnoreCase("")) {
		
					app.getTaskRemarksArray().clear();
					parser = new JsonParserUniversal();
								
					try {
						JSONArray jArr = new JSONArray(result);
						
						if(jArr.getJSONObject(0).getString("Type").equalsIgnoreCase("ReviewTask")){
							
							JSONArray jArr2 = new JSONArray(jArr.getJSONObject(0).getString("d"));
							
							for (int i = 0; i < jArr2.length(); i++) {
								TaskRemarks acatc = new TaskRemarks();
								JSONObject jsonObj = jArr2.getJSONObject(i);
										
								Log.i("Tag", "Tag Parse :" + i);
								app.getTaskRemarksArray().add((TaskRemarks) parser.parseJson(jsonObj, acatc));
								
							}
							
							reviewPopup = ReviewRemarks();
							if (reviewPopup != null) {
								reviewPopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
							}
						
							Utils.hideProgressDialog();
						}
				
					} catch (Exception e) {
								e.getMessage();
								Utils.hideProgressDialog();
					}
						
				} else {
							Utils.hideProgressDialog();
				}
						
				break;		
				
			// Unmatched replies of the defult kind only hide the progress dialog.
			case defult:
				Utils.hideProgressDialog();
				break;
				
			default:
				break;

			}

			lvReviewTask.onRefreshComplete();

		}

		@Override
		public void onDownload(String name, String docID) {
			
			if (!name.equalsIgnoreCase("") && !name.equalsIgnoreCase(null)) {
			
				Log.i("TaskID", "TaskID :" + tBean.getTaskID());
				namefile = name;
				new TaskCallRequests(instance, true).getNoteFile(tBean.getTaskID(), docID);
				
			}

		}

		@Override
		public void onExpand(String s) {

			expandNotePopup = ExpandNote(s);
			if (expandNotePopup != null) {
				expandNotePopup.showAtLocation(emptyView, Gravity.CENTER, 0, 0);
			}

		}

		@Override
		public void onDelete(String docID) {
					
		}

		/**
		 * Builds a wrap-content popup showing the note text as both title and body; the local
		 * etRemarks here is separate from the field.
		 */
		PopupWindow ExpandNote(String s) {

			LinearLayout viewGroup = (LinearLayout) getActivity().findViewById(R.id.linPopup);

			LayoutInflater layoutInflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			View layout = layoutInflater.inflate(R.layout.custom_expandnote, viewGroup);
	
			Spopup = new PopupWindow(getActivity());
			Spopup.setContentView(layout);
			
			Spopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			Spopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			Spopup.setFocusable(true);
	
			Spopup.setBackgroundDrawable(new BitmapDrawable());
	
			RobottoEditText etRemarks = (RobottoEditText) layout.findViewById(R.id.etRemarks);
			TextView tvNote = (TextView) layout.findViewById(R.id.tvNote);
			TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
	
			tvNote.setText(s + "");
			tvTitle.setText(s + "");
	
			return Spopup;
		}
			
		/**
		 * Only progress_bar_type builds a dialog: horizontal, 0 to 100, cancelable, kept in
		 * pDialog for progress updates and dismissal; any other id returns null.
		 */
		Dialog showDialog(int id) {
			switch (id) {
				
				case progress_bar_type: // we set this to 0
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
		 * Dismisses pDialog whatever id is passed.
		 */
		void dismissDialog(int id) {
			pDialog.dismiss();
		}

		/**
		 * onPreExecute shows the progress dialog, doInBackground writes datadecoded to a file
		 * named by namefile in a category folder and tries to open it, and onPostExecute dismisses
		 * the dialog.
		 */
		class DownloadFileFromURL extends AsyncTask<String, String, String> {
		
			/**
			 * Root folder under external storage and its subfolders, one per download category.
			 */
			private static final String VIDEO_FOLDER = "Videos";
			private static final String AUDIO_FOLDER = "Audio";
			private static final String IMAGE_FOLDER = "Images";
			private static final String FILE_FOLDER = "Files";
			private static final String WMS_FOLDER = "WMS";
	
			/**
			 * Separate from the fragment's FileType; holds the download's category.
			 */
			String FileType = "";
			Context mContext;
		
			DownloadFileFromURL(Context context){
				mContext = context;
			}
		
			/**
			* Before starting background thread Show Progress Bar Dialog
			* */
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showDialog(progress_bar_type);
			}
		
			/**
			* Writes the decoded file data to storage in background thread and opens it
			* */
	
			@Override
			protected String doInBackground(String... f_url) {
				
			try {

				downloadFileName = filename;
				downloadFileName = namefile;
				
				String filename = downloadFileName;
				

				InputStream input = new ByteArrayInputStream(datadecoded);
				// A ByteArrayInputStream reports all its remaining bytes, so this is the full
				// length used for percentages; for 5000 bytes the first 1024-byte chunk publishes
				// 20 and the last publishes 100. Empty data never enters a loop, so the zero
				// divisor is never used.
				int lenghtOfFile = input.available();

				InputStream is = new BufferedInputStream(input, 8192);
					
				String extension = "";

				int i = filename.lastIndexOf('.');
				
				if (i > 0) {
					extension = filename.substring(i + 1);

				}
								
				
				Log.i("Extension of File is:", "Extension of File is:" + extension);
				
				// Calls this task's own CheckFile, which groups documents, web pages and archives
				// as "Files".
				String filetype = CheckFile(extension);
				
				Log.i("FileType of File is:", "FileType of File is:" + filetype);
				FileType = filetype;

				long total = 0;

				String filepath = Environment.getExternalStorageDirectory().getPath();
				
				File wmsDirectory = new File(filepath, WMS_FOLDER);
	
				if (!wmsDirectory.exists())
					wmsDirectory.mkdirs();

				// The resolved file must sit directly in the root folder: "../x.pdf" resolves to
				// the storage root and "a/b.pdf" to a subfolder, so both throw, the outer catch
				// takes over and nothing is written.
				File resolvedName = new File(wmsDirectory, filename).getCanonicalFile();
				if (resolvedName.getParentFile() == null
						|| !resolvedName.getParentFile().equals(wmsDirectory.getCanonicalFile())) {
					throw new IOException("Invalid file name: " + filename);
				}
	
				OutputStream output;
				File fileToSave;
	
				// Files, ImageFiles, AudioFiles and VideoFiles each go to their own subfolder; any
				// other category is written in the root folder.
				if (FileType.equalsIgnoreCase("Files")){
					
					File fileFolder = new File(wmsDirectory, FILE_FOLDER);
	
							if (!fileFolder.exists())
								fileFolder.mkdirs();
	
							fileToSave = new File(fileFolder, filename);
							output = new FileOutputStream(fileToSave);
	
							byte data[] = new byte[1024];
	
							long count;
							while ((count = is.read(data)) != -1) {
								total += count;
								// publishing the progress....
								publishProgress("" + (int) ((total * 100) / lenghtOfFile));
	
								// writing data to file
								output.write(data, 0, (int) count);
							}
	
							// flushing output
							output.flush();
	
							// closing streams
							output.close();
							is.close();
	
					} else if (FileType.equalsIgnoreCase("ImageFiles")){
						
							File fileFolder = new File(wmsDirectory, IMAGE_FOLDER);
	
							if (!fileFolder.exists())
									fileFolder.mkdirs();
	
							fileToSave = new File(fileFolder, filename);
							output = new FileOutputStream(fileToSave);
							
							byte data[] = new byte[1024];
							long count;
							while ((count = is.read(data)) != -1) {
								total += count;
								// publishing the progress....
								publishProgress("" + (int) ((total * 100) / lenghtOfFile));
	
								// writing data to file
								output.write(data, 0, (int) count);
							}
	
							// flushing output
							output.flush();
	
							// closing streams
							output.close();
							is.close();
							
					} else if (FileType.equalsIgnoreCase("AudioFiles")){
										
							File fileFolder = new File(wmsDirectory, AUDIO_FOLDER);
	
							if (!fileFolder.exists())
								fileFolder.mkdirs();
	
							fileToSave = new File(fileFolder, filename);
							output = new FileOutputStream(fileToSave);
	
							byte data[] = new byte[1024];
	
							long count;
							while ((count = is.read(data)) != -1) {
										total += count;
										// publishing the progress....
										publishProgress("" + (int) ((total * 100) / lenghtOfFile));
	
										// writing data to file
										output.write(data, 0, (int) count);
							}
	
							// flushing output
							output.flush();
	
							// closing streams
							output.close();
							is.close();
							
					}  else if (FileType.equalsIgnoreCase("VideoFiles")){
										
						File fileFolder = new File(wmsDirectory, VIDEO_FOLDER);
	
						if (!fileFolder.exists())
							fileFolder.mkdirs();
	
						fileToSave = new File(fileFolder, filename);
						output = new FileOutputStream(fileToSave);
	
						byte data[] = new byte[1024];
	
						long count;
						while ((count = is.read(data)) != -1) {
										total += count;
										// publishing the progress....
										publishProgress("" + (int) ((total * 100) / lenghtOfFile));
	
										// writing data to file
										output.write(data, 0, (int) count);
						}
	
						// flushing output
						output.flush();
	
						// closing streams
						output.close();
						is.close();
							
					}else {
	
						fileToSave = new File(wmsDirectory, filename);
						output = new FileOutputStream(fileToSave);
	
						byte data[] = new byte[1024];
	
						long count;
						while ((count = is.read(data)) != -1) {
									total += count;
									// publishing the progress....
									publishProgress("" + (int) ((total * 100) / lenghtOfFile));
	
									// writing data to file
									output.write(data, 0, (int) count);
						}
	
						// flushing output
						output.flush();
	
						// closing streams
						output.close();
						is.close();
						
					}
	
					// The MIME type comes from the extension and is null when the extension is not
					// known.
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					String mimeType = mime.getMimeTypeFromExtension(extension);
	
					// Builds a view intent for the saved file; if no app handles it, a toast says
					// so.
					Intent fileIntent = new Intent();
					fileIntent.setAction(android.content.Intent.ACTION_VIEW);
					// the intent set the view action to default action
					Uri uriPath = Uri.fromFile(fileToSave);
					fileIntent.setDataAndType(uriPath, mimeType);
					// set the uri to file and the mime type to the applicable
					// intent(start) it
					fileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// set the intent open new activity.
					
					
					try {
					
						mContext.startActivity(fileIntent);
					
					} catch (Exception e) {
						e.getMessage();
						Utils.showToast("No handler for this type of file.", mContext);
						
					}
	
					// Hides the shared progress dialog shown for the file request.
					Utils.hideProgressDialog();
					return null;
					
			} catch (Exception e) {
				e.getMessage();
			}

			return null;
			}

			/**
			* Updating progress bar
			* */
			protected void onProgressUpdate(String... progress) {
						// setting progress percentage
				pDialog.setProgress(Integer.parseInt(progress[0]));
					
			}
		
			/**
			* After completing background task Dismiss the progress dialog
			* **/
	
			@Override
			protected void onPostExecute(String file_url) {
		
				dismissDialog(progress_bar_type);

			}
	
			/**
			 * Coarser than the fragment's CheckFile: documents, web pages and archives all give
			 * "Files", and "ogg" also counts as audio; the results match the folder names used
			 * above.
			 */
			String CheckFile(String extension) {

				String filetype = "";

				if (extension.equalsIgnoreCase("txt")
					|| extension.equalsIgnoreCase("rtf")
					|| extension.equalsIgnoreCase("doc")
					|| extension.equalsIgnoreCase("docx")
					|| extension.equalsIgnoreCase("dotm")
					|| extension.equalsIgnoreCase("docm")
					|| extension.equalsIgnoreCase("dotx")
					|| extension.equalsIgnoreCase("dotx")
					|| extension.equalsIgnoreCase("xml")
					|| extension.equalsIgnoreCase("pdf")
					|| extension.equalsIgnoreCase("pptx")
					|| extension.equalsIgnoreCase("ppt")
					|| extension.equalsIgnoreCase("pptm")
					|| extension.equalsIgnoreCase("potx")
					|| extension.equalsIgnoreCase("potm")
					|| extension.equalsIgnoreCase("pot")
				    || extension.equalsIgnoreCase("ppsx")
				    || extension.equalsIgnoreCase("ppsm")
				    || extension.equalsIgnoreCase("pps")
					|| extension.equalsIgnoreCase("xls")
					|| extension.equalsIgnoreCase("xlsx")
					|| extension.equalsIgnoreCase("xlsm")
					|| extension.equalsIgnoreCase("xlsb")
					|| extension.equalsIgnoreCase("mht")
					|| extension.equalsIgnoreCase("mhtml")
					|| extension.equalsIgnoreCase("htm")
					|| extension.equalsIgnoreCase("html")
					|| extension.equalsIgnoreCase("zip")
					|| extension.equalsIgnoreCase("sitx")
					|| extension.equalsIgnoreCase("7z")
					|| extension.equalsIgnoreCase("rar")
					|| extension.equalsIgnoreCase("iso")
					|| extension.equalsIgnoreCase("gz")
					|| extension.equalsIgnoreCase("war")
					|| extension.equalsIgnoreCase("zix")) {

						filetype = "Files";

				} else if (extension.equalsIgnoreCase("jpg")
						|| extension.equalsIgnoreCase("jpeg")
						|| extension.equalsIgnoreCase("png")
						|| extension.equalsIgnoreCase("gif")
						|| extension.equalsIgnoreCase("dib")
						|| extension.equalsIgnoreCase("bmp")
						|| extension.equalsIgnoreCase("tif")
						|| extension.equalsIgnoreCase("tiff"))
							filetype = "ImageFiles";
					
				else if (extension.equalsIgnoreCase("amr")
						|| extension.equalsIgnoreCase("mp3")
						|| extension.equalsIgnoreCase("m4a")
						|| extension.equalsIgnoreCase("wav")
						|| extension.equalsIgnoreCase("wma")
						|| extension.equalsIgnoreCase("aac")
						|| extension.equalsIgnoreCase("mid")
						|| extension.equalsIgnoreCase("miti")
						|| extension.equalsIgnoreCase("asf")
						|| extension.equalsIgnoreCase("ogg"))
							filetype = "AudioFiles";
					
				else if (extension.equalsIgnoreCase("wmv")
						|| extension.equalsIgnoreCase("flv")
						|| extension.equalsIgnoreCase("vob")
						|| extension.equalsIgnoreCase("mkv")
						|| extension.equalsIgnoreCase("avi")
						|| extension.equalsIgnoreCase("mp4")
						|| extension.equalsIgnoreCase("m4v")
						|| extension.equalsIgnoreCase("mp4v")
						|| extension.equalsIgnoreCase("3gp")
						|| extension.equalsIgnoreCase("3gpp")
						|| extension.equalsIgnoreCase("3g2")
						|| extension.equalsIgnoreCase("3gp2")
						|| extension.equalsIgnoreCase("mov")
						|| extension.equalsIgnoreCase("mpg")
						|| extension.equalsIgnoreCase("mpeg")
						|| extension.equalsIgnoreCase("dat"))
							filetype = "VideoFiles";
		
				else filetype = "Unknown File";
		
				return filetype;
			}
		}

		@Override
		public void onDownloadFile(String name, String docID) {
			
			String extension = "";
			String nname = name;

			int i = nname.lastIndexOf('.');
			if (i > 0) {
				extension = nname.substring(i + 1);

			}

			String fileType = CheckDownloadFileExtension(extension);
			if (fileType.equalsIgnoreCase("Files")){
					
				String filepath = Environment.getExternalStorageDirectory().getPath();
				
				File wmsDirectory = new File(filepath, "WMS");
				File fileFolder = new File(wmsDirectory, "Files");
				File fileToSave = new File(fileFolder, nname);
				
				if(fileToSave.exists()){
					Utils.showToast("This file Already available in your Memory", getActivity());

				}else{
					namefile = name;
					new TaskCallRequests(ReviewTaskFragment.this, true).GetFileForMobile(MasterTaskIdForFiles, docID);
				}

			} else if (fileType.equalsIgnoreCase("ImageFiles")){
				
				String filepath = Environment.getExternalStorageDirectory().getPath();
				
				File wmsDirectory = new File(filepath, "WMS");
				File fileFolder = new File(wmsDirectory, "Images");
				File fileToSave = new File(fileFolder, nname);
				
				if(fileToSave.exists()){
					Utils.showToast("This file Already available in your Memory", getActivity());

				}else{
					namefile = name;
					new TaskCallRequests(ReviewTaskFragment.this, true).GetFileForMobile(MasterTaskIdForFiles, docID);
				}
					
			} else if (fileType.equalsIgnoreCase("AudioFiles")){
				
				String filepath = Environment.getExternalStorageDirectory().getPath();
				
				File wmsDirectory = new File(filepath, "WMS");
				File fileFolder = new File(wmsDirectory, "Audio");
				File fileToSave = new File(fileFolder, nname);
				
				if(fileToSave.exists()){
					Utils.showToast("This file Already available in your Memory", getActivity());

				}else{
					namefile = name;
					new TaskCallRequests(ReviewTaskFragment.this, true).GetFileForMobile(MasterTaskIdForFiles, docID);
				}
				
			} else if (fileType.equalsIgnoreCase("VideoFiles")){
				
				String filepath = Environment.getExternalStorageDirectory().getPath();
				
				File wmsDirectory = new File(filepath, "WMS");
				File fileFolder = new File(wmsDirectory, "Videos");
				File fileToSave = new File(fileFolder, nname);
				
				if(fileToSave.exists()){
					Utils.showToast("This file Already available in your Memory", getActivity());

				}else{
					namefile = name;
					new TaskCallRequests(ReviewTaskFragment.this, true).GetFileForMobile(MasterTaskIdForFiles, docID);
				}
					
			}
			
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "Review Tasks" + "</font>"));
			super.onCreateOptionsMenu(menu, inflater);
			menu.clear();
		}
			
		/**
		 * Same mapping as the download task's CheckFile, so the existence check in onDownloadFile
		 * looks in the folder the download would write to.
		 */
		String CheckDownloadFileExtension(String extension) {
			
			String filetype = "";
	
			if (extension.equalsIgnoreCase("txt")
				|| extension.equalsIgnoreCase("rtf")
				|| extension.equalsIgnoreCase("doc")
				|| extension.equalsIgnoreCase("docx")
				|| extension.equalsIgnoreCase("dotm")
				|| extension.equalsIgnoreCase("docm")
				|| extension.equalsIgnoreCase("dotx")
				|| extension.equalsIgnoreCase("dotx")
				|| extension.equalsIgnoreCase("xml")
				|| extension.equalsIgnoreCase("pdf")
				|| extension.equalsIgnoreCase("pptx")
				|| extension.equalsIgnoreCase("ppt")
				|| extension.equalsIgnoreCase("pptm")
				|| extension.equalsIgnoreCase("potx")
				|| extension.equalsIgnoreCase("potm")
				|| extension.equalsIgnoreCase("pot")
			    || extension.equalsIgnoreCase("ppsx")
			    || extension.equalsIgnoreCase("ppsm")
			    || extension.equalsIgnoreCase("pps")
				|| extension.equalsIgnoreCase("xls")
				|| extension.equalsIgnoreCase("xlsx")
				|| extension.equalsIgnoreCase("xlsm")
				|| extension.equalsIgnoreCase("xlsb")
				|| extension.equalsIgnoreCase("mht")
				|| extension.equalsIgnoreCase("mhtml")
				|| extension.equalsIgnoreCase("htm")
				|| extension.equalsIgnoreCase("html")
				|| extension.equalsIgnoreCase("zip")
				|| extension.equalsIgnoreCase("sitx")
				|| extension.equalsIgnoreCase("7z")
				|| extension.equalsIgnoreCase("rar")
				|| extension.equalsIgnoreCase("iso")
				|| extension.equalsIgnoreCase("gz")
				|| extension.equalsIgnoreCase("war")
				|| extension.equalsIgnoreCase("zix")) {
				
					filetype = "Files";

			} else if (extension.equalsIgnoreCase("jpg")
					|| extension.equalsIgnoreCase("jpeg")
					|| extension.equalsIgnoreCase("png")
					|| extension.equalsIgnoreCase("gif")
					|| extension.equalsIgnoreCase("dib")
					|| extension.equalsIgnoreCase("bmp")
					|| extension.equalsIgnoreCase("tif")
					|| extension.equalsIgnoreCase("tiff"))
						filetype = "ImageFiles";
				
			else if (extension.equalsIgnoreCase("amr")
					|| extension.equalsIgnoreCase("mp3")
					|| extension.equalsIgnoreCase("m4a")
					|| extension.equalsIgnoreCase("wav")
					|| extension.equalsIgnoreCase("wma")
					|| extension.equalsIgnoreCase("aac")
					|| extension.equalsIgnoreCase("mid")
					|| extension.equalsIgnoreCase("miti")
					|| extension.equalsIgnoreCase("asf")
					|| extension.equalsIgnoreCase("ogg"))
						filetype = "AudioFiles";
				
			else if (extension.equalsIgnoreCase("wmv")
					|| extension.equalsIgnoreCase("flv")
					|| extension.equalsIgnoreCase("vob")
					|| extension.equalsIgnoreCase("mkv")
					|| extension.equalsIgnoreCase("avi")
					|| extension.equalsIgnoreCase("mp4")
					|| extension.equalsIgnoreCase("m4v")
					|| extension.equalsIgnoreCase("mp4v")
					|| extension.equalsIgnoreCase("3gp")
					|| extension.equalsIgnoreCase("3gpp")
					|| extension.equalsIgnoreCase("3g2")
					|| extension.equalsIgnoreCase("3gp2")
					|| extension.equalsIgnoreCase("mov")
					|| extension.equalsIgnoreCase("mpg")
					|| extension.equalsIgnoreCase("mpeg")
					|| extension.equalsIgnoreCase("dat"))
						filetype = "VideoFiles";
	
					else filetype = "Unknown File";
	
			return filetype;
		}


	}
