package com.soldedor.android.classical.datastore;

/**
 * Told when an import of the offline index files into the store ends.
 */
public interface IStoreLoadBack {
    void onLoadSuccess();

    void onError(String message);
}
