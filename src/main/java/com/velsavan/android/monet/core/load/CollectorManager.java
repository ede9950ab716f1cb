/*
 * Fans out load outcomes to a set of registered LoadResultCollector listeners. Registration,
 * removal and dispatch all lock the same set, so a register or remove from another thread waits
 * until a running dispatch loop ends. Because the collectors are kept in a HashSet, registering an
 * equal collector twice keeps one entry. Callbacks run on the caller's thread while the lock is
 * held.
 */
package com.velsavan.android.monet.core.load;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;

import java.util.HashSet;
import java.util.Set;

public class CollectorManager {

    /**
     * Stores the listeners and also serves as the monitor that every access synchronizes on.
     */
    private final Set<LoadResultCollector> mCollectorSet = new HashSet<>();

    public CollectorManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void registerCollector(LoadResultCollector collector) {
        synchronized (mCollectorSet) {
            mCollectorSet.add(collector);
        }
    }

    public void removeCollector(LoadResultCollector collector) {
        synchronized (mCollectorSet) {
            if (mCollectorSet.contains(collector)) {
                mCollectorSet.remove(collector);
            }
        }
    }

    public void onSuccess(LoadRequest request, LoadResult result) {
        // The isEmpty check runs outside the lock and only skips locking when nothing is
        // registered. The loop itself runs under the lock, so other threads cannot change the set
        // during iteration.
        if (!mCollectorSet.isEmpty()) {
            synchronized (mCollectorSet) {
                for (LoadResultCollector collector : mCollectorSet) {
                    collector.onSuccess(request, result);
                }
            }
        }
    }

    /**
     * Uses the same locking and dispatch pattern as onSuccess, but for failures.
     */
    public void onError(LoadRequest request, LoadException error) {
        if (!mCollectorSet.isEmpty()) {
            synchronized (mCollectorSet) {
                for (LoadResultCollector collector : mCollectorSet) {
                    collector.onError(request, error);
                }
            }
        }
    }

}
