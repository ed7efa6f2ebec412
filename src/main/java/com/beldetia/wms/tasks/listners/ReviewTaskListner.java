/*
 * Callback with a TeamTaskBean menu click and an int-position task click.
 */
package com.beldetia.wms.tasks.listners;

import com.beldetia.wms.tasks.beans.TeamTaskBean;

public interface ReviewTaskListner {

    void onMenuClick(TeamTaskBean pos);
    void onTaskClick(int pos);

}
