/*
 * Base activity that owns a PageDelegate for itself and splits creation into two subclass hooks.
 * onCreate is final and runs super, the delegate's onStart, onBaseCreate and afterCreate in that
 * order. postCommand calls are forwarded to the delegate.
 */
package com.nd.smartcan.frame.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * 活动基类
 *
 */
public abstract class SmartCanActivity extends FragmentActivity {

    /**
     * 视图代理对象
     */
    private PageDelegate mPageDelegate = new PageDelegate(this);

    /**
     * The field initializer creates the delegate when the activity object is constructed, before
     * onCreate, so the page-delegate factory must already be set.
     */
    public SmartCanActivity() {
        if (Boolean.FALSE) {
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

    /**
     * 基础生命周期
     *
     * @param savedInstanceState
     */
    protected abstract void onBaseCreate(Bundle savedInstanceState);

    /**
     * 扩展生命周期
     *
     * @param savedInstanceState
     */
    protected abstract void afterCreate(Bundle savedInstanceState);

    @Override
    protected void onRestart() {
        super.onRestart();
        // The delegate is started on create and on restart, not in Activity.onStart. A launch,
        // stop and restart therefore gives start, stop, start.
        mPageDelegate.onStart();
    }

    @SuppressWarnings(value = "unchecked")
    protected <T> T findView(int id) {
        // The cast is unchecked, so a wrong type fails with ClassCastException where the result is
        // assigned. A missing id gives null.
        return (T) findViewById(id);
    }

    /**
     * 命令调用通用方法
     * @param command
     * @param callback
     * @param <T>
     */
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        mPageDelegate.postCommand(command, callback);
    }

    /**
     * 数据获取命令调用相关
     *
     * @param command
     * @param listener
     * @param params
     * @param forceUpdate
     * @param <T>
     */
    public  <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> params, boolean forceUpdate) {
        mPageDelegate.postCommand(command, listener, params, forceUpdate);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }

}
