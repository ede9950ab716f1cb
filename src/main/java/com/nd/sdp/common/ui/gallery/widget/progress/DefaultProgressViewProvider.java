/*
 * Fallback ProgressViewProvider that ProgressViewManager installs when no manifest-declared
 * provider loads: each get call builds a new DefaultProgressBar, which the layout params size to
 * wrap content and centre in a FrameLayout.
 */
package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 提供默认显示进度 View 的 Provider
 */
class DefaultProgressViewProvider implements ProgressViewProvider {
    DefaultProgressViewProvider() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public IProgressView get(Context context) {
        return new DefaultProgressBar(context);
    }

    @NonNull
    @Override
    public FrameLayout.LayoutParams getLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;

        return layoutParams;
    }
}
