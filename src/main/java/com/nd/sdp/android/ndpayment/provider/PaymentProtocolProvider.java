/*
 * Key-value provider registered as PROVIDERNAME that only answers getString. For a protocol code
 * it returns a JSON object with an enabled flag, a URL, the code and a display name. The numeric
 * getters return null and both upDate methods do nothing.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.ndpayment.common.PaymentConfig;
import com.nd.sdp.android.ndpayment.util.PaymentUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * json provider
 */

public class PaymentProtocolProvider extends KvDataProviderBase {

    /**
     * This is the name callers use to look the provider up.
     */
    public static final String PROVIDERNAME = "com.nd.sdp.component.payment:protocol";

    @Override
    public String getProviderName() {
        return PROVIDERNAME;
    }

    @Override
    public List<String> getProviderFilter() {
        return null;
    }

    @Override
    public void upDate(Map<String, String> map) {

    }

    @Override
    public void upDate(String s, String s1) {

    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public String getString(String key) {

        String jsonStr = null;
        // An empty or null key returns null before any URL or JSON is built.
        if (TextUtils.isEmpty(key)) {
            Logger.w(PROVIDERNAME, "key is empty");
            return null;
        }
        //返回给前端的数据
        final String PROTOCOL_ENABLE = "protocol_enable";
        final String PROTOCOL_URL = "protocol_url";
        final String PROTOCOL_CODE = "protocol_code";
        final String PROTOCOL_NAME = "protocol_name";

        //需要返回的字段
        boolean paymentProtocolEnable = false;
        // The URL is built for any key. With key "paymentProtocol" it becomes baseUrl +
        // "/walletprotocol/?protocolCode=paymentProtocol".
        String protocolStr = "/walletprotocol/?protocolCode=" + key;
        String baseUrl = PaymentConfig.getInstance().getBaseUrl();
        String protocolUrl = baseUrl + protocolStr;
        String protocolName = null;

        // Only "paymentProtocol" gets a real enabled flag and a localized name. Any other key
        // yields enabled false and a null name, but still has a URL and code.
        switch (key) {
            case "paymentProtocol":
                paymentProtocolEnable = PaymentUtil.isProtocolEnabled();
                Context appContext = AppFactory.instance().getIApfApplication().getApplicationContext();
                // Without an application context, the name stays null in the JSON.
                if (appContext != null) {
                    protocolName = appContext.getString(R.string.payment_protocol_name_payment);
                }
                break;
            default:
                break;
        }

        // The key names below are the field names the front end reads from the JSON.
        Map<String, Object> map = new MapScriptable();
        map.put(PROTOCOL_ENABLE, paymentProtocolEnable);
        map.put(PROTOCOL_URL, protocolUrl);
        map.put(PROTOCOL_CODE, key);
        map.put(PROTOCOL_NAME, protocolName);

        // A serialization failure returns null, the same result as an empty key.
        try {
            jsonStr = JsonUtils.map2jsonStr(map);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.w(PROVIDERNAME, "json format exception : " + e.getMessage());
            return null;
        }

        return jsonStr;
    }
}
