/*
 * Holder for one labelled extra value with its sharing flag and creator details, all kept as
 * Strings. The fields are package-private, so code outside this package reaches them only through
 * the accessors. Each setter stores its argument and returns that same argument, so a caller can
 * assign and use the value in one expression.
 */
package com.beldetia.wms.crm.models;

public class AdditionalInfo {
     String LabelName;
     String Value;
     String ShareWithOther;
     String ClientAdditionalCreatedBy;
     String ClientAdditionalCreatedByImgURL;

    public String getLabelName() {
        return LabelName;
    }

    /**
     * Returns the new argument, not the previous value: setLabelName("x") stores "x" and yields
     * "x".
     */
    public String setLabelName(String labelName) {
        LabelName = labelName;
        return labelName;
    }

    public String getValue() {
        return Value;
    }

    public String setValue(String value) {
        Value = value;
        return value;
    }

    public String getShareWithOther() {
        return ShareWithOther;
    }

    public String setShareWithOther(String shareWithOther) {
        ShareWithOther = shareWithOther;
        return shareWithOther;
    }

    public String getClientAdditionalCreatedBy() {
        return ClientAdditionalCreatedBy;
    }

    public String setClientAdditionalCreatedBy(String clientAdditionalCreatedBy) {
        ClientAdditionalCreatedBy = clientAdditionalCreatedBy;
        return clientAdditionalCreatedBy;
    }

    public String getClientAdditionalCreatedByImgURL() {
        return ClientAdditionalCreatedByImgURL;
    }

    public String setClientAdditionalCreatedByImgURL(String clientAdditionalCreatedByImgURL) {
        ClientAdditionalCreatedByImgURL = clientAdditionalCreatedByImgURL;
        return clientAdditionalCreatedByImgURL;
    }
}
