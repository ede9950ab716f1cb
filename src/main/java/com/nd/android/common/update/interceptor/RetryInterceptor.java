/*
 * Restarts the download of the full update package once a request has passed a set of checks. It
 * checks the chain, request, listener, version info, context and external storage, then stops if
 * the full package is already on disk or there is no download URL. After the listener check, each
 * refusal is reported through onAppUpdateFailed with a code and a message. On success it sends a
 * local force-update broadcast carrying a retryDownload event. It then registers an observer that,
 * once a finished file exists, tears down the downloader through stopInterceptor. It never calls
 * chain.execute, so the chain ends here.
 */
package com.nd.android.common.update.interceptor;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadManager;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.Map;

/**
 * RetryInterceptor
 * 重新下载安装包
 */
public class RetryInterceptor implements UpdateInterceptor {

    /**
     * Serves as the log tag and also as the key under which the download observer is added and
     * later removed.
     */
    private static final String TAG = RetryInterceptor.class.getSimpleName();

    public RetryInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void intercept(final UpdateInterceptor.Chain chain) {
        Logger.d(TAG, "intercept: this is RetryInterceptor");
        if (chain == null) {
            Logger.e(TAG, "chain is null");
            return;
        }

        final UpdateRequest request = chain.request();

        if (request == null) {
            Logger.e(TAG, "request is empty");
            return;
        }

        // Without a listener there is nowhere to report failure, so this only logs and returns;
        // every later refusal goes to the listener.
        IAppUpdateListener listener = request.getAppUpdateListener();
        if (listener == null) {
            Logger.e(TAG, "listener is null");
            return;
        }

        final IVersionInfo versionInfo = request.getVersionInfo();
        if (versionInfo == null) {
            Logger.e(TAG, "versionInfo is null");
            listener.onAppUpdateFailed("OTHER_ERROR",
                    "versionInfo is null");
            return;
        }

        final Context context = request.getContext();
        if (context == null) {
            Logger.e(TAG, "context is null");
            listener.onAppUpdateFailed("OTHER_ERROR",
                    "context is null");
            return;
        }

        final boolean isSdCanWrite = ToolsUtil.isSdCanWrite();
        if (!isSdCanWrite) {
            Logger.e(TAG, "isSdCanWrite is false");
            // A storage that cannot be written is reported as FILE_ERROR before any path is built
            // or any download is requested.
            listener.onAppUpdateFailed("FILE_ERROR",
                    "sdcard can not write");
            return;
        }

        // The false flag selects the full-package path rather than the patch path, the same path
        // the observer checks after the download finishes.
        final String localefilePath = ToolsUtil.getLocalFilePath(context, versionInfo, false);
        boolean isApkUpdateExist = ToolsUtil.isUpdateFileExist(localefilePath, versionInfo, false);
        if (isApkUpdateExist) {
            // An existing package means no retry is needed, so the downloader and all observers
            // are torn down before the failure is reported.
            stopInterceptor(context);
            Logger.i(TAG, "apk exist , interceptor end");
            listener.onAppUpdateFailed("FILE_ERROR",
                    "apk already exists");
            return;
        }

        String url = versionInfo.getDownloadUrl();
        if (TextUtils.isEmpty(url)) {
            Logger.i(TAG, "url is null");
            listener.onAppUpdateFailed("OTHER_ERROR",
                    "url is null");
            return;
        }

        Logger.d(TAG, "RetryIntercept: call download ");
        // The broadcast carries the version info under .EXTRA_VERSION_INFO and is delivered only
        // inside this app through LocalBroadcastManager.
        Intent intent = new Intent("com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE");
        intent.putExtra("ui_click_event", "retryDownload");
        intent.putExtra(".EXTRA_VERSION_INFO", versionInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // 注册一个observer，专用于监听下载完成，成功后就停止interceptor
        DownloadObsManager.getInstance().addObserver(TAG, new IDownProgressObserver() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // Progress values are ignored; only the finish status matters to this observer.
            @Override
            public void updateProgress(int value) {
            }

            @Override
            public void updateDownloadStatus(ChainState.DownStatus updateState, Map<String, Object> map) {
                // Any status other than DOWNLOAD_FINISH is ignored, and the observer stays
                // registered for the next one.
                if (updateState == ChainState.DownStatus.DOWNLOAD_FINISH) {
                    String finalFilePath = ToolsUtil.getLocalFilePath(context,
                            versionInfo, false);
                    // The observer removes itself on the first finish status even when the file
                    // then turns out to be missing, so it reacts to at most one finish.
                    Logger.i(TAG, "defaultObserver , download finish --> " + finalFilePath);
                    // 执行完成了，需要移除该观察者
                    DownloadObsManager.getInstance().removeObserver(TAG);

                    // 判断安装包下载后的文件是否存在
                    if (TextUtils.isEmpty(finalFilePath) ||
                            !(new File(finalFilePath).exists())) {
                        // When the file is missing it returns without stopInterceptor, which
                        // leaves the downloader and any other observers alive.
                        Logger.w(TAG, "下载的文件不存在 ， 暂时不关闭下载器");
                        return;
                    }

                    stopInterceptor(context);
                }
            }
        });
    }

    /*
     * 销毁下载器，移除监听器
     */
    private void stopInterceptor(Context context) {
        // Destroys the download manager, then drops every registered observer, not only the one
        // added under TAG.
        DownloadManager.instance().destroy(context);
        DownloadObsManager.getInstance().removeAll();
    }

}
