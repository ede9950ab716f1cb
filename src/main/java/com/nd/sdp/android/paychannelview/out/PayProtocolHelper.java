/*
 * Builds a payment protocol selector from protocol descriptions that are stored as JSON in a
 * key-value provider. createSelector looks up the provider under a fixed URI and reads one JSON
 * string for each requested code. It parses each string into a PayProtocolInfo, keeps only the
 * enabled ones, and wraps the kept list in a PayProtocolSelectorImpl bound to the given context.
 * It returns null when the provider is missing or nothing survives filtering, so callers must
 * check the result before showing anything.
 */
package com.nd.sdp.android.paychannelview.out;

import android.content.Context;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.nd.sdp.android.paychannelview.base.PayProtocolInfo;
import com.nd.sdp.android.paychannelview.base.PayProtocolSelectorImpl;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建支付协议选择器
 *
 */
public class PayProtocolHelper {
    /**
     * 第三方支付
     */
    public static final String PROTOCOL_CODE_PAYMENT = "paymentProtocol";

    /**
     * Key-value provider URI under which the protocol JSON is stored, keyed by protocol code.
     */
    private static final String KV_PAYMENT_URI = "com.nd.sdp.component.payment:protocol";
    public static final String TAG = "PayProtocolHelper";

    public PayProtocolHelper() {
    }

    /**
     * 根据协议编码获取PayProtocolSelector实例
     * 例如 {@link #PROTOCOL_CODE_PAYMENT}
     * @param context 必须是ACTIVITY，否则界面无法弹出
     * @param protocolCodes 包含协议编码集合
     * @return 包含协议选择器，如果协议集合异常，那么为null
     */
    @UiThread
    public static PayProtocolSelector createSelector(Context context, String... protocolCodes) {
        IKvDataProvider kvProvider = AppFactory.instance().getDataCenter().getKvProvider(KV_PAYMENT_URI);
        if (kvProvider == null) {
            Logger.w(TAG, "Can't Find Provider : " + KV_PAYMENT_URI);
            return null;
        }

        List<PayProtocolInfo> infoList = new ArrayList<>();
        // Codes with no stored value or an empty one are skipped; a code passed twice is looked up
        // twice, so an enabled protocol would be added twice.
        for (String code : protocolCodes) {
            String json = kvProvider.getString(code);
            if (TextUtils.isEmpty(json)) {
                continue;
            }

            // A malformed JSON entry drops only that one code, and the loop continues with the
            // rest.
            try {
                PayProtocolInfo protocolInfo = JsonUtils.json2pojo(json, PayProtocolInfo.class);
                if (protocolInfo != null && protocolInfo.isEnable()) {
                    infoList.add(protocolInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.w(TAG, "PayProtocolInfo json format failed!");
            }
        }

        // Returns null rather than an empty selector, for example when every requested protocol is
        // disabled or unparsable.
        if (infoList.isEmpty()) {
            Logger.i(TAG, "No Protocol Needs To Display");
            return null;
        }
        return new PayProtocolSelectorImpl(context, infoList);
    }
}
