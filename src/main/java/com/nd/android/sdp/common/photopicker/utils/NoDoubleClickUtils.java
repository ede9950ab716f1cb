/*
 * Guards against repeated clicks with one static timestamp shared by the whole process.
 * initLastClickTime resets that timestamp so the next click passes.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class NoDoubleClickUtils {

    private static long lastClickTime;
    private static final int SPACE_TIME = 1000; // 双击间隔

    /**
     * 清除最后一次点击时间
     */
    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * 防止按钮短时间内重复点击
     *
     * @return 距上次点击不超过 SPACE_TIME 毫秒时返回 true
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        // Every call updates lastClickTime, so clicks 800 ms apart keep returning true. A gap of
        // exactly 1000 ms also returns true.
        if (currentTime - lastClickTime > SPACE_TIME) {
            isClick2 = false;
        } else {
            isClick2 = true;
        }
        lastClickTime = currentTime;
        return isClick2;
    }

}
