/*
 * Holds one employee's name, ID, date, email, designation and photo path as public Strings, plus a
 * DivID string and an isSelected flag kept only as state on the object. The accessors read and
 * write the fields directly.
 */
package com.beldetia.wms.crm.models;

public class Employee {
    public String Name;
    public String ID;
    public String Date;
    public String Email;
    public String DesignationID;
    public String DesignationName;
    public String PhotoPath;
    /**
     * DivID starts as an empty string rather than null, so String methods called on it do not
     * throw NullPointerException until a caller sets it to null.
     */
    public String DivID = "";
    /**
     * isSelected has no getter or setter and starts false; code must read and write the field
     * directly.
     */
    public boolean isSelected = false;

    public String getDivID() {
        return DivID;
    }

    public void setDivID(String divID) {
        DivID = divID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getDesignationID() {
        return DesignationID;
    }

    public void setDesignationID(String designationID) {
        DesignationID = designationID;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public void setDesignationName(String designationName) {
        DesignationName = designationName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }
}
