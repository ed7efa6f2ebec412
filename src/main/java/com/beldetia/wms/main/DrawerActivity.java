/*
 * Runs the app's main screen: a sliding side menu holding MenuFragment and a container into which
 * screen fragments are stacked. On creation it restores the saved user, opens settings or a
 * notification's target screen based on intent extras, and then either starts GCM registration
 * when no registration id is stored or goes straight to the Play Store version check. When a
 * non-empty registerDevice response reaches onResponceRetrive, the same version check runs. Title
 * refresh, result forwarding and back handling all pick the fragment whose index in getFragments
 * equals the back stack entry count.
 */
package com.beldetia.wms.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.beldetia.wms.R;
import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.MyGcmRegistrationService;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.common_utils.location.GPSTracker;
import com.beldetia.wms.crm.call.fragments.CRMCallSearchFragment;
import com.beldetia.wms.crm.call.fragments.CRMFollowUpCallFragment;
import com.beldetia.wms.models.User;
import com.beldetia.wms.tasks.TaskDashboardFragment;
import com.beldetia.wms.tasks.fragments.DepartmentTaskFragment;
import com.beldetia.wms.tasks.fragments.MyTaskFragment;
import com.beldetia.wms.tasks.fragments.ReviewTaskFragment;
import com.beldetia.wms.tasks.fragments.TeamWorkingTaskFragment;
import com.beldetia.wms.tasks.fragments.ViewTaskFragment;
import com.beldetia.wms.tasks.listners.NotesActionListner;

import org.jsoup.Jsoup;

public class DrawerActivity extends SlidingFragmentActivity implements
		NotesActionListner, SOAPRequestListner {

	/**
	 * Set in onCreate and read by registerDevice and registerDeviceToBeldeTia, so it holds the most
	 * recently created DrawerActivity.
	 */
	public static DrawerActivity instance;
	App app;
	/**
	 * Preferences named "task_prefrence", which hold the user as JSON under "user" and the GCM
	 * registration id.
	 */
	SharedPreferences pref;
	User user;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Static and set in onCreate from the preferences file named after the package.
	 */
	public static SharedPreferences sharedPref;
	/**
	 * An empty value means no registration id is stored yet, which makes onCreate start
	 * registration.
	 */
	String GcmRegId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawer);

		// Any failure while restoring the user is swallowed, so the rest of onCreate still builds
		// the screen.
		try {
			
			app = App.getInstance();

			pref = getSharedPreferences("task_prefrence", Context.MODE_PRIVATE);
			// A missing "user" entry hands an empty string to Gson.
			user = new Gson().fromJson(pref.getString("user", ""), User.class);
			app.setMainUser(user);

			// If any of the three profile values is still empty, getSetValues is called to fill
			// them.
			if (App.Name.equalsIgnoreCase("")
					|| App.DesignationName.equalsIgnoreCase("")
					|| App.UserProfilePic.equalsIgnoreCase("")) {
				app.getSetValues();
			}
			
		} catch (Exception e) {
			e.getMessage();
		}
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setIcon(R.mipmap.menu);
  
		getActionBar().setTitle("");

		// The "from" extra defaults to 0. Because tag is static, it keeps the value of the last
		// created instance, and a value of 2 also stops onActivityResult and onDownload from
		// forwarding anything.
		tag = getIntent().getIntExtra("from",0);

		if (tag == 2) {
			Fragment fr = SettingsFragment.newInstance();
			transactionFragmentsWithoutToogle(fr, R.id.container);
		}

		GPSTracker gps = new GPSTracker(this);
		// Must be set before registerDevice, which passes instance to the network checks.
		instance = this;
		sharedPref = getSharedPreferences(getApplication().getPackageName(), 0);
		GcmRegId = pref.getString(Constant.GCM_ID,"");
		// No stored id leads to registration; with an id already stored, only the version check
		// runs.
		if (GcmRegId.equalsIgnoreCase("")) {
			registerDevice();
		} else {
			new GetVersionCode().execute();
		}
		// The menu is attached and toggled before the sliding menu's shadow, offset and fade are
		// configured.
		setBehindView();
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		// Full-screen touch mode lets a swipe anywhere above the content open the menu.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	}

	/**
	 * The passed title is replaced by the registry title for the fragment at the index equal to
	 * the back stack entry count.
	 */
	public void setActionBarTitle(String title) {
		Fragment fr = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount());
		title = App.fragmentRegister.getTitle(fr);
		getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">"
				+ title + "</font>"));
	}

	public void registerDevice(){
		// Registration is attempted only when mobile data or Wi-Fi is reported, and only on a
		// device that passes checkPlayServices.
		if (Utils.isNetAvailable(instance)
				|| Utils.isWiFiAvailable(instance)){
			// check if Device compitable for google service
			if (checkPlayServices()) {
					//register device to GCM

					Intent intent = new Intent(DrawerActivity.this, MyGcmRegistrationService.class);
					startService(intent);
			}
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		// Any result other than SUCCESS returns false. A resolvable error shows the Play Services
		// dialog with PLAY_SERVICES_RESOLUTION_REQUEST as its request code, and an unresolvable
		// one finishes this activity.
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {
				googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i("GCM ::", "GCM This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	static int tag;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Fragment", "Data Result Code 1");
		// Results are forwarded first to the visible child tagged "0", treated as a
		// MyTaskFragment, and otherwise to the container fragment itself. Any exception, including
		// a failed cast, is logged locally and passed to CallRequests.setExceptionLog.
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container);
		try {
			if (tag != 2 && fr != null && fr.isVisible()) {
				Log.i("Fragment", "Data Result Code "+ fr.getClass().getSimpleName());
				MyTaskFragment frag = (MyTaskFragment) fr
						.getChildFragmentManager().findFragmentByTag("0");

				if (frag != null && frag.isVisible()) {
					Log.i("Fragment", "Data Result Code 3");
					frag.onActivityResult(requestCode, resultCode, data);

				} else {
					Log.i("Fragment", "Data Result Code 3 else ");
					fr.onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			e.getMessage();
			new CallRequests(this).setExceptionLog(e.getMessage(), Log.getStackTraceString(e));
		}
	}

	public void openAlert() {

		AlertDialog alertDialog = new AlertDialog.Builder(
				this).setTitle("New Version Available")
				.setMessage("Do you want to update new version of BeldeTia WMS application")
				.setIcon(R.drawable.logo)
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
						try {
							// The market URI opens the store app. If no activity handles it,
							// ActivityNotFoundException falls back to the store web page.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
						}
					}

				})
				.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		Log.i("TAG", "TAG : Open Alert Dialog Box: ");
		alertDialog.show();
	}
	
	private void setBehindView() {

		// Each branch adds MenuFragment to the behind view and then toggles the menu. The flag
		// passed to newInstance is true only when the intent carries "isFromNotification".
		setBehindContentView(R.layout.menu_slide);
		if (getIntent() != null) {

			if (getIntent().hasExtra("isFromNotification")) {
				FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
				Fragment mFrag = MenuFragment.newInstance(true);
				t.add(R.id.menu_slide, mFrag);
				t.commit();
				toggle();

				// hasExtra checks only that the key is present, so a present but false value adds
				// the menu and opens no screen.
				if (getIntent().getBooleanExtra("isFromNotification", false)) {
					// A switch on a String throws on null, so "type" must be present when the flag
					// is true. Types "2", "3" and "5" all open ReviewTaskFragment, and any
					// unlisted value, for example "9", opens TaskDashboardFragment.
					switch (getIntent().getStringExtra("type")) {
					case "0":
						transactionFragmentsWithoutToogle(
								ViewTaskFragment.newInstance(), R.id.container);
						break;
					case "1":
						transactionFragmentsWithoutToogle(
								CRMCallSearchFragment.newInstance("", "", false), R.id.container);
						break;
					case "2":
						transactionFragmentsWithoutToogle(
								ReviewTaskFragment.newInstance(), R.id.container);
						break;
					case "3":
						transactionFragmentsWithoutToogle(
								ReviewTaskFragment.newInstance(), R.id.container);
						break;
					case "4":
						transactionFragmentsWithoutToogle(
								TeamWorkingTaskFragment.newInstance(),
								R.id.container);
						break;
					case "5":
						transactionFragmentsWithoutToogle(
								ReviewTaskFragment.newInstance(), R.id.container);
						break;
					case "6":
						transactionFragmentsWithoutToogle(
								CRMFollowUpCallFragment.newInstance(),
								R.id.container);
						break;
					case "7":
						transactionFragmentsWithoutToogle(
								DepartmentTaskFragment.newInstance(),
								R.id.container);
						break;
					case "11":
						transactionFragmentsWithoutToogle(
								SettingsFragment.newInstance(), R.id.container);
						break;
					default:
						transactionFragmentsWithoutToogle(
								TaskDashboardFragment.newInstance(),
								R.id.container);
						break;
					}
				}
			} else {
				FragmentTransaction t = this.getSupportFragmentManager()
						.beginTransaction();
				Fragment mFrag = MenuFragment.newInstance(false);
				t.add(R.id.menu_slide, mFrag);
				t.commit();
				toggle();
			}
		} else {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			Fragment mFrag = MenuFragment.newInstance(false);
			t.add(R.id.menu_slide, mFrag);
			t.commit();
			toggle();
		}
	}
	
	/**
	 * Runs a background fetch of the Play Store page and compares the listed version with
	 * currentVersion on the main thread.
	 */
	public class GetVersionCode extends AsyncTask<Void, String, String> {

		public String currentVersion;

		public GetVersionCode() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Compared part by part as numbers, so "1.6" against "1.7" or "1.10" opens the update
			// dialog.
			currentVersion = "1.6";
		}

		@Override
		protected String doInBackground(Void... voids) {
			String newVersion = null;
			try {
				// Reads the own text of the first softwareVersion element, waiting at most 30
				// seconds. A missing element makes first() return null, so ownText throws, the
				// exception is caught, and null is returned.
				newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
						.timeout(30000)
						.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com")
						.get()
						.select("div[itemprop=softwareVersion]")
						.first()
						.ownText();
			} catch (Exception e) {
				e.getMessage();
				Log.i("TAG", "TAG : Online Version : "+newVersion);
			}
			return newVersion;
		}

		@Override
		protected void onPostExecute(String onlineVersion) {
			super.onPostExecute(onlineVersion);
			Log.i("TAG", "TAG : Online Version : "+onlineVersion);
			if (onlineVersion != null && !onlineVersion.isEmpty()) {
				// Parts are compared in order, and a missing part counts as 0. For example,
				// current 1.6 against online 1.6.1 compares 1=1, 6=6, then 0<1, and opens the
				// alert, while 1.6 against 1.6.0 never differs and opens nothing. The loop stops
				// at the first differing part, so a higher current version also opens nothing.
				String[] current = currentVersion.split("\\."), online = onlineVersion.trim().split("\\.");
				try {
					for (int i = 0; i < Math.max(current.length, online.length); i++) {
						int part = i < current.length ? Integer.parseInt(current[i]) : 0;
						int onlinePart = i < online.length ? Integer.parseInt(online[i]) : 0;
						if (part != onlinePart) {
							if (part < onlinePart) {
								//show dialog
								Log.i("TAG", "TAG : Open Alert : "+onlineVersion);
								openAlert();
							}
							break;
						}
					}
				} catch (NumberFormatException e) {
					// A version that is not all numbers, such as "Varies with device", opens nothing.
					e.getMessage();
				}
			}
			Log.d("TAG", "TAG : Current Version" + currentVersion
					+ "  : playstore version " + onlineVersion);
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The home icon, enabled in onCreate, toggles the sliding menu.
		if (item.getItemId() == android.R.id.home) {
			toggle();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends the GCM registration id to the BeldeTia server.
	 */
	public static void registerDeviceToBeldeTia(String result) {
			// Relies on the static instance, so a DrawerActivity must already have run onCreate.
			new CallRequests(instance).UpdateDeviceGCMRegister(result);
	}

	/**
	 * Adds rather than replaces, so earlier fragments stay in the container underneath. Pushes a
	 * back stack entry named by the class's simple name, then toggles the menu.
	 */
	public void transactionFragments(Fragment fr, int containerId) {
		try {
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.add(containerId, fr);
		t.addToBackStack(fr.getClass().getSimpleName());
		t.commit();
		toggle();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Same as transactionFragments but leaves the menu state unchanged.
	 */
	public void transactionFragmentsWithoutToogle(Fragment fr, int containerId) {
		try {
			FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
			t.add(containerId, fr);
			t.addToBackStack(fr.getClass().getSimpleName());
			t.commit();
		} catch (Exception e) {
			e.getMessage();
		}
		
	}

	/**
	 * Sets the action bar title from the registry before committing, and has no exception guard.
	 */
	public void transactionFragmentsFromDash(Fragment fr, int containerId) {
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		t.add(containerId, fr);
		t.addToBackStack(fr.getClass().getSimpleName());
		String title = App.fragmentRegister.getTitle(fr);
		getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
		t.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Refreshes the title on every resume. Any exception, for example an index outside
			// getFragments, leaves the current title unchanged.
			Fragment fr = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount());
			String title = App.fragmentRegister.getTitle(fr);
			getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));
			setActionBarTitle(title);
			setTitle(title);
		} catch (Exception e) {}
	}

	@Override
	public void onExpand(String id) {
	}

	@Override
	public void onDelete(String id) {

	}

	@Override
	public void onDownload(String orderId, String type) {
		// Uses the same routing as onActivityResult, but the download goes only to a visible child
		// tagged "0" and is dropped otherwise.
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.container);
		try {
			if (tag != 2 && fr != null && fr.isVisible()) {
				Log.i("Fragment", "Data Result Code " + fr.getClass().getSimpleName());
				MyTaskFragment frag = (MyTaskFragment) fr.getChildFragmentManager().findFragmentByTag("0");

				if (frag != null && frag.isVisible()) {
					Log.i("Fragment", "Data Result Code 3");
					frag.onDownload(orderId, type);

				} else {
					Log.i("Fragment", "Data Result Code 3 else ");
				}
			}
		} catch (Exception e) {
			e.getMessage();
			new CallRequests(this).setExceptionLog(e.getMessage(), Log.getStackTraceString(e));
		}
	}

	@Override
	public void onResponceRetrive(Constant.REQUESTS requestId, String result) {
		try {
			// Only a non-empty registerDevice response triggers the version check; all other
			// request ids are ignored.
			if (result != null && !result.isEmpty()) {
				switch (requestId) {
					case registerDevice:
						new GetVersionCode().execute();
						break;
					default:
						break;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Back button pops the fragment back stack and updates the title.
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back always returns true. With exactly one back stack entry nothing is popped, so the
		// activity stays open. The activity closes only through onBackPressed when no fragment is
		// found. Other keys, such as volume, go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				Fragment frs = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount());
				MyTaskFragment frs1 = (MyTaskFragment) frs.getChildFragmentManager().findFragmentByTag("0");
				TeamWorkingTaskFragment frs2 = (TeamWorkingTaskFragment) frs.getChildFragmentManager().findFragmentByTag("1");
				// With exactly one entry, nothing is popped and execution falls through to the
				// final return.
				if (fm.getBackStackEntryCount() != 1) {
					fm.popBackStack();
					Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
					Fragment f = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount());

					// After popping, the title follows the fragment now at the back stack count
					// index. A null there hands back handling to the default, which can close the
					// activity.
					if (f != null) {

						String title = App.fragmentRegister.getTitle(f);
						getActionBar().setTitle(Html.fromHtml("<font color=\"#FFFFFF\">" + title + "</font>"));

					}else{
						Log.i("Backstackentry", "" + fm.getBackStackEntryCount());
						super.onBackPressed();
					}

					return true;
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
