/*
 * Builds the query parameters for each server operation and starts an AsyncRestRequest for its
 * "CRM/..." path. The response arrives at the Fragment or Context given to the constructor, which
 * must implement RestRequestListner, tagged with the matching REQUESTS constant. Company, user and
 * company-name values come from App.getInstance().getMainUser() at call time.
 */
package com.beldetia.wms.common_utils.rest;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.beldetia.wms.common_utils.Utils;
import com.beldetia.wms.main.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CallRequests {

	/**
	 * Only one of fragment and context is set; isFragment chooses which one each request receives
	 * as its owner.
	 */
	private boolean isShow, isFragment;
	private Context context;
	private Fragment fragment;
	private App app;


	public CallRequests (Object obj, boolean isShow) {

		if(obj instanceof Fragment){
			fragment = (Fragment) obj;
			isFragment = true;
		}
		else {
			context = (Context) obj;
			isFragment = false;
		}
		this.isShow = isShow;
		app = App.getInstance();
	}

	public void owd(String locationCode) {

		Map<String, String> param = new HashMap<>();
		param.put("a", locationCode);
		param.put("b", ""+ app.getMainUser().getCompanyID());
		// The path ends in "?" so OkHttpHandler can append "a=...&b=..." directly; HashMap does
		// not fix the order of the pairs.
		new AsyncRestRequest(isFragment ? fragment : context, "CRM/owd/?", param, "", RestConstant.REQUESTS.owd, isShow);
	}

	public void osd(String address) {
		Map<String, String> param = new HashMap<>();
		param.put("a", address);
		new AsyncRestRequest(isFragment ? fragment : context, "CRM/osd/?", param, "", RestConstant.REQUESTS.osd, isShow);
	}

	public void dos(String osd, String userID) {

		Map<String, String> param = new HashMap<>();
		param.put("a", osd);
		param.put("b", userID);
		new AsyncRestRequest(isFragment ? fragment : context, "CRM/dos/?", param, "", RestConstant.REQUESTS.dos, isShow);
	}

	public void gwd(String loc) {

		Map<String, String> param = new HashMap<>();
		param.put("a", "" + app.getMainUser().getCompanyID());
		param.put("b", loc);
		new AsyncRestRequest(isFragment ? fragment : context, "CRM/gwd/?", param, "", RestConstant.REQUESTS.gwd, isShow);
	}

	public void aod(String b, String c, String d, String e, String f, String g, String h, String i, String j, String k, String l, String imageBinaryList) {

		Map<String, String> param = new HashMap<>();
		// Keys "a" and "p" are always sent empty.
		param.put("a", "");
		param.put("b", b);
		param.put("c", c);
		param.put("d", d);
		param.put("e", e);
		param.put("f", f);
		param.put("g", g);
		param.put("h", h);
		param.put("i", i);
		param.put("j", j);
		param.put("k", k);
		param.put("l", l);
		param.put("m", "" + app.getMainUser().getCompanyID());
		param.put("n", "" + app.getMainUser().getUserID());
		// The time-zone offset travels under the key "offset" here, while CL sends it as "q".
		param.put("offset", "" + Utils.getCurrentOffsetInGMT());
		param.put("p", "");


		// The JSON body is app.mainObject's text rather than a parameter, so it has to be
		// populated before this call.
		new AsyncRestRequest(isFragment ? fragment : context, "CRM/aod/?", param, app.mainObject.toString(), RestConstant.REQUESTS.aod, isShow);

	}

	public void CL(String d, String e, String f, String g, String h, String i, String j, String k, String l, String m, String n, String o, String p, JSONObject obj) {
		Map<String, String> param = new HashMap<>();
		param.put("a", "" + app.getMainUser().getCompanyID());
		param.put("b", "" + app.getMainUser().getUserID());
		param.put("c", "" + app.getMainUser().getCompanyName());
		param.put("d", d);
		param.put("e", e);
		param.put("f", f);
		param.put("g", g);
		param.put("h", h);
		param.put("i", i);
		param.put("j", j);
		param.put("k", k);
		param.put("l", l);
		param.put("m", m);
		param.put("n", n);
		param.put("o", o);
		param.put("p", p);
		param.put("q", "" + Utils.getCurrentOffsetInGMT());
		param.put("r", "");

		new AsyncRestRequest(isFragment ? fragment : context, "CRM/CL/?", param, obj.toString(), RestConstant.REQUESTS.CL, isShow);
	}

	public void got(String divisionID) {

		Map<String, String> param = new HashMap<>();

		param.put("a", divisionID);
		// These four values are fixed for every call; only divisionID and the user ID vary.
		param.put("b", "Client");
		param.put("c", "40");
		param.put("d", "1");
		param.put("e", "1");
		param.put("f", "" + app.getMainUser().getUserID());
		param.put("offset", "" + Utils.getCurrentOffsetInGMT());

		// This path has no slash before "?", so the final URL is ".../CRM/got?a=...".
		new AsyncRestRequest(isFragment ? fragment : context, "CRM/got?", param, "", RestConstant.REQUESTS.got, isShow);
	}
}
