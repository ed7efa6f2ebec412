/*
 * Mutable holder for an account's contact and business details, with every value kept as a String.
 * Public fields and matching getter/setter pairs read and write the same storage. Nothing converts
 * or validates a value on the way in, and a null stays null.
 */
package com.beldetia.wms.crm.models;

public class Account {

    public String Email;
    public String Fax;
    public String ID;
    public String MobileNo;
    /**
     * Employee count is held as text, like Rating and Revenue, so a caller must parse these values
     * before doing arithmetic or numeric comparison.
     */
    public String NoOfEmployees;
    public String Rating;
    public String Revenue;
    /**
     * RowID is stored beside ID, and the class never ties the two together.
     */
    public String RowID;
    public String Website;
    public String AcctName;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getID() {

        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getNoOfEmployees() {
        return NoOfEmployees;
    }

    public void setNoOfEmployees(String noOfEmployees) {
        NoOfEmployees = noOfEmployees;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getRevenue() {
        return Revenue;
    }

    public void setRevenue(String revenue) {
        Revenue = revenue;
    }

    public String getRowID() {
        return RowID;
    }

    public void setRowID(String rowID) {
        RowID = rowID;
    }


    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }


    public String getAcctName() {
        return AcctName;
    }

    public void setAcctName(String acctName) {
        AcctName = acctName;
    }
}
