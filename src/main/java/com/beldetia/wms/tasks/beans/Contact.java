/*
 * Holds one client's identifier, client name, company name and two search-related values as plain
 * strings, reachable both as public fields and through getters and setters that read and write the
 * same fields with no checks or conversion.
 */
package com.beldetia.wms.tasks.beans;

/**
 * This class does not implement Serializable, unlike several sibling beans, so handing it to Java
 * object serialization throws NotSerializableException.
 */
public class Contact {
    public String ClientID;
    public String ClientName;
    public String SearchHastag;
    public String SearchFlag;
    public String CompanyName;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        this.ClientID = clientID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        this.ClientName = clientName;
    }

    public String getSearchHastag() {
        return SearchHastag;
    }

    public void setSearchHastag(String searchHastag) {
        this.SearchHastag = searchHastag;
    }

    public String getSearchFlag() {
        return SearchFlag;
    }

    public void setSearchFlag(String searchFlag) {
        this.SearchFlag = searchFlag;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }
}
