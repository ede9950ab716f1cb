/*
 * Joins activity callbacks and base-context wrapping into one contract for skin handlers.
 */
package com.nd.sdp.android.common.res.lifecycle;

public interface ISkinLifeCycle extends IActivityLifeCycle, IAttachBaseContextLifeCycle {
}
