/*
 * Keeps up to 500 NodeInfo objects in memory, keyed by node id, in one process-wide instance
 * created on the first getInstance call. Reads, updates and removals go straight to an LruCache,
 * so a lookup refreshes an entry's recency and an insert past capacity drops the least recently
 * used node. The constructor listens for a local broadcast whose action is the string form of
 * R.id.org_lb_current_uid_update, and each such broadcast empties the cache so nodes cached for
 * the previous user are not served.
 */
package com.nd.social3.org.internal.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.util.R;

import java.util.ArrayList;
import java.util.List;

public class NodeCache {

    private static final String TAG = "NodeCache";
    private static final int MAX_SIZE = 500;
    private static volatile NodeCache sInstance;

    /**
     * sizeOf is not overridden, so each entry counts as one and MAX_SIZE is an entry count.
     */
    private LruCache<Long, NodeInfo> mNodeLruCache;

    private NodeCache(Context context) {
        mNodeLruCache = new LruCache<>(MAX_SIZE);
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(context);
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        lb.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }
                clear();
            }
        }, loginFilter);
    }

    /**
     * Double-checked creation: only the context passed on the first call is used, and later
     * contexts are ignored.
     */
    public static NodeCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserCache.class) {
                if (sInstance == null) {
                    sInstance = new NodeCache(context);
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        mNodeLruCache.evictAll();
    }

    /**
     * Returns hits in input order and skips misses, so the list can be shorter than nodeIds: ids
     * [1, 2, 3] with only 1 and 3 cached give [info1, info3]. Null or empty input returns null,
     * not an empty list.
     */
    public List<NodeInfo> getNodeInfo(List<Long> nodeIds) {
        List<NodeInfo> infoList = null;
        if (nodeIds != null && nodeIds.size() > 0) {
            infoList = new ArrayList<>(nodeIds.size());
            for (Long nodeId : nodeIds) {
                NodeInfo info = getNodeInfo(nodeId);
                if (info != null) {
                    infoList.add(info);
                }
            }
        }
        return infoList;
    }

    /**
     * LruCache.get marks a hit as most recently used; a null key throws NullPointerException.
     */
    public NodeInfo getNodeInfo(Long nodeId) {
        return mNodeLruCache.get(nodeId);
    }

    public void remove(List<Long> nodeIds) {
        if (nodeIds != null && nodeIds.size() > 0) {
            for (Long nodeId : nodeIds) {
                remove(nodeId.longValue());
            }
        }
    }

    public void remove(long nodeId) {
        mNodeLruCache.remove(nodeId);
    }

    /**
     * put replaces any entry with the same node id and can evict the oldest entry once 500 are
     * held.
     */
    public void update(NodeInfo info) {
        if (info != null) {
            mNodeLruCache.put(info.getNodeId(), info);
        }
    }

    public void update(List<NodeInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            for (NodeInfo info : infoList) {
                update(info);
            }
        }
    }

}
