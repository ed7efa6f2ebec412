/*
 * Pairs a client status identifier with a name, both public String fields reachable directly or
 * through plain accessors. The class supports Java serialization, with the default computed
 * serialVersionUID.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ClientStatus implements Serializable {
    public String ClientStatusID;
    public String Name;

    public String getClientStatusID() {
        return ClientStatusID;
    }

    public void setClientStatusID(String clientStatusID) {
        ClientStatusID = clientStatusID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
