/*
 * Serializable holder for a client's ID and name, both Strings, reachable either through the
 * public fields or through the accessors.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class Client implements Serializable {

    public String ClientID;
    public String ClientName;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String ClientID) {
        this.ClientID = ClientID;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String ClientName) {
        this.ClientName = ClientName;
    }
}
