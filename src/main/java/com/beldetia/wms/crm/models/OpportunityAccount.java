/*
 * Holds an account ID and name as public strings. Unlike Opportunity it does not implement
 * Serializable, and its setters store the argument unchanged.
 */
package com.beldetia.wms.crm.models;

public class OpportunityAccount
{

    public String AccountID;



    public String Name;


    public String getAccountID()
    {
        return AccountID;
    }
    public void setAccountID(String ID)
    {
        this.AccountID=ID;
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
