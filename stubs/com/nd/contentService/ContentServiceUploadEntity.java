/*
 * Stand-in for the content service SDK's upload request (the SDK is not served and cannot be had):
 * the file and the session and folder it goes to. See ContentService_Upload and README, Stand-ins.
 */
package com.nd.contentService;

import java.io.File;

public class ContentServiceUploadEntity {
    public String fileName;
    public File file;
    public String session;
    public String path;
    public boolean isNeedFlashSend;
    public int size;
    public String fileMd5;
    public int scope;
}
