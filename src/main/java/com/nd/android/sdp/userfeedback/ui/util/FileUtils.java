package com.nd.android.sdp.userfeedback.ui.util;

import com.nd.ent.EntStringUtil;

/**
 * Only static helpers; the public constructor is never needed to call them.
 */
public final class FileUtils {

    public FileUtils() {
    }

    /**
     * get the extension name of the file.
     *
     * @param sFileName the name of the file.
     * @return the extension name if existed,otherwise return empty string
     */
    public static String getFileExtensionName(final String sFileName) {
        if (EntStringUtil.isEmpty(sFileName)) {
            return "";
        } else {
            // The last dot is used, so "a.tar.gz" gives "gz", and a name ending in "." gives an
            // empty string.
            int iIndex = sFileName.lastIndexOf('.');
            if (iIndex < 0) {
                return "";
            } else {
                return sFileName.substring(iIndex + 1);
            }
        }
    }
}
