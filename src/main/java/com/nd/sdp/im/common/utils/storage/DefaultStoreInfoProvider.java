/*
 * Holds a storage type and three folder names that are never changed after construction and are
 * returned exactly as given. StorageManager reads them to decide where to build a folder path.
 */
package com.nd.sdp.im.common.utils.storage;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

public class DefaultStoreInfoProvider implements IStoreInfoProvider {

    /**
     * These defaults are overwritten by the four-argument constructor, which both constructors
     * reach.
     */
    private StoreType mStoreType = StoreType.PreferenceCache;
    private String mRootFolder = "";
    private String mMiddleFolder = "";
    private String mTargetFolder = "";

    public DefaultStoreInfoProvider(StoreType pType, @NonNull String pRootFolder, @NonNull String pTargetFolder) {
        // The middle folder is passed as empty, and StorageManager's createFolder skips empty
        // parts when it joins the path.
        this(pType, pRootFolder, "", pTargetFolder);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DefaultStoreInfoProvider(StoreType pType, @NonNull String pRootFolder, @NonNull String pMiddleFolder, @NonNull String pTargetFolder) {
        mStoreType = pType;
        mRootFolder = pRootFolder;
        mMiddleFolder = pMiddleFolder;
        mTargetFolder = pTargetFolder;
    }

    @Override
    public StoreType getStoreType() {
        return mStoreType;
    }

    @Override
    public String getRootFolder() {
        return mRootFolder;
    }

    @Override
    public String getMiddleFolder() {
        return mMiddleFolder;
    }

    @Override
    public String getTargetFolder() {
        return mTargetFolder;
    }
}
