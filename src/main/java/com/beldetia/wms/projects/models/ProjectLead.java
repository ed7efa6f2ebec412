/*
 * Serializable pair of a lead's ID and name, both Strings held in public fields with plain getters
 * and setters.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class ProjectLead implements Serializable{

    public String LeadID;
    public String Name;

    public String getLeadID() {
        return LeadID;
    }

    public void setLeadID(String LeadID) {
        this.LeadID = LeadID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
