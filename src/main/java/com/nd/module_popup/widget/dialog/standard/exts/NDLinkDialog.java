package com.nd.module_popup.widget.dialog.standard.exts;

import android.content.Context;

import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/** The standard dialog in its LinkDialog style (NDStandardDialogBuilder's style). */
public class NDLinkDialog extends NDStandardDialog {

    public NDLinkDialog(Context context) {
        super(context);
    }
}
