/*
 * Keeps users in memory, keyed by uid string, and fetches the ones it lacks from a single-user
 * provider or a batch provider. The cache holds up to 3000 users, and each entry lasts
 * 24*60*60*1000 ms = 86,400,000 ms, which is one day. Single lookups answer from the cache at once
 * when they can; otherwise loadContact runs getContact on a shared pool and delivers the result on
 * the Android main thread. Batch get splits the uids into cache hits and misses and fetches all
 * misses in one provider call. The remove, clear and load paths all work on the same cache.
 */
package com.nd.im.contactscache.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactDisplayName;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.im.contactscache.IContactProvider;
import com.nd.im.contactscache.IContactsMemoryCache;
import com.nd.im.contactscache.IContactsProvider;
import com.nd.im.contactscache.NameValue;
import com.nd.im.contactscache.exception.ContactProviderException;
import com.nd.im.contactscache.utils.ExpiringLruCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 默认用户缓存实现
 */
public class UserCacheImpl implements IContactMemoryCache<IUser>, IContactsMemoryCache<IUser> {
    /**
     * Static, so every instance shares it: at most 20 single-user loads run at the same time, and
     * further ones wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(20);
    /**
     * 联系人缓存
     */
    protected final ExpiringLruCache<String, IUser> mContactCache = new ExpiringLruCache<>(3000, 24 * 60 * 60 * 1000);
    /**
     * Formats both cached users and freshly loaded users, so the two paths show the same names.
     */
    protected final IContactDisplayName<IUser> mContactDisplayName = new UserDisplayNameImpl();
    /**
     * Used only by getContact, on a cache miss; not final, so a subclass may put in another
     * provider.
     */
    protected IContactProvider<IUser> mContactProvider = new UserProviderImpl();
    /**
     * Used only by the batch get(String[]).
     */
    protected IContactsProvider<IUser> mContactsProvider = new UsersProviderImpl();

    @Override
    public Observable<NameValue> getKeepActionDisplayName(ContactCacheType type, String key) {
        return null;
    }

    /**
     * 取显示名字
     *
     * @param uid 用户id
     * @return 显示名字
     */
    @NonNull
    @Override
    public Observable<NameValue> getDisplayName(@NonNull final String uid) {
        // A null or empty uid gives an observable that completes without emitting anything.
        if (TextUtils.isEmpty(uid)) {
            return Observable.empty();
        }
        IUser contact = mContactCache.get(uid);
        if (contact != null) {
            // On a cache hit, the observable emits one finished name and nothing else.
            return Observable.just(NameValue.fromValue(mContactDisplayName.getDisplayName(contact)));
        } else {
            // On a miss, merge first emits the uid as a key placeholder, which is available at
            // once, and then emits the formatted name when the load finishes on the main thread.
            return Observable.merge(Observable.just(NameValue.fromKey(uid)), loadContact(uid)
                    .map(new Func1<CacheValue<IUser>, NameValue>() {
                        @Override
                        public NameValue call(CacheValue<IUser> cacheValue) {
                            // The second field of the CacheValue holds the loaded user.
                            return NameValue.fromValue(mContactDisplayName.getDisplayName(cacheValue.second));
                        }
                    })).onErrorResumeNext(new Func1<Throwable, Observable<? extends NameValue>>() {
                @Override
                public Observable<? extends NameValue> call(Throwable throwable) {
                    // Any load failure becomes one value built from the uid itself, so subscribers
                    // see no error.
                    return Observable.just(NameValue.fromValue(uid));
                }
            });
        }
    }

    /**
     * The observable is cold: each subscription runs getContact again on the shared executor and
     * emits one CacheValue marked as coming from IO.
     */
    private Observable<CacheValue<IUser>> loadContact(final String uid) {
        return Observable.create(new Observable.OnSubscribe<CacheValue<IUser>>() {
            @Override
            public void call(Subscriber<? super CacheValue<IUser>> subscriber) {
                // The priority is set on a reused pool thread, so it stays lowered for later tasks
                // on that thread as well.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                try {
                    IUser IUser = getContact(uid);
                    subscriber.onNext(CacheValue.fromIO(IUser));
                    subscriber.onCompleted();
                } catch (ContactProviderException e) {
                    subscriber.onError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(executor));
    }

    @NonNull
    @Override
    public Observable<CacheValue<IUser>> get(@NonNull final String uid) {
        // A null or empty uid gives an observable that completes without emitting anything.
        if (TextUtils.isEmpty(uid)) {
            return Observable.empty();
        }
        IUser contact = mContactCache.get(uid);
        if (contact != null) {
            // A cache hit is emitted synchronously, marked as coming from the cache.
            return Observable.just(CacheValue.fromCache(contact));
        } else {
            return loadContact(uid);
        }
    }

    @Nullable
    @Override
    public IUser getFromCache(@NonNull String uid) {
        // Reads the cache only and never loads; returns null when the uid is not cached.
        return mContactCache.get(uid);
    }

    @Override
    public void remove(String key) {
        mContactCache.remove(key);
    }

    @Override
    public void clear() {
        // Drops every cached user, so later lookups go back to the providers.
        mContactCache.evictAll();
    }

    /**
     * Runs on pool threads. It checks the cache again, then asks the provider and stores the
     * result under the uid that was asked for. If the provider throws, nothing is cached and the
     * error reaches onError in loadContact.
     */
    protected IUser getContact(String uid) throws ContactProviderException {
        IUser contact = mContactCache.get(uid);
        if (contact == null) {
            contact = mContactProvider.getContact(uid);
            mContactCache.put(uid, contact);
        }
        return contact;
    }

    @NonNull
    @Override
    public Observable<List<CacheValue<IUser>>> get(@NonNull final String[] uids) {
        // With no uids, the observable emits a single null instead of a list.
        if (uids == null || uids.length == 0) {
            return Observable.just(null);
        }
        return Observable.create(new Observable.OnSubscribe<List<CacheValue<IUser>>>() {
            @Override
            public void call(Subscriber<? super List<CacheValue<IUser>>> subscriber) {
                try {
                    List<CacheValue<IUser>> list = new ArrayList<>();
                    List<String> arrayList = new ArrayList<>();
                    // Each occurrence of a uid is checked on its own, so a missed uid that appears
                    // twice is requested twice.
                    for (String uid : uids) {
                        IUser contact = mContactCache.get(uid);
                        if (contact != null) {
                            list.add(CacheValue.fromCache(contact));
                        } else {
                            arrayList.add(uid);
                        }
                    }
                    // Example: for {"1","2","3"} with only "2" cached, the list starts with "2"
                    // and the provider is asked for {"1","3"}. The result has the hits first, then
                    // the loaded users in the provider's order.
                    if (arrayList.size() > 0) {
                        List<IUser> contacts = mContactsProvider
                                .getContacts(arrayList.toArray(new String[arrayList.size()]));
                        if (contacts != null) {
                            for (IUser IUser : contacts) {
                                // Each loaded user is cached under String.valueOf(getUid()), so an
                                // input uid "007" ends up stored as "7".
                                mContactCache.put(String.valueOf(IUser.getUid()), IUser);
                                list.add(CacheValue.fromIO(IUser));
                            }
                        }
                    }
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Any exception ends the stream with onError, and no partial list is emitted.
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
