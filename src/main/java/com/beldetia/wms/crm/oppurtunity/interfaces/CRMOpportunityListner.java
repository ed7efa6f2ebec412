/*
 * Declares five callbacks, each given an int position: call, mail, delete, cancel and won.
 */
package com.beldetia.wms.crm.oppurtunity.interfaces;

public interface CRMOpportunityListner {
	public void onCallclick(int position);
	public void onMailclick(int position);
	public void onDelete(int position);
	public void onCancelClick(int position);
	public void onWonClick(int position);
}
