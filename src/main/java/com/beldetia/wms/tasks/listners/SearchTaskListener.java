/*
 * Callback receiving the TeamTaskBean whose menu was clicked.
 */
package com.beldetia.wms.tasks.listners;

import com.beldetia.wms.tasks.beans.TeamTaskBean;

public interface SearchTaskListener {

    void onMenuClick(TeamTaskBean pos);

}
