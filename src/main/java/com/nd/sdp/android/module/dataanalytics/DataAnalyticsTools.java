/*
 * Holds one IAnalytics instance, a UmengAnalyticsImp created when the class loads, and hands the
 * same object to every caller. The private constructor keeps the class from being instantiated.
 */
package com.nd.sdp.android.module.dataanalytics;

import com.nd.sdp.android.module.dataanalytics.umeng.sdk.UmengAnalyticsImp;
import com.nd.sdp.android.module.dataanalytics.userinterface.IAnalytics;
import com.nd.sdp.imapp.fix.Hack;

public final class DataAnalyticsTools {

    private static IAnalytics mUmentAnalytics = new UmengAnalyticsImp();

    private DataAnalyticsTools() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static IAnalytics getUmengAnalytics() {
        return mUmentAnalytics;
    }
}
