/*
 * Runs one SOAP 1.1 call for a Context that implements SOAPRequestListner, choosing namespace and
 * endpoint from its own static runtype ("testing" gives the test host, anything else production).
 * It executes itself from the constructor when mobile data or Wi-Fi is available; otherwise it
 * reports "No Internet Access!" under defult. The transport uses Constant.TIME_OUT. A failed call
 * is marked by a null result and reported as "Request failed!" under defult.
 */
package com.beldetia.wms.common_utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AsyncSoapRequestActivty1 extends AsyncTask<Map<String, String>, Void, String> { 
	
	Constant.REQUESTS request;
    SOAPRequestListner soapListner;
	static String URL ;
	static String NAMESPACE ;
	/**
	 * Separate from AsyncSoapRequestActivty.runtype; only this field steers this class.
	 */
	public static String runtype="publishing";
	boolean isHeader = true;
	Context ct;
	
	public AsyncSoapRequestActivty1(Context ct,Map<String, String> params,Constant.REQUESTS request) {
		soapListner = (SOAPRequestListner) ct;
		this.request = request;
		this.ct=ct;
	
		// NAMESPACE and URL are static, so every construction resets them for all instances.
		if (runtype.equals("testing")) {
			NAMESPACE = "http://test.example/";
			URL = "http://test.example/mobileservice.asmx";
		} else {
			NAMESPACE = "https://api.example/";
			URL="https://api.example/mobileservice.asmx";
		}
		
		// A "header" entry of "1" is removed so it is not sent as a property, and isHeader is
		// cleared.
		if (params.containsKey("header")&&params.get("header").equalsIgnoreCase("1")) {
			params.remove("header");
			isHeader = false;
		}
    
		if (Utils.isNetAvailable(ct)||Utils.isWiFiAvailable(ct)) {			
			 this.execute(params);
        }
		else {
			soapListner.onResponceRetrive(Constant.REQUESTS.defult,"No Internet Access!");
		}	
    }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
		
    @Override
    protected String doInBackground(Map<String, String>... params) {
		        
       	String result="";
        // Set up the request object	
        SoapObject request = new SoapObject(NAMESPACE, params[0].get("METHOD_NAME"));
        for(String key: params[0].keySet()){
            // Logs each key and value before adding it as a property.
            System.out.println(key +"=>"+ params[0].get(key));
            request.addProperty(key, params[0].get(key));
        }
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The second argument is the transport timeout, in milliseconds, taken from
        // Constant.TIME_OUT.
        HttpTransportSE httpTransport = new HttpTransportSE(URL,Constant.TIME_OUT);
        try {
	           httpTransport.call(params[0].get("SOAP_ACTION"), envelope);
	           SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
	           result = sa.toString();
               
           } catch (Exception e) {
	           e.getMessage();
	           // Null marks failure, so an empty but successful reply ("") still goes to the
	           // listener under its own request type.
	           result = null;
        }
       
        return result;
       
    }
    @Override
    protected void onPostExecute(String result) {
    	// Runs on the UI thread and turns the null marker into the defult failure callback.
    	if (result == null) {
    		soapListner.onResponceRetrive(Constant.REQUESTS.defult, "Request failed!");
    		return;
    	}
    	soapListner.onResponceRetrive(request, result);
    }
	
}
