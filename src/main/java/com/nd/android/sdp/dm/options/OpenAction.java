package com.nd.android.sdp.dm.options;

import android.content.Context;

/**
 * Opens a finished download, given the file's full path.
 */
public interface OpenAction {
    /**
     * Opens the given file.
     * @param context the context to open the file from
     * @param fullFileName the full path of the file
     */
    void open(Context context, String fullFileName);
}
