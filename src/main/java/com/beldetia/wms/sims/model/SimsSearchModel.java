/*
 * Holds one row of a sale search result as strings: sale id, customer name, sale number, date,
 * total, pending and total payment, quotation number and id, and a payment-pending flag. Each
 * setter stores its argument and returns that same value, and no field is parsed or checked.
 */
package com.beldetia.wms.sims.model;

public class SimsSearchModel {

	/**
	 * IsPaymentPending is a String rather than a boolean, so callers compare its text, and this
	 * class does not limit which values it may hold.
	 */
	String SaleID, Name, SaleNumber, Date, Total, PendingPayment, TotalPayment,QuotationNumber,QuotationID,IsPaymentPending;

	public String getSaleID() {
		return SaleID;
	}

	/**
	 * Like every setter here, the return value is the argument passed in, not the previous value.
	 */
	public String setSaleID(String saleID) {
		SaleID = saleID;
		return saleID;
	}

	public String getName() {
		return Name;
	}

	public String setName(String name) {
		Name = name;
		return name;
	}

	public String getSaleNumber() {
		return SaleNumber;
	}

	public String setSaleNumber(String saleNumber) {
		SaleNumber = saleNumber;
		return saleNumber;
	}

	public String getDate() {
		return Date;
	}

	public String setDate(String date) {
		Date = date;
		return date;
	}

	public String getTotal() {
		return Total;
	}

	public String setTotal(String total) {
		Total = total;
		return total;
	}

	public String getPendingPayment() {
		return PendingPayment;
	}

	public String setPendingPayment(String pendingPayment) {
		PendingPayment = pendingPayment;
		return pendingPayment;
	}

	public String getTotalPayment() {
		return TotalPayment;
	}

	public String setTotalPayment(String totalPayment) {
		TotalPayment = totalPayment;
		return totalPayment;
	}

    public String getQuotationNumber() {
        return QuotationNumber;
    }

    public String setQuotationNumber(String quotationNumber) {
        QuotationNumber = quotationNumber;
        return quotationNumber;
    }

    public String getQuotationID() {
        return QuotationID;
    }

    public String setQuotationID(String quotationID) {
        QuotationID = quotationID;
        return quotationID;
    }

	public String getIsPaymentPending() {
		return IsPaymentPending;
	}

	public String setIsPaymentPending(String isPaymentPending) {
		IsPaymentPending = isPaymentPending;
		return isPaymentPending;
	}
}
