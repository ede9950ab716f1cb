/*
 * Shows the success layout as a short toast centered on screen. Each showToast call cancels the
 * toast kept in the static field and builds a fresh one, so rapid repeated calls replace the
 * visible toast rather than queueing.
 */
package com.nd.android.sdp.userfeedback.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.userfeedback.R;

/**
 * 反馈提交成功提示
 */
public class FbSuccessToast extends Toast {
    /**
     * Last toast shown, kept so the next call can cancel it.
     */
    private static FbSuccessToast mToast;

    private FbSuccessToast(Context context) {
        super(context);
    }

    private static void initToast(Context context) {
        View toastView = LayoutInflater.from(context)
                .inflate(R.layout.userfeedback_success_toast, null);

        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new FbSuccessToast(context);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(toastView);

    }

    public static void showToast(Context context) {
        initToast(context);
        mToast.show();
    }


}
