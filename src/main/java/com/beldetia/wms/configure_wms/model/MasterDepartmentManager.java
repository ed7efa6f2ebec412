package com.beldetia.wms.configure_wms.model;

/**
 * Holds one manager's id, name and email as strings. No field is checked or given a default, so
 * any of them may be null.
 */
public class MasterDepartmentManager {

    public String Id;
    public String Name;
    public String Email;


    /**
     * @return The Id
     */
    public String getId() {
        return Id;
    }

    /**
     * @param Id The Id
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * @return The Name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param Name The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }


    /**
     * @return The Email
     */
    public String getEmail() {
        return Email;
    }

    /**
     * @param Email The Email
     */
    public void setEmail(String Email) {
        this.Email = Email;
    }


}
