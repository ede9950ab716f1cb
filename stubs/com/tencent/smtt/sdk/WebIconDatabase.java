/*
 * Stand-in for the Tencent X5 (TBS) web engine, which is not served: no X5 core is ever loaded,
 * so the app takes the platform android.webkit path. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

public class WebIconDatabase {

    private static final WebIconDatabase INSTANCE = new WebIconDatabase();

    public static WebIconDatabase getInstance() {
        return INSTANCE;
    }

    /** The platform keeps no icon database any more: nothing to open. */
    public void open(String path) {
    }
}
