/*
 * Prefixes each behavior message with the current time and stores it in a BehaviorShareBlock that
 * it can register with, or remove from, the loader bridge. The recorder owns that single block,
 * created in the constructor. Both register and unregister do nothing when the bridge is null, so
 * a recorder without a bridge still collects lines.
 */
package com.nd.pluto.apm.behavior;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.pluto.apm.PlutoApmLoaderBridge;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 行为记录器
 */
public class BehaviorRecorder {

    private PlutoApmLoaderBridge plutoApmLoaderBridge;

    private BehaviorShareBlock   behaviorShareBlock;

    public BehaviorRecorder(PlutoApmLoaderBridge plutoApmLoaderBridge) {
        this.plutoApmLoaderBridge = plutoApmLoaderBridge;
        this.behaviorShareBlock   = new BehaviorShareBlock();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds "timestamp : content" using the pattern yyyy-MM-dd'T'HH:mm:ss.SSSz. If formatting or
     * storing throws, the entry is dropped and nothing reaches the caller.
     */
    public void saveBehaviorString(String content) {
        try {
            StringBuffer buffer = new StringBuffer()
                    .append(TimeUtils.millasToDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSz"))
                    .append(" : ")
                    .append(content);
            behaviorShareBlock.putBehaviorString(buffer.toString());
        } catch (Exception e) {
            return;
        }
    }

    public void register() {
        if(plutoApmLoaderBridge != null) {
            plutoApmLoaderBridge.registerShareBlock(behaviorShareBlock);
        }
    }

    public void unregister () {
        if(plutoApmLoaderBridge != null) {
            plutoApmLoaderBridge.unregisterShareBlock(behaviorShareBlock.getName());
        }
    }
}
