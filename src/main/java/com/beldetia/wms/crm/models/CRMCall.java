/*
 * Mutable record of a CRM call entry's client details: who the client is, how to reach them, and
 * how the entry is classified. Every value, including the permission flags, is a String exposed
 * both as a public field and through a getter/setter pair, so writes from either route land in the
 * same storage. Unlike CRMContacts and CRMLead, the class does not implement Serializable, so
 * passing an instance to ObjectOutputStream throws NotSerializableException.
 */
package com.beldetia.wms.crm.models;

public class CRMCall{

    public String Source;
    public String ID;
    public String ClientName;
    public String CompanyName;
    public String Description;
    public String Designation;
    /**
     * The date is kept as unparsed text, so compareTo on two values orders them as strings, not as
     * dates.
     */
    public String CreatedDate;
    public String MobileNo;
    public String Email;
    public String Skype;
    public String Website;
    public String Status;




    /**
     * Industry, Priority and Status are free text, and the class checks none of them against a
     * fixed set of values.
     */
    public String Industry;

    public String Priority;
    /**
     * EditEnable and DeleteEnable are Strings rather than booleans, so a caller has to compare
     * their text to decide whether a row can be edited or deleted; this class attaches no meaning
     * to them.
     */
    public String EditEnable;
    public String DeleteEnable;
    public String CreatedBy;

    /**
     * The image reference is stored exactly as given; nothing here checks it or loads it.
     */
    public String CreatedByImageUrl;

    /**
     * Another String flag, whose interpretation is left entirely to callers.
     */
    public String ClientDetailShow;

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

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

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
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


}
