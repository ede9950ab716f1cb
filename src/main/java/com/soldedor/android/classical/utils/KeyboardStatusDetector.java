/*
 * Checks the activity's content view on each layout pass and tells the listener only when the
 * keyboard state flips.
 */
package com.soldedor.android.classical.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells whether the soft keyboard shows, from the height the activity's content keeps visible.
 */
public class KeyboardStatusDetector {
    /** More than this share of the screen hidden means the keyboard is up. */
    private static final float KEYBOARD_SHARE = 0.15f;

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }

    private KeyboardVisibilityListener mListener;
    private boolean mVisible;

    public KeyboardStatusDetector registerActivity(Activity activity) {
        final View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The layout listener is never removed, and each call adds another one.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screen = root.getRootView().getHeight();
                // The hidden height is the root height minus the visible frame's bottom; on a 2000
                // px screen the keyboard counts as shown once more than 300 px are covered.
                boolean shown = screen - visible.bottom > screen * KEYBOARD_SHARE;
                // mVisible starts false, so nothing is reported until the keyboard is first seen,
                // and repeated layouts in the same state stay silent.
                if (shown != mVisible) {
                    mVisible = shown;
                    if (mListener != null) {
                        mListener.onVisibilityChanged(shown);
                    }
                }
            }
        });
        return this;
    }

    public KeyboardStatusDetector setVisibilityListener(KeyboardVisibilityListener listener) {
        mListener = listener;
        return this;
    }
}
