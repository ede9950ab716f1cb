/*
 * Finds a small icon by resource name at runtime: extension "pdf" looks up drawable
 * clouddisk_list_icon_small_pdf in the app package, and getIdentifier gives 0 when no such
 * resource exists.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;

public class ExtSmallStragedy implements IconStragedy {

    @Override
    public int getIcon(Context pContext, String pExt) {
        String resName = "clouddisk_list_icon_small_" + pExt;
        int drawableId = pContext.getResources().getIdentifier(resName, "drawable", pContext.getPackageName());
        return drawableId;
    }

 
}
