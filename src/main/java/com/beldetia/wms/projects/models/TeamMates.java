/*
 * Describes one team member tied to a project as a serializable bean: identity, job and contact
 * details, and task totals. Every value is a public String field. Each has a matching getter and
 * setter that copy it in and out unchanged, so callers may use either route, and no validation or
 * conversion happens.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class TeamMates implements Serializable {

	public String ProjectID;
	public String UserId;
	public String UserName;
	public String UpdatedDate;
	public String Designation;
	/**
	 * Task totals are kept as text, so a caller that needs numbers must parse them and handle a
	 * null or non-numeric value itself.
	 */
	public String TotalCompleted;
	public String TotalTask;
	/**
	 * Holds whatever string the caller stores for the profile picture; nothing here loads or
	 * checks it.
	 */
	public String UserProfilePic;
	public String Department;
	public String ContactNo;
	public String EmailID;
	
	public String getProjectID() {
		return ProjectID;
	}
	public void setProjectID(String projectID) {
		ProjectID = projectID;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUpdatedDate() {
		return UpdatedDate;
	}
	public void setUpdatedDate(String updatedDate) {
		UpdatedDate = updatedDate;
	}
	public String getDesignation() {
		return Designation;
	}
	public void setDesignation(String designation) {
		Designation = designation;
	}
	public String getTotalCompleted() {
		return TotalCompleted;
	}
	public void setTotalCompleted(String totalCompleted) {
		TotalCompleted = totalCompleted;
	}
	public String getTotalTask() {
		return TotalTask;
	}
	public void setTotalTask(String totalTask) {
		TotalTask = totalTask;
	}
	public String getUserProfilePic() {
		return UserProfilePic;
	}
	public void setUserProfilePic(String userProfilePic) {
		UserProfilePic = userProfilePic;
	}
	public String getDepartment() {
		return Department;
	}
	public void setDepartment(String department) {
		Department = department;
	}
	public String getContactNo() {
		return ContactNo;
	}
	public void setContactNo(String contactNo) {
		ContactNo = contactNo;
	}
	public String getEmailID() {
		return EmailID;
	}
	public void setEmailID(String emailID) {
		EmailID = emailID;
	}
	
	
	
}
