/*
 * Holds the base URL prefixed to every method path and the enum that tags each request's response.
 */
package com.beldetia.wms.common_utils.rest;

public class RestConstant {

	public static String URL = "http://api.backend.example/";

	public enum REQUESTS{
		defult,
		owd,
		osd,
		dos,
		gwd,
		aod,
		CL,
		got,
		;
	}

}
