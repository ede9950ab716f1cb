/*
 * Contract between a reader screen and its presenter. The presenter fetches page lists, letter
 * lists, catalogs and bookmarks, and adds, deletes or favorites bookmarks. The View receives each
 * result through a matching callback and supplies the command transfer and a Context for
 * implementations.
 */
package com.soldedor.android.classical.reader.presenter;

import android.content.Context;

import com.soldedor.android.classical.CommandTransfer;
import com.soldedor.android.classical.base.BasePresenter;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.PagesLettersEntity;
import com.soldedor.android.classical.dao.http.entity.PagesListEntity;

/**
 * 利用 mvp 框架管理 操作以及动作
 */

public interface ReaderPresenter extends BasePresenter {

    /**
     * 获取指定字典列表
     *
     * @param directoryId 字典Id
     */
    void getPagesList(int directoryId, int page, String statusType);

    /**
     * 获取指定字典列表
     *
     * @param directoryId 字典Id
     */
    void getLetterList(int directoryId, int page, String statusType);

    /**
     * 获取目录列表
     */
    void getCatalogsList();

    /**
     * 获取收藏列表
     */
    void getBookmarkList();

    /**
     * 添加书签
     *
     * @param pageCode 收藏资源ID
     */
    void addBookmark(int pageCode);

    /**
     * 删除收藏
     */
    void deleteBookmark(int bookmarkId);

    /**
     * 收藏条目
     */
    void favoriteBookmark(int bookmarkId);

    //view层需要实现的接口

    /**
     * 接口再次封装需要实现的方法，用于处理网络请求返回的数据
     */
    interface View {
        /**
         * Transfer object that an implementation can hand to its data services.
         */
        CommandTransfer getCommandTransfer();

        /**
         * Gives implementations a Context.
         */
        Context getContenxt();

        /**
         * 根据页面获得信息回调
         */
        void setPageData(PagesListEntity pagesEntity);

        /**
         * 根据页面获得信息回调
         */
        void setPageData(PagesLettersEntity pagesEntity);

        /**
         * 获得目录回调
         */
        void setCatalogsData(CatalogListEntity catalogListEntity);

        /**
         * 获得书签列表回调
         */
        void setBookmarksData(BookmarkListEntity bookmarkListEntity);

        /**
         * 添加书签回调
         */
        void addBookmarkData(BookmarkEntity bookmarkEntity);

        /**
         * 删除书签回调
         */
        void delBookmarkData();

        /**
         * 收藏书签回调
         */
        void favoriteBookmarkData(FavoriteBookmarkEntity favoriteBookmarkEntity);

        /**
         * Reports a failed request with a message string instead of an entity.
         */
        void gotPageFailure(String s);

        /**
         * Shows the loading indicator when true and hides it when false.
         */
        void showLoadingView(boolean show);


    }
}
