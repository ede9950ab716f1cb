/*
 * Gives TextView start/end padding calls that work across Android versions. A static block reads
 * Build.VERSION.SDK_INT once, when the class loads, and stores one strategy object in IMPL. The
 * three public static methods forward to that object. The strategies form a chain: the base one
 * treats start as left and end as right, the Jelly Bean one overrides only the setter, and the MR1
 * one also overrides both getters. The calls to newer TextView methods live in the helper classes,
 * not here.
 */
package com.nd.sdp.userinfoview.single.internal.widget;

import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.TextView;

public class SingleTextViewCompat {
    /**
     * Assigned exactly once, in the static block below, and non-null after class initialisation,
     * so the public methods need no null check.
     */
    static ISingleTextViewCompat IMPL;
    static {
        int version = Build.VERSION.SDK_INT;
        // Versions are tested from newest to oldest so each device gets the most specific
        // strategy; for example, SDK 18 passes the first test and gets the MR1 strategy.
        if (version >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            IMPL = new JbMr1SingleTextViewCompatImpl();
        } else if (version >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new JbSingleTextViewCompatImpl();
        } else {
            IMPL = new BaseSingleTextViewCompatImpl();
        }
    }

    /**
     * Only static members are used, so the constructor is private.
     */
    private SingleTextViewCompat() {
    }

    interface ISingleTextViewCompat{
        void setPaddingRelative(@NonNull TextView v, int start, int top, int end, int bottom);
        int getPaddingStart(@NonNull TextView v);
        int getPaddingEnd(@NonNull TextView v);
    }

    static class BaseSingleTextViewCompatImpl  implements ISingleTextViewCompat{

        @Override
        public void setPaddingRelative(@NonNull TextView v, int start, int top, int end, int bottom) {
            // Start is passed as left and end as right, so on a right-to-left layout these values
            // land on the opposite side from what the relative API would use.
            v.setPadding(start, top, end, bottom);
        }

        @Override
        public int getPaddingStart(@NonNull TextView v) {
            return v.getPaddingLeft();
        }

        @Override
        public int getPaddingEnd(@NonNull TextView v) {
            return v.getPaddingRight();
        }
    }

    static class JbSingleTextViewCompatImpl extends BaseSingleTextViewCompatImpl{

        @Override
        public void setPaddingRelative(@NonNull TextView v, int start, int top, int end, int bottom) {
            SingleTextViewCompatJb.setPaddingRelative(v, start, top, end, bottom);
        }
    }


    /**
     * Keeps the inherited relative setter from the Jelly Bean strategy and adds the relative
     * getters.
     */
    static class JbMr1SingleTextViewCompatImpl extends JbSingleTextViewCompatImpl{

        @Override
        public int getPaddingStart(@NonNull TextView v) {
            return SingleTextViewCompatJbMr1.getPaddingStart(v);
        }

        @Override
        public int getPaddingEnd(@NonNull TextView v) {
            return SingleTextViewCompatJbMr1.getPaddingEnd(v);
        }
    }

    public static void setPaddingRelative(@NonNull TextView v, int start, int top, int end, int bottom) {
        IMPL.setPaddingRelative(v, start, top, end, bottom);
    }

    public static int getPaddingStart(@NonNull TextView v) {
        return IMPL.getPaddingStart(v);
    }

    public static int getPaddingEnd(@NonNull TextView v) {
        return IMPL.getPaddingEnd(v);
    }

}
