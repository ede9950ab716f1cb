/*
 * Groups helpers for looking up a user in the shared contact cache and for detecting calls made on
 * the Android main thread.
 */
package com.nd.android.im.remind.sdk.utils;

import android.os.Looper;
import android.util.Log;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.IContactMemoryCache;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

/**
 * UserCenter Tools
 *
 */
public class UserCenterUtils {

    public UserCenterUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Observable<IUser> getUserInfo(long pUid)
    {
        // The <IUser> type argument assumes the USER cache holds IUser values.
        IContactMemoryCache<IUser> cache = ContactCacheManager
                .getInstance()
                .<IUser>getCache(ContactCacheType.USER);

        // The cache is keyed by the user ID as a decimal string, so 42 is looked up as "42".
        // flatMap unwraps each CacheValue into its second field, emitting the user itself.
        return cache.get(""+pUid).flatMap(new Func1<CacheValue<IUser>, Observable<IUser>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<IUser> call(CacheValue<IUser> userCacheValue) {
                return Observable.just(userCacheValue.second);
            }
        });

    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void printStackTrace() {
        new Exception().printStackTrace();
    }

    /**
     * Reports rather than blocks: on the main thread it logs under the ALARM tag and prints the
     * current call stack, and on any other thread it does nothing.
     */
    public static void checkMainThread() {
        if (isMainThread()) {
            Log.d("ALARM", "checkMainThread : isMainThread");
            printStackTrace();
        }
    }
}
