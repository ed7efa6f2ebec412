/*
 * Holds a lead id, a name and an account id as strings; each setter stores its argument and
 * returns it, and setName writes its contactName argument into Name.
 */
package com.beldetia.wms.sims.model;

public class SimsModel {

	String LeadID, Name, AccountID;

	public String getLeadID() {
		return LeadID;
	}

	public String setLeadID(String leadID) {
		LeadID = leadID;
		return leadID;
	}

	public String getName() {
		return Name;
	}

	public String setName(String contactName) {
		Name = contactName;
		return contactName;
	}

	public String getAccountID() {
		return AccountID;
	}

	public String setAccountID(String accountID) {
		AccountID = accountID;
		return accountID;
	}
}
