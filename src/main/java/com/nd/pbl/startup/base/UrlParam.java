/*
 * Builds the common request parameters: a copy of fixed client headers, the base URL under _url,
 * which matches the ${_url} placeholder in Constant, and the user id.
 */
package com.nd.pbl.startup.base;

import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlParam extends StarParam {
    private static final long serialVersionUID = 1L;
    /**
     * Filled once by initHeaders and reused; each param gets its own copy, so changing one param's
     * headers leaves this map untouched.
     */
    public static Map<String, String> mHeaders;
    public final static String USER_ID = "_userId";
    public final static String SERVICE_URL = "_url";

    public static UrlParam getGlobalParam() {
        initHeaders();
        UrlParam param = new UrlParam();
        param.put("$headers", new HashMap<String, String>(mHeaders));
        param.put(UrlParam.SERVICE_URL,Environment.getInstance().getBaseUrl());
        param.put(UrlParam.USER_ID,getUserId());
        return param;
    }

    private static void initHeaders() {
        // Runs only while mHeaders is null and is never rebuilt afterwards, so if the context was
        // null on the first call, AppId and AppVer stay absent for good.
        if (mHeaders == null) {
            Map<String, String> headers = new HashMap<String, String>();
            if (AppContextUtils.getContext() != null){
                String AppId = AppContextUtils.getContext().getPackageName();
                headers.put("AppId",AppId);
                try {
                    // If the package info cannot be found, AppVer is simply left out and the other
                    // headers are still set.
                    String AppVer = AppContextUtils.getContext().getPackageManager().getPackageInfo(AppId,0).versionName;
                    headers.put("AppVer",AppVer);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            headers.put("SysName","Android");
            headers.put("SysVer", Build.VERSION.RELEASE);
            headers.put("ComponentId", Constant.COMPONENT_NAME);
            headers.put("ComponentVer", "1.0");
            mHeaders = headers;
        }
    }
}
