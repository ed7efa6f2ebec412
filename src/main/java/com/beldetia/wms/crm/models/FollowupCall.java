/*
 * Holds one follow-up on a call, together with details of the call it belongs to, the client, the
 * person assigned and the user behind the previous call, all as plain strings. Every field is
 * public and also has a getter and setter that read or write it directly, with no checks or
 * conversion, so reading a field and calling its getter give the same value. Nothing is parsed:
 * date-times, types and the completion flag stay as the text they were given, and any field that
 * was never set stays null. Unlike Group, this class does not implement Serializable.
 */
package com.beldetia.wms.crm.models;

public class FollowupCall {

    /**
     * Identifier of the call that the follow-up belongs to. The CallFollow fields describe the
     * follow-up itself, while CallSubject through ClientDetails describe that call.
     */
    public String CallID;
    public String CallFollowID;
    public String CallFollowRemark;
    public String CallFollowDateTime;
    public String CallFollowTypeName;
    public String CallFollowAssignedName;
    public String CallFollowAssignedImageUr;
    public String CallFollowAssignedDeptName;
    public String CallSubject;
    public String CallDescription;
    /**
     * Kept as text next to CallFollowDateTime. The two are never compared or parsed here, so any
     * ordering between the call and its follow-up has to be checked by the caller.
     */
    public String CallDateTime;
    public String CallType;
    public String ClientDetails;
    /**
     * Stored as a string rather than a boolean, so the values it can hold are whatever the
     * producer writes. A null here only means it was never set.
     */
    public String FollowUpCompleted;

    /**
     * Returns a field that is declared further down. Java lets a method use a field declared later
     * in the class body, so where the field is placed has no effect.
     */
    public String getParentCallIDForNewCall() {
        return ParentCallIDForNewCall;
    }

    public void setParentCallIDForNewCall(String parentCallIDForNewCall) {
        ParentCallIDForNewCall = parentCallIDForNewCall;
    }

    /**
     * A separate slot from CallID, so setting one never changes the other.
     */
    public String ParentCallIDForNewCall;
    public String ClientName;
    public String getCallID() {
        return CallID;
    }

    public void setCallID(String callID) {
        CallID = callID;
    }

    public String getCallFollowID() {
        return CallFollowID;
    }

    public void setCallFollowID(String callFollowID) {
        CallFollowID = callFollowID;
    }

    public String getCallFollowRemark() {
        return CallFollowRemark;
    }

    public void setCallFollowRemark(String callFollowRemark) {
        CallFollowRemark = callFollowRemark;
    }

    public String getCallFollowDateTime() {
        return CallFollowDateTime;
    }

    public void setCallFollowDateTime(String callFollowDateTime) {
        CallFollowDateTime = callFollowDateTime;
    }

    public String getCallFollowTypeName() {
        return CallFollowTypeName;
    }

    public void setCallFollowTypeName(String callFollowTypeName) {
        CallFollowTypeName = callFollowTypeName;
    }

    public String getCallFollowAssignedName() {
        return CallFollowAssignedName;
    }

    public void setCallFollowAssignedName(String callFollowAssignedName) {
        CallFollowAssignedName = callFollowAssignedName;
    }

    public String getCallFollowAssignedImageUr() {
        return CallFollowAssignedImageUr;
    }

    public void setCallFollowAssignedImageUr(String callFollowAssignedImageUr) {
        CallFollowAssignedImageUr = callFollowAssignedImageUr;
    }

    public String getCallFollowAssignedDeptName() {
        return CallFollowAssignedDeptName;
    }

    public void setCallFollowAssignedDeptName(String callFollowAssignedDeptName) {
        CallFollowAssignedDeptName = callFollowAssignedDeptName;
    }

    public String getFollowUpCompleted() {
        return FollowUpCompleted;
    }

    public void setFollowUpCompleted(String followUpCompleted) {
        FollowUpCompleted = followUpCompleted;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getPreviousCallUser() {
        return PreviousCallUser;
    }

    public void setPreviousCallUser(String previousCallUser) {
        PreviousCallUser = previousCallUser;
    }

    public String getPreviousCallUserImageUrl() {
        return PreviousCallUserImageUrl;
    }

    public void setPreviousCallUserImageUrl(String previousCallUserImageUrl) {
        PreviousCallUserImageUrl = previousCallUserImageUrl;
    }

    public String getPreviousCallUserDept() {
        return PreviousCallUserDept;
    }

    public void setPreviousCallUserDept(String previousCallUserDept) {
        PreviousCallUserDept = previousCallUserDept;
    }

    /**
     * These mirror the CallFollowAssigned name, image and department fields but are stored on
     * their own. Setting one group never fills in the other.
     */
    public String PreviousCallUser;
    public String PreviousCallUserImageUrl;
    public String PreviousCallUserDept;
    public String getCallSubject() {
        return CallSubject;
    }

    public void setCallSubject(String callSubject) {
        CallSubject = callSubject;
    }

    public String getCallDescription() {
        return CallDescription;
    }

    public void setCallDescription(String callDescription) {
        CallDescription = callDescription;
    }

    public String getCallDateTime() {
        return CallDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        CallDateTime = callDateTime;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }

    public String getClientDetails() {
        return ClientDetails;
    }

    public void setClientDetails(String clientDetails) {
        ClientDetails = clientDetails;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String  CreatedBy;

    public String getPreviousCallUserID() {
        return PreviousCallUserID;
    }

    public void setPreviousCallUserID(String previousCallUserID) {
        PreviousCallUserID = previousCallUserID;
    }

    /**
     * Sits apart from PreviousCallUser, so an ID and a display name can disagree. Nothing here
     * ties them together.
     */
    public String PreviousCallUserID;
}
