/*
 * Stand-in for the file provider library's NdFileProvider (not served): the support library's
 * FileProvider under the authority <package>.ndfileprovider, registered in the manifest with the
 * paths of res/xml/collections_file_paths.xml. Only the member the app calls.
 */
package com.nd.android.file.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class NdFileProvider extends FileProvider {

    public static Uri getProviderUriForFile(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".ndfileprovider", file);
    }
}
