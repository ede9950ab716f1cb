/*
 * Declares the lookups ContactCacheManager provides: fetching the memory cache for a contact type
 * and turning keys into display names or contacts as Rx streams.
 */
package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import java.util.List;

import rx.Observable;

public interface IContactCache {
    <T> IContactMemoryCache<T> getCache(ContactCacheType type);

    /**
     * In ContactCacheManager the ExceptKey forms keep only names flagged true, dropping those made
     * by NameValue.fromKey.
     */
    Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String key);

    Observable<NameValue> getDisplayNameValue(ContactCacheType type, String key);

    Observable<CharSequence> getDisplayName(ContactCacheType type, String key);

    Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, String key);

    Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] key);

    Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] key);

    <T> Observable<List<CacheValue<T>>> getContacts(ContactCacheType type, String[] keys);
}
