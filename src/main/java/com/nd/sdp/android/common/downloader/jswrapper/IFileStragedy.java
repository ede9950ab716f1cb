/*
 * Converts between page-relative and absolute file paths and checks whether a file exists, for the
 * download bridge.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import com.nd.smartcan.frame.js.INativeContext;

public interface IFileStragedy {
    String getAbsolutePath(INativeContext context, String relativePath);

    String getRelativePath(INativeContext context, String absolutePath);

    boolean fileExits(String path);
}
