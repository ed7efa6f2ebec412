/*
 * Callback receiving the TeamTaskBean passed as pos on completion.
 */
package com.beldetia.wms.tasks.listners;

import com.beldetia.wms.tasks.beans.TeamTaskBean;

public interface SwipeIsComplete {

    public void isComplete(TeamTaskBean pos);
}
