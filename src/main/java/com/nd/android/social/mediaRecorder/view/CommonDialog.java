package com.nd.android.social.mediaRecorder.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The recorder's confirmation dialog: a message with a cancel and an OK button, built as Android's
 * alert dialog.
 */
public class CommonDialog {

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
