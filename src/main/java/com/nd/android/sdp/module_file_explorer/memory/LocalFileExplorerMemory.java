/*
 * Presents the app's external files folder as one browsable place, with a folder icon and a label.
 */
package com.nd.android.sdp.module_file_explorer.memory;

import android.content.Context;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

/**
 * The files this app keeps on the storage card (its own files folder).
 */
public class LocalFileExplorerMemory extends BaseFMMemory {

    public LocalFileExplorerMemory() {
        super(appFilesPath());
    }

    private static String appFilesPath() {
        File dir = AppContextUtils.getContext().getExternalFilesDir(null);
        // getExternalFilesDir gives null when shared storage is unavailable; the place then gets
        // an empty path.
        return dir == null ? "" : dir.getAbsolutePath();
    }

    @Override
    public int getIcon() {
        return R.drawable.file_explorer_folder;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.file_explorer_local_file);
    }
}
