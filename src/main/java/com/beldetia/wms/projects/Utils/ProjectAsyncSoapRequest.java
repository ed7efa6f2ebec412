/*
 * Sends one SOAP 1.1 call on a background task and hands the text result to a listener. The
 * constructor resolves a Context, records the request kind and progress flag, checks connectivity,
 * and either reports a no-internet message at once or starts MyTask with the parameter map. MyTask
 * builds the request from every map entry, adds a header from Utils and calls the service. Its
 * onPostExecute then passes the stored request kind and the response string, or null on failure,
 * to the listener.
 */
package com.beldetia.wms.projects.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;

import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class ProjectAsyncSoapRequest {


    Context ct;
    Constant.REQUESTS request;
    SOAPRequestListner soapListner;
    boolean isShowProgress = false;

    static String METHOD_NAME = "https://service.example/mobileservice.asmx";
    static String URL = "https://service.example/";

    /**
     * ctx must implement SOAPRequestListner, or the cast below throws ClassCastException; a
     * Fragment supplies its Activity as the Context.
     */
    public ProjectAsyncSoapRequest(Object ctx, Map<String, String> requestParams, Constant.REQUESTS req, boolean showProgress){

        if(ctx instanceof Fragment){
            this.ct = ((Fragment)ctx).getActivity();
        }
        else{
            this.ct = (Context)ctx;
        }
        this.request = req;
        this.isShowProgress = showProgress;
        soapListner = (SOAPRequestListner) ctx;

        if(!Utils.isNetAvailable(ct) && !Utils.isWiFiAvailable(ct)){
            // Reports through the listener synchronously, before the constructor returns, and uses
            // Constant.REQUESTS.defult rather than the caller's req.
            soapListner.onResponceRetrive(Constant.REQUESTS.defult, "No Internet Access!");
        }
        else {
            new MyTask().execute(requestParams);
        }

    }

    class MyTask extends AsyncTask<Map<String, String>, Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Map<String, String>... maps) {
            if(isShowProgress) {
                Utils.showProgressDialog(ct);
            }
            else {
                Utils.hideProgressDialog();
            }
            // The map must hold METHOD_NAME and SOAP_ACTION keys; every entry, those two included,
            // is added as a property.
            SoapObject request = new SoapObject(URL, maps[0].get("METHOD_NAME"));
            Iterator<String> itr = maps[0].keySet().iterator();

            while (itr.hasNext()) {
                String param = itr.next();
                System.out.println(param + "  " + maps[0].get(param));
                request.addProperty(param,maps[0].get(param));

            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.headerOut = new Element[1];
            envelope.headerOut[0] = Utils.getSoapHeader(ct);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(METHOD_NAME,Constant.TIME_OUT);
            try {
                androidHttpTransport.call(maps[0].get("SOAP_ACTION"), envelope);
                // A response that is not a SoapPrimitive, or any transport error, lands in the
                // catch and yields null.
                SoapPrimitive sp = (SoapPrimitive) envelope.getResponse();
                return sp.toString();
            } catch (Exception exception) {
                String d = exception.getMessage();
                Log.e("ProjectAsyncSoapRequest", "SOAP call failed: " + d, exception);
            }
            return null;



        }

        @Override
        protected void onPostExecute(String s) {
            // request here is the Constant.REQUESTS field, not the SoapObject local of
            // doInBackground.
            soapListner.onResponceRetrive(request, s);
        }
    }
}
