/*
 * Pairs an account identifier with a name, both public String fields reachable directly or through
 * plain accessors. The class supports Java serialization, with the default computed
 * serialVersionUID.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CrmAccount implements Serializable {
    public String AccountID;
    public String Name;

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
