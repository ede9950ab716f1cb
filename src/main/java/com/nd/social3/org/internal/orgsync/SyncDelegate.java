/*
 * Supplies the app's Sync through a Dagger module and forwards every Sync call unchanged to one
 * inner FileSync built in the constructor, so callers see only the interface while the file-based
 * sync does the work.
 */
package com.nd.social3.org.internal.orgsync;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.orgsync.filesync.FileSync;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * 同步代理
 */
public class SyncDelegate implements Sync {

    //==========================dagger==========================
    @dagger.Module
    public static final class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        Sync getSyncDelegate() {
            // Scoped @Singleton, so within one component this delegate is built once, and with it
            // one FileSync and its thread pool.
            return new SyncDelegate();
        }
    }
    //==========================================================

    private Sync mSync;

    public SyncDelegate() {
        mSync = new FileSync();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        mSync.start();
    }

    @Override
    public void stop() {
        mSync.stop();
    }

    @Override
    public boolean isSyncing() {
        return mSync.isSyncing();
    }

    @Override
    public boolean isSynced() {
        return mSync.isSynced();
    }

    @Override
    public boolean canSync() {
        return mSync.canSync();
    }
}
