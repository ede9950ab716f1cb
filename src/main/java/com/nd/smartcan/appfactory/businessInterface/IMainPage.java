package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

import java.util.Map;

/**
 * <B>说明：</B>主页面激活和关闭的提供的接口
 *
 */
public interface IMainPage {
    /**
     * 当首页准备显示时
     * @param context
     * @param pageParameter
     */
    void pageReady(final Context context, final Map<String, Object> pageParameter);
}
