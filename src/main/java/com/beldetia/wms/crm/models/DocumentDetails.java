/*
 * Records one document kept for a client: its identifiers, name and rack location, who it was
 * given to, its current owner, and whether it was handed back or lost, plus creator details and an
 * edit marker. All fields are package-private Strings. Each setter stores its argument and returns
 * it, so calls can sit inside expressions. Nothing checks or derives any value.
 */
package com.beldetia.wms.crm.models;

/**
 * The class is not Serializable, unlike the lookup models in this package.
 */
public class DocumentDetails {
    String DocDetailId;
    String ClientId;
    /**
     * GivenTo and GivenToName are stored separately, so updating one leaves the other unchanged.
     */
    String GivenTo;
    String DocumentIdNo;
    String DocumentName;
    /**
     * RackNo and LastRackNo are independent: setRackNo does not move the old value into
     * LastRackNo, so a caller tracking moves must set both.
     */
    String RackNo;
    /**
     * HandedOverToClient, IsLost and EditFlag are text rather than booleans; any value, including
     * null, is accepted and interpretation is left to callers.
     */
    String HandedOverToClient;
    String IsLost;
    String Remarks;
    String CreatedById;
    String CreatedByName;
    /**
     * CreatedDate is a plain string with no parsing, so its format is whatever the source
     * supplied.
     */
    String CreatedDate;
    String CreatedByImgURL;
    String GivenToName;
    /**
     * CurrentOwnerId is not updated by setGivenTo; the two can differ unless the caller sets both.
     */
    String CurrentOwnerId;
    String LastRackNo;
    String EditFlag;

    public String getDocDetailId() {
        return DocDetailId;
    }

    /**
     * Returning the stored value means String id = d.setDocDetailId(x) leaves x both in the field
     * and in id.
     */
    public String setDocDetailId(String docDetailId) {
        DocDetailId = docDetailId;
        return docDetailId;
    }

    public String getClientId() {
        return ClientId;
    }

    public String setClientId(String clientId) {
        ClientId = clientId;
        return clientId;
    }

    public String getGivenTo() {
        return GivenTo;
    }

    public String setGivenTo(String givenTo) {
        GivenTo = givenTo;
        return givenTo;
    }

    public String getDocumentIdNo() {
        return DocumentIdNo;
    }

    public String setDocumentIdNo(String documentIdNo) {
        DocumentIdNo = documentIdNo;
        return documentIdNo;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public String setDocumentName(String documentName) {
        DocumentName = documentName;
        return documentName;
    }

    public String getRackNo() {
        return RackNo;
    }

    public String setRackNo(String rackNo) {
        RackNo = rackNo;
        return rackNo;
    }

    public String getHandedOverToClient() {
        return HandedOverToClient;
    }

    public String setHandedOverToClient(String handedOverToClient) {
        HandedOverToClient = handedOverToClient;
        return handedOverToClient;
    }

    public String getIsLost() {
        return IsLost;
    }

    public String setIsLost(String isLost) {
        IsLost = isLost;
        return isLost;
    }

    public String getRemarks() {
        return Remarks;
    }

    public String setRemarks(String remarks) {
        Remarks = remarks;
        return remarks;
    }

    public String getCreatedById() {
        return CreatedById;
    }

    public String setCreatedById(String createdById) {
        CreatedById = createdById;
        return createdById;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public String setCreatedByName(String createdByName) {
        CreatedByName = createdByName;
        return createdByName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public String setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
        return createdDate;
    }

    public String getCreatedByImgURL() {
        return CreatedByImgURL;
    }

    public String setCreatedByImgURL(String createdByImgURL) {
        CreatedByImgURL = createdByImgURL;
        return createdByImgURL;
    }

    public String getGivenToName() {
        return GivenToName;
    }

    public String setGivenToName(String givenToName) {
        GivenToName = givenToName;
        return givenToName;
    }

    public String getCurrentOwnerId() {
        return CurrentOwnerId;
    }

    public String setCurrentOwnerId(String currentOwnerId) {
        CurrentOwnerId = currentOwnerId;
        return currentOwnerId;
    }

    public String getLastRackNo() {
        return LastRackNo;
    }

    public String setLastRackNo(String lastRackNo) {
        LastRackNo = lastRackNo;
        return lastRackNo;
    }

    public String getEditFlag() {
        return EditFlag;
    }

    public String setEditFlag(String editFlag) {
        EditFlag = editFlag;
        return editFlag;
    }
}
