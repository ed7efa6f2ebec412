/*
 * Holds one task record as plain text: identifiers, display strings, timing, per-action enable
 * flags, and transfer, sharing and review state. Every field is a public String with a getter and
 * setter that only read or write that same field. Code can fill or read a row through either route
 * and both see the same value. Nothing is computed, validated, converted or copied here.
 */
package com.beldetia.wms.crm.lead.bean;

/**
 * No constructor is declared, so the default one leaves every field null. A getter returns null
 * for any value never set, and null and an empty string stay distinct states that callers must
 * tell apart.
 */
public class CRMTaskList 
{
	/**
	 * Times and Duration are held as text, so no format is enforced. Comparing two of them as
	 * strings orders characters, not times: "9:30" sorts after "10:15" because '9' is greater than
	 * '1'.
	 */
	public String TaskID,Subject,Description,CreatedByImageUrl,CreatedBy,Priority,TaskDateTime,StartTime,EndTime,Duration;
	/**
	 * These flags are Strings rather than booleans. A consumer must test for the exact token and
	 * case the producer wrote, since nothing here converts or checks it.
	 */
	public String StartEnable,StopEnable,PauseEnable,ReallocateEnable,FileEnable,NotesEnable,TransferEnable;
	public String TaskType,TaskAllocationType,MasterTaskID,TaskAllocationID;
	/**
	 * Counts such as DisplayCount are stored as text, so + concatenates instead of adding: "3" +
	 * "4" gives "34". Parse them before doing any arithmetic.
	 */
	public String Response,ResponseMessage,DisplayCount,UniqueID,ObjectDiv,showUpdation;
	public String EditEnable,DeleteEnable;
	public String IsTransfer,TransferDiv,TransferbyID,TransferBy,TransferToolTip;
	public String IsCompleted,IsStarted,IsPause;
	public String CreatedByID,ClientID,ProjectID,UserID,StartDate,EndDate,MACEnable;
	public String ClientName,ProjectName,EmployeeName,resIndex;
	public String Employee,ParentID,IsBillable;
	/**
	 * This declaration continues onto the next line, so the approve-panel and review-count names
	 * are public String fields too.
	 */
	public String IsShared,SharedCount,ReviewOnCompletion,UnderReview,IsReviewed,ReviewedByID,ReviewedBy
					,TaskApprovePanelVisible,TaskReviewCount,TaskReviewNotiCount;
	
	public String ClientDetails,TaskStatusRemark,StatusEnable,IsTaskHavingEndDateTime,TaskEndDateTime;
	
	public String IsRepeatedTask;
	
	/**
	 * Response and ResponseMessage are separate fields, and setting one leaves the other as it
	 * was.
	 */
	public String getResponse() {
		return Response;
	}
	public void setResponse(String response) {
		Response = response;
	}
	public String getResponseMessage() {
		return ResponseMessage;
	}
	public void setResponseMessage(String responseMessage) {
		ResponseMessage = responseMessage;
	}
	public String getClientID() {
		return ClientID;
	}
	public void setClientID(String clientID) {
		ClientID = clientID;
	}
	public String getProjectID() {
		return ProjectID;
	}
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	/**
	 * The value is a String, so JavaBeans introspection needs the get prefix here; an is prefix is
	 * recognised only for boolean getters. getIsTransfer therefore maps to the property
	 * isTransfer.
	 */
	public String getIsTransfer() {
		return IsTransfer;
	}
	public void setIsTransfer(String isTransfer) {
		IsTransfer = isTransfer;
	}
	public String getTransferDiv() {
		return TransferDiv;
	}
	public void setTransferDiv(String transferDiv) {
		TransferDiv = transferDiv;
	}
	public String getTransferbyID() {
		return TransferbyID;
	}
	public void setTransferbyID(String transferbyID) {
		TransferbyID = transferbyID;
	}
	public String getTransferBy() {
		return TransferBy;
	}
	public void setTransferBy(String transferBy) {
		TransferBy = transferBy;
	}
	public String getTransferToolTip() {
		return TransferToolTip;
	}
	public void setTransferToolTip(String transferToolTip) {
		TransferToolTip = transferToolTip;
	}
	public String getIsCompleted() {
		return IsCompleted;
	}
	public void setIsCompleted(String isCompleted) {
		IsCompleted = isCompleted;
	}
	public String getIsStarted() {
		return IsStarted;
	}
	public void setIsStarted(String isStarted) {
		IsStarted = isStarted;
	}
	public String getIsPause() {
		return IsPause;
	}
	public void setIsPause(String isPause) {
		IsPause = isPause;
	}
	/**
	 * TaskID is separate from MasterTaskID, TaskAllocationID, UniqueID and ParentID. Writing one
	 * never fills the others, so a producer must set each one it needs.
	 */
	public String getTaskID() {
		return TaskID;
	}
	public void setTaskID(String taskID) {
		TaskID = taskID;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getCreatedByImageUrl() {
		return CreatedByImageUrl;
	}
	public void setCreatedByImageUrl(String createdByImageUrl) {
		CreatedByImageUrl = createdByImageUrl;
	}
	public String getCreatedBy() {
		return CreatedBy;
	}
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	public String getCreatedByID() {
		return CreatedByID;
	}
	public void setCreatedByID(String createdByID) {
		CreatedByID = createdByID;
	}
	public String getPriority() {
		return Priority;
	}
	public void setPriority(String priority) {
		Priority = priority;
	}
	public String getTaskDateTime() {
		return TaskDateTime;
	}
	public void setTaskDateTime(String taskDateTime) {
		TaskDateTime = taskDateTime;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getDuration() {
		return Duration;
	}
	public void setDuration(String duration) {
		Duration = duration;
	}
	public String getStartEnable() {
		return StartEnable;
	}
	public void setStartEnable(String startEnable) {
		StartEnable = startEnable;
	}
	public String getStopEnable() {
		return StopEnable;
	}
	public void setStopEnable(String stopEnable) {
		StopEnable = stopEnable;
	}
	public String getPauseEnable() {
		return PauseEnable;
	}
	public void setPauseEnable(String pauseEnable) {
		PauseEnable = pauseEnable;
	}
	public String getReallocateEnable() {
		return ReallocateEnable;
	}
	public void setReallocateEnable(String reallocateEnable) {
		ReallocateEnable = reallocateEnable;
	}
	public String getFileEnable() {
		return FileEnable;
	}
	public void setFileEnable(String fileEnable) {
		FileEnable = fileEnable;
	}
	public String getNotesEnable() {
		return NotesEnable;
	}
	public void setNotesEnable(String notesEnable) {
		NotesEnable = notesEnable;
	}
	public String getTransferEnable() {
		return TransferEnable;
	}
	public void setTransferEnable(String transferEnable) {
		TransferEnable = transferEnable;
	}
	/**
	 * JavaBeans does not lower-case a name whose first two letters are capitals. This getter and
	 * setter therefore form the property MACEnable, whereas getClientID yields clientID.
	 */
	public String getMACEnable() {
		return MACEnable;
	}
	public void setMACEnable(String macEnable) {
		MACEnable = macEnable;
	}
	public String getTaskType() {
		return TaskType;
	}
	public void setTaskType(String taskType) {
		TaskType = taskType;
	}
	public String getTaskAllocationType() {
		return TaskAllocationType;
	}
	public void setTaskAllocationType(String taskAllocationType) {
		TaskAllocationType = taskAllocationType;
	}
	public String getMasterTaskID() {
		return MasterTaskID;
	}
	public void setMasterTaskID(String masterTaskID) {
		MasterTaskID = masterTaskID;
	}
	public String getTaskAllocationID() {
		return TaskAllocationID;
	}
	public void setTaskAllocationID(String taskAllocationID) {
		TaskAllocationID = taskAllocationID;
	}
		
	public String getEditEnable() {
		return EditEnable;
	}
	public void setEditEnable(String editEnable) {
		EditEnable = editEnable;
	}
	public String getDeleteEnable() {
		return DeleteEnable;
	}
	public void setDeleteEnable(String deleteEnable) {
		DeleteEnable = deleteEnable;
	}
	public String getObjectDiv() {
		return ObjectDiv;
	}
	public void setObjectDiv(String objectDiv) {
		ObjectDiv = objectDiv;
	}
	public String getUniqueID() {
		return UniqueID;
	}
	public void setUniqueID(String uniqueID) {
		UniqueID = uniqueID;
	}
	public String getDisplayCount() {
		return DisplayCount;
	}
	public void setDisplayCount(String displayCount) {
		DisplayCount = displayCount;
	}
	/**
	 * Unlike most fields here, this field starts lowercase, but the bean property is showUpdation
	 * either way.
	 */
	public String getShowUpdation() {
		return showUpdation;
	}
	/**
	 * The parameter has the field's exact name and shadows it, so this. is required. A bare
	 * assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setShowUpdation(String showUpdation) {
		this.showUpdation = showUpdation;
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
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String clientName) {
		ClientName = clientName;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public String getEmployeeName() {
		return EmployeeName;
	}
	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}
	public String getResIndex() {
		return resIndex;
	}
	/**
	 * The parameter shadows the field here as well, so this. is what makes the write reach the
	 * object.
	 */
	public void setResIndex(String resIndex) {
		this.resIndex = resIndex;
	}
	/**
	 * Employee and EmployeeName are independent fields; setting one does not fill the other.
	 */
	public String getEmployee() {
		return Employee;
	}
	public void setEmployee(String employee) {
		Employee = employee;
	}
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getIsBillable() {
		return IsBillable;
	}
	public void setIsBillable(String isBillable) {
		IsBillable = isBillable;
	}
	public String getIsShared() {
		return IsShared;
	}
	public void setIsShared(String isShared) {
		IsShared = isShared;
	}
	/**
	 * SharedCount is text. Integer.parseInt on a null or empty value throws NumberFormatException,
	 * so a reader must guard unset counts before converting.
	 */
	public String getSharedCount() {
		return SharedCount;
	}
	public void setSharedCount(String sharedCount) {
		SharedCount = sharedCount;
	}
	public String getReviewOnCompletion() {
		return ReviewOnCompletion;
	}
	public void setReviewOnCompletion(String reviewOnCompletion) {
		ReviewOnCompletion = reviewOnCompletion;
	}
	public String getUnderReview() {
		return UnderReview;
	}
	public void setUnderReview(String underReview) {
		UnderReview = underReview;
	}
	public String getIsReviewed() {
		return IsReviewed;
	}
	public void setIsReviewed(String isReviewed) {
		IsReviewed = isReviewed;
	}
	public String getReviewedByID() {
		return ReviewedByID;
	}
	public void setReviewedByID(String reviewedByID) {
		ReviewedByID = reviewedByID;
	}
	public String getReviewedBy() {
		return ReviewedBy;
	}
	public void setReviewedBy(String reviewedBy) {
		ReviewedBy = reviewedBy;
	}
	public String getTaskApprovePanelVisible() {
		return TaskApprovePanelVisible;
	}
	public void setTaskApprovePanelVisible(String taskApprovePanelVisible) {
		TaskApprovePanelVisible = taskApprovePanelVisible;
	}
	/**
	 * Same rule as SharedCount: parse before comparing, because as strings "10" orders before "9".
	 */
	public String getTaskReviewCount() {
		return TaskReviewCount;
	}
	public void setTaskReviewCount(String taskReviewCount) {
		TaskReviewCount = taskReviewCount;
	}
	public String getTaskReviewNotiCount() {
		return TaskReviewNotiCount;
	}
	public void setTaskReviewNotiCount(String taskReviewNotiCount) {
		TaskReviewNotiCount = taskReviewNotiCount;
	}
	public String getIsRepeatedTask() {
		return IsRepeatedTask;
	}
	public void setIsRepeatedTask(String isRepeatedTask) {
		IsRepeatedTask = isRepeatedTask;
	}
	public String getClientDetails() {
		return ClientDetails;
	}
	public void setClientDetails(String clientDetails) {
		ClientDetails = clientDetails;
	}
	public String getTaskStatusRemark() {
		return TaskStatusRemark;
	}
	public void setTaskStatusRemark(String taskStatusRemark) {
		TaskStatusRemark = taskStatusRemark;
	}
	public String getStatusEnable() {
		return StatusEnable;
	}
	public void setStatusEnable(String statusEnable) {
		StatusEnable = statusEnable;
	}
	/**
	 * This flag and TaskEndDateTime are independent. Setting the flag neither fills nor clears the
	 * date-time, so the two can disagree unless the producer sets both together.
	 */
	public String getIsTaskHavingEndDateTime() {
		return IsTaskHavingEndDateTime;
	}
	public void setIsTaskHavingEndDateTime(String isTaskHavingEndDateTime) {
		IsTaskHavingEndDateTime = isTaskHavingEndDateTime;
	}
	/**
	 * The date-time is stored as received, with no parsing, so its format is whatever the writer
	 * supplied.
	 */
	public String getTaskEndDateTime() {
		return TaskEndDateTime;
	}
	public void setTaskEndDateTime(String taskEndDateTime) {
		TaskEndDateTime = taskEndDateTime;
	}	
}
