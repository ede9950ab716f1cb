/*
 * Process-wide singleton holding the shared LoadWorker, the target adapter manager and a
 * CollectorManager created along with it. The worker and the adapter manager are set from outside
 * and stay null until then.
 */
package com.velsavan.android.monet.core;

import com.velsavan.android.monet.core.load.CollectorManager;
import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;

public class WorkerManager {
    private static final WorkerManager WORKER_MANAGER = new WorkerManager();

    private LoadWorker mLoadWorker;
    private LoadTargetAdapterManager mLoadTargetAdapterManager;
    private final CollectorManager mCollectorManager = new CollectorManager();

    public static WorkerManager getInstance() {
        return WORKER_MANAGER;
    }

    public void setLoadWorker(LoadWorker loadWorker) {
        mLoadWorker = loadWorker;
    }

    /**
     * Fails with LoadException when no worker was set, whereas getLoadTargetAdapterManager simply
     * returns null in the same case.
     */
    public LoadWorker getLoadWorker() throws LoadException {
        if (mLoadWorker == null) {
            throw new LoadException("not found LoadWorker");
        }
        return mLoadWorker;
    }

    public void setTargetAdapterManager(LoadTargetAdapterManager loadTargetAdapterManager) {
        this.mLoadTargetAdapterManager = loadTargetAdapterManager;
    }

    public LoadTargetAdapterManager getLoadTargetAdapterManager() {
        return mLoadTargetAdapterManager;
    }

    /**
     * The collectors that the worker tells of every finished load.
     */
    public CollectorManager getCollectorManager() {
        return mCollectorManager;
    }
}
