/*
 * Pairs a status ID with a name, both strings, with plain accessors.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

public class TaskStatus implements Serializable {
    public String ID;
    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getID() {
        return ID;
    }

    /**
     * The parameter shares the field's exact name, so this. is what makes the assignment reach the
     * field.
     */
    public void setID(String ID) {
        this.ID = ID;
    }
}
