/*
 * Picks which uploader, if any, should run now, testing conditions in a fixed order. A recent
 * upload, a missing context, an empty host or no network yields null. Wi-Fi, or issEnableNoWifi
 * being true, yields the full uploader; otherwise, fatal records alone yield the partial one. Each
 * uploader is a static singleton created on first use.
 */
package com.nd.android.exception.network;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.exception.DatabaseHelper;
import com.nd.android.exception.ExceptionReporterUtils;

/**
 * 上报工厂，生成不同类型的AbsReport。
 */
public abstract class ReportFactory {

    private static final String TAG = "ReportFactory";
    /**
     * Created on first use and then kept. Later calls get it with the context, urlHost and iTask
     * of that first call; their own arguments are ignored.
     */
    private static FullReport fullReport = null;
    private static PartReport partReport = null;

    /**
     * 获取合适的Report实例。
     *
     * @param context   上下文实例。
     * @param urlHost   上报服务器地址
     * @param iTask     任务接口
     * @return AbsReport的实例。
     */
    @Nullable
    public static AbsReport newInstance(Context context, String urlHost, AbsReport.ITask iTask) {
        AbsReport report = null; //表明当前采用哪种上传方式。

        // 300000 ms is five minutes. Example: last upload at 1000000 and now 1200000 gives 200000,
        // which is below the limit, so null is returned.
        if (System.currentTimeMillis() - ExceptionReporterUtils.getLastUploadTime(context) < 300000L) {
            Log.i(TAG, "\u8ddd\u79bb\u4e0a\u6b21\u4e0a\u62a5\u5c0f\u4e8e5\u5206\u949f\uff0c\u65e0\u9700\u4e0a\u62a5");
        } else if (context == null) {
            Log.w(TAG, "\u65e0\u6cd5\u83b7\u53d6context");
        } else if (TextUtils.isEmpty(urlHost)) {
            Log.e(TAG, "\u5f02\u5e38\u4e0a\u62a5\u5730\u5740\u4e3a\u7a7a\uff0c\u8fd4\u56de\u5931\u8d25");
        } else if (!ExceptionReporterUtils.isNetworkConnected(context)) {
            //无任何可用网络
        } else if (ExceptionReporterUtils.isWifiConnected(context)) {
            Log.d(TAG, "Must upload when current network is wifi");
            report = getFullReport(context, urlHost, iTask);
        } else if (ExceptionReporterUtils.issEnableNoWifi()) {
            //用户允许在此类网络下上报数据。
            Log.d(TAG, "Must upload when user admit");
            report = getFullReport(context, urlHost, iTask);
        } else if (DatabaseHelper.hasFatal(context)) {
            Log.d(TAG, "Must upload when there's a fatal error.");
            report = getPartReport(context, urlHost, iTask);
        }

        // Null when no branch matched, for example off Wi-Fi with issEnableNoWifi false and no
        // fatal row.
        return report;
    }

    private static FullReport getFullReport(Context context, String urlHost, AbsReport.ITask iTask) {
        if (fullReport == null) {
            fullReport = new FullReport(context, urlHost, iTask);
        }
        return fullReport;
    }

    private static PartReport getPartReport(Context context, String urlHost, AbsReport.ITask iTask) {
        if (partReport == null) {
            partReport = new PartReport(context, urlHost, iTask);
        }
        return partReport;
    }
}
