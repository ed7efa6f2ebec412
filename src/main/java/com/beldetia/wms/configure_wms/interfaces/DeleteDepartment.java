package com.beldetia.wms.configure_wms.interfaces;

/**
 * use for communicate to fragments and activities
 */
public interface DeleteDepartment {
    /**
     * Implementers receive the department id as a String, as passed in.
     */
    public void onDepartmentDelete(String DepartmentId);
}
