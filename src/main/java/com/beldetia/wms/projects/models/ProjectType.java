/*
 * Carries one project type record as a serializable bean: a name and ID, plus who created it and
 * when. Its public fields are also reached through plain getters and setters with no checks.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class ProjectType implements Serializable {


	public int CreatedBy;
	public String CreatedDate;
	public String CreatedName;
	public String Name;
	/**
	 * The type ID is held as a String, while CreatedBy is an int.
	 */
	public String ProjectTypeID;

	public int getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(int createdBy) {
		CreatedBy = createdBy;
	}

	public String getProjectTypeID() {
		return ProjectTypeID;
	}

	public void setProjectTypeID(String projectTypeID) {
		ProjectTypeID = projectTypeID;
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
