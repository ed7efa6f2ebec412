/*
 * Holds one task record with mixed field types: strings for identifiers, text, names and dates,
 * and ints for flags, counts and two identifiers. Getters and setters read and write the public
 * fields with no checks. Some text fields start as empty strings while the rest start as null or
 * 0, so what a reader sees on an unset field depends on which field it is.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

public class TaskDetail implements Serializable {
    /**
     * TaskID, TaskSubject, TaskDetails, CreatedBy, ClientName, ProjectName, Name and ReviewedBy
     * start as empty strings, while the other String fields start as null. For example, on a new
     * object getTaskID() returns an empty string but getParentID() returns null.
     */
    public String TaskID = "";
    public String TaskAllocationID;
    public String ParentID;
    public String UserID;
    /**
     * Date, StartDate, EndDate, StartTime and EndTime are strings with no format enforced here.
     * Ordering or comparing them needs parsing by the caller.
     */
    public String Date;
    public String TaskSubject = "";
    public String TaskDetails = "";
    public String StartDate;
    public String EndDate;
    public String StartTime;
    public String EndTime;
    /**
     * IsActive, IsCompleted, IsShared, UnderReview, IsReviewed and ReviewOnCompletion are ints
     * that start at 0. An unset flag therefore cannot be told apart from one explicitly set to 0.
     * DepartmentTask declares several of the same names as Strings.
     */
    public int IsActive;
    public String FileName;
    public String Remarks;
    public int IsCompleted;
    public String TransferredBy;
    /**
     * TransferredByID and CreatedByID are ints, while TransferredToID, ReviewedByID, ClientID and
     * ProjectID are strings. Copying an identifier between them needs conversion, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    public int TransferredByID;
    public int CreatedByID;
    public String CreatedBy = "";
    public String TransferredTo;
    public String TransferredToID;
    public String ClientID;
    public String ProjectID;
    /**
     * ClientName and ProjectName sit beside ClientID and ProjectID, and nothing keeps each name in
     * step with its ID.
     */
    public String ClientName = "";
    public String ProjectName = "";
    public String Name = "";
    public int IsShared;
    /**
     * SharedCount is an int here but a String in DepartmentTask.
     */
    public int SharedCount;
    public int UnderReview;
    public int IsReviewed;
    public String ReviewedByID;
    public String ReviewedBy = "";
    public int ReviewOnCompletion;

    public String getTaskID() {
        return TaskID;
    }

    /**
     * Every setter stores what it is given, including null. Calling one with null replaces a
     * field's empty-string default, so that default only holds for fields never set.
     */
    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getTaskAllocationID() {
        return TaskAllocationID;
    }

    public void setTaskAllocationID(String taskAllocationID) {
        this.TaskAllocationID = taskAllocationID;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        this.ParentID = parentID;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getTaskSubject() {
        return TaskSubject;
    }

    public void setTaskSubject(String taskSubject) {
        this.TaskSubject = taskSubject;
    }

    public String getTaskDetails() {
        return TaskDetails;
    }

    public void setTaskDetails(String taskDetails) {
        this.TaskDetails = taskDetails;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        this.IsActive = isActive;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public int getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.IsCompleted = isCompleted;
    }

    public String getTransferredBy() {
        return TransferredBy;
    }

    public void setTransferredBy(String transferredBy) {
        this.TransferredBy = transferredBy;
    }

    /**
     * Returns 0 when the field was never set, the same value as an explicit 0.
     */
    public int getTransferredByID() {
        return TransferredByID;
    }

    public void setTransferredByID(int transferredByID) {
        this.TransferredByID = transferredByID;
    }

    public int getCreatedByID() {
        return CreatedByID;
    }

    public void setCreatedByID(int createdByID) {
        this.CreatedByID = createdByID;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getTransferredTo() {
        return TransferredTo;
    }

    public void setTransferredTo(String transferredTo) {
        this.TransferredTo = transferredTo;
    }

    public String getTransferredToID() {
        return TransferredToID;
    }

    public void setTransferredToID(String transferredToID) {
        this.TransferredToID = transferredToID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        this.ClientID = clientID;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        this.ProjectID = projectID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        this.ClientName = clientName;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        this.ProjectName = projectName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getIsShared() {
        return IsShared;
    }

    public void setIsShared(int isShared) {
        this.IsShared = isShared;
    }

    public int getSharedCount() {
        return SharedCount;
    }

    public void setSharedCount(int sharedCount) {
        this.SharedCount = sharedCount;
    }

    public int getUnderReview() {
        return UnderReview;
    }

    public void setUnderReview(int underReview) {
        this.UnderReview = underReview;
    }

    public int getIsReviewed() {
        return IsReviewed;
    }

    public void setIsReviewed(int isReviewed) {
        this.IsReviewed = isReviewed;
    }

    public String getReviewedByID() {
        return ReviewedByID;
    }

    public void setReviewedByID(String reviewedByID) {
        this.ReviewedByID = reviewedByID;
    }

    public String getReviewedBy() {
        return ReviewedBy;
    }

    public void setReviewedBy(String reviewedBy) {
        this.ReviewedBy = reviewedBy;
    }

    public int getReviewOnCompletion() {
        return ReviewOnCompletion;
    }

    public void setReviewOnCompletion(int reviewOnCompletion) {
        this.ReviewOnCompletion = reviewOnCompletion;
    }
}
