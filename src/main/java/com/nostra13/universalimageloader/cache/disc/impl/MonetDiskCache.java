/*
 * Connects universal-image-loader's disk cache calls to Monet's shared DiskKeeper, which it looks
 * up from the app context on every call. The cache directory passed in is used only as the
 * fallback location that get returns.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velsavan.android.monet.wrapper.DiskKeeper;
import com.velsavan.android.monet.wrapper.Monet;

import java.io.File;

public class MonetDiskCache extends BaseDiskCache{

    private File mCacheDir;

    private final FileNameGenerator mFileNameGenerator;

    public MonetDiskCache(File cacheDir) {
        super(cacheDir);
        mCacheDir = cacheDir;
        mFileNameGenerator = DefaultConfigurationFactory.createFileNameGenerator();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public File getDirectory() {
        return mCacheDir;
    }

    @Override
    public File get(String imageUri) {
        DiskKeeper diskKeeper = Monet.get(AppContextUtils.getContext()).disk();
        File file = diskKeeper.findSource(imageUri);
        if(file == null) {
            file = new File(mCacheDir, mFileNameGenerator.generate(imageUri));
        }
        return file;
    }

    @Override
    public boolean remove(String imageUri) {
        DiskKeeper diskKeeper = Monet.get(AppContextUtils.getContext()).disk();
        diskKeeper.remove(imageUri);
        // Returns true without checking whether anything was removed.
        return true;
    }

    @Override
    public void close() {

    }

    @Override
    public void clear() {
        DiskKeeper diskKeeper = Monet.get(AppContextUtils.getContext()).disk();
        diskKeeper.clear();
    }
}
