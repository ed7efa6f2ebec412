/*
 * Carries one task row as a flat set of string values: identifiers, dates, people, review and
 * transfer flags, workflow step data and the task-allocation values marked below. Every field is
 * public and also reachable through a getter and setter that simply read or write it, so both
 * access styles always see the same value. No method parses, validates or derives anything, so
 * flags, counts and dates stay as text and any conversion is the caller's job. Every field is a
 * String, so the whole object can go through Java serialization as declared.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

/**
 * No field has an initializer, so every field starts as null. A getter called on an object whose
 * field was never set returns null rather than an empty string.
 */
public class DepartmentTask implements Serializable {
    /**
     * TaskID, ParentID, MasterTaskID and TaskAllocationID are independent strings. Setting one
     * never updates another, so code that links a task to its parent or master must keep them
     * consistent itself.
     */
    public String TaskID;
    public String ParentID;
    public String StartDate;
    public String EndDate;
    public String ClientName;
    public String ProjectName;
    /**
     * Employee and EmployeeName are separate fields with separate accessors, so writing one leaves
     * the other unchanged.
     */
    public String Employee;
    /**
     * Each manager has a name field here, an ID field further down (ManagerID1, ManagerID2) and an
     * image field. Nothing ties the three together, so they must be set together for the same
     * manager.
     */
    public String Manager1;
    public String Manager2;
    public String Subject;
    public String Description;
    public String Priority;
    public String TaskType;
    /**
     * Flags such as IsShared, UnderReview, IsReviewed, IsCompleted, IsStarted, IsPause and
     * IsTransfer are strings, not booleans. Checks must compare against the exact text the
     * producer writes, and null means the flag was never set.
     */
    public String IsShared;
    /**
     * SharedCount, TaskReviewCount and TaskReviewNotiCount are counts held as text. Arithmetic on
     * them needs parsing, and Integer.parseInt throws on null or non-numeric text.
     */
    public String SharedCount;
    public String ReviewOnCompletion;
    public String UnderReview;
    public String IsReviewed;
    public String ReviewedByID;
    public String ReviewedBy;
    /**
     * This visibility value is a plain string like the other flags, and no code here derives it
     * from the review fields.
     */
    public String TaskApprovePanelVisible;
    public String TaskReviewCount;
    public String TaskReviewNotiCount;
    public String TaskAllocationID;
    public String TaskAllocationType;
    public String ManagerID1;
    public String ManagerID2;
    public String EmployeeName;
    public String MasterTaskID;
    public String IsRepeatedTask;
    public String ClientDetails;
    /**
     * IsCompleted is a String here but an int in TaskDetail, so copying it between the two classes
     * needs a conversion in each direction.
     */
    public String IsCompleted;
    public String IsStarted;
    public String IsPause;
    public String TaskStatusRemark;
    /**
     * Response and ResponseMessage sit beside the task data, so the same object can also carry an
     * outcome string and its message.
     */
    public String Response;
    public String ResponseMessage;
    public String UserID;
    public String ClientWFID;
    /**
     * ClientWFID, WFTaskID and CurrentStep are workflow values kept as text. CurrentStep, like
     * MinStepForCompleted below, must be parsed before any numeric comparison.
     */
    public String WFTaskID;
    public String CurrentStep;
    public String IsTransfer;
    public String TransferBy;
    /**
     * The accessors for this field are spelled getTransferbyID and setTransferbyID with a
     * lowercase b, unlike getTransferBy. Tools that derive property names from accessor names
     * therefore see a property name that differs from the field's.
     */
    public String TransferbyID;
    public String TransferToolTip;
    public String DepartmentID;
    //below variables for task allocation
    public String StartDateID;
    public String EndDateID;
    public String DurationID;
    /**
     * Duration is stored as given and is never computed from StartDate and EndDate. The three can
     * disagree unless the caller keeps them aligned.
     */
    public String Duration;
    public String SubjectID;
    public String DescriptionID;
    public String TaskDateTime;
    /**
     * CreatedByID is a String here while TaskDetail declares it as an int.
     */
    public String CreatedBy;
    public String CreatedByID;
    public String AllocateBtnID;
    public String AllocateEnable;
    public String Manager1ImageUrl;
    public String Manager2ImageUrl;
    /**
     * These six allow/enable/button fields are set independently. No code here derives an Enable
     * value from the Allow or MinStep values.
     */
    public String AllowCompletedInBetween;
    public String MinStepForCompleted;
    public String AllowTerminatedInBetween;
    public String AllowCompleteEnable;
    public String AllowTerminateEnable;
    public String AllowCompleteBtnID;
    public String AllowTerminateBtnID;

    public String getTransferbyID() {
        return TransferbyID;
    }

    public void setTransferbyID(String transferbyID) {
        this.TransferbyID = transferbyID;
    }

    public String getResponse() {
        return Response;
    }

    public void setResponse(String response) {
        this.Response = response;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.ResponseMessage = responseMessage;
    }


    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getIsTransfer() {
        return IsTransfer;
    }

    public void setIsTransfer(String isTransfer) {
        this.IsTransfer = isTransfer;
    }

    public String getTransferBy() {
        return TransferBy;
    }

    public void setTransferBy(String transferBy) {
        this.TransferBy = transferBy;
    }

    public String getTransferToolTip() {
        return TransferToolTip;
    }

    public void setTransferToolTip(String transferToolTip) {
        this.TransferToolTip = transferToolTip;
    }

    public String getIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.IsCompleted = isCompleted;
    }

    public String getIsStarted() {
        return IsStarted;
    }

    public void setIsStarted(String isStarted) {
        this.IsStarted = isStarted;
    }

    public String getIsPause() {
        return IsPause;
    }

    public void setIsPause(String isPause) {
        this.IsPause = isPause;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
    }

    public String getAllocateBtnID() {
        return AllocateBtnID;
    }

    public void setAllocateBtnID(String allocateBtnID) {
        this.AllocateBtnID = allocateBtnID;
    }

    public String getStartDateID() {
        return StartDateID;
    }

    public void setStartDateID(String startDateID) {
        this.StartDateID = startDateID;
    }

    public String getEndDateID() {
        return EndDateID;
    }

    public void setEndDateID(String endDateID) {
        this.EndDateID = endDateID;
    }

    public String getDurationID() {
        return DurationID;
    }

    public void setDurationID(String durationID) {
        this.DurationID = durationID;
    }

    public String getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(String subjectID) {
        this.SubjectID = subjectID;
    }

    public String getDescriptionID() {
        return DescriptionID;
    }

    public void setDescriptionID(String descriptionID) {
        this.DescriptionID = descriptionID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedByID() {
        return CreatedByID;
    }

    public void setCreatedByID(String createdByID) {
        this.CreatedByID = createdByID;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        this.Priority = priority;
    }

    public String getTaskDateTime() {
        return TaskDateTime;
    }

    public void setTaskDateTime(String taskDateTime) {
        this.TaskDateTime = taskDateTime;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        this.Duration = duration;
    }

    public String getAllocateEnable() {
        return AllocateEnable;
    }

    public void setAllocateEnable(String allocateEnable) {
        this.AllocateEnable = allocateEnable;
    }

    public String getTaskType() {
        return TaskType;
    }

    public void setTaskType(String taskType) {
        this.TaskType = taskType;
    }

    public String getTaskAllocationType() {
        return TaskAllocationType;
    }

    public void setTaskAllocationType(String taskAllocationType) {
        this.TaskAllocationType = taskAllocationType;
    }

    public String getMasterTaskID() {
        return MasterTaskID;
    }

    public void setMasterTaskID(String masterTaskID) {
        this.MasterTaskID = masterTaskID;
    }

    public String getTaskAllocationID() {
        return TaskAllocationID;
    }

    public void setTaskAllocationID(String taskAllocationID) {
        this.TaskAllocationID = taskAllocationID;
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

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.EmployeeName = employeeName;
    }

    public String getEmployee() {
        return Employee;
    }

    public void setEmployee(String employee) {
        this.Employee = employee;
    }

    public String getManagerID1() {
        return ManagerID1;
    }

    public void setManagerID1(String managerID1) {
        this.ManagerID1 = managerID1;
    }

    public String getManagerID2() {
        return ManagerID2;
    }

    public void setManagerID2(String managerID2) {
        this.ManagerID2 = managerID2;
    }

    public String getManager1() {
        return Manager1;
    }

    public void setManager1(String manager1) {
        this.Manager1 = manager1;
    }

    public String getManager2() {
        return Manager2;
    }

    public void setManager2(String manager2) {
        this.Manager2 = manager2;
    }

    public String getManager1ImageUrl() {
        return Manager1ImageUrl;
    }

    public void setManager1ImageUrl(String manager1ImageUrl) {
        this.Manager1ImageUrl = manager1ImageUrl;
    }

    public String getManager2ImageUrl() {
        return Manager2ImageUrl;
    }

    public void setManager2ImageUrl(String manager2ImageUrl) {
        this.Manager2ImageUrl = manager2ImageUrl;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        this.ParentID = parentID;
    }

    public String getIsShared() {
        return IsShared;
    }

    public void setIsShared(String isShared) {
        this.IsShared = isShared;
    }

    public String getSharedCount() {
        return SharedCount;
    }

    public void setSharedCount(String sharedCount) {
        this.SharedCount = sharedCount;
    }

    public String getReviewOnCompletion() {
        return ReviewOnCompletion;
    }

    public void setReviewOnCompletion(String reviewOnCompletion) {
        this.ReviewOnCompletion = reviewOnCompletion;
    }

    public String getUnderReview() {
        return UnderReview;
    }

    public void setUnderReview(String underReview) {
        this.UnderReview = underReview;
    }

    public String getIsReviewed() {
        return IsReviewed;
    }

    public void setIsReviewed(String isReviewed) {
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

    public String getTaskApprovePanelVisible() {
        return TaskApprovePanelVisible;
    }

    public void setTaskApprovePanelVisible(String taskApprovePanelVisible) {
        this.TaskApprovePanelVisible = taskApprovePanelVisible;
    }

    public String getTaskReviewCount() {
        return TaskReviewCount;
    }

    public void setTaskReviewCount(String taskReviewCount) {
        this.TaskReviewCount = taskReviewCount;
    }

    public String getTaskReviewNotiCount() {
        return TaskReviewNotiCount;
    }

    public void setTaskReviewNotiCount(String taskReviewNotiCount) {
        this.TaskReviewNotiCount = taskReviewNotiCount;
    }

    public String getIsRepeatedTask() {
        return IsRepeatedTask;
    }

    public void setIsRepeatedTask(String isRepeatedTask) {
        this.IsRepeatedTask = isRepeatedTask;
    }

    public String getClientDetails() {
        return ClientDetails;
    }

    public void setClientDetails(String clientDetails) {
        this.ClientDetails = clientDetails;
    }

    public String getTaskStatusRemark() {
        return TaskStatusRemark;
    }

    public void setTaskStatusRemark(String taskStatusRemark) {
        this.TaskStatusRemark = taskStatusRemark;
    }

    public String getClientWFID() {
        return ClientWFID;
    }

    public void setClientWFID(String clientWFID) {
        this.ClientWFID = clientWFID;
    }

    public String getCurrentStep() {
        return CurrentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.CurrentStep = currentStep;
    }

    public String getAllowCompletedInBetween() {
        return AllowCompletedInBetween;
    }

    public void setAllowCompletedInBetween(String allowCompletedInBetween) {
        // This setter writes the field without this. It works only because the parameter differs
        // from the field in the case of its first letter, and Java names are case-sensitive.
        // Renaming the parameter to exactly match the field would turn the line into a
        // self-assignment and leave the field unchanged.
        AllowCompletedInBetween = allowCompletedInBetween;
    }

    public String getMinStepForCompleted() {
        return MinStepForCompleted;
    }

    public void setMinStepForCompleted(String minStepForCompleted) {
        MinStepForCompleted = minStepForCompleted;
    }

    public String getAllowTerminatedInBetween() {
        return AllowTerminatedInBetween;
    }

    public void setAllowTerminatedInBetween(String allowTerminatedInBetween) {
        AllowTerminatedInBetween = allowTerminatedInBetween;
    }

    public String getAllowCompleteEnable() {
        return AllowCompleteEnable;
    }

    public void setAllowCompleteEnable(String allowCompleteEnable) {
        AllowCompleteEnable = allowCompleteEnable;
    }

    public String getAllowTerminateEnable() {
        return AllowTerminateEnable;
    }

    public void setAllowTerminateEnable(String allowTerminateEnable) {
        AllowTerminateEnable = allowTerminateEnable;
    }

    public String getAllowCompleteBtnID() {
        return AllowCompleteBtnID;
    }

    public void setAllowCompleteBtnID(String allowCompleteBtnID) {
        AllowCompleteBtnID = allowCompleteBtnID;
    }

    public String getAllowTerminateBtnID() {
        return AllowTerminateBtnID;
    }

    public void setAllowTerminateBtnID(String allowTerminateBtnID) {
        AllowTerminateBtnID = allowTerminateBtnID;
    }

    public String getWFTaskID() {
        return WFTaskID;
    }

    /**
     * Here the parameter has exactly the field's name, so this. is required. Without it the
     * parameter would be assigned to itself and the field would keep its old value.
     */
    public void setWFTaskID(String WFTaskID) {
        this.WFTaskID = WFTaskID;
    }

    public String getDepartmentID() { return DepartmentID; }

    /**
     * Like setAllowCompletedInBetween, this relies on the case difference between parameter and
     * field rather than this.
     */
    public void setDepartmentID(String departmentID) { DepartmentID = departmentID; }
}
