/*
 * Makes a two-button AlertDialog from the given texts and listeners.
 */
package com.soldedor.android.classical.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the confirm dialogs of the settings screens.
 */
public class DialogUtils {

    public static AlertDialog createMDialog(Context context, String title, String message,
                                            String positive, DialogInterface.OnClickListener onPositive,
                                            String negative, DialogInterface.OnClickListener onNegative) {
        // The dialog is created but not shown, so the caller must call show(); a button with a
        // null listener still closes the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative)
                .create();
    }
}
