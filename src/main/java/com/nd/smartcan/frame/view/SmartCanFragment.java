/*
 * Base fragment that inflates a layout chosen by the subclass, keeps it as mRoot, and owns a
 * PageDelegate tied to the fragment's onStart and onStop. Subclasses supply getViewLayout and
 * afterCreate, which runs in onActivityCreated with the already inflated root. postCommand calls
 * are forwarded to the delegate.
 */
package com.nd.smartcan.frame.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RetrieveDataCommand;

import java.util.Map;

/**
 * 基础Fragment类
 *
 */
public abstract class SmartCanFragment extends Fragment {

    /**
     * 根布局
     */
    protected View mRoot;

    /**
     * 布局加载器
     */
    protected LayoutInflater mInflater;


    /**
     * fragment代理
     */
    private PageDelegate mPageDelegate = new PageDelegate(this);

    /**
     * As in the activity base, the delegate field is built when the fragment object is
     * constructed, so the page-delegate factory must be set first.
     */
    public SmartCanFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflating with a null parent ignores container, so the root's layout_ attributes get no
        // parameters from it and the view is not attached here. The fragment manager adds the
        // returned view.
        mRoot = mInflater.inflate(getViewLayout(), null);
        return mRoot;
    }

    /**
     * view layout id
     *
     * @return 此视图引用的资源id
     */
    protected abstract int getViewLayout();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mRoot is the view returned by onCreateView, which runs before this callback.
        afterCreate(mRoot, savedInstanceState);
    }


    /**
     * 生命周期
     *
     * @param root               根布局
     * @param savedInstanceState
     */
    protected abstract void afterCreate(View root, Bundle savedInstanceState);


    /**
     * 查找根布局下的组件
     *
     * @param id
     * @param <T>
     * @return
     */
    @SuppressWarnings(value = "unchecked")
    protected <T> T findById(int id) {
        // Returns null before onCreateView has set mRoot; otherwise it searches only within the
        // root layout.
        return mRoot == null ? null : (T) mRoot.findViewById(id);
    }

    /**
     * 命令调用通用方法
     *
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
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> params, boolean forceUpdate) {
        mPageDelegate.postCommand(command, listener, params, forceUpdate);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPageDelegate.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageDelegate.onStop();
    }
}
