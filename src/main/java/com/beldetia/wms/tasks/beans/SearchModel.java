/*
 * Pairs a product identifier with a product name, and its setters also return the value they
 * stored.
 */
package com.beldetia.wms.tasks.beans;

public class SearchModel {
    /**
     * These fields are package-private, so code outside this package must go through the
     * accessors.
     */
    String ProductID;
    String ProductName;

    public String getProductName() {
        return ProductName;
    }

    /**
     * Returns its argument, so a caller can store a value and use it in one expression. A null
     * argument is stored and returned unchanged.
     */
    public String setProductName(String productName) {
        this.ProductName = productName;
        return productName;
    }

    public String getProductID() {
        return ProductID;
    }

    public String setProductID(String productID) {
        this.ProductID = productID;
        return productID;
    }
}
