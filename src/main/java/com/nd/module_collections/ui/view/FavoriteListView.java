package com.nd.module_collections.ui.view;

import android.content.Context;
import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.HashMap;
import java.util.List;

/**
 * Loads pages of favorites and handles selection; results come back through ListCallback.
 */
public interface FavoriteListView extends BaseView {

    void showFavoriteMenu(Favorite favorite);

    /**
     * @param selects 选定项
     */
    void showSelection(HashMap<Integer, Favorite> selects);

    /**
     * 显示收藏
     * @param catalogId 目录ID
     * @param offset 偏移量
     * @param itemCount 每页显示条数
     */
    void showPage(String catalogId, int offset, int itemCount);

    /**
     * 显示收藏
     *
     * @param cats 目录ID列表
     * @param offset 偏移量
     * @param itemCount 每页显示条数
     */
    void showListPage(List<String> cats, int offset, int itemCount);

    void showMessage(String content);

    void forward(Context context, Favorite favorite);

    interface ListCallback {

        /**
         * 获得收藏
         *
         * @param favorites 收藏列表
         */
        void onFavoritesLoaded(List<Favorite> favorites);

        /**
         * Receives the current selection, keyed the same way as in showSelection.
         */
        void onListLoaded(HashMap<Integer, Favorite> selects);

        /**
         * 失败
         * @param throwable 异常
         */
        void onListError(Throwable throwable);

        /**
         * 收藏列表为空
         */
        void onListEmpty();

        /**
         * 显示对话消息框
         * @param messageId 资源ID
         */
        void showMessage(@StringRes int messageId);

        /**
         * 显示Toast
         * @param resId 资源ID
         */
        void showToast(@StringRes int resId);
    }

    /**
     * Events raised by list items.
     */
    interface ItemCallback {
        /**
         * 点击了收藏项
         *
         * @param favorite 收藏
         */
        void onFavoriteClick(Favorite favorite);

        void onSelectionCleared();
    }

}
