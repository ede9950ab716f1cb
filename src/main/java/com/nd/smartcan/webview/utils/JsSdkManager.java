/*
 * Holds one process-wide JsSdkManager, created lazily by instance(), which stores a single
 * IJsSdkProvider. Callers set the provider and read it back, and getJsSdkProvider returns null
 * until one is set.
 */
package com.nd.smartcan.webview.utils;

import com.nd.smartcan.webview.outerInterface.IJsSdkProvider;

/**
 * JsSdk代理类，用以管理SDK提供的方法
 * 
 */
public final class JsSdkManager {
    private volatile static JsSdkManager mManager;

    public JsSdkManager() {

    }

    public static JsSdkManager instance() {
        // This uses double-checked locking, and the volatile field makes the fully built instance
        // visible to other threads.
        if (mManager == null) {
            synchronized (JsSdkManager.class) {
                if (mManager == null) {
                    mManager = new JsSdkManager();
                }
            }
        }
        return mManager;
    }

    private IJsSdkProvider mJsSdkProvider;

    public void setJsSdkProvider(IJsSdkProvider jsSdkHelper) {
        mJsSdkProvider = jsSdkHelper;
    }

    public IJsSdkProvider getJsSdkProvider() {
        return mJsSdkProvider;
    }
}
