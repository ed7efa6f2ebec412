/*
 * Carries one task's display and state data entirely as strings: identifiers, subject and
 * description, creator, transfer, timing, client and project, review status, and a set of *Enable
 * flags. No method interprets or converts a value, and every accessor stores or returns its field
 * as is. All fields are also public, so other code may read or write them directly without the
 * accessors. Serializable works through the default mechanism because every field is a String.
 * Name is the only field with an initializer, set to an empty string; the no-argument constructor
 * also sets FileEnable to an empty string, and every other field starts null.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

public class TeamTaskBean implements Serializable
{

	/**
	 * IsTransfer, IsCompleted, IsStarted and IsPause are strings, not booleans, so callers compare
	 * text rather than test a truth value, and null means the value was never set.
	 */
	public String MainDivID, UserID, IsTransfer, TransferDiv,
	TransferbyID, TransferBy,TransferToolTip, IsCompleted,
	IsStarted,IsPause;
	
	
	/**
	 * Sets FileEnable to an empty string, so on a bean built this way getFileEnable returns ""
	 * while getNotesEnable returns null.
	 */
	public TeamTaskBean()
	{
		FileEnable = "";
	}
	
	/**
	 * Builds a bean with only the field initializers applied, so Name is "" and FileEnable stays
	 * null, unlike a bean from the no-argument constructor.
	 */
	public TeamTaskBean(String loJSONArray1)
	{
		
	}
	
	/**
	 * Writes the same public isFrom field that getisFrom reads, and applies no check to the value.
	 */
	public void setisFrom(String string) {
		isFrom = string;
	}
	

	/**
	 * isFrom, resIndex and ObjectDiv start null; resIndex is a String, so any arithmetic on it
	 * needs parsing first.
	 */
	public String isFrom , resIndex ,ObjectDiv;
	/**
	 * Only Name has an initializer, because in a multi-variable declaration each initializer
	 * belongs to its own variable. As a result, Response through IsShared start null and new
	 * TeamTaskBean().getName() returns "".
	 */
	public String Response ,ResponseMessage,ProjectName,EmployeeName,
	Priority, TaskDateTime,StartTime,EndTime, Duration, StartEnable, StopEnable, PauseEnable, 
	ReallocateEnable,FileEnable, NotesEnable,TransferEnable, MACEnable,TaskAllocationType, 
	MasterTaskID, TaskAllocationID,TaskType,EditEnable, DeleteEnable, DisplayCount,showUpdation,StartDate,EndDate,ClientName,Employee,IsShared,Name="";
	
	public String Subject ;
	public String Description;
	public String CreatedBy;
	public String CreatedByID;
	
	
	public String UniqueID ;
	
	public String ParentID ;
	
	public String CreatedByImageUrl;
	
	public String IsBillable ;

	/**
	 * Kept as text, so a caller that adds to it must parse it first, and Integer.parseInt on a
	 * null value throws NumberFormatException.
	 */
	public String SharedCount ;

	public String ReviewOnCompletion ;
	
	public String UnderReview ;
	
	public String IsReviewed ;
	
	public String ReviewedByID ;
	
	public String ReviewedBy ;
	
	public String TaskApprovePanelVisible ;
	
	/**
	 * Both review counts are strings like SharedCount and follow the same parsing rule before any
	 * numeric use.
	 */
	public String TaskReviewCount;
	
	public String TaskReviewNotiCount;
	
	public String IsRepeatedTask;
	
	public String TaskID;
	
	public String ClientDetails;
	
	public String ClientID;
	
	public String ProjectID;
	
	
	/**
	 * This flag is separate from TaskEndDateTime and nothing here links the two, so either one can
	 * be set without the other.
	 */
	public String  IsTaskHavingEndDateTime;
	
	public String TaskEndDateTime; 
	
	

	/**
	 * Every getter from here down returns its public field and every setter overwrites it, storing
	 * null or an empty string exactly as given.
	 */
	public String getCreatedByImageUrl() {
		return CreatedByImageUrl;
	}

	

	public void setCreatedByImageUrl(String createdByImageUrl) {
		CreatedByImageUrl = createdByImageUrl;
	}


	/**
	 * Returns "" on a fresh bean because of the Name initializer, whereas most other getters
	 * return null until their field is set.
	 */
	public String getName() {
		return Name;
	}
	
	public void setName(String name) {
		Name = name;
	}
	
	public String getisFrom() {
		return isFrom;
	}
	
	
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	/**
	 * Response and ResponseMessage are independent fields, so setting one leaves the other as it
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

	public String getMainDivID() {
		return MainDivID;
	}

	public void setMainDivID(String mainDivID) {
		MainDivID = mainDivID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getIsTransfer() {
		return IsTransfer;
	}

	public void setIsTransfer(String isTransfer) {
		IsTransfer = isTransfer;
	}

	/**
	 * TransferDiv, TransferbyID, TransferBy and TransferToolTip are not derived from IsTransfer,
	 * so the caller keeps them in step when a transfer changes.
	 */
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
	 * TaskID is separate from MasterTaskID, TaskAllocationID and UniqueID, and each accessor
	 * touches only its own field, so keeping these IDs consistent is up to the caller.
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

	/**
	 * TaskDateTime, StartTime, EndTime and Duration are stored as independent text. Duration is
	 * not computed from StartTime and EndTime here, so updating one field leaves the others
	 * unchanged.
	 */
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

	/**
	 * The *Enable accessors hold per-action flags as strings, and nothing here derives them from
	 * IsStarted, IsPause or IsCompleted, so callers set each one explicitly.
	 */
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

	/**
	 * On a bean from the no-argument constructor this returns "" until set, while on a bean from
	 * the String constructor it returns null.
	 */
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

	public String getMACEnable() {
		return MACEnable;
	}

	public void setMACEnable(String mACEnable) {
		MACEnable = mACEnable;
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

	/**
	 * ObjectDiv and MainDivID are distinct fields, and setting one does not affect the other.
	 */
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
	 * showUpdation starts with a lowercase letter like the parameter, so the setter needs this. to
	 * assign the field rather than the parameter.
	 */
	public String getShowUpdation() {
		return showUpdation;
	}

	public void setShowUpdation(String showUpdation) {
		this.showUpdation = showUpdation;
	}

	/**
	 * StartDate and EndDate are separate from StartTime and EndTime; none of the four is filled
	 * from another.
	 */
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

	

	/**
	 * EmployeeName and Employee are two unrelated fields, and each setter writes only its own.
	 */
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
	 * As with showUpdation, this. is what directs the assignment to the field instead of back to
	 * the same-named parameter.
	 */
	public void setResIndex(String resIndex) {
		this.resIndex = resIndex;
	}

	public String getEmployee() {
		return Employee;
	}

	public void setEmployee(String employee) {
		Employee = employee;
	}

	public String getIsShared() {
		return IsShared;
	}

	public void setIsShared(String isShared) {
		IsShared = isShared;
	}

	public String getIsBillable() {
		return IsBillable;
	}

	public void setIsBillable(String isBillable) {
		IsBillable = isBillable;
	}

	public String getSharedCount() {
		return SharedCount;
	}

	public void setSharedCount(String sharedCount) {
		SharedCount = sharedCount;
	}

	/**
	 * ReviewOnCompletion, UnderReview, IsReviewed, ReviewedByID and ReviewedBy are set
	 * independently, and no accessor enforces any order among them.
	 */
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

	/**
	 * Holds the visibility value as a string exactly as supplied, without checking it against the
	 * review fields.
	 */
	public String getTaskApprovePanelVisible() {
		return TaskApprovePanelVisible;
	}

	public void setTaskApprovePanelVisible(String taskApprovePanelVisible) {
		TaskApprovePanelVisible = taskApprovePanelVisible;
	}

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

	/**
	 * ClientDetails is kept apart from ClientName and ClientID, so updating one of them leaves the
	 * other two unchanged.
	 */
	public String getClientDetails() {
		return ClientDetails;
	}

	public void setClientDetails(String clientDetails) {
		ClientDetails = clientDetails;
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

	public String getIsTaskHavingEndDateTime() {
		return IsTaskHavingEndDateTime;
	}

	public void setIsTaskHavingEndDateTime(String isTaskHavingEndDateTime) {
		IsTaskHavingEndDateTime = isTaskHavingEndDateTime;
	}

	/**
	 * Returns the stored text as is, even when IsTaskHavingEndDateTime is null or set to a
	 * different value.
	 */
	public String getTaskEndDateTime() {
		return TaskEndDateTime;
	}

	public void setTaskEndDateTime(String taskEndDateTime) {
		TaskEndDateTime = taskEndDateTime;
	}
	
}
