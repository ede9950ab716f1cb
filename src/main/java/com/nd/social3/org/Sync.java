/*
 * Contract for a startable, stoppable sync job with three state codes.
 */
package com.nd.social3.org;

public interface Sync {

    int PENDING = 0;
    int RUNNING = 1;
    int SUCCESS = 2;

    void start();

    boolean canSync();

    boolean isSyncing();

    void stop();

    boolean isSynced();
}
