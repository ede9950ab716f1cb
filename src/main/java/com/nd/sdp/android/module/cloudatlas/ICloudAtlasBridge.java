/*
 * Declares the set of analytics operations that CloudAtlasFacade implements by forwarding them to
 * CloudAtlas. It covers setup, activity and page tracking, profile sign-in, custom events, error
 * reporting, logging and environment switching.
 */
package com.nd.sdp.android.module.cloudatlas;

import android.app.Activity;
import android.content.Context;

import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.cloudatlas.ENV_TYPE;
import com.nd.cloudatlas.log.ILogInterface;

import java.util.Map;

public interface ICloudAtlasBridge {
    public void init(Context context, String appkey, int flushBulkSize, int flushInterval, boolean isDebugMode);

    public boolean registerLifecycleHelper();

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    /**
     * In the shown implementation, this is the same as the two-argument form with provider
     * "cloud_atlas".
     */
    public void onProfileSignIn(String id);

    public void onProfileSignIn(String provider, String id);

    public void onProfileSignOff();

    public void onPageStart(String pageName);

    public void onPageEnd(String pageName);

    public void setIp(String ip);

    public void onEvent(String id);

    public void onEvent(String id, String label);

    public void onEvent(String id, Map<String, String> info);

    public void onEvent(String id, Map<String, String> info, int value);

    public void addExceptionHandler();

    public void reportError(String message);

    public void reportError(Throwable throwable);

    public void setErrorCallback(CloudAtlasErrorCallback callback);

    public void setLogEnabled(boolean enabled);

    public void setLogger(ILogInterface logger);

    /**
     * In the shown implementation, this only marks the next profile sign-in as a registration.
     */
    public void onRegister();

    public void openActivityDurationTrack(boolean enabled);

    /**
     * Selects the environment CloudAtlas works against.
     */
    public void switchEnv(ENV_TYPE env_type);
}
