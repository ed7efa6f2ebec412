/*
 * Holds one user's identity and contact details for a client document log as package-private
 * String fields, which code outside the package can reach only through the getters. Each setter
 * stores its argument and returns that same value rather than void, so a call can sit inside an
 * expression. No setter checks its input.
 */
package com.beldetia.wms.crm.models;

/**
 * The class does not implement Serializable, so writing an instance to a Java object stream throws
 * NotSerializableException.
 */
public class ClientDocumentLog {
    String UserID;
    String Name;
    String EmailID;
    String ContactNo;
    String DesignationName;
    String DepartmentName;
    String ImgUrl;

    public String getUserID() {
        return UserID;
    }

    public String setUserID(String userID) {
        UserID = userID;
        return userID;
    }

    public String getName() {
        return Name;
    }

    public String setName(String name) {
        Name = name;
        return name;
    }

    public String getEmailID() {
        return EmailID;
    }

    public String setEmailID(String emailID) {
        EmailID = emailID;
        return emailID;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public String setContactNo(String contactNo) {
        ContactNo = contactNo;
        return contactNo;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public String setDesignationName(String designationName) {
        DesignationName = designationName;
        return designationName;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
        return departmentName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
        return imgUrl;
    }
}
