/*
 * Keeps one shared helper that shows a single non-focusable, undimmed loading dialog. getInstance
 * creates the helper on first use; showLoading builds and shows a fresh AlertDialog with the
 * loading layout unless one is already showing; disLoading dismisses it and drops the reference,
 * so the next showLoading starts over.
 */
package com.soldedor.android.classical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class CommonLoadingDialog {
    private AlertDialog mAlertDialog;

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static CommonLoadingDialog mCommonLoadingDialog = null;

    public CommonLoadingDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CommonLoadingDialog getInstance() {

        if (mCommonLoadingDialog != null) {

            return mCommonLoadingDialog;
        } else {
            mCommonLoadingDialog = new CommonLoadingDialog();
            return mCommonLoadingDialog;
        }
    }

    public void showLoading(Context context) {
        // A dialog that exists but is no longer showing is replaced, not reused, so each call that
        // shows something builds a new dialog for the given context.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = new AlertDialog.Builder(context, R.style.loading_dialog).create();
            mAlertDialog.show();
            Window window = mAlertDialog.getWindow();
            // The layout is set on the window after show(), so it replaces the content the
            // AlertDialog installs when it is shown.
            window.setContentView(R.layout.dict_common_loading_dialog);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.0f;// 去背景遮盖
            window.setAttributes(lp);
            // Not focusable, so key events and focus stay with the window underneath while
            // loading.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void disLoading() {
        // After this call, the helper holds no dialog, and a later showLoading builds a new one.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog.cancel();
            mAlertDialog = null;
        }
    }
}
