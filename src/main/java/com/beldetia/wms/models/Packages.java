/*
 * Holds the details of one package: an id, type, name, image and validity values, several counts
 * and allowance values, an amount and several extra-charge values. All values are public fields
 * with a plain getter and setter each, and no accessor converts or checks its value. Three String
 * fields start as empty strings and the other Strings as null, while every int starts at 0 whether
 * or not it has an explicit initializer.
 */
package com.beldetia.wms.models;

public class Packages {


    public String PackageID;
    public String Type;
    /**
     * Starts as an empty string, so a package read before a name is set returns an empty string
     * rather than null.
     */
    public String PackageName = "";
    /**
     * Kept as an int rather than a boolean; the class itself gives no meaning to any particular
     * value.
     */
    public int IsFreePackage;
    /**
     * ValidTill is a String and no date parsing happens here, so its format is whatever the setter
     * receives.
     */
    public String ValidTill;
    public String PackageImage = "";
    public int ValidityInDays;
    public int MinimumSubscription;
    public int DiscountPerInterval;
    public int MonthInterval;
    public int MaximumInterval;
    /**
     * The explicit 0 matches Java's default for int fields and changes nothing at run time.
     */
    public int NoOfUsers = 0;
    public int NoOfProjects;
    public int PackageOrder;
    /**
     * MobileAllowed, WebAllowed and DesktopAllowed are ints; only MobileAllowed and DesktopAllowed
     * carry an explicit 0, which is the same as WebAllowed's default.
     */
    public int MobileAllowed = 0;
    public int WebAllowed;
    public int DesktopAllowed = 0;
    /**
     * PackageAmount is text, unlike the int extra charges below, so any arithmetic on it needs a
     * parse first.
     */
    public String PackageAmount="";
    public int ExtraUserCharge;
    public int ExtraMobileCharge;
    public int ExtraWebCharge;
    public int ExtraDesktopCharge;
    public int ExtraStorageSpace;

    /**
     * AllowedStorageSpace is declared apart from ExtraStorageSpace; both are ints that start at 0.
     */
    public int AllowedStorageSpace = 0;


    public int getAllowedStorageSpace() {
        return AllowedStorageSpace;
    }

    public void setAllowedStorageSpace(int allowedStorageSpace) {
        // Setters assign without this. because the parameter's lower-case first letter already
        // tells it apart from the field.
        AllowedStorageSpace = allowedStorageSpace;
    }

    public String getPackageID() {
        return PackageID;
    }

    public void setPackageID(String packageID) {
        PackageID = packageID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getValidTill() {
        return ValidTill;
    }

    public void setValidTill(String validTill) {
        ValidTill = validTill;
    }

    public String getPackageImage() {
        return PackageImage;
    }

    public void setPackageImage(String packageImage) {
        PackageImage = packageImage;
    }

    public int getValidityInDays() {
        return ValidityInDays;
    }

    public void setValidityInDays(int validityInDays) {
        ValidityInDays = validityInDays;
    }

    public int getMinimumSubscription() {
        return MinimumSubscription;
    }

    public void setMinimumSubscription(int minimumSubscription) {
        MinimumSubscription = minimumSubscription;
    }

    public int getDiscountPerInterval() {
        return DiscountPerInterval;
    }

    public void setDiscountPerInterval(int discountPerInterval) {
        DiscountPerInterval = discountPerInterval;
    }

    public int getMonthInterval() {
        return MonthInterval;
    }

    public void setMonthInterval(int monthInterval) {
        MonthInterval = monthInterval;
    }

    public int getMaximumInterval() {
        return MaximumInterval;
    }

    public void setMaximumInterval(int maximumInterval) {
        MaximumInterval = maximumInterval;
    }

    public int getNoOfUsers() {
        return NoOfUsers;
    }

    public void setNoOfUsers(int noOfUsers) {
        NoOfUsers = noOfUsers;
    }

    public int getNoOfProjects() {
        return NoOfProjects;
    }

    public void setNoOfProjects(int noOfProjects) {
        NoOfProjects = noOfProjects;
    }

    public int getPackageOrder() {
        return PackageOrder;
    }

    public void setPackageOrder(int packageOrder) {
        PackageOrder = packageOrder;
    }

    public int getMobileAllowed() {
        return MobileAllowed;
    }

    public void setMobileAllowed(int mobileAllowed) {
        MobileAllowed = mobileAllowed;
    }

    public int getWebAllowed() {
        return WebAllowed;
    }

    public void setWebAllowed(int webAllowed) {
        WebAllowed = webAllowed;
    }

    public int getDesktopAllowed() {
        return DesktopAllowed;
    }

    public void setDesktopAllowed(int desktopAllowed) {
        DesktopAllowed = desktopAllowed;
    }

    public String getPackageAmount() {
        return PackageAmount;
    }

    public void setPackageAmount(String packageAmount) {
        PackageAmount = packageAmount;
    }

    public int getExtraUserCharge() {
        return ExtraUserCharge;
    }

    public void setExtraUserCharge(int extraUserCharge) {
        ExtraUserCharge = extraUserCharge;
    }

    public int getExtraMobileCharge() {
        return ExtraMobileCharge;
    }

    public void setExtraMobileCharge(int extraMobileCharge) {
        ExtraMobileCharge = extraMobileCharge;
    }

    public int getExtraWebCharge() {
        return ExtraWebCharge;
    }

    public void setExtraWebCharge(int extraWebCharge) {
        ExtraWebCharge = extraWebCharge;
    }

    public int getExtraDesktopCharge() {
        return ExtraDesktopCharge;
    }

    public void setExtraDesktopCharge(int extraDesktopCharge) {
        ExtraDesktopCharge = extraDesktopCharge;
    }

    public int getExtraStorageSpace() {
        return ExtraStorageSpace;
    }

    public void setExtraStorageSpace(int extraStorageSpace) {
        ExtraStorageSpace = extraStorageSpace;
    }

    public int getIsFreePackage() {
        return IsFreePackage;
    }

    public void setIsFreePackage(int isFreePackage) {
        IsFreePackage = isFreePackage;
    }
}
