/*
 * Serializable name-and-ID pair; with no serialVersionUID declared, Java computes the default one
 * from the class shape.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class Branch implements Serializable {
    public String Name;
    public String ID;


    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
