/*
 * Describes one teammate with name, email, contact number, department, image and user ID, plus a
 * second set of employee name, designation and photo path, and a flag for whether the teammate is
 * selected. Fields are public and mirrored by pass-through accessors, and the class implements
 * Serializable.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class TeamMates implements Serializable {

    public String Name;
    public String EmailID;
    public String ContactNo;
    public String DepartmentName;
    public String ImgUrl;
    public String UserID;
    /**
     * Set to false explicitly, which matches the primitive default, so a new teammate starts out
     * unselected.
     */
    public boolean isSelected=false;

    /**
     * EmployeeName and PhotoPath are separate from Name and ImgUrl. Nothing copies between them,
     * so a caller reading one pair sees nothing that was set on the other.
     */
    public String EmployeeName;
    public String DesignationName;
    public String PhotoPath;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String EmailID) {
        this.EmailID = EmailID;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String ContactNo) {
        this.ContactNo = ContactNo;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String DepartmentName) {
        this.DepartmentName = DepartmentName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public void setDesignationName(String DesignationName) {
        this.DesignationName = DesignationName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String PhotoPath) {
        this.PhotoPath = PhotoPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected(), so callers must use
     * these exact names to change and read the flag.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
