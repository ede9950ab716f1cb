/*
 * Entry point for group user-info views. Each request is checked, a UserInfoGroupView is built or
 * reused, and the request's component id, uid and extra params are wrapped in an InfoKey inside a
 * MyRequest that is posted to the injected IViewManagerG. The convenience overloads fill a pooled
 * GroupRequestBuilder with view type 6 and default avatar and nickname builders, then fall into
 * the builder-based getGroupView or bindGroupView, where all checks run. getGroupView creates a
 * new view and registers it with the context's GroupViewLifecycleListener, while bindGroupView
 * reconfigures a view the caller passes back. The nested Module hands out one shared instance
 * whose fields are injected in its private constructor.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.ent.lifecycle.Vita;
import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.R;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatar;
import com.nd.sdp.userinfoview.single.default_params.DefaultNickname;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallbackManager;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;

import dagger.Provides;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 组视图管理中心
 */

public class GroupViewManager implements IGroupViewManager {

    private static final String TAG = "GroupViewManager";

    /**
     * Receives every MyRequest built by this class.
     */
    @Inject
    IViewManagerG mIViewManagerG;

    /**
     * Used only to look up error message strings; views are built with the context carried by each
     * request.
     */
    @AppContext
    @Inject
    Context mContext;

    @Inject
    ILog mILog;

    /**
     * Supplies the request, avatar and nickname builders used by the convenience overloads.
     */
    @Inject
    IGroupRequestFactory mDefaultParamFactory;

    /**
     * Private so that instances come from Module.managerImpl(). Injection runs here, so all four
     * fields are set before any public method can use them.
     */
    private GroupViewManager(){
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindGroupView(IUserInfoGroupView groupView, String componentKey, long uid,
            Map<String, String> extraParams, int width, @Nullable View insertView) {
        // Same as the full overload with no default nickname.
        bindGroupView(groupView, componentKey, uid, extraParams, width, insertView, null);
    }

    @Override
    @NonNull
    public IUserInfoGroupView getGroupView(GroupRequestBuilder groupRequestBuilder) {
        // The builder is recycled right after build and before any check, so it is released even
        // when a check below throws.
        GroupRequest request = groupRequestBuilder.build();
        groupRequestBuilder.recycle();
        // Checks run in this order, each failing with a UIVException and a localized message:
        // missing request, missing context, empty component id, invalid uid, insert view that
        // already has a parent.
        if (request == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_empty_group_request));
        }
        if (request.mContext == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_context_can_not_be_null));
        }
        if (EntStringUtil.isEmpty(request.mComponentId)) {
            throw new UIVException(mContext.getString(com.nd.sdp.userinfoview.single.R.string.uivs_error_component_can_not_be_empty));
        }
        if (!UIVSUtil.validateUid(request.mUid)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_illegal_uid));
        }
        // A new group view cannot be the insert view's parent yet, so any existing parent is
        // refused; the bind path allows the recycled view itself as parent.
        if (request.mInsertView != null && request.mInsertView.getParent() != null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_insert_view_have_a_illegal_parent));
        }
        // Replaced before the InfoKey is built, so the key and the log line use the map returned
        // here rather than the caller's.
        request.mExtraParams = EntMapUtil.getUnmodifiableCopyMap(request.mExtraParams);
        mILog.d(TAG, "getGroupView cmp=" + request.mComponentId +
                ", uid=" + request.mUid + ", ext=" + UIVSUtil.flat(request.mExtraParams));
        UserInfoGroupView userInfoGroupView = new UserInfoGroupView(request.mContext, request.mInsertView,
                request.mWidth, request.mInsertViewWidth);
        userInfoGroupView.setMeasureListener(request.mMeasureListener);
        userInfoGroupView.setGroupRequest(request);
        // The request keeps its own default view type and defaults, and the source type is always
        // "normal".
        MyRequest iRequest = new MyRequest(new InfoKey(request.mComponentId, request.mUid, request.mExtraParams),
                request.mDefaultAvatar, request.mDefaultNickname, request.mDefaultViewType, "normal");
        userInfoGroupView.setMyRequest(iRequest);
        userInfoGroupView.setUpdated(false);

        // The view is registered with the context's lifecycle listener before the request is
        // posted, so the view is fully set up and tracked when the request goes out.
        GroupViewLifecycleListener listener = getLifecycleListener(request.mContext);
        listener.addGroupView(userInfoGroupView);
        mIViewManagerG.post(iRequest);
        return userInfoGroupView;
    }

    /**
     * 获取 context 对应的组视图生命周期监听，没有则新建并注册
     */
    private GroupViewLifecycleListener getLifecycleListener(Context context) {
        // Returns the first GroupViewLifecycleListener stored for this context. If the list is
        // null, empty or has none of that type, it makes a new one and registers it with Vita,
        // GroupViewCallbackManager and LifecycleListenerManager. Example: two getGroupView calls
        // with the same Activity create one listener; the second call finds the one added by the
        // first.
        List<LifecycleListener> listeners = LifecycleListenerManager.get().getLifecycleListener(context);
        if (listeners != null && !listeners.isEmpty()) {
            for (LifecycleListener listener : listeners) {
                if (listener instanceof GroupViewLifecycleListener) {
                    return (GroupViewLifecycleListener) listener;
                }
            }
        }
        GroupViewLifecycleListener listener = new GroupViewLifecycleListener();
        Vita.with(context, listener);
        GroupViewCallbackManager.get().addGroupViewCallback(listener);
        // This registration is what the lookup above finds next time; without it, every call would
        // add another listener for the same context.
        LifecycleListenerManager.get().addLifecycleListener(context, listener);
        return listener;
    }

    @Override
    public void bindGroupView(GroupRequestBuilder groupRequestBuilder) {
        // Recycled before checking, as in getGroupView, so a failed check still releases the
        // builder.
        GroupRequest request = groupRequestBuilder.build();
        groupRequestBuilder.recycle();
        if (request == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_empty_group_request));
        }
        // This path requires the view to rebind instead of a context.
        if (request.mRecycleUIV == null) {
            throw new UIVException(mContext.getString(R.string.uivs_error_group_view_can_not_be_null));
        }
        if (EntStringUtil.isEmpty(request.mComponentId)) {
            throw new UIVException(mContext.getString(com.nd.sdp.userinfoview.single.R.string.uivs_error_component_can_not_be_empty));
        }
        if (!UIVSUtil.validateUid(request.mUid)) {
            throw new UIVException(mContext.getString(R.string.uivs_error_illegal_uid));
        }
        // The insert view may already sit in the recycled view, so binding the same insert view to
        // the same group view again passes; any other parent is refused.
        if (request.mInsertView != null && request.mInsertView.getParent() != null
                && request.mInsertView.getParent() != request.mRecycleUIV.getView()) {
            throw new UIVException(mContext.getString(R.string.uivs_error_insert_view_have_a_illegal_parent));
        }
        request.mExtraParams = EntMapUtil.getUnmodifiableCopyMap(request.mExtraParams);
        mILog.d(TAG, "bindGroupView viewId=" + request.mRecycleUIV.getView().getId() + ", cmp=" + request.mComponentId +
                ", uid=" + request.mUid + ", ext=" + UIVSUtil.flat(request.mExtraParams));
        // The cast expects a view created by this manager; any other IUserInfoGroupView
        // implementation throws ClassCastException here.
        UserInfoGroupView userInfoGroupView = (UserInfoGroupView) request.mRecycleUIV;
        userInfoGroupView.setMeasureListener(request.mMeasureListener);
        userInfoGroupView.setGroupRequest(request);
        // Insert view and width are set on the existing view because, unlike getGroupView, there
        // is no constructor call to pass them.
        userInfoGroupView.setInsertView(request.mInsertView, request.mInsertViewWidth);
        userInfoGroupView.setWidth(request.mWidth);
        MyRequest iRequest = new MyRequest(new InfoKey(request.mComponentId, request.mUid, request.mExtraParams),
                request.mDefaultAvatar, request.mDefaultNickname, request.mDefaultViewType, "normal");
        userInfoGroupView.setMyRequest(iRequest);
        userInfoGroupView.setUpdated(false);

        // Unlike getGroupView, no lifecycle listener is looked up here; only the request is
        // posted.
        mIViewManagerG.post(iRequest);
    }

    @Override
    @NonNull
    public IUserInfoGroupView getGroupView(Context context, String componentKey, long uid,
            Map<String, String> extraParams, int width, View insertView, @Nullable String defaultNickName) {
        // The arguments are not checked here; they are checked in the builder overload after the
        // builder is filled.
        GroupRequestBuilder groupRequestBuilder = mDefaultParamFactory.obtainGroupRequestBuilder();
        groupRequestBuilder.setContext(context);
        groupRequestBuilder.setInsertView(insertView);
        groupRequestBuilder.setWidth(width);
        groupRequestBuilder.setComponentId(componentKey);
        groupRequestBuilder.setUid(uid);
        groupRequestBuilder.setExtraParam(extraParams);
        groupRequestBuilder.setDefaultViewType(6);

        groupRequestBuilder.setDefaultAvatarBuilder(mDefaultParamFactory.obtainAvatarBuilder());

        DefaultNicknameBuilder nicknameBuilder = mDefaultParamFactory.obtainNameBuilder();
        // A null defaultNickName is passed on to the nickname builder unchanged.
        nicknameBuilder.setNickname(defaultNickName);
        groupRequestBuilder.setDefaultNicknameBuilder(nicknameBuilder);

        return getGroupView(groupRequestBuilder);
    }

    @Override
    @NonNull
    public IUserInfoGroupView getGroupView(Context context, String componentKey, long uid,
            Map<String, String> extraParams, int width, @Nullable View insertView) {
        // Same as the full overload with no default nickname.
        return getGroupView(context, componentKey, uid, extraParams, width, insertView, null);
    }

    @Override
    public void bindGroupView(IUserInfoGroupView groupView, String componentKey, long uid,
            Map<String, String> extraParams, int width, @Nullable View insertView, @Nullable String defaultNickName) {
        // Fills the builder for the rebind path. A null groupView fails later, in the builder
        // overload's check.
        GroupRequestBuilder groupRequestBuilder = mDefaultParamFactory.obtainGroupRequestBuilder();
        groupRequestBuilder.setRecycleUIV(groupView);
        groupRequestBuilder.setInsertView(insertView);
        groupRequestBuilder.setWidth(width);
        groupRequestBuilder.setComponentId(componentKey);
        groupRequestBuilder.setUid(uid);
        groupRequestBuilder.setExtraParam(extraParams);
        groupRequestBuilder.setDefaultViewType(6);

        groupRequestBuilder.setDefaultAvatarBuilder(mDefaultParamFactory.obtainAvatarBuilder());

        DefaultNicknameBuilder nicknameBuilder = mDefaultParamFactory.obtainNameBuilder();
        nicknameBuilder.setNickname(defaultNickName);
        groupRequestBuilder.setDefaultNicknameBuilder(nicknameBuilder);

        bindGroupView(groupRequestBuilder);
    }

    @dagger.Module
    public static final class Module {

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the same object as managerImpl, so the interface and concrete bindings share one
         * instance.
         */
        @Provides
        @Singleton
        IGroupViewManager manager() {
            return managerImpl();
        }

        /**
         * Marker for "not yet created", distinct from any real instance. Being static, the
         * instance is shared by all Module objects.
         */
        private static final Object UNINITIALIZED = new Object();

        @SuppressLint("StaticFieldLeak" )
        private static volatile Object instance = UNINITIALIZED;

        @Provides
        @Singleton
        GroupViewManager managerImpl() {
            // Reads the volatile field once into a local. Only if it is still unset does it lock
            // and check again, so two threads racing on the first call create one manager.
            Object _instance = instance;
            if (_instance == UNINITIALIZED) {
                synchronized (this) {
                    _instance = instance;
                    if (_instance == UNINITIALIZED) {
                        instance = _instance = new GroupViewManager();
                    }
                }
            }
            return (GroupViewManager) _instance;
        }
    }

    /**
     * Fixed request posted to IViewManagerG: the InfoKey, the default avatar and nickname, the
     * view type and a source type string.
     */
    public static final class MyRequest implements IViewManagerG.IRequest {

        private final DefaultAvatar mDefaultAvatar;
        private final DefaultNickname mDefaultNickname;

        private final int mViewType;
        private final InfoKey mInfoKey;
        private final String mDataSource;

        public MyRequest(InfoKey infoKey, DefaultAvatar defaultAvatar, DefaultNickname defaultNickname,
                int viewType, String dataSource) {
            this.mDefaultAvatar = defaultAvatar;
            this.mDefaultNickname = defaultNickname;
            this.mViewType = viewType;
            UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
            this.mInfoKey = infoKey;
            this.mDataSource = dataSource;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getSourceType() {
            return mDataSource;
        }

        @Override
        public InfoKey getInfoKey() {
            return mInfoKey;
        }

        @Override
        public DefaultNickname getDefaultNickname() {
            return mDefaultNickname;
        }

        @Override
        public DefaultAvatar getDefaultAvatar() {
            return mDefaultAvatar;
        }

        @Override
        public int getViewType() {
            return mViewType;
        }
    }
}
