/*
 * Singleton that coordinates SDK initialization and payments. initSdk checks assets and loads the
 * native library on a background thread, then on the UI thread initializes NdSafe and reflectively
 * creates the IPay backend, setting the static initialized flag. pay parses and logs the JSON
 * charge data, then either starts payment through a logging wrapper or first initializes and
 * continues through PayInitCallBack. The other forwarding methods act only when initialized and a
 * backend exists; otherwise they log and return false or null.
 */
package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.paysdk.model.ChargeData;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.resource.StringIds;
import com.nd.paysdk.resource.SdkR;
import com.nd.paysdk.utils.LogUtils;
import com.nd.paysdk.utils.NdSafe;
import com.nd.paysdk.utils.ThreadUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public class PayCore {
    /**
     * Created lazily by getInstance; destroy clears it, so the next getInstance builds a new
     * PayCore.
     */
    private static PayCore instance = null;
    /**
     * Package-visible so InitResultRunnable can assign it; it is null until created and again
     * after destroy.
     */
    IPay payImpl;
    /**
     * Static, so it outlives a destroyed instance; nothing resets it to false, so after destroy
     * the backend is recreated instead of the library being reloaded.
     */
    static boolean initialized = false;

    /**
     * Returns -1 unless NdSafe.loadLib runs. A missing asset raises IOException and skips loading
     * entirely, while any other Throwable triggers a single retry of loadLib. InitResultRunnable
     * treats 0 as success.
     */
    static int loadSafeLib(Context context) {
        int ret = -1;
        try {
            // Both assets are opened only to prove they exist and are closed at once.
            context.getAssets().open("data1").close();
            context.getAssets().open("data2").close();
            ret = NdSafe.loadLib(context, "data");
        } catch (Throwable t) {
            if ((t instanceof IOException)) {
                Log.e("ND-Safe", "there is no require data file in assets folder!");
            } else {
                try {
                    ret = NdSafe.loadLib(context, "data");
                } catch (Throwable t2) {
                    Log.e("ND-Safe", "load lib failed");
                }
            }
        }
        return ret;
    }

    public PayCore() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Loads the backend class by name through the application class loader and calls its no-arg
     * constructor. Any of the caught reflection failures prints a stack trace and yields null,
     * which callers treat as initialization failure.
     */
    static IPay createInnerPay(Context context) {
        IPay payImpl = null;
        try {
            Constructor constructor = context
                    .getApplicationContext()
                    .getClassLoader()
                    .loadClass("com.nd.paysdk.inner.InnerPay")
                    .getConstructor(new Class[0]);
            Log.i("NdPaySdk", "实例化innerPay实例");
            payImpl = (IPay) constructor.newInstance(new Object[0]);
        } catch (NullPointerException | ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException t) {
            t.printStackTrace();
        }
        return payImpl;
    }

    private static void logError(String format, Object... args) {
        Log.e("NdPaySdk", String.format(format, args));
    }

    /**
     * Double-checked locking under the class lock, so concurrent first calls create a single
     * instance.
     */
    public static PayCore getInstance() {
        if (instance == null) {
            synchronized (PayCore.class) {
                if (instance == null) {
                    instance = new PayCore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null, after already telling the callback Fail with code -1, when the JSON cannot be
     * parsed, carries no ChargeInfo or reports a non-zero error code. For example, error code 3
     * gives null even when info is present. Both outcomes are uploaded as event "51", with status
     * "1" or "0".
     */
    private ChargeInfo parseChargeInfo(Context context, String data, PayCallBack callback){
    ChargeInfo info = null;
    ChargeData chargeData = null;
    Gson gson = new Gson();
    Type type = new ChargeDataTypeToken(this).getType();
    try {
      // Parse exceptions are swallowed and leave chargeData null; a null data string also yields
      // null from Gson.
      chargeData = gson.fromJson(data, type);
    } catch (Exception exception) {
    }
    if (chargeData != null) {
      info = chargeData.getmChargeInfo();
      if (info == null || chargeData.getErrorCode() != 0) {
        info = null;
      }
    }
    if (info == null) {
      logError("唤起失败，参数错误");
      LogUtils.uploadLog("51", "", "", data, "0", "","失败");
      callback.onComplete(null, PayState.Fail, -1, context.getString(StringIds.chargeDataInvalid));
      return info;
    }
    LogUtils.uploadLog("51", info.getOrderNo(), info.getChannel(), data, "1", "", "成功");
    return info;
    }

    /**
     * The caller's callback is wrapped so that the result is logged before it is delivered;
     * payImpl must already be non-null here.
     */
    void startPay(Context context, String data, ChargeInfo info, PayCallBack callback){
        PayCallBackLogger logger = new PayCallBackLogger(this, info, data, callback);
        payImpl.doPay(context, data, logger);
    }

    /**
     * Uses code -9 to set init failure apart from the -1 used for invalid data; info must be
     * non-null for the log, yet the callback receives null info.
     */
    static void reportPayFailure(Context context, String data, ChargeInfo info, PayCallBack callback) {
        String msg = context.getString(StringIds.sdkInitFailed);
        logError(msg);
        LogUtils.uploadLog("52", info.getOrderNo(), info.getChannel(),
                data, "0", msg, "失败");
        callback.onComplete(null, PayState.Fail, -9, msg);
    }

    /**
     * On the already-initialized path the backend is recreated if destroy cleared it, and true is
     * reported asynchronously even if recreation returned null; pay then checks the backend again.
     */
    final void initSdk(Context context, CallBack callback){
        if (initialized) {
            Log.i("ND-Safe", "sdk已初始化成功，直接返回");
            if (payImpl == null) {
                payImpl = createInnerPay(context);
            }
            ThreadUtils.runOnUiThread(new InitSuccessRunnable(this, callback));
        } else {
            // SdkR.init runs on the calling thread before the background load is started.
            SdkR.init(context);
            ThreadUtils.runOnSubThread(new InitRunnable(this, context, callback));
        }
    }

    final void pay(Context context, String data, PayCallBack callback) {
        if (callback == null) {
            // A null callback is rejected at once, because every outcome, including parse errors,
            // is reported through it.
            throw new RuntimeException("pay callback should not be null!");
        }
        ChargeInfo info = parseChargeInfo(context, data, callback);
        if (info != null) {
            if (initialized) {
                if (payImpl == null) {
                    payImpl = createInnerPay(context);
                }
                if (payImpl != null) {
                    startPay(context, data, info, callback);
                } else {
                    reportPayFailure(context, data, info, callback);
                }
            } else {
                // Not yet initialized: the parsed data and callback are carried in
                // PayInitCallBack, so payment resumes on the UI thread once initialization
                // finishes.
                initSdk(context, new PayInitCallBack(this, context, data, info, callback));
            }
        }
    }

    /**
     * Does nothing before a successful init; afterwards it releases the backend and drops the
     * singleton but leaves initialized true.
     */
    public final void destroy() {
        if (initialized) {
            if (payImpl != null) {
                payImpl.onDestroy();
                payImpl = null;
            }
            instance = null;
            Log.i("NdPaySdk", "onDestroy sdk 资源释放");
        }
    }

    /**
     * Returns false with an error log when the SDK is not initialized or the backend is missing.
     */
    final boolean isSupported(Context context, String channel) {
        boolean ret = false;
        if (initialized && payImpl != null) {
            ret = payImpl.isSupported(context, channel);
            return ret;
        }
        logError("sdk init failed");
        return ret;
    }

    final void setPayEnvironment(Context context, String url, int version){
        if (initialized && payImpl != null){
            payImpl.setPayEnvironment(context, url, version);
        } else {
            logError("sdk init failed");
        }
    }

    final ChargeInfo getChargeInfo(){
        ChargeInfo info = null;
        if (initialized && payImpl != null) {
            info = payImpl.getChargeInfo();
        } else {
            logError("sdk init failed");
        }
        return info;
    }

    final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      if (initialized && payImpl != null) {
          payImpl.onActivityResult(activity, requestCode, resultCode, data);
      } else {
          logError("sdk init failed");
      }
    }

    static String getVersion() {
      return "2.5.1.180523";
    }

    /**
     * Returns false with an error log when not ready; the Pay facade has no matching method, so
     * callers reach it through PayCore.getInstance().
     */
    public final boolean checkSign(String content, String key, boolean isPublicKey) {
        boolean ret = false;
        if (initialized && payImpl != null) {
            ret = payImpl.checkSign(content, key, isPublicKey);
        } else {
            logError("sdk init failed");
        }
        return ret;
    }
}
