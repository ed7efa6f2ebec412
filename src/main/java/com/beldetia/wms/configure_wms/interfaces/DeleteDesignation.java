package com.beldetia.wms.configure_wms.interfaces;

/**
 * use for communicate to fragments and activities
 */
public interface DeleteDesignation {
    /**
     * Implementers receive the designation id as a String, as passed in.
     */
    public void onDesignationDelete(String DesignationId);
}
