/*
 * Turns a Throwable into text for display by asking the content service helper for a message,
 * using the application context; when it returns null, the caller's default is used instead, given
 * either as plain text or as a string resource.
 */
package com.soldedor.android.classical.utils;

import android.support.annotation.StringRes;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

public class ExceptionUtils {

    public static String getExceptionMessage(Throwable throwable, String defaultMsg) {
        String msg = ContentServiceExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), throwable);
        return msg == null ? defaultMsg : msg;
    }

    public static String getExceptionMessage(Throwable throwable, @StringRes int defaultMsgRes) {
        String msg = ContentServiceExceptionUtils.getDisplayMessage(AppFactory.instance().getApplicationContext(), throwable);
        // The resource is only looked up when no display message was produced, so a message from
        // the helper always takes precedence.
        return msg == null ? AppFactory.instance().getApplicationContext().getString(defaultMsgRes) : msg;
    }
}
