/*
 * Builds the request maps for two SOAP calls and hands each one to FileSoapRequest, which performs
 * the call and reports the result. The constructor records whether the caller is a Fragment or a
 * Context and shows or hides the progress dialog. Each call method then sets METHOD_NAME and fills
 * a map with the action, the method name, short-keyed arguments, user data from the App instance
 * and the current GMT offset. It passes the original caller on, so that object must also be the
 * listener that receives the result.
 */
package com.beldetia.wms.file_repository.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Constant;
import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

public class FileCallRequest {

    private String URL = "https://service.example/";
    private String METHOD_NAME = "";
    private App app = App.getInstance();

    private boolean isFromFragment,isShowProgress;
    private Fragment fragment;
    private Context context;


    /**
     * Anything that is not a Fragment is cast to Context, so an object of any other type throws
     * ClassCastException here.
     */
    public FileCallRequest(Object from, boolean isShowProgress) {

        this.isShowProgress = isShowProgress;
        if (from instanceof Fragment)
        {
            fragment = (Fragment) from;
            isFromFragment = true;
        }
        else
        {
            context = (Context) from;
            isFromFragment = false;
        }

        if(isShowProgress){
            Utils.showProgressDialog(isFromFragment ? fragment.getContext() : context);
        }else{
            Utils.hideProgressDialog();
        }

    }

    public void FR(String ClientID,String ProjectID,String FolderID,String ParentID,
                          String Flag) {

        METHOD_NAME = "FR";
        Map mapRequest = new HashMap();
        // SOAP_ACTION is the URL field with the method name appended. FileSoapRequest uses it as
        // the action for the call, and it is also sent as an ordinary property.
        mapRequest.put("SOAP_ACTION", URL + METHOD_NAME);
        mapRequest.put("METHOD_NAME", METHOD_NAME);
        mapRequest.put("a",app.getMainUser().UserID);
        mapRequest.put("b", ClientID);
        mapRequest.put("c", ProjectID);
        mapRequest.put("d", FolderID);
        mapRequest.put("e",ParentID);
        mapRequest.put("f", Flag);
        // Concatenating with an empty string turns the offset into text, because FileSoapRequest
        // reads every map value as a String.
        mapRequest.put("offset", Utils.getCurrentOffsetInGMT()+"");

        // The FileSoapRequest constructor starts the call at once, so the new object does not need
        // to be kept.
        new FileSoapRequest(isFromFragment ? fragment : context, mapRequest, Constant.REQUESTS.FR,isShowProgress);
    }

    public void DownloadFRFile(String InternalName,String LogID) {

        METHOD_NAME = "DownloadFRFile";
        Map mapRequest = new HashMap();
        mapRequest.put("SOAP_ACTION", URL + METHOD_NAME);
        mapRequest.put("METHOD_NAME", METHOD_NAME);
        mapRequest.put("a", InternalName);
        mapRequest.put("b", app.getMainUser().getCompanyID());
        mapRequest.put("c", app.getMainUser().UserID);
        mapRequest.put("d", LogID);
        mapRequest.put("e", app.getMainUser().getCompanyCode());
        mapRequest.put("offset", Utils.getCurrentOffsetInGMT()+"");
        new FileSoapRequest(isFromFragment ? fragment : context, mapRequest, Constant.REQUESTS.DownloadFRFile,isShowProgress);
    }
}
