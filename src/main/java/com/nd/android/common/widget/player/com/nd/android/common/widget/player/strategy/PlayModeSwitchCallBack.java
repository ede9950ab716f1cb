/*
 * Strategies call change just before switching the audio route.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

public interface PlayModeSwitchCallBack {
    /**
     * 声音通路切换
     */
    void change();
}
