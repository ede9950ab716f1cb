/*
 * Loads several contacts at once from an array of keys, failing with ContactProviderException.
 */
package com.nd.im.contactscache;

import android.support.annotation.NonNull;

import com.nd.im.contactscache.exception.ContactProviderException;

import java.util.List;

public interface IContactsProvider<T> {

    @NonNull
    List<T> getContacts(String[] key) throws ContactProviderException;
}
