/*
 * Runs the create sequence for subclasses. The final onCreate calls super, starts the
 * PageDelegate, then calls onBaseCreate and afterCreate in that order. The delegate is started
 * again on restart and stopped on stop.
 */
package com.nd.sdp.star.starmodule.ui;

import android.os.Bundle;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.view.PageDelegate;

/**
 * smartcan-android平台重写
 */
public abstract class StarCompatActivity extends CommonBaseCompatActivity {

    private PageDelegate mPageDelegate = new PageDelegate(this);

    public StarCompatActivity() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageDelegate.onStart();
        onBaseCreate(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mPageDelegate.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

    /**
     * 统一onCreate调用处理
     * @param savedInstanceState
     */
    protected abstract void onBaseCreate(Bundle savedInstanceState);

    protected abstract void afterCreate(Bundle savedInstanceState);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // The cast is unchecked here; a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T) findViewById(resId);
    }
}
