/*
 * Factory that obtains the download manager from DownloaderJIModule on each get call and rejects a
 * null result with a NullPointerException. The component wraps it in a ScopedProvider, so the
 * module is in fact asked only once.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DownloaderJIModule_ProvideDownloadManagerFactory implements Factory<IDownloadManager> {
    private final DownloaderJIModule module;

    public DownloaderJIModule_ProvideDownloadManagerFactory(DownloaderJIModule module) {
        assert module != null;

        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    /**
     * Delegates to the module each time; caching is left to whatever provider wraps this factory.
     */
    public IDownloadManager get() {
        IDownloadManager provided = this.module.provideDownloadManager();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return provided;
        }
    }

    public static Factory<IDownloadManager> create(DownloaderJIModule module) {
        return new DownloaderJIModule_ProvideDownloadManagerFactory(module);
    }
}
