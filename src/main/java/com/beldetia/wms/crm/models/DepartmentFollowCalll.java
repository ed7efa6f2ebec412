/*
 * Combines a logged call with one department follow-up on it, as public String fields with direct
 * accessors. The first block describes the call and the user tied to it as previous caller. The
 * second block, prefixed DeptCallFollow, describes the follow-up, its assignee and its remark.
 * Nothing is parsed: date-times and the completion marker are kept as text. Unlike the lookup
 * models, the class does not implement Serializable.
 */
package com.beldetia.wms.crm.models;

public class DepartmentFollowCalll {
    /**
     * The four PreviousCallUser fields (name, department, image URL, ID) are independent; setting
     * PreviousCallUserID does not look up or refresh the other three.
     */
    public String PreviousCallUser;
    public String PreviousCallUserDept;
    public String PreviousCallUserImageUrl;
    public String PreviousCallUserID;
    /**
     * Nothing here prevents two instances from sharing a CallID with different DeptCallFollowID
     * values, so one call can be paired with several follow-ups across objects.
     */
    public String CallID;
    public String ClientName;
    /**
     * CliendDetails is free text and is linked neither to ClientName nor to a ClientDetail object.
     */
    public String CliendDetails;
    public String CallType;
    public String CallSubject;
    public String CallDescription;
    /**
     * CallDateTime and DeptCallFollowDateTime are both strings. Comparing them, or checking that a
     * follow-up comes after its call, needs parsing by the caller; as plain text, their order
     * depends on the format used.
     */
    public String CallDateTime;
    /**
     * CreatedByID is kept apart from PreviousCallUserID; the class does not require them to match
     * or to differ.
     */
    public String CreatedByID;

    public String DeptCallFollowID;
    /**
     * DeptFollowUpCompleted is a String, not a boolean, so null, empty and any other value are all
     * accepted, and its reading is left to callers.
     */
    public String DeptFollowUpCompleted;
    public String DeptCallFollowDateTime;
    public String DeptCallFollowTypeName;
    /**
     * The assignee's name, image URL and department name are stored separately, and the class has
     * no assignee ID field, so nothing here identifies the assignee beyond these strings.
     */
    public String DeptCallFollowAssignedName;
    public String DeptCallFollowAssignedImageUrl;
    public String DeptCallFollowAssignedDeptName;
    public String DeptCallFollowRemark;

    public String getCallDateTime() {
        return CallDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        CallDateTime = callDateTime;
    }

    public String getCallDescription() {
        return CallDescription;
    }

    public void setCallDescription(String callDescription) {
        CallDescription = callDescription;
    }

    public String getCallID() {
        return CallID;
    }

    public void setCallID(String callID) {
        CallID = callID;
    }

    public String getCallSubject() {
        return CallSubject;
    }

    public void setCallSubject(String callSubject) {
        CallSubject = callSubject;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }

    public String getCliendDetails() {
        return CliendDetails;
    }

    public void setCliendDetails(String cliendDetails) {
        CliendDetails = cliendDetails;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getCreatedByID() {
        return CreatedByID;
    }

    public void setCreatedByID(String createdByID) {
        CreatedByID = createdByID;
    }

    public String getDeptCallFollowAssignedDeptName() {
        return DeptCallFollowAssignedDeptName;
    }

    public void setDeptCallFollowAssignedDeptName(String deptCallFollowAssignedDeptName) {
        DeptCallFollowAssignedDeptName = deptCallFollowAssignedDeptName;
    }

    public String getDeptCallFollowAssignedImageUrl() {
        return DeptCallFollowAssignedImageUrl;
    }

    public void setDeptCallFollowAssignedImageUrl(String deptCallFollowAssignedImageUrl) {
        DeptCallFollowAssignedImageUrl = deptCallFollowAssignedImageUrl;
    }

    public String getDeptCallFollowAssignedName() {
        return DeptCallFollowAssignedName;
    }

    public void setDeptCallFollowAssignedName(String deptCallFollowAssignedName) {
        DeptCallFollowAssignedName = deptCallFollowAssignedName;
    }

    public String getDeptCallFollowDateTime() {
        return DeptCallFollowDateTime;
    }

    public void setDeptCallFollowDateTime(String deptCallFollowDateTime) {
        DeptCallFollowDateTime = deptCallFollowDateTime;
    }

    public String getDeptCallFollowID() {
        return DeptCallFollowID;
    }

    public void setDeptCallFollowID(String deptCallFollowID) {
        DeptCallFollowID = deptCallFollowID;
    }

    public String getDeptCallFollowRemark() {
        return DeptCallFollowRemark;
    }

    public void setDeptCallFollowRemark(String deptCallFollowRemark) {
        DeptCallFollowRemark = deptCallFollowRemark;
    }

    public String getDeptCallFollowTypeName() {
        return DeptCallFollowTypeName;
    }

    public void setDeptCallFollowTypeName(String deptCallFollowTypeName) {
        DeptCallFollowTypeName = deptCallFollowTypeName;
    }

    public String getDeptFollowUpCompleted() {
        return DeptFollowUpCompleted;
    }

    public void setDeptFollowUpCompleted(String deptFollowUpCompleted) {
        DeptFollowUpCompleted = deptFollowUpCompleted;
    }

    public String getPreviousCallUser() {
        return PreviousCallUser;
    }

    public void setPreviousCallUser(String previousCallUser) {
        PreviousCallUser = previousCallUser;
    }

    public String getPreviousCallUserDept() {
        return PreviousCallUserDept;
    }

    public void setPreviousCallUserDept(String previousCallUserDept) {
        PreviousCallUserDept = previousCallUserDept;
    }

    public String getPreviousCallUserID() {
        return PreviousCallUserID;
    }

    public void setPreviousCallUserID(String previousCallUserID) {
        PreviousCallUserID = previousCallUserID;
    }

    public String getPreviousCallUserImageUrl() {
        return PreviousCallUserImageUrl;
    }

    public void setPreviousCallUserImageUrl(String previousCallUserImageUrl) {
        PreviousCallUserImageUrl = previousCallUserImageUrl;
    }
}
