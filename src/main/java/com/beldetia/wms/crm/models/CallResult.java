/*
 * Serializable ID-and-name pair describing one call result, stored as Strings and exposed through
 * public fields plus getter/setter pairs.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class CallResult implements Serializable
{
   public String CallResultID;
   public String CallResultName;

    public String getCallResultID() {
        return CallResultID;
    }

    public void setCallResultID(String callResultID) {
        CallResultID = callResultID;
    }

    public String getCallResultName() {
        return CallResultName;
    }

    public void setCallResultName(String callResultName) {
        CallResultName = callResultName;
    }
}
