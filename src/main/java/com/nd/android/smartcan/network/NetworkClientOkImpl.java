/*
 * Delegates connection creation to an INetworkClientOkImpl obtained from a static factory, and
 * passes the SSL factory and verifier to the superclass. setmNetworkClientOkImplFactory must be
 * called before clients are constructed, because each constructor asks the factory only once. A
 * client made earlier keeps a null delegate, and its createConnection then logs an error and
 * returns null.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.networkimp.INetworkClientOkImpl;
import com.nd.android.smartcan.networkimp.INetworkClientOkImplFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class NetworkClientOkImpl extends NetworkClientImpl {

    private static INetworkClientOkImplFactory sNetworkClientOkImplFactory;
    private static String TAG = NetworkClientOkImpl.class.getSimpleName();

    public static void setmNetworkClientOkImplFactory(INetworkClientOkImplFactory iNetworkClientOkImplFactory) {
        sNetworkClientOkImplFactory = iNetworkClientOkImplFactory;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = null;
        // The delegate is fixed at construction, so setting the factory afterwards does not give
        // this instance one.
        if (mNetworkClientOkImpl == null) {
            Logger.e(TAG, "sNetworkClientOkImplFactory.newINetworkClientOkImpl() is null");
        } else {
            connection = mNetworkClientOkImpl.createConnection(url);
        }
        return connection;
    }

    /**
     * 没有使用 SSLSocketFactory时算为同一个通道
     */
    public NetworkClientOkImpl() {
        // This no-argument form is what NetworkClientManager uses as its default client for
        // requests without extra TLS settings.
        this(null, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NetworkClientOkImpl(SSLSocketFactory mSslSocketFactory, HostnameVerifier mHostnameVerifier) {
        super(mSslSocketFactory, mHostnameVerifier);
        if (sNetworkClientOkImplFactory != null) {
            mNetworkClientOkImpl = sNetworkClientOkImplFactory.newINetworkClientOkImpl();
        } else {
            Logger.e(TAG, "sNetworkClientOkImplFactory is null");
        }
    }

    private INetworkClientOkImpl mNetworkClientOkImpl;

    /**
     * Kept for callers but has no effect: the delegate is only ever taken from the factory, and
     * this method just logs a warning.
     */
    @Deprecated
    public static void setNetworkClientOkImpl(INetworkClientOkImpl networkClientOkImpl) {
        Logger.w(TAG, "not support setNetworkClientOkImpl(INetworkClientOkImpl networkClientOkImpl) method");
    }
}
