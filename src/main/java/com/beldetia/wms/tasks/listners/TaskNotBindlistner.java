/*
 * Callback with one no-argument method, onNotesBind, for the implementer.
 */
package com.beldetia.wms.tasks.listners;

public interface TaskNotBindlistner {

    void onNotesBind();
}
