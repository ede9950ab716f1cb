package com.nd.paysdk;

/**
 * @brief 初始化回调
 *
 */
public interface CallBack {
    /**
     * @param result
     *            true: 初始化成功 false：初始化失败
     */
    void callback(boolean result);

}
