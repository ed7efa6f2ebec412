/*
 * Remembers a display title for each fragment class, keyed by its simple class name. Registering
 * the same class again replaces the title, classes that share a simple name share one entry, and
 * an unregistered fragment gets "".
 */
package com.beldetia.wms.common_utils;

import android.support.v4.app.Fragment;

import java.util.HashMap;

public class FragmentRegister {
    HashMap<String, String> fragsArray = new HashMap<>();


    public void register(Fragment fragment, String title) {
        fragsArray.put(fragment.getClass().getSimpleName(), title);
    }

    public String getTitle(Fragment fragment) {
        if (fragsArray.containsKey(fragment.getClass().getSimpleName())) {
            return fragsArray.get(fragment.getClass().getSimpleName());
        }
        return "";
    }
}
