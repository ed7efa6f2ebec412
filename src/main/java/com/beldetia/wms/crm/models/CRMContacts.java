/*
 * Serializable record of one CRM contact: identity, company, ways to reach the client,
 * classification and per-row flags, each held as a String. Fields are public and most have
 * getter/setter pairs, so direct field writes and setter calls share the same storage. With no
 * serialVersionUID declared, Java computes one from the class shape, so adding or removing fields
 * changes it.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class CRMContacts implements Serializable {

    public String ID;
    /**
     * RowID is stored beside ID, and nothing here relates the two.
     */
    public String RowID;

    public String ClientName;
    public String Description;
    public String CompanyName;
    public String Designation;
    /**
     * The creation date stays as text and is never parsed or checked here.
     */
    public String CreatedDate;
    public String MobileNo;
    public String Email;
    public String Skype;
    public String Website;
    public String Source;
    public String Status;
    public String Industry;
    public String Priority;
    /**
     * EditEvent and DeleteEvent sit next to EditEnable and DeleteEnable; all four are opaque
     * Strings, and the class keeps no rule between them.
     */
    public String EditEvent;
    public String DeleteEvent;
    public String EditEnable;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getRowID() {
        return RowID;
    }

    public void setRowID(String rowID) {
        RowID = rowID;
    }

    /**
     * These fields are declared below the CompanyName and RowID accessors, and where they appear
     * in the class body has no effect on behaviour.
     */
    public String DeleteEnable;
    /**
     * Unlike its capitalised siblings, this field is named in lower case, and the class defines
     * only a getter for it, so assignment happens through the public field.
     */
    public String name;// For binding Contact Name
    public String CreatedBy;

    public String CreatedByImageUrl;

    public String ClientDetailShow;

    /**
     * CheckBoxID is a String identifier, not a checked state; the class stores whatever text it is
     * given.
     */
    public String CheckBoxID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getSkype() {
        return Skype;
    }

    public void setSkype(String skype) {
        Skype = skype;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getEditEvent() {
        return EditEvent;
    }

    public void setEditEvent(String editEvent) {
        EditEvent = editEvent;
    }

    public String getDeleteEvent() {
        return DeleteEvent;
    }

    public void setDeleteEvent(String deleteEvent) {
        DeleteEvent = deleteEvent;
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
     * Returns the lower-case name field, not ClientName or CompanyName.
     */
    public String getName() {
        return name;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedByImageUrl() {
        return CreatedByImageUrl;
    }

    public void setCreatedByImageUrl(String createdByImageUrl) {
        CreatedByImageUrl = createdByImageUrl;
    }

    public String getClientDetailShow() {
        return ClientDetailShow;
    }

    public void setClientDetailShow(String clientDetailShow) {
        ClientDetailShow = clientDetailShow;
    }

    public String getCheckBoxID() {
        return CheckBoxID;
    }

    public void setCheckBoxID(String checkBoxID) {
        CheckBoxID = checkBoxID;
    }
}
