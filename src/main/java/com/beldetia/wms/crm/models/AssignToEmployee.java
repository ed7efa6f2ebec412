/*
 * Mutable record of an employee that work can be assigned to, carrying the employee's identity,
 * name, department and designation as Strings.
 */
package com.beldetia.wms.crm.models;

public class AssignToEmployee {
    /**
     * DepartmentID is a plain String, and nothing here resolves it to a department object or
     * checks that it exists.
     */
    public String DepartmentID;
    public String DesignationName;
    public String ID;
    public String Name;


    public String getDepartmentID() {
        return DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        DepartmentID = departmentID;
    }


    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public void setDesignationName(String designationName) {
        DesignationName = designationName;
    }

}
