package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;

import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/** The standard dialog in its NotifyDialog style (NDStandardDialogBuilder's style). */
public class NDNotifyDialog extends NDStandardDialog {

    public NDNotifyDialog(Context context) {
        super(context);
    }
}
