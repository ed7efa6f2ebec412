/*
 * Callbacks an account list uses to report row actions, each identified by the row's list
 * position.
 */
package com.beldetia.wms.crm.account.interfaces;

public interface CRMAccountListner {
	void onDelete(int  position);
	void onCallclick(int  position);
	void onMailclick(int  position);
	}
