package com.nd.uc.auth2;

import android.app.Activity;

/**
 * The second authentications after a login (the UC server's auth2 service): each type has its
 * I2Authentication, given with the server's base url and the app's id in the configuration.
 */
public final class Auth2Manager {

    /** The device check: the user's devices are counted against the app's device limit. */
    public static final int TYPE_DEVICE = 2;

    private static final Auth2Manager INSTANCE = new Auth2Manager();

    private volatile Auth2Configuration mConfiguration = Auth2Configuration.createDefault();

    private Auth2Manager() {
    }

    public static Auth2Manager getInstance() {
        return INSTANCE;
    }

    public void init(Auth2Configuration configuration) {
        mConfiguration = configuration;
    }

    /** The auth2 service's base url, ending with a slash. */
    public String getBaseUrl() {
        return mConfiguration.mBaseUrl;
    }

    public String getAppId() {
        return mConfiguration.mAppId;
    }

    /**
     * Updates the authentication of the type for the signed-in user; a type that is not configured
     * has nothing to check and succeeds.
     */
    public void updateAuth(Activity activity, int auth2Type, String sessionId, String ticket,
                           IUpdateAuthCallback callback) {
        I2Authentication authentication = mConfiguration.authenticationMap.get(auth2Type);
        if (authentication == null) {
            callback.onSuccess();
        } else {
            authentication.updateAuth(activity, sessionId, ticket, callback);
        }
    }
}
