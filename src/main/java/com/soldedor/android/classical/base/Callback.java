package com.soldedor.android.classical.base;

/**
 * Receives the result of a background job.
 */
public interface Callback<T> {
    void onResult(T result);
}
