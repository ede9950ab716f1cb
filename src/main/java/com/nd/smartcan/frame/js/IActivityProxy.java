/*
 * Abstracts the hosting activity so callers can finish it, reach its Context, start activities for
 * a result, set the ActivityResultCallback, turn on hardware acceleration, and register or remove
 * menu entries using the same signatures as IMenuRegisterListener.
 */
package com.nd.smartcan.frame.js;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface IActivityProxy {

    void finish();

    Context getContext();

    void startActivityForResult(final Intent intent, final int requestCode);

    void openHardwareAccelerate();

    void setActivityResultCallback(ActivityResultCallback activityResultCallback);

    boolean registerMenu(final Map<String, String> params);

    boolean unRegisterMenu(final String methodName);

}
