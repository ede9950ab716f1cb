package com.nd.sdp.android.common.search_widget.presenter;

import com.nd.sdp.android.common.search_widget.fragment.SingleProviderFragmentFactory;

/**
 * 分组搜索的 Presenter
 */
public interface SectionedSearchPresenter extends SearchPresenter {

    /**
     * 设置需要搜索的项目范围
     *
     * @param from 需要搜索的项目起始位置
     * @param to   需要搜索的项目结束位置
     */
    void setSectionRange(int from, int to);



    /**
     * 分组的搜索视图
     */
    interface SectionedSearchView extends SearchView2 {

        /**
         * 设置分组可见性
         *
         * @param show 是否可见
         */
        void setSectionVisible(boolean show);

        /**
         * 滚动到特定的分组
         *
         * @param startSection 分组位置
         * @param resultIndex  结果索引
         */
        void scrollToSection(int startSection, int resultIndex);

        /**
         * 获取分组 Section 的配置内容
         *
         * @return 分组的配置
         */
        SingleProviderFragmentFactory.SearchFilterConfig getSectionConfig();

        /**
         * 显示搜索结果分组头部
         */
        void showSectionHeader();

        /**
         * 隐藏搜索结果分组头部
         */
        void hideSectionHeader();

    }
}
