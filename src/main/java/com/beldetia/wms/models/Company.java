/*
 * Holds one company record as seven String fields, each public and also reachable through a
 * matching getter and setter pair. The accessors only read or assign the field, so a value set
 * directly on the field is the same one a getter returns, and no setter checks for null or empty
 * input.
 */
package com.beldetia.wms.models;

public class Company {


    public String CompanyID;
    public String CompanyCode;
    public String CompanyName;
    public String SecurityCode;
    public String CompanyContactNo;
    public String Address;
    public String CompanyEmailID;

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.CompanyCode = companyCode;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String company_name) {
        this.CompanyName = company_name;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.SecurityCode = securityCode;
    }

    public String getCompanyContactNo() {
        return CompanyContactNo;
    }

    /**
     * The parameter is named sontact and is stored in CompanyContactNo unchanged.
     */
    public void setCompanyContactNo(String sontact) {
        this.CompanyContactNo = sontact;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getCompanyEmailID() {
        return CompanyEmailID;
    }

    public void setCompanyEmailID(String companyEmailID) {
        this.CompanyEmailID = companyEmailID;
    }
}
