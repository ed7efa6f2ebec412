package com.beldetia.wms.main.models;

import java.util.ArrayList;

/**
 * A group of the sliding menu: its header title and the rows of entries under it.
 */
public class DrawerGroupItem {
    private int id;
    private String title;
    private int icon;
    private int count;
    public ArrayList<DrawerChildItem> childArray = new ArrayList<DrawerChildItem>();

    public DrawerGroupItem(int id, String title, int icon, int count) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }
}
