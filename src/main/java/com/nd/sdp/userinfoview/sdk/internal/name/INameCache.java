/*
 * Looks up a user's display name by uid, to be called off the main thread.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.support.annotation.WorkerThread;

public interface INameCache {

    @WorkerThread
    String getName(long uid);

}
