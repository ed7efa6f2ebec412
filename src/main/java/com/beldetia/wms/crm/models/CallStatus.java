/*
 * ID-and-name pair for a call status, held as public Strings with accessors; unlike CallResult, it
 * is not Serializable.
 */
package com.beldetia.wms.crm.models;

public class CallStatus  {
    public String CallStatusID;
    public String CallStatusName;

    public String getCallStatusID() {
        return CallStatusID;
    }

    public void setCallStatusID(String callStatusID) {
        CallStatusID = callStatusID;
    }

    public String getCallStatusName() {
        return CallStatusName;
    }

    public void setCallStatusName(String callStatusName) {
        CallStatusName = callStatusName;
    }
}
