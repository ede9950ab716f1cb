/*
 * Opens a dialog Activity for a release.
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

import android.content.Context;

import com.nd.android.common.update.interfaces.IVersionInfo;

public interface IShowUI {
    /**
     * Takes the Activity class to start, the version it presents, and an isSlience flag that is
     * passed along unchanged here.
     */
    public abstract void startUIActivity(Context context,
                                         Class dlgActivity,
                                         IVersionInfo versionInfo,
                                         boolean isSlience);
}
