/*
 * Keeps one process-wide handle to a bound IUcService and routes account calls through it.
 * bindToService starts and binds UcService for a context and records the connection in a static
 * map. ServiceBinder's callbacks set and clear the shared sService field. Until onServiceConnected
 * has run, refreshToken and updateServerTime report onError and getCurrentUser returns null. Once
 * connected, getCurrentUser turns the service's JSON reply into a UCOCurrentUser holding its MAC
 * token, third-party platform type and associated user ids.
 */
package com.nd.smartcan.accountclient.service;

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
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UcServiceClient {
    private static final String TAG = "UcServiceClient";
    /**
     * Shared by all bindings: any ServiceBinder sets it on connect and clears it on disconnect,
     * and unbindFromService clears it once the last binding is gone.
     */
    public static IUcService sService = null;

    /**
     * Keyed by the ContextWrapper created in bindToService; the returned token holds that same
     * wrapper, which is how unbindFromService finds the binder again.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

    public UcServiceClient() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ServiceToken bindToService(final Context context) {
        return bindToService(context, null);
    }

    public static ServiceToken bindToService(final Context context,
            final ServiceConnection callback) {
        ContextWrapper cw = new ContextWrapper(context);
        // Binding uses flags 0, without BIND_AUTO_CREATE, so binding alone would not create the
        // service; starting it first ensures it exists and keeps running after unbinding.
        cw.startService(new Intent(cw, UcService.class));
        ServiceBinder binder = new ServiceBinder(callback);
        if (cw.bindService(new Intent().setClass(cw, UcService.class), binder, 0)) {
            // A map entry is made only when binding succeeds; on failure null is returned, and
            // unbindFromService logs a null token and does nothing.
            sConnectionMap.put(cw, binder);
            return new ServiceToken(cw);
        }
        Log.e(TAG, "Failed to bind to service");
        return null;
    }
    
    public static void unbindFromService(final ServiceToken token) {
        if (token == null) {
            Log.e(TAG, "Trying to unbind with null token");
            return;
        }
        final ContextWrapper cw = token.mWrappedContext;
        // Removing the entry means a second unbind with the same token finds no binder, logs and
        // returns.
        final ServiceBinder binder = sConnectionMap.remove(cw);
        if (binder == null) {
            Log.e(TAG, "Trying to unbind for unknown Context");
            return;
        }
        cw.unbindService(binder);
        // The shared service is dropped only when no binding remains, so other contexts keep using
        // it.
        if (sConnectionMap.isEmpty()) {
            sService = null;
        }
    }

    /**异步刷新token
     * 
     * @param callback
     */
    static public void refreshToken(IUcCallback callback){
    	// When not connected, the caller's callback gets onError directly; the catch is needed
    	// because onError declares RemoteException.
    	if(sService == null){
    		try {
				callback.onError();
			} catch (RemoteException e) {
				Logger.e(TAG,"refreshToken:"+e.getMessage());
			}
    	}
    	else{
    		try {
				// The result arrives later through the callback; if this call throws
				// RemoteException it is only logged, and the callback gets nothing from this
				// method.
				sService.refreshToken(callback);
			} catch (RemoteException e) {
				Logger.e(TAG,"refreshToken:"+e.getMessage());
			}
    	}
    }
    
    /**异步刷新服务器时间
     * 
     * @param callback
     */
    static public void updateServerTime(IUcCallback callback){
    	// Follows the same pattern as refreshToken: onError when not connected, otherwise the
    	// service answers through the callback.
    	if(sService == null){
    		try {
				callback.onError();
			} catch (RemoteException e) {
				Logger.e(TAG,"refreshToken:"+e.getMessage());
			}
    	}
    	else{
    		try {
				sService.updateServerTime(callback);
			} catch (RemoteException e) {
				Logger.e(TAG,"refreshToken:"+e.getMessage());
			}
    	}
    }
    
    /**获取当前登入用户对象
     */
    static public UCOCurrentUser getCurrentUser(){
    	UCOCurrentUser user = null;
    	// Returns null when not connected, when the remote call throws, or when parsing produces
    	// no user.
    	if(sService == null){
    		user = null;
    	}
    	else{
    		try {
				String json = sService.getCurrentUser();
				
				user = getCurrentUser(json);
			} catch (RemoteException e) {
				Logger.e(TAG,"refreshToken:"+e.getMessage());
			}
    	}
    	return user;
    }

    /**
     * Missing keys read as "" from optString and 0 from optLong. A missing or non-numeric
     * account_id makes Long.parseLong throw NumberFormatException, which neither catch here
     * handles. Malformed JSON is logged and gives null.
     */
    private static UCOCurrentUser getCurrentUser(String json){
    	UCOCurrentUser user = null;
		try {
			JSONObject obj = new JSONObject(json);
			
			String strUserID;
			MacToken macToken;
			String accessToken;
			String expiresAt;
			String serverTime;
			String refreshToken;
			String macKey;
			String macAlgorithem;
			long loginTime;
			String strThirdPlatformType;
			String associateUserItems;
			
			strUserID = obj.optString("account_id");
			accessToken = obj.optString("access_token");
			expiresAt = obj.optString("access_token_expires_at");
			refreshToken = obj.optString("refresh_token");
			macKey = obj.optString("mac_key");
			macAlgorithem = obj.optString("mac_algorithm");
			serverTime = obj.optString("server_time");
			loginTime = obj.optLong("login_time");
			strThirdPlatformType = obj.optString("tp_platform_type");
			associateUserItems = obj.optString("user_items");
			
			long userID = Long.parseLong(strUserID);
			user = new UCOCurrentUser(userID);
			
			macToken = new MacToken();
			macToken.setAccessToken(accessToken);
			// Both dates are parsed in one try, so if expiresAt fails to parse, the server time is
			// never set either.
			try {
				macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(expiresAt));
				macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serverTime));
			} catch (ParseException e) {
				Logger.w(TAG,e.getMessage());
			}
			macToken.setRefreshToken(refreshToken);
			macToken.setMacKey(macKey);
			macToken.setMacAlgorithm(macAlgorithem);
			user.setMacToken(macToken);
			user.setLoginTime(loginTime);
			// Only the platform type is carried over; the other login parameter fields stay null.
			if(!TextUtils.isEmpty(strThirdPlatformType)){
				ThirdLoginParam loginParam = new ThirdLoginParam.LoginParamBuilder()
				.setPlatFormType(strThirdPlatformType)
				.build();
				user.setTPLoginParam(loginParam);
			}
			
			if(!TextUtils.isEmpty(associateUserItems)){
				// For example, "101,abc,202" adds 101 and 202 and logs a warning for abc.
				String[] items = TextUtils.split(associateUserItems, ",");
				for(String item : items){
					try{
						long associateUserID = Long.parseLong(item);
						user.getAssociateUsers().add(associateUserID);
					}
					catch(NumberFormatException  e){
						Logger.w(TAG,e.getMessage());
					}
				}
			}
		} catch (JSONException e) {
			Logger.w(TAG,"getCurrentUser:"+e.getMessage());
		}
		return user;
    }
    
    /**
     * Sets sService before forwarding onServiceConnected, and forwards onServiceDisconnected
     * before clearing it, so the caller's callback sees the service usable in both.
     */
    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            sService = IUcService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            sService = null;
        }
    }

    /**
     * Handle returned by bindToService; pass it back to unbindFromService so it can find the
     * wrapper that keys sConnectionMap.
     */
    public static class ServiceToken {
        ContextWrapper mWrappedContext;
        ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
