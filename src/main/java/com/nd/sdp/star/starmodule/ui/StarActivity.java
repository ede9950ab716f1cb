/*
 * Builds on StarCompatActivity: onBaseCreate locks portrait unless overridden, then hands off to
 * onBasicCreate. A lazily created StarHandler routes messages back to handleMessage and is cleared
 * in onDestroy. Soft-keyboard helpers hide or show input. Keyboard visibility is recorded at
 * onStop and the keyboard is reopened 500 ms after onRestart. Runnables can be queued to run once,
 * when the activity is next resumed.
 */
package com.nd.sdp.star.starmodule.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 活动基础继承<br/>
 * <li>1. 注入了默认的{@link Handler} {@link #getHandler()}</li>
 * <li>2. 注入了软键盘引导{@link #hideSoftInput()}{@link #showSoftInput()} </li>
 */
public abstract class StarActivity extends StarCompatActivity implements StarHandler.HandleListener, StarCallBackWeakFactory.WeakWrapper {

    /**
     * Null until getHandler is first called; onDestroy checks for that before clearing it.
     */
    private Handler mHandler;

    /**
     * Weak-wrapping of callbacks is handed to this factory.
     */
    private StarCallBackWeakFactory mCallBackFactory = new StarCallBackWeakFactory();

    public StarActivity() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public <T> StarCallBack<T> weakWrap(StarCallBack<T> base) {
        return mCallBackFactory.weakWrap(base);
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // The handler holds this activity only weakly and always passes index 0 to
            // handleMessage.
            mHandler = new StarHandler(this);
        }
        return mHandler;
    }

    /**
     * Does nothing by default; subclasses override it to react to messages sent through
     * getHandler.
     */
    @Override
    public void handleMessage(int index, Message msg) {

    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        // Subclasses return false to keep whatever orientation the activity already has.
        if (lockScreenOrientation(savedInstanceState)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        onBasicCreate(savedInstanceState);
    }

    protected boolean lockScreenOrientation(Bundle savedInstanceState) {
        return true;
    }

    protected void bindHideSoftInputOnRootClick() {
        // The first child of the content frame is the view set by setContentView; nothing is bound
        // if no content is set yet.
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            View rootView = viewGroup.getChildAt(0);
            // A root that already has a click listener is left untouched, so its own handling is
            // not replaced.
            if (!rootView.hasOnClickListeners()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) { // never true; only references Hack
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        hideSoftInput();
                    }
                });
            }
        }
    }

    /**
     * 收起软键盘
     */
    protected void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A focused view that is not attached has no window token, so the call is skipped.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 唤起软键盘
     */
    protected void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the focused view is an EditText.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }

    /**
     * 软键盘是否显示
     * @return true 显示
     */
    protected boolean isSoftInputVisible() {
        boolean visible = false; // 不显示
        View decorView = getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int displayHeight = rect.bottom - rect.top;
        int height = decorView.getHeight();
        // Visible-frame height over decor height below 0.8 counts as keyboard shown. Example:
        // 1000/1920 ≈ 0.52 gives true, 1800/1920 ≈ 0.94 gives false. A decor height of 0 gives
        // Infinity or NaN, so the result is false.
        if ((double) displayHeight / height < 0.8) {
            visible = true;
        }
        return visible;
    }

    private boolean mSoftInputOnStop = false;

    @Override
    protected void onStop() {
        super.onStop();
        // When finishing, the flag keeps its earlier value because the activity will not restart.
        if (!isFinishing()) {
            mSoftInputOnStop = isSoftInputVisible();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mSoftInputOnStop) {
            // The delay is posted on getHandler, so onDestroy removes it if the activity dies
            // first.
            getHandler().postDelayed(new Runnable() {
                {
                    if (Boolean.FALSE) { // never true; only references Hack
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    showSoftInput();
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, including the delayed
            // showSoftInput.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 在onResume之后执行的任务
     */

    private final Set<Runnable> runList = Collections.synchronizedSet(new LinkedHashSet<Runnable>());

    /**
     * The backing LinkedHashSet runs tasks in insertion order and keeps a runnable added twice
     * only once. If the activity is already resumed, the task runs right away.
     */
    public void addRunOnResume(Runnable runnable) {
        if (runnable != null) {
            runList.add(runnable);
        }
        runOnResume();
    }

    public void removeRunOnResume(Runnable runnable) {
        if (runnable != null) {
            runList.remove(runnable);
        }
    }

    /**
     * Iterating over a snapshot lets a task add or remove others while running. remove returning
     * false means another path already took or dropped that task, so it runs at most once.
     */
    private void runOnResume() {
        if (isResume) {
            Runnable[] all = runList.toArray(new Runnable[runList.size()]);
            for (Runnable r : all) {
                boolean check = runList.remove(r);
                if (check) {
                    r.run();
                }
            }
        }
    }

    /**
     * True from onResume until onPause; runOnResume does nothing while it is false.
     */
    private boolean isResume = false;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Queued tasks run after the superclass resume has finished.
        runOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * 统一onCreate调用处理
     * @param savedInstanceState
     */
    protected abstract void onBasicCreate(Bundle savedInstanceState);
}
