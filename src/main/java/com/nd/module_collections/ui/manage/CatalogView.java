/*
 * Declares the catalog actions a presenter performs, which CatalogPresenter implements, and the
 * nested CatalogResultView that receives their results. The result view has one success callback
 * per action, a failure callback for add, edit and delete, and loading and message hooks.
 */
package com.nd.module_collections.ui.manage;

import android.support.annotation.StringRes;

import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.ui.view.BaseView;

import java.util.List;

public interface CatalogView extends BaseView {

    /**
     * CatalogPresenter passes the second argument to the server as its search keyword.
     */
    void loadCatalogs(String catalogId, String typeValue);

    void deleteCatalogs(List<String> deletedCatalogs);

    void addCatalog(Catalog catalog);

    void editCatalog(String catalogId, Catalog catalog);

    /**
     * CatalogPresenter calls this only on the main thread, through observeOn.
     */
    public interface CatalogResultView {

        void onCatalogsLoaded(List<Catalog> catalogs);

        void onCatalogsDeleted(List<String> deletions);

        void onCatalogAdded(Catalog catalog);

        void onCatalogEdited(Catalog catalog);

        void showLoading(boolean show);

        void showMessage(@StringRes int resId);

        void onDeleteFailed();

        void onEditFailed();

        void onAddFailed();
    }
}
