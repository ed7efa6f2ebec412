/*
 * Holds a workflow's ID and name as public strings behind plain accessors; both start null.
 */
package com.beldetia.wms.tasks.beans;

public class Workflow {
	
	
	public String WorkflowID,Name ;
	
	

	public String getWorkflowID() {
		return WorkflowID;
	}

	public void setWorkflowID(String workflowID) {
		WorkflowID = workflowID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
	

}
