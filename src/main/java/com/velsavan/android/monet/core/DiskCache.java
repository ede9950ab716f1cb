package com.velsavan.android.monet.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.io.File;
import java.util.List;

/**
 * A cache of downloaded files looked up by url. Methods marked for worker threads do file I/O.
 */
public interface DiskCache extends LoadCache {
    /**
     * Get the target file according to the url
     * @param context LoadContext
     * @param url String
     * @return File
     */
    @Nullable
    @WorkerThread
    File findSource(@NonNull LoadContext context, @NonNull String url);

    /**
     * Get the target files according to the url
     */
    @NonNull
    @WorkerThread
    List<File> findFiles(@NonNull LoadContext context, @NonNull String url);

    /**
     * Get the cache path for the context
     */
    String getPath(@NonNull LoadContext context);
}
