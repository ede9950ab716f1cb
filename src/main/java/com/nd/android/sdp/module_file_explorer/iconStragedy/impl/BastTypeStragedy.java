/*
 * Base for strategies that own a fixed extension list and one drawable: getIcon compares pExt
 * case-insensitively against getExts and returns getDrawableRes on the first match, otherwise 0.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;

public abstract class BastTypeStragedy implements IconStragedy {

    @Override
    public int getIcon(Context pContext, String pExt) {
        int icon=0;
        String[] exts = getExts();
        for (String ext : exts) {
            if (ext.equalsIgnoreCase(pExt)) {
                icon = getDrawableRes();
                break;
            }
        }
        return icon;
    }

    protected abstract String[] getExts();

    protected abstract int getDrawableRes();
}
