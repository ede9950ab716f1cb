/*
 * Base AppCompat activity that passes each lifecycle step to the IActivityLifeCycle callbacks that
 * CommonActivityLifeCycleMananger returns for its context. Callbacks can also wrap the base
 * context. The activity holds a key/value parameter map and an optional menu inflater override. In
 * onCreate the theme hooks run first: onApplyTheme, then the subclass initTheme, then
 * onThemeApplyComplete, then onApplyThemeStyle. After them come onActivityCreated and then
 * super.onCreate. Later steps notify callbacks after super. When the activity is embedded in a
 * parent, back presses skip the default action, and the matching key-up reports unhandled.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuInflater;

import com.nd.sdp.android.common.res.injector.IMenuInjector;
import com.nd.sdp.android.common.res.lifecycle.IActivityLifeCycle;
import com.nd.sdp.android.common.res.lifecycle.IAttachBaseContextLifeCycle;
import com.nd.sdp.android.common.res.manager.CommonActivityLifeCycleMananger;
import com.nd.sdp.android.common.res.param.IParamActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 基础Activity
 *
 */
public abstract class CommonBaseCompatActivity extends AppCompatActivity implements IParamActivity {

    /**
     * 返回事件是否已被父Activity接管
     */
    private boolean isReplaceDefault;

    /**
     * Optional. It is used only when set and when it returns a non-null inflater; otherwise the
     * default inflater is used.
     */
    private IMenuInjector mMenuInjector;

    /**
     * Per-instance values written by putParams and read by getParam. A key stored with a null
     * value returns null, not the default, because containsKey decides.
     */
    private ArrayMap<String, Object> mActivityParams = new ArrayMap<>();

    /**
     * The last theme id passed to setTheme. It starts at 0, so the first call with any non-zero id
     * runs applyThemeStyle.
     */
    private int mThemeId;

    public CommonBaseCompatActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callbacks receive mThemeId. This is 0 if setTheme was never called with another id before
     * onCreate.
     */
    private void afterApplyTheme(int themeId) {
        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onThemeApplyComplete(this, themeId);
        }
    }

    /**
     * Callback onApplyTheme runs before the subclass initTheme, so any setTheme inside initTheme
     * comes after the callbacks' work.
     */
    private void applyThemeInCommon() {
        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onApplyTheme(this);
        }
        initTheme();
    }

    private IActivityLifeCycle[] collectActivityLifecycleCallbacks() {
        return collectActivityLifecycleCallbacks(this);
    }

    /**
     * Copies the manager's list into an array, so each dispatch walks a snapshot; an empty list
     * gives a zero-length array. The method is static so that attachBaseContext can pass newBase
     * before this activity has a base context.
     */
    private static IActivityLifeCycle[] collectActivityLifecycleCallbacks(Context context) {

        ArrayList<IActivityLifeCycle> callbacks;

        callbacks = CommonActivityLifeCycleMananger.INSTANCE.getActivityLifecycleCallbacks(context);


        IActivityLifeCycle[] callbackArray = new IActivityLifeCycle[0];
        if (callbacks.size() > 0) {
            callbackArray = new IActivityLifeCycle[callbacks.size()];
            callbacks.toArray(callbackArray);
        }

        return callbackArray;
    }

    private void onApplyThemeStyle() {
        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onApplyThemeStyle(this);
        }
    }

    /**
     * 作用主要是帮助子类在setTheme后应用style
     */
    protected void applyThemeStyle() {
    }

    /**
     * Each IAttachBaseContextLifeCycle receives the context returned by the previous one, in list
     * order. For example, wrappers A then B hand super B(A(newBase)). Other callback types are
     * skipped here.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks(newBase);
        Context context = newBase;
        for (IActivityLifeCycle cycle : callbacks) {
            if (cycle instanceof IAttachBaseContextLifeCycle) {
                context = ((IAttachBaseContextLifeCycle) cycle).onAttachBaseContext(this, context);
            }
        }
        super.attachBaseContext(context);
    }

    @Override
    @NonNull
    public MenuInflater getMenuInflater() {
        MenuInflater menuInflater = null;
        if (mMenuInjector != null) {
            menuInflater = mMenuInjector.getMenuInflater(this);
        }

        if (menuInflater == null) {
            menuInflater = super.getMenuInflater();
        }

        return menuInflater;
    }

    /**
     * The cast is unchecked. A value of the wrong type shows up as a ClassCastException at the
     * caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getParam(String key, T defaultValue) {

        //noinspection SuspiciousMethodCalls
        return mActivityParams.containsKey(key) ? (T) mActivityParams.get(key) : defaultValue;
    }

    /**
     * 供子类在 onCreate 中初始化主题
     */
    protected void initTheme() {

    }

    /**
     * 提供dispatchKeyEvent方法的公开访问
     *
     * @param event 按钮事件
     * @return 执行结果
     */
    public boolean ndDispatchKeyEvent(KeyEvent event) {
        return dispatchKeyEvent(event);
    }

    /**
     * 嵌在父Activity中时不执行默认的返回行为
     */
    @Override
    public void onBackPressed() {
        // Embedded in a parent activity: the default back action is skipped, and the flag is set
        // for onKeyUp to read.
        if (getParent() != null) {
            isReplaceDefault = true;
        } else {
            isReplaceDefault = false;
            super.onBackPressed();
        }
    }

    /**
     * Theme steps and callbacks run before super.onCreate, so the theme is set before the support
     * library's own creation work.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyThemeInCommon();
        afterApplyTheme(mThemeId);
        onApplyThemeStyle();

        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onActivityCreated(this, savedInstanceState);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Callbacks are notified only after super.onDestroy returns.
        super.onDestroy();

        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onActivityDestroyed(this);
        }
    }

    /**
     * 返回事件被父Activity接管时, 返回键抬起不报告为已处理
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super.onKeyUp must run first. For a tracked back key, it is what calls onBackPressed and
        // so sets isReplaceDefault. The flag is then read and reset on every back key-up, so it
        // affects only one key-up. Other keys pass straight through.
        boolean result;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            result = super.onKeyUp(keyCode, event);
            if (isReplaceDefault) {
                result = false;
                isReplaceDefault = false;
            } else {
                isReplaceDefault = false;
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();

        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onActivityPaused(this);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onActivityPostCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        IActivityLifeCycle[] callbacks = collectActivityLifecycleCallbacks();
        for (IActivityLifeCycle cycle : callbacks) {
            cycle.onActivityStopped(this);
        }
    }

    /**
     * Overwrites any earlier value for the same key.
     */
    public void putParams(String key, Object value) {
        mActivityParams.put(key, value);
    }

    /**
     * 替换菜单注入器
     *
     * @param menuInjector 菜单注入器
     */
    public void replaceMenuInjector(IMenuInjector menuInjector) {
        this.mMenuInjector = menuInjector;

    }

    /**
     * super.setTheme runs on every call, but applyThemeStyle runs only when the id changes.
     * Calling again with the same id does not reapply styles.
     */
    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);

        if (mThemeId != resid) {
            mThemeId = resid;
            applyThemeStyle();
        }
    }
}
