/*
 * Foreground throttle: check passes once the last pass is more than 10 minutes (600,000 ms) ago.
 */
package com.nd.pluto.apm.lifecycle.strategy;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 进入前台策略
 */
public class ForegroundSyncStrategy extends ActivityStrategy {

    public ForegroundSyncStrategy(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long distance() {
        // 10分钟上传一次
        return 60 * 1000L * 10;
    }
}
