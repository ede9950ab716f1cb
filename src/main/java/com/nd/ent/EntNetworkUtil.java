/*
 * Queries ConnectivityManager for the active network to answer two questions. The first is whether
 * any network is available. The second applies to mobile data: which operator the lowercased APN
 * name in the network's extra info maps to, returned as UNKNOWN, CMCC, CUCC or CTCC. Both methods
 * look up the system service on each call and keep no state.
 */
package com.nd.ent;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.IntDef;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Network utility class.
 */
public class EntNetworkUtil {
    /**
     * Unknown operator.
     */
    public static final int UNKNOWN = -1;
    /**
     * China Mobile.
     */
    public static final int CMCC = 1;
    /**
     * China Unicom.
     */
    public static final int CUCC = 2;
    /**
     * China Telecom.
     */
    public static final int CTCC = 3;

    /**
     * {@link #getAPNType} return operator.
     */
    @IntDef({UNKNOWN, CMCC, CUCC, CTCC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operator {
    }

    private EntNetworkUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取联网类型
     * @return : UNKNOWN, CMCC, CUCC, CTCC
     */
    @Operator
    public static int getAPNType(Context context) {
        // -1 equals UNKNOWN. It is returned when there is no active network, the network is not
        // mobile, the extra info is null or the APN name matches no case.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        // Wi-Fi and other non-mobile types skip the switch and return UNKNOWN even while
        // connected.
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            final String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo == null) {
                return netType;
            }
            // Lowercasing makes the match case-insensitive, so "CMNET" and "cmnet" both give CMCC;
            // the null check above keeps the string switch from throwing.
            final String info = extraInfo.toLowerCase();

            switch (info) {
                // 中国移动
                case "cmnet":
                case "cmwap":
                    netType = CMCC;
                    break;

                // 中国联通
                case "3gnet":
                case "3gwap":
                case "uninet":
                case "uniwap":
                    netType = CUCC;
                    break;

                // 中国电信
                case "ctnet":
                case "ctwap":
                    netType = CTCC;
                    break;

                // Any APN name not listed leaves netType at UNKNOWN.
                default:
                    break;
            }
        }
        return netType;
    }


    /**
     * 检测当前网络是否可用
     */
    public static boolean isNetworkAvaiable(Context context) {
        boolean status = false;

        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result stays false; otherwise it is the network's own
        // isAvailable flag.
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null) {
            status = info.isAvailable();
        }
        return status;
    }
}
