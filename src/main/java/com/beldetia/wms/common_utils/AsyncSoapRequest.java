/*
 * Sends one SOAP 1.1 call on a background AsyncTask and hands the string reply to a listener. The
 * constructor takes the Context from a support Fragment's Activity or from the object itself, and
 * casts the same object to SOAPRequestListner. It starts the task at once if mobile data or Wi-Fi
 * is available, and otherwise calls back synchronously with "No Internet Access!" under
 * REQUESTS.defult. The parameter map supplies METHOD_NAME and SOAP_ACTION. Failures come back as
 * "Request failed!" under defult, so a listener must handle defult to see any error.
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

public class AsyncSoapRequest {   

    /**
     * METHOD_NAME holds the endpoint address given to the transport, while URL serves as the
     * namespace of the body object.
     */
    private static String METHOD_NAME = "https://api.example/mobileservice.asmx";
    private static String URL = "https://api.example/";
    /**
     * Starts as "", so a failed call returns an empty string, but onPostExecute replaces that with
     * the failure message.
     */
    private String result = "";
    private boolean isShowProgress;
    private SOAPRequestListner soapListner;
    private Constant.REQUESTS request;
    private Context ct;

    /**
     * frg must be a Fragment or a Context and must implement SOAPRequestListner, or a
     * ClassCastException is thrown here.
     */
    public AsyncSoapRequest(Object frg, Map<String, String> params,
            Constant.REQUESTS request, boolean show) {

        if (frg instanceof Fragment) {
            ct = ((Fragment) frg).getActivity();
        } else {
            ct = (Context) frg;
        }
        Log.i("In", "IN ASYNC TASK");
        this.request = request;
        isShowProgress = show;
        soapListner = (SOAPRequestListner) frg;

        if (Utils.isNetAvailable(ct) || Utils.isWiFiAvailable(ct)) {
            new MyTask().execute(params);
        } else {
            soapListner.onResponceRetrive(Constant.REQUESTS.defult, "No Internet Access!");
        }

    }

    class MyTask extends AsyncTask<Map<String, String>, Void, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {
            try {
                // Shows the progress dialog when the flag is set, otherwise hides any dialog
                // already open.
                if(isShowProgress) Utils.showProgressDialog(ct);
                else Utils.hideProgressDialog();
                SoapObject soapObj = new SoapObject(URL, params[0].get("METHOD_NAME"));
                // Every map entry, including METHOD_NAME and SOAP_ACTION themselves, is added as a
                // request property.
                for (String key : params[0].keySet()) {
                    System.out.println(key);
                    soapObj.addProperty(key, params[0].get(key));
                }
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                Element soap_header = Utils.getSoapHeader(ct);
                envelope.headerOut = new Element[]{soap_header};
                // dotNet makes ksoap2 encode the body the way ASP.NET web services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(soapObj);
                HttpTransportSE httpTransport = new HttpTransportSE(METHOD_NAME);
                httpTransport.call(params[0].get("SOAP_ACTION"), envelope);
                // Only a simple value is accepted. A complex reply fails this cast, is caught
                // below and sets failed.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                result = response.toString();
            } catch (Exception e) {
                Log.e("AsyncSoapRequest", "SOAP request failed", e);
                failed = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread, so listeners may touch views directly.
            if (failed) {
                soapListner.onResponceRetrive(Constant.REQUESTS.defult, "Request failed!");
                return;
            }
            soapListner.onResponceRetrive(request, result);
        }
    }
}
