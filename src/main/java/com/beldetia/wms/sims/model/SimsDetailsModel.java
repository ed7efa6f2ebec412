/*
 * Holds the header details of one sale as plain strings: customer name, contact number, address
 * and email, sale number and id, date, total, total tax, pending payment, and a quotation number
 * and id. Each field has a getter and a setter, and each setter stores the value and returns that
 * same argument, so a call can be used inline in an expression. No value is parsed, checked or
 * formatted here, so amounts and dates stay in whatever text form the caller supplies.
 */
package com.beldetia.wms.sims.model;

public class SimsDetailsModel {

	/**
	 * Fields are package-private, so code in this package can read or write them directly without
	 * the accessors, and all of them start as null.
	 */
	String CustomerName,SaleNumber,CustomerContactNo,Total,PendingPayment,CustomerAddress,Date,TotalTax,CustomerEmail,SaleId,QuotationNumbaer,QuotationID;

	public String getCustomerName() {
		return CustomerName;
	}

	public String setCustomerName(String customerName) {
		CustomerName = customerName;
		
		return customerName;
	}

	public String getSaleNumber() {
		return SaleNumber;
	}

	public String setSaleNumber(String saleNumber) {
		SaleNumber = saleNumber;
		return saleNumber;
	}

	public String getCustomerContactNo() {
		return CustomerContactNo;
	}

	public String setCustomerContactNo(String customerContactNo) {
		CustomerContactNo = customerContactNo;
		return customerContactNo;
	}

	public String getTotal() {
		return Total;
	}

	public String setTotal(String total) {
		Total = total;
		return total;
	}

	public String getCustomerAddress() {
		return CustomerAddress;
	}

	public String setCustomerAddress(String customerAddress) {
		CustomerAddress = customerAddress;
		return customerAddress;
	}

	public String getPendingPayment() {
		return PendingPayment;
	}

	public String setPendingPayment(String pendingPayment) {
		PendingPayment = pendingPayment;
		return pendingPayment;
	}

	public String getDate() {
		return Date;
	}

	public String setDate(String date) {
		Date = date;
		return date;
	}

	public String getTotalTax() {
		return TotalTax;
	}

	public String setTotalTax(String totalTax) {
		TotalTax = totalTax;
		return totalTax;
	}

		public String getCustomerEmail() {
		return CustomerEmail;
	}

	public String setCustomerEmail(String customerEmail) {
		CustomerEmail = customerEmail;
		return customerEmail;
	}

    public String getSaleId() {
        return SaleId;
    }

    public String setSaleId(String saleId) {
        SaleId = saleId;
        return saleId;
    }

	public String getQuotationNumbaer() {
		return QuotationNumbaer;
	}

	public String setQuotationNumbaer(String quotationNumbaer) {
		QuotationNumbaer = quotationNumbaer;
		return quotationNumbaer;
	}

	public String getQuotationID() {
		return QuotationID;
	}

	public String setQuotationID(String quotationID) {
		QuotationID = quotationID;
		return quotationID;
	}

}
