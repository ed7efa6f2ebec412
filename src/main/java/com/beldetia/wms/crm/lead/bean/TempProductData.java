package com.beldetia.wms.crm.lead.bean;

/**
 * One product row of a lead being edited: product id, name and quantity, kept as typed.
 */
public class TempProductData {
    public String Id;
    public String Name;
    public String Qty;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        this.Qty = qty;
    }
}
