package com.beldetia.wms.main.models;

/**
 * A row of the sliding menu holding a left entry (position, title, icon) and, when childCount is
 * 2, a right entry (sPosition, stitle, sicon).
 */
public class DrawerChildItem {
    private int childCount;
    private int position;
    private String title;
    private int icon;
    private int sPosition;
    private String stitle;
    private int sicon;

    public DrawerChildItem(int childCount, int position, String title, int icon, int sPosition, String stitle, int sicon) {
        this.childCount = childCount;
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.sPosition = sPosition;
        this.stitle = stitle;
        this.sicon = sicon;
    }

    /**
     * A row with only the left entry: the right one has an empty title and no icon.
     */
    public DrawerChildItem(int childCount, int position, String title, int icon) {
        this(childCount, position, title, icon, 0, "", 0);
    }

    public int getChildCount() {
        return childCount;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getStitle() {
        return stitle;
    }

    public int getSicon() {
        return sicon;
    }
}
