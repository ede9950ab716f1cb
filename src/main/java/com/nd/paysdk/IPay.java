/*
 * Payment backend contract. PayCore creates one implementation by reflection and forwards its
 * public calls to it once the SDK is initialized; the calls that return a result return false or
 * null instead when no backend exists.
 */
package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.paysdk.model.ChargeInfo;

/**
 * @brief 统一支付入口
 *
 */
public interface IPay {
    boolean isSupported(Context context, String type);
    void doPay(Context context, String data, PayCallBack callback);
    void onDestroy();
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void setPayEnvironment(Context context, String url, int version);
    ChargeInfo getChargeInfo();
    boolean checkSign(String data, String sign, boolean key);

}
