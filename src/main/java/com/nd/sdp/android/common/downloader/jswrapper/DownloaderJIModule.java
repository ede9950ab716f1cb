/*
 * Declares the dependency bindings for the downloader bridge: the shared DownloadManager instance
 * and a new SdpFileStragedy. Both are marked @Singleton, so each is created once per component.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DownloaderJIModule {
    public DownloaderJIModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    @Provides
    @Singleton
    IDownloadManager provideDownloadManager() {
        return DownloadManager.INSTANCE;
    }

    @Provides
    @Singleton
    IFileStragedy provideFileStragedy() {
        return new SdpFileStragedy();
    }
}
