/*
 * Reloads the cached user info for one uid and data source from the local database on an IO
 * thread, then on the main thread asks every registered view to refresh. refreshDataSource turns
 * the database rows into a list of Request objects, and refreshNetData walks the listener map of
 * LifecycleListenerManager. Group views refresh through mViewManagerG, and single views through
 * mViewManager. A failed load fires the refresh-finish event with false. An empty or null listener
 * map fires it with true and posts nothing.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;

import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.provider.DbProvider;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.for_group.IViewManagerG;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;
import com.nd.sdp.userinfoview.single.internal.UIVInternalLifecycleListener;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;
import com.nd.sdp.userinfoview.single.utils.Util;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DataSourceUpdateObserver {

    @Inject
    IViewManagerG mViewManagerG;
    @Inject
    IUserInfoViewManager mViewManager;

    /**
     * Injection fills both manager fields here, and refreshNetData needs both of them, so an
     * instance is usable as soon as it is built.
     */
    public DataSourceUpdateObserver() {
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
    }

    /**
     * uid must be a decimal string. If Long.parseLong throws inside call, the catch routes it to
     * onError, which reports the refresh as failed.
     */
    public void refreshDataSource(final String uid, final String sourceType) {

        Observable.create(new Observable.OnSubscribe<List<Request>>() {
            @Override
            public void call(Subscriber<? super List<Request>> subscriber) {
                DbProvider dbProvider = new DbProvider();
                try {
                    // The query, the conversion and the whole block run on Schedulers.io(), so
                    // database work stays off the main thread.
                    List<DBUserInfo> dbUserInfoList = dbProvider.queryByDataSource(Long.parseLong(uid), sourceType);
                    List<Request> requestList = Util.getRequestsFromSourceData(dbUserInfoList);
                    subscriber.onNext(requestList);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // This runs after onError too, but the downstream onCompleted is empty, so it
                    // has no visible effect.
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Request>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A load failure is reported as an unfinished refresh (false) for the same
                        // uid and source type.
                        Util.triggerRefreshFinishEvent(false, uid, sourceType);
                    }

                    @Override
                    public void onNext(List<Request> result) {
                        // observeOn puts this on the main thread, where the view lists below are
                        // read and changed.
                        refreshNetData(result, Long.parseLong(uid), sourceType);
                    }
                });
    }

    private void refreshNetData(List<Request> requestList,
                                final long uid, final String requestSourceType) {

        Map<Context, List<LifecycleListener>> lifecycleListenerMap = LifecycleListenerManager.get()
                .getLifecycleListenerMap();

        // No registered listeners means there are no views to update, so the refresh is reported
        // as finished (true) right away.
        if ((lifecycleListenerMap == null) || lifecycleListenerMap.isEmpty()) {
            Util.triggerRefreshFinishEvent(true, String.valueOf(uid), requestSourceType);
            return;
        }

        // Each request is posted once per GroupViewLifecycleListener and once per
        // UIVInternalLifecycleListener, whether or not a matching view exists. For example, 3
        // requests and 2 group listeners give 6 group posts.
        for (Request request : requestList) {
            Set<Map.Entry<Context, List<LifecycleListener>>> entrySet = lifecycleListenerMap.entrySet();

            for (Map.Entry<Context, List<LifecycleListener>> entry : entrySet) {

                List<LifecycleListener> listenerList = entry.getValue();

                for (LifecycleListener listener : listenerList) {
                    if (listener instanceof GroupViewLifecycleListener) {
                        GroupViewLifecycleListener tempListener = (GroupViewLifecycleListener) listener;
                        List<UserInfoGroupView> groupViewList = tempListener.getGroupViewList();
                        boolean isGroupViewExist = false;
                        UserInfoGroupView groupView = null;

                        // Views match on uid and component only, not on extra params. The loop
                        // does not break, so every match has its flag cleared and the last match
                        // becomes groupView.
                        for (UserInfoGroupView view : groupViewList) {
                            if (view.getMyRequest().getInfoKey().getUid() != uid
                                    || !view.getMyRequest().getInfoKey().getComponent().equals(request.mComponent)) {
                                continue;
                            }

                            isGroupViewExist = true;
                            //此处为了更新后触发相应的事件
                            view.setUpdated(false);
                            groupView = view;
                        }

                        if (!isGroupViewExist) {
                            // With no matching view, the refresh is posted with null default
                            // avatar and nickname, view type 1, and the request's extra params.
                            InfoKey infoKey = new InfoKey(request.mComponent, uid, request.mExtraParams);
                            GroupViewManager.MyRequest myRequest = new GroupViewManager.MyRequest(infoKey,
                                    null, null, 1, requestSourceType);
                            mViewManagerG.postEventRefresh(myRequest);
                        } else {

                            // This rebuilds the view's request with the same key, defaults and
                            // view type, and swaps in only the new source type. Storing it on the
                            // view lets later callbacks see that source type.
                            GroupViewManager.MyRequest myRequest = new GroupViewManager.MyRequest(groupView.getMyRequest()
                                    .getInfoKey(), groupView.getMyRequest().getDefaultAvatar(), groupView.getMyRequest()
                                    .getDefaultNickname(), groupView.getMyRequest().getViewType(), requestSourceType);

                            groupView.setMyRequest(myRequest);
                            mViewManagerG.postEventRefresh(myRequest);
                        }
                    } else if (listener instanceof UIVInternalLifecycleListener) {
                        UIVInternalLifecycleListener internalListener = (UIVInternalLifecycleListener) listener;
                        List<List<UserInfoView>> userInfoViewLists = internalListener.getViewInternalList();
                        boolean isViewsExist = false;

                        for (List<UserInfoView> userInfoViews : userInfoViewLists) {

                            if (userInfoViews.isEmpty()) {
                                continue;
                            }

                            // Only the first view of each list is checked. The whole list's size
                            // is passed as the count when it matches.
                            UserInfoView viewInternal = userInfoViews.get(0);

                            if (!(viewInternal instanceof IUserInfoViewInternal)) {
                                continue;
                            }

                            IUserInfoViewInternal internal = (IUserInfoViewInternal) viewInternal;

                            if (internal.getInfoKey().getUid() != uid
                                    || !internal.getInfoKey().getComponent().equals(request.mComponent)) {
                                continue;
                            }

                            isViewsExist = true;
                            mViewManager.postEventRefresh(request.mComponent, uid, request.mExtraParams
                                    , userInfoViews.size(), requestSourceType);
                            // Only the first matching list is refreshed for this listener.
                            break;
                        }

                        if (!isViewsExist) {
                            mViewManager.postEventRefresh(request.mComponent, uid, request.mExtraParams
                                    , -1, requestSourceType);
                        }
                    }
                }
            }
        }
    }
}
