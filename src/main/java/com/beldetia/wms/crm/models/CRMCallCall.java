/*
 * Mutable record of one call event: the call itself, its client, timing, outcome, reminder and
 * follow-up settings, and who logged it. Most values are Strings, including dates, durations and
 * permission flags, while IsParent and ShowCallFollowUp are real booleans. Every field is public
 * and also has accessors, so code can mix direct field access with getter/setter calls on the same
 * instance. CallParentID and ParentCallIDForNewCall hold plain IDs; the class keeps no reference
 * to another record and checks no link between records.
 */
package com.beldetia.wms.crm.models;

public class CRMCallCall{
    public String ID;
    public String ClientID;
    /**
     * Holds only an identifier; nothing here resolves it to another CRMCallCall or checks that it
     * exists.
     */
    public String CallParentID;

    public String ClientDetails;
    /**
     * CallReminderID, CallReminderType and CallRDateTime describe a reminder, but the class does
     * not require them to be set together.
     */
    public String CallReminderID;
    public String CallSubject;
    public String ClientName;
    public String MobileNo;
    public String EmailID;
    public String Status;
    public String Purpose;
    public String Result;
    /**
     * Date-time values such as this one and CallRDateTime stay as unparsed text, so their format
     * and time zone are whatever the caller stored.
     */
    public String CallDateTime;

    public String CallReminderType;
    /**
     * Duration is text too, so any arithmetic on it needs the caller to parse it first.
     */
    public String CallDuration;
    public String CallType;

    public String CallRDateTime;
    public String CallAssignedTo;
    public String CallRemark;



    public String CallFollowTypeUp;
    /**
     * Follow-up completion is a String, while ShowCallFollowUp is a boolean, so the two follow-up
     * values are tested in different ways.
     */
    public String FollowUpCompleted;
    /**
     * DeleteEnable and EditEnable are opaque Strings, and this class gives their values no
     * meaning.
     */
    public  String DeleteEnable;


    public  String EditEnable;
    public String AddNewCallEvent;
    /**
     * This value is kept apart from CallParentID, and the class never copies one into the other.
     */
    public String ParentCallIDForNewCall;

    /**
     * CallByName, CallByImageUrl and CallByUserID describe who logged the call; they are
     * independent Strings with no consistency check between them.
     */
    public String CallDescrption;
    public String CallByName;
    public String CallByImageUrl;
    public String CallByUserID;

    /**
     * IsParent defaults to false on a new instance, as does ShowCallFollowUp, because Java
     * zero-initialises boolean fields.
     */
    public boolean IsParent;
    public  String OppoName;

    public boolean ShowCallFollowUp;

    public String getOppoName() {
        return OppoName;
    }

    public void setOppoName(String oppoName) {
        OppoName = oppoName;
    }

    /**
     * setParent writes the same IsParent field as setIsParent, so either setter can be used and
     * the last call wins.
     */
    public void setParent(boolean parent) {
        IsParent = parent;
    }

    public boolean isParent() {
        return IsParent;
    }

    public void setIsParent(boolean isParent) {
        IsParent = isParent;
    }

    /**
     * Boolean getters use the is- prefix, while every String getter in the class uses get-.
     */
    public boolean isShowCallFollowUp() {
        return ShowCallFollowUp;
    }

    public void setShowCallFollowUp(boolean showCallFollowUp) {
        ShowCallFollowUp = showCallFollowUp;
    }

    public String getID() {
        return ID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCallParentID() {
        return CallParentID;
    }

    public void setCallParentID(String callParentID) {
        CallParentID = callParentID;
    }

    public String getClientDetails() {
        return ClientDetails;
    }

    public void setClientDetails(String clientDetails) {
        ClientDetails = clientDetails;
    }

    public String getCallReminderID() {
        return CallReminderID;
    }

    public void setCallReminderID(String callReminderID) {
        CallReminderID = callReminderID;
    }

    public String getCallSubject() {
        return CallSubject;
    }

    public void setCallSubject(String callSubject) {
        CallSubject = callSubject;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPurpose() {
        return Purpose;
    }

    public void setPurpose(String purpose) {
        Purpose = purpose;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getCallDateTime() {
        return CallDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        CallDateTime = callDateTime;
    }

    public String getCallReminderType() {
        return CallReminderType;
    }

    public void setCallReminderType(String callReminderType) {
        CallReminderType = callReminderType;
    }

    public String getCallDuration() {
        return CallDuration;
    }

    public void setCallDuration(String callDuration) {
        CallDuration = callDuration;
    }

    public String getCallType() {
        return CallType;
    }

    public void setCallType(String callType) {
        CallType = callType;
    }

    public String getCallRDateTime() {
        return CallRDateTime;
    }

    public void setCallRDateTime(String callRDateTime) {
        CallRDateTime = callRDateTime;
    }

    public String getCallAssignedTo() {
        return CallAssignedTo;
    }

    public void setCallAssignedTo(String callAssignedTo) {
        CallAssignedTo = callAssignedTo;
    }

    public String getCallRemark() {
        return CallRemark;
    }

    public void setCallRemark(String callRemark) {
        CallRemark = callRemark;
    }

    public String getCallFollowTypeUp() {
        return CallFollowTypeUp;
    }

    public void setCallFollowTypeUp(String callFollowTypeUp) {
        CallFollowTypeUp = callFollowTypeUp;
    }

    public String getFollowUpCompleted() {
        return FollowUpCompleted;
    }

    public void setFollowUpCompleted(String followUpCompleted) {
        FollowUpCompleted = followUpCompleted;
    }

    public String getDeleteEnable() {
        return DeleteEnable;
    }

    public void setDeleteEnable(String deleteEnable) {
        DeleteEnable = deleteEnable;
    }

    public String getAddNewCallEvent() {
        return AddNewCallEvent;
    }

    public void setAddNewCallEvent(String addNewCallEvent) {
        AddNewCallEvent = addNewCallEvent;
    }

    public String getParentCallIDForNewCall() {
        return ParentCallIDForNewCall;
    }

    public void setParentCallIDForNewCall(String parentCallIDForNewCall) {
        ParentCallIDForNewCall = parentCallIDForNewCall;
    }

    public String getCallDescrption() {
        return CallDescrption;
    }

    public void setCallDescrption(String callDescrption) {
        CallDescrption = callDescrption;
    }

    public String getCallByName() {
        return CallByName;
    }

    public void setCallByName(String callByName) {
        CallByName = callByName;
    }

    public String getCallByImageUrl() {
        return CallByImageUrl;
    }

    public void setCallByImageUrl(String callByImageUrl) {
        CallByImageUrl = callByImageUrl;
    }

    public String getCallByUserID() {
        return CallByUserID;
    }

    public void setCallByUserID(String callByUserID) {
        CallByUserID = callByUserID;
    }

    public String getEditEnable() {
        return EditEnable;
    }

    public void setEditEnable(String editEnable) {
        EditEnable = editEnable;
    }
}
