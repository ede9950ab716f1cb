package com.nd.uc.auth2;

import android.app.Activity;

/**
 * One kind of second authentication (Auth2Manager's types), such as the device check.
 */
public interface I2Authentication {

    void auth(Activity activity, String sessionId, String ticket, IAuthCallback callback);

    void updateAuth(Activity activity, String sessionId, String ticket, IUpdateAuthCallback callback);
}
