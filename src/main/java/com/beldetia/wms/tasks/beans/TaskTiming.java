/*
 * Records one timed span as separate start and end date and time strings, plus remarks and a name.
 * Getters and setters read and write the public fields directly.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

public class TaskTiming implements Serializable {
    /**
     * Dates and times are kept apart and stored as text. Nothing here joins them, checks that the
     * end follows the start or computes a duration, so callers must parse and combine both pairs
     * themselves.
     */
    public String StartDate;
    public String EndDate;
    public String StartTime;
    public String EndTime;
    public String Remarks;
    public String Name;

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        this.StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        this.EndDate = endDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        this.StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }


}
