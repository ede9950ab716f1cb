/*
 * Holds a single organization NodeInfo in a lazily created process-wide instance, which callers
 * set, read and clear back to null. The UNINITIALIZED sentinel marks that instance() has not yet
 * built the object, and it is checked again inside the lock.
 */
package com.nd.social3.org.internal.cache;

import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;

public class OrgCache {

    private static final Object UNINITIALIZED = new Object();
    private static Object sInstance = UNINITIALIZED;

    public static OrgCache instance() {
        Object result = sInstance;
        if (result == UNINITIALIZED) {
            synchronized (DatabaseFactory.class) {
                result = sInstance;
                if (result == UNINITIALIZED) {
                    result = new OrgCache();
                    sInstance = result;
                }
            }
        }
        return (OrgCache) result;
    }

    private NodeInfo mOrgNode;

    public NodeInfo getOrgNode() {
        return mOrgNode;
    }

    public void setOrgNode(NodeInfo orgNode) {
        mOrgNode = orgNode;
    }

    public void clear() {
        mOrgNode = null;
    }

}
