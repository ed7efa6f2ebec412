/*
 * Serializable contact record for one client. The ID, name, phone, Skype ID and email are public
 * Strings with plain accessors, stored without format checks, so an email or phone number is kept
 * exactly as received.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class ProjectClientDetail implements Serializable {
    public String ClientID;
    public String ClientName;
    public String ContactNo;
    /**
     * Holds whatever text is set, and nothing validates it.
     */
    public String SkypeID;
    public String EmailID;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public String getSkypeID() {
        return SkypeID;
    }

    public void setSkypeID(String skypeID) {
        SkypeID = skypeID;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }
}
