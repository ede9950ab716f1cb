/*
 * Builds a ProgressDialog with the given message and cancel setting and returns it without showing
 * it, so the caller shows it.
 */
package com.nd.android.socialshare.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/** The waiting dialog shown while a platform signs in. */
public class LoadingDialog {

    /**
     * The platform argument is not read, so the dialog looks the same for every platform.
     */
    public static ProgressDialog createProgressDialog(Context context, SHARE_MEDIA platform, String message,
                                                      boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
