package com.beldetia.wms.configure_wms.model;

/**
 * Holds one branch id and name. Both stay null until set, since nothing here assigns a default.
 */
public class MasterDepartmentBranch {

    public String BranchID;
    public String BranchName;



    /**
     * @return The BranchID
     */
    public String getBranchID() {
        return BranchID;
    }

    /**
     * @param BranchID The BranchID
     */
    public void setBranchID(String BranchID) {
        this.BranchID = BranchID;
    }

    /**
     * @return The BranchName
     */
    public String getBranchName() {
        return BranchName;
    }

    /**
     * @param BranchName The BranchName
     */
    public void setBranchName(String BranchName) {
        this.BranchName = BranchName;
    }








}
