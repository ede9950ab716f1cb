/*
 * Receives the outcome of an update: a success carries a data string, and a failure carries a code
 * string and a description. The constants are the code strings the interface defines.
 */
package com.nd.android.common.update.interfaces;

public interface  IAppUpdateListener {
    String NO_NEW_VERSION = "NO_NEW_VERSION";
    String HAVE_DOWNING = "HAVE_DOWNING";
    String HAVE_PATCHING = "HAVE_PATCHING";
    String NO_DOWNLOAD_URL = "NO_DOWNLOAD_URL";
    String DOWNLOAD_MANAGER_ERROR = "DOWNLOAD_MANAGER_ERROR";
    String OTHER_ERROR = "OTHER_ERROR";
    String PARSE_DATA_ERROR = "PARSE_DATA_ERROR";
    String FILE_ERROR = "FILE_ERROR";
    /**
     * The constant's name is DOWNLOADPAUSE, but its value is "DOWNLOAD_PAUSE".
     */
    String DOWNLOADPAUSE = "DOWNLOAD_PAUSE";
    String NETWORK_NOT_CONNECTED = "NETWORK_NOT_CONNECTED";

    void        onAppUpdateSuccess(String data);

    void        onAppUpdateFailed(String faildCode, String desc);
}
