package com.nd.sdp.android.common.search_widget.provider;

/**
 * 搜索Provider的一些配置项
 */
@Deprecated
public interface ISearchProviderConfig {

    /**
     * 获取分组默认显示的条目数
     */
    int getDefaultSectionItemCount();
}
