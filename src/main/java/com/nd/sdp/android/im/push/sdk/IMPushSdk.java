/*
 * Single entry point to the underlying push SDK. start checks its arguments, loads the
 * IIMPushCallback classes named in the manifest meta-data if none are registered yet, and passes
 * one binder callback to PushSdk. That callback runs on binder threads. It packs each event into a
 * Message and posts it to a main-looper Handler, which fans the event out to every registered
 * callback on the UI thread. The callbacks are held in a CopyOnWriteArrayList, so each dispatch
 * loop iterates a snapshot even if the list changes meanwhile.
 */
package com.nd.sdp.android.im.push.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.nd.adhoc.push.PushSdk;
import com.nd.sdp.adhoc.push.IPushSdkCallback;
import com.nd.sdp.android.im.push.sdk.callback.IIMPushCallback;
import com.nd.sdp.android.im.push.sdk.callback.IMPushMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public enum  IMPushSdk {

	INSTANCE;

	private static final String TAG = "IMPushSdk";

	/**
	 * Message.what codes shared by ProxyPushCallback, which sends them, and mHandler, which
	 * receives them. Each code needs a matching case in handleMessage, or its event is silently
	 * dropped.
	 */
	private static final int ON_PUSH_DEVICE_TOKEN = 0;
	private static final int ON_PUSH_MESSAGE = 1;
	private static final int ON_PUSH_STATUS = 2;
	private static final int ON_PUSH_SHUTDONW = 3;

	/**
	 * One binder stub, reused by every start call.
	 */
	private IPushSdkCallback mSdkCallback = new ProxyPushCallback();

	private CopyOnWriteArrayList<IIMPushCallback> mIMPushCallbacks
			= new CopyOnWriteArrayList<IIMPushCallback>();  //线程安全的

	/**
	 * Bound to the main looper so listeners always run on the UI thread, whatever thread the push
	 * service calls from.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case ON_PUSH_DEVICE_TOKEN:
					dispatchOnPushDeviceToken((String)msg.obj);
					break;
				case ON_PUSH_MESSAGE:
					dispatchOnPushMessage((IMPushMessage)msg.obj);
					break;
				case ON_PUSH_STATUS:
					dispatchOnPushStatus((Boolean)msg.obj);
					break;
                case ON_PUSH_SHUTDONW:
                    dispatchOnPushShutdown();
                    break;
			}
		}
	};

	private IMPushSdk() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	/**
	 * Scans every meta-data entry. A key whose value is the string im-push-callback is treated as
	 * a class name to instantiate. Example: a meta-data entry named com.x.MyCallback with the
	 * value im-push-callback registers a new MyCallback.
	 */
	private void parseConfigFromMetaData(Context context) {
		if(context != null)
		{
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				// An app with no meta-data registers nothing here, and its events reach no
				// listener.
				if (appInfo.metaData != null)
				{
					Bundle metaData = appInfo.metaData;
					Set<String> keys = metaData.keySet();
					for (String key : keys) {
						Object value = metaData.get(key);
						if (value != null
								&& value instanceof String
								&& "im-push-callback".equals(value))
						{
							parsePushCallBack(key);
						}

					}
				}
			} catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
		}


	}

	/**
	 * The named class needs an accessible no-argument constructor. If the class is not found,
	 * cannot be instantiated or is not accessible, the error is printed and the class is skipped.
	 */
	private void parsePushCallBack(String content) {
		try {
			Class<?> clz = Class.forName(content);
			IIMPushCallback callback = (IIMPushCallback) clz.newInstance();
            mIMPushCallbacks.add(callback);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public void start(Context context, String appId, String appKey, String ip, int port)
	{
		// Only a null context, an empty appId or ip, or a negative port is refused. An empty
		// appKey and port 0 pass.
		if(context == null ||
				TextUtils.isEmpty(appId) ||
				TextUtils.isEmpty(ip) ||
				port < 0) {
			Log.w(TAG, "start failed ");
		} else {
            // The manifest is read only while the list is empty, so calling start again does not
            // register the same callbacks twice.
            if(mIMPushCallbacks.isEmpty()) {
                parseConfigFromMetaData(context);
            }
			PushSdk.getInstance().startPushSdk(context,
					appId,
					appKey,
					ip,
					port,
					mSdkCallback);
		}
	}

	/**
	 * Only the SDK is stopped. Registered callbacks stay in the list for the next start.
	 */
	public void stop() {
		PushSdk.getInstance().stop();
	}

	private void dispatchOnPushDeviceToken(String deviceToken)
	{
		for (IIMPushCallback callback : mIMPushCallbacks) {
			callback.onPushDeviceToken(deviceToken);
		}
	}

	private void dispatchOnPushMessage(IMPushMessage pushMessage) {
        // Runs on the main thread; pushMessage comes from onPushMessage below and is never null
        // there.
        Log.i(TAG, String.format("get push msg , appid = %s, messageType = %s, " +
                "content = %s, messageId = %s, messageTime = %s, extraData = %s",
                pushMessage.appId, pushMessage.messageType, pushMessage.content,
                pushMessage.messageId, pushMessage.messageTime, pushMessage.extraData));
		for (IIMPushCallback callback : mIMPushCallbacks) {
			callback.onPushMessage(pushMessage);
		}
	}

	private void dispatchOnPushStatus(boolean connected) {
		for (IIMPushCallback callback : mIMPushCallbacks) {
			callback.onPushStatus(connected);
		}
	}

    private void dispatchOnPushShutdown() {
        for (IIMPushCallback callback : mIMPushCallbacks) {
            callback.onPushShutdown();
        }
    }

	/**
	 * Each method runs on a binder thread. It only logs, wraps the event in a Message and posts it
	 * to mHandler, so no listener code runs on the binder thread.
	 */
	private class ProxyPushCallback extends IPushSdkCallback.Stub {
		private ProxyPushCallback() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onPushDeviceToken(String deviceToken) throws RemoteException {
			Log.i(TAG, "push token  "+ deviceToken);
			Message msg = Message.obtain();
			msg.what = ON_PUSH_DEVICE_TOKEN;
			msg.obj = deviceToken;
			mHandler.sendMessage(msg);
		}

		@Override
		public byte[] onPushMessage(String appId,
									int msgtype,
									byte[] contenttype,
									long msgid,
									long msgTime,
									byte[] data,
									String[] extraKeys,
									String[] extraValues) throws RemoteException {
			Map<String, String> extraData = new HashMap<String, String>();
			// extraKeys and extraValues are parallel arrays; index i of each forms one pair, and a
			// repeated key keeps its last value. Example: keys [a, b] with values [1, 2] give
			// {a=1, b=2}.
			for(int i = 0; i < extraKeys.length; i ++) {
				extraData.put(extraKeys[i], extraValues[i]);
			}
			// Both the content type and the body arrive as bytes and are decoded as UTF-8.
			Charset charset = Charset.forName("utf-8");
			IMPushMessage pushMessage = new IMPushMessage(appId, msgtype, new String(contenttype, charset),
					new String(data, charset), msgid, msgTime, extraData);
			Message msg = Message.obtain();
			msg.what = ON_PUSH_MESSAGE;
			msg.obj = pushMessage;
			mHandler.sendMessage(msg);
			// Every message is answered with an empty byte array.
			return new byte[]{};
		}

		@Override
		public void onPushStatus(boolean connected	) throws RemoteException {
			if(connected) {
				Log.i(TAG, "push connected ");
			} else {
				Log.i(TAG, "push disconnected !!! ");
			}
			Message msg = Message.obtain();
			msg.what = ON_PUSH_STATUS;
			// Autoboxed to Boolean to fit in Message.obj. handleMessage casts it back.
			msg.obj = connected;
			mHandler.sendMessage(msg);
		}

        @Override
        public void onPushShutdown() throws RemoteException {
            Log.i(TAG, "push shutdown");
            // Shutdown carries no payload, so a message with only the code is enough.
            mHandler.sendEmptyMessage(ON_PUSH_SHUTDONW);
        }
    }
}
