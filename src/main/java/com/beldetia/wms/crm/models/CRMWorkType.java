/*
 * Work type entry with a numeric parent reference and a String ID and label.
 */
package com.beldetia.wms.crm.models;

public class CRMWorkType {
    /**
     * ParentID is an int, so an unset parent reads as 0 on a new instance, while WorkTypeID is a
     * String and starts as null.
     */
    public int ParentID;
    public String WorkTypeID;
    public String WorkType;

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public String getWorkTypeID() {
        return WorkTypeID;
    }

    public void setWorkTypeID(String workTypeID) {
        WorkTypeID = workTypeID;
    }

    public String getWorkType() {
        return WorkType;
    }

    public void setWorkType(String workType) {
        WorkType = workType;
    }
}
