/*
 * Row-tap callbacks, each passed the tapped row's list position.
 */
package com.beldetia.wms.crm.contact.interfaces;

public interface CRMClientListner {

	public void onMailclick(int position);
	public void onDelete(int position);
	public void onDetailDescription(int position);
	public void onCallclick(int position);
}
