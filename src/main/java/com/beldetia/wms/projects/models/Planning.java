/*
 * Serializable record of one planning entry, tying a planning ID to its project and milestone and
 * carrying its details, dates and creator name. Every field is public with a matching accessor
 * pair, and no setter validates or converts its input.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class Planning implements Serializable {
    public String ProjectPlanningID;
    public String ProjectID;
    public String ProjectName;
    public int IsCompleted;
    /**
     * MilestoneID is an int, while ProjectMileStone.ProjectMilestoneID and this class's other IDs
     * are Strings. Code linking a planning to a milestone therefore has to convert between the two
     * forms.
     */
    public int MilestoneID;

    public String Details;
    public String ExecutedDate;
    public String CreatedDate;
    public String CreatedName;
    public String MilestoneName;
    public String CompletedDate;

    public String getProjectPlanningID() {
        return ProjectPlanningID;
    }

    /**
     * The parameter names differ from the fields only in case, so the bare assignment reaches the
     * field without this.
     */
    public void setProjectPlanningID(String projectPlanningID) {
        ProjectPlanningID = projectPlanningID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    /**
     * Dates are plain Strings, returned exactly as stored, in whatever format they were set.
     */
    public String getExecutedDate() {
        return ExecutedDate;
    }

    public void setExecutedDate(String executedDate) {
        ExecutedDate = executedDate;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getMilestoneName() {
        return MilestoneName;
    }

    public void setMilestoneName(String milestoneName) {
        MilestoneName = milestoneName;
    }

    public String getCompletedDate() {
        return CompletedDate;
    }

    public void setCompletedDate(String completedDate) {
        CompletedDate = completedDate;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public int getMilestoneID() {
        return MilestoneID;
    }

    public void setMilestoneID(int milestoneID) {
        MilestoneID = milestoneID;
    }

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        IsCompleted = isCompleted;
    }
}
