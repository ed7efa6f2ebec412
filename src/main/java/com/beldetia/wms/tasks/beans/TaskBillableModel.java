package com.beldetia.wms.tasks.beans;

/**
 * One billable item row of a stopped task: product id ("-1" for a typed item), item name and
 * quantity, all kept as text.
 */
public class TaskBillableModel {
    public String ProductId;
    public String ItemName;
    public String Quantity;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        this.ProductId = productId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        this.Quantity = quantity;
    }
}
