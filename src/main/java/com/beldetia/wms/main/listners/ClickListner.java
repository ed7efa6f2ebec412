/*
 * Single-method callback; implementers handle onDrawerClick, which receives one String argument.
 */
package com.beldetia.wms.main.listners;

public interface ClickListner {

    public void onDrawerClick(String view);
}
