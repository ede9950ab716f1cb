/*
 * Builds Glide's disk cache in a directory supplied by a CacheDirectoryGetter, given as a folder
 * path, as a folder plus subfolder name, or directly. The directory is resolved only when build()
 * runs and is created if needed; the cache then comes from MonetDiskCacheWrapper.get with the
 * stored size.
 */
package com.bumptech.glide.load.engine.cache;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class MonetDiskCacheFactory implements DiskCache.Factory {
    private final int diskCacheSize;
    private final CacheDirectoryGetter cacheDirectoryGetter;

    public MonetDiskCacheFactory(final String diskCacheFolder, int diskCacheSize) {
        this(new CacheDirectoryGetter() {
            {
                if (Boolean.FALSE)System.out.println(Hack.class);
            }

            @Override
            public File getCacheDirectory() {
                return new File(diskCacheFolder);
            }
        }, diskCacheSize);
        if (Boolean.FALSE)System.out.println(Hack.class);
    }

    public MonetDiskCacheFactory(final String diskCacheFolder, final String diskCacheName, int diskCacheSize) {
        this(new CacheDirectoryGetter() {
            {
                if (Boolean.FALSE)System.out.println(Hack.class);
            }

            @Override
            public File getCacheDirectory() {
                return new File(diskCacheFolder, diskCacheName);
            }
        }, diskCacheSize);
    }

    public MonetDiskCacheFactory(CacheDirectoryGetter cacheDirectoryGetter, int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
        this.cacheDirectoryGetter = cacheDirectoryGetter;
    }

    @Override
    public DiskCache build() {
        File cacheDir = this.cacheDirectoryGetter.getCacheDirectory();
        // Returns null when the getter gives no directory or the path cannot become a directory,
        // such as an existing plain file; for an existing directory mkdirs() returns false, so the
        // exists and isDirectory check lets it through.
        return cacheDir != null && (cacheDir.mkdirs() || cacheDir.exists() && cacheDir.isDirectory()) ? MonetDiskCacheWrapper.get(cacheDir, this.diskCacheSize) : null;
    }

    public interface CacheDirectoryGetter {
        File getCacheDirectory();
    }
}
