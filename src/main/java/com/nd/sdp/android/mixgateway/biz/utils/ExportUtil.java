/*
 * Runs the statistics export and tells the user the outcome with a short toast, logging success at
 * debug level and failure at error level.
 */
package com.nd.sdp.android.mixgateway.biz.utils;

import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.android.mixgateway.biz.statistics.MixStatistics;
import com.nd.smartcan.appfactory.AppFactory;

public class ExportUtil {

  private ExportUtil() {
  }

  public static void doExport() {
    Log.d("MixGateway", "ready to export mix-gateway data");
    // Which toast and log line appear depends only on the boolean that export returns.
    if (MixStatistics.instance().export()) {
      Toast.makeText(AppFactory.instance().getIApfApplication().getApplicationContext(), "聚合数据导出成功", Toast.LENGTH_SHORT).show();
      Log.d("MixGateway", "export complete");
    } else {
      Toast.makeText(AppFactory.instance().getIApfApplication().getApplicationContext(), "聚合数据导出失败", Toast.LENGTH_SHORT).show();
      Log.e("MixGateway", "export fail");
    }
  }
}
