/*
 * Applies a patch for an IVersionInfo and reports the resulting path through IPatchCallBack. It
 * can also forward a download status with extra values and delete a file at a given path.
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

import android.content.Context;

import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IVersionInfo;

import java.util.Map;

public interface IPatch {

    public interface IPatchCallBack {
        void sendResult(final String path);
    }

    public void notifyObsStatus(ChainState.DownStatus status, Map<String, Object> other);

    public void deleteErrorFile(String newPath);

    public void patch(Context context, IVersionInfo versionInfo, IPatchCallBack cb);

}
