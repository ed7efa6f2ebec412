/*
 * Callbacks for a click on a repository entry, for a download request, and for reporting a
 * folder's ID and name.
 */
package com.beldetia.wms.file_repository.listeners;

public interface FileFolderClick
{
   void onClick(String foldername,String folderID,String filename,String internalname,String fileType);

    void onDownload(String internalname, String filename, String fileType);

    void folderName(String folderID, String folderName);
}
