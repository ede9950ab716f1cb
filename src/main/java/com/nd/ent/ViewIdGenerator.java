package com.nd.ent;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 处理View ID生成
 */
public final class ViewIdGenerator {
    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public static int generateViewId() {
        // Below API 17, IDs come from a local counter; from 17 onward the platform generator is
        // used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                // The counter stays within 1..0x00FFFFFF (16777215) so it never reaches aapt's
                // nonzero high-byte range.
                if (newValue > 0x00FFFFFF) {
                    newValue = 1; // Roll over to 1, not 0.
                }
                // The CAS retries when another thread moved the counter, so each returned ID is
                // unique until wraparound.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }

    /**
     * Starts at 1 because 0 is never handed out.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private ViewIdGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
