/*
 * Builds the "me" screen from up to three fragments. The dynamic fragment is added once after
 * creation. The head and function fragments are added or removed according to RBAC resource flags.
 * The RBAC query starts at creation and is started again on every resume except the first. Its
 * result is turned into a fragment transaction and handed to addRunOnResume. Each later resume
 * also asks every attached fragment to reload its data.
 */
package com.nd.pbl.pblcomponent.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.util.RbacResourceManager;
import com.nd.pbl.pblcomponent.base.widget.TitleView;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeDynamicFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeFuncFragment;
import com.nd.pbl.pblcomponent.home.fragment.LifeHomeHeadFragment;
import com.nd.social.rbac.bean.RbacResult;

/**
 * 我页面
 */
public class PblMeActivity extends BaseActivity {
    private static final String TAG = "PblMeActivity";
    /**
     * Module标题栏
     */
    private TitleView titleView;
    /**
     * 个人用户信息页
     */
    private LifeHomeHeadFragment headFragment;
    /**
     * 功能页
     */
    private LifeHomeFuncFragment funcFragment;
    /**
     * 动态页
     */
    private LifeHomeDynamicFragment dynamicFragment;
    /**
     * 是不是第一次运行
     */
    private boolean isFirstRun = true;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.starapp_life_activity_home);
        // Drops any "uid" extra from the launching intent before the screen is built.
        getIntent().removeExtra("uid");
        titleView = findView(R.id.title_view);
        // The title bar is shown only when the "title" extra is exactly the string "true". A
        // missing extra or any other value hides it.
        if("true".equals(getIntent().getStringExtra("title"))) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        setRbacResourceObservable();
    }

    /**
     * 设置RBAC资源
     */
    @SuppressWarnings("unchecked")
    private void setRbacResourceObservable() {
        // Cancels a still-running earlier RBAC request, so repeated resumes do not leave several
        // subscriptions delivering results.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = RbacResourceManager.setResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
                    @Override
                    public void onSuccessCallback(RbacResult result) {
                        // A null result leaves the current fragments untouched.
                        if (result != null) {
                            final boolean headShow = RbacResourceManager.isEnableResource(result, "pbl_me_head");
                            final boolean funcShow = RbacResourceManager.isEnableResource(result, "pbl_me_function");
                            addRunOnResume(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentTransaction transaction = PblMeActivity.this.getSupportFragmentManager().beginTransaction();
                                    // The fragment fields record what is attached. A fragment is
                                    // created only when its flag is on and the field is null, so
                                    // repeated identical results add nothing. For example,
                                    // headShow true then false gives one replace, then one remove
                                    // that clears the field.
                                    if (headShow && headFragment == null) {
                                        headFragment = new LifeHomeHeadFragment();
                                        transaction = transaction.replace(R.id.fragment_head, headFragment);
                                    } else if (!headShow && headFragment != null) {
                                        transaction = transaction.remove(headFragment);
                                        headFragment = null;
                                    }
                                    if (funcShow && funcFragment == null) {
                                        funcFragment = new LifeHomeFuncFragment();
                                        transaction = transaction.replace(R.id.fragment_func, funcFragment);
                                    } else if (!funcShow && funcFragment != null) {
                                        transaction = transaction.remove(funcFragment);
                                        funcFragment = null;
                                    }
                                    // Lets the commit go through even after the activity state has
                                    // been saved; the change may then be lost on restore.
                                    transaction.commitAllowingStateLoss();
                                }
                            });
                        }
                    }
                }
        );
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        dynamicFragment = new LifeHomeDynamicFragment();

        // The dynamic fragment is not tied to any RBAC flag, so it is always added.
        transaction.replace(R.id.fragment_dynamic, dynamicFragment).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void loadData() {
        // The first resume follows onBasicCreate, which has already started the RBAC request, so
        // only later resumes refresh the RBAC flags and fragment data.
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

    /**
     * Exposes the title bar so other code can change it.
     */
    public TitleView getTitleView() {
        return titleView;
    }
}
