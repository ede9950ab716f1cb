/*
 * Builds DownloaderJsInterface instances. The Context overload initialises the shared
 * DownloadManager before building a fresh component, and that order matters because the module
 * hands out this same instance. The component overload skips initialisation and reuses the
 * caller's component.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.content.Context;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.sdp.imapp.fix.Hack;

public class DownloaderJsInterfaceFactory {
    public DownloaderJsInterfaceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public static DownloaderJsInterface getDownloaderJsInterface(Context context) {
        DownloadManager.INSTANCE.init(context);
        return new DownloaderJsInterface(DaggerDownloaderJIComponent.builder().downloaderJIModule(new DownloaderJIModule()).build());
    }

    public static DownloaderJsInterface getDownloaderJsInterface(DownloaderJIComponent component) {
        return new DownloaderJsInterface(component);
    }
}
