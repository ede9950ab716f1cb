/*
 * Reports update results to the user. A failure becomes a short toast whose text is chosen from
 * the error code. A finished APK download starts installation. Both callbacks only post messages
 * to a Handler tied to the main looper, so the toast or install runs on the UI thread whatever
 * thread calls them. The constructors store the application context, which both callbacks and the
 * handler share. A special path value marks a background download and only records a timestamp in
 * AppUpdate.
 */
package com.nd.android.common.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datatransfer.utils.EvnUtils;

public class DefaultAppUpdateListener implements IAppUpdateListener {
    private static final String TAG = "DefaultAppUpdateListener";
    private Context mContext;
    private MyHandler mHandler;

    private static final int MSG_FAIL_TOAST     = 1023;
    private static final int MSG_SUCCESS_INSTALLT = 1025;

    /**
     * Only the two-argument constructor sets this. When it is false, onAppUpdateFailed logs the
     * failure but shows nothing.
     */
    private boolean mbShowErrorToast = true;    // 是否显示更新过程错误信息

    /**
     * Bound to the looper passed in, the main looper here, so Toast and installApk run on the UI
     * thread even when the message was posted from another thread.
     */
    private class MyHandler extends Handler{

        MyHandler(Looper mainLooper) {
            super(mainLooper);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg == null){
                return;
            }

            switch (msg.what) {
                case MSG_FAIL_TOAST:
                    Toast.makeText(mContext, msg.obj+"", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_SUCCESS_INSTALLT:
                    // The casts assume obj is a String, which holds for messages posted by
                    // onAppUpdateSuccess. A path that is only whitespace, e.g. "  ", becomes empty
                    // after trim and is logged instead of installed.
                    if(msg.obj == null || TextUtils.isEmpty((CharSequence) msg.obj)
                            || TextUtils.isEmpty(((String) msg.obj).trim())) {
                        Logger.e(TAG, "msg.obj-- apkPath is null");
                        break;
                    }
                    Tools.installApk(msg.obj + "", mContext);
                    break;
                default:
                    break;
            }
        }
    }

    public DefaultAppUpdateListener(Context context) {
        if (context == null) {
            Logger.e(TAG, "context is null");
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
            // With a null context, both mContext and mHandler stay null. onAppUpdateFailed then
            // returns before it reaches the handler.
            return;
        }
        // Keeping the application context rather than the caller's means the listener does not
        // hold on to an Activity.
        this.mContext = context.getApplicationContext();
        mHandler = new MyHandler(mContext.getMainLooper());
    }

    public DefaultAppUpdateListener(Context context, boolean isShowErrorMessage) {
        if (context == null) {
            Logger.e(TAG, "context is null");
            return;
        }
        this.mContext = context.getApplicationContext();
        mHandler = new MyHandler(mContext.getMainLooper());
        this.mbShowErrorToast = isShowErrorMessage;
    }

    //获取版本更新信息失败
    @Override
    public void onAppUpdateFailed(String code, String msg) {
        Logger.i(TAG, "onAppUpdateFailed : code = " + code + ", msg = " + msg);

        if (!mbShowErrorToast) { // 不显示更新错误信息
            return;
        }

        if (mContext == null) {
            return;
        }

        String newCode = code;
        // A null code becomes "" because a switch on a null String throws NullPointerException.
        // The empty string then falls to the default branch.
        if (TextUtils.isEmpty(newCode)) {
            newCode = "";
        }

        String sErr;
        switch (newCode) {
            case "HAVE_DOWNING":
                sErr = mContext.getString(R.string.common_update_check_update_error_downloading);
                break;
            case "HAVE_PATCHING":
                sErr = mContext.getString(R.string.common_update_check_update_error_patching);
                break;
            case "NO_NEW_VERSION":
                sErr = mContext.getString(R.string.common_update_check_update_error_latest_version);
                break;
            case "OTHER_ERROR":
                sErr = mContext.getString(R.string.common_update_check_update_error_others);
                break;
            case "PARSE_DATA_ERROR":
                sErr = mContext.getString(R.string.common_update_check_update_error_json);
                break;
            case "DOWNLOAD_MANAGER_ERROR":
                sErr = mContext.getString(R.string.common_update_turn_on_download_manager);
                break;

            case "FILE_ERROR":
                sErr = mContext.getString(R.string.common_update_file_error);
                break;
            // 这里应该优先去解析所有的error code。如果都解析不到，此时默认是默认的network error
            default:
                sErr = mContext.getString(R.string.common_update_check_update_error_network);
                break;
        }

        // 判断网络状态
        if (!EvnUtils.isNetworkAvailable(mContext)) {
            sErr = mContext.getString(R.string.common_update_network_unavailable);
        }

        Message message =  mHandler.obtainMessage(MSG_FAIL_TOAST);
        message.obj = sErr;
        message.sendToTarget();
        LogHandler.e(TAG, "code: " + code + ", msg:" + msg);
    }

    //下载完成
    @Override
    public void onAppUpdateSuccess(String apkPath) {
        Logger.d(TAG, "onAppUpdateSuccess: " + apkPath);

        // The literal "back_down_tag" is a marker, not a file path. It only records the current
        // time as the last background download time, and no install is posted.
        if (apkPath != null && "back_down_tag".equals(apkPath)) {
            AppUpdate.instance().setLastDownFileTime(System.currentTimeMillis());
            Logger.i(TAG,"后台下载成功，记录一下时间---------" + AppUpdate.instance().getLastDownFileTime());
        } else {
            // A real path resets the stored download time to 0 before installation is requested.
            AppUpdate.instance().setLastDownFileTime(0);

            String content ="downloading apk success, path: " + apkPath;
            LogHandler.d(TAG, content);
            // A null or empty path is logged but never reaches the handler.
            if (!TextUtils.isEmpty(apkPath)) {
                Message msg = mHandler.obtainMessage(MSG_SUCCESS_INSTALLT);
                msg.obj = apkPath;
                msg.sendToTarget();
            }
        }
    }
}
