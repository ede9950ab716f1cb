/*
 * Carries an asynchronous outcome: a typed value on success, or a Throwable on failure.
 */
package com.soldedor.android.classical.dao;

public interface CommandCallback<T> {
    void onSuccess(T t);
    void onFail(Throwable t);
}
