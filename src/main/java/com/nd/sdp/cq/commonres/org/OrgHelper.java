/*
 * Finds a user's organisation node (type code "ORG") through IOrgManager and derives its id or
 * alias from it. getNode first checks each node the user directly belongs to. It then walks each
 * node's parent list from the last entry backwards and returns the first node whose type matches.
 * getCurNode takes only the user's first node item, whatever its type. Blocking methods are meant
 * for a worker thread, while the Observable versions run the same lookups per subscription and
 * report checked exceptions through onError. Single-uid overloads pass 0 as optionalNodeId.
 */
package com.nd.sdp.cq.commonres.org;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class OrgHelper {

    public OrgHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前组织ID
     */
    @WorkerThread
    public static long getOrgId(long uid) throws Exception {
        // Delegates to getOrId as that method is spelled, and yields 0 when no ORG node is found.
        return getOrId(0, uid);
    }

    /**
     * 获取当前组织ID
     */
    @WorkerThread
    public static long getOrId(long optionalNodeId, long uid) throws Exception {
        NodeInfo nodeInfo = getOrgNode(optionalNodeId, uid);
        return nodeInfo != null ? nodeInfo.getNodeId() : 0L;
    }


    public static Observable<Long> getOrgIdObservable(long uid) {
        return getOrgIdObservable(0, uid);
    }

    /**
     * Emits 0 instead of null when no node is found, so subscribers always receive a Long; errors
     * from getNodeObservable pass through map unchanged.
     */
    public static Observable<Long> getOrgIdObservable(long optionalNodeId, long uid) {
        return getNodeObservable(optionalNodeId, uid)
                .map(new Func1<NodeInfo, Long>() {
                    @Override
                    public Long call(NodeInfo nodeInfo) {
                        return nodeInfo != null ? nodeInfo.getNodeId() : 0L;
                    }
                });
    }

    /**
     * 获取当前组织名称
     */
    @NonNull
    @WorkerThread
    public static String getOrgName(long uid) throws Exception {
        return getOrgName(0, uid);
    }

    /**
     * 获取当前组织名称
     */
    @NonNull
    @WorkerThread
    public static String getOrgName(long optionalNodeId, long uid) throws Exception {
        NodeInfo nodeInfo = getOrgNode(optionalNodeId, uid);
        // The empty string stands in for a missing node so the @NonNull contract holds; the alias
        // itself comes straight from NodeInfo and is not checked.
        return nodeInfo != null ? nodeInfo.getNodeAlias() : "";
    }

    public static Observable<String> getOrgNameObservable(long optionalNodeId, long uid) {
        return getNodeObservable(optionalNodeId, uid)
                .map(new Func1<NodeInfo, String>() {
                    @Override
                    public String call(NodeInfo nodeInfo) {
                        return nodeInfo != null ? nodeInfo.getNodeAlias() : "";
                    }
                });
    }

    public static Observable<String> getOrgNameObservable(long uid) {
        return getOrgNameObservable(0, uid);
    }


    /**
     * 根据user获取组织信息
     */
    @Nullable
    @WorkerThread
    public static NodeInfo getOrgNode(long uid) throws OrgException, DaoException {
        return getOrgNode(0, uid);
    }

    /**
     * 根据user获取组织信息
     */
    @Nullable
    @WorkerThread
    public static NodeInfo getOrgNode(long optionalNodeId, long uid) throws OrgException, DaoException {
        // "ORG" is the type code compared against NodeInfo.getTypeCode in both search passes.
        return getNode("ORG", optionalNodeId, uid);
    }

    @Nullable
    @WorkerThread
    public static NodeInfo getCurNode(long optionalNodeId, long uid) throws OrgException, DaoException {
        NodeInfo nodeOrg = null;
        IOrgManager iOrgManager = Org.getIOrgManager();
        UserInfo userInfo = iOrgManager.getUserInfo(optionalNodeId, uid);
        if (userInfo != null) {
            List<? extends NodeItem> nodeItems = userInfo.getNodeItems();
            if (nodeItems == null || nodeItems.isEmpty()) {
                return null;
            }

            // Only the first node item is used and its type code is ignored, unlike getNode; the
            // result is null for unknown users or users with no items.
            nodeOrg = iOrgManager.getNode(nodeItems.get(0).getNodeId());
        }
        return nodeOrg;
    }
    @Nullable
    @WorkerThread
    public static NodeInfo getCurNode(long uid) throws OrgException, DaoException { return getCurNode(0, uid); }

    /**
     * optionalNodeId is an int here and widens to long when passed on; only DaoException and
     * OrgException are caught and routed to onError.
     */
    public static Observable<NodeInfo> getCurNodeInfo(final int optionalNodeId, final long uid) {
        return Observable.create(new Observable.OnSubscribe<NodeInfo>() {
            @Override
            public void call(Subscriber<? super NodeInfo> subscriber) {
                try {
                    NodeInfo nodeInfo = getCurNode(optionalNodeId, uid);
                    subscriber.onNext(nodeInfo);
                    subscriber.onCompleted();
                } catch (DaoException dao) {
                    subscriber.onError(dao);
                } catch (OrgException org) {
                    subscriber.onError(org);
                }
            }
        });
    }

    /**
     * Same as the int overload, but through getCurNode(uid), so optionalNodeId is 0.
     */
    public static Observable<NodeInfo> getCurNodeInfo(final long uid) {
        return Observable.create(new Observable.OnSubscribe<NodeInfo>() {
            @Override
            public void call(Subscriber<? super NodeInfo> subscriber) {
                try {
                    NodeInfo nodeInfo = getCurNode(uid);
                    subscriber.onNext(nodeInfo);
                    subscriber.onCompleted();
                } catch (DaoException dao) {
                    subscriber.onError(dao);
                } catch (OrgException org) {
                    subscriber.onError(org);
                }
            }
        });
    }


    @Nullable
    @WorkerThread
    private static NodeInfo getNode(String type, long optionalNodeId, long uid) throws OrgException, DaoException {
        NodeInfo nodeOrg = null;
        IOrgManager iOrgManager = Org.getIOrgManager();
        UserInfo userInfo = iOrgManager.getUserInfo(optionalNodeId, uid);
        if (userInfo != null) {
            List<? extends NodeItem> nodeItems = userInfo.getNodeItems();
            if (nodeItems == null || nodeItems.isEmpty()) {
                return null;
            }

            // First pass covers the user's own nodes in list order, and a match returns at once
            // without consulting any parents.
            for (NodeItem nodeItem : nodeItems) {
                NodeInfo nodeInfo = iOrgManager.getNode(nodeItem.getNodeId());
                // A null NodeInfo from getNode is skipped, here and at the parent check; a null
                // parentNodes list would still throw a NullPointerException.
                if (nodeInfo != null && type.equals(nodeInfo.getTypeCode())) {
                    nodeOrg = nodeInfo;
                    return nodeOrg;
                }
            }

            // 如果原始的Node内找不到对应类型, 尝试从上级查询
            for (NodeItem nodeItem : nodeItems) {
                // Parents are read from the last index down to 0. For example, with parents [10,
                // 20, 30], nodes 30, 20, 10 are checked in that order, and each node item's
                // parents are exhausted before the next item's are read.
                List<Long> parentNodes = iOrgManager.getParentNodes(nodeItem.getNodeId());
                for (int i=parentNodes.size()-1; i>=0; i--) {
                    Long nodeId = parentNodes.get(i);
                    NodeInfo nodeInfo = iOrgManager.getNode(nodeId);
                    if (nodeInfo != null && type.equals(nodeInfo.getTypeCode())) {
                        nodeOrg = nodeInfo;
                        return nodeOrg;
                    }
                }
            }
        }
        // null when the user is unknown or neither pass finds a node of the requested type.
        return nodeOrg;
    }

    public static Observable<NodeInfo> getNodeObservable(long uid) {
        return getNodeObservable(0, uid);
    }

    /**
     * Runs getOrgNode once per subscription and emits one NodeInfo, possibly null, before
     * completing; getOrgIdObservable and getOrgNameObservable map this stream.
     */
    public static Observable<NodeInfo> getNodeObservable(final long optionalNodeId, final long uid) {
        return Observable.create(new Observable.OnSubscribe<NodeInfo>() {
            @Override
            public void call(Subscriber<? super NodeInfo> subscriber) {
                try {
                    NodeInfo nodeInfo = getOrgNode(optionalNodeId, uid);
                    subscriber.onNext(nodeInfo);
                    subscriber.onCompleted();
                } catch (OrgException org) {
                    subscriber.onError(org);
                } catch (DaoException dao) {
                    subscriber.onError(dao);
                }
            }
        });
    }
}
