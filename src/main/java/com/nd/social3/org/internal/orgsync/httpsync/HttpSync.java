/*
 * Extends Sync with a full resync, a numeric status, and observer registration.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import com.nd.social3.org.Sync;
import com.nd.social3.org.SyncListener;

public interface HttpSync extends Sync{

    void reSyncAllData();
    int getStatus();
    void addObserver(SyncListener syncListener);
    void removeObserver(SyncListener syncListener);
}
