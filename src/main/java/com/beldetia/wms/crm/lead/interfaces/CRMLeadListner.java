/*
 * Callbacks a lead list invokes with an item position, one callback for each action a row can
 * trigger.
 */
package com.beldetia.wms.crm.lead.interfaces;

public interface CRMLeadListner {

    void onDetailDescription(int postion);
    void convertToClient(int postion);
    void onAssignTask(int postion);
    void onDelete(int position);
    void onCallclick(int postion);

    void onMailclick(int postion);


}
