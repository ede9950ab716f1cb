/*
 * Observer hook; SkinManagerEmpty calls onThemeUpdate on every attached observer after each skin
 * update.
 */
package com.nd.android.skin.listener;

public interface ISkinUpdate {
    /**
     * 更新主题皮肤
     */
    public void onThemeUpdate();
}
