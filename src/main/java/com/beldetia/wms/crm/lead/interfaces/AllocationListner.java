/*
 * Callback contract for a list's assign and allocate actions, keyed by item position.
 */
package com.beldetia.wms.crm.lead.interfaces;

public interface AllocationListner {
    void  onAssignClick(int postion);
    void  onAllocateClick(int position);
}
