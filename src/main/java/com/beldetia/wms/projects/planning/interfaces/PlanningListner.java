/*
 * Row-position callbacks from a planning list for delete, executed and completed clicks.
 */
package com.beldetia.wms.projects.planning.interfaces;

public interface PlanningListner {
	public void onDelete(int pos);
    public void onExecutedClick(int pos);
    public void onCompletedClick(int pos);
}
