package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.SearchMode;

import java.io.Serializable;

/**
 * 搜索条件
 */
public interface ISearchCondition extends Serializable {

    /**
     * 获取关键字
     */
    String getKeyword();

    /**
     * 获取搜索模式
     */
    SearchMode getSearchMode();

    /**
     * 获取结果偏移量
     */
    int getOffset();

    /**
     * 获取当前搜索关键字整个搜索框要显示的结果条数
     */
    int getCount();

    /**
     * 获取扩展参数
     */
    Bundle getExtraParams();
}
