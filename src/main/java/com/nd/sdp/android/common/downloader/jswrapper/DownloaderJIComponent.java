/*
 * Dagger component interface that fills DownloaderJsInterface's injected fields from
 * DownloaderJIModule.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import dagger.Component;

import javax.inject.Singleton;

@Component(
        modules = {DownloaderJIModule.class}
)
@Singleton
public interface DownloaderJIComponent {
    void inject(DownloaderJsInterface downloaderJsInterface);
}
