/*
 * Callback with one no-argument method, notifyDatasetChanged, for the implementer.
 */
package com.beldetia.wms.tasks.listners;

public interface FloatingListner {

    void notifyDatasetChanged();
}
