/*
 * Employee entry for a project. Name, ID, date, email, designation and photo path are public
 * Strings with accessors, alongside a DivID string and a selection flag. Like ProjectDetail, it
 * does not implement Serializable.
 */
package com.beldetia.wms.projects.models;

public class ProjectEmployee {

    public String Name;
    public String ID;
    public String Date;
    public String Email;
    public String DesignationID;
    public String DesignationName;
    public String PhotoPath;

    /**
     * Starts as an empty string rather than null, so reading it before any setter call gives "".
     */
    public String DivID = "";

    /**
     * Has no accessor, so code toggles it through the public field; it starts false for each new
     * object.
     */
    public boolean isSelected=false;

    public String getDivID() {
        return DivID;
    }

    public void setDivID(String DivID) {
        this.DivID = DivID;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getDesignationID() {
        return DesignationID;
    }

    public void setDesignationID(String DesignationID) {
        this.DesignationID = DesignationID;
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
}
