/*
 * Exposes the X5 icon database through IGlobWebIconDatabase, and open passes its path straight
 * through.
 */
package com.nd.smartcan.webview.global.x5Imp;

import com.nd.smartcan.webview.outerInterface.IGlobWebIconDatabase;
import com.tencent.smtt.sdk.WebIconDatabase;

public class X5GlobWebIconDatabase implements IGlobWebIconDatabase {
    WebIconDatabase mDb;

    public X5GlobWebIconDatabase() {
        // The instance is looked up once at construction, not on each open call.
        mDb = WebIconDatabase.getInstance();
    }

    @Override
    public void open(String path) {
        mDb.open(path);
    }

}
