/*
 * ID-and-name pair for a call type, held as public Strings with getters and setters; the class
 * does not implement Serializable.
 */
package com.beldetia.wms.crm.models;

public class CallType {
    public String CallTypeID;
    public String CallTypeName;

    public String getCallTypeID() {
        return CallTypeID;
    }

    public void setCallTypeID(String callTypeID) {
        CallTypeID = callTypeID;
    }

    public String getCallTypeName() {
        return CallTypeName;
    }

    public void setCallTypeName(String callTypeName) {
        CallTypeName = callTypeName;
    }
}
