/*
 * Runs one SOAP 1.1 call for a Context that implements SOAPRequestListner, executing itself from
 * its constructor when mobile data or Wi-Fi is available. No SOAP header is attached. It also
 * holds the public static runtype that AsyncSoapRequest1 reads to pick its host. Errors during the
 * call leave the result as "" and deliver it under the original request type, not under defult.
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

public class AsyncSoapRequestActivty extends AsyncTask<Map<String, String>, Void, String> { 
	
	private Constant.REQUESTS request;
    private SOAPRequestListner soapListner;
    /**
     * AsyncSoapRequest1 reads this; "testing" switches that class to the test host, and this class
     * itself ignores it.
     */
    public static String runtype="publishing";
    private  static String URL = "https://api.example/";		
    private static String METHOD_NAME ="https://api.example/mobileservice.asmx";
	
	public AsyncSoapRequestActivty(Context ct,Map<String, String> params,Constant.REQUESTS request) {
		soapListner = (SOAPRequestListner) ct;
		this.request = request;                
		// A "header" entry equal to "1", compared without case, is removed so it is not sent as a
		// property. Other values stay in the map and are sent.
		if(params.containsKey("header")&&params.get("header").equalsIgnoreCase("1")) {
          params.remove("header");
        }
    
		if (Utils.isNetAvailable(ct)||Utils.isWiFiAvailable(ct)) {			
			 // Executed from the constructor, so each instance runs exactly once and must not be
			 // executed again by the caller.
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
        SoapObject request = new SoapObject(URL, params[0].get("METHOD_NAME"));
        for(String key: params[0].keySet()){
            System.out.println(key);
            request.addProperty(key, params[0].get(key));
        }
        
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(METHOD_NAME);
        try {
	           // Any network, SOAP fault or cast error is caught here, leaving result as "".
	           httpTransport.call(params[0].get("SOAP_ACTION"), envelope);
	           SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
	               result = sa.toString();
               
           } catch (Exception e) {
	           e.getMessage();
        }
       
        return result;
       
    }
    @Override
    protected void onPostExecute(String result) {
    	// The listener gets "" for a failed call, so it cannot tell a failure from an empty reply.
    	soapListner.onResponceRetrive(request, result);
    }
	
}
