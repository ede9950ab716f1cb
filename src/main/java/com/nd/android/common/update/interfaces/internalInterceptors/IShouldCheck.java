/*
 * Decides whether a version check is due, from an expiry length and the last check tick, or from
 * the user-trigger flag and current tick.
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

public interface IShouldCheck {
    public boolean isExpire(long expiredTick , long lastCheck);
    public boolean shouldBeginCheck(boolean triggerByUser, long expiredTick, long currentTick);
}
