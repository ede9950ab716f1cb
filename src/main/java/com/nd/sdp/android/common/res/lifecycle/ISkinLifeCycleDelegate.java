/*
 * Lets an activity supply its own skin handler; if it returns null, SkinLifeCycle uses its
 * default.
 */
package com.nd.sdp.android.common.res.lifecycle;

public interface ISkinLifeCycleDelegate {
    ISkinLifeCycle getWrapperLifeCycle();
}
