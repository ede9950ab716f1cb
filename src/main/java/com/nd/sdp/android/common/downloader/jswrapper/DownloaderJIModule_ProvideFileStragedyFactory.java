/*
 * Factory that asks DownloaderJIModule for the file strategy on every get and throws
 * NullPointerException if the module returns null. Inside the component it sits behind a
 * ScopedProvider, so only one strategy is built.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.sdp.imapp.fix.Hack;

import dagger.internal.Factory;

public final class DownloaderJIModule_ProvideFileStragedyFactory implements Factory<IFileStragedy> {
    private final DownloaderJIModule module;

    public DownloaderJIModule_ProvideFileStragedyFactory(DownloaderJIModule module) {
        assert module != null;

        this.module = module;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public IFileStragedy get() {
        IFileStragedy provided = this.module.provideFileStragedy();
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        } else {
            return provided;
        }
    }

    public static Factory<IFileStragedy> create(DownloaderJIModule module) {
        return new DownloaderJIModule_ProvideFileStragedyFactory(module);
    }
}
