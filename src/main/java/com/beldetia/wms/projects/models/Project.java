/*
 * Serializable summary of a project. IDs, names, image URLs, dates, status, client fields and the
 * EditEnable value are all Strings stored as given. Each public field has a getter and setter that
 * read or write it directly, with no conversion or checks, so callers holding a Project may use
 * either.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class Project implements Serializable {
    public String ProjectID;
    public String ProjectName;
    public String ProjectManager;
    public String Owner;
    /**
     * Completed is a String here, unlike the int IsCompleted fields on Milestone, Planning and
     * ProjectDetail, so a check on it compares text.
     */
    public String Completed;
    public String OwnerImgUrl;
    /**
     * Status and StatusBy are free text, and nothing here ties them to a fixed set of values.
     */
    public String Status;
    public String StatusBy;
    public String Remarks;

    public String ProjectManagerImgUrl;
    public String ProjectManagerID;
    public String Description;

    public String ProjectType;
    public String StartDate;
    public String EndDate;

    public String ClientID;
    public String ClientName;
    /**
     * ClientDetails is a single String beside ClientID and ClientName, not a ProjectClientDetail
     * object.
     */
    public String ClientDetails;

    /**
     * A String, not a boolean, so code testing it compares its text; nothing here limits which
     * values it holds.
     */
    public String EditEnable;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getProjectManager() {
        return ProjectManager;
    }

    public void setProjectManager(String projectManager) {
        ProjectManager = projectManager;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getOwner() {
        return Owner;
    }

    public void setOwner(String owner) {
        Owner = owner;
    }

    public String getCompleted() {
        return Completed;
    }

    public void setCompleted(String completed) {
        Completed = completed;
    }

    public String getOwnerImgUrl() {
        return OwnerImgUrl;
    }

    public void setOwnerImgUrl(String ownerImgUrl) {
        OwnerImgUrl = ownerImgUrl;
    }

    /**
     * Reads OwnerID, which is declared further down. A field's position in the class body doesn't
     * matter to Java, so this getter works like the others.
     */
    public String getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(String ownerID) {
        OwnerID = ownerID;
    }

    public String getProjectManagerImgUrl() {
        return ProjectManagerImgUrl;
    }

    public void setProjectManagerImgUrl(String projectManagerImgUrl) {
        ProjectManagerImgUrl = projectManagerImgUrl;
    }

    public String getProjectManagerID() {
        return ProjectManagerID;
    }

    public void setProjectManagerID(String projectManagerID) {
        ProjectManagerID = projectManagerID;
    }

    /**
     * Declared among the methods rather than with the other fields, yet it is an ordinary instance
     * field. It starts as null like the rest and is serialized along with them.
     */
    public String OwnerID;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getProjectType() {
        return ProjectType;
    }

    public void setProjectType(String projectType) {
        ProjectType = projectType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getStatusBy() {
        return StatusBy;
    }

    public void setStatusBy(String statusBy) {
        StatusBy = statusBy;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getClientDetails() {
        return ClientDetails;
    }

    public void setClientDetails(String clientDetails) {
        ClientDetails = clientDetails;
    }

    public String getEditEnable() {
        return EditEnable;
    }

    public void setEditEnable(String editEnable) {
        EditEnable = editEnable;
    }
}
