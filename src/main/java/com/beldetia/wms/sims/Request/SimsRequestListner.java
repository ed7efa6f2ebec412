/*
 * Callback receiving each SOAP result with its request type and email flag.
 */
package com.beldetia.wms.sims.Request;

import com.beldetia.wms.common_utils.Constant;

public interface SimsRequestListner {

    public void onResponceRetrive(Constant.REQUESTS requestURL, String response, boolean isEmail);
}
