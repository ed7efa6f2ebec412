/*
 * Holds one user's profile together with fields for the user's company, department, branch, role
 * and country, all as public fields with plain getters and setters. It implements Serializable, so
 * a whole record can go through Java object serialization. Status values such as Deactivated,
 * IsActive, IsApproved, IsVerified and IsActivated are ints, not booleans, and the class attaches
 * no meaning to their values. No accessor validates or converts input.
 */
package com.beldetia.wms.models;

import java.io.Serializable;

public class User implements Serializable{


    /**
     * UserID and CompanyID are Strings, while ClientID, RoleID and CountryID are ints; an unset
     * String reads as null and an unset int as 0.
     */
    public String UserID;
    public String  CompanyID;

    public String Name;
    public String DesignationName;
    public String LastLogin;
    /**
     * SecurityCode also exists on Company; the two fields are separate and nothing here keeps them
     * in step.
     */
    public String SecurityCode;
    public String Type;
    public int Deactivated;
    public int IsActive;
    public int IsApproved;
    public int IsVerified;
    public int IsActivated;
    /**
     * ClientID is an int, unlike the String ids beside it, so comparing it with a String id needs
     * a conversion.
     */
    public int ClientID;
    public String UserProfilePic;

    /**
     * DepartmentID and BranchID are Strings, each paired with a name field; setting an id does not
     * update its name.
     */
    public String DepartmentID;
    public String DepartmentName;
    public String BranchName;
    public String BranchID;
    public int RoleID;
    /**
     * CompanyName through CompanyCode repeat the company fields of Company as separate fields on
     * the user record; changing one object does not change the other.
     */
    public String CompanyName;

    public String CompanyContactNo;
    public String CompanyEmailID;
    public String Address;
    public String CompanyCode;

    /**
     * CountryID and CountryCode mirror the same-named fields of Country, with CountryID likewise
     * an int.
     */
    public int CountryID;
    public String CountryCode;

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        this.CountryID = countryID;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.DepartmentName = departmentName;
    }

    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        this.DepartmentID = departmentID;
    }

    public String getUserProfilePic() {
        return UserProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.UserProfilePic = userProfilePic;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        this.BranchID = branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public int getRoleID() {
        return RoleID;
    }

    public void setRoleID(int roleID) {
        this.RoleID = roleID;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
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

    public String getCompanyEmailID() {
        return CompanyEmailID;
    }

    public void setCompanyEmailID(String companyEmailID) {
        this.CompanyEmailID = companyEmailID;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getCompanyCode() {
        return CompanyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.CompanyCode = companyCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public void setDesignationName(String designationName) {
        this.DesignationName = designationName;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.LastLogin = lastLogin;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.SecurityCode = securityCode;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    /**
     * Deactivated and IsActive are separate ints; the class does not keep them consistent with
     * each other.
     */
    public int getDeactivated() {
        return Deactivated;
    }

    public void setDeactivated(int deactivated) {
        this.Deactivated = deactivated;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        this.IsActive = isActive;
    }

    public int getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(int isApproved) {
        this.IsApproved = isApproved;
    }

    public int getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(int isVerified) {
        this.IsVerified = isVerified;
    }

    public int getIsActivated() {
        return IsActivated;
    }

    public void setIsActivated(int isActivated) {
        this.IsActivated = isActivated;
    }

    public int getClientID() {
        return ClientID;
    }

    public void setClientID(int clientID) {
        this.ClientID = clientID;
    }
}
