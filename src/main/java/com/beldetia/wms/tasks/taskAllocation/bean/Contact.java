package com.beldetia.wms.tasks.taskAllocation.bean;

/**
 * A client offered for task allocation, filled from the JSON keys ClientID and ClientName;
 * isSelected marks it as picked in the Clients tab.
 */
public class Contact {
    public String ClientID;
    public String ClientName;
    public boolean isSelected = false;

    public String getClientID() {
        return ClientID;
    }

    public String getClientName() {
        return ClientName;
    }
}
