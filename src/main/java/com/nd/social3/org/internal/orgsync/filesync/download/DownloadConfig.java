/*
 * Carries the settings for one file download, unchanged after construction: the save directory,
 * file name, dentry and session ids, and service name. getFullPath builds the target path from the
 * directory and name.
 */
package com.nd.social3.org.internal.orgsync.filesync.download;

import com.nd.sdp.imapp.fix.Hack;

public class DownloadConfig {
    private String fileName;
    private String dentryId;
    private String session;
    private String serviceName;
    private String path; // 保存文件的路径

    /**
     * The save directory comes first in the argument list, unlike the field order.
     */
    public DownloadConfig(String path, String fileName, String dentryId, String session, String serviceName) {
        this.dentryId = dentryId;
        this.fileName = fileName;
        this.session = session;
        this.serviceName = serviceName;
        this.path = path;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDentryId() {
        return dentryId;
    }

    public String getSession() {
        return session;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * For path "dir" and fileName "a.zip" this gives "dir/a.zip"; a trailing slash is kept, so
     * "dir/" yields "dir//a.zip".
     */
    public String getFullPath() {
        return path + "/" + fileName;
    }
}
