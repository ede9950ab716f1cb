/*
 * Maps a file extension to a drawable resource id, where 0 means no icon was found.
 */
package com.nd.android.sdp.module_file_explorer.iconStragedy;

import android.content.Context;

public interface IconStragedy {

    int getIcon(Context pContext, String pExt); 
}
