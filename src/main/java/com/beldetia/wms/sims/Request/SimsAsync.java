/*
 * Sends one SOAP 1.1 call on an AsyncTask and returns the response text to a SimsRequestListner.
 * The constructor turns a Fragment into its activity for use as the Context, checks for a network,
 * and then either starts MyTask or at once reports "No internet". MyTask builds the request from
 * the map, posts it to the service endpoint and hands the result, the request type and the email
 * flag to the listener in onPostExecute.
 */
package com.beldetia.wms.sims.Request;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.Utils;

import java.util.Map;
import java.util.Set;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SimsAsync {

    Context context;
    Constant.REQUESTS request;
    /**
     * Despite its name, this holds the endpoint address given to HttpTransportSE, while URL is the
     * SOAP namespace.
     */
    static String METHOD_NAME = "https://workspace.example/mobileservice.asmx";
    static String URL = "https://workspace.example/";
    SimsRequestListner simsRequestListner;
    boolean isShowProgress;
    /**
     * Static, so it holds the latest response text across all instances.
     */
    static String strResponse;
    static boolean isEmail;

    public SimsAsync(Object context, Map<String, String> methodValues,
                          Constant.REQUESTS request, boolean isShowProgress, boolean isEmail) {
        if (context instanceof Fragment) {
            this.context = ((Fragment) context).getActivity();
        } else {
            this.context = (Context) context;
        }
        Log.i("In", "IN ASYNC TASK");
        this.request = request;
        this.isShowProgress = isShowProgress;
        // The object passed in must itself implement SimsRequestListner, otherwise this cast
        // throws; for a Fragment it is the fragment, not its activity, that gets callbacks.
        this.simsRequestListner = (SimsRequestListner) context;
        // isEmail is static, so a newer SimsAsync overwrites it. Each task keeps the value
        // it was created with and passes that back in onPostExecute.
        SimsAsync.isEmail = isEmail;
        if (Utils.isNetAvailable(this.context)
                || Utils.isWiFiAvailable(this.context))
            new MyTask()
                    .execute(methodValues);
        else {
            // Reported inside the constructor, before it returns, with the defult request type
            // instead of the requested one.
            simsRequestListner.onResponceRetrive(Constant.REQUESTS.defult,
                    "No internet", isEmail);
        }
    }

    class MyTask extends AsyncTask<Map<String, String>, Void, String> {

        final boolean isEmail = SimsAsync.isEmail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Map<String, String>... params) {

            try {

                if (isShowProgress) {
                    Utils.showProgressDialog(context);
                } else {
                    Utils.hideProgressDialog();
                }

                // The operation name is read from the map's "METHOD_NAME" entry and qualified with
                // the URL namespace.
                SoapObject Request = new SoapObject(URL, params[0]
                        .get("METHOD_NAME"));

                Set<String> keys = params[0].keySet();
                // Every map entry, including SOAP_ACTION and METHOD_NAME, is added as a request
                // property, in the HashMap's iteration order.
                for (String key : keys) {

                    System.out.println(key + "  " + params[0].get(key));

                    Request.addProperty(key, params[0].get(key));
                }

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.headerOut = new Element[]{Utils
                        .getSoapHeader(context)};
                // Sets ksoap2's .NET mode for a .NET-style web service.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(Request);

                HttpTransportSE httpTransportSE = new HttpTransportSE(
                        METHOD_NAME);
                httpTransportSE.call(params[0].get("SOAP_ACTION"), envelope);
                // Expects a primitive response; any other shape throws here and ends in the catch.
                strResponse = (((SoapPrimitive) envelope.getResponse()))
                        .toString();

                return strResponse;

            } catch (Exception e) {
                e.getMessage();
            }
            // Any failure yields an empty string, so the listener always gets a non-null result.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            simsRequestListner.onResponceRetrive(request, result, isEmail);
        }
    }
}
