/*
 * Shows the user's tasks in an expandable list with three groups: today, tomorrow and previous
 * pending. The tasks are kept in the shared lists on the App singleton. Server calls go through
 * TaskCallRequests, which reports back to onResponceRetrive; that method refills the three lists
 * and attaches a new MyTaskAdapter. Taps from the adapter first record groupPos and childPos, and
 * getTaskObject later resolves them to the selected bean for the FloattingForTask popup, so a tap
 * must come before any popup response is handled. startThread can also poll the task list every 60
 * seconds on a static Handler.
 */
package com.beldetia.wms.tasks.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.custom_texts.RobottoTextView;
import com.beldetia.wms.main.App;
import com.beldetia.wms.tasks.TaskDetailActivity;
import com.beldetia.wms.tasks.Utils.TaskCallRequests;
import com.beldetia.wms.tasks.adapter.MyTaskAdapter;
import com.beldetia.wms.tasks.beans.TeamTaskBean;
import com.beldetia.wms.tasks.extras.FloattingForTask;
import com.beldetia.wms.tasks.listners.FileActionListner;
import com.beldetia.wms.tasks.listners.FloatingListner;
import com.beldetia.wms.tasks.listners.NotesActionListner;
import com.beldetia.wms.tasks.listners.SwipeIsComplete;
import com.beldetia.wms.tasks.listners.TaskDetailListner;
import com.beldetia.wms.tasks.listners.TeamTaskListner;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTaskFragment extends Fragment implements FloatingListner,TeamTaskListner,SOAPRequestListner, SwipeIsComplete,NotesActionListner,
		FileActionListner, TaskDetailListner,FragmentManager.OnBackStackChangedListener {

	/**
	 * Root view inflated in onCreateView; it is passed to every FloattingForTask built in
	 * onCreateView, onResume and the refresh item, and the key listener is attached to it.
	 */
	View v;
	ExpandableListView expMyTask;
	RobottoTextView emptyView;
	App app;
	/**
	 * Set in onCreateView to 3.5/4 of the display height, truncated to int; for example, a 1920 px
	 * display gives 1920 * 3.5 / 4 = 1680.
	 */
	public static int height1;
	/**
	 * Assigned in onCreateView; onPause reaches the activity through this field rather than
	 * through this.
	 */
	public static MyTaskFragment instance=null;
	public static MyTaskAdapter tAdapter;
	JsonParserUniversal parser;
	protected FloattingForTask floatting;
	/**
	 * Both positions stay -1 until onMenuClick or onTaskClick sets them; with groupPos -1,
	 * getTaskObject falls to its default branch and returns null.
	 */
	int groupPos=-1;
	int childPos=-1;
	/**
	 * Static, so every instance of the fragment shares it; startThread(true) replaces it with a
	 * new Handler before scheduling.
	 */
	static Handler mHandler=new Handler();
	static Runnable mRunnable;
	PopupWindow expandNotePopup;


	@Override
	public void onCreate(Bundle savedInstanceState) {


		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));

		super.onCreate(savedInstanceState);
	}

	@Override

	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		
		v= inflater.inflate(R.layout.fragment_my_task, container,false);

		app = App.getInstance();
		instance=this;

		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));

		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		setHasOptionsMenu(true);
		app.globalData.GetAllInfo();
		parser = new JsonParserUniversal();
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));

		expMyTask = (ExpandableListView)v.findViewById(R.id.evTeamTask);
		emptyView=(RobottoTextView)v.findViewById(R.id.emptyElement);


		tAdapter = new MyTaskAdapter(this,false);
		expMyTask.setAdapter(tAdapter);
		expMyTask.setDividerHeight(2);
		expMyTask.setDivider(null);
		expMyTask.setDividerHeight(2);
		tAdapter.setExpandableListView(expMyTask);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		height1 = (int) ((height1 = display.getHeight()) * 3.5 / 4);

		// The popup helper needs this fragment as listener and the inflated root view, so it is
		// created after v exists.
		floatting=new FloattingForTask(this, v);
		// Fetches only when today's list is empty; otherwise the lists already held by App from an
		// earlier load are kept.
		if(app.myTaskArray.size()<=0) {
			getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
			new TaskCallRequests(this,true).getEmployeeTask();
		}

		// On the back key, an open popup is closed and the Home screen is launched; returning
		// false leaves the key event unconsumed in every case.
		v.setOnKeyListener( new View.OnKeyListener(){
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				if( keyCode == KeyEvent.KEYCODE_BACK ) {
					if(floatting.isOpen)
					{
						floatting.closePopup();
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}

				}

				return false;
			}
		} );

		return v;	
	}
	
	/**
	 * With true, schedules a runnable that fetches the task list and then reposts itself, so a
	 * fetch runs every 60000 ms until startThread(false) removes mRunnable from the current
	 * mHandler.
	 */
	public void startThread(boolean status){		
		if(status){
			Log.i("Tag","Tag : Start Thread TRUE");
			mHandler=new Handler();
			mRunnable=new Runnable() {
				@Override
				public void run() {
					new TaskCallRequests(MyTaskFragment.this, false).getEmployeeTask();
					mHandler.postDelayed(mRunnable, 60000);	
				}
			};
			mHandler.postDelayed(mRunnable, 60000);		
		}else{
			Log.i("Tag","Tag : Start Thread FALSE");
			mHandler.removeCallbacks(mRunnable);
		}	
		 
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
	}


	 @Override
	 public void setUserVisibleHint(boolean isVisibleToUser) {
		 super.setUserVisibleHint(isVisibleToUser);		  
	    }

	@Override
	public void onStop() {
		super.onStop();
		// Records when the fragment stopped through App.setMyTaskTimer.
		App.setMyTaskTimer(new Date());
	}

	public void Reload(){

		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		Utils.showToast("Hello 1 Min Over", getActivity());
	}

	/**
	 * Positions are stored before the popup is opened because getTaskObject reads them to pick the
	 * bean passed to floatting.
	 */
	@Override
	public void onMenuClick(int groupPosition, int childPosition, Point mPoint) {
		Log.i("Group position","grp="+groupPosition+",ch="+childPosition);
		groupPos=groupPosition;
		childPos=childPosition;

		floatting.onMenuClick(getTaskObject());
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		floatting.onActivityResult(requestCode, resultCode, data);

		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Maps groupPos to a list and childPos to an index: 0 is today, 1 tomorrow, 2 previous
	 * pending, and anything else gives null; for example, group 1 and child 3 return the fourth
	 * bean of the tomorrow list.
	 */
	TeamTaskBean getTaskObject()
	{
		switch(groupPos){
		case 0:
			return app.getMyTaskArray().get(childPos);
		case 1:
			return app.getMyTomorrowTaskArray().get(childPos);
		case 2:
			return app.getMyPriviousPendingTaskArray().get(childPos);
		default:
			return null;
		}
	}

	/**
	 * Routes each server reply by request type: the task list, a reassignment, or anything else,
	 * which goes to the popup helper.
	 */
	@Override
	public void onResponceRetrive(Constant.REQUESTS request, String result) {
		Log.i("Result","Result in MyTaskFragment :"+result);
		if(request==Constant.REQUESTS.getEmployeeTask){
			if(result!=null&&!result.equalsIgnoreCase("")){
				// All three lists are cleared before parsing, so a reply that fails to parse
				// leaves them empty and the catch shows the empty view.
				app.getMyTaskArray().clear();
				app.getMyTomorrowTaskArray().clear();
				app.getMyPriviousPendingTaskArray().clear();

				try{

					// A reply holding this marker is treated as no tasks, and the parse is
					// skipped.
					if(!result.contains("No task List")){

						// Expects an array of three objects at fixed indexes 0, 1 and 2, each with
						// a Type and a d field that holds another JSON array as a string; a
						// shorter array throws, and the exception handler shows the empty view.
						JSONArray jArr=new JSONArray(result);
						if(jArr.getJSONObject(0).getString("Type").equalsIgnoreCase("TodayTasks")){
							JSONArray jarr=new JSONArray(jArr.getJSONObject(0).getString("d"));
							
							for (int i=0; i < jarr.length(); i++) {
								TeamTaskBean bean=new TeamTaskBean();
								JSONObject jo=jarr.getJSONObject(i);
								
								Log.i("Tag","Tag Parse :"+i);
								
								bean = (TeamTaskBean) parser.parseJson(jo,bean);
								app.getMyTaskArray().add(bean);
							}	
						}

						if(jArr.getJSONObject(1).getString("Type").equalsIgnoreCase("TomorrowTasks")){
							JSONArray jarr=new JSONArray(jArr.getJSONObject(1).getString("d"));
							for (int i=0; i < jarr.length(); i++) {
								TeamTaskBean bean=new TeamTaskBean();
								JSONObject jo=jarr.getJSONObject(i);
								bean = (TeamTaskBean) parser.parseJson(jo,bean);
								app.getMyTomorrowTaskArray().add(bean);
							}
						}
						if(jArr.getJSONObject(2).getString("Type").equalsIgnoreCase("PendingTasks")){
							JSONArray jarr=new JSONArray(jArr.getJSONObject(2).getString("d"));
							for (int i=0; i < jarr.length(); i++) {
								TeamTaskBean bean=new TeamTaskBean();
								JSONObject jo=jarr.getJSONObject(i);
								bean = (TeamTaskBean) parser.parseJson(jo,bean);
								app.getMyPriviousPendingTaskArray().add(bean);
							}

						}

						// A fresh adapter is built and set only after all three lists are filled,
						// so it starts from the new content; group 0 is then expanded.
						tAdapter=null;
						tAdapter = new MyTaskAdapter(this,false);
						expMyTask.setAdapter(tAdapter);

						expMyTask.setDividerHeight(2);
						expMyTask.setDivider(null);
						expMyTask.setDividerHeight(2);
						tAdapter.setExpandableListView(expMyTask);
						tAdapter.notifyDataSetChanged();
						expMyTask.expandGroup(0);

						Utils.hideProgressDialog();
					}else{
						tAdapter.notifyDataSetChanged();
						expMyTask.setEmptyView(emptyView);
						Utils.hideProgressDialog();
					}
					
				}catch(Exception e){
					// Any parse failure ends here: the adapter is refreshed over whatever the
					// lists hold, the empty view is attached and the progress dialog is dismissed.
					String errMsg=e.getMessage();
					tAdapter.notifyDataSetChanged();
					expMyTask.setEmptyView(emptyView);
					Utils.hideProgressDialog();
				}
			}else{
				try{
					
					Utils.hideProgressDialog();
					expMyTask.setEmptyView(emptyView);
				}catch (Exception e) {
					String errMsg=e.getMessage();
				}				
			}	
			
		}else if(request==Constant.REQUESTS.ReassignTaskByID){
			// A reassignment reply adds the first parsed NewTask bean to today's list and then
			// requests the whole task list again; that reply clears and refills all three lists.
			if(result!=null&&!result.equalsIgnoreCase("")){
				try{					
					JSONArray jArr = new JSONArray(result);
					if(jArr.getJSONObject(0).getString("Type").equalsIgnoreCase("NewTask")){
						JSONArray jarr = new JSONArray(jArr.getJSONObject(0).getString("d"));
						
						TeamTaskBean bean=new TeamTaskBean();
						JSONObject jo=jarr.getJSONObject(0);
						bean = (TeamTaskBean) parser.parseJson(jo,bean);							
						app.getMyTaskArray().add(bean);							
						new TaskCallRequests(this,true).getEmployeeTask();		
					}
				}catch(Exception e){
					String errMsg=e.getMessage();					
				}
			}else{
				Utils.hideProgressDialog();
			}
			
			
		}
		else{
			// Other request types carry the task chosen by the last menu click or task click,
			// taken from getTaskObject.
			floatting.onResponceRetrive(request, result,getTaskObject());
			Utils.hideProgressDialog();
		}
		
	}

	@Override
	public void isComplete(TeamTaskBean bean) {
		// A completed swipe sends the bean's allocation ID, task ID and task type to the server
		// through TaskCallRequests.
		new TaskCallRequests(this,true).MarkAsCompletedUsingSwipe(bean.getTaskAllocationID(), bean.getTaskID(), bean.getTaskType());
	}

	@Override
	public void onDelete(String fileID) {
		floatting.onDelete(fileID);
	}

	@Override
	public void onPause() {
		super.onPause();
		instance.getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		tAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownload(String fileID, String filename) {
		// Only a non-empty file ID is forwarded to the popup helper.
		if(!(fileID.equalsIgnoreCase("")||fileID.equalsIgnoreCase(null)))
		floatting.onDownload(fileID,filename);
	}

	@Override
	public void onExpand(String notesName) {
		// ExpandNote may return null, and then nothing is shown; otherwise the popup is centred on
		// the window that holds emptyView.
		expandNotePopup=floatting.ExpandNote(notesName);
		if (expandNotePopup != null) {
			expandNotePopup.showAtLocation(emptyView, Gravity.CENTER,0,0);
		}
		
	}

	@Override
	public void onDownloadFile(String fileID, String filename) {
		floatting.onDownloadFile(fileID,filename);					
	}

	/**
	 * Positions are stored and also sent as extras with request code 0; the result returns through
	 * onActivityResult, which forwards it to floatting.
	 */
	@Override
	public void onTaskClick(int group, int child, Point mPoint) {
		
		childPos=child;
		groupPos=group;
		Log.i("Pos", "POS : "+groupPos+" : "+childPos);
		
		Intent intent=new Intent(getActivity(), TaskDetailActivity.class);
		intent.putExtra("child", childPos);
		intent.putExtra("group",group);
		intent.putExtra("from","MyTaskFragment");
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Copies the edited bean across the today and pending lists: every entry in the other list
	 * whose TaskAllocationID matches it, ignoring case, is replaced. For example, groupPos 2 with
	 * childPos 1 writes pending[1] over the today entries with that ID. Group 1 is not synced, and
	 * the adapter is refreshed in every case.
	 */
	@Override
	public void notifyDatasetChanged(){
		if(groupPos==0||groupPos==2){
			TeamTaskBean Obj;
			if(groupPos==0){
				Obj=app.myTaskArray.get(childPos);
				for (int i = 0; i < app.myPriviousPendingTaskArray.size(); i++) {
					TeamTaskBean bean=app.myPriviousPendingTaskArray.get(i);
					if(bean.getTaskAllocationID().equalsIgnoreCase(Obj.getTaskAllocationID())){
						app.myPriviousPendingTaskArray.set(i, Obj);
					}
				}
			}else{
				Obj=app.myPriviousPendingTaskArray.get(childPos);
				for (int i = 0; i < app.myTaskArray.size(); i++) {
					TeamTaskBean bean=app.myTaskArray.get(i);
					if(bean.getTaskAllocationID().equalsIgnoreCase(Obj.getTaskAllocationID())){
						app.myTaskArray.set(i, Obj);
					}
				}
			}	
		}
		tAdapter.notifyDataSetChanged();		
	}
	@Override
	public void onResume() {


			// A new FloattingForTask is built on every resume, replacing the previous one held in
			// floatting.
			floatting=new FloattingForTask(this, v);


		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		
		super.onResume();
	}

	/**
	 * If the popup is open, it is closed and the Home screen is launched; otherwise the whole back
	 * stack is popped, since a null name with POP_BACK_STACK_INCLUSIVE removes every entry.
	 */
	@Override
	public void onBackStackChanged() {
		

		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		Log.i("Tag","Tag : On Back Pressed");
		if(floatting.isOpen)
		{	
			floatting.closePopup();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else{
		
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		getActivity().getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);


		}
		
	}
	
	public void closePopup(){
		Log.i("Tag","Tag : ClosePopup method in Fragment");
		floatting.closePopup();		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		if (menu != null) {
			// Existing menu items are cleared, so only the refresh menu is inflated into the
			// action bar.
			menu.clear();
		}

		getActivity().getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + "My Task" + "</font>"));
		// Inflate the menu items for use in the action bar
		inflater.inflate(R.menu.menu_refresh, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			// Refresh builds a new popup helper and requests the task list again; the reply goes
			// to onResponceRetrive.
			case R.id.refresh:
				floatting = new FloattingForTask(this, v);				
				new TaskCallRequests(this, true).getEmployeeTask();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onNotesImageClick(int pos) {

	}

	@Override
	public void onFileImageClick(int pos) {

	}
}
