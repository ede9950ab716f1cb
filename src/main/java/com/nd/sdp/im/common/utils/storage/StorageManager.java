/*
 * Builds a folder path from a store type and folder names, placing it either in the app cache
 * directory or under the SD card path. getFolderPath picks the order of locations from the type,
 * and both locations end in createFolder, which joins the non-empty parts with the file separator
 * and creates missing directories. An empty string means no folder could be made.
 */
package com.nd.sdp.im.common.utils.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class StorageManager {

    public StorageManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 显示指定的Folder
     *
     * @param pContext
     * @param pType
     * @param pRootFolder
     * @param pMiddleFolder
     * @param pTargetFolder
     * @return
     */
    public  static String getFolderPath(@NonNull Context pContext, @NonNull StoreType pType
            , @NonNull String pRootFolder, @NonNull String pMiddleFolder, @NonNull String pTargetFolder) {
        // Wraps the loose arguments in a provider so that both overloads share one code path.
        DefaultStoreInfoProvider storeInfoProvider = new DefaultStoreInfoProvider(pType, pRootFolder, pMiddleFolder, pTargetFolder);
        return getFolderPath(pContext, storeInfoProvider);
    }


    /**
     * 显示指定的Folder
     *
     * @param pContext
     * @param pStoreInfoProvider
     * @return
     */
    public static String getFolderPath(@NonNull Context pContext, @NonNull IStoreInfoProvider pStoreInfoProvider) {
        String resultFolder = "";
        StoreType type = pStoreInfoProvider.getStoreType();

        // The Only types try a single location. The Preference types try their preferred location
        // and fall back to the other one when it returns an empty string; for example,
        // PreferenceCache uses the SD card if the cache folder cannot be made. A null type returns
        // an empty string.
        if (type == StoreType.OnlyCache || type == StoreType.PreferenceCache) {
            resultFolder = createFolderInSystemCache(pContext, pStoreInfoProvider);
            if (TextUtils.isEmpty(resultFolder) && type == StoreType.PreferenceCache) {
                resultFolder = createFolderInSDCard(pContext, pStoreInfoProvider);
            }
        } else if (type == StoreType.OnlySDCard || type == StoreType.PreferenceSDCard) {
            resultFolder = createFolderInSDCard(pContext, pStoreInfoProvider);
            if (TextUtils.isEmpty(resultFolder) && type == StoreType.PreferenceSDCard) {
                resultFolder = createFolderInSystemCache(pContext, pStoreInfoProvider);
            }
        }
        return resultFolder;
    }



    private static String createFolderInSDCard(@NonNull final Context pContext, @NonNull final IStoreInfoProvider provider) {
        String baseFolder = StorageUtils.getSdCardPath();
        // An empty SD card path means no folder can be made there, which lets the Preference types
        // fall back.
        if (TextUtils.isEmpty(baseFolder)) {
            return "";
        }

        if (!TextUtils.isEmpty(provider.getRootFolder())) {
            baseFolder += File.separator + provider.getRootFolder();
        }

        String resultPath = createFolder(baseFolder, provider.getMiddleFolder(), provider.getTargetFolder());
        return resultPath;
    }

    private static String createFolderInSystemCache(@NonNull final Context pContext, @NonNull final IStoreInfoProvider provider) {
        // The root folder is not added here, unlike the SD card branch, so the path is
        // cacheDir/middle/target.
        String baseFolder = pContext.getCacheDir().getPath();
        String resultPath = createFolder(baseFolder, provider.getMiddleFolder(), provider.getTargetFolder());
        return resultPath;
    }

    private static String createFolder(String pBaseFolder, String pMiddleFolder, String pTargetFolder) {
        if (TextUtils.isEmpty(pBaseFolder)) {
            return "";
        }

        String resultFolder = pBaseFolder;

        if (!TextUtils.isEmpty(pMiddleFolder)) {
            resultFolder += File.separator + pMiddleFolder;
        }

        if (!TextUtils.isEmpty(pTargetFolder)) {
            resultFolder += File.separator + pTargetFolder;
        }
        File fPath = new File(resultFolder);
        // If the path exists as a plain file, mkdirs is still called; it fails, and an empty
        // string is returned.
        if (!fPath.exists() || !fPath.isDirectory()) {
            boolean bOK = fPath.mkdirs();
            if (!bOK) {
                return "";
            }
        }
        return resultFolder;
    }

}
