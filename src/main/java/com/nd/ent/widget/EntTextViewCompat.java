/*
 * Maps start/end padding and relative compound drawables on a TextView to the calls the running
 * Android version supports. Four static entry points forward to one ICompat instance, IMPL, which
 * the static initializer picks once by SDK level. Before API 17 the work falls back to left/right
 * calls. From API 17, JbMr1Compat sends the getters to EntTextViewCompatJbMr1 and inherits
 * JbCompat's setter, which goes through EntTextViewCompatJb.
 */
package com.nd.ent.widget;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.TextView;

public final class EntTextViewCompat {

    private EntTextViewCompat() {
    }

    /**
     * Operations whose platform support differs by version; each public static method of the outer
     * class forwards to one of these on IMPL.
     */
    interface ICompat {
        void setPaddingRelative(@NonNull TextView textView, int start, int top, int end, int bottom);

        int getPaddingStart(@NonNull TextView textView);

        int getPaddingEnd(@NonNull TextView textView);

        Drawable[] getCompoundDrawablesRelative(@NonNull TextView textView);
    }

    /**
     * Pre-API-17 fallback: treats start as left and end as right, which matches only left-to-right
     * layouts.
     */
    static class BaseCompat implements ICompat {

        @Override
        public void setPaddingRelative(@NonNull TextView textView, int start, int top, int end, int bottom) {
            textView.setPadding(start, top, end, bottom);
        }

        @Override
        public int getPaddingStart(@NonNull TextView textView) {
            return textView.getPaddingLeft();
        }

        @Override
        public int getPaddingEnd(@NonNull TextView textView) {
            return textView.getPaddingRight();
        }

        @Override
        public Drawable[] getCompoundDrawablesRelative(@NonNull TextView textView) {
            return textView.getCompoundDrawables();
        }
    }

    /**
     * Relative padding, which TextView has from API 17; used only through JbMr1Compat.
     */
    static class JbCompat extends BaseCompat {
        @Override
        public void setPaddingRelative(@NonNull TextView textView, int start, int top, int end, int bottom) {
            EntTextViewCompatJb.setPaddingRelative(textView, start, top, end, bottom);
        }
    }

    static class JbMr1Compat extends JbCompat {
        @Override
        public int getPaddingStart(@NonNull TextView textView) {
            return EntTextViewCompatJbMr1.getPaddingStart(textView);
        }

        @Override
        public int getPaddingEnd(@NonNull TextView textView) {
            return EntTextViewCompatJbMr1.getPaddingEnd(textView);
        }

        @Override
        public Drawable[] getCompoundDrawablesRelative(@NonNull TextView textView) {
            return EntTextViewCompatJbMr1.getCompoundDrawablesRelative(textView);
        }
    }

    /**
     * Assigned only in the static block, so every call in the process uses the same
     * implementation.
     */
    private static ICompat IMPL;

    static {
        // JbCompat is never created directly here; API 17 and above get its setter through
        // JbMr1Compat, and anything older gets BaseCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new JbMr1Compat();
        } else {
            IMPL = new BaseCompat();
        }
    }

    public static void setPaddingRelative(@NonNull TextView textView, int start, int top, int end, int bottom) {
        IMPL.setPaddingRelative(textView, start, top, end, bottom);
    }

    public static int getPaddingStart(@NonNull TextView textView) {
        return IMPL.getPaddingStart(textView);
    }

    public static int getPaddingEnd(@NonNull TextView textView) {
        return IMPL.getPaddingEnd(textView);
    }

    /**
     * The array holds four entries: left, top, right, bottom under BaseCompat, or start, top, end,
     * bottom under JbMr1Compat.
     */
    public static Drawable[] getCompoundDrawablesRelative(@NonNull TextView textView) {
        return IMPL.getCompoundDrawablesRelative(textView);
    }

}
