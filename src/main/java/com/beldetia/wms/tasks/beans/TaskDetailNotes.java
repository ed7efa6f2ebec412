/*
 * Holds one note attached to a task as strings: the note text, its own ID, the task's ID, an
 * optional file name and type, and who created and last updated it and when. The getters and
 * setters read and write the public fields directly. No field has a default, so every value starts
 * as null.
 */
package com.beldetia.wms.tasks.beans;

import java.io.Serializable;

public class TaskDetailNotes implements Serializable {
    public String Note;
    public String NoteID;
    /**
     * TaskID links the note to a task by value only, and nothing here checks that the task exists.
     */
    public String TaskID;
    /**
     * FileName and FileType are set separately, and no code here requires a type when a name is
     * present.
     */
    public String FileName;
    public String FileType;
    /**
     * CreatedBy, CreatedByFullName and CreatedByName are three independent strings, and setting
     * one leaves the others unchanged. Display code must pick the one it needs and check it for
     * null.
     */
    public String CreatedBy;
    /**
     * CreatedDate and UpdatedDate are text with no enforced format, so comparing them needs
     * parsing. The update fields stay null until set, because a new object does not copy the
     * created values into them.
     */
    public String CreatedDate;
    public String UpdatedBy;
    public String UpdatedDate;
    public String CreatedByFullName;
    public String CreatedByName;

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        this.Note = note;
    }

    public String getNoteID() {
        return NoteID;
    }

    public void setNoteID(String noteID) {
        this.NoteID = noteID;
    }

    public String getTaskID() {
        return TaskID;
    }

    public void setTaskID(String taskID) {
        this.TaskID = taskID;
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

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        this.CreatedDate = createdDate;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.UpdatedBy = updatedBy;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.UpdatedDate = updatedDate;
    }

    public String getCreatedByFullName() {
        return CreatedByFullName;
    }

    public void setCreatedByFullName(String createdByFullName) {
        this.CreatedByFullName = createdByFullName;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        this.CreatedByName = createdByName;
    }
}
