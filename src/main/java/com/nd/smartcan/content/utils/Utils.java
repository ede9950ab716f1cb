package com.nd.smartcan.content.utils;

import com.nd.smartcan.content.base.event.EventSaveImpl;
import com.nd.smartcan.content.obj.log.UploadCsLogImpl;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Helpers of the content service SDK (first version), handed on to the second version's.
 */
public final class Utils {

    private Utils() {
    }

    public static String urlEncode(String url) throws DaoException {
        return com.nd.smartcan.content.base.utils.Utils.urlEncode(url);
    }

    /** How many content service log records wait in the log table. */
    public static Long getCsLogTraceDataCount() {
        return new EventSaveImpl().getCsLogTraceDataCount();
    }

    /** Hands the waiting content service log records to the log upload. */
    public static void uploadCsLogTraceData() {
        new UploadCsLogImpl().uploadCsLog();
    }

    /** Nothing in this program records a performance trace, so there is none to upload. */
    public static void uploadPerformanceTraceData() {
    }
}
