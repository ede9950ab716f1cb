/*
 * Singleton manager that creates or binds user info views for a component, a user id and extra
 * parameters. It fills them from the in-memory cache and queues a download through the buffer when
 * the cache is missing or stale. Views it creates are registered with a lifecycle listener tied to
 * the caller's context. Downloaded results come back through dmUserInfoCallback, which hands each
 * entity to every such listener. Freshness is measured against an injected duration: data updated
 * before now minus that duration is requested again. The nested module builds the one instance
 * lazily and serves it under both interfaces.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.nd.ent.CreateIdGenerator;
import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.ent.lifecycle.Vita;
import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.R;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;
import com.nd.sdp.userinfoview.single.internal.UIVInternalLifecycleListener;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;
import com.nd.sdp.userinfoview.single.utils.Util;

import dagger.Lazy;
import dagger.Provides;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 实现类
 */
public final class ViewManager implements IUserInfoViewManagerInternal {

    private static final String TAG = "ViewManager";
    @AppContext
    @Inject
    Context mAppContext;

    @Inject
    IUIVSOperator mIUIVSOperator;
    /**
     * Length of time, in milliseconds, that cached data counts as fresh. It is compared against
     * System.currentTimeMillis().
     */
    @InvalidDuration
    @Inject
    long mInvalidDuration;
    /**
     * Lazy, so the buffer is only obtained on the first getIBuffer() call, which happens when a
     * request is queued.
     */
    @Inject
    Lazy<IBuffer> mIBufferLazy;
    @Inject
    ILog mILog;

    private IBuffer getIBuffer() {
        return mIBufferLazy.get();
    }

    /**
     * Private, so instances come only from Module.managerInternal(). Dependencies are injected
     * here, before any method can run.
     */
    private ViewManager() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Checks the input, then builds uivCount new views that share one key and one creation id.
     * Cached items are bound by position. With 3 views and a 2-item list, views 0 and 1 get data
     * and view 2 stays empty. A fresh cache entry returns with no request. Otherwise a request is
     * queued with status 0 when nothing is cached, or 1 when the cache is stale.
     */
    @NonNull
    @Override
    public List<UserInfoView> getUserInfoView(String component, long uid, Map<String, String> ext, int uivCount, LayoutInflater inflater) {
        mILog.d(TAG, "getUserInfoView cmp=" + component + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext) + ", count=" + uivCount);
        if (EntStringUtil.isEmpty(component)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(uid)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_illegal_uid));
        }

        if (inflater == null) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_inflater_can_not_be_null));
        }

        if (!UIVSUtil.validateCount(uivCount)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_count_can_not_less_than_one));
        }

        // ext is replaced before the key is built, so the key, the cache lookup and the queued
        // request all use the same map.
        ext = EntMapUtil.getUnmodifiableCopyMap(ext);

        Context context = inflater.getContext();

        InfoKey infoKey = new InfoKey(component, uid, ext);
        int createId = CreateIdGenerator.generateCreateId();
        List<UserInfoView> views = new ArrayList<>(uivCount);
        for (int i = 0; i < uivCount; i++) {
            IUserInfoViewInternal view = new ViewImpl(context);
            view.setInfoKey(infoKey);
            view.setCreateId(createId);
            views.add(view);
        }

        // 监听器
        // XXX 一个Activity多次调用只使用第一次的
        LifecycleListener l = getLifecycleListener(inflater.getContext());
        // The listener gets its own copy of the list, so the list returned to the caller is
        // separate from the one the listener tracks.
        List<UserInfoView> luiv = new ArrayList<>(views);
        ((UIVInternalLifecycleListener) l).addUIVInternalList(luiv);

        // 要求刷新的时间点
        long fresh = System.currentTimeMillis() - mInvalidDuration;
        DMUserInfo entity = mIUIVSOperator.onMemory(component, uid, ext);
        int dataStatus;
        // 第一次冷启设置
        if (entity == null) {
            dataStatus = 0;
        } else {
            mILog.d(TAG, "get/onMemory cmp=" + component + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext));

            List<DBUserInfo> list = (List<DBUserInfo>) entity.getUserInfoItemList();
            // 绑定
            for (int i = 0; i < views.size(); i++) {
                if (i < list.size()) {
                    DBUserInfo info = list.get(i);
                    ((IUserInfoViewInternal) views.get(i)).setDbUserInfo(info);
                }
            }

            // Example: with a duration of 60000 and now at 100000, fresh is 40000. An entry
            // updated at 50000 returns here with no request; one updated at 30000 falls through
            // with status 1.
            if (entity.getUpdateTime() >= fresh) {
                // Each return hands out a new list, so the caller cannot change the local views
                // list.
                return new ArrayList<>(views);
            }
            dataStatus = 1;
        }
        mILog.d(TAG, "getUserInfoView data status = " + dataStatus);
        // 加入buffer，定时下载
        getIBuffer().postRequest(component, uid, ext, uivCount, dataStatus, "normal");

        return new ArrayList<>(views);
    }

    /**
     * Returns the first UIV listener already recorded for this context. Otherwise it creates one,
     * ties it to the context's lifecycle through Vita and records it in LifecycleListenerManager,
     * so later calls and dmUserInfoCallback can find it.
     */
    private LifecycleListener getLifecycleListener(Context context) {
        List<LifecycleListener> list = LifecycleListenerManager.get().getLifecycleListener(context);

        if (list != null && !list.isEmpty()) {
            for (LifecycleListener l : list) {
                if (l instanceof UIVInternalLifecycleListener) {
                    return l;
                }
            }
        }

        UIVInternalLifecycleListener lifecycleListener = new UIVInternalLifecycleListener();
        Vita.with(context, lifecycleListener);

        LifecycleListenerManager.get().addLifecycleListener(context, lifecycleListener);
        return lifecycleListener;
    }

    /**
     * Queues a request with data status 3 and the caller's refresh type. It checks none of the
     * arguments and does not touch any view.
     */
    @Override
    public void postEventRefresh(String component, long uid, Map<String, String> ext, int uivCount, String refreshType) {
        getIBuffer().postRequest(component, uid, ext, uivCount, 3, refreshType);
    }

    /**
     * Rebinds existing views to a new key. Every element must be an IUserInfoViewInternal, or the
     * cast throws a ClassCastException. Unlike getUserInfoView, it keeps each view's creation id
     * and registers no lifecycle listener. When nothing is cached it resets the views, so content
     * from an earlier key is hidden.
     */
    @Override
    public void bindUserInfoView(String component, long uid, Map<String, String> ext, List<UserInfoView> viewList) {
        mILog.d(TAG, "bindUserInfoView cmp=" + component + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext));
        if (EntStringUtil.isEmpty(component)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_component_can_not_be_empty));
        }

        if (!UIVSUtil.validateUid(uid)) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_illegal_uid));
        }

        if (viewList == null || viewList.isEmpty()) {
            throw new UIVException(mAppContext.getString(R.string.uivs_error_empty_list));
        }

        ext = EntMapUtil.getUnmodifiableCopyMap(ext);

        List<IUserInfoViewInternal> viewInternalList = new ArrayList<>(viewList.size());
        for (UserInfoView view : viewList) {
            viewInternalList.add((IUserInfoViewInternal) view);
        }

        InfoKey infoKey = new InfoKey(component, uid, ext);
        for (IUserInfoViewInternal view : viewInternalList) {
            view.setInfoKey(infoKey);
        }

        // 要求刷新的时间点
        long fresh = System.currentTimeMillis() - mInvalidDuration;

        DMUserInfo entity = mIUIVSOperator.onMemory(component, uid, ext);
        int dataStatus;
        // 第一次冷启设置
        if (entity == null) {
            dataStatus = 0;

            for (IUserInfoViewInternal view : viewInternalList) {
                view.reset();
            }
        } else {
            mILog.d(TAG, "bind/onMemory cmp=" + component + ", uid=" + uid + ", ext=" + UIVSUtil.flat(ext));
            List<DBUserInfo> list = (List<DBUserInfo>) entity.getUserInfoItemList();
            // Pairing of cached items with views is done by Util.viewBindData.
            Util.viewBindData(viewInternalList, list);

            if (entity.getUpdateTime() >= fresh) {
                mILog.d(TAG, "bind/onMemory cache valid");
                return;
            }
            dataStatus = 1;
        }
        mILog.d(TAG, "bind/data status = " + dataStatus);
        // 加入buffer，定时下载
        getIBuffer().postRequest(component, uid, ext, viewInternalList.size(), dataStatus, "normal");
    }

    /**
     * Returns early for a null entity, a null or empty item list, or a callback status of 1. A
     * stale entity is still delivered, but it is also queued again with count -1 and status 1.
     */
    @Override
    public void dmUserInfoCallback(final DMUserInfo entity) {
        if (entity == null || entity.getUserInfoItemList() == null || entity.getUserInfoItemList().isEmpty()) {
            return;
        }

        // This key is used only for the log line below.
        final InfoKey infoKey = new InfoKey(entity.getComponentId(), entity.getUid(), entity.getExtraParam());
        mILog.d(TAG, "dmUserInfoCallback cmp=" + infoKey.getComponent() + ", uid=" + infoKey.getUid() + ", ext=" + UIVSUtil.flat(infoKey.getExtraParams()));

        if (entity.getCallbackStatus() == 1) {
            return;
        }
        // 数据已过期，再次请求刷新
        if (entity.getUpdateTime() < System.currentTimeMillis() - mInvalidDuration) {
            getIBuffer().postRequest(entity.getComponentId(), entity.getUid(), entity.getExtraParam(), -1, 1, "normal");
        }

        Map<Context, List<LifecycleListener>> map = LifecycleListenerManager.get().getLifecycleListenerMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        // Every UIV listener of every registered context receives the entity; matching it to views
        // is left to each listener.
        Iterator<Map.Entry<Context, List<LifecycleListener>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Context, List<LifecycleListener>> item = iterator.next();

            List<LifecycleListener> listenerList = item.getValue();
            for (LifecycleListener l : listenerList) {
                if (l instanceof UIVInternalLifecycleListener) {
                    ((UIVInternalLifecycleListener) l).updatedData(entity);
                }
            }
        }
    }

    /**
     * 作为单例持有{@link Provides}方法
     */
    @dagger.Module
    public static class Module {
        /**
         * Sentinel that marks "not yet created", so the check below compares identity instead of
         * testing for null.
         */
        private static final Object UNINITIALIZED = new Object();
        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = UNINITIALIZED;

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Delegates to managerInternal(), so both bindings return the same object.
         */
        @Provides
        @Singleton
        IUserInfoViewManager manager() {
            return managerInternal();
        }

        @Provides
        @Singleton
        IUserInfoViewManagerInternal managerInternal() {
            // The fast path reads the volatile field once. Only when it still sees the sentinel
            // does it lock and read again before creating the manager.
            Object result = instance;
            if (result == UNINITIALIZED) {
                synchronized (Module.this) {
                    result = instance;
                    if (result == UNINITIALIZED) {
                        result = new ViewManager();
                        instance = result;
                    }
                }
            }
            return (IUserInfoViewManagerInternal) result;
        }
    }
}
