/*
 * Singleton factory that lazily creates one ShortUrlService on the first getShortUrlService() call
 * and returns it on later calls.
 */
package com.nd.social.commonsdk;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.commonsdk.service.IShortUrlService;
import com.nd.social.commonsdk.service.impl.ShortUrlService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 短域名工厂
 */
public enum ShortUrlServiceFactory {
    INSTANCE;
    /**
     * Serves only as the lock object; its boolean value is never read or set.
     */
    private final AtomicBoolean mShortUrlFlag = new AtomicBoolean();
    private IShortUrlService mIShortUrlService;

    ShortUrlServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 短域名服务
     * @return 短域名接口
     */
    public IShortUrlService getShortUrlService() {
        // The first check skips locking once the service exists. The second check, inside the
        // lock, stops a thread that waited on the lock from creating a second instance.
        if(mIShortUrlService == null) {
            synchronized (mShortUrlFlag) {
                if(mIShortUrlService == null) {
                    mIShortUrlService = new ShortUrlService();
                }
            }
        }
        return mIShortUrlService;
    }
}
