/*
 * Holds general settings values in three text fields and three int fields, each read and written
 * through a get/set pair. Nothing is validated and no defaults are set, so strings not yet set are
 * null and ints not yet set are 0.
 */
package com.beldetia.wms.configure_wms.model;

public class MasterGeneralSetitings {

    String shiftTimeVariance;
    String emailNotificationStartTime;
    String emailNotificationHours;
    int shiftRestriction;
    int showTeamTask;

    int isBackDateAllowed;

    public String getShiftTimeVariance() {
        return shiftTimeVariance;
    }

    /**
     * Each setter here stores its argument and then returns that same argument. A call like int v
     * = s.setShowTeamTask(1) both updates the object and yields 1, and callers may ignore the
     * return value.
     */
    public String setShiftTimeVariance(String shiftTimeVariance) {
        this.shiftTimeVariance = shiftTimeVariance;
        return shiftTimeVariance;
    }

    public String getEmailNotificationStartTime() {
        return emailNotificationStartTime;
    }

    public String setEmailNotificationStartTime(String emailNotificationStartTime) {
        this.emailNotificationStartTime = emailNotificationStartTime;
        return emailNotificationStartTime;
    }

    public String getEmailNotificationHours() {
        return emailNotificationHours;
    }

    public String setEmailNotificationHours(String emailNotificationHours) {
        this.emailNotificationHours = emailNotificationHours;
        return emailNotificationHours;
    }

    public int getShiftRestriction() {
        return shiftRestriction;
    }

    public int setShiftRestriction(int shiftRestriction) {
        this.shiftRestriction = shiftRestriction;
        return shiftRestriction;
    }

    public int getShowTeamTask() {
        return showTeamTask;
    }

    public int setShowTeamTask(int showTeamTask) {
        this.showTeamTask = showTeamTask;
        return showTeamTask;
    }

    public int getIsBackDateAllowed() {
        return isBackDateAllowed;
    }

    public int setIsBackDateAllowed(int isBackDateAllowed) {
        this.isBackDateAllowed = isBackDateAllowed;
        return isBackDateAllowed;
    }
}
