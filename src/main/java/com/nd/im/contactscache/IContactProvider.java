/*
 * Loads a single contact by key, annotated non-null and failing with ContactProviderException.
 */
package com.nd.im.contactscache;

import android.support.annotation.NonNull;

import com.nd.im.contactscache.exception.ContactProviderException;

public interface IContactProvider<T> {

    @NonNull
    T getContact(String key) throws ContactProviderException;
}
