/*
 * Wraps the process-wide WebIconDatabase singleton, fetched once at construction, behind the icon
 * database interface; open forwards the directory path unchanged.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.WebIconDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IGlobWebIconDatabase;

public class DefGlobWebIconDatabase implements IGlobWebIconDatabase {

    WebIconDatabase mDb;

    public DefGlobWebIconDatabase() {
        mDb = WebIconDatabase.getInstance();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void open(String path) {
        mDb.open(path);
    }

}
