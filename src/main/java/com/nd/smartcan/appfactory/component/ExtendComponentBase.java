/*
 * Base for components that offer views and services instead of pages. The page methods inherited
 * from ComponentBase are final here and only log, and getPage returns null, so subclasses cannot
 * supply pages through them. Subclasses must implement getView and getRealView, both keyed by a
 * page URI. getViewByPage is optional and returns null unless it is overridden. onInit and
 * onDestroy only log and may be overridden.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.mvpextend.IBasePresenter;
import com.nd.smartcan.appfactory.mvpextend.IBaseView;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 扩展组件基类
 * 组件对外主要提供服务
 */
public abstract class ExtendComponentBase extends ComponentBase {

    private static final String TAG = "ExtendComponentBase";

    @Override
    public void onInit() {
        Logger.i(TAG, "onInit: ");
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy: ");
    }

    @Override
    public final void goPage(Context context, PageUri pageUri) {
        Logger.i(TAG, "goPage: ");
    }

    @Override
    public final PageWrapper getPage(Context context, PageUri pageUri) {
        Logger.i(TAG, "getPage: ");
        return null;
    }

    @Override
    public final void goPageForResult(PageUri pageUri, ICallBackListener callback) {
        Logger.i(TAG, "goPageForResult: ");
    }

    /**
     * Unlike the other page methods, this returns null without logging.
     */
    @Override
    public final IBasePresenter getPresenterByPage(String hostPageUrl, IBaseView view) {
        return null;
    }

    /**
     * 获取显示的View
     * @param pageUri 例如apf://com.sdp.xxx?path=/extendView；path代表了扩展view的路径
     */
    public abstract Object getView(String pageUri);

    /**
     * 获取实际的view
     * @param pageUri 例如apf://com.sdp.xxx?path=/extendView；path代表了扩展view的路径
     */
    public abstract String getRealView(String pageUri);

    /**
     * 该方法为可选
     * 获取扩展页面的view
     * @param extendPageUri 例如apf://com.sdp.xxx?path=/extendView；path代表了扩展view的路径
     */
    public IBaseView getViewByPage(String extendPageUri) {
        return null;
    }
}
