/*
 * Callback for a task click with section and item positions and a Point.
 */
package com.beldetia.wms.tasks.listners;

import android.graphics.Point;

public interface TaskDetailListner {

    public void onTaskClick(int section_pos, int item_pos, Point point);

}
