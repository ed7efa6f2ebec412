/*
 * Describes one country with an int id and two String values; it implements Serializable, so
 * instances can go through Java object serialization.
 */
package com.beldetia.wms.models;

import java.io.Serializable;

public class Country implements Serializable{


    /**
     * CountryID is an int, so an unset country reads as 0 rather than null.
     */
    public int CountryID;
    public String CountryName;
    public String CountryCode;

    public int getCountryID() {
        return CountryID;
    }

    public void setCountryID(int countryID) {
        this.CountryID = countryID;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        this.CountryName = countryName;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        this.CountryCode = countryCode;
    }
}
