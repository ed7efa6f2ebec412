/*
 * Runs one REST call as soon as it is constructed: the constructor takes the context from a
 * Fragment or Context, checks connectivity and starts the task. doInBackground posts through
 * OkHttpHandler to RestConstant.URL plus the method path, and onPostExecute hands the result to
 * the listener on the main thread. The object passed in must also implement RestRequestListner.
 */
package com.beldetia.wms.common_utils.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Utils;

import java.util.ArrayList;
import java.util.Map;

public class AsyncRestRequest extends AsyncTask<Map<String, String>, Void, String> 
{
	
	String MethodName;
	String json;
	Context context;
	RestConstant.REQUESTS request;
	RestRequestListner restListner;
	Exception error;
	
	public AsyncRestRequest(Object obj, String methodName, Map<String, String> param ,String json, RestConstant.REQUESTS request, boolean isShow) {

		try {

			if (obj instanceof Fragment) {
				Fragment fragment = (Fragment) obj;
				context = fragment.getActivity();
			} else {
				// If obj is neither a Fragment nor a Context, or doesn't implement the listener,
				// the cast throws, the catch below absorbs it and no request is made.
				context = (Context) obj;
			}

			restListner = (RestRequestListner) obj;
			MethodName = methodName;
			this.json = json;
			this.request = request;

			if (isShow)
				Utils.showProgressDialog(context);

			if (Utils.isNetworkAvailable(context)) {
				execute(param);
			} else {
				// When offline, the listener is called synchronously with defult and a message,
				// and the task never runs.
				restListner.onResponseRetrives(RestConstant.REQUESTS.defult, "No Internet Access");
			}

		} catch (Exception ignored) {
			ignored.getMessage();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Map<String, String>... maps) {

		String responseJSON = "";

		try {
			ArrayList<Map<String, String>> param = new ArrayList<>();
			param.clear();
			param.add(maps[0]);

			OkHttpHandler okHttpHandler = new OkHttpHandler();

			responseJSON = okHttpHandler.makeServiceCall(RestConstant.URL + MethodName, param, json);

			System.out.println("URL >> "+ RestConstant.URL + MethodName);

		} catch (Exception e) {
			error = e;
		} finally {
			// Returning from finally yields "" after a failure; the error field is what tells
			// onPostExecute to report the exception text under defult instead.
			return responseJSON;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (error != null) {
			restListner.onResponseRetrives(RestConstant.REQUESTS.defult, error.toString());
			return;
		}
		restListner.onResponseRetrives(request, result);
	}
}
