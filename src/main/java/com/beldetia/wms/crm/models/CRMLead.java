/*
 * Serializable record of one CRM lead: its identity and linked opportunity, descriptive text,
 * contact channels, source, status, priority, a delete flag and who created it. All values are
 * Strings, reached through public fields or getter/setter pairs. With no serialVersionUID
 * declared, Java computes one from the class shape, so changing the fields changes it.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class CRMLead implements Serializable {

    public String ID;
    /**
     * OpportunityID is carried alongside ID, and the class keeps no rule linking a lead to its
     * opportunity.
     */
    public String OpportunityID;
    public String LeadName;
    public String Description;
    public String Designation;
    public String CreatedDate;
    public String MobileNo;
    public String Email;
    public String Skype;
    public String Website;
    public String Source;
    public String Status;
    public String Priority;
    /**
     * Only a delete flag is kept here; it is a String whose meaning is left to callers.
     */
    public String DeleteEnable;

    /**
     * LeadBy and LeadByImageUrl describe the creator as plain text, and nothing here loads or
     * validates the image reference.
     */
    public String LeadBy;

    public String LeadByImageUrl;

    public String getOpportunityID() {
        return OpportunityID;
    }

    public void setOpportunityID(String opportunityID) {
        OpportunityID = opportunityID;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter is named leadID, but the value lands in ID, so getID returns exactly what was
     * passed.
     */
    public void setID(String leadID) {
        ID = leadID;
    }

    public String getLeadName() {
        return LeadName;
    }

    public void setLeadName(String leadName) {
        LeadName = leadName;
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

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getDeleteEnable() {
        return DeleteEnable;
    }

    public void setDeleteEnable(String deleteEnable) {
        DeleteEnable = deleteEnable;
    }

    public String getLeadBy() {
        return LeadBy;
    }

    public void setLeadBy(String leadBy) {
        LeadBy = leadBy;
    }

    public String getLeadByImageUrl() {
        return LeadByImageUrl;
    }

    public void setLeadByImageUrl(String leadByImageUrl) {
        LeadByImageUrl = leadByImageUrl;
    }
}
