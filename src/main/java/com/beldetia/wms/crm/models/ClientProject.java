/*
 * Carries one project tied to a client as public String fields with direct accessors. It holds the
 * client reference; the project manager and the owner, each as a name, ID and image URL; and the
 * progress, status, type, description, date range and remarks. No field is parsed or checked, so
 * dates, completion and status stay as whatever text the caller supplied. The class supports Java
 * serialization.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class structure.
 * Changing its fields or non-private methods breaks reading of objects serialized before the
 * change.
 */
@SuppressWarnings("serial")
public class ClientProject implements Serializable {
    /**
     * ClientDetails is a String, not a ClientDetail object, so it holds whatever text the caller
     * set, and nothing here keeps it consistent with ClientID or ClientName.
     */
    public String ClientDetails;
    public String ClientID;
    public String ClientName;
    public String ProjectID;
    /**
     * ProjectManager, ProjectManagerID and ProjectManagerImgUrl are set independently, and so are
     * the three Owner fields. Changing an ID does not refresh the matching name or image URL.
     */
    public String ProjectManager;
    public String ProjectManagerID;
    public String ProjectManagerImgUrl;
    public String Owner;
    public String OwnerID;
    public String OwnerImgUrl;
    /**
     * Completed is text, not a number, so its meaning and any range check belong to whoever reads
     * it.
     */
    public String Completed;
    public String Status;
    public String ProjectName;
    public String StatusBy;
    public String ProjectType;
    public String Description;
    /**
     * StartDate and EndDate are plain strings with no ordering check; an EndDate earlier than
     * StartDate is stored as given.
     */
    public String StartDate;
    public String EndDate;
    public String Remarks;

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
}
