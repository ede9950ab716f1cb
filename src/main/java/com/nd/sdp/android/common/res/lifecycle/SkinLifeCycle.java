/*
 * Forwards activity and base-context callbacks to a per-activity skin handler: the one the
 * activity returns through ISkinLifeCycleDelegate, or otherwise a shared DefaultSkinLifeCycle. The
 * handler is looked up again on every callback. onApplyThemeStyle is the one callback not
 * forwarded; it applies a search-view style directly.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.common_sl.R;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 皮肤部分生命周期实现
 */
@Service(IActivityLifeCycle.class)
public class SkinLifeCycle implements ISkinLifeCycle {

    /**
     * One instance is shared by all activities; DefaultSkinLifeCycle and its superclasses hold no
     * fields, so sharing carries no per-activity state.
     */
    private static ISkinLifeCycle sDefaultLifeCycleDelegate = new DefaultSkinLifeCycle();

    public SkinLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Never returns null. An activity that is not an ISkinLifeCycleDelegate, or whose
     * getWrapperLifeCycle returns null, gets the default. For example, an activity returning a
     * PartialSkinLifeCycle subclass gets file-based skin loading, while a plain
     * CommonBaseCompatActivity gets DefaultSkinLifeCycle.
     */
    @NonNull
    private ISkinLifeCycle getSkinDelegate(Activity activity) {
        ISkinLifeCycle delegate = null;
        if (activity instanceof ISkinLifeCycleDelegate) {
            delegate = (((ISkinLifeCycleDelegate) activity).getWrapperLifeCycle());
        }

        return delegate == null ? sDefaultLifeCycleDelegate : delegate;
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        getSkinDelegate(activity).onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        getSkinDelegate(activity).onActivityPostCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState) {
        getSkinDelegate(activity).onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onActivityDestroyed(activity);
    }

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
        getSkinDelegate(activity).onApplyTheme(activity);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int themeRes) {
        getSkinDelegate(activity).onThemeApplyComplete(activity, themeRes);
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
        // Passing true as force makes the style's attributes replace values already set in the
        // theme; no delegate is consulted for this callback.
        activity.getTheme().applyStyle(R.style.SkinSearchViewStyle, true);
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context baseContext) {
        // The returned context is whatever the delegate built, which is Skin.wrap(baseContext) for
        // both skin handlers in this document.
        return getSkinDelegate(activity).onAttachBaseContext(activity, baseContext);
    }
}
