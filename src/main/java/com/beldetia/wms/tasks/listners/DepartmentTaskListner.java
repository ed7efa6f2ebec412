/*
 * Callback with a DepartmentTask menu click and an int-position task click.
 */
package com.beldetia.wms.tasks.listners;

import com.beldetia.wms.tasks.beans.DepartmentTask;

public interface DepartmentTaskListner {

    void onMenuClick(DepartmentTask pos);
    void onTaskClick(int pos);

}
