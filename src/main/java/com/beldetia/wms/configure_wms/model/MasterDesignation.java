package com.beldetia.wms.configure_wms.model;

/**
 * Holds one designation row. All fields are public strings with no default or validation, so
 * callers must expect null values.
 */
public class MasterDesignation {

    public String DesignationID;
    public String DesignationName;
    public String CreatedBy;


    /**
     * @return The DesignationID
     */
    public String getDesignationID() {
        return DesignationID;
    }

    /**
     * @param DesignationID The DesignationID
     */
    public void setDesignationID(String DesignationID) {
        this.DesignationID = DesignationID;
    }

    /**
     * @return The DesignationName
     */
    public String getDesignationName() {
        return DesignationName;
    }

    /**
     * @param DesignationName The DesignationName
     */
    public void setDesignationName(String DesignationName) {
        this.DesignationName = DesignationName;
    }


    /**
     * @return The CreatedBy
     */
    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * @param CreatedBy The CreatedBy
     */
    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }


}
