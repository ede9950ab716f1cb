package com.nd.sdp.android.common.search_widget.presenter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.android.common.search_widget.fragment.SearchResultFragment.SearchResultAdapter;
import com.nd.sdp.android.common.search_widget.section.SearchHeaderItem;
import com.nd.sdp.android.common.search_widget.section.SearchResultList;

/**
 * Keyword-driven search presenter. observeKeywordInput should be called after attachView, because
 * its callbacks use the view.
 */
public interface SearchPresenter extends MvpPresenter {

    /**
     * 监听用户输入的搜索关键字，输入变化时重新进行搜索。
     */
    void observeKeywordInput();

    /**
     * Search Fragment View 2
     */
    interface SearchView2 extends MvpView {
        /**
         * 显示用户输入的搜索词
         *
         * @param keyword 搜索关键字
         */
        void showKeyword(String keyword);

        /**
         * Add section with specified tag
         *
         * @param sectionTag tag of the section
         * @param item       section item to be added
         */
        void addSection(String sectionTag, SearchHeaderItem item);

        /**
         * 显示提示
         *
         * @param errorTip 提示文本
         */
        void showTip(int errorTip);

        /**
         * 显示搜索结果列表脚信息
         *
         * @param footer 提示文本
         */
        void showFooter(View footer);

        /**
         * 获取 Fragment 所处的 context
         *
         * @return context
         */
        Context getContext();

        /**
         * 获取结果列表  RecyclerView
         *
         * @return RecyclerView Adapter
         */
        SearchResultAdapter getAdapter();

        /**
         * 显示加载中信息
         */
        void showLoading();

        /**
         * 隐藏加载中信息
         */
        void hideLoading();

        /**
         * 重置清空已经显示的搜索结果
         */
        void clearResults();

        /**
         * 刷新列表
         */
        void refreshList();

        /**
         * 查找特定的搜索结果收集器
         *
         * @return 搜索结果收集器
         */
        SearchResultList getResultList();


        /**
         * 判断搜索栏是否初始化架构
         *
         * @return true  则已经初始化 false 则未初始化
         */
        boolean isSearchReady();

        /**
         * 清空搜索结果集
         */
        void clearSearchResults();

    }

}
