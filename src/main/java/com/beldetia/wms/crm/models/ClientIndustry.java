/*
 * Pairs a client industry identifier with a name, both public String fields reachable directly or
 * through plain accessors. The class supports Java serialization, with the default computed
 * serialVersionUID.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ClientIndustry implements Serializable {
    public String ClientIndustryID;
    public String Name;

    public String getClientIndustryID() {
        return ClientIndustryID;
    }

    public void setClientIndustryID(String clientIndustryID) {
        ClientIndustryID = clientIndustryID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
