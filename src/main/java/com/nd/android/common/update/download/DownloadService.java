/*
 * Started Android service that turns download events into a notification, bookkeeping and app
 * callbacks. On start it reads the version info and background flag from the intent, registers
 * itself as a download observer under TAG, and sends a local broadcast carrying the version info;
 * nothing in this class downloads, so it learns of progress only through the observer callbacks.
 * Progress updates the notification; status events also mark url and file pairs in
 * DownloadEntityMgr and report results to the listener read once in onCreate. onDestroy cancels
 * the notification and unregisters under the same TAG.
 */
package com.nd.android.common.update.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.Map;

public final class DownloadService extends Service implements IDownProgressObserver {

    private static final String TAG = DownloadService.class.getSimpleName();

    private DownloadNotification mDownloadNotificationMgr;

    public static final String IS_BACKGROUND_DOWNLOAD = ".IS_BACKGROUND_DOWNLOAD";

    private boolean mIsBgDownload;

    private IVersionInfo mVersionInfo;

    private IAppUpdateListener mAppUpdateListener;

    @Override
    public IBinder onBind(Intent i) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate" + " ,  addObserver(this) ");
        mDownloadNotificationMgr = new DownloadNotification(this);
        // Read once here; this instance does not see a listener set on AppUpdate later.
        mAppUpdateListener = AppUpdate.instance().getAppUpdateListener();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent skips reading extras, so both fields keep the values from any earlier
        // start on this instance.
        if (intent != null) {
            mVersionInfo = (IVersionInfo) intent.getSerializableExtra(".EXTRA_VERSION_INFO");
            mIsBgDownload = intent.getBooleanExtra(IS_BACKGROUND_DOWNLOAD, false);
            // Without version info the service returns before registering as observer or
            // broadcasting, so no events reach it.
            if (mVersionInfo == null) {
                Logger.w(TAG, "VersionInfo is empty");
                return super.onStartCommand(intent, flags, startId);
            }
        }
        Logger.d(TAG, "onStartCommand: DownloadService 被start了 , mIsBgDownload -- " + mIsBgDownload);
        DownloadObsManager.getInstance().addObserver(TAG, this);

        // The "defaultUpdate" click event and the version info go to whatever receiver handles
        // this local action.
        Intent downloadIntent = new Intent("com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE");
        downloadIntent.putExtra("ui_click_event", "defaultUpdate");
        downloadIntent.putExtra(".EXTRA_VERSION_INFO", mVersionInfo);
        LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(downloadIntent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        if (mDownloadNotificationMgr != null) {
            mDownloadNotificationMgr.cancelNotification();
            mDownloadNotificationMgr = null;
        }

        DownloadObsManager.getInstance().removeObserver(TAG);

        super.onDestroy();
    }

    @Override
    public void updateProgress(int progress) {
        if (mDownloadNotificationMgr != null) {
            mDownloadNotificationMgr.setProgress(progress);
        }
    }

    @Override
    public void updateDownloadStatus(ChainState.DownStatus updateState, Map<String, Object> extras) {

        // Ignores events that arrive before a valid start or after onDestroy has dropped the
        // notification manager.
        if (updateState == null || mVersionInfo == null || mDownloadNotificationMgr == null) {
            return;
        }

        String remoteurl = null;
        String localFilePath = null;
        if (extras != null) {
            Object object = extras.get("remoteUrl");
            if (object instanceof String) {
                remoteurl = (String) object;
                // The reported url decides which local file is meant: equal to the patch url
                // selects the patch file, anything else the full package file. If "remoteUrl" is
                // missing or not a String, url and path stay null and the entity key becomes
                // "nullnull".
                boolean bpatch = TextUtils.equals(remoteurl, mVersionInfo.getPatchDownloadUrl());
                localFilePath = ToolsUtil.getLocalFilePath(this, mVersionInfo, bpatch);
            }
        }

        switch (updateState) {
            case DOWNLOAD_BEGIN:
                Logger.d(TAG, "updateDownloadStatus: 收到下载开始消息 ");
                // 显示notification
                mDownloadNotificationMgr.createNotification(ToolsUtil.getFilenameFromURL(remoteurl));
                DownloadEntityMgr.instance().addDownloadEntity(remoteurl, localFilePath);
                break;
            case DOWNLOAD_PAUSE:
                Logger.d(TAG, "updateDownloadStatus: 收到下载暂停消息");
                mDownloadNotificationMgr.cancelNotification();
                DownloadEntityMgr.instance().removeDownloadEntity(remoteurl, localFilePath);

                // 回调给主应用
                setUpdateListenerMSG("DOWNLOAD_PAUSE", "DOWNLOAD_PAUSE");
                break;
            case DOWNLOAD_FAILED:
                Logger.d(TAG, "updateDownloadStatus: 收到下载失败消息");
                mDownloadNotificationMgr.cancelNotification();
                // 回调给主应用
                boolean isNetOk = ToolsUtil.isNetworkConnected(this);
                // The listener is told of a failure only when the network is down; with the
                // network up, a failed download produces no failure callback here.
                if (!isNetOk) {
                    setUpdateListenerMSG("NETWORK_NOT_CONNECTED", "NETWORK_NOT_CONNECTED");
                }

                DownloadEntityMgr.instance().removeDownloadEntity(remoteurl, localFilePath);

                break;
            case DOWNLOAD_FINISH:
                Logger.d(TAG, "updateDownloadStatus: 收到下载成功消息");
                mDownloadNotificationMgr.cancelNotification();

                // Only a finished full-package download counts as success; a finished patch
                // download waits for PATCH_SUCCESS after merging.
                if (TextUtils.equals(remoteurl, mVersionInfo.getDownloadUrl())) {
                    handleDownloadSuccess();
                }
                DownloadEntityMgr.instance().removeDownloadEntity(remoteurl, localFilePath);

                break;

            // Patch results leave the notification and the download entries untouched and only
            // call the listener.
            case PATCH_FAIL:
                Logger.d(TAG, "合并增量包失败");
                setUpdateListenerMSG("FILE_ERROR", "FILE_ERROR");
                break;

            case PATCH_SUCCESS:
                Logger.d(TAG, "合并增量包成功");
                handleDownloadSuccess();
                break;

            default:
                break;
        }
    }

    private void handleDownloadSuccess() {
        // Background downloads store a flag so a dialog can be shown next time and report the
        // fixed tag "back_down_tag" instead of a file path.
        if (mIsBgDownload) {

            if (mVersionInfo == null) {
                setUpdateListenerMSG("NO_DOWNLOAD_URL", "NO_DOWNLOAD_URL");
                return;
            }
            SharedPreferencesUtil pref = new SharedPreferencesUtil(this);
            pref.putBoolean("show_dialog_next_time", true);
            if (mAppUpdateListener == null) {
                Logger.w(TAG, "mAppUpdateListener is null");
                return;
            }
            mAppUpdateListener.onAppUpdateSuccess("back_down_tag");

        } else {
            if (mAppUpdateListener == null) {
                Logger.w(TAG, "mAppUpdateListener is null");
                return;
            }
            // Reports the full package's local path (patch flag false), also when success came
            // from a merged patch.
            String localFilePath = ToolsUtil.getLocalFilePath(this, mVersionInfo, false);
            mAppUpdateListener.onAppUpdateSuccess(localFilePath);
        }
    }

    /**
     * Each call here passes the same string as code and message, and every case, including a
     * pause, goes to onAppUpdateFailed.
     */
    private void setUpdateListenerMSG(String code, String msg) {
        if (mAppUpdateListener == null) {
            Logger.w(TAG, "mAppUpdateListener is null");
            return;
        }
        mAppUpdateListener.onAppUpdateFailed(code, msg);
    }
}
