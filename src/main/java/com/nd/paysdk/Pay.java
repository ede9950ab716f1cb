/*
 * Public static entry point of the payment SDK; each method fetches the PayCore singleton and
 * forwards to it. The query and forwarding methods act only after initSdk has completed with true;
 * otherwise they log an error and return false or null. doPay starts initialization itself when
 * needed. onDestroy drops the singleton while the static initialized flag stays set, so a later
 * call gets a fresh PayCore that recreates its backend.
 */
package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 统一支付SDK
 *
 */
public class Pay {
    public Pay() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void initSdk(Context context, CallBack callback) {
        PayCore.getInstance().initSdk(context, callback);
    }

    public static void doPay(Context context, String data,
            PayCallBack callback) {
        PayCore.getInstance().pay(context, data, callback);
    }

    public static void onDestroy() {
        PayCore.getInstance().destroy();
    }

    public static boolean isSupported(Context context, String type) {
        return PayCore.getInstance().isSupported(context, type);
    }

    public static ChargeInfo getChargeInfo() {
        return PayCore.getInstance().getChargeInfo();
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayCore.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static String getSdkVersion() {
        PayCore.getInstance();
        return PayCore.getVersion();
    }

    public static void setPayEnvironment(Context context, String url, int version) {
        PayCore.getInstance().setPayEnvironment(context, url, version);
    }
}
