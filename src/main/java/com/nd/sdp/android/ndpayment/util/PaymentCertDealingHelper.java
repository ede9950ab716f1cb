/*
 * Fetches the wallet certificate over HTTP, strips it to its body and keeps it in private
 * SharedPreferences for later requests. httpRequestCa only fetches the text and hands it to the
 * callback; the text is stored only when it is passed to parseCertAndStore. getStoredCert reads
 * the text back, and returns null until something is stored or when there is no app context.
 */
package com.nd.sdp.android.ndpayment.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.android.ndpayment.common.BaseParam;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 钱包服务的证书：从证书更新地址（组件配置 wallet_cert_update_host）取最新证书并保存，
 * 请求时优先使用保存的证书
 */
public class PaymentCertDealingHelper {
    private static final String PREF_NAME = "ndpayment_cert";
    private static final String KEY_CERT = "cert";

    public static void httpRequestCa(StarCallBack<String> callBack) {
        StarCommandHelper.doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute() throws Exception {
                // Runs inside StarCommandHelper's request; the host is given as the config key
                // wrapped in ${...}.
                return getDao().doGet("${" + BaseParam.SERVICE_WALLET_UPDATE_CERT_HOST + "}", null, String.class);
            }
        }, callBack);
    }

    /**
     * Keeps the certificate body: the PEM armour lines are dropped.
     */
    public static void parseCertAndStore(String result) {
        StringBuilder body = new StringBuilder();
        // Splits on LF or CRLF and expects non-null text. Lines starting with five dashes (the
        // BEGIN and END markers) are skipped; every other line is trimmed and ends with a newline.
        for (String line : result.trim().split("\r?\n")) {
            if (!line.startsWith("-----")) {
                body.append(line.trim()).append('\n');
            }
        }
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes to disk in the background, but it updates the in-memory value at once,
            // so a getStoredCert right after already sees the new certificate.
            sp.edit().putString(KEY_CERT, body.toString()).apply();
        }
    }

    public static String getStoredCert() {
        SharedPreferences sp = prefs();
        return sp == null ? null : sp.getString(KEY_CERT, null);
    }

    private static SharedPreferences prefs() {
        Context context = AppContextUtils.getContext();
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
