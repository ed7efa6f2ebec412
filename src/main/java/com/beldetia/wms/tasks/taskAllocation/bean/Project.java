package com.beldetia.wms.tasks.taskAllocation.bean;

/**
 * A project offered for task allocation, filled from the JSON keys ProjectID, ClientID and
 * ProjectName; isSelected marks it as picked in the Projects tab.
 */
public class Project {
    public String ProjectID;
    public String ClientID;
    public String ProjectName;
    public boolean isSelected = false;

    public String getProjectID() {
        return ProjectID;
    }

    public String getClientID() {
        return ClientID;
    }

    public String getProjectName() {
        return ProjectName;
    }
}
