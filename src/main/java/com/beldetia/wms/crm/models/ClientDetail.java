/*
 * Holds one client record as a flat set of public String fields, each with a getter and setter:
 * record ID, creator details, names, legal identity, access and display flags, a main and a
 * shipping address, contact numbers and online handles, and lead attributes. Nothing is computed,
 * validated or derived; each accessor reads or writes its field directly. Because the fields are
 * public, code can also skip the accessors and get the same result. The class implements
 * Serializable, so instances can pass through Java object streams.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

/**
 * The warning is suppressed and no serialVersionUID is declared, so the runtime computes the
 * stream identifier from the class structure. Adding, removing or retyping a field, or changing a
 * non-private method signature, changes that identifier, and objects serialized beforehand then
 * fail to load with InvalidClassException.
 */
@SuppressWarnings("serial")
public class ClientDetail implements Serializable {

    /**
     * Under JavaBeans naming the getID and setID pair gives a property called ID, because a name
     * starting with two capitals is not decapitalized. Pairs such as getName give name instead,
     * which differs from the capitalized field they wrap.
     */
    public String ID;

    /**
     * The four Created fields are independent strings; setting CreatedName leaves the department,
     * designation and image URL as they were, so callers must keep them in step.
     */
    public String CreatedName;
    public String CreatedDepartment;
    public String CreatedDesignation;
    public String CreatedImgUrl;

    public String Name;
    public String CompanyName;
    public String AccountName;
    /**
     * LegalIdentityID, LegalIdentityNumber and LegalIdentityName are stored separately; nothing
     * here ties the ID to the name or the number.
     */
    public String LegalIdentityID;
    public String LegalIdentityNumber;
    public String LegalIdentityName;
    /**
     * Both Is flags are Strings, not booleans, so any text or null is accepted and the reader
     * decides what counts as true. Their getters getIsWMSAccess and getIsShowContactInformation
     * map to the JavaBeans properties isWMSAccess and isShowContactInformation.
     */
    public String IsWMSAccess;
    public String IsShowContactInformation;
    public String Username;
    public String LeadStatus;
    /**
     * Address, City, State, Country and ZipCode make up the main address, and the Shipping fields
     * make up a second one. No method copies between them, so a shipping address equal to the main
     * one must be set field by field.
     */
    public String Address;
    public String City;
    public String State;
    public String Country;
    public String ZipCode;
    public String ShippingAddress;
    public String ShippingCity;
    public String ShippingState;
    public String ShippingCountry;
    public String ShippingZipCode;
    public String Description;
    /**
     * ContactNo and Phone are separate fields; neither is filled from the other.
     */
    public String ContactNo;
    public String Phone;
    public String EmailID;
    public String Fax;
    public String SkypeID;
    public String FacebookID;
    public String TwitterID;
    public String GoogleID;
    public String LinkedInID;
    public String Website;
    public String Designation;
    public String LeadPriority;
    public String LeadSource;
    public String LeadIndustry;
    /**
     * Revenue and NoOfEmployees are kept as text, so a value such as 1,000 or an empty string is
     * stored unchanged. Any numeric parsing or range check is left to the reader.
     */
    public String Revenue;
    public String NoOfEmployees;

    /**
     * The accessors follow no particular order relative to the fields. Each setter assigns its
     * argument without a null or format check, so passing null simply clears that field.
     */
    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public String getShippingAddress() {
        return ShippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        ShippingAddress = shippingAddress;
    }

    public String getShippingCity() {
        return ShippingCity;
    }

    public void setShippingCity(String shippingCity) {
        ShippingCity = shippingCity;
    }

    public String getShippingState() {
        return ShippingState;
    }

    public void setShippingState(String shippingState) {
        ShippingState = shippingState;
    }

    public String getShippingCountry() {
        return ShippingCountry;
    }

    public void setShippingCountry(String shippingCountry) {
        ShippingCountry = shippingCountry;
    }

    public String getShippingZipCode() {
        return ShippingZipCode;
    }

    public void setShippingZipCode(String shippingZipCode) {
        ShippingZipCode = shippingZipCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getSkypeID() {
        return SkypeID;
    }

    public void setSkypeID(String skypeID) {
        SkypeID = skypeID;
    }

    public String getFacebookID() {
        return FacebookID;
    }

    public void setFacebookID(String facebookID) {
        FacebookID = facebookID;
    }

    public String getTwitterID() {
        return TwitterID;
    }

    public void setTwitterID(String twitterID) {
        TwitterID = twitterID;
    }

    public String getGoogleID() {
        return GoogleID;
    }

    public void setGoogleID(String googleID) {
        GoogleID = googleID;
    }

    public String getLinkedInID() {
        return LinkedInID;
    }

    public void setLinkedInID(String linkedInID) {
        LinkedInID = linkedInID;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getLeadPriority() {
        return LeadPriority;
    }

    public void setLeadPriority(String leadPriority) {
        LeadPriority = leadPriority;
    }

    public String getLeadSource() {
        return LeadSource;
    }

    public void setLeadSource(String leadSource) {
        LeadSource = leadSource;
    }

    public String getLeadIndustry() {
        return LeadIndustry;
    }

    public void setLeadIndustry(String leadIndustry) {
        LeadIndustry = leadIndustry;
    }

    public String getLeadStatus() {
        return LeadStatus;
    }

    public void setLeadStatus(String leadStatus) {
        LeadStatus = leadStatus;
    }

    public String getRevenue() {
        return Revenue;
    }

    public void setRevenue(String revenue) {
        Revenue = revenue;
    }

    public String getNoOfEmployees() {
        return NoOfEmployees;
    }

    public void setNoOfEmployees(String noOfEmployees) {
        NoOfEmployees = noOfEmployees;
    }

    public String getLegalIdentityID() {
        return LegalIdentityID;
    }

    public void setLegalIdentityID(String legalIdentityID) {
        LegalIdentityID = legalIdentityID;
    }

    public String getLegalIdentityNumber() {
        return LegalIdentityNumber;
    }

    public void setLegalIdentityNumber(String legalIdentityNumber) {
        LegalIdentityNumber = legalIdentityNumber;
    }

    public String getLegalIdentityName() {
        return LegalIdentityName;
    }

    public void setLegalIdentityName(String legalIdentityName) {
        LegalIdentityName = legalIdentityName;
    }

    public String getIsWMSAccess() {
        return IsWMSAccess;
    }

    public void setIsWMSAccess(String isWMSAccess) {
        IsWMSAccess = isWMSAccess;
    }

    public String getIsShowContactInformation() {
        return IsShowContactInformation;
    }

    public void setIsShowContactInformation(String isShowContactInformation) {
        IsShowContactInformation = isShowContactInformation;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    /**
     * The accessors for the Created fields come last but behave like the rest, with no link
     * between them.
     */
    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getCreatedDepartment() {
        return CreatedDepartment;
    }

    public void setCreatedDepartment(String createdDepartment) {
        CreatedDepartment = createdDepartment;
    }

    public String getCreatedDesignation() {
        return CreatedDesignation;
    }

    public void setCreatedDesignation(String createdDesignation) {
        CreatedDesignation = createdDesignation;
    }

    public String getCreatedImgUrl() {
        return CreatedImgUrl;
    }

    public void setCreatedImgUrl(String createdImgUrl) {
        CreatedImgUrl = createdImgUrl;
    }
}
