package com.beldetia.wms.configure_wms.model;

/**
 * Holds one department row with its manager. Every field is a public String with no default or
 * check, so any value may be null until set. The getters and setters add nothing beyond direct
 * field access.
 */
public class MasterDepartment {

    public String DepartmentID;
    public String ManagerID;
    public String DepartmentName;
    public String ManagerName;


    /**
     * @return The DepartmentID
     */
    public String getDepartmentID() {
        return DepartmentID;
    }

    /**
     * @param DepartmentID The DepartmentID
     */
    public void setDepartmentID(String DepartmentID) {
        this.DepartmentID = DepartmentID;
    }


    /**
     * @return The ManagerID
     */
    public String getManagerID() {
        return ManagerID;
    }

    /**
     * @param ManagerID The ManagerID
     */
    public void setManagerID(String ManagerID) {
        this.ManagerID = ManagerID;
    }

    /**
     * @return The DepartmentName
     */
    public String getDepartmentName() {
        return DepartmentName;
    }

    /**
     * @param DepartmentName The DepartmentName
     */
    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }


    /**
     * @return The ManagerName
     */
    public String getManagerName() {
        return ManagerName;
    }

    /**
     * @param ManagerName The ManagerName
     */
    public void setManagerName(String ManagerName) {
        this.ManagerName = ManagerName;
    }



}
