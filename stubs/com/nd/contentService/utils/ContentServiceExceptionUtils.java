/*
 * Stand-in for the content service SDK's ContentServiceExceptionUtils (the SDK is not served and
 * cannot be had): the message to show for a failed request is the one the server sent with it.
 * See README, Stand-ins.
 */
package com.nd.contentService.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;

public class ContentServiceExceptionUtils {

    /**
     * The server's message of a failed request, or null when it sent none.
     */
    public static String getDisplayMessage(Context context, Throwable throwable) {
        Throwable t = throwable;
        while (t != null && !(t instanceof ResourceException)) {
            t = t.getCause();
        }
        if (t == null) {
            return null;
        }
        ExtraErrorInfo info = ((ResourceException) t).getExtraErrorInfo();
        return info == null || TextUtils.isEmpty(info.getMessage()) ? null : info.getMessage();
    }
}
