/*
 * Serializable short form of a milestone holding only its ID and name as Strings, fields that
 * Milestone also carries.
 */
package com.beldetia.wms.projects.models;

import java.io.Serializable;

public class ProjectMileStone implements Serializable {

    public String ProjectMilestoneID;
    public String MilestoneName;

    public String getProjectMilestoneID() {
        return ProjectMilestoneID;
    }

    public void setProjectMilestoneID(String ProjectMilestoneID) {
        this.ProjectMilestoneID = ProjectMilestoneID;
    }

    public String getMilestoneName() {
        return MilestoneName;
    }

    public void setMilestoneName(String MilestoneName) {
        this.MilestoneName = MilestoneName;
    }
}
