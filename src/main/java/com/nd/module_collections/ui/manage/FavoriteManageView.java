/*
 * Declares what a favorite-management screen's presenter offers: progress display, folder
 * contents, refresh, ordering, search-input binding, selection, forwarding and lookup of a
 * position by id. The nested FavoriteManageCallback is what the screen implements to receive
 * loaded, added, moved and deleted favorites, together with errors and list-state changes.
 */
package com.nd.module_collections.ui.manage;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.EditText;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;
import com.nd.module_collections.ui.view.BaseView;

import java.util.List;

public interface FavoriteManageView extends BaseView {

    void showProgress();

    void hideProgress();

    void showFolderFavorites(String folderId, List<Favorite> favorites);

    void refreshList();
    void applyOrder(GetFavoritesOrder order);
    void bindSearchInput(EditText etInput);

    void selectFavorite(Favorite favorite);

    void forwardFavorite(Context context,Favorite favorite);
    int getPositionById(String id);
    interface FavoriteManageCallback {

        void onFavoritesLoaded(List<Favorite> favorites);

        void onFavoritesDeleted(List<Favorite> deletedItems);

        void onFavoritesAdded(List<Favorite> favorites);

        void onFavoritesMoved(List<Favorite> favorites);

        void onListEmpty();

        /**
         * Delete failures have their own callback below, so they can be reported apart from other
         * errors.
         */
        void onError(Throwable throwable);

        void onDeleteError(Throwable throwable);

        void showMessage(@StringRes int messageId);

        void showToast(@StringRes int resId);
        void setRefreshing(boolean value);
        void setLoadingMore(boolean b);
        void setEditMode(boolean editMode);
    }
}
