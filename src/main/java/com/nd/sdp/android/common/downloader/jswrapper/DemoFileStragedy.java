/*
 * Maps the relative paths used by web pages to files under a "webview" folder in external storage
 * and back again, and checks whether a file exists. For example, relative "a/b.zip" becomes the
 * absolute path of external/webview/a/b.zip.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;

import java.io.File;

public class DemoFileStragedy implements IFileStragedy {
    public DemoFileStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }

    }

    public String getAbsolutePath(INativeContext context, String relativePath) {
        File externalDir = Environment.getExternalStorageDirectory();
        File rootPath = new File(externalDir, "webview");
        return (new File(rootPath, relativePath)).getAbsolutePath();
    }

    public String getRelativePath(INativeContext context, String absolutePath) {
        File externalDir = Environment.getExternalStorageDirectory();
        File rootPath = new File(externalDir, "webview");
        // URI.relativize gives "a/b.zip" for a path under the root. For a path outside the root it
        // returns the argument unchanged, so the result is then the full path.
        return rootPath.toURI().relativize((new File(absolutePath)).toURI()).getPath();
    }

    public boolean fileExits(String path) {
        return (new File(path)).exists();
    }
}
