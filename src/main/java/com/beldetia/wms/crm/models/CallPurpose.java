/*
 * Serializable ID-and-name pair for a call purpose entry; both values are Strings with public
 * fields and matching getters and setters.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class CallPurpose implements Serializable {
  public   String CallPurposeID;
  public   String CallPurposeName;

    public String getCallPurposeID() {
        return CallPurposeID;
    }

    public void setCallPurposeID(String callPurposeID) {
        CallPurposeID = callPurposeID;
    }

    public String getCallPurposeName() {
        return CallPurposeName;
    }

    public void setCallPurposeName(String callPurposeName) {
        CallPurposeName = callPurposeName;
    }
}
