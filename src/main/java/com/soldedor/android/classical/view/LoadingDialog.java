/*
 * Shows a single shared loading dialog with a spinning image, and can turn it into a tap-to-retry
 * failure state. getInstance hands out one lazily created instance that holds at most one dialog.
 * showLoading builds the dialog, stop switches it to the failed look and wires up retry, and
 * disLoading dismisses and forgets it. stop and the retry tap reuse the window and animation that
 * showLoading set up, so showLoading must run first.
 */
package com.soldedor.android.classical.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.OnReloadClickListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 加载动画dialog
 *
 */
public class LoadingDialog {
    /**
     * The dialog now on screen, or null after disLoading; showLoading checks it so a second dialog
     * is not stacked on the first.
     */
    private AlertDialog dlg;
    /**
     * Loaded in showLoading and reused when a retry tap restarts the spinner.
     */
    private Animation ani;

    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares the same
     * dialog.
     */
    private static LoadingDialog mLoadingView = null;

    private LoadingDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static LoadingDialog getInstance() {
        if (mLoadingView != null) {
            return mLoadingView;
        } else {
            mLoadingView = new LoadingDialog();
            return mLoadingView;
        }
    }

    public void showLoading(Context context) {
        // A new dialog is built only when none exists or the old one is no longer showing, so
        // repeated calls while loading do nothing.
        if (dlg == null || !dlg.isShowing()) {
            try {
                dlg = new AlertDialog.Builder(context, R.style.loading_dialog).create();
                // show() runs the dialog's own creation, so replacing the window content
                // afterwards keeps dialog_loading in place.
                dlg.show();
                final Window window = dlg.getWindow();
                window.setContentView(R.layout.dialog_loading);
                WindowManager.LayoutParams lp = window.getAttributes();
                //弹窗透明度
                lp.dimAmount = 0.0f;
                window.setAttributes(lp);
                // With zero dim and FLAG_NOT_FOCUSABLE, the screen behind stays undimmed and the
                // window takes no input focus; stop clears this flag.
                dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                ani = AnimationUtils.loadAnimation(context, R.anim.dict_loading);
                ani.setAnimationListener(new Animation.AnimationListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                final View imageView = window.findViewById(R.id.iv_loading);
                // If building the dialog fails at any step, the exception is caught below and
                // callers get no error.
                imageView.startAnimation(ani);
            } catch (Exception e) {
            }
        }
    }

    public void disLoading() {
        try {
            // Dismiss and cancel run in that order, then the field is nulled so the next
            // showLoading builds a fresh dialog.
            if (dlg != null) {
                dlg.dismiss();
                dlg.cancel();
                dlg = null;
            }
        } catch (NullPointerException e) {
            Log.i("LoadingDialog", "NullPointerException", e);
        }
    }

    public void stop(final OnReloadClickListener onClickListener) {
        // Does nothing when no dialog is held; otherwise it hides the spinner and shows the fail
        // icon and the loading_tip2 text.
        if (dlg != null) {
            final Window window = dlg.getWindow();
            final View imageView = window.findViewById(R.id.iv_loading);
            imageView.clearAnimation();
            imageView.setVisibility(View.GONE);
            final ImageView bg = (ImageView) window.findViewById(R.id.iv_loading_bg);
            bg.setBackgroundResource(R.drawable.loading_icon_fail);
            final TextView tip = (TextView) window.findViewById(R.id.tv_loading_tip);
            tip.setText(R.string.loading_tip2);
            //恢复窗口可获取焦点
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            WindowManager.LayoutParams lp = window.getAttributes();
            // A light 0.1 dim marks the failed state; the retry tap sets it back to 0.
            lp.dimAmount = 0.1f;
            window.setAttributes(lp);

            if (onClickListener != null) {
                // The listener receives the tip view and then the dialog through its two onStop
                // overloads.
                onClickListener.onStop(tip);
                onClickListener.onStop(dlg);
                bg.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Acts only while the spinner is hidden, so repeated taps during a retry
                        // do nothing until stop runs again; it restores the loading look before
                        // calling onClick with the dialog.
                        if (imageView.getVisibility() == View.GONE) {
                            dlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.dimAmount = 0.0f;
                            window.setAttributes(lp);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.startAnimation(ani);
                            bg.setBackgroundResource(R.drawable.loading_icon);
                            tip.setText(R.string.loading_tip1);
                            onClickListener.onClick(dlg);
                        }
                    }
                });
            }
        }
    }
}
