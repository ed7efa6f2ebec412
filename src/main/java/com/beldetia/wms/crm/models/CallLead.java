/*
 * Serializable pair of a lead's ID and display name, both Strings, with public fields and
 * accessors.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class CallLead implements Serializable {

    public String LeadID;
    public String Name;

    public String getLeadID() {
        return LeadID;
    }

    public void setLeadID(String leadID) {
        LeadID = leadID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
