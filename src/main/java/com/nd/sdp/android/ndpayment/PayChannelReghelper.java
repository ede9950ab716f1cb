/*
 * Keeps a process-wide registry from channel name to PaymentBean and uses it to hand a payment off
 * to whatever handles that channel. payChannelRegDeal fills the registry, so a channel must be
 * registered before dealPayComponentRegToPaymentCom can forward it. Dispatch first sends the two
 * e-money channels to NdCoinPay when the wallet component is present. Registered channels get a
 * JSON "extra" holding source_component_id and pay_params, sent as an app event or a page URI.
 * Anything else produces a not-supported result through PayResultNotification.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;

import com.nd.sdp.android.ndpayment.entity.PaymentBean;
import com.nd.sdp.android.ndpayment.inf.PayCoinInf;
import com.nd.sdp.android.ndpayment.inf.impl.NdCoinPay;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付渠道注册与分发辅助类
 */
public class PayChannelReghelper {

    /**
     * Static HashMap shared by every caller for the life of the process; the last registration
     * under a channel name wins.
     */
    private static Map<String, PaymentBean> surpportChannels = new HashMap<>();

    public PayChannelReghelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 按支付渠道分发支付：虚拟币渠道交给钱包组件，已注册渠道按其协议（EVENT/CMP）转发，其它渠道通知不支持
     */
    public static void dealPayComponentRegToPaymentCom(Context mContext, String channelName, MapScriptable contextParams) throws Exception {
        // Only filled in the registered-channel branch; the e-money and fallback branches never
        // use it.
        JSONObject otherParam = null;
        if (channelName != null
                && ("CHANNEL_EMONEY".equals(channelName) || "CHANNEL_EMONEY_RMB".equals(channelName))) {
            // 支持虚拟币支付，需要依赖 钱包组件
            boolean existWallet = AppFactory.instance().getComponent("com.nd.sdp.component.wallet") != null;
            if (existWallet) {
                PayCoinInf coinInf = new NdCoinPay(mContext);
                coinInf.pay(contextParams);
            } else {
                // The order id comes from parsing the pay_params JSON string; opt returns null
                // when it has no order_id, and missing or malformed pay_params throws out of this
                // method.
                PayResultNotification.applyPayChannelNotSurpport(mContext, contextParams, (String) new JSONObject((String) contextParams.get("pay_params")).opt("order_id"));
            }
        } else if (surpportChannels.containsKey(channelName)) {
            PaymentBean paymentBean = surpportChannels.get(channelName);
            otherParam = new JSONObject();
            // JSONObject.put with a null value leaves the key out, so a missing
            // source_component_id simply does not appear in extra.
            otherParam.put("source_component_id", contextParams.get("source_component_id"));
            // pay_params is stored as the object taken from the map; when that is a String it is
            // nested as JSON text, not as an object.
            otherParam.put("pay_params", contextParams.get("pay_params"));
            String type = paymentBean.getType();
            String uri = paymentBean.getUri();
            if ("EVENT".equals(type)) {
                MapScriptable<String, Object> paymentMap = new MapScriptable<>();
                // For EVENT the registered uri is used as the event name, and the payload has the
                // single key "extra" holding otherParam as text.
                paymentMap.put("extra", otherParam.toString());
                AppFactory.instance().triggerEvent(mContext, uri, paymentMap);
            } else if ("CMP".equals(type)) {
                AppFactory.instance().goPage(mContext, uri + (uri.contains("?") ? "&" : "?") + "extra=" + otherParam.toString());
            } else {
                // A null or unknown type ends here, and the exception reaches the caller through
                // the throws clause.
                throw new IllegalArgumentException("not surpported protocol" + type);
            }
        } else {
            PayResultNotification.applyPayChannelNotSurpport(mContext, contextParams, (String) new JSONObject((String) contextParams.get("pay_params")).opt("order_id"));
        }
    }

    /**
     * 注册支付渠道，支付时按渠道名查找其处理方式
     */
    public static void payChannelRegDeal(MapScriptable paymentcomParams) {
        PaymentBean bean = new PaymentBean();
        // Casts assume String values; any other type throws ClassCastException here, because this
        // method has no catch.
        String channel_name = (String) paymentcomParams.get("channel_name");
        String type = (String) paymentcomParams.get("type");
        String uri = (String) paymentcomParams.get("uri");
        String extra = (String) paymentcomParams.get("extra");
        bean.setChannel_name(channel_name);
        bean.setType(type);
        bean.setUri(uri);
        bean.setExtra(extra);
        // Re-registering a channel name replaces the earlier bean, including its type and uri.
        surpportChannels.put(channel_name, bean);
    }
}
