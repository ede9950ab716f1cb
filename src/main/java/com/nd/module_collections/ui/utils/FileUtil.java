/*
 * Opens a local file in another app by turning its extension into a MIME type, and pulls the
 * extension out of a path or URL. openFile relies on fileExt returning the extension with its
 * leading dot, then builds a view intent over a provider URI with read permission. Any path that
 * does not reach startActivity ends in the same error toast.
 */
package com.nd.module_collections.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nd.android.file.provider.NdFileProvider;
import com.nd.app.factory.dictionary.wenyanwen.R;

import java.io.File;

public class FileUtil {


    public FileUtil(){
    }

    /**
     * 根据文件后缀查找并打开文件
     * @param pContext
     * @param pFile
     */
    public static void openFile(@NonNull Context pContext, @NonNull File pFile) {

        // A null argument, a missing extension or no app able to handle the intent all fall
        // through to the error toast below.
        if (pFile != null && pContext != null) {
            try {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                String ext = fileExt(pFile.getAbsolutePath());

                if (!TextUtils.isEmpty(ext)) {
                    // substring(1) drops the leading dot that fileExt keeps, so ".pdf" becomes
                    // "pdf".
                    String mimeType = myMime.getMimeTypeFromExtension(ext.substring(1));
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = NdFileProvider.getProviderUriForFile(pContext, pFile);

                    newIntent.setDataAndType(uri, mimeType);
                    // NEW_TASK lets a non-activity context start the viewer, and the grant flag
                    // lets the other app read the provider URI.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    pContext.startActivity(newIntent);
                    return;
                }

            } catch (ActivityNotFoundException e) {
                e.printStackTrace ();
            }
        }

        Toast.makeText(pContext, R.string.collections_file_explorer_file_info_error, Toast.LENGTH_SHORT).show();
    }


    public static String fileExt(String url) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String newUrl = new String(url);
        if (newUrl.indexOf("?") > -1) {
            newUrl = newUrl.substring(0, newUrl.indexOf("?"));
        }
        if (newUrl.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = newUrl.substring(newUrl.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

}
