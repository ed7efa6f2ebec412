/*
 * Holds a project's identifier, the identifier of its client, its name and two search-related
 * values as plain strings, with getters and setters that read and write the public fields
 * directly.
 */
package com.beldetia.wms.tasks.beans;

/**
 * This class does not implement Serializable, so Java object serialization of it throws
 * NotSerializableException.
 */
public class Project {
    public String ProjectID;
    /**
     * ClientID is only a string value. Nothing here checks it against any Contact that has the
     * same ClientID.
     */
    public String ClientID;
    public String ProjectName;
    public String SearchHastag;
    public String SearchFlag;

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        this.ProjectID = projectID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        this.ClientID = clientID;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        this.ProjectName = projectName;
    }

    public String getSearchHastag() {
        return SearchHastag;
    }

    public void setSearchHastag(String searchHastag) {
        this.SearchHastag = searchHastag;
    }

    public String getSearchFlag() {
        return SearchFlag;
    }

    public void setSearchFlag(String searchFlag) {
        this.SearchFlag = searchFlag;
    }
}
