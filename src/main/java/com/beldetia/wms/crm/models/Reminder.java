/*
 * Holds a reminder's name, start and end dates, interval, status, creator and last-sent date, all
 * as strings that are never parsed here. The fields have package access, so classes in this
 * package can also reach them without going through the accessors.
 */
package com.beldetia.wms.crm.models;

public class Reminder {

    String ReminderID;
    String ReminderName;
    String StartDate;
    String EndDate;
    /**
     * Interval is free text. Nothing relates it to StartDate and EndDate or checks that the end
     * comes after the start.
     */
    String Interval;
    String Status;
    String CreatedBy;
    String LastSentDat;

    public String getReminderID()
    {
        return this.ReminderID;
    }
    /**
     * Each setter in this class stores its argument and returns that same argument rather than
     * this. For example, setStatus with "x" returns "x", so calls cannot be chained builder-style.
     */
    public String setReminderID(String ReminderID)
    {
        this.ReminderID = ReminderID;
        return ReminderID;
    }

    public String getReminderName() {
        return this.ReminderName;
    }
    public String setReminderName(String ReminderName) {
        this.ReminderName = ReminderName;
        return ReminderName;
    }

    public String getStartDate() {
        return this.StartDate;
    }
    public String setStartDate(String StartDate) {
        this.StartDate = StartDate;
        return StartDate;
    }

    public String getEndDate() {
        return this.EndDate;
    }
    public String setEndDate(String EndDate) {
        this.EndDate = EndDate;
        return EndDate;
    }

    public String getInterval() {return this.Interval;}
    public String setInterval(String Interval) {
        this.Interval = Interval;
        return Interval;
    }

    public String getStatus() {
        return this.Status;
    }
    public String setStatus(String Status) {
        this.Status = Status;
        return Status;
    }

    public String getCreatedBy() {
        return this.CreatedBy;
    }
    public String setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
        return CreatedBy;
    }

    public String getLastSentDat() {
        return this.LastSentDat;
    }
    public String setLastSentDat(String LastDate) {
        this.LastSentDat = LastDate;
        return LastDate;
    }



}
