package com.nd.module_collections.ui.view;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.List;

/**
 * Searches favorites page by page; results arrive through SyncCallback.
 */
public interface SearchView2 extends BaseView {

    /**
     * 搜索收藏
     *
     * @param type          类型
     * @param keys          搜索关键字
     * @param offset        偏移量
     * @param pageSize      每页显示条数
     */
    void searchFavorites(String type, List<String> keys, List<String> tops, int offset, int pageSize);

    /**
     * 清空搜索结果
     */
    void clearSearch();

    interface SyncCallback {

        /**
         * Receives the device list from a sync; onSyncDone follows when it ends.
         */
        void onSyncResult(List<String> deviceList);

        void onSyncDone();

        void onSearchResult(List<Favorite> favorites);

        void onSearchEmpty();

        void onSearchError(Throwable throwable);

    }

}
