package com.beldetia.wms.configure_wms.model;

/**
 * Holds one work type row. IsBillable is kept as a String here, while InsertWorkType sends the
 * flag as "1" or "0". Nothing here converts or checks any field.
 */
public class MasterWorkType {

    public String WorkType;
    public String WorkTypeID;
    public String ParentId;
    public String IsBillable;


    /**
     * @return The WorkType
     */
    public String getWorkType() {
        return WorkType;
    }

    /**
     * @param WorkType The WorkType
     */
    public void setWorkType(String WorkType) {
        this.WorkType = WorkType;
    }

    /**
     * @return The WorkTypeID
     */
    public String getWorkTypeID() {
        return WorkTypeID;
    }

    /**
     * @param WorkTypeID The WorkTypeID
     */
    public void setWorkTypeID(String WorkTypeID) {
        this.WorkTypeID = WorkTypeID;
    }


    /**
     * @return The ParentId
     */
    public String getParentId() {
        return ParentId;
    }

    /**
     * @param ParentId The ParentId
     */
    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    /**
     * @return The IsBillable
     */
    public String getIsBillable() {
        return IsBillable;
    }

    /**
     * @param IsBillable The IsBillable
     */
    public void setIsBillable(String IsBillable) {
        this.IsBillable = IsBillable;
    }



}
