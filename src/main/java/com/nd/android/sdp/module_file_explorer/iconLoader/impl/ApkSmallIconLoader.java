/*
 * Loads APK icons exactly like ApkIconLoader, but falls back to the small icon set from
 * FileSmallIconManager when the package icon can't be read.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.utils.FileSmallIconManager;

public class ApkSmallIconLoader extends ApkIconLoader{
    

    @Override
    public int getDefaultIconByName(Context pContext, String pFileName) {
        return FileSmallIconManager.INSTANCE.getIconByFileName(pContext, pFileName);
    }
}
