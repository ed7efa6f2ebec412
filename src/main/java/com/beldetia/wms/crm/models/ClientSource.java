/*
 * Pairs a client source identifier with a name, both public String fields reachable directly or
 * through plain accessors. The class supports Java serialization, with the default computed
 * serialVersionUID.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ClientSource implements Serializable {
    public String ClientSourceID;
    public String Name;

    public String getClientSourceID() {
        return ClientSourceID;
    }

    public void setClientSourceID(String clientSourceID) {
        ClientSourceID = clientSourceID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
