package com.nd.app.factory.dictionary.wenyanwen;

import android.app.Application;
import android.content.res.Configuration;

import com.nd.smartcan.appfactory.ComponentEntryMgr;
import com.nd.smartcan.appfactory.delegate.ClassDelegate;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;
import com.nd.smartcan.appfactory.demo.BuildConfig;

/**
 * The app: starts the app factory with the app's own certificate and the components of its
 * configuration, and hands it the application's events.
 */
public class DictionaryApplication extends Application {

    /** The app's certificate: the public key of the key the app is signed with. */
    static final IAppCertificate CERTIFICATE = new IAppCertificate() {
        @Override
        public String getSerialNumber() {
            return null;
        }

        @Override
        public String getPublicKey() {
            return BuildConfig.signPublicKey;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentEntryMgr.instance();
        ClassDelegate.onCreate(this, CERTIFICATE, ComponentEntryMgr.componentEntryMap);
    }

    @Override
    public void onTerminate() {
        ClassDelegate.onTerminate(this);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ClassDelegate.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ClassDelegate.onTrimMemory(level, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClassDelegate.onConfigurationChanged(newConfig);
    }
}
