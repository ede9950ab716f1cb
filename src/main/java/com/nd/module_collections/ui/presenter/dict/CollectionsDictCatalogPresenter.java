/*
 * Declares the catalog page's requests and, in View, the page's callbacks. Each of add, edit and
 * delete has a success callback that carries the changed catalog or ids, and a fail callback.
 * Separate loading and toast callbacks cover progress and messages.
 */
package com.nd.module_collections.ui.presenter.dict;

import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Catalog;

import java.util.List;

/**
 * The catalogs of a source: list (with the new-favorites badge), add, rename and delete.
 */
public interface CollectionsDictCatalogPresenter {

    void getCatalogList(String catalogId, String source);

    void addCatalog(Catalog catalog);

    void editCatalog(String catalogId, Catalog catalog);

    void deleteCatalog(List<String> catalogIds);

    void onDestroy();

    interface View {
        void loading(boolean show);

        void gotCatalogList(List<Catalog> catalogs);

        void addCatalogSuccess(Catalog catalog);

        void addFail();

        void editCatalogSuccess(Catalog catalog);

        void editFail();

        void deleteCatalogSuccess(List<String> catalogIds);

        void deleteFail();

        void toast(@StringRes int message);
    }
}
