/*
 * Looks up the organisation nodes (departments) a user belongs to through Org's IOrgManager. The
 * blocking methods are meant for a worker thread and return results directly. The Observable
 * variants wrap them with Observable.create, repeat the lookup for every subscription, and pass
 * any exception to onError. Overloads without optionalNodeId pass 0.
 */
package com.nd.sdp.cq.commonres.dept;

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

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DeptHelper {

    public DeptHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取用户所在部门信息(部门在ORG中为Node)
     */
    @NonNull
    @WorkerThread
    public static List<NodeInfo> getOrgNodeItemInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        // Returned even when the user is unknown or has no node items, so callers get an empty
        // list, not null.
        List<NodeInfo> nodeInfos = new ArrayList<>();
        IOrgManager iOrgManager = Org.getIOrgManager();
        // optionalNodeId goes to the org service unchanged; 0 is what the single-argument
        // overloads supply.
        UserInfo userInfo = iOrgManager.getUserInfo(optionalNodeId, uid);

        if (userInfo != null) {
            List<? extends NodeItem> nodeItems = userInfo.getNodeItems();
            if (nodeItems == null || nodeItems.isEmpty()) {
                return nodeInfos;
            }

            for (NodeItem nodeItem : nodeItems) {
                // There is no null check, so whatever getNode returns, null included, is added,
                // and the list keeps the same order as the user's node items.
                NodeInfo nodeInfo = iOrgManager.getNode(nodeItem.getNodeId());
                nodeInfos.add(nodeInfo);

            }
        }

        return nodeInfos;
    }

    @NonNull
    @WorkerThread
    public static List<NodeInfo> getOrgNodeItemInfo(long uid) throws OrgException, DaoException {
        return getOrgNodeItemInfo(0, uid);
    }

    /**
     * 获得node
     */
    @Nullable
    @WorkerThread
    public static NodeInfo getOrgNodeItemByNodeId(long nodeId) throws OrgException, DaoException {
        IOrgManager iOrgManager = Org.getIOrgManager();
        NodeInfo nodeInfo = iOrgManager.getNode(nodeId);
        return nodeInfo;
    }

    /**
     * Cold Observable: each subscription repeats the lookup, emits one NodeInfo that may be null,
     * then completes.
     */
    public static Observable<NodeInfo> getOrgNodeItemByNodeIdOb(final long nodeId) {
        return Observable.create(new Observable.OnSubscribe<NodeInfo>() {
            @Override
            public void call(Subscriber<? super NodeInfo> subscriber) {
                try {
                    NodeInfo nodeInfo = DeptHelper.getOrgNodeItemByNodeId(nodeId);
                    subscriber.onNext(nodeInfo);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Emits exactly one list and then completes, or calls onError with the thrown exception, once
     * per subscription.
     */
    public static Observable<List<NodeInfo>> getOrgNodeItemInfoObservable(final long optionalNodeId, final long uid) {
        return Observable.create(new Observable.OnSubscribe<List<NodeInfo>>() {
            @Override
            public void call(Subscriber<? super List<NodeInfo>> subscriber) {
                try {
                    List<NodeInfo> nodeInfos = getOrgNodeItemInfo(optionalNodeId, uid);
                    subscriber.onNext(nodeInfos);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public static Observable<List<NodeInfo>> getOrgNodeItemInfoObservable(final long uid) {
        return getOrgNodeItemInfoObservable(0, uid);
    }
}
