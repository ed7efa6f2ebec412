/*
 * Full record of one project. Names, description, manager, dates, remarks and status text are
 * Strings, while StatusID, ManagerID, IsCompleted and CreatedBy are ints. Each public field has a
 * getter and setter that pass the value through unchanged. Unlike most models here it does not
 * implement Serializable, so Java serialization of it throws NotSerializableException and it
 * cannot go where a Serializable is required.
 */
package com.beldetia.wms.projects.models;

public class ProjectDetail  {

    public String ProjectID;
    public String ProjectName;
    /**
     * StatusID is the numeric status and StatusName its text. The class keeps them separately, and
     * nothing keeps the two in agreement.
     */
    public int StatusID;
    public String Description;
    public String ProjectManager;
    public String ProjectManagerDesignation;
    /**
     * ManagerID is an int, while ProjectManagerID on Project is a String, so matching the two
     * records needs a conversion.
     */
    public int ManagerID;
    public String ProjectType;
    /**
     * CompletedDate and the other dates are Strings, stored in whatever format they arrive.
     */
    public String CompletedDate;
    public String ManagerImage;
    public String StartDate;
    public String EndDate;
    public String Remarks;
    public String UpdatedDate;
    public String CreatedName;
    public String StatusName;
    /**
     * IsCompleted is an int with no range check. CreatedBy is also an int, while CreatedName holds
     * a name as text.
     */
    public int IsCompleted;
    public int CreatedBy;

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getProjectManager() {
        return ProjectManager;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public String getProjectManagerDesignation() {
        return ProjectManagerDesignation;
    }

    public void setProjectManagerDesignation(String projectManagerDesignation) {
        ProjectManagerDesignation = projectManagerDesignation;
    }

    public int getManagerID() {
        return ManagerID;
    }

    public void setManagerID(int managerID) {
        ManagerID = managerID;
    }

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
    }

    public String getCompletedDate() {
        return CompletedDate;
    }

    public void setCompletedDate(String completedDate) {
        CompletedDate = completedDate;
    }

    public String getManagerImage() {
        return ManagerImage;
    }

    public void setManagerImage(String managerImage) {
        ManagerImage = managerImage;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        IsCompleted = isCompleted;
    }

    public int getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(int createdBy) {
        CreatedBy = createdBy;
    }

    public int getStatusID() {
        return StatusID;
    }

    public void setStatusID(int statusID) {
        StatusID = statusID;
    }
}
