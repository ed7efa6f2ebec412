/*
 * Sends a SOAP 1.1 call in the same way as AsyncSoapRequest, but chooses namespace and endpoint at
 * construction from AsyncSoapRequestActivty.runtype: "testing" selects the test host and any other
 * value the production host. Both values live in static fields that each new instance overwrites,
 * so all instances share the latest choice. Offline, the listener gets "No Internet Access!" under
 * defult at once. A thrown error gives "Request failed!" under defult; otherwise the reply string
 * comes back under the original request type.
 */
package com.beldetia.wms.common_utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class AsyncSoapRequest1 {

	String result = "";
	/**
	 * Static and reassigned by every constructor call, so a request in flight uses whatever values
	 * were set last.
	 */
	protected static String URL;
	protected static String NAMESPACE ;

	public boolean isShowProgress = false;
	SOAPRequestListner soapListner;
	Constant.REQUESTS request;
	Context ct;
	public AsyncSoapRequest1(Object frg, Map<String, String> params,Constant.REQUESTS request, boolean isShowProgress) {
		
		if (frg instanceof Fragment) {
			ct = ((Fragment) frg).getActivity();
		} else {
			ct = (Context) frg;
		}
		Log.i("In", "IN ASYNC TASK");
		this.request = request;
		this.isShowProgress = isShowProgress;
		soapListner = (SOAPRequestListner) frg;
		
		// runtype is read at construction, so changing it only affects requests built afterwards.
		if (AsyncSoapRequestActivty.runtype.equals("testing")) {
			NAMESPACE = "http://test.example/";
			URL = "http://test.example/mobileservice.asmx";
		} else {
			NAMESPACE = "https://api.example/";
			URL="https://api.example/mobileservice.asmx";
		}
		
		if (Utils.isNetAvailable(ct)||Utils.isWiFiAvailable(ct)) {
			new MyTask().execute(params);
		} else {
			soapListner.onResponceRetrive(Constant.REQUESTS.defult,"No Internet Access!");
		}

	}

	class MyTask extends AsyncTask<Map<String, String>, Void, String> {

		/**
		 * Non-null only when doInBackground threw. It routes onPostExecute to the failure
		 * callback.
		 */
		Exception failure;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {

			try {
				if(isShowProgress) Utils.showProgressDialog(ct);
				else Utils.hideProgressDialog();
				SoapObject request = new SoapObject(NAMESPACE, params[0].get("METHOD_NAME"));
				for (String key : params[0].keySet()) {
					// Logs each key with its value before adding it as a property.
					System.out.println(key + "  " + params[0].get(key));
					request.addProperty(key, params[0].get(key));
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				// Attaches the header built by Utils.getSoapHeader to every call.
				envelope.headerOut = new Element[] { Utils.getSoapHeader(ct) };
				envelope.dotNet = true;
				envelope.setOutputSoapObject(request);
				HttpTransportSE httpTransport = new HttpTransportSE(URL);
				httpTransport.call(params[0].get("SOAP_ACTION"), envelope);
				// A reply that isn't a simple value fails this cast and is recorded in failure.
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				Log.d("Response"," >doInBackground> "+response.toString());
				result = response.toString();

			} catch (Exception e) {
				failure = e;
				Log.e("Response", " >doInBackground> request failed", e);
			}
		
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (failure != null) {
				soapListner.onResponceRetrive(Constant.REQUESTS.defult, "Request failed!");
				return;
			}
			soapListner.onResponceRetrive(request, result);
		}
	}
}
