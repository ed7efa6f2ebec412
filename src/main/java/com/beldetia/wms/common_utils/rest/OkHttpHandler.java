/*
 * Sends one synchronous POST with OkHttp: makeServiceCall URL-encodes the first map's entries into
 * a query string appended to the URL, and doPostRequest posts the JSON body and returns the
 * response text. Every failure is rethrown as an IOException, so it must run off the main thread,
 * as AsyncRestRequest does from doInBackground.
 */
package com.beldetia.wms.common_utils.rest;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHandler {

	public String makeServiceCall(String url,
			ArrayList<Map<String, String>> param, String json) throws IOException {
		String response = "";

		try {
			// Builds the "k=v&k2=v2" query string from the map's entries, each value URL-encoded
			StringBuilder jsonParam = new StringBuilder();
			// Only the first map in the list is read; any others are ignored.
			for (Map.Entry<String, String> entry : param.get(0).entrySet()) {
				jsonParam.append(jsonParam.length() == 0 ? "" : "&").append(entry.getKey()).append("=")
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			Log.d("Url", url + jsonParam);
			// The callers' paths already end in "?", so the encoded pairs are appended with no
			// separator, giving e.g. ".../CRM/osd/?a=x".
			response = doPostRequest(url + jsonParam, json);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		return response;
	}

	private String doPostRequest(String url, String json) throws IOException {
		String resultJSON = "";

		try {
			OkHttpClient client = new OkHttpClient();

			MediaType mediaType = MediaType
					.parse("application/json; charset=utf-8");
			// The body is sent even when json is "", as an empty application/json payload.
			RequestBody body = RequestBody.create(mediaType, json);
			Request request = new Request.Builder().url(url).post(body)
					.addHeader("cache-control", "no-cache")
					.addHeader("postman-token",
							"POSTMAN_TOKEN_PLACEHOLDER").build();

			Response response = client.newCall(request).execute();

			// The body text is returned whatever the HTTP status, so error pages reach the
			// listener as ordinary results.
			resultJSON = response.body().string();

		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}

		return resultJSON;
	}

}
