/*
 * Sends one SOAP 1.1 call per instance on a background AsyncTask and returns the response string
 * to the object passed as ctx, which must implement SOAPRequestListner. The constructor takes a
 * Context from ctx, using the activity when ctx is a Fragment, and then checks connectivity. With
 * a network it starts MyTask with the parameter map; without one it reports "No internet" at once.
 * MyTask builds the request from the map and posts it. onPostExecute then passes the result, or an
 * empty string on any exception, to onResponceRetrive with the request tag given here.
 */
package com.beldetia.wms.crm.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class CRMAsyncSoapRequest {
	/**
	 * Endpoint address passed to HttpTransportSE; URL below is used as the SOAP namespace of the
	 * request object.
	 */
	private static String METHOD_NAME="https://service.example/mobileservice.asmx";
	private static String URL="https://service.example/";
	
	private static String strResponse;
	private SOAPRequestListner soapListner;
	private Constant.REQUESTS request;
	private boolean isShowProgress=false;
	private Context ct;
	
	public CRMAsyncSoapRequest(Object ctx,Map<String,String>packet,Constant.REQUESTS request,boolean isShowProgress){

		if(ctx instanceof Fragment){
			ct=((Fragment) ctx).getActivity();
		}
		else{
			ct=(Context) ctx;
		}
		Log.i("In","IN ASYNC TASK");
		this.request=request;
		this.isShowProgress=isShowProgress;
		// Throws ClassCastException unless ctx implements SOAPRequestListner; in the Fragment case
		// the fragment itself is cast, not its activity.
		soapListner=(SOAPRequestListner)ctx;
		if(Utils.isNetAvailable(ct) || Utils.isWiFiAvailable(ct)){

			new MyTask().execute(packet);
		}
		else{
			// Without a network the listener is called synchronously from this constructor, tagged
			// Constant.REQUESTS.defult rather than the caller's request.
			soapListner.onResponceRetrive(Constant.REQUESTS.defult,"No internet");
		}

	}


	class MyTask extends AsyncTask<Map<String, String>,Void,String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map<String, String>... param) {
			try{
				if(isShowProgress){
					Utils.showProgressDialog(ct);
				}
				else{
					Utils.hideProgressDialog();
				}

				SoapObject so=new SoapObject(URL, param[0].get("METHOD_NAME"));
				// Every map entry, including the METHOD_NAME and SOAP_ACTION keys, is sent as a
				// request property.
				for(String s:param[0].keySet()){
					System.out.println(s+"  "+param[0].get(s));
					so.addProperty(s,param[0].get(s));
				}
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.headerOut=new Element[1];
				envelope.headerOut[0]=Utils.getSoapHeader(ct);
				envelope.dotNet=true;
				envelope.setOutputSoapObject(so);
				HttpTransportSE se = new HttpTransportSE(METHOD_NAME);
				se.call(param[0].get("SOAP_ACTION"), envelope);
				strResponse=((SoapPrimitive) envelope.getResponse()).toString();
			}
			catch(Exception e){
				e.getMessage();
				return "";
			}

			return strResponse;


		}

		@Override
		protected void onPostExecute(final String response){
			soapListner.onResponceRetrive(request,response);

		}

	}

}
