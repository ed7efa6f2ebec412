package com.beldetia.wms.crm.call.interfaces;

/**
 * Interface to be used by the activity for the callback.
 */
public interface CRMCallListner {
	
	
	/**
	 * called on action click
	 * @param pos	position
	 */
	public void onDelete(int pos);
	
	/**
	 * Every callback takes the row position of the clicked item, so implementers look it up in
	 * their own list.
	 */
	public void onCallclick(int pos);
	public void onMailclick(int pos);
	
	
	/**
	 * called on text click
	 * @param pos	position
	 */
	public void onClientNameclick(int pos);
	public void onFollowupComplete(int pos);
	public void onFollowupCanecl(int pos);
	public void onCallLogclick(int pos);
	public void onDepartmentCallAsign(int pos);
	public void onFollowUpCallClick(int pos);
	
}
