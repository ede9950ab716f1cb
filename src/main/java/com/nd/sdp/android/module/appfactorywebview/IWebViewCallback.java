package com.nd.sdp.android.module.appfactorywebview;

/**
 * 页面处理回调接口.
 */
@Deprecated
public interface IWebViewCallback {

    /**
     * 网页加载完毕回调.
     * @param webViewEnforceCache 是否为强制缓存
     * @return 是否为强制缓存
     */
    boolean isFinishLoading(boolean webViewEnforceCache);

    /**
     * 接受网页加载进度百分比回调.
     * @param progress 加载百分比
     */
    void isDoLoading(int progress);

    /**
     * Called with every title change that BaseWebView passes on, including cached titles resent at
     * 100 percent progress.
     */
    void onReceivedTitle(String title);
}
