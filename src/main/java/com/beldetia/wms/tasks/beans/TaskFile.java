/*
 * Describes one uploaded file tied to a task through MasterTaskID and to CompanyID: its ID, file
 * name, type, upload date, a separate Name and its size. Getters and setters read and write the
 * public fields directly, with no checks.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

public class TaskFile implements Serializable {
    public String FileID;
    public String CompanyID;
    public String MasterTaskID;
    /**
     * FileName and Name are distinct fields, and setting one leaves the other unchanged.
     */
    public String FileName;
    public String FileType;
    /**
     * UploadDate is plain text with no format enforced here.
     */
    public String UploadDate;
    /**
     * FileSize is an int, so it starts at 0 and holds at most Integer.MAX_VALUE (2147483647). A
     * larger long value narrowed with a cast would wrap to a wrong or negative number.
     */
    public int FileSize;
    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String fileID) {
        this.FileID = fileID;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        this.CompanyID = companyID;
    }

    public String getMasterTaskID() {
        return MasterTaskID;
    }

    public void setMasterTaskID(String masterTaskID) {
        this.MasterTaskID = masterTaskID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        this.FileName = fileName;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String fileType) {
        this.FileType = fileType;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.UploadDate = uploadDate;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        this.FileSize = fileSize;
    }
}
