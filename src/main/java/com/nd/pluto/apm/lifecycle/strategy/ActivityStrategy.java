/*
 * Throttle that answers true at most once per distance() milliseconds, with the interval set by
 * each subclass. check compares the time since the last true result with distance() and records
 * the current time when the comparison passes. lastMillis starts at 0, so the first check passes.
 */
package com.nd.pluto.apm.lifecycle.strategy;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : Activity 生命周期策略抽象类，主要定义判断
 */
public abstract class ActivityStrategy {
    protected Context context;
    protected long    lastMillis;

    public ActivityStrategy(Context context) {
        this.context    = context;
        this.lastMillis = 0L;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean check() {
        boolean result = false;
        long currentMillis = System.currentTimeMillis();
        long distance = currentMillis - lastMillis;
        // The comparison is strict: a call exactly distance() ms after the last pass still returns
        // false.
        if(distance > distance()) {
            recordLastMillis();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    protected void recordLastMillis() {
        this.lastMillis = System.currentTimeMillis();
    }

    protected abstract long distance();
}
