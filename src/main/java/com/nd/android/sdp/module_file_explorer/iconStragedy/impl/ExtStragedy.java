/*
 * Finds an icon by resource name at runtime: extension "zip" looks up drawable clouddisk_icon_zip
 * in the app package, and getIdentifier gives 0 when it is missing.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy.impl;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.iconStragedy.IconStragedy;

public class ExtStragedy implements IconStragedy {

    @Override
    public int getIcon(Context pContext, String pExt) {
        String resName = "clouddisk_icon_" + pExt;
        int drawableId = pContext.getResources().getIdentifier(resName, "drawable", pContext.getPackageName());
        return drawableId;
    }

}
