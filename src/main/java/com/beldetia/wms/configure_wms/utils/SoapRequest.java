/*
 * Runs one SOAP call per instance. The constructor resolves a Context, takes the caller as the
 * result listener and, if a network is up, starts MyTask with the parameter map. MyTask builds and
 * sends a SOAP 1.1 envelope off the main thread. It then passes the text reply, or a failure
 * notice, back to the listener along with the request's tag.
 */
package com.beldetia.wms.configure_wms.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.SOAPRequestListner;
import com.beldetia.wms.common_utils.Utils;

import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SoapRequest  {


    Constant.REQUESTS request;
    SOAPRequestListner soapListner;
    static String strResponse;
    boolean isShowProgress;

    static String URL = "https://workspace.example/";
    static String METHOD_NAME = URL + "mobileservice.asmx";

    Context ct;
    /**
     * For a Fragment the context is its activity, so the fragment should be attached. obj itself
     * must implement SOAPRequestListner, or the cast throws a ClassCastException.
     */
    public SoapRequest(Object obj, Map<String, String> propertyMap ,Constant.REQUESTS r, boolean isShowProgress){

        if(obj instanceof Fragment){
            ct = ((Fragment) obj).getActivity();
        }else{
            ct = (Context) obj;
        }

        request = r;
        this.isShowProgress = isShowProgress;

        soapListner = (SOAPRequestListner) obj;

        if (Utils.isNetAvailable(ct) || Utils.isWiFiAvailable(ct)){
            MyTask obj2 = new MyTask();
            obj2.execute(propertyMap);

        }else{
            // Without a connection the listener hears back at once, on the calling thread and
            // before the constructor returns, with REQUESTS.defult instead of the requested tag.
            soapListner.onResponceRetrive(Constant.REQUESTS.defult,"No internet");
        }

    }

    class MyTask extends AsyncTask<Map<String,String>, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Map<String, String>... inputMap) {
            try {


                if (isShowProgress){
                    Utils.showProgressDialog(ct);
                } else {
                    Utils.hideProgressDialog();
                }


                SoapObject request = new SoapObject(URL, inputMap[0].get("METHOD_NAME"));

                Set<String> keys = inputMap[0].keySet();
                // Every map entry becomes a request property, SOAP_ACTION and METHOD_NAME
                // included, in the map's own iteration order.
                for (String key : keys) {
                    System.out.println(key + "  " + inputMap[0].get(key));
                    request.addProperty(key, inputMap[0].get(key));
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

                Element[] header = new Element[1];
                header[0] = Utils.getSoapHeader(ct);
                envelope.headerOut = header;
                // dotNet makes ksoap2 encode the body the way .NET ASMX services expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(METHOD_NAME);
                androidHttpTransport.call(inputMap[0].get("SOAP_ACTION"), envelope);

                // The cast expects a simple value response. Any exception, whether a failed cast
                // or a network error, makes this return null.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                strResponse = response.toString();
                return strResponse;
            } catch (Exception e) {
                e.getMessage();
                Log.e("SoapRequest", "SOAP call failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread. Here request is the outer REQUESTS field, not the
            // SoapObject local to doInBackground, so listeners get the type they asked for with
            // the result, or REQUESTS.defult when the call failed.
            if (result == null) {
                soapListner.onResponceRetrive(Constant.REQUESTS.defult, "Request failed!");
                return;
            }
            soapListner.onResponceRetrive(request,result);
        }


    }
}
