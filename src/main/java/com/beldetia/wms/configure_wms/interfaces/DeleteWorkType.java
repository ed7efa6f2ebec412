package com.beldetia.wms.configure_wms.interfaces;

/**
 * use for communicate to fragments and activities
 */
public interface DeleteWorkType {
    /**
     * Implementers receive the work type id as a String, as passed in.
     */
    public void onWorkTypeDelete(String workTypeId);
}
