package com.soldedor.android.classical.base;

/**
 * A screen's presenter; the screen calls {@link #onDestroy()} when it goes away.
 */
public interface BasePresenter {
    void onDestroy();
}
