/*
 * Sends one SOAP 1.1 request built from a map and delivers the response text to the caller, which
 * must implement SOAPRequestListner. The constructor resolves a Context, checks connectivity, and
 * either starts MyTask or reports "No internet" straight away. MyTask builds and sends the
 * envelope in the background. onPostExecute then calls the listener on the UI thread, passing
 * either the original request type or, after any exception, defult. strResponse is static, so
 * every instance shares it, and it holds the last successful response.
 */
package com.beldetia.wms.file_repository.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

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

public class FileSoapRequest {

    /**
     * URL serves as the SOAP namespace, and METHOD_NAME serves as the endpoint address given to
     * HttpTransportSE. The operation name for each call comes from the request map instead.
     */
    static String strResponse, URL = "https://service.example/", METHOD_NAME = "https://service.example/mobileservice.asmx";

    Context context;
    Constant.REQUESTS request;
    SOAPRequestListner soapListner;
    boolean isShowProgress;

    public FileSoapRequest(Object from, Map<String, String> mapRequests, Constant.REQUESTS request,boolean isShowProgress) {

        // For a Fragment, the hosting Activity supplies the Context.
        if (from instanceof Fragment)
            this.context = ((Fragment) from).getActivity();
        else
            this.context = (Context) from;

        this.request = request;
        this.isShowProgress = isShowProgress;
        // The same caller object is cast to the listener. A Fragment or Context that does not
        // implement SOAPRequestListner therefore fails here with ClassCastException.
        this.soapListner = (SOAPRequestListner) from;

        // Either mobile data or WiFi is enough to go ahead. With neither, the listener hears about
        // it synchronously, before the constructor returns.
        if (Utils.isNetAvailable(context) || Utils.isWiFiAvailable(context))
            new MyTask().execute(mapRequests);
        else
            soapListner.onResponceRetrive(Constant.REQUESTS.defult, "No internet");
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
                if(isShowProgress){
                    Utils.showProgressDialog(context);
                }else{
                    Utils.hideProgressDialog();
                }
                SoapObject request = new SoapObject(URL, params[0].get("METHOD_NAME"));

                // Every map entry becomes a request property, including the SOAP_ACTION and
                // METHOD_NAME entries.
                for (String Key : params[0].keySet()) {
                    System.out.println(Key + "  " + params[0].get(Key));
                    request.addProperty(Key, params[0].get(Key));
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);

                // The header built by Utils is the only outgoing header on the envelope.
                Element header = Utils.getSoapHeader(context);
                envelope.headerOut = new Element[]{header};

                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(METHOD_NAME);

                androidHttpTransport.call(params[0].get("SOAP_ACTION"), envelope);

                // The response must be a SoapPrimitive. Any other type throws, and the catch reports
                // the error to the listener under the "defult" request.
                SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();

                strResponse = resultString.toString();

                return strResponse;

            } catch (Exception e) {
                // onPostExecute reads failed after this method returns, to choose the request
                // type. In that case the returned text is the exception's description rather than
                // a response.
                failed = true;
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (failed)
                soapListner.onResponceRetrive(Constant.REQUESTS.defult, s);
            else
                soapListner.onResponceRetrive(request, s);

        }
    }

}
