/*
 * Per-type contact cache contract that ContactCacheManager maps each ContactCacheType to.
 */
package com.nd.im.contactscache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;

public interface IContactMemoryCache<T> {

    /**
     * 根据key，返回联系人在值
     */
    @NonNull
    Observable<CacheValue<T>> get(@NonNull String key);

    /**
     * 根据key，返回联系人的显示名称与标志位
     *
     * @param key 联系人的key
     * @return 显示名称
     */
    @NonNull
    Observable<NameValue> getDisplayName(@NonNull String key);

    /**
     * Reads memory only, without loading; may return null when nothing is held.
     */
    @Nullable
    T getFromCache(@NonNull String key);

    void clear();

    void remove(String key);

    /**
     * ContactCacheManager appends this after getDisplayName and skips it when it is null.
     */
    Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key);

}
