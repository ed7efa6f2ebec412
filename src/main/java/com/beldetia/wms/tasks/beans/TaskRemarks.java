/*
 * Holds one remark tied to a task review as strings: the review's ID, a date, the remark text, who
 * made it and a notified flag, with plain getters and setters.
 */
package com.beldetia.wms.tasks.beans;

/**
 * This class does not implement Serializable, so Java object serialization of it throws
 * NotSerializableException.
 */
public class TaskRemarks {
    public String TaskReviewID;
    public String Date;
    public String Remarks;
    public String RemarkBy;
    /**
     * IsNotified is a string, not a boolean, so callers must compare its text. Null means it was
     * never set.
     */
    public String IsNotified;

    public String getTaskReviewID() {
        return TaskReviewID;
    }

    public void setTaskReviewID(String taskReviewID) {
        this.TaskReviewID = taskReviewID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        this.Date = date;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        this.Remarks = remarks;
    }

    public String getRemarkBy() {
        return RemarkBy;
    }

    public void setRemarkBy(String remarkBy) {
        this.RemarkBy = remarkBy;
    }

    public String getIsNotified() {
        return IsNotified;
    }

    public void setIsNotified(String isNotified) {
        this.IsNotified = isNotified;
    }
}
