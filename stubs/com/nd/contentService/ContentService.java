/*
 * Stand-in for the content service SDK's ContentService (the SDK is not served and cannot be had):
 * the download address of a file on the content server, built by CsManager from the content
 * server's configured download host. See README, Stand-ins.
 */
package com.nd.contentService;

import android.text.TextUtils;

import com.nd.smartcan.content.CsManager;

public class ContentService {
    public static final ContentService instance = new ContentService();

    private ContentService() {
    }

    /**
     * The download address of the file with this dentry id, or null when there is no id.
     */
    public String getDownloadFileUrl(String dentryId) {
        return TextUtils.isEmpty(dentryId) ? null
                : CsManager.getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
    }

    /**
     * The download address of the picture with this dentry id at this size, or null when there is
     * no id.
     */
    public String getDownloadPictureUrl(String dentryId, CsManager.CS_FILE_SIZE size) {
        return TextUtils.isEmpty(dentryId) ? null : CsManager.getDownCsUrlByRangeDen(dentryId, size);
    }
}
