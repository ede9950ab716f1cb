/*
 * Holds two event names, each equal to its own constant's name, for changes to catalog favorites
 * data and catalog content data.
 */
package com.nd.module_collections.constant;

import com.nd.sdp.imapp.fix.Hack;

public class Constant {
    public static final String EVENT_CATALOG_FAVORITES_DATA_CHANGED = "EVENT_CATALOG_FAVORITES_DATA_CHANGED";
    public static final String EVENT_CATALOG_CONTENT_DATA_CHANGED = "EVENT_CATALOG_CONTENT_DATA_CHANGED";

    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
