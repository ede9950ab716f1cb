/*
 * Shows a network error notice as an AlertDialog. Its content, dialog_network_error, is inflated
 * and set in init during construction, before any call to show. The close icon dismisses the
 * dialog.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 网络异常提示
 *
 */
public class NetWorkErrorDialog extends AlertDialog {

    private final String TAG = "NetWorkErrorDialog";

    public NetWorkErrorDialog(@NonNull Context context) {
        // Uses the loading_dialog style, the same style LoadingDialog builds its dialog with.
        super(context, R.style.loading_dialog);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NetWorkErrorDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.loading_dialog);
        init();
    }

    protected NetWorkErrorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    @Override
    public void show() {
        super.show();
    }

    private void init() {
        // Inflated without a parent because setView attaches it to the dialog's own content area.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_network_error,null);
        setView(dialogView);
        dialogView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Dismisses only; a cancel listener passed to the protected constructor does not
                // run, because dismissing is not cancelling.
                NetWorkErrorDialog.this.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_dialog_setting).setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
            }
        });
    }
}
