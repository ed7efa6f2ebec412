package com.beldetia.wms.tasks.beans;

/**
 * One note of a task, filled from the JSON keys of the same name: Note (text), Name (author),
 * G (date text), Ft (file type label), Nid (note id) and F (attached file name, "" for none).
 */
public class TaskNotes {
    public String Note;
    public String Name;
    public String G;
    public String Ft;
    public String Nid;
    public String F;

    public String getNote() {
        return Note;
    }

    public String getName() {
        return Name;
    }

    public String getG() {
        return G;
    }

    public String getFt() {
        return Ft;
    }

    public String getNid() {
        return Nid;
    }

    public String getF() {
        return F;
    }
}
