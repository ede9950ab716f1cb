package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.view.View;

/**
 * 用于获取自定义混合view的接口
 *
 * @param <T> 搜索数据泛型
 */
public interface ISearchProviderCustomViewGetter<T> {

    /**
     * 获取自定义视图
     *
     * @param context       上下文资源
     * @param keyword       搜索关键词
     * @param searchHandler 动作处理器
     * @return 视图
     */
    View getCustomView(final Context context, final String keyword,
                       final ISearchWidgetHandler searchHandler);
}
