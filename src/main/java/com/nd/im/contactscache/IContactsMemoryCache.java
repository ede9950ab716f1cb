/*
 * Optional batch lookup; ContactCacheManager.getContacts uses it only when the registered cache
 * also implements it.
 */
package com.nd.im.contactscache;

import android.support.annotation.NonNull;

import java.util.List;

import rx.Observable;

public interface IContactsMemoryCache<T> {

    /**
     * 根据key，返回联系人在值
     */
    @NonNull
    Observable<List<CacheValue<T>>> get(@NonNull String[] keys);
}
