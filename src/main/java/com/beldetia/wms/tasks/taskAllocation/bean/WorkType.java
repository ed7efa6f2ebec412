package com.beldetia.wms.tasks.taskAllocation.bean;

/**
 * A work type, filled from the JSON keys WorkTypeID and WorkType (by JsonParserUniversal or Gson,
 * so the field names match the keys exactly). The CRM work-flow screens also keep the details,
 * remarks, amount, selection (1 = selected) and completion (1 = completed) typed for it.
 */
public class WorkType {
    public String WorkTypeID;
    public String WorkType;
    private String details;
    private String remarks;
    private String amount;
    private int select = 0;
    private int completed = 0;

    public String getWorkTypeID() {
        return WorkTypeID;
    }

    public String getWorkType() {
        return WorkType;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }
}
