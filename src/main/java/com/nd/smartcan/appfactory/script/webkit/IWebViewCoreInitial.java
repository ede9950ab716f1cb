package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;

/**
 * 初始化web内核底层
 */
public interface IWebViewCoreInitial {

    /**
     * initialWebViewCore(初始化web内核)
     *
     * @param tContext     : 上下文
     * @param runInThread  : 是否在独立线程运行
     */
    void initialWebViewCore(final Context tContext, boolean runInThread);
}
