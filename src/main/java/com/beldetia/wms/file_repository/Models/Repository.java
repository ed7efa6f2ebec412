/*
 * Holds one repository entry as plain public String fields, each with a matching getter and
 * setter, so callers can read and write the data directly or through the accessors. Every value,
 * including CreatedDate, Size and Flag, is kept as text. Nothing here parses, checks or converts a
 * value, and any field left unset stays null.
 */
package com.beldetia.wms.file_repository.Models;

public class Repository
{
    /**
     * The fields are public and the accessors add no logic, so writing a field directly has the
     * same effect as calling its setter.
     */
    public String FileID;
    public String FolderID;
    public String Name;
    public String FileType;
    public String CreatedDate;
    public String Size;
    public String InternalName;
    public String CreatedBy;
    public String CreatedByName;
    public String ParentID;
    public String Flag;
    public String ClientID;
    public String ProjectID;
    public String TokenCode;

    public String getFileID()
    {
        return FileID;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is required. Without it
     * the assignment would write the parameter to itself and leave FileID unchanged. The other
     * setters use lower-case parameter names and need no qualifier.
     */
    public void setFileID(String FileID)
    {
        this.FileID = FileID;
    }

    public String getFolderID()
    {
        return FolderID;
    }

    public void setFolderID(String folderID)
    {
        FolderID = folderID;
    }

    public String getName()
    {
        return Name;
    }

    public void setName(String name)
    {
        Name = name;
    }

    public String getFileType()
    {
        return FileType;
    }

    public void setFileType(String fileType)
    {
        FileType = fileType;
    }

    public String getCreatedDate()
    {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate)
    {
        CreatedDate = createdDate;
    }

    public String getSize()
    {
        return Size;
    }

    public void setSize(String size)
    {
        Size = size;
    }

    public String getInternalName()
    {
        return InternalName;
    }

    public void setInternalName(String internalName)
    {
        InternalName = internalName;
    }

    public String getCreatedBy()
    {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy)
    {
        CreatedBy = createdBy;
    }

    public String getCreatedByName()
    {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName)
    {
        CreatedByName = createdByName;
    }

    public String getParentID()
    {
        return ParentID;
    }

    public void setParentID(String parentID)
    {
        ParentID = parentID;
    }

    public String getFlag()
    {
        return Flag;
    }

    public void setFlag(String flag)
    {
        Flag = flag;
    }

    public String getClientID()
    {
        return ClientID;
    }

    public void setClientID(String clientID)
    {
        ClientID = clientID;
    }

    public String getProjectID()
    {
        return ProjectID;
    }

    public void setProjectID(String projectID)
    {
        ProjectID = projectID;
    }

    public String getTokenCode() {
        return TokenCode;
    }

    public void setTokenCode(String tokenCode) {
        TokenCode = tokenCode;
    }
}
