package com.nd.paysdk.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.nd.paysdk.IPay;
import com.nd.paysdk.PayCallBack;
import com.nd.paysdk.model.ChargeData;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the pay SDK's billing implementation (the WeChat, Alipay, UnionPay and PayPal
 * channels), which PayCore loads by name from the SDK's encrypted payload, not in the tree. It
 * takes no money: the payer leaves every order unpaid (Cancel) unless a test's own call
 * {@link #setPaid} has paid it. It checks no signature: checkSign refuses.
 */
public class InnerPay implements IPay {
    private static final Set<String> paidOrders = new HashSet<>();
    private ChargeInfo chargeInfo;

    /** A test's own call: the payer pays the order with this number. */
    public static synchronized void setPaid(String orderNo) {
        paidOrders.add(orderNo);
    }

    private static synchronized boolean isPaid(String orderNo) {
        return paidOrders.contains(orderNo);
    }

    /** No channel's app is installed here. */
    @Override
    public boolean isSupported(Context context, String type) {
        return false;
    }

    /** The data is the charge data PayCore has parsed already. */
    @Override
    public void doPay(Context context, String data, PayCallBack callback) {
        chargeInfo = new Gson().fromJson(data, ChargeData.class).getmChargeInfo();
        if (isPaid(chargeInfo.getOrderNo())) {
            callback.onComplete(chargeInfo, PayState.Success, 0, "");
        } else {
            callback.onComplete(chargeInfo, PayState.Cancel, 0, "");
        }
    }

    @Override
    public void onDestroy() {
        chargeInfo = null;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setPayEnvironment(Context context, String url, int version) {
    }

    @Override
    public ChargeInfo getChargeInfo() {
        return chargeInfo;
    }

    @Override
    public boolean checkSign(String data, String sign, boolean key) {
        return false;
    }
}
