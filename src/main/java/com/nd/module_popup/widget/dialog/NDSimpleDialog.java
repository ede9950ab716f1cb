package com.nd.module_popup.widget.dialog;

import android.content.Context;

import com.nd.module_popup.R;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

/**
 * A standard dialog with a content text, an OK and a cancel button; the buttons call onConfirm and
 * onCancel, which decide whether to close it. NDDialogManager keeps it while it shows.
 */
public abstract class NDSimpleDialog extends NDStandardDialog {

    public NDSimpleDialog(Context context) {
        super(context);
        addButton(new NDDialogButtonConfig(R.string.common_popup_simple_dialog_cancel) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                onCancel();
            }
        });
        addButton(new NDDialogButtonConfig(R.string.common_popup_simple_dialog_ok) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                onConfirm();
            }
        });
    }

    public abstract void onConfirm();

    public abstract void onCancel();

    @Override
    public void show() {
        super.show();
        NDDialogManager.INSTANCE().add(this);
    }

    @Override
    public void dismiss() {
        NDDialogManager.INSTANCE().remove(this);
        super.dismiss();
    }
}
