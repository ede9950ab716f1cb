/*
 * Lazily created, process-wide holder of SDK settings: the cache validity period and a global
 * template update time. The logger is injected at construction. instance() creates the object once
 * under a class lock.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import android.text.format.DateUtils;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;

import javax.inject.Inject;

/**
 * 实例
 */
public final class UIVSInstance {
    private static final String TAG = "UIVSInstance";
    private static volatile UIVSInstance sInstance = null;
    @Inject
    ILog mILog;
    /**
     * Held in milliseconds: it defaults to one day (86,400,000 ms), and the setter stores seconds
     * times 1000.
     */
    private long mCacheExpirationSecond = DateUtils.DAY_IN_MILLIS;
    /**
     * Templates updated before this time (ms) are fetched again; nothing moves it yet.
     */
    private long mTemplateUpdateTime = 0;

    private UIVSInstance() {
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static UIVSInstance instance() {
        // The volatile field plus the second check inside the lock build exactly one instance when
        // threads race, while the first check keeps later calls free of the lock.
        if (null == sInstance) {
            synchronized (UIVSInstance.class) {
                if (null == sInstance) {
                    sInstance = new UIVSInstance();
                }
            }
        }
        return sInstance;
    }

    /**
     * 合法的有效期
     * 取值区间(0-9223372036854775807)
     *
     * @return 有效时长(毫秒)
     */
    public long getCacheExpirationSecond() {
        return mCacheExpirationSecond;
    }

    /**
     * 模板全局更新时间
     *
     * @return 更新时间(毫秒)
     */
    public long getTemplateUpdateTime() {
        return mTemplateUpdateTime;
    }

    /**
     * 设置缓存有效期
     *
     * @param second 有效期(秒)
     */
    public void setCacheExpirationSecond(long second) {
        // Negative values and Long.MAX_VALUE are refused with a warning and the old value stays;
        // otherwise seconds become milliseconds, for example 60 gives 60000.
        if ((second < 0) || (second >= Long.MAX_VALUE)) {
            mILog.w(TAG, "illegal expiration second!!!");
        } else {
            mCacheExpirationSecond = second * 1000;
        }
    }
}
