package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * The JS module "sdp.macContent", the page's content module: JsSdkComponent registers it with the pages' bridge.
 * No line of the program calls a method of it, so it has none.
 */
public class MACContentJsInterface implements IJsModule {

    public static final String MODULE_NAME = "sdp.macContent";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
