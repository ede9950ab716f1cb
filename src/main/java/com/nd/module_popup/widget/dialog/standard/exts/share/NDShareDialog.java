package com.nd.module_popup.widget.dialog.standard.exts.share;

import android.content.Context;

import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/** The standard dialog in its share style (NDStandardDialogBuilder's style). */
public class NDShareDialog extends NDStandardDialog {

    public NDShareDialog(Context context) {
        super(context);
    }
}
