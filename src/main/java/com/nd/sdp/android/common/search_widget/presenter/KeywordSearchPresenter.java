package com.nd.sdp.android.common.search_widget.presenter;

import com.nd.sdp.android.common.search_widget.fragment.MultiProviderFragmentFactory;

/**
 * 关键词搜索 Presenter
 */
public interface KeywordSearchPresenter extends SearchPresenter {

    /**
     * 监听用户输入的搜索关键字，输入变化时重新进行搜索。
     */
    @Override
    void observeKeywordInput();

    /**
     * 含关键词的搜索Fragment View
     */
    interface KeywordSearchView extends SearchView2 {

        /**
         * 获取关键词 Item 的配置
         *
         * @return Item 配置
         */
        MultiProviderFragmentFactory.SearchItemConfig getKeywordConfig();
    }
}
