package com.velsavan.android.monet.core;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;

import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.NonTarget;

import java.io.File;

/**
 * This interface defines an image loading strategy.
 *
 */
public interface LoadWorker {
    /**
     * Set key generator
     *
     * @param keyGenerator {@link IKeyGenerator}
     */
    public void setKeyGenerator(@NonNull IKeyGenerator keyGenerator);

    /**
     * Get key generator.
     */
    @NonNull
    IKeyGenerator getKeyGenerator();

    /**
     * Do requests in this method.
     */
    void doRequest(LoadRequest request);

    /**
     * Call when the out of memory.
     */
    void onTrimMemory(@NonNull LoadContext context);

    /**
     * Clear the view that's connected to a request from memory.
     */
    void clear(@NonNull View c);

    /**
     * Return the {@link MemCache MemCache} of current strategy.
     *
     * @return {@link MemCache MemCache}
     */
    MemCache getMemCache();

    /**
     * Return the {@link DiskCache DiskCache} of current strategy.
     *
     * @return {@link DiskCache DiskCache}
     */
    DiskCache getDiskCache();

    /**
     * Get the file for current target.
     */
    File downloadFile(LoadRequest request);

    /**
     * Return the target class.
     */
    Class getTargetClass();

    /**
     * Load the bitmap for a {@link NonTarget} request.
     *
     * @param req           {@link NonTarget} request
     * @param targetWidth   Target width
     * @param targetHeight  Target height
     * @return              Bitmap
     * @throws Exception
     */
    Bitmap get(@NonNull final LoadRequest<NonTarget> req, int targetWidth, int targetHeight) throws Exception;

    /**
     * Loader priority.
     */
    int getPrior();
}
