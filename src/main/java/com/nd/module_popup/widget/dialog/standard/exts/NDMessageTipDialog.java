package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;

import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/** The standard dialog in its MessageTipDialog style (NDStandardDialogBuilder's style). */
public class NDMessageTipDialog extends NDStandardDialog {

    public NDMessageTipDialog(Context context) {
        super(context);
    }
}
