/*
 * AlertDialog made by its nested Builder, which gathers a title, a message and up to two buttons
 * from string resource ids and copies them into a new dialog on create.
 */
package com.soldedor.android.classical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks before a download over a mobile network: a title, a message and confirm and cancel
 * buttons, made by its {@link Builder}.
 */
public class NetworkNoWifiDialog extends AlertDialog {
    /**
     * Protected, so dialogs come from the Builder or a subclass.
     */
    protected NetworkNoWifiDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The text is resolved at once with the builder's context, so an unknown resource id fails
         * in this call rather than in create.
         */
        public Builder setTitle(int title) {
            mTitle = mContext.getText(title);
            return this;
        }

        public Builder setMessage(int message) {
            mMessage = mContext.getText(message);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mPositiveText = mContext.getText(text);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getText(text);
            mNegativeListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the current fields; title and message are passed even
         * if never set, while a button is added only when its setter was called.
         */
        public NetworkNoWifiDialog create() {
            NetworkNoWifiDialog dialog = new NetworkNoWifiDialog(mContext);
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            return dialog;
        }
    }
}
