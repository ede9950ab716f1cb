/*
 * Ties a page (activity or fragment) to an IPageDelegate made by a statically installed factory.
 * The factory is read only in the constructor, so setPageDelegateFactory must run before any page
 * object is created. Otherwise the wrapper holds no delegate, and onStart and onStop do nothing.
 * Command posting does not touch the delegate and goes straight to CommandHandler.
 */
package com.nd.smartcan.frame.view;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frameimp.view.IPageDelegate;
import com.nd.smartcan.frameimp.view.IPageDelegateFactory;

import java.util.Map;

/**
 * 视图代理
 *
 */
public final class PageDelegate {

    private IPageDelegate mPageDelegate;

    private static String TAG = PageDelegate.class.getSimpleName();


    public static void setPageDelegateFactory(IPageDelegateFactory iPageDelegateFactory) {
        PageDelegate.sPageDelegateFactory = iPageDelegateFactory;
    }

    @Deprecated
    public static void setIPageDelegate(IPageDelegate pageDelegate) {
        // Ignores its argument and only logs a warning; delegates come solely from the factory.
        Logger.w(TAG, "not support setIPageDelegate(IPageDelegate pageDelegate) method");
        return;
    }


    /**
     * 视图代理工厂
     */
    private static IPageDelegateFactory sPageDelegateFactory;

    public PageDelegate(Object target) {
        // A missing factory, or a factory that returns null, leaves mPageDelegate null. The object
        // is still built, and onStart and onStop check for null.
        if (null == sPageDelegateFactory) {
            Logger.e(TAG, "sPageDelegateFactory is null");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            return;
        }

        mPageDelegate = sPageDelegateFactory.newIPageDelegate();
        if (null == mPageDelegate) {
            Logger.e(TAG, "sPageDelegateFactory.newIPageDelegate() is null");
            return;
        }

        mPageDelegate.setTarget(target);

    }

    /**
     * 当activity or fragment 被启动时调用
     */
    public void onStart() {
        if (null != mPageDelegate) {
            mPageDelegate.onStart();
        }
    }

    public void onStop() {
        if (null != mPageDelegate) {
            mPageDelegate.onStop();
        }
    }

    /**
     * 组件通信方法
     * @param command
     * @param callback
     * @param <T>
     */
    public <T> void postCommand(Command<T> command, CommandCallback<T> callback) {
        // Static dispatch, so it behaves the same whether or not a delegate was created.
        CommandHandler.postCommand(command, callback);
    }

    /**
     * 组件数据获取通信方法
     *
     * @param command
     * @param listener
     * @param params
     * @param forceUpdate
     * @param <T>
     */
    public <T> void postCommand(RetrieveDataCommand<T> command, T listener, Map<String, Object> params, boolean forceUpdate) {
        CommandHandler.postCommand(command, listener, params, forceUpdate);
    }
}
