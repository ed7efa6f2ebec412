/*
 * Pairs a group's name with its ID as public strings, each also reachable through a plain getter
 * and setter. It implements Serializable, and both fields start null.
 */
package com.beldetia.wms.crm.models;

import java.io.Serializable;

public class Group implements Serializable
{

    public String GroupName;
    public String GroupID;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }



}
