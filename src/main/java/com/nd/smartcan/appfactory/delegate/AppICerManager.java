/*
 * Lazily creates one shared holder with double-checked locking on a volatile field and stores the
 * first certificate set through it. setICertificate is synchronized and ignores a call with an
 * empty caller name; once a certificate is stored, later calls only log and keep it.
 */
package com.nd.smartcan.appfactory.delegate;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Holds the app's certificate, which the signature check compares the installed package with.
 * The first caller sets it; later calls keep it.
 */
public final class AppICerManager {

    private static final String TAG = "AppICerManager";
    /**
     * Volatile, so a thread that sees the field as non-null also sees a fully constructed object.
     */
    private static volatile AppICerManager sManager;

    private IAppCertificate mCertificate;

    private AppICerManager() {
    }

    public static AppICerManager instance() {
        if (sManager == null) {
            synchronized (AppICerManager.class) {
                if (sManager == null) {
                    sManager = new AppICerManager();
                }
            }
        }
        return sManager;
    }

    public IAppCertificate getICertificate() {
        return mCertificate;
    }

    public synchronized void setICertificate(String who, IAppCertificate certificate) {
        if (TextUtils.isEmpty(who)) {
            return;
        }
        if (mCertificate != null) {
            Logger.i(TAG, who + ": a certificate is already set");
        } else {
            mCertificate = certificate;
        }
    }
}
