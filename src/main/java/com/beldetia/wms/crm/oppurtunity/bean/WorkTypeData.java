package com.beldetia.wms.crm.oppurtunity.bean;

/**
 * One work type line of an opportunity, filled from the JSON keys of the same name (all text).
 * select is "1" while the line is ticked in the work-flow list and "0" otherwise.
 */
public class WorkTypeData {
    public String _OpportunityWorkDetailsID, _WorkTypeId, _WorkType, _Details, _Remarks, _EstimatedAmount, _IsWorkCompleted;
    public String select = "0";

    public String get_OpportunityWorkDetailsID() {
        return _OpportunityWorkDetailsID;
    }

    public String get_WorkTypeId() {
        return _WorkTypeId;
    }

    public String get_WorkType() {
        return _WorkType;
    }

    public String get_Details() {
        return _Details;
    }

    public void set_Details(String _Details) {
        this._Details = _Details;
    }

    public String get_Remarks() {
        return _Remarks;
    }

    public void set_Remarks(String _Remarks) {
        this._Remarks = _Remarks;
    }

    public String get_EstimatedAmount() {
        return _EstimatedAmount;
    }

    public void set_EstimatedAmount(String _EstimatedAmount) {
        this._EstimatedAmount = _EstimatedAmount;
    }

    public String get_IsWorkCompleted() {
        return _IsWorkCompleted;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
