/*
 * A process-wide click throttle: isAllowClick returns true at most once per 10-second window,
 * measured from the last allowed click, and rejected clicks do not extend the window. reset sets
 * the last time back to 0, so the next call passes.
 */
package com.nd.sdp.uc.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 点击事件辅助类
 */
public final class ClickUtils {
    private static final int SPACE_TIME = 10000;
    private static long lastClickTime = 0;

    public ClickUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isAllowClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        if (isAllowClick) {
            lastClickTime = currentTime;
        }
        return isAllowClick;
    }

    public static void reset() {
        lastClickTime = 0;
    }

}
