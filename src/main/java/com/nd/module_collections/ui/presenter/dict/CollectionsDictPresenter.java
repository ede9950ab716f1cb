package com.nd.module_collections.ui.presenter.dict;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.EditText;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.model.request.GetFavoritesOrder;

import java.util.List;

/**
 * The favorites of one catalog (or source) as the dictionary lists them: paged loading, search,
 * delete and open.
 */
public interface CollectionsDictPresenter {

    void getFavoriteList(GetFavoritesOrder order);

    void loadMoreFavoriteList();

    void delete(Favorite favorite);

    /** Takes the favorites out of the catalog. */
    void delete(String catalogId, List<Favorite> favorites);

    void goPage(Context context, Favorite favorite);

    /** The position of the first favorite whose score (index letter) is the given one, or -1. */
    int getIndexPosition(String index);

    void bindSearch(EditText editText);

    void disableSearchModeRestoreData();

    void freeSearchSubscriber();

    void onDestroy();

    interface View {
        void loading(boolean show);

        void loadMore(boolean show);

        void setFavorites(List<Favorite> favorites);

        void setSearchFavorites(List<Favorite> favorites);

        void handleToolbarState(boolean enabled);

        /** A failed first page. */
        void errorToast(Throwable e);

        /** A failed further page. */
        void showErrorToast(Throwable e);

        void pending(@StringRes int message);

        void cleanPending();

        void toast(@StringRes int message);

        void deleteFavorite(List<Favorite> favorites);

        void onDeleteSuccess(List<Favorite> favorites);
    }
}
