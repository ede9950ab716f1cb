/*
 * Play-mode contract: openPlayMode starts routing with a switch callback, and closeMode ends it.
 */
package com.nd.android.common.widget.player.com.nd.android.common.widget.player.strategy;

import android.content.Context;

public interface IPlayModeStrategy {
    void openPlayMode(Context context, PlayModeSwitchCallBack callBack);

    void closeMode();
}
