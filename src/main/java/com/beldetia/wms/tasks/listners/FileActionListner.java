/*
 * Callback taking a file ID and file name for a download.
 */
package com.beldetia.wms.tasks.listners;

public interface FileActionListner {

    void onDownloadFile(String fileID, String fileName);
}
