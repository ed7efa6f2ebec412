/*
 * Serializable pairing of a group with its company. CompanyID is an int while GroupID and the
 * names are Strings, all public with plain accessors.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class ProjectGroup implements Serializable{

    public String CompanyName;
    /**
     * Stored as an int here, whereas the user's company ID read in ProjectCallRequest is a String.
     */
    public int CompanyID;
    public String GroupID;
    public String GroupName;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String CompanyName) {
        this.CompanyName = CompanyName;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int CompanyID) {
        this.CompanyID = CompanyID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }
}
