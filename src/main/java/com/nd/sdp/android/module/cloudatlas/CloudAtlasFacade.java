/*
 * Forwards each bridge call to the static CloudAtlas API, mostly one-to-one. init passes the app
 * key and debug flag first, then applies the flush bulk size and flush interval. The only state
 * kept here is mIsRegister: onRegister sets it, and the next onProfileSignIn consumes it.
 */
package com.nd.sdp.android.module.cloudatlas;

import android.app.Activity;
import android.content.Context;

import com.nd.cloudatlas.CloudAtlas;
import com.nd.cloudatlas.CloudAtlasErrorCallback;
import com.nd.cloudatlas.ENV_TYPE;
import com.nd.cloudatlas.log.ILogInterface;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public final class CloudAtlasFacade implements ICloudAtlasBridge {

    /**
     * Marks the next sign-in as a registration. It is set only by onRegister, passed with a single
     * sign-in, then cleared.
     */
    private boolean mIsRegister = false;

    public CloudAtlasFacade() {
        // Boolean.FALSE unboxes to false, so the print never runs; the only effect is that the
        // class refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context, String appkey, int flushBulkSize, int flushInterval, boolean isDebugMode) {
        CloudAtlas.initWithAppkey(context, appkey, isDebugMode);
        CloudAtlas.setFlushBulkSize(flushBulkSize);
        CloudAtlas.setFlushInterval(flushInterval);
    }

    @Override
    public boolean registerLifecycleHelper() {
        return CloudAtlas.registerLifecycleHelper();
    }

    @Override
    public void onResume(Activity activity) {
        CloudAtlas.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        CloudAtlas.onPause(activity);
    }

    @Override
    public void onProfileSignIn(String id) {
        // Uses "cloud_atlas" as the provider when the caller gives none.
        onProfileSignIn("cloud_atlas", id);
    }

    @Override
    public void onProfileSignIn(String provider, String id) {
        // The flag is read and then reset. For example, onRegister then onProfileSignIn sends
        // true, and a second sign-in afterwards sends false.
        CloudAtlas.onProfileSignIn(provider, id, mIsRegister);
        mIsRegister = false;
    }

    @Override
    public void onProfileSignOff() {
        CloudAtlas.onProfileSignOff();
    }

    @Override
    public void onPageStart(String pageName) {
        CloudAtlas.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        CloudAtlas.onPageEnd(pageName);
    }

    @Override
    public void setIp(String ip) {
        CloudAtlas.setIp(ip);
    }

    @Override
    public void onEvent(String id) {
        CloudAtlas.onEvent(id);
    }

    @Override
    public void onEvent(String id, String label) {
        CloudAtlas.onEvent(id, label);
    }

    @Override
    public void onEvent(String id, Map<String, String> info) {
        CloudAtlas.onEvent(id, info);
    }

    @Override
    public void onEvent(String id, Map<String, String> info, int value) {
        CloudAtlas.onEvent(id, info, value);
    }

    @Override
    public void addExceptionHandler() {
        CloudAtlas.addExceptionHandler();
    }

    @Override
    public void reportError(String message) {
        CloudAtlas.reportError(message);
    }

    @Override
    public void reportError(Throwable throwable) {
        CloudAtlas.reportError(throwable);
    }

    @Override
    public void setErrorCallback(CloudAtlasErrorCallback callback) {
        CloudAtlas.setErrorCallback(callback);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        CloudAtlas.setLogEnabled(enabled);
    }

    @Override
    public void setLogger(ILogInterface logger) {
        CloudAtlas.setLogger(logger);
    }

    @Override
    public void onRegister() {
        // Makes no SDK call itself; it only takes effect on the next onProfileSignIn.
        mIsRegister = true;
    }

    @Override
    public void openActivityDurationTrack(boolean enabled) {
        CloudAtlas.openActivityDurationTrack(enabled);
    }

    @Override
    public void switchEnv(ENV_TYPE env_type) {
        CloudAtlas.switchEnv(env_type);
    }
}
