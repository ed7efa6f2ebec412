/*
 * Carries a user's ID, name and email as public strings behind accessors that store and return
 * values unchanged; all three start null.
 */
package com.beldetia.wms.tasks.beans;

public class TeamMateBean {
	
	public String UserID, Name, EmailID ;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getEmailID() {
		return EmailID;
	}

	public void setEmailID(String emailID) {
		EmailID = emailID;
	}
	

}
