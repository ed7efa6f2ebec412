/*
 * Callbacks for notes and file image clicks by position, plus a menu click with section and child
 * positions and a Point.
 */
package com.beldetia.wms.tasks.listners;

import android.graphics.Point;

public interface TeamTaskListner {

    public void onNotesImageClick(int pos);
    public void onFileImageClick(int pos);
    public void onMenuClick(int sectionPos, int childPos, Point point);

}
