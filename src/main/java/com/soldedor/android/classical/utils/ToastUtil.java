/*
 * Shows short centered messages, plain or with an icon, and can be called from any thread. A call
 * made off the main thread packs its arguments into a Bundle and sends them to a Handler on the
 * main looper, which calls the same method again on the main thread. One plain Toast and one
 * CustomToast are kept in static fields and reused, so a new message changes the text of the toast
 * already on screen instead of stacking a second one.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CustomToast;
import com.nd.smartcan.frame.util.AppContextUtils;

public class ToastUtil {

    /**
     * Display time in milliseconds, passed to CustomToast.makeText when the icon toast is first
     * built.
     */
    private static final int DEFAULT_DURATION = 1000;

    /**
     * Bundle keys used to carry the text and the icon resource id across threads in a Message.
     */
    private static final String TEXT_RES_MSG = "res_text";

    private static final String IMAGE_RES_MSG = "res_img";

    private ToastUtil() {
    }

    private static Toast mToast;

    private static CustomToast mCToast;

    /**
     * Message codes that tell handleMessage which toastCenter overload to run again.
     */
    private static int SEND_TOAST_TO_UI_THREAD = 0x1233;

    private static int SEND_CUSTOM_TOAST_TO_UI_THREAD = 0x1234;

    /**
     * Hides the icon toast and clears the field, so the next call builds a fresh CustomToast.
     */
    private static Runnable customRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCToast != null) {
                mCToast.hide();
                mCToast = null;
            }
        }
    };

    /**
     * Bound to the main looper, so handleMessage always runs on the main thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SEND_TOAST_TO_UI_THREAD) {
                String text = msg.getData().getString(TEXT_RES_MSG);
                Log.e("ToastUtil", "text := " + text);
                toastCenter(text);
            } else if (msg.what == SEND_CUSTOM_TOAST_TO_UI_THREAD) {
                String text = msg.getData().getString(TEXT_RES_MSG);
                int resId = msg.getData().getInt(IMAGE_RES_MSG);
                Log.e("ToastUtil", "text := " + text);
                Log.e("ToastUtil", "resId := " + resId);
                toastCenter(text, resId);
            }
        }
    };

    public static void toastCenter(String text, int resId) {
        Context ctx = AppContextUtils.getContext();
        // Toasts have to be shown on the main thread, so any other thread only posts a Message
        // here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = mHandler.obtainMessage(SEND_CUSTOM_TOAST_TO_UI_THREAD);
            Bundle bundle = new Bundle();
            bundle.putString(TEXT_RES_MSG, text);
            bundle.putInt(IMAGE_RES_MSG, resId);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } else {
            if (mCToast == null) {
                mCToast = CustomToast.makeText(ctx, resId, text, DEFAULT_DURATION);
            } else {
                mCToast.setText(text);
                mCToast.setIcon(resId);
            }
            // The pending hide is removed before a new one is posted, so each call restarts the
            // timer. Two calls 500 ms apart keep the toast up until the second call's duration
            // ends.
            mHandler.removeCallbacks(customRunnable);
            mHandler.postDelayed(customRunnable, mCToast.getDuration());
            mCToast.show();
        }


    }

    public static void toastWithSuccessIcon(String text) {
        toastCenter(text, R.drawable.dict_icon_add_bookmark_success);
    }

    public static void toastCenter(String text) {
        Context ctx = AppContextUtils.getContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = mHandler.obtainMessage(SEND_TOAST_TO_UI_THREAD);
            Bundle bundle = new Bundle();
            bundle.putString(TEXT_RES_MSG, text);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } else {
            if (mToast == null) {
                // The toast is built once with LENGTH_SHORT; later calls only swap the text.
                mToast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(text);
            }
            // Gravity is set on every call, whether the toast was just built or reused.
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }
}
