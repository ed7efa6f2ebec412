/*
 * Callback through which AsyncRestRequest reports a response or error text, tagged with its
 * request type.
 */
package com.beldetia.wms.common_utils.rest;

public interface RestRequestListner {
	public void onResponseRetrives(RestConstant.REQUESTS req, String result);
}
