/*
 * Bound Android service that exposes this process's login state to other clients through the
 * IUcService binder. Token refresh and server-time update are handed to a single-thread executor,
 * so they run one after another and off the binder thread. Each reports back through the caller's
 * IUcCallback: onSuccess, or onError when UCManager throws AccountException. getCurrentUser runs
 * on the calling binder thread and serialises the UCManager current user, with its MAC token, into
 * a JSON string.
 */
package com.nd.smartcan.accountclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UcService extends Service {

    private static final String TAG = "UcService";

    /**
     * 线程池，采用单线程顺序执行token的refresh和serverTime的update操作
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * One stub is created per service object and returned from every onBind, so all bound clients
     * share it and its executor.
     */
    private final IBinder mBinder = new UcServiceStub(this);

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns an empty string, not JSON, when no user is logged in. Otherwise it builds one object
     * whose dates are formatted with UC_TIME_FORMAT.
     */
    private static String getCurrentUserJson(CurrentUser currentUser) {
        if (null == currentUser) {
            return "";
        }
        Date expireData = currentUser.getMacToken().getExpireAt();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account_id", String.valueOf(currentUser.getUserId()));
            jsonObject.put("access_token", currentUser.getMacToken().getAccessToken());
            jsonObject.put("access_token_expires_at",
                    UCManagerConstant.UC_TIME_FORMAT.format(expireData));
            jsonObject.put("refresh_token", currentUser.getMacToken().getRefreshToken());
            jsonObject.put("mac_key", currentUser.getMacToken().getMacKey());
            jsonObject.put("mac_algorithm", currentUser.getMacToken().getMacAlgorithm());
            Date serviceDate = currentUser.getMacToken().getCurrentTime();
            // If the token holds no server time, the device clock is used instead, so server_time
            // is still filled in.
            if (serviceDate == null) {
                serviceDate = new Date();
                serviceDate.setTime(System.currentTimeMillis());
            }
            jsonObject.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(serviceDate));
            jsonObject.put("login_time", currentUser.getLoginTime());
            // tp_platform_type is added only for a third-party login. user_items is added only
            // when there are associated users, joined with commas.
            if (currentUser.getThirdLoginParam() != null) {
                jsonObject.put("tp_platform_type",
                        currentUser.getThirdLoginParam().getPlatformType());
            }
            if (currentUser.getAssociateUsers() != null && !currentUser.getAssociateUsers().isEmpty()) {
                jsonObject.put("user_items",
                        TextUtils.join(",", currentUser.getAssociateUsers()));
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the fields added so far are still returned.
            Logger.w(TAG, "getCurrentUserJson:" + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Stub
     */
    public class UcServiceStub extends IUcService.Stub {

        WeakReference<UcService> mService;

        public UcServiceStub(UcService service) {
            mService = new WeakReference<UcService>(service);
        }

        @Override
        public void refreshToken(final IUcCallback ucCallback) throws RemoteException {
            // 这里放一个线程里，直接放到后台处理
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the executor thread. By this point the binder call has already
                        // returned to the client, so the callback is the only way the outcome
                        // reaches it.
                        UCManager.getInstance().refreshToken();
                        try {
                            // A RemoteException here, such as from a dead client process, is only
                            // logged and is not turned into onError.
                            ucCallback.onSuccess();
                        } catch (RemoteException e) {
                            Logger.e(TAG, "refreshToken, ucCallback.onSuccess():" + e.getMessage());
                        }
                    } catch (AccountException e) {
                        // Only AccountException leads to onError; any other exception from
                        // refreshToken propagates out of the Runnable.
                        try {
                            ucCallback.onError();
                        } catch (RemoteException e1) {
                            Logger.e(TAG, "refreshToken, ucCallback.onSuccess():" + e1.getMessage());
                        }
                    }
                }
            });
        }

        @Override
        public void updateServerTime(final IUcCallback ucCallback) throws RemoteException {
            // 这里放一个线程里，直接放到后台处理
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Uses the same executor as refreshToken, so an update queued after a
                        // refresh waits until that refresh finishes.
                        UCManager.getInstance().updateServerTime();
                        try {
                            ucCallback.onSuccess();
                        } catch (RemoteException e) {
                            Logger.e(TAG, "refreshToken, ucCallback.onSuccess():" + e.getMessage());
                        }
                    } catch (AccountException e) {
                        try {
                            ucCallback.onError();
                        } catch (RemoteException e1) {
                            Logger.e(TAG, "refreshToken, ucCallback.onSuccess():" + e1.getMessage());
                        }
                    }
                }
            });
        }

        @Override
        public String getCurrentUser() throws RemoteException {
            // Read synchronously on the binder thread, unlike the two queued operations, so this
            // can run while a refresh is still in progress on the executor.
            CurrentUser initCurrentUser = UCManager.getInstance().getCurrentUser();
            return getCurrentUserJson(initCurrentUser);
        }
    }

}
