/*
 * Holds an opportunity status's ID and name as public strings. setOpportunityStatusID stores its
 * argument in that ID field only, and the class is not Serializable.
 */
package com.beldetia.wms.crm.models;

public class OpportunityStatus
{

    public String OpportunityStatusID;



    public String Name;


    public String getOpportunityStatusID()
    {
        return OpportunityStatusID;
    }
    public void setOpportunityStatusID(String ID)
    {
        this.OpportunityStatusID=ID;
    }

    public String getName()
    {
        return Name;
    }
    public void setName(String Name)
    {
        this.Name=Name;
    }




}
