/*
 * Holds one line item of a sale as plain strings: product name, quantity, discount, sale price,
 * report discount, original total and total. Each setter stores its argument and returns it
 * unchanged.
 */
package com.beldetia.wms.sims.model;

public class SimsItemModel {

	/**
	 * Amounts are kept as text, so any arithmetic on them needs parsing by the caller, and nothing
	 * here ties Total to Quantity, SalePrice or Discount.
	 */
	String ProductName,Quantity,Discount,SalePrice,ReportDiscount,OriginalTotal,Total;

	public String getProductName() {
		return ProductName;
	}

	public String setProductName(String productName) {
		ProductName = productName;
		
		return productName;
	}

	public String getQuantity() {
		return Quantity;
	}

	public String setQuantity(String quantity) {
		Quantity = quantity;
		return quantity;
	}

	public String getDiscount() {
		return Discount;
	}

	public String setDiscount(String discount) {
		Discount = discount;
		return discount;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public String setSalePrice(String salePrice) {
		SalePrice = salePrice;
		return salePrice;
	}

	public String getReportDiscount() {
		return ReportDiscount;
	}

	public String setReportDiscount(String reportDiscount) {
		ReportDiscount = reportDiscount;
		return reportDiscount;
	}

	public String getOriginalTotal() {
		return OriginalTotal;
	}

	public String setOriginalTotal(String originalTotal) {
		OriginalTotal = originalTotal;
		return originalTotal;
	}

	public String getTotal() {
		return Total;
	}

	public String setTotal(String total) {
		Total = total;
		return total;
	}
}
