package com.beldetia.wms.tasks.taskAllocation.bean;

/**
 * A team mate or department offered for task allocation. The String fields are filled from the
 * JSON keys of the same name; isSelected marks it as picked in the Team tab.
 */
public class Employee {
    public String ID;
    public String Name;
    public String DesignationName;
    public String PhotoPath;
    public boolean isSelected = false;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
