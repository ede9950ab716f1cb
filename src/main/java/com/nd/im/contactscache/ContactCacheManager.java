/*
 * Keeps one process-wide map from ContactCacheType to a memory cache, filled with the user cache
 * at construction and extended by registerContactCache, and answers name and contact lookups by
 * delegating to the mapped cache. Batch forms fan out one Rx stream per key and gather the results
 * into lists.
 */
package com.nd.im.contactscache;

import android.support.v4.util.Pair;

import com.nd.im.contactscache.impl.UserCacheImpl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ContactCacheManager implements IContactCache {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    protected static volatile ContactCacheManager _instance;
    /**
     * Only the USER entry is filled at construction; a lookup of any other type finds null until
     * it is registered.
     */
    protected final Map<ContactCacheType, IContactMemoryCache> mContactMemorys = new HashMap<>();

    /**
     * 获取单例
     */
    public static ContactCacheManager getInstance() {
        if (_instance == null) {
            synchronized (ContactCacheManager.class) {
                if (_instance == null) {
                    _instance = new ContactCacheManager();
                }
            }
        }

        return _instance;
    }

    protected ContactCacheManager() {
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void init() {
        mContactMemorys.put(ContactCacheType.USER,
                new UserCacheImpl());
    }

    public void registerContactCache(ContactCacheType type, IContactMemoryCache contactMemoryCache) {
        // First registration wins: a later call for the same type, including USER, leaves the
        // existing cache in place.
        if (!mContactMemorys.containsKey(type)) {
            mContactMemorys.put(type, contactMemoryCache);
        }
    }

    public void clear() {
        for (Map.Entry<ContactCacheType, IContactMemoryCache> entry : mContactMemorys.entrySet()) {
            IContactMemoryCache cache = entry.getValue();
            if (null != cache) {
                cache.clear();
            }
        }
    }

    @Override
    public <T> IContactMemoryCache<T> getCache(ContactCacheType type) {
        // Returns null for an unregistered type, so the display-name methods below, which call
        // getDisplayName on the result, throw NullPointerException for such a type.
        return mContactMemorys.get(type);
    }

    @Override
    public Observable<CharSequence> getDisplayNameExceptKey(ContactCacheType type, String key) {
        return getCache(type)
                .getDisplayName(key)
                .takeFirst(new Func1<NameValue, Boolean>() {
                    @Override
                    public Boolean call(NameValue nameValue) {
                        return nameValue.first;
                    }
                })
                .map(NameValue.toCharSequence());
    }

    @Override
    public Observable<NameValue> getDisplayNameValue(ContactCacheType type, String key) {
        return getCache(type).getDisplayName(key);
    }

    @Override
    public Observable<CharSequence> getDisplayName(ContactCacheType type, String key) {
        return getCache(type).getDisplayName(key)
                .map(NameValue.toCharSequence());
    }

    @Override
    public Observable<CharSequence> getDisplayNameKeepAction(ContactCacheType type, String key) {
        Observable<NameValue> nameFromOther = getCache(type).getDisplayName(key);
        Observable<NameValue> nameFromSelf = getCache(type).getKeepActionDisplayName(type, key);
        // concatWith subscribes to the keep-action stream only after the regular name stream
        // completes, so its names follow the regular ones.
        if (nameFromSelf != null) {
            return nameFromOther.concatWith(nameFromSelf).map(NameValue.toCharSequence());
        } else {
            return nameFromOther.map(NameValue.toCharSequence());
        }
    }

    @Override
    public Observable<List<Pair<String, CharSequence>>> getDisplayNamesExceptKey(ContactCacheType type, String[] key) {
        List<Observable<Pair<String, CharSequence>>> observableList = new ArrayList<>();
        for (final String s : key) {
            Observable<Pair<String, CharSequence>> observable = getDisplayNameExceptKey(type, s).
                    map(new Func1<CharSequence, Pair<String, CharSequence>>() {
                        @Override
                        public Pair<String, CharSequence> call(CharSequence tcharSequence) {
                            return new Pair<String, CharSequence>(s, tcharSequence);
                        }
                    });
            observableList.add(observable);
        }
        // mergeDelayError holds errors until every key finishes, and toList keeps arrival order,
        // not key order; keys whose stream ended empty are missing from the list.
        return Observable.mergeDelayError(observableList).toList();
    }

    @Override
    public Observable<List<Pair<String, NameValue>>> getDisplayNames(ContactCacheType type, String[] key) {
        List<Observable<Pair<String, NameValue>>> observableList = new ArrayList<>();
        for (final String s : key) {
            Observable<Pair<String, NameValue>> observable = getDisplayNameValue(type, s)
                    .map(new Func1<NameValue, Pair<String, NameValue>>() {
                        @Override
                        public Pair<String, NameValue> call(NameValue name) {
                            return new Pair<String, NameValue>(s, name);
                        }
                    });
            observableList.add(observable);
        }
        // combineLatest emits nothing until every key has emitted once, then a fresh list in key
        // order each time any key emits; an empty key array completes without a list.
        return Observable.combineLatest(observableList, new FuncN<List<Pair<String, NameValue>>>() {
            @Override
            public List<Pair<String, NameValue>> call(Object... args) {
                List<Pair<String, NameValue>> list = new ArrayList<>();
                for (Object o : args) {
                    list.add((Pair<String, NameValue>) o);
                }
                return list;
            }
        });

    }

    @Override
    public <T> Observable<List<CacheValue<T>>> getContacts(ContactCacheType type, String[] keys) {
        IContactMemoryCache<T> cache = mContactMemorys.get(type);
        if (cache == null) {
            // Emits a single null list, not an empty one, when the type has no cache; callers must
            // check for null.
            return Observable.just(null);
        }

        // Batch lookup needs the registered cache to also implement IContactsMemoryCache;
        // otherwise the result is the same single null.
        if (cache instanceof IContactsMemoryCache) {
            return ((IContactsMemoryCache<T>) cache).get(keys);
        }

        return Observable.just(null);
    }
}
