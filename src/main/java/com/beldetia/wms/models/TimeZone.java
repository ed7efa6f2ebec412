/*
 * Holds one time zone as two String values, an id and a name, and implements Serializable so it
 * can pass through Java object serialization.
 */
package com.beldetia.wms.models;

import java.io.Serializable;

public class TimeZone implements Serializable{

    public String TimeZoneID;
    public String TimeZoneName;

    public String getTimeZoneID() {
        return TimeZoneID;
    }

    public void setTimeZoneID(String timeZoneID) {
        this.TimeZoneID = timeZoneID;
    }

    public String getTimeZoneName() {
        return TimeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.TimeZoneName = timeZoneName;
    }
}
