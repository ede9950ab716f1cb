package com.nd.android.socialshare.sdk.bean;

import android.content.Context;
import android.content.pm.PackageManager;

import com.nd.android.socialshare.sdk.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The share board's configuration: its platforms in the order they were added, the sign-in
 * handler of each platform by request code, and the listeners of the shares.
 */
public class SocializeConfig extends CallbackConfig {

    private static final String SINA_PACKAGE = "com.sina.weibo";

    private static SocializeConfig sConfig;
    private static SHARE_MEDIA sSelectedPlatform;

    private final List<SnsPlatform> mPlatforms = new ArrayList<SnsPlatform>();
    private final Map<Integer, UMSsoHandler> mSsoHandlers = new HashMap<Integer, UMSsoHandler>();

    public static synchronized SocializeConfig getSocializeConfig() {
        if (sConfig == null) {
            sConfig = new SocializeConfig();
        }
        return sConfig;
    }

    public static void setSelectedPlatform(SHARE_MEDIA platform) {
        sSelectedPlatform = platform;
    }

    public static SHARE_MEDIA getSelectedPlatform() {
        return sSelectedPlatform;
    }

    /** Sina signs in through its own app only when that app is installed. */
    public static boolean isSupportSinaSSO(Context context) {
        try {
            context.getPackageManager().getApplicationInfo(SINA_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public synchronized List<SnsPlatform> getPlatforms() {
        return new ArrayList<SnsPlatform>(mPlatforms);
    }

    public synchronized SnsPlatform getPlatform(String keyword) {
        for (SnsPlatform platform : mPlatforms) {
            if (platform.mKeyword != null && platform.mKeyword.equals(keyword)) {
                return platform;
            }
        }
        return null;
    }

    /** Adds the platform, or puts it in the place of the one with its keyword. */
    public synchronized void addCustomPlatform(SnsPlatform platform) {
        for (int i = 0; i < mPlatforms.size(); i++) {
            if (mPlatforms.get(i).mKeyword != null && mPlatforms.get(i).mKeyword.equals(platform.mKeyword)) {
                mPlatforms.set(i, platform);
                return;
            }
        }
        mPlatforms.add(platform);
    }

    public synchronized void removePlatform(String keyword) {
        Iterator<SnsPlatform> it = mPlatforms.iterator();
        while (it.hasNext()) {
            String k = it.next().mKeyword;
            if (k != null && k.equals(keyword)) {
                it.remove();
            }
        }
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        mSsoHandlers.put(handler.getRequestCode(), handler);
    }

    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return mSsoHandlers.get(requestCode);
    }

    /** Drops every platform and handler; the listeners stay. */
    public synchronized void clear() {
        mPlatforms.clear();
        mSsoHandlers.clear();
    }
}
