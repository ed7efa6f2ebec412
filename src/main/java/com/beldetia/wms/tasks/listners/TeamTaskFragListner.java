/*
 * Callbacks for task and menu clicks by section and item position with a Point, and for note and
 * file actions on a TeamTaskBean.
 */
package com.beldetia.wms.tasks.listners;

import android.graphics.Point;

import com.beldetia.wms.tasks.beans.TeamTaskBean;

public interface TeamTaskFragListner {

    void onTaskClick(int section_pos, int item_pos, Point point);
    void onMenuClick(int section_pos, int item_pos, Point point);
    void onNote(TeamTaskBean pos);
    void onFile(TeamTaskBean pos);
}
