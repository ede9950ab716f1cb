package com.soldedor.android.classical.base;

/**
 * A screen that loads its data and shows the loading and retry states.
 */
public interface LoadDataView {
    void showLoading();

    void hideLoading();

    void showRetry();

    void hideRetry();
}
