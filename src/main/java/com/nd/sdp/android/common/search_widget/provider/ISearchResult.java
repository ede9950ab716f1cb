package com.nd.sdp.android.common.search_widget.provider;

import java.util.List;

/**
 * 搜索结果集合
 * 用于分页读取
 * @param <T> 类型
 */
public interface ISearchResult<T> {

    /**
     * 查询结果
     *
     * @return 查询结果内容
     */
    List<T> getData();

    /**
     * 是否有更多数据
     *
     * @return 有更多数据时为true
     */
    boolean hasMoreData();
}
