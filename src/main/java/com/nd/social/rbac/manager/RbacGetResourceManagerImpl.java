/*
 * Turns the resource lists from RbacResourcesManager into the resource codes that a page or a
 * component may use. Pages are first registered with the codes they use. A page query intersects
 * that registration with the codes in the fetched list, while a component query keeps the codes
 * whose component name matches. When the enable property is off or the user is a guest, page
 * queries answer with the registered codes and component queries answer with a status code, and no
 * fetch is made. Page results reach listeners through the UI handler; component and role results
 * are returned as Observables.
 */
package com.nd.social.rbac.manager;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbac.bean.RbacResult;
import com.nd.social.rbac.inner.RbacResourceUpdateListener;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbacsdk.RBACServiceFactory;
import com.nd.social.rbacsdk.bean.RbacRoleList;
import com.nd.social.rbacsdk.bean.ResourceInfo;
import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 权限获取实现
 * 如果所需页面的资源列表没有注册 则判定为无权限
 */
public class RbacGetResourceManagerImpl implements IRbacGetResourceManager {

    private final String TAG = "RbacGetResourceManagerImpl";

    private RbacResourcesManager mResourcesManager;
    /**
     * Maps a page name to the codes that page uses. Access is synchronized on the map itself, and
     * sets are handed out or used only as copies.
     */
    private Map<String, Set<String>> mResourcesMap = new ArrayMap<>();

    public RbacGetResourceManagerImpl(RbacResourcesManager mResourcesManager) {
        this.mResourcesManager = mResourcesManager;
    }

    @Override
    public void registerCmpPageResources(Map<String, Set<String>> resourceSet) {
        if (resourceSet == null) {
            Logger.i(TAG, "registerCmpPageResources resourceList is null");
            return;
        }

        synchronized (mResourcesMap) {
            // A page that is registered again has its set replaced, not merged.
            mResourcesMap.putAll(resourceSet);
        }
    }

    @Override
    public void getResourcesWithCmpPageAsync(final String tid, final String pageName, final RabcGetResourceListener listener) {
        // An empty page name or a missing listener throws at once instead of being reported
        // through the listener.
        if (TextUtils.isEmpty(pageName) || listener == null) {
            Logger.i(TAG, "getResourcesWithCmpPageAsync pageName or listener is empty");
            throw new RuntimeException("pageName or listener is empty");
        }

        // The property is read on each call, so a change to it takes effect on the next query.
        final boolean isOpen = RBACComponent.getProperty("enable", false);
        if (!isOpen || UCManager.getInstance().isGuest()) {//RBAC 未开启 || 是游客用户，直接返回本地注册的资源

            Set<String> resourceSet;
            synchronized (mResourcesMap) {
                Set<String> registered = mResourcesMap.get(pageName);
                // A copy is handed out so the listener cannot change the registered set; a page
                // that was never registered yields an empty set.
                resourceSet = registered == null ? new HashSet<String>() : new HashSet<>(registered);
            }

            notifySuccess(listener, resourceSet);
            return;
        }

        // The request is not forced, so the manager may answer from memory and then again from the
        // server, and the listener can be called more than once per query.
        mResourcesManager.getMyResourceList(false, new RBACListener(tid, pageName, listener));
    }

    @Override
    public void getResourcesWithCmpPageAsync(final String pageName, final RabcGetResourceListener listener) {
        // An empty tid turns off the tenant filter in filterResource.
        getResourcesWithCmpPageAsync("",pageName, listener);
    }

    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(final String tid, final String cmpName) {

        if (TextUtils.isEmpty(cmpName)) {
            Logger.i(TAG, "getResourcesWithCmpNameObservable cmpName is empty");
            throw new RuntimeException("cmpName  is empty");
        }

        final boolean isOpen = RBACComponent.getProperty("enable", false);
        if (!isOpen || UCManager.getInstance().isGuest()) {
            RbacResult result = new RbacResult();
            // Guest is tested first, so a guest gets RBAC_IS_IN_GUEST even when RBAC is disabled;
            // every other user here gets RBAC_IS_NOT_ENABLE.
            if (UCManager.getInstance().isGuest()) {
                result.setResultCode(RbacResult.RBAC_IS_IN_GUEST);
            } else {
                result.setResultCode(RbacResult.RBAC_IS_NOT_ENABLE);
            }
            return Observable.just(result);
        }

        // Each list the manager emits becomes its own RbacResult, so a subscriber may receive one
        // result from memory and a second after a fetch.
        return mResourcesManager.getResourceObservable(0, false)
                .flatMap(new Func1<List<?>, Observable<RbacResult>>() {
                    @Override
                    public Observable<RbacResult> call(List<?> list) {
                        RbacResult result = new RbacResult();
                        result.setResultCode(RbacResult.RBAC_IS_ENABLE);
                        result.setResultResources(filterResource(tid, new IRbacFilter() {
                            @Override
                            public String getFilter(ResourceInfo resourceInfo) {
                                // A resource matches when its component name equals cmpName
                                // exactly.
                                return resourceInfo.getComponentName();
                            }

                            @Override
                            public String getCompareValue() {
                                return cmpName;
                            }
                        }, (List<ResourceListItem>) list));
                        return Observable.just(result);
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<RbacResult> getResourcesWithCmpNameObservable(String pageName) {
        return getResourcesWithCmpNameObservable("",pageName);
    }

    @Override
    public Observable<RbacRoleList> getMyRbacRoleList(final boolean withPermission, final boolean withResource, final boolean withAction, final String serviceTenantId, final long cmpId) {
        // No scheduler is applied, so the blocking service call runs on whichever thread
        // subscribes; a DaoException is passed to onError.
        return Observable.create(new Observable.OnSubscribe<RbacRoleList>() {
            @Override
            public void call(Subscriber<? super RbacRoleList> subscriber) {
                try {
                    subscriber.onNext(RBACServiceFactory.INSTANCE.getRbacRoleService().getMyRbacRoleList(withPermission, withResource,withAction, serviceTenantId,cmpId));
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Collects resource codes from the items that pass the tenant filter. Example: tid "t1", given
     * items for tenants t1 and t2, keeps only t1's infos. A null filter adds every code; otherwise
     * a code is added when the compare value is non-empty and equals getFilter of that info.
     */
    @NonNull
    public static Set<String> filterResource(String tid, IRbacFilter filter, List<ResourceListItem> list) {
        Set<String> availResourcesSet = new HashSet<>();
        // Null or empty input returns an empty, mutable set, never null.
        if (list == null || list.size() == 0) {
            return availResourcesSet;
        }
        for (ResourceListItem resourceListItem : list) {
            List<ResourceInfo> infoList = resourceListItem.getResourceInfoList();
            // Tenant filtering applies only when tid is non-empty.
            if (!TextUtils.isEmpty(tid) && !tid.equals(resourceListItem.getServiceTenantId())) {//是否过滤tid
                continue;
            }
            for (ResourceInfo resourceInfo : infoList) {
                if (filter == null) {
                    availResourcesSet.add(resourceInfo.getCode());
                } else if (!TextUtils.isEmpty(filter.getCompareValue())
                        && filter.getCompareValue().equals(filter.getFilter(resourceInfo))) {
                    availResourcesSet.add(resourceInfo.getCode());
                }
            }
        }
        return availResourcesSet;
    }

    /**
     * 根据查询回来的权限， 得到该业务使用的哪些资源
     */
    public Set<String> filterResourceUserCanUse(String tid,String pageName, List<ResourceListItem> resourceList) {
        //该页面可用的资源
        Set<String> authRes = new HashSet<>();
        Set<String> resources;
        synchronized (mResourcesMap) {
            // A page that was never registered yields an empty set before any list is examined.
            if (mResourcesMap.get(pageName) == null) {
                return authRes;
            }

            // Copied under the lock so the intersection below runs without holding it.
            resources = new HashSet<>(mResourcesMap.get(pageName));
        }

        // A null filter collects every code from the items whose tenant matches.
        Set<String> availResourcesSet = filterResource(tid, null, resourceList);
        // Example: registered {a, b, c} and available {b, c, d} give {b, c}.
        for (String resource : resources) {
            if (availResourcesSet.contains(resource)) {
                authRes.add(resource);
            }
        }
        return authRes;
    }

    private void notifySuccess(final RabcGetResourceListener listener, final Set<String> list) {
        // Posted to the application's UI handler, so listeners run there rather than on the io
        // thread that produced the result.
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetResourceSuccess(list);
                }
            }
        });
    }

    private void notifyError(final RabcGetResourceListener listener, final Throwable e) {
        AppFactory.instance().getUiHandler().post(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onGetResourceFailed(e);
                }

            }
        });
    }

    /**
     * Carries one query's tenant id, page name and listener into the manager's callbacks.
     */
    private class RBACListener implements RbacResourceUpdateListener {

        private RabcGetResourceListener mListener;
        private String mPageName;
        private String mTid;

        public RBACListener(String tid, String pageName, RabcGetResourceListener listener) {
            mListener = listener;
            mPageName = pageName;
            mTid = tid;
        }

        @Override
        public void onUpdate(List<ResourceListItem> list) {
            Logger.i(TAG, "onUpdate");
            if (mListener != null) {
                // Each emitted list is intersected with this page's registration on its own.
                notifySuccess(mListener, filterResourceUserCanUse(mTid, mPageName, list));
            }
        }

        @Override
        public void onError(Throwable e) {
            Logger.i(TAG, "onError");

            if (mListener != null) {
                notifyError(mListener, e);
            }
        }
    }
}
