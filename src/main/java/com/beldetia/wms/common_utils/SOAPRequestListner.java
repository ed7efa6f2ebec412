/*
 * Callback receiving a response string with the REQUESTS tag naming its call.
 */
package com.beldetia.wms.common_utils;

public interface SOAPRequestListner {
    public void onResponceRetrive(Constant.REQUESTS request, String json);
}
