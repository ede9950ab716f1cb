/*
 * Names the download events sent to JavaScript. toString returns the lowercase name that
 * JsDownloadListener writes into the eventType field.
 */
package com.nd.sdp.android.common.downloader.jswrapper.pojo;

import com.nd.sdp.imapp.fix.Hack;

public enum  EventType {
    PAUSE("pause"),
    COMPLETE("complete"),
    ERROR("error"),
    CANCEL("cancel"),
    PROGRESS("progress");

    private final String mValue;

    EventType(String value) {
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        return mValue;
    }
}
