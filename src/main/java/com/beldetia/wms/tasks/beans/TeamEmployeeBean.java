/*
 * Holds one employee's identity fields as plain strings, along with a list of TeamTaskBean entries
 * for that employee. Every field is public, so callers can skip the accessors, and no accessor
 * checks or converts what it stores.
 */
package com.beldetia.wms.tasks.beans;

import java.util.ArrayList;

public class TeamEmployeeBean {
	
	/**
	 * Starts as an empty list, so getTaskArray returns null only after setTaskArray has been given
	 * null.
	 */
	public ArrayList<TeamTaskBean> taskArray = new ArrayList<TeamTaskBean>();
	
	public ArrayList<TeamTaskBean> getTaskArray() {
		return taskArray;
	}
	public void setTaskArray(ArrayList<TeamTaskBean> taskArray) {
		this.taskArray = taskArray;
	}
	public String Name, ID, Date, Email,DesignationID,DesignationName;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getDesignationID() {
		return DesignationID;
	}
	public void setDesignationID(String designationID) {
		DesignationID = designationID;
	}
	public String getDesignationName() {
		return DesignationName;
	}
	public void setDesignationName(String designationName) {
		DesignationName = designationName;
	}
	

}
