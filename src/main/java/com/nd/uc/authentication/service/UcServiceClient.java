/*
 * Gives the app static access to UcService: bindToService starts and binds the service, and each
 * ServiceBinder stores the connected interface in the shared sService field that the request
 * methods use. refreshToken and updateServerTime forward to the service when connected and
 * otherwise report onError at once; getCurrentUser fetches the JSON string and rebuilds a
 * CurrentUser with its MacToken. sConnectionMap keeps one entry per successful bind so
 * unbindFromService can find the connection again, and sService is cleared when the last entry is
 * removed or the service disconnects. Requests made before the first onServiceConnected see a null
 * sService.
 */
package com.nd.uc.authentication.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.UCManagerConstant;
import com.nd.uc.authentication.model.MacToken;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务客户端
 */
public class UcServiceClient {
    private static final String TAG = "UcServiceClient";
    /**
     * Shared by all bindings; whichever connection reports last decides its value.
     */
    public static IUcService sService = null;
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap();

    public UcServiceClient() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public static ServiceToken bindToService(Context context) {
        return bindToService(context, null);
    }

    /**
     * A new ContextWrapper is made on every call; it is both the map key and the token's content,
     * so unbinding needs the token returned here. Returns null when binding fails.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        ContextWrapper cw = new ContextWrapper(context);
        // Started first because bindService with flags 0 does not create the service by itself.
        cw.startService(new Intent(cw, UcService.class));
        ServiceToken token = null;
        ServiceBinder sb = new ServiceBinder(callback);
        if (cw.bindService(new Intent().setClass(cw, UcService.class), sb, 0)) {
            sConnectionMap.put(cw, sb);
            token = new ServiceToken(cw);
        } else {
            Log.e(TAG, "Failed to bind to service");
        }
        return token;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token == null) {
            Log.e(TAG, "Trying to unbind with null token");
        } else {
            ContextWrapper cw = token.mWrappedContext;
            ServiceBinder sb = sConnectionMap.remove(cw);
            if (sb == null) {
                Log.e(TAG, "Trying to unbind for unknown Context");
            } else {
                cw.unbindService(sb);
                // sService is dropped only when no binding remains, so other bindings keep working
                // after one unbinds.
                if (sConnectionMap.isEmpty()) {
                    sService = null;
                }
            }
        }
    }

    public static void refreshToken(IUcCallback ucCallback) {
        if (sService == null) {
            try {
                // Without a connection the callback is called right away on the caller's thread,
                // so ucCallback must not be null.
                ucCallback.onError();
            } catch (RemoteException e) {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
        } else {
            try {
                // A RemoteException here is only logged; the client does not fall back to onError.
                sService.refreshToken(ucCallback);
            } catch (RemoteException e) {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
        }
    }

    public static void updateServerTime(IUcCallback ucCallback) {
        if (sService == null) {
            try {
                ucCallback.onError();
            } catch (RemoteException e) {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
        } else {
            try {
                sService.updateServerTime(ucCallback);
            } catch (RemoteException e) {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
        }
    }

    /**
     * Returns null when not connected, when the remote call fails, or when the JSON cannot be
     * parsed.
     */
    public static CurrentUser getCurrentUser() {
        CurrentUser result = null;
        if (sService == null) {
            result = null;
        } else {
            try {

                String json = sService.getCurrentUser();
                result = getCurrentUser(json);
            } catch (RemoteException e) {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
        }
        return result;
    }

    private static CurrentUser getCurrentUser(String json) {
        CurrentUser currentUser = null;
        try {
            // An empty string from a service with no logged-in user throws JSONException here, so
            // the method returns null.
            JSONObject object = new JSONObject(json);
            String accountId = object.optString("account_id");
            String accessToken = object.optString("access_token");
            String expireAt = object.optString("access_token_expires_at");
            String refreshToken = object.optString("refresh_token");
            String macKey = object.optString("mac_key");
            String macAlgorithm = object.optString("mac_algorithm");
            String serverTime = object.optString("server_time");
            // A missing login_time becomes 0.
            long loginTime = object.optLong("login_time");
            String userItems = object.optString("user_items");
            currentUser = new CurrentUser();
            long uid = Long.valueOf(accountId);
            MacToken token = new MacToken();
            token.setAccessToken(accessToken);
            // Both dates share one try, so if the expiry fails to parse, the server time is left
            // unset as well.
            try {
                token.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(expireAt));
                token.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serverTime));
            } catch (ParseException e) {
                Logger.w(TAG, e.getMessage());
            }
            token.setRefreshToken(refreshToken);
            token.setMacKey(macKey);
            token.setMacAlgorithm(macAlgorithm);
            currentUser.setUserId(uid);
            currentUser.setMacToken(token);
            currentUser.setLoginTime(loginTime);
            if (!TextUtils.isEmpty(userItems)) {
                String[] users = TextUtils.split(userItems, ",");
                // Entries that are not numbers are skipped one by one: "11,x,22" adds 11 and 22.
                for (String userId : users) {
                    try {
                        long associateUserId = Long.parseLong(userId);
                        currentUser.getAssociateUsers().add(associateUserId);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }
        } catch (JSONException e) {
            Logger.w(TAG, "getCurrentUser:" + e.getMessage());
        }
        return currentUser;
    }

    /**
     * Handle returned by bindToService; it holds the exact wrapper used as the map key.
     */
    public static class ServiceToken {
        ContextWrapper mWrappedContext;

        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
            if (Boolean.FALSE) System.out.println(Hack.class);
        }
    }

    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface yields the service's own stub when it runs in this process and a Proxy
            // otherwise; sService is set before the caller's callback runs, so that callback can
            // already issue requests.
            UcServiceClient.sService = IUcService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after forwarding, so the caller's onServiceDisconnected still sees the old
            // interface.
            UcServiceClient.sService = null;
        }
    }
}
