/*
 * Single callback reporting which list position requested workflow assignment.
 */
package com.beldetia.wms.crm.lead.interfaces;

public interface WorkflowListner {
    void onAssignWorkflowClick(int postion);
}
