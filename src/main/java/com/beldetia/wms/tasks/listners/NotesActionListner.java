/*
 * Callbacks for note expand and delete by ID, and download by file.
 */
package com.beldetia.wms.tasks.listners;

public interface NotesActionListner {

    void onExpand(String id);

    void onDelete(String id);

    void onDownload(String file, String noteType);
}
