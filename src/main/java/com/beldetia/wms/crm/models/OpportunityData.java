/*
 * Carries one opportunity: its name, description, revenue, result and status, the lead and the
 * account attached to it, and the name, department, designation and image of whoever created it.
 * Every value except the two boolean flags is a string stored exactly as given, so revenue is
 * never summed and status is never checked here. Fields are public and their getters and setters
 * are plain pass-throughs, so both paths read and write the same slot. The flags start false and
 * the strings start null.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class OpportunityData implements Serializable
{
    public String Description;

    public String ID;


    public String OppName;

    public String getOppRevenue() {
        return OppRevenue;
    }

    public void setOppRevenue(String oppRevenue) {
        OppRevenue = oppRevenue;
    }

    public String getOppResult() {
        return OppResult;
    }

    public void setOppResult(String oppResult) {
        OppResult = oppResult;
    }

    /**
     * Revenue is text, so any arithmetic or sorting by amount needs the caller to parse it first.
     * An empty or non-numeric value is kept as it is.
     */
    public String OppRevenue;
    public String OppResult;

    public String LeadID;

    public String LeadName;

    public String LeadMobileNo;

    /**
     * The getter shares the field's name, isSelect. Java keeps method names and field names apart,
     * so this compiles and simply returns the flag.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * A primitive boolean, so an object that was never marked starts out false rather than null.
     */
    public boolean isSelect;

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getOppName() {
        return OppName;
    }

    public void setOppName(String oppName) {
        OppName = oppName;
    }

    public String getLeadID() {
        return LeadID;
    }

    public void setLeadID(String leadID) {
        LeadID = leadID;
    }

    public String getLeadName() {
        return LeadName;
    }

    public void setLeadName(String leadName) {
        LeadName = leadName;
    }

    public String getLeadMobileNo() {
        return LeadMobileNo;
    }

    public void setLeadMobileNo(String leadMobileNo) {
        LeadMobileNo = leadMobileNo;
    }

    public String getLeadEmailID() {
        return LeadEmailID;
    }

    public void setLeadEmailID(String leadEmailID) {
        LeadEmailID = leadEmailID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getAccountMobileNo() {
        return AccountMobileNo;
    }

    public void setAccountMobileNo(String accountMobileNo) {
        AccountMobileNo = accountMobileNo;
    }

    public String getAccountEmailID() {
        return AccountEmailID;
    }

    public void setAccountEmailID(String accountEmailID) {
        AccountEmailID = accountEmailID;
    }

    public String getOppStatus() {
        return OppStatus;
    }

    public void setOppStatus(String oppStatus) {
        OppStatus = oppStatus;
    }

    public String getOpportunityDiff() {
        return OpportunityDiff;
    }

    public void setOpportunityDiff(String opportunityDiff) {
        OpportunityDiff = opportunityDiff;
    }

    public String LeadEmailID ;

    /**
     * The Account fields are a separate group from the Lead fields. Both can be filled at once,
     * and nothing here decides which one applies.
     */
    public String AccountID;

    public String AccountName;

    public String AccountMobileNo;

    public String AccountEmailID;

    public String OppStatus;

    public String OpportunityDiff ;

    /**
     * Another primitive flag that defaults to false. It is independent of isSelect, so changing
     * one leaves the other as it was.
     */
    public boolean ShowAcctLead;

    public boolean isShowAcctLead() {
        return ShowAcctLead;
    }

    public void setShowAcctLead(boolean acctLead) {
        ShowAcctLead = acctLead;
    }

    public String getCreatedName() {
        return CreatedName;
    }

    public void setCreatedName(String createdName) {
        CreatedName = createdName;
    }

    public String getCreatedDepartment() {
        return CreatedDepartment;
    }

    public void setCreatedDepartment(String createdDepartment) {
        CreatedDepartment = createdDepartment;
    }

    public String getCreatedDesignation() {
        return CreatedDesignation;
    }

    public void setCreatedDesignation(String createdDesignation) {
        CreatedDesignation = createdDesignation;
    }

    public String getCreatedImgUrl() {
        return CreatedImgUrl;
    }

    public void setCreatedImgUrl(String createdImgUrl) {
        CreatedImgUrl = createdImgUrl;
    }

    public String CreatedName;
    public String CreatedDepartment;
    public String CreatedDesignation;
    public String CreatedImgUrl;


}
