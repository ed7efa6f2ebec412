/*
 * Holds a legal identity's name and ID as public strings with one-line pass-through accessors. It
 * implements Serializable, and nothing checks that the name matches the ID.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class LegalID implements Serializable
{


    public String LegalIdentityName;
    public String LegalIdentityID;



    public String getLegalIdentityName() { return LegalIdentityName; }

    public void setLegalIdentityName(String LegalIdentityName) { this.LegalIdentityName  = LegalIdentityName; }

    public String getLegalIdentityID() { return LegalIdentityID; }

    public void setLegalIdentityID(String LegalIdentityID) { this.LegalIdentityID = LegalIdentityID; }


}
