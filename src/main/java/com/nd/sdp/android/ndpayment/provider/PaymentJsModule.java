/*
 * Exposes payment data to JavaScript under the entry name returned by getEntryName, through four
 * asynchronous methods that each read one value from a named key-value provider in the app's data
 * center. Each method follows the same steps: pick the provider, derive a key from the JSON
 * argument, and fail the call if no key can be formed. Otherwise it registers an observer on that
 * key and then requests the key with getString. The answer reaches the script only through the
 * observer, which passes the provider's value to context.success.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

public class PaymentJsModule implements IJsModule {

    private static final String PAYMENT_JS_NAME = "sdp.payment";

    @Override
    public String getEntryName() {
        return PAYMENT_JS_NAME;
    }

    /**
     * The whole JSON argument, serialized to text, is the lookup key; a null argument fails with
     * an empty message.
     */
    @JsMethod(sync = false)
    public void getPaymentChannel(final INativeContext context, JSONObject jsonObject) {
        IKvDataProvider kvProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:support_payment_channel");
        if (jsonObject == null) {
            context.fail("");
        } else {
            // The observer is registered before getString so that a value the provider publishes
            // in answer to this request reaches this call's context.
            kvProvider.addObserver(jsonObject.toString(), new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                    context.success(value);

                }
            });
            // The return value is ignored; the result arrives only through onChange.
            kvProvider.getString(jsonObject.toString());
        }
    }

    @JsMethod(sync = false)
    public void getCoinExchange(final INativeContext context, JSONObject jsonObject) {
        IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:exchange");
        String param = jsonObject.toString();
        if (TextUtils.isEmpty(param)) {
            context.fail("");
        } else {
            provider.addObserver(param, new IKvDataObserver() {

                @Override
                public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                    context.success(value);
                }
            });
            provider.getString(param);
        }
    }

    @JsMethod(sync = false)
    public void getPointBalance(final INativeContext context, JSONObject jsonObject) {
        IKvDataProvider kvProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:coin");
        // optString returns an empty string when "point_key" is absent, so {} takes the fail
        // branch while {"point_key":"CHANNEL_GOLD"} looks up CHANNEL_GOLD.
        String point_key = jsonObject.optString("point_key");
        if (TextUtils.isEmpty(point_key)) {
            context.fail("");
        } else {
            kvProvider.addObserver(point_key, new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                    context.success(value);
                }
            });
            kvProvider.getString(point_key);
        }
    }

    @JsMethod(sync = false)
    public void getCoinUnit(final INativeContext context, JSONObject jsonObject) {
        IKvDataProvider kvProvider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.sdp.component.payment:currency");
        String component_id = jsonObject.optString("source_component_id");
        if (TextUtils.isEmpty(component_id)) {
            // The failure message is the same empty component ID that was tested.
            context.fail(component_id);
        } else {
            kvProvider.addObserver(component_id, new IKvDataObserver() {
                @Override
                public void onChange(KvDataProviderBase kvDataProvider, String key, String value) {
                    context.success(value);
                }
            });
            kvProvider.getString(component_id);
        }
    }

}
