/*
 * Hosts the token operations of UCTokenManager and UCAuthenticationManager behind a bound Android
 * service. onBind hands out one UcServiceStub; its refreshToken and updateServerTime queue the
 * work on a single background thread and answer through the caller's IUcCallback, while
 * getCurrentUser runs on the calling thread and flattens the current user into a JSON string.
 * UcServiceClient parses that string with the same keys and the same UC_TIME_FORMAT, so the two
 * must change together.
 */
package com.nd.uc.authentication.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.UCManagerConstant;
import com.nd.uc.authentication.UCTokenManager;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * uc token 服务
 */
public class UcService extends Service {
    private static final String TAG = "UcService";
    /**
     * One worker thread runs queued requests one at a time in arrival order, so a refresh and a
     * time update never overlap.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Created once per service instance and returned to every binding client.
     */
    private final IBinder mBinder = new UcServiceStub(this);

    public UcService() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Inner class, so each request uses the enclosing service's mExecutor.
     */
    public class UcServiceStub extends IUcService.Stub {
        WeakReference<UcService> mService;

        public UcServiceStub(UcService service) {
            mService = new WeakReference<UcService>(service);
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        @Override
        public void refreshToken(final IUcCallback ucCallback) throws RemoteException {
            // The binder call returns as soon as the task is queued; the caller learns the outcome
            // only from the callback.
            mExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }
                @Override
                public void run() {
                    try {
                        // Only a ResourceException leads to onError; if onSuccess or onError
                        // itself fails with RemoteException, for example because the caller's
                        // process has gone, that is logged and dropped.
                        UCTokenManager.getInstance().refreshToken();
                        try {
                            ucCallback.onSuccess();
                        } catch (RemoteException e) {
                            Logger.e(TAG, "refreshToken, ucCallback.onSuccess():" + e.getMessage());
                        }
                    } catch (ResourceException e) {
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
            mExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }
                @Override
                public void run() {
                    try {
                        UCTokenManager.getInstance().updateServerTime();
                        try {
                            ucCallback.onSuccess();
                        } catch (RemoteException e) {
                            Logger.e(TAG, "refreshToken, ucCallback.onSuccess():" + e.getMessage());
                        }
                    } catch (ResourceException e) {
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
            // Runs on the calling thread rather than on mExecutor, so it can answer while a queued
            // refresh is still pending.
            return getCurrentUserJson(UCAuthenticationManager.getInstance().getCurrentUser());
        }
    }

    /**
     * Returns an empty string when no user is logged in; UcServiceClient cannot parse that as JSON
     * and so yields a null user.
     */
    private static String getCurrentUserJson(CurrentUser currentUser) {
        String json;
        if (currentUser == null) {
            json = "";
        } else {
            JSONObject jsonObject = new JSONObject();
            Date expireData = currentUser.getMacToken().getExpireAt();
            try {
                jsonObject.put("account_id", String.valueOf(currentUser.getUserId()));
                jsonObject.put("access_token", currentUser.getMacToken().getAccessToken());
                jsonObject.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expireData));
                jsonObject.put("refresh_token", currentUser.getMacToken().getRefreshToken());
                jsonObject.put("mac_key", currentUser.getMacToken().getMacKey());
                jsonObject.put("mac_algorithm", currentUser.getMacToken().getMacAlgorithm());
                Date serviceDate = currentUser.getMacToken().getCurrentTime();
                // Without a server time on the token, the device clock is sent instead, so the
                // client still gets a server_time value to parse.
                if (serviceDate == null) {
                    serviceDate = new Date();
                    serviceDate.setTime(System.currentTimeMillis());
                }
                jsonObject.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(serviceDate));
                jsonObject.put("login_time", currentUser.getLoginTime());
                // user_items is written only when there are associated users, joined with commas;
                // ids 11 and 22 give "11,22".
                if (currentUser.getAssociateUsers() != null && !currentUser.getAssociateUsers().isEmpty()) {
                    jsonObject.put("user_items", TextUtils.join(",", currentUser.getAssociateUsers()));
                }
            } catch (JSONException e) {
                Logger.w(TAG, "getCurrentUserJson:" + e.getMessage());
            }
            json = jsonObject.toString();
        }
        return json;

    }
}
