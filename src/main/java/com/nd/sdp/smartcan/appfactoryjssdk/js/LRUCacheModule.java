package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * The JS module "sdp.lruCache", the page's memory cache module: JsSdkComponent registers it with the pages' bridge.
 * No line of the program calls a method of it, so it has none.
 */
public class LRUCacheModule implements IJsModule {

    public static final String MODULE_NAME = "sdp.lruCache";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
