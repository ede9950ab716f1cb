/*
 * Hands out the user cache manager for whichever SDK UCManager.isAuthSdk() selects: the uc
 * implementation or the auth implementation. Each kind is created lazily at most once, using
 * double-checked locking on the class lock with volatile fields. Callers should go through
 * getInstance, because the flag is checked on every call. If the flag changes between calls, both
 * singletons can exist side by side.
 */
package com.nd.uc.ucsdkadapter.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.ucsdkadapter.UCManager;
import com.nd.uc.ucsdkadapter.UCUserCacheManagerInterface;
import com.nd.uc.ucsdkadapter.impl.uc.UCUserCacheManagerImpl;

public class UCUserCacheManager {

    private static final String TAG = UCUserCacheManager.class.getSimpleName();
    private static volatile UCUserCacheManagerInterface sInstanceUc = null;
    private static volatile UCUserCacheManagerInterface sInstanceAuth = null;

    public UCUserCacheManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The flag is read on each call, not cached, so the returned manager follows the current SDK
     * mode.
     */
    public static UCUserCacheManagerInterface getInstance() {
        if (UCManager.isAuthSdk()) {
            return getInstanceAuth();
        } else {
            return getInstanceUc();
        }
    }

    private static UCUserCacheManagerInterface getInstanceUc() {
        if (sInstanceUc == null) {
            synchronized (UCUserCacheManager.class) {
                // The second null check stops a thread that waited for the lock from building a
                // second instance.
                if (sInstanceUc == null) {
                    sInstanceUc = new UCUserCacheManagerImpl();
                }
            }
        }

        return sInstanceUc;
    }

    private static UCUserCacheManagerInterface getInstanceAuth() {
        if (sInstanceAuth == null) {
            synchronized (UCUserCacheManager.class) {
                if (sInstanceAuth == null) {
                    sInstanceAuth = new com.nd.uc.ucsdkadapter.impl.auth.UCUserCacheManagerImpl();
                }
            }
        }

        return sInstanceAuth;
    }
}
