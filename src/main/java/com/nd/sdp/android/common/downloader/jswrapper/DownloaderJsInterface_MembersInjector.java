/*
 * Assigns DownloaderJsInterface's two injected fields from their providers. The component passes
 * its scoped providers in, so each injected instance receives the same manager and strategy. A
 * null target is refused with a NullPointerException.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloaderJsInterface_MembersInjector implements MembersInjector<DownloaderJsInterface> {
    private final Provider<IDownloadManager> mJsDownloadManagerProvider;
    private final Provider<IFileStragedy> mFileStragedyProvider;

    public DownloaderJsInterface_MembersInjector(Provider<IDownloadManager> mJsDownloadManagerProvider, Provider<IFileStragedy> mFileStragedyProvider) {
        assert mJsDownloadManagerProvider != null;

        this.mJsDownloadManagerProvider = mJsDownloadManagerProvider;
        assert mFileStragedyProvider != null;

        this.mFileStragedyProvider = mFileStragedyProvider;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    /**
     * Writes straight into the package-visible fields, so those fields must stay non-private and
     * share this package.
     */
    public void injectMembers(DownloaderJsInterface instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mJsDownloadManager = this.mJsDownloadManagerProvider.get();
            instance.mFileStragedy = this.mFileStragedyProvider.get();
        }
    }

    public static MembersInjector<DownloaderJsInterface> create(Provider<IDownloadManager> mJsDownloadManagerProvider, Provider<IFileStragedy> mFileStragedyProvider) {
        return new DownloaderJsInterface_MembersInjector(mJsDownloadManagerProvider, mFileStragedyProvider);
    }
}
