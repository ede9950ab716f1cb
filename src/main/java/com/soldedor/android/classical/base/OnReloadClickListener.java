package com.soldedor.android.classical.base;

import android.app.Dialog;
import android.widget.TextView;

/**
 * Told when a loading dialog stops on a failure (its tip and the dialog), and when the user
 * taps the dialog to load again.
 */
public interface OnReloadClickListener {
    void onStop(TextView tip);

    void onStop(Dialog dialog);

    void onClick(Dialog dialog);
}
