/*
 * Supplies the Activity and request code that goPageForResult callers pass.
 */
package com.nd.smartcan.appfactory.component;

import android.app.Activity;

public interface ICallBackListener {
    public Activity getActivityContext();

    public int getRequestCode();
}
