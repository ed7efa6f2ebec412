/*
 * Holds one project status record as a serializable bean. Each value sits in a public field, and
 * its getter and setter read and write that same field directly.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class ProjectStatus implements Serializable {

	public int CreatedBy;
	public String Name;
	public String CreatedName;
	public String StatusID;
	/**
	 * The creation date is kept as raw text, and nothing here parses or checks its format.
	 */
	public String CreatedDate;

	public int getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(int createdBy) {
		CreatedBy = createdBy;
	}

	public String getStatusID() {
		return StatusID;
	}

	public void setStatusID(String statusID) {
		StatusID = statusID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCreatedName() {
		return CreatedName;
	}

	public void setCreatedName(String createdName) {
		CreatedName = createdName;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}



}
