/*
 * Process-wide facade for image loading: a lazily created singleton holds an ICsImageLoaderImp and
 * passes each display, load, cache and disk-lookup call on to it. It also holds an ICsManager slot
 * that CsSelfImageLoader fills in; this class only stores and returns it. init configures the
 * underlying loader and isInited reports whether that has happened. Each forwarding method returns
 * null or false when no delegate loader is present.
 */
package com.nd.smartcan.selfimageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nd.smartcan.selfimageloader.core.CsTargetImageSize;
import com.nd.smartcan.selfimageloader.core.ICsImageLoader;
import com.nd.smartcan.selfimageloader.core.ICsImageLoaderImp;
import com.nd.smartcan.selfimageloader.core.ICsManager;

import java.io.File;

public final class CsImageLoader {
    public static final String TAG = CsImageLoader.class.getSimpleName();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile CsImageLoader instance;
    private ICsImageLoader mICsImageLoader = null;

    /**
     * Host-resolution helper installed by CsSelfImageLoader.init; it stays null until then, so
     * callers of getICsManager must handle null.
     */
    private ICsManager ICsManager = null;

    public ICsManager getICsManager() {
        return ICsManager;
    }

    public void setICsManager(ICsManager ICsManager) {
        this.ICsManager = ICsManager;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the lock stops two racing threads from both constructing one.
     */
    public static CsImageLoader getInstance() {
        if (instance == null) {
            synchronized (CsImageLoader.class) {
                if (instance == null) {
                    instance = new CsImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The delegate is created here and no setter replaces it, so on any instance mICsImageLoader
     * is non-null and the null checks below pass.
     */
    protected CsImageLoader() {
        mICsImageLoader = new ICsImageLoaderImp();
        if (false) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Synchronized so concurrent init calls apply their configurations one at a time; the delegate
     * throws IllegalArgumentException when configuration is null.
     */
    public synchronized void init(CsImageLoaderConfiguration configuration) {
        if (mICsImageLoader != null) {
            mICsImageLoader.init(configuration);
        }
    }

    public boolean isInited() {
        if (mICsImageLoader != null) {
            return mICsImageLoader.isInited();
        } else {
            return false;
        }
    }

    public void displayImage(String imageUri, ImageView imageView, CsDisplayImageOptions options,
            CsImageLoadingListener listener) {
        if (mICsImageLoader != null) {
            mICsImageLoader.displayImage(imageUri, imageView, options, listener);
        }
    }

    public void loadImage(String uri, CsImageLoadingListener listener) {
        if (mICsImageLoader != null) {
            mICsImageLoader.loadImage(uri, listener);
        }
    }

    public void loadImage(String uri, CsDisplayImageOptions options, CsImageLoadingListener listener) {
        if (mICsImageLoader != null) {
            mICsImageLoader.loadImage(uri, options, listener);
        }
    }

    /**
     * Returns the bitmap directly instead of through a listener. targetImageSize must not be null,
     * because the delegate calls getImageSize on it.
     */
    public Bitmap loadImageSync(String uri, CsTargetImageSize targetImageSize, CsDisplayImageOptions options) {
        if (mICsImageLoader != null) {
            return mICsImageLoader.loadImageSync(uri, targetImageSize, options);
        } else {
            return null;
        }
    }

    /**
     * True when the delegate removed the URI's entries from the memory cache; false if it caught
     * an IllegalStateException while doing so.
     */
    public boolean removeFromMemCache(String imageUri) {
        if (mICsImageLoader != null) {
            return mICsImageLoader.removeFromMemCache(imageUri);
        } else {
            return false;
        }
    }

    public boolean removeFromDiscCache(String imageUri, CsDisplayImageOptions options) {
        if (mICsImageLoader != null) {
            return mICsImageLoader.removeFromDiscCache(imageUri, options);
        } else {
            return false;
        }
    }

    /**
     * Looks up the disk-cache file for the URL; the delegate returns null for a null or empty URL
     * and ignores options.
     */
    public File getDiscCacheFile(String imageUrl,CsDisplayImageOptions options) {
        if (mICsImageLoader != null) {
            return mICsImageLoader.getDiscCacheFile(imageUrl,options);
        } else {
            return null;
        }
    }
}
