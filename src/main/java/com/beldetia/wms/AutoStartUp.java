/*
 * Runs as a started service that, if Wi-Fi or another connected network is present when it is
 * created, schedules one re-login a minute later. The login uses the email and password saved in
 * the "task_prefrence" preferences, and only runs when the "isLogin" flag is true and both values
 * are non-empty. The service passes itself to CallRequests as the listener. onResponceRetrive
 * handles a getLogin reply by parsing the JSON array and storing the user, the type and the page
 * rights on the App singleton. With no network at creation nothing is scheduled, and nothing
 * retries later.
 */
package com.beldetia.wms;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.beldetia.wms.common_utils.CallRequests;
import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.JsonParserUniversal;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;
import com.beldetia.wms.models.User;

import org.json.JSONArray;

public class AutoStartUp extends Service implements SOAPRequestListner {
		/**
		 * Holds the service itself so the anonymous Runnable below can pass it, since `this`
		 * inside the Runnable would be the Runnable.
		 */
		AutoStartUp instance;
		/**
		 * shared and mHandler are only assigned when a network was found in onCreate.
		 */
		SharedPreferences shared;
		Handler mHandler;
		JsonParserUniversal parser;
		App app;

		@Override
		public IBinder onBind(Intent intent) {
			// Returning null refuses binding, so the service can only be started, not bound.
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			instance = this;
			app = App.getInstance();
			parser = new JsonParserUniversal();
			// The network is checked once, at creation, not when the delayed login actually runs.
			if (Utils.checkWifiConnection(instance) || isNetworkAvailable()) {
				shared = getSharedPreferences("task_prefrence", MODE_PRIVATE);
				mHandler = new Handler();
				// Logs in again with the saved credentials after a delay
				Runnable mRunnable = new Runnable() {

					@Override
					public void run() {
						if (shared.contains("isLogin")
								&& shared.getBoolean("isLogin", false)) {
							String loginid = shared.getString("email", "");
							String password = shared.getString("pass", "");
							
							if (!loginid.equals("") && !password.equals("")) {
								new CallRequests(instance)
										.getLogin(loginid, password);
							}
						}
					}
				};
				// 60000 ms is one minute. The Handler was built on the thread running onCreate, so
				// run() executes on that thread's Looper.
				mHandler.postDelayed(mRunnable,60000);
			}
			
		}

		/**
		 * Returns false when there is no active network (getActiveNetworkInfo gives null) or when
		 * it exists but is not connected.
		 */
		boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
		}

		@Override
		public void onResponceRetrive(Constant.REQUESTS request, String result) {
			// Null or empty results are dropped without logging, and request types other than
			// getLogin fall to the empty default case.
			if (result!=null && !result.equalsIgnoreCase("")) {
				Log.i("RESULT", result);
				switch (request) {
				case getLogin:
					try {

						JSONArray jArray = new JSONArray(result);
						Log.i("TAG", "Size of Array is" + jArray.length());
						// Expects element 0 to carry Result, element 1 the user fields and Type,
						// and element 3 PageRights. Element 2 is not read. Any other Result text
						// leaves App unchanged.
						if (jArray.getJSONObject(0).getString("Result")
								.equalsIgnoreCase("Login Successful")) {
							User user = new User();
							app.setMainUser((User) parser.parseJson(jArray
									.getJSONObject(1), user));
							String pageRights = String.valueOf(jArray
									.getJSONObject(3).getString("PageRights"));
							String type = String.valueOf(jArray
									.getJSONObject(1).getString("Type"));
							app.setType(type);
							app.setpageRights(pageRights);
							
						}
					} catch (Exception e) {
						e.getMessage();
						// A missing index or key, or a reply that isn't a JSON array, lands here
						// and is sent on as an exception log with its message and stack trace.
						new CallRequests(this).setExceptionLog(e.getMessage(),
								Log.getStackTraceString(e));

					}
					break;

				default:
					break;
				}
			}
		}

}
