package com.nd.sdp.android.common.search_widget.provider;

/**
 * 数据源选择器接口
 */
public interface ISearchProviderSelector {

    /**
     * 数据源当前是否起效
     */
    boolean isActive();
}
