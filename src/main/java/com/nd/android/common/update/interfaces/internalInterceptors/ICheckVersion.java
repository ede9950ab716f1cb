/*
 * Splits a version check into steps: reading the installed version code as an int, fetching the
 * remote version through a parser and callback, comparing the two into a
 * ChainState.CheckUpdateState, and sending an update event.
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

import android.content.Context;

import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IVersionEntity;
import com.nd.android.common.update.interfaces.IVersionInfo;

public interface ICheckVersion {
    public interface IRemoteCallBack{
        /**
         * Receives the parsed entity once the remote fetch finishes; the fetch method itself
         * returns nothing.
         */
        public void sendResult(final IVersionEntity versionInfo);
    }
    public int     getAppVersionCode(Context context);

    public void    getRemoteVersion(IParseVersionInfo parseVersionInfo, IRemoteCallBack callBack);

    /**
     * Compares the remote IVersionInfo, whose version code is a String, with the installed int
     * code.
     */
    public ChainState.CheckUpdateState checkVersionStatus(IVersionInfo versionInfo, int appVc);

    public void    sendUpdateEvent(Context context, boolean isUserTriggerd);
}
