/*
 * Carries the data for making a payment on a sale as strings: payment mode name, balance, pending
 * amount and sale number. Each setter stores its argument and returns that same value, with no
 * parsing or checks.
 */
package com.beldetia.wms.sims.model;

public class SimsMakePaymentModel {

	String PaymentModeName, Balance;
	String PendingAmount,SaleNumber;

	public String getPaymentModeName() {
		return PaymentModeName;
	}

	public String setPaymentModeName(String paymentModeName) {
		PaymentModeName = paymentModeName;
		return paymentModeName;

	}

	public String getBalance() {
		return Balance;
	}

	public String setBalance(String balance) {
		Balance = balance;
		return balance;

	}

	public String getPendingAmount() {
		return PendingAmount;
	}

	public String setPendingAmount(String pendingAmount) {
		PendingAmount = pendingAmount;
		return pendingAmount;
	}

	public String getSaleNumber() {
		return SaleNumber;
	}

	public String setSaleNumber(String saleNumber) {
		SaleNumber = saleNumber;
		return saleNumber;
	}

}
