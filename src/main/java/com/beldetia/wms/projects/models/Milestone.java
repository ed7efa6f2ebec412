/*
 * Serializable record of one project milestone. IDs, name, description and dates are Strings
 * stored as given, with no parsing or checks, while completion is an int. The fields are public,
 * so code may bypass the accessors.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class Milestone implements Serializable {

    public String ProjectID;
    public String ProjectMilestoneID;
    /**
     * An int, not a boolean, and no values are checked here, so any int can be stored.
     */
    public int IsCompleted;
    public String MilestoneName;
    public String MilestoneDescription;
    public String MilestoneStartDate;
    public String MilestoneEndDate;
    public String CompletedDate;

    public String getProjectID() {
        return ProjectID;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what writes the field. Without
     * it the setter would assign the parameter to itself and leave the field unchanged.
     */
    public void setProjectID(String ProjectID) {
        this.ProjectID = ProjectID;
    }

    public String getProjectMilestoneID() {
        return ProjectMilestoneID;
    }

    public void setProjectMilestoneID(String ProjectMilestoneID) {
        this.ProjectMilestoneID = ProjectMilestoneID;
    }

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int IsCompleted) {
        this.IsCompleted = IsCompleted;
    }

    public String getMilestoneName() {
        return MilestoneName;
    }

    public void setMilestoneName(String MilestoneName) {
        this.MilestoneName = MilestoneName;
    }

    public String getMilestoneDescription() {
        return MilestoneDescription;
    }

    public void setMilestoneDescription(String MilestoneDescription) {
        this.MilestoneDescription = MilestoneDescription;
    }

    public String getMilestoneStartDate() {
        return MilestoneStartDate;
    }

    public void setMilestoneStartDate(String MilestoneStartDate) {
        this.MilestoneStartDate = MilestoneStartDate;
    }

    public String getMilestoneEndDate() {
        return MilestoneEndDate;
    }

    public void setMilestoneEndDate(String MilestoneEndDate) {
        this.MilestoneEndDate = MilestoneEndDate;
    }

    public String getCompletedDate() {
        return CompletedDate;
    }

    public void setCompletedDate(String CompletedDate) {
        this.CompletedDate = CompletedDate;
    }
}
