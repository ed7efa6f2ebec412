/*
 * Pairs an employee's identity strings with a list of TeamTaskBean items and mirrors
 * TeamEmployeeBean field for field. All fields are public, and each accessor stores or returns its
 * value as is.
 */
package com.beldetia.wms.tasks.beans;

import java.util.ArrayList;

public class TeamPendingTask {
	
	
	public ArrayList<TeamTaskBean> taskArray = new ArrayList<TeamTaskBean>();

	public ArrayList<TeamTaskBean> getTaskArray() {
		return taskArray;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes the caller makes to that list
	 * appear here; passing null makes getTaskArray return null.
	 */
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
