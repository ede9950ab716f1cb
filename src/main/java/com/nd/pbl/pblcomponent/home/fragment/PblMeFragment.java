/*
 * Hosts the personal page as a container for up to three child fragments. A dynamic list is always
 * added. A head section is added or removed by permission, and a function section changes its
 * content by permission. Permission results from RbacResourceManager decide which children exist,
 * and each refresh or reload asks for them again before telling every existing child to reload.
 * All children report back through one shared load listener, which stops the pull-to-refresh
 * spinner only after every one has finished. Reloads also come from onResume and from an EventBus
 * event registered in afterCreate and released in onDestroyView.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.pbl.pblcomponent.base.BaseMainFragment;
import com.nd.pbl.pblcomponent.base.DataAnalytics;
import com.nd.pbl.pblcomponent.base.util.RbacResourceManager;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.social.rbac.bean.RbacResult;

import rx.Subscription;

/**
 * PBL模块Fragment
 */
public class PblMeFragment extends BaseMainFragment implements EventReceiver<Object> {
    public static final String TAG = PblMeFragment.class.getSimpleName();

    private LifeHomeHeadFragment headFragment;
    private LifeHomeFuncFragment funcFragment;
    private LifeHomeDynamicFragment dynamicFragment;
    private SwipeRefreshLayout mRefreshSrl;
    private TitleView titleView;

    /**
     * Makes the first loadData call, from the first onResume, do nothing but clear this flag,
     * because afterCreate has just requested permissions and added the dynamic child.
     */
    private boolean isFirstRun = true;

    /**
     * May stay null; every analytics call below checks for null first.
     */
    public DataAnalytics dataAnalytics;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_activity_home;
    }

    @Override
    protected void afterCreate(View view, Bundle savedInstanceState) {
        // Removes the "uid" extra from the hosting activity's intent, so later reads of that
        // intent no longer find it.
        getActivity().getIntent().removeExtra("uid");

        titleView = (TitleView) findView(R.id.title_view);

        String titleStr = getActivity().getIntent().getStringExtra("title");
        // The title bar shows only when the intent's "title" extra is exactly the string "true"; a
        // missing extra or any other value hides it.
        if ("true".equals(titleStr)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        mRefreshSrl= (SwipeRefreshLayout) findView(R.id.module_pbl_refresh_sl);
        mRefreshSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (dataAnalytics != null) {
                    dataAnalytics.sendSimpleEvent("me_app001001001");
                }

                // With no children, nothing would ever call mLoadDataListener.finish(), so the
                // spinner is stopped here instead.
                if (headFragment == null && funcFragment == null && dynamicFragment == null) { //当没有子Fragment时
                    mRefreshSrl.setRefreshing(false);
                } else {
                    // Permissions are fetched again before the children reload, so a changed
                    // permission can add or remove the head section on this refresh.
                    setRbacResourceObservable();
                    if (headFragment != null) {
                        headFragment.onRefresh();
                    }
                    if (funcFragment != null) {
                        funcFragment.onRefresh();
                    }
                    if (dynamicFragment != null) {
                        dynamicFragment.onRefresh();
                    }
                }
            }
        });

        setRbacResourceObservable();

        //设置字体
        if (getActivity().getTheme() != null) {
            getActivity().getTheme().applyStyle(FontPref.getFontStyle(), true);
        }

        // Only the dynamic child is added here; the head and function children are added later
        // from the permission callback. commitAllowingStateLoss lets the commit go through even
        // after the state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        dynamicFragment = new LifeHomeDynamicFragment();
        dynamicFragment.setLoadDataListener(mLoadDataListener);
        transaction.replace(R.id.fragment_dynamic, dynamicFragment).commitAllowingStateLoss();
        // Paired with the unregister call in onDestroyView.
        EventBus.registerReceiver(this, "event_pblcomponent_me_fragment_on_load_data");
    }


    /**
     * Holds the latest permission request so that a newer request can cancel it.
     */
    public Subscription mSubscription;
    private void setRbacResourceObservable() {
        // Cancels a request that is still running, so only the latest result changes the children.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RbacResourceManager.setResourcesWithCmpNameObservable(
                new RbacResourceManager.RbacResourceListener() {
                    @Override
                    public void onSuccessCallback(RbacResult rbacResult) {
                        // A null result changes nothing, and the children keep their current
                        // state.
                        if (rbacResult != null) {
                            final boolean headShow = RbacResourceManager.isEnableResource(rbacResult, "pbl_me_head");
                            final boolean funcShow = RbacResourceManager.isEnableResource(rbacResult, "pbl_me_function");
                            addRunOnResume(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    // The head follows permission both ways. It is created when
                                    // allowed and absent, and removed and set to null when denied,
                                    // so refresh and finish() then treat it as gone.
                                    if (headShow) {
                                        if (headFragment == null) {
                                            headFragment = new LifeHomeHeadFragment();
                                            headFragment.setLoadDataListener(mLoadDataListener);
                                            transaction = transaction.replace(R.id.fragment_head, headFragment);
                                        }
                                    } else {
                                        if (headFragment != null) {
                                            transaction = transaction.remove(headFragment);
                                            headFragment = null;
                                        }
                                    }
                                    // The function child is created once and never removed;
                                    // permission only switches it to settings-only when denied.
                                    // For example, funcShow false leads to
                                    // setShowSettingOnly(true).
                                    if (funcFragment == null) {
                                        funcFragment = new LifeHomeFuncFragment();
                                        funcFragment.setShowSettingOnly(!funcShow);
                                        funcFragment.setLoadDataListener(mLoadDataListener);
                                        transaction = transaction.replace(R.id.fragment_func, funcFragment);
                                    } else {
                                        funcFragment.setShowSettingOnly(!funcShow);
                                    }
                                    // One commit covers the head and function changes together;
                                    // when nothing changed, an empty transaction is committed.
                                    transaction.commitAllowingStateLoss();
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends the enter event and then calls loadData, which skips the first resume.
        if (dataAnalytics != null){
            dataAnalytics.sendSimpleEvent("me_app001001");
        }

        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the milliseconds elapsed since time as the using_time parameter.
        if (dataAnalytics != null){
            dataAnalytics.sendEventWithParam("me_app001002", "using_time",
                    String.valueOf((System.currentTimeMillis() - time)));
        }
    }

    /**
     * Shared reload path for onResume and the EventBus event. It asks for permissions again, then
     * reloads each child that exists.
     */
    public void loadData() {
        if (isFirstRun) {
            isFirstRun = false;
        } else {
            setRbacResourceObservable();
            if (headFragment != null) {
                headFragment.loadData();
            }
            if (funcFragment != null) {
                funcFragment.loadData();
            }
            if (dynamicFragment != null) {
                dynamicFragment.loadData();
            }
        }
    }

    public TitleView getTitleView() {
        return titleView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so later load events cannot reach loadData.
        EventBus.unregisterReceiver(this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(String s, Object o) {
        // Only the load-data event is handled; any other event name is ignored.
        switch (s) {
            case "event_pblcomponent_me_fragment_on_load_data":
                loadData();
                break;
        }
    }

    private LifeRefreshBaseFragment.ILoadDataListener mLoadDataListener = new LifeRefreshBaseFragment.ILoadDataListener() {
        @Override
        public void finish() {
            // A missing child counts as finished. For example, with the head removed and the
            // function child done but dynamic still refreshing, the spinner stays until dynamic
            // calls finish() again.
            boolean isHeadRefreshing = headFragment == null ? false : headFragment.isRefreshing();
            boolean isFuncRefreshing = funcFragment == null ? false : funcFragment.isRefreshing();
            boolean isDynamicRefreshing = dynamicFragment == null ? false : dynamicFragment.isRefreshing();
            if (!isHeadRefreshing && !isFuncRefreshing && !isDynamicRefreshing) {
                mRefreshSrl.setRefreshing(false);
            }
        }
    };
}
