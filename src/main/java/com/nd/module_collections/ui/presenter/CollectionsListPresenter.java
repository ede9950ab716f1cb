package com.nd.module_collections.ui.presenter;

/**
 * The favorites list's presenter contract: the listener told when the list is to be refreshed.
 */
public interface CollectionsListPresenter {

    interface OnRefreshListListener {
    }
}
