package com.nd.sdp.android.common.search_widget.provider.v3;

import android.content.Context;

/**
 * 搜索Provider的一些配置项
 */
public interface ISearchProviderConfig {
    /**
     * 获取分组默认显示的条目数
     */
    int getDefaultSectionItemCount();

    /**
     * 获取Section的footer资源值
     *
     * @return Section Footer
     */

    CharSequence getSectionFooterString(Context context);

    /**
     * 获取Section的header资源值
     *
     * @return Section header
     */
    CharSequence getSectionHeaderString(Context context);

}
