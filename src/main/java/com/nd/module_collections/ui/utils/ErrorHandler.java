package com.nd.module_collections.ui.utils;

import android.content.Context;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_popup.widget.toast.NDToastManager;

/**
 * Shows a failed request of the collections pages as a toast (the server's message, else "Loading
 * failed").
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void showError(Context context, Throwable throwable) {
        if (context != null) {
            NDToastManager.showToast(context, ExceptionUtils.getExceptionMessage(throwable, R.string.collections_loadfailed_tip));
        }
    }
}
