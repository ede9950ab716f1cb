/*
 * Background throttle: check passes once the last pass is more than 15 minutes (900,000 ms) ago.
 */
package com.nd.pluto.apm.lifecycle.strategy;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 进入后台策略，主要用于上传数据
 */
public class BackgroundSyncStrategy extends ActivityStrategy {

    public BackgroundSyncStrategy(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected long distance() {
        //15分钟上传一次
        return 60 * 1000L * 15;
    }
}
