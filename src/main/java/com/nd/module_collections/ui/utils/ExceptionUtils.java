/*
 * Turns a throwable into a display message through ContentServiceExceptionUtils, using the
 * application context, and falls back when that yields null. The String overload returns the given
 * text, while the int overload resolves the string resource only when the fallback is needed.
 */
package com.nd.module_collections.ui.utils;

import android.support.annotation.StringRes;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.appfactory.AppFactory;

public class ExceptionUtils {
    public ExceptionUtils() {
    }
    public static String getExceptionMessage(Throwable exception,String s) {
        String message = ContentServiceExceptionUtils
                .getDisplayMessage(AppFactory.instance()
                        .getApplicationContext(), exception);
        if (message != null) {
            return message;
        }
        return s;
    }
    public static String getExceptionMessage(Throwable exception, @StringRes int ifNull){
        String message = ContentServiceExceptionUtils
                .getDisplayMessage(AppFactory.instance()
                        .getApplicationContext(), exception);
        if (message == null) {
           return AppFactory.instance().getApplicationContext().getString(ifNull);
        }
        return message;
    }
}
