/*
 * Holds one work-detail row as public String fields: parent link, type, work type, text, estimated
 * amount and completion flag. Each underscore-named getter and setter only reads or writes its
 * field. Under JavaBeans naming, get_Details forms the property _Details.
 */
package com.beldetia.wms.crm.lead.bean;

public class WorkDetails 
{
	/**
	 * All fields start null. _EstimatedAmount is plain text, so it must be parsed before any
	 * arithmetic.
	 */
	public String _ParentID, _Type, _OpportunityWorkDetailsID, _WorkTypeId, _WorkType, _Details, _Remarks, _EstimatedAmount, _IsWorkCompleted;
	
	public String get_OpportunityWorkDetailsID() {
		return _OpportunityWorkDetailsID;
	}

	public void set_OpportunityWorkDetailsID(String _OpportunityWorkDetailsID) {
		this._OpportunityWorkDetailsID = _OpportunityWorkDetailsID;
	}

	public String get_WorkTypeId() {
		return _WorkTypeId;
	}

	public void set_WorkTypeId(String _WorkTypeId) {
		this._WorkTypeId = _WorkTypeId;
	}

	public String get_WorkType() {
		return _WorkType;
	}

	public void set_WorkType(String _WorkType) {
		this._WorkType = _WorkType;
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

	public void set_IsWorkCompleted(String _IsWorkCompleted) {
		this._IsWorkCompleted = _IsWorkCompleted;
	}

	public String get_ParentID() {
		return _ParentID;
	}

	/**
	 * The parameter name differs from the field it writes, but the value always lands in
	 * _ParentID, which get_ParentID returns.
	 */
	public void set_ParentID(String _ParentDetailID) {
		this._ParentID = _ParentDetailID;
	}
	
	public String get_Type() {
		return _Type;
	}

	public void set_Type(String _Type) {
		this._Type = _Type;
	}	
}
