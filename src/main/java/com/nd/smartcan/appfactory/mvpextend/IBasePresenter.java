package com.nd.smartcan.appfactory.mvpextend;

import javax.annotation.Nullable;

/**
 * Presenter side of the host/plugin MVP contract; ProxyHelper only hands it out wrapped in a proxy
 * after its version matches the view's.
 */
public interface IBasePresenter {

    /**
     * 关联ViewInterface
     *
     * @param view ViewInterface
     */
    void setView(@Nullable IBaseView view);

    /**
     * 销毁方法
     */
    void destroy();


    /**
     * 获取Version,关联Interface，判断是否是相同，可以避免宿主和插件的版本差异
     * @return Version
     */
    int getVersion();
}
