/*
 * Wires DownloaderJsInterface to its two dependencies. The Builder supplies a DownloaderJIModule,
 * creating a default one if none was set, and initialize wraps each module factory in a
 * ScopedProvider. It then builds a members injector from those providers. Because the providers
 * are scoped, one component hands the same download manager and file strategy to every
 * DownloaderJsInterface it injects.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.sdp.imapp.fix.Hack;

import dagger.MembersInjector;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerDownloaderJIComponent implements DownloaderJIComponent {
    private Provider<IFileStragedy> provideFileStragedyProvider;
    private MembersInjector<DownloaderJsInterface> downloaderJsInterfaceMembersInjector;
    private Provider<IDownloadManager> provideDownloadManagerProvider;

    private DaggerDownloaderJIComponent(Builder builder) {
        assert builder != null;
        this.initialize(builder);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public static Builder builder() {
        return new Builder();
    }

    public static DownloaderJIComponent create() {
        return builder().build();
    }

    private void initialize(Builder builder) {
        // ScopedProvider calls the module method once and keeps the result, which is what the
        // @Singleton scope on the module methods requires.
        this.provideDownloadManagerProvider = ScopedProvider.create(DownloaderJIModule_ProvideDownloadManagerFactory.create(builder.downloaderJIModule));
        this.provideFileStragedyProvider = ScopedProvider.create(DownloaderJIModule_ProvideFileStragedyFactory.create(builder.downloaderJIModule));
        // Must come after both providers are assigned, because the injector keeps the references
        // it is given.
        this.downloaderJsInterfaceMembersInjector = DownloaderJsInterface_MembersInjector.create(this.provideDownloadManagerProvider, this.provideFileStragedyProvider);
    }

    public void inject(DownloaderJsInterface downloaderJsInterface) {
        this.downloaderJsInterfaceMembersInjector.injectMembers(downloaderJsInterface);
    }

    public static final class Builder {
        private DownloaderJIModule downloaderJIModule;

        private Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }

        }

        public DownloaderJIComponent build() {
            // With no module set, build falls back to a fresh default module.
            if (this.downloaderJIModule == null) {
                this.downloaderJIModule = new DownloaderJIModule();
            }

            return new DaggerDownloaderJIComponent(this);
        }

        public Builder downloaderJIModule(DownloaderJIModule downloaderJIModule) {
            // An explicit null module is refused at once instead of failing later inside a
            // factory.
            if (downloaderJIModule == null) {
                throw new NullPointerException("downloaderJIModule");
            } else {
                this.downloaderJIModule = downloaderJIModule;
                return this;
            }
        }
    }
}
