/*
 * Holds an opportunity ID, a lead ID and a name together as public strings with pass-through
 * accessors and no validation. Because it is Serializable, it can pass through Java object
 * streams.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class Opportunity implements Serializable
{

    public String LeadID;

    public String OpportunityID;

    public String Name;

    public String getLeadID() {
        return LeadID;
    }

    public void setLeadID(String LeadID) {
        this.LeadID = LeadID;
    }

    public String getOpportunityID() {
        return OpportunityID;
    }

    public void setOpportunityID(String OpportunityID) {
        this.OpportunityID = OpportunityID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }


}
